/*
 * Builds the cast options that the Google Cast framework asks for, taking the receiver application
 * id and the controller activity from the BitmovinCastManager singleton. The activity class name
 * feeds both the notification options and the media options, which are then combined with launch
 * options into the final cast options.
 */
package com.bitmovin.player.cast;

import android.content.Context;

import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.NotificationOptions;

import h.e.b.f.e.e.r_2;

import java.util.Arrays;
import java.util.List;

/**
 * Cast options provider, that supplies the Google Cast SDK with the options configured in the {@link BitmovinCastManager}.
 */
public class BitmovinCastOptionsProvider implements h.e.b.f.e.e.e_2 {
    @Override
    public CastOptions getCastOptions(Context context) {
        // getInstance initializes the singleton with default values if no initializer has run yet,
        // so this call always finds a manager.
        final Class cl = BitmovinCastManager.getInstance().getCastControllerActivityClass();
        // A null activity class gives a null name here instead of throwing.
        final String castControllerActivityClassName = cl == null ? null : cl.getName();

        NotificationOptions notificationOptions = new NotificationOptions.a()
                .b(Arrays.asList(
                        "com.google.android.gms.cast.framework.action.TOGGLE_PLAYBACK",
                        "com.google.android.gms.cast.framework.action.STOP_CASTING"
                ), new int[]{0, 1})
                .d(castControllerActivityClassName)
                .a();

        CastMediaOptions mediaOptions = new CastMediaOptions.a()
                .c(notificationOptions)
                .b(castControllerActivityClassName)
                .a();

        LaunchOptions launchOptions = new LaunchOptions.a()
                .b(true)
                .a();

        return new CastOptions.a()
                .d(BitmovinCastManager.getInstance().getApplicationId())
                .b(mediaOptions)
                .c(launchOptions)
                .a();
    }

    @Override
    public List<r_2> getAdditionalSessionProviders(Context context) {
        // Returns null, so no extra session providers are offered.
        return null;
    }
}
