package pl.aprilapps.easyphotopicker

/** Where a picked photo came from. */
enum class MediaSource { CAMERA_IMAGE, GALLERY }
