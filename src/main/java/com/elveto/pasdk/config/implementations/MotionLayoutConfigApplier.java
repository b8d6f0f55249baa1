/*
 * Configures a MotionLayout panel and reports its open or closed state. An apply call creates a
 * main-looper handler, then loads a scene: in landscape one picked by config type, in portrait a
 * fixed playback scene. If the layout is not yet attached, it retries every 200 ms.
 * applyToMotionLayout selects the main transition and installs a listener that records drag
 * direction and transition kind, then sends open or closed actions. isOnMainEnd, isOnQuickPlayEnd
 * and onLayoutChanged read or drive the same layout through viewGroupRef. The handler is created
 * only by the apply methods, so they must run before any delayed configure or TV follow-up is
 * posted.
 */
package com.elveto.pasdk.config.implementations;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.elveto.pasdk.ViewIds;
import com.elveto.pasdk.LayoutResources;
import com.elveto.pasdk.config.base.LayoutConfigApplier;
import com.elveto.pasdk.stores.ConfigStore;
import com.elveto.pasdk.util.DeviceUtils;
import com.elveto.pasdk.util.Logger;
import com.elveto.pasdk.views.MessageDisplay;

import java.lang.ref.Reference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds a handler, the scene table and listener-derived state, all shared between the apply path
 * and the later state queries.
 */
public class MotionLayoutConfigApplier extends BasePanelConfigApplier {
    /**
     * State ids used to jump to, transition to and compare against. These are not transition ids,
     * despite the TRANSITION_ prefix.
     */
    public static final int TRANSITION_MAIN_END = ViewIds.mainEnd;
    public static final int TRANSITION_MAIN_START = ViewIds.mainStart;
    public static final int TRANSITION_QUICK_PLAY_END = ViewIds.quickPlayEnd;
    private static final String T = "MtLCA";
    public Handler handler;
    /**
     * Maps only the six overlay and squeeze config types to scene resources. configureLandscape
     * leaves the current scene in place for any type missing here.
     */
    public final Map<LayoutConfigApplier.LayoutConfigType, Integer> layoutIdsByType = new HashMap<>();
    /**
     * Written only by the listener's onTransitionChange, from the sign of the change between
     * successive progress values. It stays UNKNOWN until two changes have been seen.
     */
    public ProgressDirectionType progressDirection = ProgressDirectionType.UNKNOWN;
    /**
     * Set to true by applyToMotionLayout when the selected transition starts and ends on the same
     * state. Nothing in this class sets it back to false.
     */
    public boolean sameStartAndEndState = false;
    /**
     * Kind of the last completed transition. It is set only in onTransitionCompleted and gates
     * isOnQuickPlayEnd and the direction override in isOnMainEnd.
     */
    public TransitionType lastTransitionType = TransitionType.UNKNOWN;
    /**
     * Kept so the next applyToMotionLayout can remove it before adding a new one; otherwise every
     * completion would be reported once per apply.
     */
    public MotionLayout.TransitionListener transitionListener;
    /**
     * The single outstanding delayed configure. It is kept as a field so removeCallbacks can match
     * the exact Runnable instance that was posted.
     */
    private Runnable pendingConfigure;

    public enum ProgressDirectionType {
        UNKNOWN,
        TO_END,
        TO_START
    }

    public enum TransitionType {
        UNKNOWN,
        MAIN,
        QUICK_PLAY
    }

    public MotionLayoutConfigApplier(LayoutConfigApplier.LayoutConfigType type) {
        super(type);
        Logger.log(T, "transitionMainStart: " + TRANSITION_MAIN_START);
        Logger.log(T, "transitionMainEnd: " + TRANSITION_MAIN_END);
        Logger.log(T, "transitionQuickPlayEnd: " + TRANSITION_QUICK_PLAY_END);
        this.layoutIdsByType.put(LayoutConfigApplier.LayoutConfigType.LEFT_OVERLAY, Integer.valueOf(LayoutResources.pasdk_panel_motion_overlay_base));
        this.layoutIdsByType.put(LayoutConfigApplier.LayoutConfigType.RIGHT_OVERLAY, Integer.valueOf(LayoutResources.pasdk_panel_motion_overlay_right_base));
        this.layoutIdsByType.put(LayoutConfigApplier.LayoutConfigType.LEFT_SQUEEZE, Integer.valueOf(LayoutResources.pasdk_panel_motion_squeeze_base));
        this.layoutIdsByType.put(LayoutConfigApplier.LayoutConfigType.LEFT_UP_SQUEEZE, Integer.valueOf(LayoutResources.pasdk_panel_motion_squeeze_up_base));
        this.layoutIdsByType.put(LayoutConfigApplier.LayoutConfigType.RIGHT_SQUEEZE, Integer.valueOf(LayoutResources.pasdk_panel_motion_squeeze_right_base));
        this.layoutIdsByType.put(LayoutConfigApplier.LayoutConfigType.RIGHT_UP_SQUEEZE, Integer.valueOf(LayoutResources.pasdk_panel_motion_squeeze_right_up_base));
    }

