/*
 * Holds four analytics hierarchy levels as non-null strings and can be passed between Android
 * components as a Parcelable. Empty strings mark unused levels. addToBundle writes each non-empty
 * level under keys hierarchy1 to hierarchy4. It also always adds a screenName that buildScreenName
 * makes by joining the non-empty levels with underscores. The fields are final, and equality and
 * hashing use all four levels.
 */
package es.zenvivex.laligatvott.common.telemetry;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AnalyticsHierarchy implements Parcelable {
    /**
     * Android uses this creator to rebuild instances from the strings that writeToParcel writes.
     */
    public static final Parcelable.Creator CREATOR = new ParcelCreator();
    public final String level1;
    public final String level2;
    public final String level3;
    public final String level4;

    public AnalyticsHierarchy() {
        // Mask 15 sets all four bits, so every level becomes an empty string and the nulls never
        // reach the null checks.
        this(null, null, null, null, 15, null);
    }

    // Each set bit of the mask replaces the matching level with an empty string.
    public AnalyticsHierarchy(String level1, String level2, String level3, String level4, int mask, DefaultConstructorMarker marker) {
        // Example: mask 5 sets bits 1 and 4, so level1 and level3 become empty and level2 and
        // level4 are kept; the marker argument is ignored.
        this((mask & 1) != 0 ? "" : level1, (mask & 2) != 0 ? "" : level2, (mask & 4) != 0 ? "" : level3, (mask & 8) != 0 ? "" : level4);
    }

    public AnalyticsHierarchy(String level1, String level2, String level3, String level4) {
        // A null level throws NullPointerException here, so unused levels must be passed as empty
        // strings.
        Objects.requireNonNull(level1, "level1");
        Objects.requireNonNull(level2, "level2");
        Objects.requireNonNull(level3, "level3");
        Objects.requireNonNull(level4, "level4");

        this.level1 = level1;
        this.level2 = level2;
        this.level3 = level3;
        this.level4 = level4;
    }

    public final Bundle addToBundle(Bundle bundle) {
        Objects.requireNonNull(bundle, "bundle");
        // An empty level adds no key, and any value the caller's bundle already held under that
        // key stays in place.
        if (this.level1.length() > 0) {
            bundle.putString("hierarchy1", this.level1);
        }
        if (this.level2.length() > 0) {
            bundle.putString("hierarchy2", this.level2);
        }
        if (this.level3.length() > 0) {
            bundle.putString("hierarchy3", this.level3);
        }
        if (this.level4.length() > 0) {
            bundle.putString("hierarchy4", this.level4);
        }
        // Put even when every level is empty, in which case the value is an empty string.
        bundle.putString("screenName", buildScreenName());
        return bundle;
    }

    public final String buildScreenName() {
        StringBuilder stringBuilder = new StringBuilder();
        // Example: levels "home", "", "live", "" give "home_live"; if level1 is empty and level2
        // is "a", the result is "_a".
        if (this.level1.length() > 0) {
            stringBuilder.append(this.level1);
        }
        if (this.level2.length() > 0) {
            stringBuilder.append("_" + this.level2);
        }
        if (this.level3.length() > 0) {
            stringBuilder.append("_" + this.level3);
        }
        if (this.level4.length() > 0) {
            stringBuilder.append("_" + this.level4);
        }
        String screenName = stringBuilder.toString();
        Objects.requireNonNull(screenName, "hierarchyString.toString()");
        return screenName;
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof AnalyticsHierarchy) {
                AnalyticsHierarchy analyticsHierarchy = (AnalyticsHierarchy) obj;
                // Levels are compared by content, so two separately built instances with equal
                // strings are equal.
                if (Objects.equals(this.level1, analyticsHierarchy.level1) && Objects.equals(this.level2, analyticsHierarchy.level2) && Objects.equals(this.level3, analyticsHierarchy.level3) && Objects.equals(this.level4, analyticsHierarchy.level4)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }


    public int hashCode() {
        String value = this.level1;

        int i = 0;
        // Folds the levels with multiplier 31 as ((h1*31+h2)*31+h3)*31+h4, which keeps equal
        // instances at equal hashes.
        int hashCode = (value != null ? value.hashCode() : 0) * 31;
        value = this.level2;
        hashCode = (hashCode + (value != null ? value.hashCode() : 0)) * 31;
        value = this.level3;
        hashCode = (hashCode + (value != null ? value.hashCode() : 0)) * 31;
        String lastValue = this.level4;
        if (lastValue != null) {
            i = lastValue.hashCode();
        }
        return hashCode + i;
    }

    public String toString() {
        return "AnalyticsHierarchy(level1=" + this.level1 + ", level2=" + this.level2 + ", level3=" + this.level3 + ", level4=" + this.level4 + ")";
    }

    /**
     * The flags argument is unused, and the write order must match the read order in
     * createFromParcel.
     */
    public void writeToParcel(Parcel parcel, int i) {
        Objects.requireNonNull(parcel, "parcel");
        parcel.writeString(this.level1);
        parcel.writeString(this.level2);
        parcel.writeString(this.level3);
        parcel.writeString(this.level4);
    }

    public static final class ParcelCreator implements Parcelable.Creator {
        public final AnalyticsHierarchy createFromParcel(Parcel in) {
            Objects.requireNonNull(in, "in");
            // Reads the four strings in the order writeToParcel wrote them, and the constructor
            // checks each one again.
            return new AnalyticsHierarchy(in.readString(), in.readString(), in.readString(), in.readString());
        }

        public final AnalyticsHierarchy[] newArray(int size) {
            // Every slot starts as null and is filled by the caller.
            return new AnalyticsHierarchy[size];
        }
    }
}
