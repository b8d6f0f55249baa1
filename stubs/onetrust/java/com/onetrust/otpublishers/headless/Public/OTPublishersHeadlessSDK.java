// Stand-in for OneTrust's headless consent SDK (com.onetrust.otpublishers.headless, not served by Maven
// Central), called members only. No consent server here: startSDK takes the domain and id of the app's consent
// configuration, which holds the four Google consent-mode purposes (OTGoogleConsentType's). The user's answer is
// kept on the device (SharedPreferences); until there is one, the banner is due. The banner and the preference
// center are plain views built in code, laid over the activity's content; each answer calls the listeners added
// to this instance as the SDK's events do, then tells them all views are dismissed. Back leaves the preference
// center without an answer.
package com.onetrust.otpublishers.headless.Public;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

import com.onetrust.otpublishers.headless.Public.DataModel.OTSdkParams;
import com.onetrust.otpublishers.headless.Public.Response.OTResponse;
import com.onetrust.otpublishers.headless.gcm.consent.OTGCMConsentStatus;
import com.onetrust.otpublishers.headless.gcm.consent.OTGoogleConsentModeData;
import com.onetrust.otpublishers.headless.gcm.consent.OTGoogleConsentType;

import java.util.ArrayList;
import java.util.List;

public class OTPublishersHeadlessSDK {
    /** The purposes in OTGoogleConsentType's order, and the words the preference center shows for them. */
    private static final String[] PURPOSES = {"ad_storage", "analytics_storage", "ad_user_data", "ad_personalization"};
    private static final String[] TITLES = {"Ad storage", "Analytics storage", "Ad user data", "Ad personalization"};
    private static final String VIEW_TAG = "consent_sdk_view";
    private static final int TEXT = 0xFF1A1A1A, BLUE = 0xFF1565C0, SLATE = 0xFF37474F, GREY = 0xFFE0E0E0;

    private final List<OTEventListener> listeners = new ArrayList<>();
    private final SharedPreferences prefs;

    public OTPublishersHeadlessSDK(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("consent_sdk", Context.MODE_PRIVATE);
    }

    /**
     * The callback runs at once on the calling thread, and languageCode and params are not used,
     * unlike the OneTrust SDK, which answers only after it has fetched the configuration, in the
     * language asked for, from its server.
     */
    public void startSDK(String domainUrl, String domainId, String languageCode, OTSdkParams params, OTCallback callback) {
        if (domainUrl == null || domainUrl.isEmpty() || domainId == null || domainId.isEmpty()) {
            callback.onFailure(new OTResponse("OT_ERROR", 1, "A consent domain and id are needed", ""));
            return;
        }
        prefs.edit().putString("domain", domainUrl).putString("id", domainId).apply();
        callback.onSuccess(new OTResponse("OT_SUCCESS", 200, "Consent configuration " + domainId + " of " + domainUrl, ""));
    }

    /** True once a consent configuration is held and until the user has answered. */
    public boolean shouldShowBanner() {
        return prefs.contains("id") && !prefs.contains(PURPOSES[0]);
    }

    /** 0: the banner; 1: the preference center. */
    public void setupUI(Activity activity, int uiType) {
        if (uiType == 0) {
            show(activity, banner(activity));
        } else if (uiType == 1) {
            showPreferenceCenterUI(activity);
        }
    }

