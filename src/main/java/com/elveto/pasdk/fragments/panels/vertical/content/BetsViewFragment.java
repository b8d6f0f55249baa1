/*
 * Hosts the betting panel's single child container and swaps screens inside it. The screens are
 * home, bet entry, bet review, the outcomes after placing a bet, and the PIN check, create, reset
 * and change screens. The first screen is picked at view creation from a launch type stored in the
 * arguments and the pending bet models in BetStore. Later changes come from local broadcasts,
 * which a receiver turns into calls on the static helpers, and those forward to the instance show
 * methods. The receiver is registered on resume and unregistered on pause, so actions only move
 * screens while the fragment is resumed.
 */
package com.elveto.pasdk.fragments.panels.vertical.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elveto.pasdk.LayoutIds;
import com.elveto.pasdk.ViewIds;
import com.elveto.pasdk.fragments.base.BaseFragment;
import com.elveto.pasdk.fragments.base.FragmentHelper;
import com.elveto.pasdk.fragments.base.ScreenFragment;
import com.elveto.pasdk.fragments.panels.vertical.content.pin.CheckPinFragment;
import com.elveto.pasdk.fragments.panels.vertical.content.subcontent.BetsHomeFragment;
import com.elveto.pasdk.fragments.panels.vertical.content.subcontent.betsview.BetFragment;
import com.elveto.pasdk.fragments.panels.vertical.content.subcontent.betsview.BetPlacedFragment;
import com.elveto.pasdk.fragments.panels.vertical.content.subcontent.betsview.BetUnavailableFragment;
import com.elveto.pasdk.fragments.panels.vertical.content.subcontent.betsview.ChangedOddsFragment;
import com.elveto.pasdk.fragments.panels.vertical.content.subcontent.betsview.NoFundsFragment;
import com.elveto.pasdk.fragments.panels.vertical.content.subcontent.betsview.ReviewBetFragment;
import com.elveto.pasdk.stores.BetStore;
import com.elveto.pasdk.stores.ConstantsStore;
import com.elveto.pasdk.util.Logger;

import java.util.Collections;

/**
 * This fragment manages all content related with bets
 */
public class BetsViewFragment extends BaseFragment {

    // ====== Static to manage fragment creation / life-cycle ===== //

