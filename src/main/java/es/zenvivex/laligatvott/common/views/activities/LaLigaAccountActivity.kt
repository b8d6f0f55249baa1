/*
 * Shows the account screen. It inflates the layout, fills the description with the string resource
 * converted by toSpanned, and makes the back button run the standard back action.
 */
package es.zenvivex.laligatvott.common.views.activities

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import app.util3.toSpanned
import es.zenvivex.laligatv.R

class LaLigaAccountActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account)

        findViewById<TextView>(R.id.text_description)
            .text = getString(R.string.laliga_account_description).toSpanned()

        findViewById<View>(R.id.button_back)
            .setOnClickListener {
                onBackPressed()
            }

    }
}