    /** Back leaves the preference center with no answer stored: back to the banner while that is due, else closed. */
    public void showPreferenceCenterUI(Activity activity) {
        View center = preferenceCenter(activity);
        show(activity, center);
        OnBackPressedCallback back = new OnBackPressedCallback(true) {
            @Override public void handleOnBackPressed() {
                if (shouldShowBanner()) show(activity, banner(activity)); else dismiss(activity, "Preference Center - Close");
            }
        };
        ((ComponentActivity) activity).getOnBackPressedDispatcher().addCallback(back);
        center.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override public void onViewAttachedToWindow(View v) { }
            @Override public void onViewDetachedFromWindow(View v) { back.remove(); }
        });
    }

    public void addEventListener(OTEventListener listener) {
        listeners.add(listener);
    }

    /** The stored answer; a purpose not answered reads denied. */
    public OTGoogleConsentModeData getOTGoogleConsentModeData() {
        return new OTGoogleConsentModeData(new OTGoogleConsentType(status(0), status(1), status(2), status(3)));
    }

    private OTGCMConsentStatus status(int purpose) {
        return prefs.getBoolean(PURPOSES[purpose], false) ? OTGCMConsentStatus.GRANTED : OTGCMConsentStatus.DENIED;
    }

    private View banner(Activity activity) {
        LinearLayout panel = panel(activity, "Your privacy", "This app and its partners store and read information on "
                + "your device for ads and analytics. Accept all, reject all, or choose purpose by purpose in Settings.");
        panel.addView(button(activity, "Accept all", BLUE, Color.WHITE, v -> {
            store(true, true, true, true);
            for (OTEventListener l : new ArrayList<>(listeners)) l.onBannerClickedAcceptAll();
            dismiss(activity, "Banner - Allow All");
        }));
        panel.addView(button(activity, "Reject all", SLATE, Color.WHITE, v -> {
            store(false, false, false, false);
            for (OTEventListener l : new ArrayList<>(listeners)) l.onBannerClickedRejectAll();
            dismiss(activity, "Banner - Reject All");
        }));
        panel.addView(button(activity, "Settings", GREY, TEXT, v -> showPreferenceCenterUI(activity)));
        return panel;
    }

    private View preferenceCenter(Activity activity) {
        LinearLayout panel = panel(activity, "Privacy settings", "Choose what this app may use your data for.");
        Switch[] switches = new Switch[PURPOSES.length];
        int off = 0xFF757575, on = BLUE;
        int[][] states = {{android.R.attr.state_checked}, {}};
        for (int i = 0; i < PURPOSES.length; i++) {
            Switch purpose = new Switch(activity);
            purpose.setText(TITLES[i]);
            purpose.setTextSize(18);
            purpose.setTextColor(TEXT);
            purpose.setChecked(status(i) == OTGCMConsentStatus.GRANTED);
            purpose.setThumbTintList(new ColorStateList(states, new int[]{on, off}));
            purpose.setTrackTintList(new ColorStateList(states, new int[]{0xFF90CAF9, 0xFFBDBDBD}));
            purpose.setPadding(0, dp(activity, 12), 0, dp(activity, 12));
            panel.addView(purpose);
            switches[i] = purpose;
        }
        panel.addView(button(activity, "Confirm", BLUE, Color.WHITE, v -> {
            store(switches[0].isChecked(), switches[1].isChecked(), switches[2].isChecked(), switches[3].isChecked());
            for (OTEventListener l : new ArrayList<>(listeners)) l.onPreferenceCenterConfirmChoices();
            dismiss(activity, "Preference Center - Confirm");
        }));
        return panel;
    }

    private void store(boolean... granted) {
        SharedPreferences.Editor editor = prefs.edit();
        for (int i = 0; i < PURPOSES.length; i++) editor.putBoolean(PURPOSES[i], granted[i]);
        editor.apply();
    }

    /** Lays [view] over the activity's content, in place of a consent view shown there before. */
    private void show(Activity activity, View view) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View shown = content.findViewWithTag(VIEW_TAG);
        if (shown != null) content.removeView(shown);
        view.setTag(VIEW_TAG);
        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void dismiss(Activity activity, String interaction) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View shown = content.findViewWithTag(VIEW_TAG);
        if (shown != null) content.removeView(shown);
        for (OTEventListener l : new ArrayList<>(listeners)) l.allSDKViewsDismissed(interaction);
    }

    /** An opaque page that takes every tap, so nothing below shows through or is reached. */
    private static LinearLayout panel(Activity activity, String title, String text) {
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(activity, 24);
        panel.setPadding(pad, pad, pad, pad);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);
        panel.setElevation(dp(activity, 64));
        panel.addView(text(activity, title, 24));
        panel.addView(text(activity, text, 16));
        ((TextView) panel.getChildAt(0)).setTypeface(Typeface.DEFAULT_BOLD);
        return panel;
    }

    private static TextView text(Activity activity, String words, int size) {
        TextView view = new TextView(activity);
        view.setText(words);
        view.setTextColor(TEXT);
        view.setTextSize(size);
        view.setPadding(0, 0, 0, dp(activity, 16));
        return view;
    }

    private static Button button(Activity activity, String word, int color, int textColor, View.OnClickListener onClick) {
        Button button = new Button(activity);
        button.setText(word);
        button.setAllCaps(false);
        button.setTextSize(16);
        button.setTextColor(textColor);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(color == GREY ? 0xFFBDBDBD : 0xFF0D2B4F));
        background.addState(new int[]{}, new ColorDrawable(color));
        button.setBackground(background);
        button.setOnClickListener(onClick);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(activity, 52));
        params.topMargin = dp(activity, 12);
        button.setLayoutParams(params);
        return button;
    }

    private static int dp(Activity activity, int dp) {
        return Math.round(dp * activity.getResources().getDisplayMetrics().density);
    }
}
