package pl.aprilapps.easyphotopicker

import java.io.File

/** A picked or taken photo, copied into the app's cache. */
class MediaFile(val file: File)
