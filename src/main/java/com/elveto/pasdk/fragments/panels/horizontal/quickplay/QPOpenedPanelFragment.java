/*
 * Drives a quick-play panel that shows one bet question with up to four outcomes mapped to the
 * D-pad directions, lets the viewer pick one, places the play, then shows the per-outcome result
 * percentages. DisplayStore reports a bet through onBetShown, which after a short delay calls
 * showPanel. showPanel binds the bet, resets the joystick arrows and starts either a per-second
 * countdown or a fixed auto-close timer. A key press in onKeyPressed locks in one outcome, stops
 * the timers and sends a PlaceRequest to PlayStore; the intent actions from getIntentActions then
 * lead to showPlayResult or closePanel. All timing runs through the handler created in
 * onCreateView and the two runnable fields, and currentBet, selectedOutcome and the two second
 * counters are the state shared across these steps.
 */
package com.elveto.pasdk.fragments.panels.horizontal.quickplay;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.elveto.pasdk.ArrayRes;
import com.elveto.pasdk.BackgroundDrawables;
import com.elveto.pasdk.ColorRes;
import com.elveto.pasdk.ErrorCodes;
import com.elveto.pasdk.LayoutIds;
import com.elveto.pasdk.ViewIds;
import com.elveto.pasdk.fragments.base.BaseFragment;
import com.elveto.pasdk.models.BaseModel;
import com.elveto.pasdk.models.BetEvent;
import com.elveto.pasdk.models.BetModel;
import com.elveto.pasdk.models.BookModel;
import com.elveto.pasdk.models.OutcomeContent;
import com.elveto.pasdk.models.PlaceRequest;
import com.elveto.pasdk.models.PlayResult;
import com.elveto.pasdk.stores.ConfigStore;
import com.elveto.pasdk.stores.ConstantsStore;
import com.elveto.pasdk.stores.EventStore;
import com.elveto.pasdk.stores.PlayStore;
import com.elveto.pasdk.stores.display.DisplayStore;
import com.elveto.pasdk.util.DeviceUtils;
import com.elveto.pasdk.util.Logger;
import com.elveto.pasdk.views.MessageDisplay;
import com.elveto.pasdk.views.constraint.FocusableLayout;
import com.elveto.pasdk.views.constraint.QPJoystickOutcomeLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * QuickPlay panel for opened bet
 */

public class QPOpenedPanelFragment extends BaseFragment implements DisplayStore.Listener, FocusableLayout.KeyPadListener {

    /** Track view visibility */
    public boolean panelShown = false;

    /** Total countdown*/
    public int totalSeconds = 0;

    /** Countdown remaining */
    public int remainingSeconds = 0;

    /** Seconds countdown runnable */
    public final Runnable tickRunnable = this::onCountdownTick;

    /** Countdown close panel runnable */
    public final Runnable closeRunnable = this::closeOnTimeout;

    /** Current bet to show */
    public BetEvent currentBet;

    /** Layout inflater */
    public LayoutInflater layoutInflater;

    /** Short description Text View */
    public TextView titleText;

    /** Text View to show successful result */
    public TextView summaryText;

    /** The whole Layout */
    public FocusableLayout focusableLayout;

    /** The main view of the layout we are taking here */
    public View rootView;

    /** Advertising image from the layout */
    public SimpleDraweeView adView;

    /** Book icon from the layout */
    public SimpleDraweeView bookIcon;

    /** Other views */
    public ViewGroup summaryPanel;
    /**
     * Shows the bet's market question; showPanel null-checks it before writing, unlike the other
     * views looked up in onCreateView.
     */
    public TextView descriptionText;
    /**
     * Visible only for bets with a countdown, gone for the others, and made invisible (keeping its
     * space) once an outcome is picked.
     */
    public ViewGroup countdownPanel;
    /**
     * Receives the " m:ss " strings drawn by updateCountdown.
     */
    public TextView countdownText;
    /**
     * Toggled opposite to the choice views by setOutcomeVisibility: hidden while outcomes can be
     * picked, shown once results replace them.
     */
    public ViewGroup outcomePanel;
    /**
     * Shown only for RATING bets; showPanel clears it and applyAdTagline fills it from the ad's
     * tag line.
     */
    public TextView taglineText;
    /**
     * Holds one random entry of the hints string array for RATING bets and is gone for every other
     * subtype.
     */
    public TextView hintText;

    /** Selected outcome */
    public OutcomeContent selectedOutcome;

    /** Outcome view ids used for each outcome item */
    public final int[] outcomeViewIds = new int[] {ViewIds.outcomeLeft, ViewIds.outcomeRight, ViewIds.outcomeDown, ViewIds.outcomeUp};

    /** Outcome view ids used for each joysticks (one more than outcomeViewIds) */
    public final int[] buttonIds = new int[] {ViewIds.joystickLeft, ViewIds.joystickRight, ViewIds.joystickDown, ViewIds.joystickUp, ViewIds.joystickCenter};

    /** Result view ids used for each result item */
    public final int[] resultViewIds = new int[] {ViewIds.result1, ViewIds.result2, ViewIds.result3, ViewIds.result4};

//*********************************************************************************************************************
// region LIFECYLE
//*********************************************************************************************************************

    @Override
    public String getLogTag() {
        // Short tag passed to every Logger.log call in this class.
        return "QPOPFr";
    }

