// Stand-in for the EasyImage library (pl.aprilapps:easyimage, served only outside Maven Central): the
// picked-photo types that the edit-profile screen and photopicker.PhotoPicker use.
package pl.aprilapps.easyphotopicker

/** Where a picked photo came from. */
enum class MediaSource { CAMERA_IMAGE, GALLERY }
