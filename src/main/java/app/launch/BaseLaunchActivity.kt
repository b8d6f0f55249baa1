/*
 * Launch screens wait half a second after creation, then build a version checker from the
 * subclass's token and, depending on its result against ConfigStore.minimalAppVersion, call the
 * subclass's onAccessGranted hook.
 */
package app.launch

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.config4.ConfigStore
import app.version.AppVersionChecker
import ui.fragment.BaseFragment

abstract class BaseLaunchActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The main looper runs checkAccess on the UI thread 500 ms after onCreate.
        Handler(Looper.getMainLooper()).postDelayed({
            checkAccess()
        }, 500)
    }

    fun checkAccess() {
        // A null token throws NullPointerException here.
        val checker = AppVersionChecker(getTokenValue()!!)
        if (checker.isUpdateRequired(ConfigStore.minimalAppVersion)) {
            onAccessGranted()
        }
    }

    abstract fun getTokenValue(): String?
    abstract fun onAccessGranted()
    abstract fun createStartFragment(): BaseFragment
}
