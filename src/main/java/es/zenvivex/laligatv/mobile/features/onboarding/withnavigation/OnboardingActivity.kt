/*
 * Sets activity_onboarding as the content view when created, and holds no state or logic of its
 * own.
 */
package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation

import android.os.Bundle

import base.BaseActivity

import es.zenvivex.laligatv.R

class OnboardingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
    }
}
