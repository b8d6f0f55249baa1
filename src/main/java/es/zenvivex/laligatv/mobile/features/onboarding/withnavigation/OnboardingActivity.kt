package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation

import android.os.Bundle

import app.util3.AppVersion
import base.BaseActivity
import es.zenvivex.laligatv.mobile.features.sheet.updateSheet.MbUpdateSheetDialog
import ui.fragment.BaseFragment

import es.zenvivex.laligatv.R

/**
 * Only inflates activity_onboarding; any further setup is inherited from BaseActivity.
 */
class OnboardingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
    }

    override fun getAppVersion(): String = AppVersion.versionName

    override fun showUpdateDialog() = MbUpdateSheetDialog().apply { isCancelable = false }.show(supportFragmentManager, "update_sheet")

    override fun getScreenTracker(): BaseFragment =
        supportFragmentManager.findFragmentById(R.id.nav_host_onboarding_fragment)!!.childFragmentManager.primaryNavigationFragment as BaseFragment
}