    @Override
    public void applyLandscape(ViewGroup mainMotionLayout, FragmentManager supportFragmentManager) {
        // A new main-looper handler per apply. A pending delayed configure from an earlier apply
        // is cancelled; other callbacks already posted to an earlier handler still run.
        cancelPendingConfigure();
        this.handler = new Handler(mainMotionLayout.getContext().getMainLooper());
        // The fragment step runs before the attachment check, so it happens even when the
        // MotionLayout part is deferred.
        configureLandscapeFragment(mainMotionLayout, supportFragmentManager);
        if (mainMotionLayout.isAttachedToWindow()) {
            configureLandscape();
        } else {
            delayConfigure(true);
        }
    }

    @Override
    public void applyPortrait(ViewGroup mainMotionLayout, FragmentManager supportFragmentManager) {
        cancelPendingConfigure();
        this.handler = new Handler(mainMotionLayout.getContext().getMainLooper());
        configurePortraitFragment(mainMotionLayout, supportFragmentManager);
        if (mainMotionLayout.isAttachedToWindow()) {
            configurePortrait();
        } else {
            delayConfigure(false);
        }
    }

    /**
     * inLandscape is captured in the Runnable, so a retry keeps the orientation of the apply call
     * that started it.
     */
    public final void delayConfigure(final boolean inLandscape) {
        Logger.log(T, "delayConfigure: inLandscape=" + inLandscape);
        // Polls every 200 ms with no retry limit until the referenced layout is attached. It
        // stops once the referenced layout is gone.
        cancelPendingConfigure();
        // Each call makes a new lambda, and the field always points at the latest one. That is why
        // cancelPendingConfigure can remove it.
        this.pendingConfigure = () -> configureWhenAttached(inLandscape);
        this.handler.postDelayed(this.pendingConfigure, 200);
    }

    /**
     * Safe to call before any handler exists. The field is cleared in every case, so a stale
     * Runnable is never removed twice.
     */
    private void cancelPendingConfigure() {
        if (this.handler != null && this.pendingConfigure != null) {
            this.handler.removeCallbacks(this.pendingConfigure);
        }
        this.pendingConfigure = null;
    }

    /**
     * Runs on the handler after the 200 ms delay. Each pass either stops, schedules exactly one
     * more pass, or configures once.
     */
    private void configureWhenAttached(boolean inLandscape) {
        // Cleared first because this Runnable has already run. A re-delay then stores its own
        // replacement.
        this.pendingConfigure = null;
        ViewGroup mainMotionLayout = this.viewGroupRef != null ? this.viewGroupRef.get() : null;
        if (mainMotionLayout == null) {
            Logger.log(T, "delayConfigure: layout gone, stopping");
        } else if (!mainMotionLayout.isAttachedToWindow()) {
            Logger.log(T, "delayConfigure: not ready, re-delaying");
            delayConfigure(inLandscape);
        } else if (inLandscape) {
            configureLandscape();
        } else {
            configurePortrait();
        }
    }

    /**
     * Does nothing unless the referenced view is an attached MotionLayout. This guard is the
     * reason apply defers when the layout is detached.
     */
    public void configureLandscape() {
        Logger.log(T, "doConfigureInLandscape");
        final ViewGroup mainMotionLayout = this.viewGroupRef != null ? this.viewGroupRef.get() : null;
        if (mainMotionLayout != null && mainMotionLayout.isAttachedToWindow() && (mainMotionLayout instanceof MotionLayout)) {
            final MotionLayout motionLayout = (MotionLayout) mainMotionLayout;
            Integer layoutId = this.layoutIdsByType.get(this.configType);
            if (layoutId != null) {
                // Loading the scene must come before applyToMotionLayout, because setTransition
                // and the start/end state checks there read the newly loaded scene.
                motionLayout.loadLayoutDescription(layoutId.intValue());
            }
            applyToMotionLayout(motionLayout);
            // On TV the panel fragment is disabled right away. The disable is then repeated 750 ms
            // later, but only if the layout is still attached, and it acts on whatever fragment
            // view exists at that time.
            if (DeviceUtils.isTv(motionLayout.getContext())) {
                setPanelFragmentEnabled(BasePanelConfigApplier.LAYOUT_CONTAINER_FRAGMENT_ID, false);
                this.handler.postDelayed(() -> disablePanelFragmentIfAttached(motionLayout), 750);
            }
        }
    }

