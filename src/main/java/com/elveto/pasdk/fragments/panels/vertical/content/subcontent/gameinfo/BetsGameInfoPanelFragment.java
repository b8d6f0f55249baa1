/*
 * Uses the bets game-info layout. After the base refresh of the league logo and event title, it
 * loads the currency icon and shows or hides the user balance according to WalletStore.
 */
package com.elveto.pasdk.fragments.panels.vertical.content.subcontent.gameinfo;

import android.view.ViewGroup;
import android.widget.TextView;

import com.elveto.pasdk.LayoutIds;
import com.elveto.pasdk.ViewIds;
import com.elveto.pasdk.stores.CurrencyStore;
import com.elveto.pasdk.stores.FormatStore;
import com.elveto.pasdk.stores.WalletStore;
import com.elveto.pasdk.views.MessageDisplay;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A sub-class of GameInfoPanelFragment to override the layout and add User balance info
 */
public class BetsGameInfoPanelFragment extends GameInfoPanelFragment {

    @Override
    public int getLayoutId() {
        return LayoutIds.fragmentBetsGameInfoPanel;
    }

    @Override
    public void refreshPanel() {
        // refreshPanel can be triggered by broadcasts before onCreateView has set panelView.
        if (this.panelView != null) {

            // Refresh the panel
            super.refreshPanel();

            // Update balance
            TextView userBalanceTextView = this.panelView.findViewById(ViewIds.userBalance);
            SimpleDraweeView currencyImageView = this.panelView.findViewById(ViewIds.currencyIcon);
            // The currency icon is reloaded on every refresh, including refreshes fired by balance
            // and game-info broadcasts.
            CurrencyStore.getInstance().loadCurrencyIcon(currencyImageView);
            ViewGroup balanceContainer = this.panelView.findViewById(ViewIds.balanceContainer);
            // When the balance is disabled, the whole container is hidden. When it is enabled but
            // there is no balance, only the amount text is hidden. Example: enabled with a balance
            // of 12.5 shows that amount as formatted by FormatStore.
            if (WalletStore.getInstance().isBalanceEnabled()) {
                MessageDisplay.show(balanceContainer);
                if (WalletStore.getInstance().hasBalance()) {
                    double balance = WalletStore.getInstance().getBalance();
                    userBalanceTextView.setText(FormatStore.getInstance().formatAmount(getContext(), balance));
                    MessageDisplay.show(userBalanceTextView);
                } else MessageDisplay.hide(userBalanceTextView);
            } else MessageDisplay.hide(balanceContainer);
        }
    }
}
