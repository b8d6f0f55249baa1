/*
 * Uses the plays game-info layout. After the base refresh, it shows the user's plays count from
 * WalletStore next to the plays icon from EventStore's plays info.
 */
package com.elveto.pasdk.fragments.panels.vertical.content.subcontent.gameinfo;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elveto.pasdk.LayoutIds;
import com.elveto.pasdk.ViewIds;
import com.elveto.pasdk.models.PlaysInfoModel;
import com.elveto.pasdk.stores.EventStore;
import com.elveto.pasdk.stores.WalletStore;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A sub-class of GameInfoPanelFragment to override the layout and add Plays info
 */
public class PlaysGameInfoPanelFragment extends GameInfoPanelFragment {

    @Override
    public int getLayoutId() {
        return LayoutIds.fragmentPlaysGameInfoPanel;
    }

    @Override
    public void refreshPanel() {
        // The null check makes a broadcast that arrives before onCreateView do nothing.
        if (this.panelView != null) {

            // Refresh the panel
            super.refreshPanel();

            // Update playsCount
            TextView playsCountTextView = this.panelView.findViewById(ViewIds.playsCount);
            SimpleDraweeView playsIcon = this.panelView.findViewById(ViewIds.playsIcon);
            PlaysInfoModel playsInfoModel = EventStore.getInstance().getPlaysInfo();

            // The count and the icon are both hidden when the user has no plays or there is no
            // plays info. Otherwise the count always shows, and the icon shows only with a
            // non-empty URL. Example: 3 plays with an empty icon URL shows "3" and hides only the
            // icon.
            if (!WalletStore.getInstance().hasPlays() || playsInfoModel == null) {
                playsCountTextView.setVisibility(View.GONE);
                playsIcon.setVisibility(View.GONE);
            } else {
                playsCountTextView.setVisibility(View.VISIBLE);
                playsCountTextView.setText(String.valueOf(WalletStore.getInstance().getPlays()));

                if (!TextUtils.isEmpty(playsInfoModel.getIconUrl())) {
                    playsIcon.setVisibility(View.VISIBLE);
                    playsIcon.setImageURI(playsInfoModel.getIconUrl());
                } else playsIcon.setVisibility(View.GONE);
            }
        }
    }
}
