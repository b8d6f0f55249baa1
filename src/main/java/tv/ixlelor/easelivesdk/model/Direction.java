/*
 * Lists the four directions, each with a lowercase name such as "left". A lookup map built at
 * class initialization lets `fromName` turn a name back into a constant, and `toString` returns
 * the name.
 */
package tv.ixlelor.easelivesdk.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("WeakerAccess")
public enum Direction {
    LEFT("left"),
    RIGHT("right"),
    UP("up"),
    DOWN("down");

    private final String direction;

    private static final Map<String, Direction> directionNameToEnumMap = new HashMap<>();
    static {
        // Map each direction name to its enum value.
        for (Direction direction : EnumSet.allOf(Direction.class)) {
            directionNameToEnumMap.put(direction.direction, direction);
        }
    }

    Direction(@NonNull final String direction) {
        this.direction = direction;
    }

    @NonNull
    public static Direction[] getAll() {
        return new Direction[] {
                Direction.LEFT,
                Direction.RIGHT,
                Direction.UP,
                Direction.DOWN,
        };
    }

    /**
     * Returns null for anything other than the four exact lowercase names, for example "Left" or
     * "north".
     */
    @Nullable
    public static Direction fromName(@NonNull String directionName) {
        return directionNameToEnumMap.get(directionName);
    }

    @NonNull
    @Override
    public String toString() {
        return this.direction;
    }
}
