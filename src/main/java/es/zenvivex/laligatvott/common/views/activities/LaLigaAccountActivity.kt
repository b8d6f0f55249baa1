package es.zenvivex.laligatvott.common.views.activities

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import tv.ott.app.common.R
import tv.ott.app.common.utils.StringUtils

class LaLigaAccountActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account)

        // The description string resource holds HTML, passed through StringUtils.fromHtml before
        // it is shown.
        findViewById<TextView>(R.id.text_description)
            .text = StringUtils.fromHtml(getString(R.string.laliga_account_description))

        findViewById<View>(R.id.button_back)
            .setOnClickListener {
                // Behaves exactly like the system back action.
                onBackPressed()
            }

    }
}
