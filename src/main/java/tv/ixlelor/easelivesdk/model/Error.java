/*
 * Describes an SDK error with three coded integers (level in the 100s, component in the 200s, time
 * of failure in the 300s), a description, an optional cause, and an optional numeric code with
 * details. The constructors go through final setters that reject codes outside each group, and the
 * name getters turn the codes back into the words used by `toString`. Parceling carries every
 * field except `cause`, and the `Parcel` constructor assigns fields directly without validation.
 */
package tv.ixlelor.easelivesdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class Error implements Parcelable {
    /**
     * Each group uses its own hundred, so swapped constructor arguments are caught: new
     * Error(BRIDGE, FATAL, ...) throws because 200 is not a level.
     */
    public static final int FATAL = 100;
    public static final int WARNING = 101;

    public static final int BRIDGE = 200;
    public static final int IXLELOR = 201;
    public static final int PLAYER = 202;
    public static final int BRIDGE_PLUGIN = 203;
    public static final int PLAYER_PLUGIN = 204;
    public static final int VIEW_PLUGIN = 205;
    public static final int VIEW = 206;

    public static final int ON_CREATE = 300;
    public static final int ON_RUNTIME = 301;

    public static final Creator<Error> CREATOR = new Creator<Error>() {
        @Override
        public Error createFromParcel(Parcel in) {
            return new Error(in);
        }

        @Override
        public Error[] newArray(int size) {
            return new Error[size];
        }
    };

    public int level;
    public int component;
    public int when;
    public String description;
    /**
     * Not written to the parcel, so it is null after a round trip.
     */
    public Throwable cause;
    /**
     * `code` and `details` are left at 0 and null by both validating constructors and are set only
     * through their setters.
     */
    public int code;
    public String details;

    /**
     * The setters run in the order level, component, when, and the first invalid value throws
     * IllegalArgumentException. Because the setters are final, a subclass cannot override these
     * constructor calls.
     */
    public Error(int level, int component, int when, String description) {
        setLevel(level);
        setComponent(component);
        setWhen(when);
        setDescription(description);
    }

    public Error(int level, int component, int when, String description, Throwable cause) {
        this(level, component, when, description);
        this.cause = cause;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is level, component, when, description, code, details, and `Error(Parcel)` must
     * read in exactly that order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(level);
        dest.writeInt(component);
        dest.writeInt(when);
        dest.writeString(description);
        dest.writeInt(code);
        dest.writeString(details);
    }

    /**
     * Bypasses the setters, so a code read from a parcel is not checked; `cause` stays null.
     */
    public Error(Parcel in) {
        level = in.readInt();
        component = in.readInt();
        when = in.readInt();
        description = in.readString();
        code = in.readInt();
        details = in.readString();
    }

    public int getLevel() {
        return level;
    }

    /**
     * Returns null for a level outside the two constants, which can happen after parceling or a
     * direct write to the public field; `toString` then prints "null".
     */
    public String getLevelName() {
        switch (level) {
            case FATAL:
                return "fatal";
            case WARNING:
                return "warning";
            default:
                return null;
        }
    }

    public final void setLevel(int level) {
        if (level == FATAL || level == WARNING) {
            this.level = level;
        } else {
            throw new IllegalArgumentException("Invalid level number: " + level);
        }
    }

    public String getComponentName() {
        switch (component) {
            case BRIDGE:
                return "Bridge";
            case IXLELOR:
                return "IxleLor";
            case PLAYER:
                return "Player";
            case BRIDGE_PLUGIN:
                return "BridgePlugin";
            case PLAYER_PLUGIN:
                return "PlayerPlugin";
            case VIEW_PLUGIN:
                return "ViewPlugin";
            case VIEW:
                return "View";
            default:
                return null;
        }
    }

    public final void setComponent(int component) {
        if (component == BRIDGE ||
                component == IXLELOR ||
                component == PLAYER ||
                component == BRIDGE_PLUGIN ||
                component == PLAYER_PLUGIN ||
                component == VIEW_PLUGIN ||
                component == VIEW) {
            this.component = component;
        } else {
            throw new IllegalArgumentException("Invalid component number: " + component);
        }
    }

    public final String getWhenName() {
        switch (when) {
            case ON_CREATE:
                return "onCreate";
            case ON_RUNTIME:
                return "runtime";
            default:
                return null;
        }
    }

    public final void setWhen(int when) {
        if (when == ON_CREATE || when == ON_RUNTIME) {
            this.when = when;
        } else {
            throw new IllegalArgumentException("Invalid when number: " + when);
        }
    }

    public String getDescription() {
        return description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    @NonNull
    @Override
    public String toString() {
        return "{" +
                "\"level\":\"" + getLevelName() + "\"," +
                "\"component\":\"" + getComponentName() + "\"," +
                "\"when\":" + "\"" + getWhenName() + "\"," +
                "\"description\":" + "\"" + getDescription() + "\"" +
                "}";
    }
}
