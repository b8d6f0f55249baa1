/*
 * Keeps a Context and offers launch, which takes a user id, a second Context, a fragment manager,
 * a video and a container view, alongside close.
 */
package ui.tapp

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager
import es.zenvivex.laligatvott.domain.model.VideoBO

class SellatixLauncher(val context: Context) {

    fun launch(userId: String, context: Context, parentFragmentManager: FragmentManager, video: VideoBO, sellatixContainer: View) {
    }

    fun close() {
    }

}
