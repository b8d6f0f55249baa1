/*
 * Base activity that paints the navigation bar with colorPrimaryDark each time an activity is
 * created.
 */
package app.di

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import es.zenvivex.laligatv.R

open class NavBarActivity : AppCompatActivity() {

    private fun applyNavBarColor() {
        val window = window
        // Without this flag the window does not draw the bar background, so the navigationBarColor
        // set next would not show.
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.navigationBarColor = ContextCompat.getColor(
            applicationContext,
            R.color.colorPrimaryDark
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyNavBarColor()
    }

}
