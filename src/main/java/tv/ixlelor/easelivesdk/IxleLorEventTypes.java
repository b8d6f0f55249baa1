/*
 * Defines the named events exchanged with the SDK, each constant carrying a dotted wire name such
 * as "player.time". The constructor stores that name, the static block indexes every constant by
 * it, `fromName` resolves a received name back to a constant, and `toString` turns a constant into
 * the name to send. The type is restricted to use inside the library.
 */
package tv.ixlelor.easelivesdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public enum IxleLorEventTypes {
    STAGE_CLICKED("stage.clicked"),
    STAGE_SWIPED("stage.swipe"),
    STAGE_TOUCH_START("stage.touchstart"),
    STAGE_TOUCH_MOVE("stage.touchmove"),
    STAGE_TOUCH_END("stage.touchend"),
    STAGE_TOUCH_CANCEL("stage.touchcancel"),

    PLAYER_METADATA("player.metadata"),
    PLAYER_TIME("player.time"),
    PLAYER_SPEED("player.speed"),
    PLAYER_STATE("player.state"),
    PLAYER_TRACKS("player.tracks"),
    PLAYER_VOLUME("player.volume"),
    PLAYER_MUTE("player.mute"),
    PLAYER_VIDEO_SCALE("player.videoscale"),

    BRIDGE_READY("bridge.ready"),
    APP_LOADING("app.loading"),
    APP_READY("app.ready"),
    APP_ERROR("app.error"),
    APP_STATUS("app.status"),
    APP_KEEPALIVE("app.keepalive"),
    APP_DEVICEINFO("app.deviceinfo"),
    APP_DEEPLINK("app.deeplink"),
    APP_LANGUAGE("app.language"),
    APP_CONFIG("app.config"),
    APP_KEY_EVENT("app.keyevent"),
    APP_FOCUS("app.focus"),
    APP_UNFOCUS("app.unfocus"),
    APP_HAPTICS("app.haptics"),
    ;

    private final String event;

    /**
     * Filled once in the static block, which runs after every constant has been constructed, so
     * each `event` field is already set; if two constants shared a name, the one iterated later
     * would replace the earlier entry.
     */
    private static final Map<String, IxleLorEventTypes> eventNameToEnumMap = new HashMap<>();
    static {
        // Map each event name to its enum value.
        for (IxleLorEventTypes event : EnumSet.allOf(IxleLorEventTypes.class)) {
            eventNameToEnumMap.put(event.event, event);
        }
    }

    IxleLorEventTypes(@NonNull final String event) {
        this.event = event;
    }

    /**
     * Builds a fresh array on each call, so callers may modify it without affecting others. The
     * constants are listed by hand rather than taken from `values()`, so a newly added constant is
     * missing here until it is listed.
     */
    @NonNull
    public static IxleLorEventTypes[] getAll() {
        return new IxleLorEventTypes[] {
                IxleLorEventTypes.STAGE_CLICKED,
                IxleLorEventTypes.STAGE_SWIPED,
                IxleLorEventTypes.STAGE_TOUCH_START,
                IxleLorEventTypes.STAGE_TOUCH_MOVE,
                IxleLorEventTypes.STAGE_TOUCH_END,
                IxleLorEventTypes.STAGE_TOUCH_CANCEL,
                IxleLorEventTypes.PLAYER_METADATA,
                IxleLorEventTypes.PLAYER_TIME,
                IxleLorEventTypes.PLAYER_SPEED,
                IxleLorEventTypes.PLAYER_STATE,
                IxleLorEventTypes.PLAYER_TRACKS,
                IxleLorEventTypes.PLAYER_VOLUME,
                IxleLorEventTypes.PLAYER_MUTE,
                IxleLorEventTypes.PLAYER_VIDEO_SCALE,
                IxleLorEventTypes.BRIDGE_READY,
                IxleLorEventTypes.APP_LOADING,
                IxleLorEventTypes.APP_READY,
                IxleLorEventTypes.APP_ERROR,
                IxleLorEventTypes.APP_STATUS,
                IxleLorEventTypes.APP_KEEPALIVE,
                IxleLorEventTypes.APP_DEVICEINFO,
                IxleLorEventTypes.APP_DEEPLINK,
                IxleLorEventTypes.APP_LANGUAGE,
                IxleLorEventTypes.APP_CONFIG,
                IxleLorEventTypes.APP_KEY_EVENT,
                IxleLorEventTypes.APP_FOCUS,
                IxleLorEventTypes.APP_UNFOCUS,
                IxleLorEventTypes.APP_HAPTICS,
        };
    }

    /**
     * Exact, case-sensitive lookup that returns null for unknown names; for example "player.time"
     * gives PLAYER_TIME, while "Player.Time" or "player.position" give null.
     */
    @Nullable
    public static IxleLorEventTypes fromName(@NonNull String eventName) {
        return eventNameToEnumMap.get(eventName);
    }

    /**
     * Returns the wire name rather than the constant name, so STAGE_SWIPED prints as "stage.swipe"
     * while `name()` still gives "STAGE_SWIPED"; `fromName(x.toString())` returns `x` for every
     * constant.
     */
    @NonNull
    @Override
    public String toString() {
        return this.event;
    }
}
