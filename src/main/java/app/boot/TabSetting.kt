/*
 * Holds one tab's name, title, and selected and unselected icon values as read from JSON through
 * Gson, with value equality and hashing over all four fields.
 */
package app.boot

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, which Gson
 * uses; fields missing from the JSON then stay empty strings.
 */
class TabSetting(
    @SerializedName("tab_name")
    val tabName: String = "",
    @SerializedName("tab_title")
    val tabTitle: String = "",
    @SerializedName("tab_icon_selected")
    val tabIconSelected: String = "",
    @SerializedName("tab_icon_unselected")
    val tabIconUnselected: String = "",
) {
    /**
     * Two settings are equal only when all four strings match; the identity check is a shortcut
     * for the same instance.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TabSetting) return false

        if (tabName != other.tabName) return false
        if (tabTitle != other.tabTitle) return false
        if (tabIconSelected != other.tabIconSelected) return false
        if (tabIconUnselected != other.tabIconUnselected) return false

        return true
    }

    /**
     * Combines the four field hashes with the usual multiply-by-31 scheme, in the same fields as
     * equals, so equal settings always hash alike.
     */
    override fun hashCode(): Int {
        var result = tabName.hashCode()
        result = 31 * result + tabTitle.hashCode()
        result = 31 * result + tabIconSelected.hashCode()
        result = 31 * result + tabIconUnselected.hashCode()
        return result
    }

    override fun toString(): String {
        return "NounTabSetting(tabName=$tabName, tabTitle=$tabTitle, tabIconSelected=$tabIconSelected, tabIconUnselected=$tabIconUnselected)"
    }
}