    /**
     * Portrait ignores configType and always loads the playback scene before the shared transition
     * setup.
     */
    public void configurePortrait() {
        Logger.log(T, "doConfigureInPortrait");
        ViewGroup mainMotionLayout = this.viewGroupRef != null ? this.viewGroupRef.get() : null;
        if (mainMotionLayout != null && mainMotionLayout.isAttachedToWindow() && (mainMotionLayout instanceof MotionLayout)) {
            MotionLayout motionLayout = (MotionLayout) mainMotionLayout;
            motionLayout.loadLayoutDescription(LayoutResources.pasdk_panel_motion_playback_base);
            applyToMotionLayout(motionLayout);
        }
    }

    /**
     * Looks up the fragment through a weak-style reference. It logs and returns without effect
     * when the manager is gone, the fragment is missing, or its view is not a ViewGroup.
     */
    public final void setPanelFragmentEnabled(int id, boolean enabled) {
        FragmentManager fragmentManager = this.fragmentManagerRef != null ? this.fragmentManagerRef.get() : null;
        if (fragmentManager == null) {
            Logger.log(T, "enablePanel no fragmentManager ref!");
            return;
        }
        Fragment panelFragment = fragmentManager.findFragmentById(id);
        if (panelFragment == null) {
            Logger.log(T, "enablePanel no fragment found by id: " + id);
        } else if (!(panelFragment.getView() instanceof ViewGroup)) {
            Logger.log(T, "enablePanel fragment's view is not ViewGroup, found by id: " + id);
        } else {
            MessageDisplay.setViewGroupEnabled((ViewGroup) panelFragment.getView(), enabled);
            Logger.log(T, "enablePanel enabled=" + enabled);
        }
    }

    private void disablePanelFragmentIfAttached(MotionLayout motionLayout) {
        if (motionLayout.isAttachedToWindow()) {
            setPanelFragmentEnabled(BasePanelConfigApplier.LAYOUT_CONTAINER_FRAGMENT_ID, false);
        }
    }

