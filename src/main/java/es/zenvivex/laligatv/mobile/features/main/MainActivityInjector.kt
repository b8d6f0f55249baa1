package es.zenvivex.laligatv.mobile.features.main

/** Implemented by the app component: sets what the main activity is given from outside. */
interface MainActivityInjector {
    fun injectMbMainActivity(activity: MbMainActivity)
}