    /**
     * Registers with DisplayStore when the fragment attaches and stays registered until onDetach
     * removes it, so onBetShown can fire whenever the fragment is attached; each callback checks
     * isAdded itself.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        DisplayStore.getInstance().addListener(this);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Rotating to portrait stops both the countdown tick and any pending auto-close. Nothing
        // here restarts them on a return to landscape, so the countdown text stays as it was until
        // showPanel runs again.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.cancelPendingCallbacks();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.quickPlayOpenedPanel, container, false);
        rootView = view;
        layoutInflater = LayoutInflater.from(this.getContext());

        this.focusableLayout = view.findViewById(ViewIds.focusableLayout);
        // Keys from the layout reach onKeyPressed, but the layout starts unfocusable; showPanel
        // makes it focusable and requests focus only on TV devices, and hidePanel turns
        // focusability off again.
        this.focusableLayout.setOnKeyPadListener(this);
        this.focusableLayout.setFocusable(false);

        Context context = getContext();
        // The handler is bound to the main looper so the tick and close runnables run on the UI
        // thread. It is created only when a context is available, and every later postDelayed and
        // removeCallbacks in this class goes through it.
        if (context != null) {
            this.handler = new Handler(context.getMainLooper());
        }

        this.adView = view.findViewById(ViewIds.adImage);
        // Panel settings can turn ads off, which only hides the image; the view is still stored
        // and returned by getAdView.
        if (!ConfigStore.getInstance().getPanelSettings().isAdVisible()) {
            MessageDisplay.hide(this.adView);
        }

        this.bookIcon = view.findViewById(ViewIds.bookIcon);
        this.summaryPanel = view.findViewById(ViewIds.summaryPanel);
        this.countdownPanel = view.findViewById(ViewIds.countdownPanel);
        this.titleText = view.findViewById(ViewIds.titleText);
        this.descriptionText = view.findViewById(ViewIds.descriptionText);
        this.summaryText = view.findViewById(ViewIds.summaryText);
        this.countdownText = view.findViewById(ViewIds.countdownText);

        this.taglineText = view.findViewById(ViewIds.taglineText);
        this.hintText = view.findViewById(ViewIds.hintText);

        // Tagline and hint start gone; only the RATING branch of showPanel makes them visible.
        MessageDisplay.gone(this.taglineText);
        MessageDisplay.gone(this.hintText);

        this.outcomePanel = view.findViewById(ViewIds.outcomePanel);

        return view;
    }

    /**
     * Undoes the registration made in onAttach so DisplayStore stops calling this fragment once it
     * is detached.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        DisplayStore.getInstance().removeListener(this);
    }

//*********************************************************************************************************************
// endregion
// region ABSTRACT
//*********************************************************************************************************************

    @Override
    public boolean isBackHandled() {
        return false;
    }

    @Override
    public String getPanelName() {
        return "quick_play_panel";
    }

    @Override
    public SimpleDraweeView getAdView() {
        return this.adView;
    }

    /**
     * These are the only three actions onReceiveIntentAction reacts to; the strings must match the
     * literals compared there exactly.
     */
    @Override
    public String[] getIntentActions() {
        return new String[]{"pasdkActionQuickPlayPanelChangeStateOnMotion", "pasdkActionQuickPlayGotPlayPlacedResult", "pasdkActionQuickPlayFailedToGetPlayPlacedResult"};
    }

    @Override
    public ConstantsStore.AdZoneType getAdZoneType(Context context) {
        // The quick_play ad zone is requested only on TV devices; every other device gets null.
        return DeviceUtils.isTv(context) ? ConstantsStore.AdZoneType.quick_play : null;
    }

//*********************************************************************************************************************
// endregion
// region OPTION DISPLAY
//*********************************************************************************************************************

    @Override
    public void onReceiveIntentAction(Context context, Intent intent) {
        // The three checks are separate if statements, but an intent carries a single action, so
        // at most one branch does its work per call.
        String action = intent.getAction();
        Logger.log(this.getLogTag(), "onReceiveExtraIntentAction: " + action);

        Bundle bundle = intent.getExtras();

        // When the motion state says the panel is no longer opened while this fragment still shows
        // it, the bet is hidden and the panel torn down. Unlike closePanel, this path leaves the
        // ConfigStore quick-play flag as it was. An intent without extras skips this branch.
        if ("pasdkActionQuickPlayPanelChangeStateOnMotion".equals(action)
                && bundle != null
                && !bundle.getBoolean("pasdkBundlePanelOpened")
                && this.panelShown
                ) {
            this.panelShown = false;
            DisplayStore.getInstance().hideBet(this.currentBet);
            this.hidePanel(this.currentBet);
        }

        // No extras are read here; showPlayResult looks the result up itself through PlayStore
        // using the open bet.
        if ("pasdkActionQuickPlayGotPlayPlacedResult".equals(action)
                && this.isAdded()
                ) {
            this.showPlayResult();
        }

        BetModel betModel = this.currentBet != null ? this.currentBet.getBetModel() : null;
        // A failure closes the panel only when the bundle's id equals the open bet's market key. A
        // null id, or one for a bet that is no longer open, is just logged and the panel stays.
        if ("pasdkActionQuickPlayFailedToGetPlayPlacedResult".equals(action)
                && this.isAdded()
                && betModel != null
                ) {
            // If that bet model is not the current one show no error
            final String failedBetGeneratedId = bundle != null ? bundle.getString("pasdkBundleFailedToGetPlayPlaced") : null;

            if (failedBetGeneratedId != null && failedBetGeneratedId.equals(betModel.getMarketKey())) {
                this.closePanel();
            } else {
                Logger.log(this.getLogTag(), "ACTION_QP_FAILED_TO_GET_PLAY_PLACED_RESULT: betGeneratedId = " + failedBetGeneratedId + " vs opened bet Id=" + betModel.getMarketKey());
            }
        }
    }

