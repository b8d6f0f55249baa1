/*
 * Writes values straight into MbProfileFragment fields: setQuery stores a String in appName, and
 * setPresenter stores an AppPreferences in mbSharedPreferencesAccount. Neither method checks for
 * null.
 */
package app.injection.fragments;

import es.zenvivex.laligatv.mobile.features.main.tabs.profile.MbProfileFragment;

import app.sheet.base.AppPreferences;

public final class ProfileFragmentSetters {
    public static final void setQuery(MbProfileFragment instance, String query) {
        instance.appName = query;
    }

    public static final void setPresenter(MbProfileFragment instance, AppPreferences presenter) {
        instance.mbSharedPreferencesAccount = presenter;
    }
}
