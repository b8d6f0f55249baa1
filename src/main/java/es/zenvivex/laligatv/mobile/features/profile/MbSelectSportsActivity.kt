/*
 * Shows the sports selection screen by setting the mobile_activity_select_sports layout; no other
 * work runs when it is created.
 */
package es.zenvivex.laligatv.mobile.features.profile

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import es.zenvivex.laligatv.R

class MbSelectSportsActivity: AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mobile_activity_select_sports)
    }

}