    public static BetsViewFragment newInstance(BetsViewFragmentLaunchType type) {
        // The launch type is stored as its enum name string under pasdkBundleBetsViewLaunchType.
        // onCreateView matches it back against the enum values, and saveState copies it into the
        // saved state.
        BetsViewFragment fragment = new BetsViewFragment();
        Bundle args = new Bundle();
        FragmentHelper.putArgument(fragment, args, "pasdkBundleBetsViewLaunchType", type.name());
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Each static helper from here to checkPinCode forwards to one instance method of the given
     * fragment, and the action receiver calls them with its enclosing fragment.
     */
    public static void openBet(BetsViewFragment fragment, boolean clearSelectionsAndTicket) {
        fragment.showBet(clearSelectionsAndTicket);
    }

    public static void closeBet(BetsViewFragment fragment) {
        fragment.showBetHome();
    }

    public static void openCreatePinFirstTime(BetsViewFragment fragment) {
        fragment.showCreatePinFirstTime();
    }

    /**
     * Exposes the child container so the receiver can read its id when it replaces the child with
     * a ReviewBetFragment.
     */
    public static FragmentContainerView getContainer(BetsViewFragment fragment) {
        return fragment.container;
    }

    public static void onCantRememberCode(BetsViewFragment fragment, String phoneNumberWithCode) {
        fragment.showResetPinOtp(phoneNumberWithCode);
    }

    public static void openEnterNewPin(BetsViewFragment fragment) {
        fragment.showChangePinEnterNew();
    }

    public static void openSuccessChangePin(BetsViewFragment fragment) {
        fragment.showChangePinSuccess();
    }

    public static void openReviewBet(BetsViewFragment fragment) {
        fragment.showReviewBet();
    }

    public static void cancelBetBeforePlace(BetsViewFragment fragment) {
        fragment.showBetDefault();
    }

    public static void showBetAfterPlace(BetsViewFragment fragment) {
        fragment.showBetAfterPlacePanel();
    }

    public static void showChangedOddsAfterPlace(BetsViewFragment fragment) {
        fragment.showChangedOddsPanel();
    }

    public static void showUnavailableAfterPlace(BetsViewFragment fragment) {
        fragment.showUnavailablePanel();
    }

    public static void showNoFundsAfterPlace(BetsViewFragment fragment) {
        fragment.showNoFundsPanel();
    }

    public static void reopenBetAfterPlace(BetsViewFragment fragment) {
        fragment.resetAndShowBetEntry();
    }

    public static void checkPinCode(BetsViewFragment fragment) {
        fragment.showCheckPin();
    }

    // ===== Fields ====== //

    public enum BetsViewFragmentLaunchType {
        /**
         * None is the default and also the outcome for a missing or unrecognised stored name; with
         * no saved transition it leads to the home screen.
         */
        None,
        CheckBetModelToPlace,
        CheckTentativeBetModelToPlace
    }

    /**
     * A new receiver replaces this on every registerActionReceiver call, and onPause unregisters
     * whichever one is current.
     */
    public BroadcastReceiver actionReceiver;
    public BetsViewFragmentLaunchType launchType = BetsViewFragmentLaunchType.None;

    /**
     * Set in onCreateView from the inflated layout; every show method reads its id, so none of
     * them can run before the view exists.
     */
    public FragmentContainerView container;

    // ===== Views ===== //

    public final void showBetHome() {
        // showBetHome, showBetDefault and resetAndShowBetEntry go through replaceChildFragment,
        // while the other show methods go through pushChildFragment.
        FragmentHelper.replaceChildFragment(this, container.getId(), new BetsHomeFragment());
    }

    public final void showBetDefault() {
        // Unlike showBet, this builds BetFragment with its no-argument constructor, so no
        // clearSelectionsAndTicket argument is set.
        FragmentHelper.replaceChildFragment(this, container.getId(), new BetFragment());
    }

    public final void showBet(boolean clearSelectionsAndTicket) {
        FragmentHelper.pushChildFragment(this, container.getId(), BetFragment.newInstance(clearSelectionsAndTicket));
    }

    public final void showResetPinOtp(String phoneNumberWithCode) {
        // ScreenFragment gets a screen name, the action it sends on cancel, and a one-entry map
        // that carries the phone number under the same key the receiver read it from.
        FragmentHelper.pushChildFragment(this, container.getId(), ScreenFragment.newInstance("ResetPinEntOtp_Fr", "pasdkActionCancelCantRememberCode",
                Collections.singletonMap("pasdkBundleGetCodeForPhoneNumberWithCode", phoneNumberWithCode)));
    }

    public final void showCheckPin() {
        FragmentHelper.pushChildFragment(this, container.getId(), new CheckPinFragment());
    }

    public final void showCreatePinFirstTime() {
        FragmentHelper.pushChildFragment(this, container.getId(), ScreenFragment.newInstance("CreatePin_Fr", "pasdkActionCancelCreatePinFirstTime", null));
    }

    public final void showChangePinEnterNew() {
        // The enter-new and success screens reuse pasdkActionCancelCantRememberCode as their
        // cancel action. Cancelling any of them therefore takes the receiver's PIN-exit branch,
        // the same as the reset screen.
        FragmentHelper.pushChildFragment(this, container.getId(), ScreenFragment.newInstance("ChangePinEntNew_Fr", "pasdkActionCancelCantRememberCode", null));
    }

    public final void showChangePinSuccess() {
        FragmentHelper.pushChildFragment(this, container.getId(), ScreenFragment.newInstance("ChangePinSuccess_Fr", "pasdkActionCancelCantRememberCode", null));
    }

    public final void resetAndShowBetEntry() {
        // The store is reset before the new BetFragment is created and attached, so that fragment
        // starts after the bet state has been cleared.
        BetStore.getInstance().reset();
        FragmentHelper.replaceChildFragment(this, container.getId(), new BetFragment());
    }

    public final void showReviewBet() {
        FragmentHelper.pushChildFragment(this, container.getId(), new ReviewBetFragment());
    }

    public final void showBetAfterPlacePanel() {
        FragmentHelper.pushChildFragment(this, container.getId(), new BetPlacedFragment());
    }

    public final void showChangedOddsPanel() {
        FragmentHelper.pushChildFragment(this, container.getId(), new ChangedOddsFragment());
    }

    public final void showNoFundsPanel() {
        FragmentHelper.pushChildFragment(this, container.getId(), new NoFundsFragment());
    }

    public final void showUnavailablePanel() {
        FragmentHelper.pushChildFragment(this, container.getId(), new BetUnavailableFragment());
    }

    // ===== Fragment life-cycle ====== //

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceStates) {
        // A child is added here only when no saved child transition is returned for BetsFr; with a
        // saved name, this method adds nothing to the container.
        View view = inflater.inflate(LayoutIds.fragmentBetsView, container, false);

        this.container = view.findViewById(ViewIds.betsViewContainer);

        // An empty or null name means no saved transition, and only then is the launch type read
        // and a first child chosen.
        String name = getSavedChildTransition("BetsFr");
        Logger.debug("BetsFr", "applySavedChildTransition = " + name);
        if (TextUtils.isEmpty(name)) {
            String launchType = FragmentHelper.getArgument(this, getArguments(), "pasdkBundleBetsViewLaunchType");
            if (!TextUtils.isEmpty(launchType)) {
                // A name that matches no constant leaves launchType unchanged, which on a new
                // fragment is None.
                for (BetsViewFragmentLaunchType type : BetsViewFragmentLaunchType.values()) {
                    if (type.name().equals(launchType)) this.launchType = type;
                }
            }

            switch (this.launchType) {
                // A waiting bet model opens the bet and clears selections and ticket. With no bet
                // model, this falls through to the home screen.
                case CheckBetModelToPlace:
                    if (BetStore.getInstance().getBetModelToPlace() != null) {
                        showBet(true);
                        // Returning early skips the home fragment below, so only one first child
                        // is put into the container.
                        return view;
                    }
                    break;
                // A waiting tentative model opens the bet without clearing selections and ticket;
                // with none, this also falls through to home.
                case CheckTentativeBetModelToPlace:
                    if (BetStore.getInstance().getTentativeBetModelToPlace() != null) {
                        showBet(false);
                        return view;
                    }
                    break;
                default:
                    break;
            }
            // Reached for None and for either check type whose model is null. Example: with
            // CheckBetModelToPlace and getBetModelToPlace() null, the switch breaks and control
            // lands here.
            FragmentHelper.addChildFragment(this, this.container.getId(), new BetsHomeFragment());
        }

        return view;
    }

