/*
 * Shows the league logo and event title from EventStore in a panel whose layout subclasses can
 * swap through getLayoutId. It refreshes when game-info or user-balance broadcasts arrive. The
 * receiver lives from onAttach to onDetach, which is longer than the view, so refreshPanel is
 * called both from onCreateView and from broadcasts and has to cope with panelView being null.
 * Subclasses extend refreshPanel, and the receiver's call reaches their override.
 */
package com.elveto.pasdk.fragments.panels.vertical.content.subcontent.gameinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elveto.pasdk.LayoutIds;
import com.elveto.pasdk.ViewIds;
import com.elveto.pasdk.fragments.base.BaseFragment;
import com.elveto.pasdk.models.EventInfo;
import com.elveto.pasdk.stores.EventStore;
import com.elveto.pasdk.util.Logger;
import com.elveto.pasdk.views.ScrollViewText;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * This fragment will contain information on the game:
 *      1. League logo
 *      2. Event title
 */
public class GameInfoPanelFragment extends BaseFragment {

    /**
     * Registered in onAttach and unregistered in onDetach when a context is still available.
     */
    public BroadcastReceiver updateReceiver;
    public View panelView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Registering at attach time, before any view exists, is why refreshPanel checks panelView
        // first.
        registerUpdateReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // panelView is set before refreshPanel so that the first refresh fills the freshly
        // inflated views.
        this.panelView = inflater.inflate(getLayoutId(), container, false);

        refreshPanel();

        return this.panelView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (updateReceiver != null && getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(updateReceiver);
        }
    }

    /**
     * Subclasses return their own layout here, and onCreateView inflates whatever this returns.
     */
    public int getLayoutId() {
        return LayoutIds.fragmentGameInfoPanel;
    }

    public final void registerUpdateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("pasdkActionUpdateGameInfo");
        filter.addAction("pasdkActionUpdateUserBalance");

        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Both actions trigger the same full refresh through whichever refreshPanel
                // override is in effect.
                if ("pasdkActionUpdateGameInfo".equals(action) || "pasdkActionUpdateUserBalance".equals(action)) {
                    refreshPanel();
                }
            }
        };

        Context context = getContext();
        if (context != null) {
            LocalBroadcastManager.getInstance(context).registerReceiver(updateReceiver, filter);
        }
    }

    /**
     * This returns without changes while panelView is not yet created. A layout lacking the logo
     * or the event name view just skips that part.
     */
    public void refreshPanel() {
        if (this.panelView == null) return;

        SimpleDraweeView logoImageView = this.panelView.findViewById(ViewIds.leagueLogo);
        if (logoImageView != null) {
            EventInfo event = EventStore.getInstance().getEventInfo();
            // With no event, no league or an empty small icon URL, the logo is left as it was
            // rather than cleared.
            if (event != null && event.getLeagueModel() != null && !TextUtils.isEmpty(event.getLeagueModel().getIconSmall())) {
                Logger.debug("GIP_Fr", "getLeagueModel().getIconSmall()=" + event.getLeagueModel().getIconSmall());

                logoImageView.setImageURI(event.getLeagueModel().getIconSmall());
            }
        }

        ScrollViewText eventNameTextView = this.panelView.findViewById(ViewIds.eventName);
        if (eventNameTextView != null) {
            EventInfo event = EventStore.getInstance().getEventInfo();
            // With no event, the title is left unchanged.
            if (event != null) eventNameTextView.setText(event.getTitle());
        }
    }
}
