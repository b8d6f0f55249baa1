/*
 * Declares one inject method taking an MbGeoblockedSheetDialog, for an implementer to fill.
 */
package app.sheet.base;

import es.zenvivex.laligatv.mobile.features.sheet.MbGeoblockedSheetDialog;

public interface GeoblockedSheetInjector {
	void inject(MbGeoblockedSheetDialog app);
}
