// Stand-in for the EasyImage library (pl.aprilapps:easyimage, served only outside Maven Central): the
// picked-photo types that the edit-profile screen and photopicker.PhotoPicker use.
package pl.aprilapps.easyphotopicker

import java.io.File

/** A picked or taken photo, copied into the app's cache. */
class MediaFile(val file: File)
