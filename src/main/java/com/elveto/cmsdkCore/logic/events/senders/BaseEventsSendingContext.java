/*
 * Holds the mode, the limit and an optional checkpoint for one event-sending pass. Mode's
 * predicates group the six modes, and toContinueMode maps each starting mode to its "Continue"
 * counterpart for follow-up passes.
 */
package com.elveto.cmsdkCore.logic.events.senders;

public class BaseEventsSendingContext {

    public enum Mode {
        CheckEvents,
        ContinueCheckEvents,
        FlushAllEvents,
        ContinueFlushAllEvents,
        FlushAllEventsIfNoServerFailure,
        ContinueFlushAllEventsIfNoServerFailure,
        ;

        /**
         * True only for the three Continue variants.
         */
        public static boolean isContinueMode(Mode mode) {
            return mode == ContinueCheckEvents
                    || mode == ContinueFlushAllEvents
                    || mode == ContinueFlushAllEventsIfNoServerFailure;
        }

        /**
         * The two IfNoServerFailure modes count as flush-all too, so this returns true for four of
         * the six modes.
         */
        public static boolean isFlushAllMode(Mode mode) {
            return mode == FlushAllEvents
                    || mode == ContinueFlushAllEvents
                    || mode == FlushAllEventsIfNoServerFailure
                    || mode == ContinueFlushAllEventsIfNoServerFailure;
        }

        public static boolean isFlushAllIfNoServerFailureMode(Mode mode) {
            return mode == FlushAllEventsIfNoServerFailure
                    || mode == ContinueFlushAllEventsIfNoServerFailure;
        }
    }

    public Mode mode;
    public long limit;
    /**
     * Stays -1 unless the three-argument constructor sets it.
     */
    public long checkpoint = -1;

    /**
     * For example, FlushAllEvents maps to ContinueFlushAllEvents. Modes that are already Continue
     * modes come back unchanged, and the `mode` field itself is never modified.
     */
    public Mode toContinueMode() {
        Mode res = mode;
        if (mode == Mode.CheckEvents) {
            res = Mode.ContinueCheckEvents;
        } else if (mode == Mode.FlushAllEvents) {
            res = Mode.ContinueFlushAllEvents;
        } else if (mode == Mode.FlushAllEventsIfNoServerFailure) {
            res = Mode.ContinueFlushAllEventsIfNoServerFailure;
        }
        return res;
    }

    public BaseEventsSendingContext(Mode mode, long limit) {
        this.mode = mode;
        this.limit = limit;
    }

    public BaseEventsSendingContext(Mode mode, long checkpoint, long limit) {
        this.mode = mode;
        this.checkpoint = checkpoint;
        this.limit = limit;
    }
}
