package app.sheet.base;

import es.zenvivex.laligatv.mobile.features.sheet.MbRegistrationScreenDialog;

/**
 * Implemented by the app component: sets what the sheet is given from outside, once per dialog instance.
 */
public interface RegistrationScreenInjector {
	void inject(MbRegistrationScreenDialog app);
}
