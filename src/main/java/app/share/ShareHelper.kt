/*
 * Copies a PDF stream into the app cache and opens it in an external viewer through a FileProvider
 * content URI with read permission granted.
 */
package app.share

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

class ShareHelper {

 fun openPdf(context: Context, inputStream: InputStream, fileName: String) {
  val path = context.cacheDir.absolutePath
  val file = saveToCache(inputStream, path, fileName)
  val uri = FileProvider.getUriForFile(
   context,
   "es.zenvivex.laligatv.provider",
   file
  )
  Intent(Intent.ACTION_VIEW).apply {
   setDataAndType(uri, "application/pdf")
   addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
   context.startActivity(this)
  }
 }

 private fun saveToCache(inputStream: InputStream, path: String, fileName: String): File {
  // A cached file with the same name is overwritten. The output stream is closed by use, and the
  // input stream only after a successful copy.
  val file = File(path, fileName)
  val outputStream = FileOutputStream(file)
  outputStream.use { inputStream.copyTo(it) }
  inputStream.close()
  return file
 }
}