    public void applyToMotionLayout(final MotionLayout motionLayout) {
        // Captured now, so the listener keeps comparing completions against the layout referenced
        // at apply time, even if viewGroupRef is replaced later.
        final Reference<ViewGroup> groupRef = this.viewGroupRef;
        if (this.transitionListener != null) {
            motionLayout.removeTransitionListener(this.transitionListener);
        }
        Logger.log(T, "applyToMotionLayout: currentState check = " + motionLayout.getCurrentState());
        // Selecting the main transition makes getStartState and getEndState, and so the checks
        // below, describe that transition.
        motionLayout.setTransition(ViewIds.mainTransition);
        Logger.log(T, "applyToMotionLayout: startState = " + motionLayout.getStartState());
        Logger.log(T, "applyToMotionLayout: endState = " + motionLayout.getEndState());
        Logger.log(T, "applyToMotionLayout: currentState = " + motionLayout.getCurrentState());
        // When start equals end, a completed state id cannot tell open from closed. The listener
        // and isOnMainEnd then fall back to progressDirection.
        if (motionLayout.getStartState() == motionLayout.getEndState()) {
            Logger.log(T, "applyToMotionLayout: startState/endState check failed");
            this.sameStartAndEndState = true;
        }
        // A layout left resting on the quick-play end is snapped to the main start without
        // animation, so the main transition begins from its own start.
        if (motionLayout.getCurrentState() != motionLayout.getStartState() && motionLayout.getCurrentState() == TRANSITION_QUICK_PLAY_END) {
            Logger.log(T, "applyToMotionLayout: currentState pre jumpToState = " + motionLayout.getCurrentState());
            motionLayout.jumpToState(TRANSITION_MAIN_START);
            Logger.log(T, "applyToMotionLayout: currentState after jumpToState = " + motionLayout.getCurrentState());
        }
        this.transitionListener = new MotionLayout.TransitionListener() {
            // Set per listener on transition start. It keeps its last value if a later start
            // touches neither tracked end state.
            public TransitionType pendingTransitionType = TransitionType.UNKNOWN;
            // The negative sentinel makes the first onTransitionChange after install report
            // UNKNOWN instead of a direction.
            public float lastProgress = -1.0f;

            @Override
            public void onTransitionTrigger(MotionLayout motionLayout2, int i, boolean b, float v) {
            }

            @Override
            public void onTransitionStarted(MotionLayout motionLayout2, int start, int end) {
                Logger.log(MotionLayoutConfigApplier.T, "onTransitionStarted: " + start + " -> " + end);
                // The main-end test comes first, so a transition between the main end and the
                // quick-play end is classified as MAIN.
                if (start == MotionLayoutConfigApplier.TRANSITION_MAIN_END || end == MotionLayoutConfigApplier.TRANSITION_MAIN_END) {
                    this.pendingTransitionType = TransitionType.MAIN;
                } else if (start == MotionLayoutConfigApplier.TRANSITION_QUICK_PLAY_END || end == MotionLayoutConfigApplier.TRANSITION_QUICK_PLAY_END) {
                    this.pendingTransitionType = TransitionType.QUICK_PLAY;
                }
                Logger.log(MotionLayoutConfigApplier.T, "onTransitionStarted: tT = " + this.pendingTransitionType);
            }

            @Override
            public void onTransitionChange(MotionLayout motionLayout2, int start, int end, float v) {
                Logger.log(MotionLayoutConfigApplier.T, "onTransitionChange: " + start + " -> " + end + "; " + v + "; tT = " + this.pendingTransitionType);
                // Example: lastProgress 0.4 and v 0.6 give TO_END, while v 0.3 gives TO_START.
                // Equal values also give TO_START. lastProgress is never reset, so the first
                // change of a new transition compares against the previous transition's last
                // value.
                float f = this.lastProgress;
                if (f >= 0.0f) {
                    MotionLayoutConfigApplier.this.progressDirection = v > f ? ProgressDirectionType.TO_END : ProgressDirectionType.TO_START;
                } else {
                    MotionLayoutConfigApplier.this.progressDirection = ProgressDirectionType.UNKNOWN;
                }
                this.lastProgress = v;
            }

            @Override
            public void onTransitionCompleted(final MotionLayout layout, int currentId) {
                // Completions from any other MotionLayout, or after the captured reference is
                // cleared, are ignored without changing lastTransitionType.
                ViewGroup mainMotionLayout = groupRef != null ? (ViewGroup) groupRef.get() : null;
                if (mainMotionLayout instanceof MotionLayout) {
                    if (mainMotionLayout == layout) {
                        Logger.log(MotionLayoutConfigApplier.T, "onTransitionCompleted: " + layout.getStartState() + "->" + layout.getEndState());
                        Logger.log(MotionLayoutConfigApplier.T, "onTransitionCompleted: currentId: " + currentId);
                        Logger.log(MotionLayoutConfigApplier.T, "onTransitionCompleted: tT = " + this.pendingTransitionType);
                        TransitionType transitionType = this.pendingTransitionType;
                        TransitionType transitionType2 = TransitionType.MAIN;
                        if (transitionType == transitionType2) {
                            MotionLayoutConfigApplier.this.lastTransitionType = transitionType2;
                            // Default rule: the panel counts as opened when the completed state is
                            // the end state of the current transition.
                            boolean panelOpenedByMessage = layout.getEndState() == currentId;
                            // Start and end states coincide, so the drag direction tells whether the panel opened
                            if (MotionLayoutConfigApplier.this.isSameStateWorkaroundActive() && MotionLayoutConfigApplier.this.progressDirection != ProgressDirectionType.UNKNOWN) {
                                Logger.log(MotionLayoutConfigApplier.T, "onTransitionCompleted workAroundSameStartAndEndState: " + MotionLayoutConfigApplier.this.progressDirection);
                                panelOpenedByMessage = MotionLayoutConfigApplier.this.progressDirection == ProgressDirectionType.TO_END;
                            }
                            // Sends the open or closed result as an action with a single boolean
                            // extra, keyed pasdkBundlePanelOpened.
                            MessageDisplay.sendAction(layout.getContext(), "pasdkActionPanelChangeStateOnMotion", Collections.singletonMap("pasdkBundlePanelOpened", Boolean.valueOf(panelOpenedByMessage)));
                            // On TV the panel fragment follows the panel state. Opening also
                            // schedules a second enable 750 ms later, which runs only if the
                            // layout is still attached.
                            if (DeviceUtils.isTv(layout.getContext())) {
                                MotionLayoutConfigApplier.this.setPanelFragmentEnabled(BasePanelConfigApplier.LAYOUT_CONTAINER_FRAGMENT_ID, panelOpenedByMessage);
                                if (panelOpenedByMessage) {
                                    MotionLayoutConfigApplier.this.handler.postDelayed(() -> enablePanelFragmentIfAttached(layout), 750);
                                }
                            }
                        } else if (this.pendingTransitionType == TransitionType.QUICK_PLAY) {
                            MotionLayoutConfigApplier.this.lastTransitionType = TransitionType.QUICK_PLAY;
                            // Quick-play completion uses only the end-state comparison; there is
                            // no same-state direction override.
                            MessageDisplay.sendAction(layout.getContext(), "pasdkActionQuickPlayPanelChangeStateOnMotion", Collections.singletonMap("pasdkBundlePanelOpened", Boolean.valueOf(layout.getEndState() == currentId)));
                        } else {
                            MotionLayoutConfigApplier.this.lastTransitionType = TransitionType.UNKNOWN;
                        }
                    }
                }
            }

            private void enablePanelFragmentIfAttached(MotionLayout layout) {
                if (layout.isAttachedToWindow()) {
                    MotionLayoutConfigApplier.this.setPanelFragmentEnabled(BasePanelConfigApplier.LAYOUT_CONTAINER_FRAGMENT_ID, true);
                }
            }
        };
        // Registered only after the transition is selected and any quick-play snap is done. As a
        // result, the jumpToState above happens before this listener exists.
        motionLayout.addTransitionListener(this.transitionListener);
        this.applied = true;
        // Marks the applier as applied, then asks the ConfigStore singleton to configure the
        // player container for this context.
        ConfigStore.getInstance().postConfigurePlayerContainerFragment(motionLayout.getContext());
    }

