/*
 * Bottom tab layout from JSON: an ordered tab list, the tab shown first, and title colors as hex
 * strings.
 */
package app.boot

import com.google.gson.annotations.SerializedName

data class TabConfig(
    @SerializedName("tab_detail_list")
    val tabList:List<TabSetting> = listOf(TabSetting("home_page"), TabSetting("push_page"), TabSetting("money_page"), TabSetting("profile_page")),
    @SerializedName("tab_show")
    val tabShow: String = "home_page",
    @SerializedName("title_color_selected")
    val titleColorSelected: String = "#E64949",
    @SerializedName("title_color_unselected")
    val titleColorUnselected: String = "#80EAEAEA",
)
