/*
 * Defines an overlay that can be shown and removed, plus a builder that collects its settings: the
 * hosting activity, the MediaRouteButton it anchors to, a dismiss listener, a color, a fullscreen
 * flag and a title. Settings are applied through the chained setters before build(), which passes
 * the whole builder to the CastOverlay implementation it constructs. The getters let that
 * implementation read the settings back.
 */
package app.cast.session;

import android.app.Activity;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.mediarouter.app.MediaRouteButton;

import com.google.android.gms.internal.cast.zb_2;
import com.google.android.gms.internal.cast.zzml;

public interface CastOverlay {
    interface OnDismissListener {
        void onDismiss();
    }

    class Builder {
        public final Activity activity;
        public final View anchorView;
        public OnDismissListener listener;
        public int color;
        public boolean fullscreen;
        public String title;

        /**
         * Both arguments pass through m_2.l before being stored. Listener and title stay null,
         * color stays 0 and fullscreen stays false until their setters are called.
         */
        public Builder(@NonNull Activity activity, @NonNull MediaRouteButton mediaRouteButton) {
            this.activity = com.google.android.gms.common.internal.m_2.l(activity);
            this.anchorView = com.google.android.gms.common.internal.m_2.l(mediaRouteButton);
        }

        @NonNull
        public CastOverlay build() {
            zb_2.d(zzml.INSTRUCTIONS_VIEW);
            return new com.google.android.gms.internal.cast.t_2(this);
        }

        @NonNull
        public Builder setListener(@NonNull OnDismissListener listener) {
            this.listener = listener;
            return this;
        }

        @NonNull
        public Builder setColor(@ColorRes int color) {
            // The color resource id is resolved through the activity's resources when this setter
            // runs, so the field holds the resolved color value and not the id.
            this.color = this.activity.getResources().getColor(color);
            return this;
        }

        @NonNull
        public Builder setFullscreen() {
            // Fullscreen can only be switched on; no setter turns it back off.
            this.fullscreen = true;
            return this;
        }

        @NonNull
        public Builder setTitle(@NonNull String title) {
            this.title = title;
            return this;
        }

        public final int getColor2() {
            return this.color;
        }

        @NonNull
        public final Activity getActivity() {
            return this.activity;
        }

        @NonNull
        public final View getAnchorView() {
            return this.anchorView;
        }

        @NonNull
        public final OnDismissListener getListener() {
            return this.listener;
        }

        @NonNull
        public final String getTitle() {
            return this.title;
        }

        public final boolean isFullscreen() {
            return this.fullscreen;
        }
    }

    void show();

    void remove();
}