    /**
     * Returns false unless an attached MotionLayout is referenced. Example: with the same-state
     * fallback active, lastTransitionType MAIN and progressDirection TO_END, it returns true
     * whatever the current state. Otherwise it returns true only when the current state is the
     * main end state.
     */
    public boolean isOnMainEnd() {
        ViewGroup mainMotionLayout = this.viewGroupRef != null ? this.viewGroupRef.get() : null;
        if (mainMotionLayout == null || !mainMotionLayout.isAttachedToWindow() || !(mainMotionLayout instanceof MotionLayout)) {
            return false;
        }
        MotionLayout motionLayout = (MotionLayout) mainMotionLayout;
        if (!isSameStateWorkaroundActive() || this.lastTransitionType != TransitionType.MAIN || this.progressDirection == ProgressDirectionType.UNKNOWN) {
            return motionLayout.getCurrentState() == TRANSITION_MAIN_END;
        }
        return this.progressDirection == ProgressDirectionType.TO_END;
    }

    /**
     * True only when the flag was set at apply time and the live layout's start and end states are
     * still equal. A scene change that separates them switches the fallback off.
     */
    public boolean isSameStateWorkaroundActive() {
        ViewGroup mainMotionLayout = this.viewGroupRef != null ? this.viewGroupRef.get() : null;
        return mainMotionLayout != null && mainMotionLayout.isAttachedToWindow() && (mainMotionLayout instanceof MotionLayout) && this.sameStartAndEndState && ((MotionLayout) mainMotionLayout).getEndState() == ((MotionLayout) mainMotionLayout).getStartState();
    }

    /**
     * True only when the last completed transition was quick-play and the layout currently rests
     * on the quick-play end state.
     */
    public boolean isOnQuickPlayEnd() {
        ViewGroup mainMotionLayout = this.viewGroupRef != null ? this.viewGroupRef.get() : null;
        boolean z = false;
        if (mainMotionLayout == null || !mainMotionLayout.isAttachedToWindow() || !(mainMotionLayout instanceof MotionLayout)) {
            return false;
        }
        MotionLayout motionLayout = (MotionLayout) mainMotionLayout;
        if (this.lastTransitionType == TransitionType.QUICK_PLAY) {
            Logger.log(T, "isOnEndState: " + motionLayout.getCurrentState() + " vs " + TRANSITION_QUICK_PLAY_END);
            if (motionLayout.getCurrentState() == TRANSITION_QUICK_PLAY_END) {
                z = true;
            }
            return z;
        }
        return false;
    }

