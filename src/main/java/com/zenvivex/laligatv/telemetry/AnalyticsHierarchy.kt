/*
 * Holds up to six analytics hierarchy labels and turns them into event parameters: either a Bundle
 * with only the non-empty first four levels, or a string map with all six levels. Both outputs
 * also carry screenName, which is built from levels 1 to 4 each time it is read rather than
 * stored. The class is Parcelable, and writeToParcel and HierarchyCreator depend on the same
 * level1-to-level6 order.
 */
package com.zenvivex.laligatv.telemetry

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

class AnalyticsHierarchy(
    val level1: String = "",
    val level2: String = "",
    val level3: String = "",
    val level4: String = "",
    val level5: String = "",
    val level6: String = ""
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Levels 5 and 6 are never written here and empty levels are left out, but screenName is
     * always added, even when it is an empty string.
     */
    fun addToBundle(bundle: Bundle): Bundle {
        if (level1.isNotEmpty()) bundle.putString("hierarchy1", level1)
        if (level2.isNotEmpty()) bundle.putString("hierarchy2", level2)
        if (level3.isNotEmpty()) bundle.putString("hierarchy3", level3)
        if (level4.isNotEmpty()) bundle.putString("hierarchy4", level4)
        bundle.putString("screenName", screenName)
        return bundle
    }


    /**
     * Unlike addToBundle, every level is written, with empty ones stored as empty strings, under
     * keys prefixed "content.".
     */
    fun addToMap(hashMap: MutableMap<String, String>): MutableMap<String, String> {
        hashMap.put("content.hierarchy1", level1)
        hashMap.put("content.hierarchy2", level2)
        hashMap.put("content.hierarchy3", level3)
        hashMap.put("content.hierarchy4", level4)
        hashMap.put("content.hierarchy5", level5)
        hashMap.put("content.hierarchy6", level6)
        hashMap.put("content.screenName", screenName)
        return hashMap
    }


    /**
     * Joins the non-empty levels 1 to 4 and puts "_" before each one after level1. For levels
     * "home", "", "live" the result is "home_live". An empty level1 with level2 "news" gives
     * "_news".
     */
    val screenName: String get() {
        val s = StringBuilder()
        if (level1.isNotEmpty()) s.append(level1)
        if (level2.isNotEmpty()) s.append("_$level2")
        if (level3.isNotEmpty()) s.append("_$level3")
        if (level4.isNotEmpty()) s.append("_$level4")
        return s.toString()
    }

    /**
     * Compares all six levels, the same fields hashCode combines. screenName needs no check
     * because it comes from these fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AnalyticsHierarchy) return false

        if (level1 != other.level1) return false
        if (level2 != other.level2) return false
        if (level3 != other.level3) return false
        if (level4 != other.level4) return false
        if (level5 != other.level5) return false
        if (level6 != other.level6) return false

        return true
    }


    override fun hashCode(): Int {
        var result = level1.hashCode()
        result = 31 * result + level2.hashCode()
        result = 31 * result + level3.hashCode()
        result = 31 * result + level4.hashCode()
        result = 31 * result + level5.hashCode()
        result = 31 * result + level6.hashCode()
        return result
    }

    override fun toString(): String {
        return "AnalyticsHierarchy(level1=$level1, level2=$level2, level3=$level3, level4=$level4, level5=$level5, level6=$level6)"
    }

    /**
     * The write order here must match the read order in createFromParcel, or levels would be
     * restored into the wrong positions.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(level1)
        dest.writeString(level2)
        dest.writeString(level3)
        dest.writeString(level4)
        dest.writeString(level5)
        dest.writeString(level6)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AnalyticsHierarchy> = HierarchyCreator()
    }

    class HierarchyCreator : Parcelable.Creator<AnalyticsHierarchy> {
        /**
         * Reads the six strings in the order they were written. The non-null assertion throws if
         * the parcel holds a null string.
         */
        override fun createFromParcel(source: Parcel): AnalyticsHierarchy {
            return AnalyticsHierarchy(
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!
            )
        }

        override fun newArray(size: Int): Array<AnalyticsHierarchy?> {
            return arrayOfNulls(size)
        }


    }
}