    @Override
    public void applyAdTagline() {
        // Copies the ad's tag line into taglineText only while that view is visible, which
        // showPanel arranges solely for RATING bets, and only when the ad view's tag holds a
        // BaseModel. An empty tag line leaves the text showPanel set, which is empty.
        if (!this.isAdded()) {
            return;
        }

        View adView = this.getAdView();

        if (adView != null && MessageDisplay.isShown(this.taglineText)) {
            BetModel betModel = this.currentBet != null ? this.currentBet.getBetModel() : null;
            if (betModel != null) {
                ConstantsStore.InteractionSubType interactionSubType = betModel.getInteractionSubTypeEnum();

                if (interactionSubType == ConstantsStore.InteractionSubType.RATING) {
                    Object tag = adView.getTag();
                    if (tag instanceof BaseModel) {
                        BaseModel event = (BaseModel) tag;
                        String tagLine = event.getTagLine();
                        if (!TextUtils.isEmpty(tagLine)) {
                            Logger.log(this.getLogTag(), "onAdViewApplied: " + tagLine);
                            this.taglineText.setText(tagLine);
                        } else {
                            Logger.log(this.getLogTag(), "onAdViewApplied: empty tagline");
                        }
                    }
                } else {
                    Logger.log(this.getLogTag(), "onAdViewApplied: interactionSubType: " + interactionSubType);
                }
            }
        }
    }

//*********************************************************************************************************************
// endregion
// region ROUTINE
//*********************************************************************************************************************

    public final void cancelPendingCallbacks() {
        // Both runnables are final fields, so the instances passed to postDelayed are the same
        // ones removed here. Every postDelayed of either runnable in this class is preceded by
        // this call, so at most one of the two is pending at a time.
        this.handler.removeCallbacks(this.tickRunnable);
        this.handler.removeCallbacks(this.closeRunnable);
    }

    public final void setOutcomeVisibility(boolean showChoices) {
        // Covers the four outcome views (Left, Right, Down, Up) and then all five joystick buttons
        // including the center, each shown or gone together; outcomePanel is then set the opposite
        // way.
        for (int vId : this.outcomeViewIds) {
            View v = this.rootView.findViewById(vId);
            if (showChoices) {
                MessageDisplay.show(v);
            } else {
                MessageDisplay.gone(v);
            }
        }
        for (int vId : this.buttonIds) {
            View v = this.rootView.findViewById(vId);
            if (showChoices) {
                MessageDisplay.show(v);
            } else {
                MessageDisplay.gone(v);
            }
        }
        if (showChoices) {
            MessageDisplay.gone(this.outcomePanel);
        } else {
            MessageDisplay.show(this.outcomePanel);
        }
    }

    /** Called to close the panel */
    public final void closePanel() {
        // Full teardown, used on timeout and on a matching failure: stops timers, clears the
        // ConfigStore flag and panelShown, tells DisplayStore the bet is hidden, then lets
        // hidePanel release the ad and clear currentBet. Does nothing when the fragment is
        // detached.
        if (!this.isAdded()) {
            return;
        }

        this.cancelPendingCallbacks();
        ConfigStore.getInstance().getPanelSettings().setQuickPlayPanelShown(false);
        this.panelShown = false;
        DisplayStore.getInstance().hideBet(this.currentBet);
        this.hidePanel(this.currentBet);
    }