    @Override
    public String getPanelTag() {
        return null;
    }

    @Override
    public int getContainerId() {
        return ViewIds.betsViewContainer;
    }

    @Override
    public Bundle saveState(Bundle state) {
        // Adds the launch type argument to whatever the base class saved; with no arguments the
        // base result is returned as is.
        Bundle res = super.saveState(state);
        Bundle args = getArguments();
        if (args != null) {
            res = FragmentHelper.copyArgument(this, res, "pasdkBundleBetsViewLaunchType", args);
        }

        return res;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (actionReceiver != null && getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(actionReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because the receiver is unregistered in onPause, broadcasts sent while the fragment is
        // paused are not delivered to it.
        registerActionReceiver();
    }

    public final void registerActionReceiver() {
        IntentFilter filter = new IntentFilter();
        // Only actions listed in ConstantsStore.BETS_VIEW_ACTIONS reach onReceive; an action
        // handled below but missing from that list is never delivered.
        for (String action : ConstantsStore.BETS_VIEW_ACTIONS) {
            filter.addAction(action);
        }

        actionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each branch is a separate if, but all the literals differ, so an action matches
                // at most one branch. pasdkActionCloseBet and pasdkActionCloseBetAfterPlace both
                // lead to the home screen.
                String action = intent.getAction();
                if ("pasdkActionOpenBet".equals(action)) BetsViewFragment.openBet(BetsViewFragment.this, false);
                if ("pasdkActionCloseBet".equals(action)) BetsViewFragment.closeBet(BetsViewFragment.this);
                if ("pasdkActionReviewBetBeforePlace".equals(action)) BetsViewFragment.openReviewBet(BetsViewFragment.this);
                if ("pasdkActionCancelBetBeforePlace".equals(action)) BetsViewFragment.cancelBetBeforePlace(BetsViewFragment.this);

                if ("pasdkActionShowBetAfterPlace".equals(action)) BetsViewFragment.showBetAfterPlace(BetsViewFragment.this);
                if ("pasdkActionCloseBetAfterPlace".equals(action)) BetsViewFragment.closeBet(BetsViewFragment.this);
                if ("pasdkActionShowChangedOddsBetAfterPlace".equals(action)) BetsViewFragment.showChangedOddsAfterPlace(BetsViewFragment.this);
                if ("pasdkActionShowUnavailableBetAfterPlace".equals(action)) BetsViewFragment.showUnavailableAfterPlace(BetsViewFragment.this);
                if ("pasdkActionShowNoFundsBetAfterPlace".equals(action)) BetsViewFragment.showNoFundsAfterPlace(BetsViewFragment.this);
                if ("pasdkActionReopenBetAfterPlace".equals(action)) BetsViewFragment.reopenBetAfterPlace(BetsViewFragment.this);

                if ("pasdkActionCheckPinCode".equals(action)) BetsViewFragment.checkPinCode(BetsViewFragment.this);
                if ("pasdkActionCreatePinFirstTime".equals(action)) BetsViewFragment.openCreatePinFirstTime(BetsViewFragment.this);

                // These are exits from PIN and settings screens. If BetStore still holds a bet in
                // review, the container gets a ReviewBetFragment; otherwise it goes back to the
                // bets home.
                if ("pasdkActionCloseSettingItem".equals(action)
                        || "pasdkActionCancelCreatePinFirstTime".equals(action)
                        || "pasdkActionCheckPinCodeContinue".equals(action)
                        || "pasdkActionCancelCheckPinCode".equals(action)
                        || "pasdkActionCancelCantRememberCode".equals(action)
                        || "pasdkActionCloseSuccessChangePin".equals(action)) {
                    if (BetStore.getInstance().getBetInReview() != null) {
                        FragmentHelper.replaceChildFragment(BetsViewFragment.this, BetsViewFragment.getContainer(BetsViewFragment.this).getId(), new ReviewBetFragment());
                    } else BetsViewFragment.closeBet(BetsViewFragment.this);
                }

                if ("pasdkActionCantRememberCode".equals(action)) {
                    // Without extras nothing happens; with extras but no phone number entry, null
                    // is passed on to the reset screen.
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        String phoneNumberWithCode = bundle.getString("pasdkBundleGetCodeForPhoneNumberWithCode");
                        BetsViewFragment.onCantRememberCode(BetsViewFragment.this, phoneNumberWithCode);
                    }
                }
                if ("pasdkActionOpenEnterNewPin".equals(action)) BetsViewFragment.openEnterNewPin(BetsViewFragment.this);
                if ("pasdkActionOpenSuccessChangePin".equals(action)) BetsViewFragment.openSuccessChangePin(BetsViewFragment.this);
            }
        };

        // With no context the receiver is built but not registered, so no actions arrive until a
        // later resume registers one.
        Context context = getContext();
        if (context != null) {
            LocalBroadcastManager.getInstance(context).registerReceiver(actionReceiver, filter);
        }
    }

    // ===== Utils ===== //

    public Fragment getChildFragment() {
        // Returns whichever fragment currently sits in the container, or null when none has been
        // added.
        return getChildFragmentManager().findFragmentById(container.getId());
    }
}
