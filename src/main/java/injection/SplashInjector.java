package injection;

import es.zenvivex.laligatv.mobile.features.splash.MbSplashActivity;

/** Implemented by the app component: sets what the splash activity is given from outside. */
public interface SplashInjector {
    void injectMbSplashActivity(MbSplashActivity activity);
}