    /** Called when the panel must be shown */
    public final void showPanel(BetEvent betEvent) {
        // Refuses to show while DisplayStore reports any panel or a quick-play panel already open.
        // Otherwise it resets styling, marks the panel shown, binds the bet's content and starts
        // the timing.
        if (!this.isAdded()) {
            return;
        }

        Context context = this.getContext();
        if (context == null) {
            return;
        }

        if (DisplayStore.getInstance().isPanelOpened()) {
            Logger.log(this.getLogTag(), "onDisplayPanel: isPanelOpened=true");
            return;
        }

        if (DisplayStore.getInstance().isQuickPlayPanelOpened()) {
            Logger.log(this.getLogTag(), "onDisplayPanel: isQuickPlayPanelOpened=true");
            return;
        }

        // Register the ad listener and refresh the ad
        Logger.log(this.getLogTag(), "onDisplayPanel: addAdListenerAndRefresh");
        // Paired with removeAdListenerAndRemoveUri in hidePanel, which runs on every close path.
        this.addAdListenerAndRefresh(context);

        // Set the "DEFAULT" state for the entire layout
        this.focusableLayout.setBackground(ResourcesCompat.getDrawable(this.getResources(), BackgroundDrawables.panelBackground, null));

        // Set the "DEFAULT" state for all the joysticks
        this.setButtonState(ViewIds.joystickUp, JoystickButtonState.DEFAULT);
        this.setButtonState(ViewIds.joystickDown, JoystickButtonState.DEFAULT);
        this.setButtonState(ViewIds.joystickRight, JoystickButtonState.DEFAULT);
        this.setButtonState(ViewIds.joystickLeft, JoystickButtonState.DEFAULT);

        // State is marked shown before the bet is checked, so panelShown and the ConfigStore flag
        // become true even for a null bet. Clearing selectedOutcome lets onKeyPressed accept a new
        // pick, and showing the choice views undoes the result layout of an earlier play.
        ConfigStore.getInstance().getPanelSettings().setQuickPlayPanelShown(true);
        this.panelShown = true;
        this.currentBet = betEvent;
        this.selectedOutcome = null;
        this.setOutcomeVisibility(true);

        // ICON
        BookModel bookModel = EventStore.getInstance().getCurrentBookModel();
        // With no current book model the icon keeps whatever image it last had, which after a
        // result may be the success, failure or predictive icon set by showPlayResult.
        if (bookModel != null) {
            // Check if there is an Icon URL available
            if (!TextUtils.isEmpty(bookModel.getIcon())) {
                // Display the Icon and show the Icon URL
                this.bookIcon.setVisibility(View.VISIBLE);
                Logger.log(this.getLogTag(), "onDisplayPanel: bookModel.getIcon=" + bookModel.getIcon());
                this.bookIcon.setImageURI(bookModel.getIcon());
            } else {
                // Hide the Icon
                this.bookIcon.setVisibility(View.GONE);
            }
        } else {
            Logger.log(this.getLogTag(), "onDisplayPanel: no current virtual book model");
        }

        // The toast, all content binding and both timers run only for a non-null bet; with null,
        // no tick or close is posted.
        if (betEvent != null) {
            DisplayStore.getInstance().showToast(context, betEvent, ConstantsStore.ToastLocation.QuickPlay, false);

            // Bind the bet content with the activity UI
            // TITLE
            switch (this.currentBet.getBetModel().getInteractionSubTypeEnum()) {
                // RATING bets format the points value into the rating title, clear the tagline for
                // applyAdTagline to fill, and pick a random hint.
                case RATING:
                    this.titleText.setText(String.format(
                            this.getString(ErrorCodes.ratingTitle),
                            this.currentBet.getBetModel().getPointsValue()
                    ));
                    this.taglineText.setText("");

                    String[] hints = this.getResources().getStringArray(ArrayRes.hints);
                    if (hints != null && hints.length > 0) {
                        // nextInt(length) yields an index from 0 to length - 1, for example 0 to 2
                        // for three hints, so every entry can be chosen.
                        this.hintText.setText(hints[new Random().nextInt(hints.length)]);
                    } else {
                        this.hintText.setText("");
                    }

                    MessageDisplay.show(this.taglineText);
                    MessageDisplay.show(this.hintText);
                    break;

                // Every subtype other than RATING uses the quick-play title and keeps tagline and
                // hint gone.
                default:
                    this.titleText.setText(String.format(
                            this.getString(ErrorCodes.quickPlayTitle),
                            this.currentBet.getBetModel().getPointsValue()
                    ));

                    MessageDisplay.gone(this.taglineText);
                    MessageDisplay.gone(this.hintText);
            }

            // The title color is reset on every show because a lost trivia result switches it to
            // the failure color.
            this.titleText.setTextColor(this.getResources().getColor(ColorRes.titleText, null));

            // SUMMARY
            MessageDisplay.show(this.summaryPanel);

            // DESCRIPTION
            if (this.descriptionText != null) {
                this.descriptionText.setText(this.currentBet.getBetModel().getMarketQuestion());
            }

            // The result summary stays gone until showPlayResult fills it.
            MessageDisplay.gone(this.summaryText);

            List<OutcomeContent> outcomeList = this.currentBet.getBetModel().getOutcomes();
            int nbChoices = 0;

            // Reset outcome views
            for (int oId : this.outcomeViewIds) {
                // Clears the content and tag of each outcome view in order; the loop stops at the
                // first view that is not a QPJoystickOutcomeLayout and leaves the later ones
                // untouched.
                View v = this.rootView.findViewById(oId);
                if (v instanceof QPJoystickOutcomeLayout) {
                    ((QPJoystickOutcomeLayout) v).reset();
                    v.setTag(null);
                    MessageDisplay.show(v);
                } else {
                    break;
                }
            }

            // Bind outcome views in order to catch associated outcome on input events
            for (OutcomeContent outcome : outcomeList) {
                // Outcomes fill Left, Right, Down, Up in list order and any beyond four are not
                // bound. The tag set here is what onKeyPressed reads to map a direction to an
                // outcome, so unbound directions keep the null tag from the reset. nbChoices ends
                // as the number bound.
                if (nbChoices < this.outcomeViewIds.length) {
                    View v = this.rootView.findViewById(this.outcomeViewIds[nbChoices]);
                    if (v instanceof QPJoystickOutcomeLayout) {
                        ((QPJoystickOutcomeLayout) v).setContent(outcome);
                        v.setTag(outcome);
                        nbChoices++;
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            }

            // Adjust joystick views
            if (nbChoices < this.buttonIds.length - 1) {
                for (int i = nbChoices; i < this.buttonIds.length; i++) {
                    if (this.buttonIds[i] != ViewIds.joystickCenter) {
                        this.setButtonState(this.buttonIds[i], JoystickButtonState.NOT_ACCESSIBLE);
                    }
                }
            }

            // Handle the time bar
            if (this.currentBet.getCountdown() > 0L) {
                // Set the timer to default
                this.totalSeconds = (int) this.currentBet.getDurationMillis() / 1000;

                // The int cast in the previous statement applies to the millisecond value before
                // the division, so 30000 ms gives 30 and 30999 ms also gives 30. remainingSeconds
                // starts full, and updateCountdown(false) only draws it without counting down.
                this.remainingSeconds = this.totalSeconds;
                this.updateCountdown(false);

                MessageDisplay.show(this.countdownPanel);

                // Start the countdown
                this.cancelPendingCallbacks();
                // The first tick fires one second later; each tick then reschedules the next from
                // updateCountdown.
                this.handler.postDelayed(this.tickRunnable, 1000L);

            } else {
                this.cancelPendingCallbacks();
                // Bets without a countdown get zeroed counters, so a play placed on them reports 0
                // ms elapsed. The panel closes itself after 19.5 seconds unless a pick cancels the
                // timer or a result replaces it.
                this.totalSeconds = 0;
                this.remainingSeconds = 0;
                MessageDisplay.gone(this.countdownPanel);

                // At the end of the timer execute the completion code
                this.handler.postDelayed(closeRunnable, 19500L);
            }
        }

        // Enable keypad listener / focus
        if(DeviceUtils.isTv(this.getContext())){
            // Focus is requested only on TV, where D-pad keys drive the selection through
            // onKeyPressed.
            this.focusableLayout.setFocusable(true);
            this.focusableLayout.requestFocus();
        }
    }

    /**
     * Takes the bet being hidden so that a call for an older bet cannot wipe a newer one. Timers,
     * focus and the ad are released whenever the fragment is added, but currentBet and
     * selectedOutcome are cleared only when oldBet is the same instance as currentBet. A null
     * oldBet does nothing.
     */
    public final void hidePanel(BetEvent oldBet) {
        // Early termination condition
        if (oldBet == null) {
            return;
        }

        if (this.isAdded()) {
            this.cancelPendingCallbacks();
            this.focusableLayout.setFocusable(false);

            Logger.log(this.getLogTag(), "onHiddenBetModel: removeAdListenerAndRemoveUri");
            this.removeAdListenerAndRemoveUri(this.getContext());
        }

        if (this.currentBet == oldBet) {
            this.currentBet = null;
            this.selectedOutcome = null;
        }
    }

    @Override
    public void onBetShown(BetEvent betEvent) {
        // Shows the panel 250 ms later only while quick play is active and no panel is open;
        // showPanel checks the open-panel flags again, since they may change during the delay.
        // This lambda is not one of the two runnable fields, so cancelPendingCallbacks does not
        // remove it.
        if (!this.isAdded()) {
            return;
        }

        if (DisplayStore.getInstance().isQuickPlayActive() && !DisplayStore.getInstance().isPanelOpened()) {
            // After some milliseconds we can show the opened panel
            this.handler.postDelayed(() -> this.showPanelDelayed(betEvent), 250L);
        }
    }

    private void showPanelDelayed(BetEvent betEvent) {
        this.showPanel(betEvent);
    }

    /**
     * Called to show summary from result
     **/
    public final void showPlayResult() {
        // Reads the stored result for the open bet from PlayStore; without a bet or a result only
        // a log line is written. With a result it sets the header by subtype, fills the result
        // rows, swaps the choices for the results and schedules a close in 10 seconds.
        if (!this.isAdded()) {
            return;
        }

        BetModel betModel = this.currentBet != null ? this.currentBet.getBetModel() : null;
        if (betModel != null) {
            ConstantsStore.InteractionSubType interactionSubType = betModel.getInteractionSubTypeEnum();
            PlayResult playResult = PlayStore.getInstance().getPlayResult(betModel);
            if (playResult != null) {
                // Set the "DEFAULT" state for the entire layout
                this.focusableLayout.setBackground(ResourcesCompat.getDrawable(this.getResources(), BackgroundDrawables.panelBackground, null));

                // ICON
                switch (interactionSubType) {
                    case RATING:
                        // Rating always counts as success: the title shows the points earned and
                        // the summary the total points.
                        this.bookIcon.setImageResource(BackgroundDrawables.iconSuccess);

                        // TITLE
                        this.titleText.setText(String.format(
                                this.getString(ErrorCodes.ratingResultTitle),
                                playResult.getEarnedPoints()
                        ));

                        // SUMMARY TEXT
                        MessageDisplay.show(this.summaryText);
                        this.summaryText.setText(String.format(
                                this.getString(ErrorCodes.resultSummary),
                                playResult.getTotalPoints()
                        ));
                        break;

                    case TRIVIA:
                        // A won trivia shows the same success layout as rating. A lost one
                        // replaces the background drawable just set with the failure color and
                        // shows a fixed title in the failure color with no summary.
                        if (playResult.isWon()) {
                            this.bookIcon.setImageResource(BackgroundDrawables.iconSuccess);

                            // TITLE
                            this.titleText.setText(String.format(
                                    this.getString(ErrorCodes.triviaWonTitle),
                                    playResult.getEarnedPoints()
                            ));

                            // SUMMARY TEXT
                            MessageDisplay.show(this.summaryText);
                            this.summaryText.setText(String.format(
                                    this.getString(ErrorCodes.resultSummary),
                                    playResult.getTotalPoints()
                            ));
                        } else {
                            // Set the background color of the content
                            this.focusableLayout.setBackgroundColor(ResourcesCompat.getColor(this.getResources(), ColorRes.failureBackground, null));
                            this.bookIcon.setImageResource(BackgroundDrawables.iconFailure);

                            // TITLE
                            this.titleText.setText(ErrorCodes.triviaLostTitle);
                            this.titleText.setTextColor(this.getResources().getColor(ColorRes.failureTitleText, null));

                            // SUMMARY TEXT
                            MessageDisplay.gone(this.summaryText);
                        }
                        break;

                    case PREDICTIVE:
                        // Predictive results have no win or loss yet, so a neutral icon and fixed
                        // title are shown without a summary. Subtypes other than these three leave
                        // the header exactly as showPanel set it.
                        this.bookIcon.setImageResource(BackgroundDrawables.iconPredictive);

                        // TITLE
                        this.titleText.setText(ErrorCodes.predictiveResultTitle);

                        // SUMMARY TEXT
                        MessageDisplay.gone(this.summaryText);
                        break;
                }

                // SUMMARY
                MessageDisplay.show(this.summaryPanel);

                // RESULT + DESCRIPTION
                List<PlayResult.OutcomeEntry> resultList = playResult.getOutcomeEntries();
                // An empty list leaves the result containers in whatever state they already had.
                if (!resultList.isEmpty()) {
                    Logger.log(this.getLogTag(), "onReceiveResult: list.size=" + resultList.size());

                    // Get the result container layout ids
                    List<Integer> resultContainers = new ArrayList<>();
                    // Containers are taken from the front of this list, so rows fill result1 to
                    // result4 in entry order. Entries beyond four are dropped, and any container
                    // still left afterwards is hidden; three entries, for example, fill result1 to
                    // result3 and hide result4.
                    for (int rId : this.resultViewIds) {
                        resultContainers.add(rId);
                    }

                    // For each result parse into layout
                    for (PlayResult.OutcomeEntry outcomeResult : resultList) {
                        if (resultContainers.isEmpty()) {
                            break;
                        }

                        int selectedContainerId = resultContainers.get(0);
                        resultContainers.remove(0);

                        View container = this.rootView.findViewById(selectedContainerId);
                        MessageDisplay.show(container);

                        // Set the Percentage
                        TextView percentView = container.findViewById(ViewIds.percentText);
                        // The format appends a literal percent sign to the value's string form;
                        // the progress bar below gets the same value with any fractional part
                        // dropped by the int cast.
                        percentView.setText(String.format("%s%%", outcomeResult.getPercentage()));

                        // Set the Icon or the title below the Percentage
                        ImageView trueImage = container.findViewById(ViewIds.trueImage);
                        ImageView falseImage = container.findViewById(ViewIds.falseImage);
                        // Both icons start hidden on every row; only the TRIVIA styling below
                        // shows one of them. The short title is visible only on the row the viewer
                        // picked.
                        MessageDisplay.gone(trueImage);
                        MessageDisplay.gone(falseImage);
                        TextView shortTitle = container.findViewById(ViewIds.shortTitle);
                        if (outcomeResult.isSelected()) {
                            MessageDisplay.show(shortTitle);
                        } else {
                            MessageDisplay.gone(shortTitle);
                        }

                        // Set the Progress Bar
                        ProgressBar progress = container.findViewById(ViewIds.progressBar);
                        progress.setProgress((int) outcomeResult.getPercentage());

                        // Set the outcome's title
                        TextView description = container.findViewById(ViewIds.outcomeTitle);
                        // The outcome title is looked up in the bet by the entry's id; an id the
                        // bet does not contain hides the description instead.
                        OutcomeContent betOutcomeModel = betModel.findOutcome(outcomeResult.getOutcomeId());
                        if (betOutcomeModel != null) {
                            description.setText(betOutcomeModel.getTitle());
                            MessageDisplay.show(description);
                        } else {
                            MessageDisplay.gone(description);
                        }

                        // Change the design according to interaction sub type and outcome status
                        switch (interactionSubType) {
                            // A correct outcome is always styled positive. A wrong outcome is
                            // negative only if the viewer picked it, otherwise neutral; the
                            // neutral case leaves the short title's color alone because that view
                            // is gone for unpicked rows.
                            case TRIVIA:
                                if (outcomeResult.isCorrect()) {
                                    // Show the true icon
                                    MessageDisplay.show(trueImage);

                                    // Set the appropriate progress bar background
                                    progress.setProgressDrawable(ResourcesCompat.getDrawable(this.getResources(), BackgroundDrawables.progressPositive, null));

                                    // Set the percentage title color
                                    percentView.setTextColor(this.getResources().getColor(ColorRes.positive, null));

                                    // Set the description color
                                    description.setTextColor(this.getResources().getColor(ColorRes.positive, null));

                                    // Set the text color for the shortTitle
                                    if (outcomeResult.isSelected()) {
                                        shortTitle.setTextColor(this.getResources().getColor(ColorRes.positive, null));
                                    }
                                } else {
                                    // Show the false icon
                                    MessageDisplay.show(falseImage);

                                    if (outcomeResult.isSelected()) {
                                        // Set the appropriate progress bar background
                                        progress.setProgressDrawable(ResourcesCompat.getDrawable(this.getResources(), BackgroundDrawables.progressNegative, null));

                                        // Set the percentage title color
                                        percentView.setTextColor(this.getResources().getColor(ColorRes.negative, null));

                                        // Set the description color
                                        description.setTextColor(this.getResources().getColor(ColorRes.negative, null));

                                        // Set the text color for the shortTitle
                                        shortTitle.setTextColor(this.getResources().getColor(ColorRes.negative, null));
                                    } else {
                                        // Set the appropriate progress bar background
                                        progress.setProgressDrawable(ResourcesCompat.getDrawable(this.getResources(), BackgroundDrawables.progressNeutral, null));

                                        // Set the percentage title color
                                        percentView.setTextColor(this.getResources().getColor(ColorRes.neutral, null));

                                        // Set the description color
                                        description.setTextColor(this.getResources().getColor(ColorRes.neutral, null));
                                    }
                                }
                                break;

                            // Predictive rows differ only by whether the viewer picked them, using
                            // the selected or the plain predictive drawable and color.
                            case PREDICTIVE:
                                if (outcomeResult.isSelected()) {
                                    // Set the appropriate progress bar background
                                    progress.setProgressDrawable(ResourcesCompat.getDrawable(this.getResources(), BackgroundDrawables.progressPredictiveSelected, null));

                                    // Set the percentage title color
                                    percentView.setTextColor(this.getResources().getColor(ColorRes.predictiveSelected, null));

                                    // Set the text color for the shortTitle
                                    shortTitle.setTextColor(this.getResources().getColor(ColorRes.predictiveSelected, null));

                                    // Set the description color
                                    description.setTextColor(this.getResources().getColor(ColorRes.predictiveSelected, null));
                                } else {
                                    // Set the appropriate progress bar background
                                    progress.setProgressDrawable(ResourcesCompat.getDrawable(this.getResources(), BackgroundDrawables.progressPredictive, null));

                                    // Set the percentage title color
                                    percentView.setTextColor(this.getResources().getColor(ColorRes.predictive, null));

                                    // Set the text color for the shortTitle
                                    shortTitle.setTextColor(this.getResources().getColor(ColorRes.predictive, null));

                                    // Set the description color
                                    description.setTextColor(this.getResources().getColor(ColorRes.predictive, null));
                                }
                                break;

                            case RATING:
                                // Rating rows use positive styling for the picked outcome and
                                // neutral styling for all others.
                                if (outcomeResult.isSelected()) {
                                    // Set the appropriate progress bar background
                                    progress.setProgressDrawable(ResourcesCompat.getDrawable(this.getResources(), BackgroundDrawables.progressPositive, null));
                                    // Set the text colors
                                    percentView.setTextColor(this.getResources().getColor(ColorRes.positive, null));
                                    shortTitle.setTextColor(this.getResources().getColor(ColorRes.positive, null));
                                    description.setTextColor(this.getResources().getColor(ColorRes.positive, null));
                                } else {
                                    // Set the appropriate progress bar background
                                    progress.setProgressDrawable(ResourcesCompat.getDrawable(this.getResources(), BackgroundDrawables.progressNeutral, null));
                                    // Set the text colors
                                    percentView.setTextColor(this.getResources().getColor(ColorRes.neutral, null));
                                    shortTitle.setTextColor(this.getResources().getColor(ColorRes.neutral, null));
                                    description.setTextColor(this.getResources().getColor(ColorRes.neutral, null));
                                }
                                break;
                        }
                    }

                    // Hide remaining containers
                    if (resultContainers.size() > 0) {
                        // Hides the containers that received no entry, so rows left from an
                        // earlier result with more entries do not linger.
                        for (int selectedContainerId : resultContainers) {
                            View container = this.rootView.findViewById(selectedContainerId);
                            MessageDisplay.gone(container);
                        }
                    }
                } else {
                    Logger.log(this.getLogTag(), "onReceiveResult: list is empty");
                }

                // Hide choices
                this.setOutcomeVisibility(false);

                // At the of the timer, close the panel
                this.cancelPendingCallbacks();
                // After this, the only pending timer is the 10-second close; any countdown started
                // by showPanel is cancelled first.
                this.handler.postDelayed(this.closeRunnable, 10000L);

            } else {
                // A result broadcast can arrive before PlayStore holds a result for this bet, in
                // which case the panel stays as it is.
                Logger.log(this.getLogTag(), "onReceiveResult: no summary model for opened bet: " + betModel.getMarketKey());
            }
        }
    }

    /**
     * Called to set the button state
     */
    public final void setButtonState(int viewId, JoystickButtonState state) {
        // Arrow image and background are chosen independently: NOT_ACCESSIBLE selects the disabled
        // arrow, SELECTED selects the selected background, and DEFAULT uses the normal arrow and
        // background. NOT_ACCESSIBLE on joystickLeft, for example, gives arrowLeftDisabled on
        // joystickLeftBackground. Any other id, including the center, and a missing view are left
        // unchanged.
        if (!this.isAdded()) {
            return;
        }

        ImageView view = this.rootView.findViewById(viewId);
        if (view != null) {
            if (viewId == ViewIds.joystickLeft) {
                view.setImageDrawable(ResourcesCompat.getDrawable(
                        this.getResources(),
                        state == JoystickButtonState.NOT_ACCESSIBLE ? BackgroundDrawables.arrowLeftDisabled : BackgroundDrawables.arrowLeft, null
                ));

                view.setBackground(ResourcesCompat.getDrawable(
                        this.getResources(),
                        state == JoystickButtonState.SELECTED ? BackgroundDrawables.joystickLeftSelectedBackground : BackgroundDrawables.joystickLeftBackground, null
                ));
            } else if (viewId == ViewIds.joystickRight) {
                view.setImageDrawable(ResourcesCompat.getDrawable(
                        this.getResources(),
                        state == JoystickButtonState.NOT_ACCESSIBLE ? BackgroundDrawables.arrowRightDisabled : BackgroundDrawables.arrowRight, null
                ));

                view.setBackground(ResourcesCompat.getDrawable(
                        this.getResources(),
                        state == JoystickButtonState.SELECTED ? BackgroundDrawables.joystickRightSelectedBackground : BackgroundDrawables.joystickRightBackground, null
                ));
            } else if (viewId == ViewIds.joystickUp) {
                view.setImageDrawable(ResourcesCompat.getDrawable(
                        this.getResources(),
                        state == JoystickButtonState.NOT_ACCESSIBLE ? BackgroundDrawables.arrowUpDisabled : BackgroundDrawables.arrowUp, null
                ));

                view.setBackground(ResourcesCompat.getDrawable(
                        this.getResources(),
                        state == JoystickButtonState.SELECTED ? BackgroundDrawables.joystickUpSelectedBackground : BackgroundDrawables.joystickUpBackground, null
                ));
            } else if (viewId == ViewIds.joystickDown) {
                view.setImageDrawable(ResourcesCompat.getDrawable(
                        this.getResources(),
                        state == JoystickButtonState.NOT_ACCESSIBLE ? BackgroundDrawables.arrowDownDisabled : BackgroundDrawables.arrowDown, null
                ));

                view.setBackground(ResourcesCompat.getDrawable(
                        this.getResources(),
                        state == JoystickButtonState.SELECTED ? BackgroundDrawables.joystickDownSelectedBackground : BackgroundDrawables.joystickDownBackground, null
                ));
            }
        }
    }

    /** Called to refresh the countdown */
    public final void updateCountdown(boolean trigger) {
        // With trigger false the current value is only drawn. With trigger true the value is drawn
        // before the decrement, so the display runs one tick behind. For 3 seconds, showPanel
        // draws 0:03; ticks at 1, 2 and 3 s draw 0:03, 0:02, 0:01 and leave 2, 1, 0; reaching 0
        // posts the close, which runs at 4 s, so 0:00 is never drawn.
        if (!this.isAdded()) {
            return;
        }

        if (this.currentBet == null) {
            return;

        } else if (this.totalSeconds < 0 || this.remainingSeconds < 0) {
            return;
        }

        int minute = this.remainingSeconds / 60;
        int seconds = this.remainingSeconds % 60;

        // Minutes are unpadded and seconds always two digits, with one leading and two trailing
        // spaces: 75 remaining seconds gives " 1:15  ".
        String formattedTime = String.format(" %d:%02d  ", minute, seconds);
        this.countdownText.setText(formattedTime);

        // Schedule the next tick or the close
        if (trigger && this.remainingSeconds > 0) {
            this.remainingSeconds--;
            if (this.remainingSeconds > 0) {
                this.cancelPendingCallbacks();
                this.handler.postDelayed(this.tickRunnable, 1000L);
            } else {
                this.cancelPendingCallbacks();
                this.handler.postDelayed(this.closeRunnable, 1000L);
            }
        }
    }

    /** Handle countdown tick */
    private void onCountdownTick() {
        // Only an attached fragment advances the countdown; a tick that finds it detached
        // reschedules nothing, which ends the chain.
        if (this.isAdded()) {
            this.updateCountdown(true);
        }
    }

    /** Handle countdown timeout */
    private void closeOnTimeout() {
        // Like the tick, the timeout acts only while the fragment is attached.
        if (this.isAdded()) {
            this.closePanel();
        }
    }

    // Key Listener

    @Override
    public void onKeyPressed(int keyCode) {
        // Accepts one pick per shown panel: once selectedOutcome is set, further keys are ignored
        // until showPanel or hidePanel clears it. Keys other than the four D-pad directions leave
        // both targets null and do nothing.
        if (!this.isAdded()) {
            return;
        }

        BetModel betModel = this.currentBet != null ? this.currentBet.getBetModel() : null;

        if (betModel == null) {
            Logger.log(this.getLogTag(), "onKeyPadPressed: no betModel");
            return;
        } else if (this.selectedOutcome != null) {
            Logger.log(this.getLogTag(), "onKeyPadPressed: betOutcomeModel is already present");
            return;
        }

        View targetOutcome = null;
        View targetButton = null;

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                targetOutcome = this.rootView.findViewById(ViewIds.outcomeLeft);
                targetButton =  this.rootView.findViewById(ViewIds.joystickLeft);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                targetOutcome = this.rootView.findViewById(ViewIds.outcomeRight);
                targetButton =  this.rootView.findViewById(ViewIds.joystickRight);
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                targetOutcome = this.rootView.findViewById(ViewIds.outcomeUp);
                targetButton =  this.rootView.findViewById(ViewIds.joystickUp);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                targetOutcome = this.rootView.findViewById(ViewIds.outcomeDown);
                targetButton =  this.rootView.findViewById(ViewIds.joystickDown);
                break;
        }

        if (targetOutcome != null) {
            Object tag = targetOutcome.getTag();

            // Only directions bound to an outcome in showPanel carry an OutcomeContent tag;
            // presses on unbound directions are ignored.
            if (tag instanceof OutcomeContent) {
                this.selectedOutcome = (OutcomeContent) tag;
                this.focusableLayout.setBackground(ResourcesCompat.getDrawable(this.getResources(), BackgroundDrawables.panelSelectedBackground, null));

                // Hide the non-targeted outcome views
                for (int oId : this.outcomeViewIds) {
                    View v = this.rootView.findViewById(oId);
                    // Every outcome view except the chosen one is hidden, leaving only the picked
                    // choice on screen; summary and countdown then become invisible rather than
                    // gone, so they keep their space.
                    if (v != null && v.getId() != targetOutcome.getId()) {
                        MessageDisplay.gone(v);
                    }
                }

                // Hide summary and countdown
                MessageDisplay.invisible(this.summaryPanel);
                MessageDisplay.invisible(this.countdownPanel);

                // Disable timers
                this.cancelPendingCallbacks();

                // Set the states for the joysticks
                if (targetButton != null) {
                    // The pressed arrow is styled as selected and every other arrow as not
                    // accessible; the center button is skipped because setButtonState has no
                    // styling for it.
                    this.setButtonState(targetButton.getId(), JoystickButtonState.SELECTED);

                    // disable the others
                    View button;
                    for (int bId : buttonIds) {
                        button = this.rootView.findViewById(bId);
                        if (button != targetButton) {
                            if (bId != ViewIds.joystickCenter) {
                                this.setButtonState(button.getId(), JoystickButtonState.NOT_ACCESSIBLE);
                            }
                        }
                    }
                }

                // Timers were cancelled above, so no auto-close is pending until showPlayResult
                // posts one or a matching failure closes the panel. The elapsed time is
                // (totalSeconds - remainingSeconds) * 1000L, computed as a long because of the L
                // literal: 30 total and 18 remaining gives 12000 ms, and bets without a countdown
                // send 0.
                PlayStore.getInstance().placePlay(
                        this.getContext(),
                        new PlaceRequest(
                                betModel,
                                this.selectedOutcome,
                                (this.totalSeconds - this.remainingSeconds) * 1000L
                        ),
                        PlayStore.PlayStorePlaceMode.QuickPlay
                );
            }
        }
    }

    /** Defines the possible styling states for the joystick buttons on the panel */
    public enum JoystickButtonState { DEFAULT, NOT_ACCESSIBLE, SELECTED }

//*********************************************************************************************************************
// endregion
//*********************************************************************************************************************
}