    /**
     * disabled is inverted, so true turns MotionLayout touch interaction off. If the view is not
     * an attached MotionLayout, it only logs.
     */
    @Override
    public void onEnabledChanged(boolean disabled) {
        Logger.log(T, "applyPanelDisabled: " + disabled);
        ViewGroup mainMotionLayout = this.viewGroupRef != null ? this.viewGroupRef.get() : null;
        if (mainMotionLayout instanceof MotionLayout) {
            if (mainMotionLayout.isAttachedToWindow()) {
                ((MotionLayout) mainMotionLayout).setInteractionEnabled(!disabled);
                return;
            }
            Logger.log(T, "applyPanelDisabled: " + disabled + " - ViewGroup is not attached to window");
            return;
        }
        Logger.log(T, "applyPanelDisabled: " + disabled + " - ViewGroup is not MotionLayout");
    }

    @Override
    public void onLayoutChanged(boolean opened) {
        Logger.log(T, "applyPanelState: setOpened=" + opened + "; lastTransitionType=" + this.lastTransitionType);
        ViewGroup mainMotionLayout = this.viewGroupRef != null ? this.viewGroupRef.get() : null;
        if (mainMotionLayout != null && mainMotionLayout.isAttachedToWindow() && (mainMotionLayout instanceof MotionLayout)) {
            if (opened) {
                ((MotionLayout) mainMotionLayout).transitionToState(TRANSITION_MAIN_END);
            } else {
                ((MotionLayout) mainMotionLayout).transitionToState(TRANSITION_MAIN_START);
            }
        }
    }

    /**
     * Acts only on TV and only when the layout contains the quick-play horizontal panel view. It
     * then animates to the quick-play end state, or back to the main start state.
     */
    @Override
    public void onTouchChanged(boolean setOpened) {
        ViewGroup mainMotionLayout = this.viewGroupRef != null ? this.viewGroupRef.get() : null;
        if (mainMotionLayout != null && mainMotionLayout.isAttachedToWindow() && (mainMotionLayout instanceof MotionLayout)) {
            Context context = mainMotionLayout.getContext();
            if (((MotionLayout) mainMotionLayout).findViewById(ViewIds.quickPlayHorizontalPanel) != null) {
                if (!DeviceUtils.isTv(context)) {
                    Logger.log(T, "applyQuickPanelState: check - no TV");
                    return;
                }
                Logger.log(T, "applyQuickPanelState: " + setOpened);
                if (setOpened) {
                    ((MotionLayout) mainMotionLayout).transitionToState(TRANSITION_QUICK_PLAY_END);
                } else {
                    ((MotionLayout) mainMotionLayout).transitionToState(TRANSITION_MAIN_START);
                }
            } else {
                Logger.log(T, "applyQuickPanelState: isQPHorizontalPanelIdAvailable = false");
            }
        }
    }

    /**
     * Requires both a name match and a MotionLayout instance, so a matching name on another
     * ViewGroup type is rejected.
     */
    @Override
    public boolean canHandle(String layoutName, ViewGroup mainLayout) {
        return matchesName(layoutName) && (mainLayout instanceof MotionLayout);
    }

    @Override
    public LayoutConfigApplier.ParentLayoutType getParentLayoutType() {
        return LayoutConfigApplier.ParentLayoutType.MOTION_LAYOUT;
    }

    /**
     * Reports true exactly when an attached MotionLayout has interaction disabled. A missing,
     * detached or non-MotionLayout view gives false.
     */
    @Override
    public boolean isFullWidth() {
        ViewGroup mainMotionLayout = this.viewGroupRef != null ? this.viewGroupRef.get() : null;
        if (!(mainMotionLayout instanceof MotionLayout)) {
            Logger.log(T, "isPanelDisabled - ViewGroup is not MotionLayout");
        } else if (!mainMotionLayout.isAttachedToWindow()) {
            Logger.log(T, "isPanelDisabled - ViewGroup is not attached to window");
        } else {
            boolean isPanelDisabled = !((MotionLayout) mainMotionLayout).isInteractionEnabled();
            Logger.log(T, "isPanelDisabled: " + isPanelDisabled);
            return isPanelDisabled;
        }
        return false;
    }
}
