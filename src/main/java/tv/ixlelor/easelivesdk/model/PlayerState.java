/*
 * Names the five player states, each with a lowercase wire name such as "paused". A map built at
 * class initialization lets `fromName` resolve a received name, and `toString` returns the name to
 * send.
 */
package tv.ixlelor.easelivesdk.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("WeakerAccess")
public enum PlayerState {
    PLAYING("playing"),
    PAUSED("paused"),
    STOPPED("stopped"),
    SEEKING("seeking"),
    BUFFERING("buffering");

    private final String state;

    private static final Map<String, PlayerState> stateNameToEnumMap = new HashMap<>();
    static {
        // Map each state name to its enum value.
        for (PlayerState playerState : EnumSet.allOf(PlayerState.class)) {
            stateNameToEnumMap.put(playerState.state, playerState);
        }
    }

    PlayerState(@NonNull final String state) {
        this.state = state;
    }

    @NonNull
    public static PlayerState[] getAll() {
        return new PlayerState[] {
                PlayerState.PLAYING,
                PlayerState.PAUSED,
                PlayerState.STOPPED,
                PlayerState.SEEKING,
                PlayerState.BUFFERING,
        };
    }

    /**
     * Exact, case-sensitive lookup: "buffering" gives BUFFERING, while "Buffering" or "ended" give
     * null.
     */
    @Nullable
    public static PlayerState fromName(@NonNull String stateName) {
        return stateNameToEnumMap.get(stateName);
    }

    @NonNull
    @Override
    public String toString() {
        return this.state;
    }
}
