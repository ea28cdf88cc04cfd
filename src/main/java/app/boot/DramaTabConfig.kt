/*
 * Gson-mapped drama tab settings: an enable flag, an entry name and a position, which default to
 * disabled, "其他" and -1 when unset. toString prints them under the DramaTabFragmentConfig label.
 */
package app.boot

import com.google.gson.annotations.SerializedName

data class DramaTabConfig(
    // 控制是否开启短剧tab
    @SerializedName("is_drama_tab_enable")
    val isDramaTabEnable: Boolean = false,

    // 短剧入口的名称
    @SerializedName("tab_name")
    val tabName: String = "其他",

    // 短剧入口所在的位置
    @SerializedName("tab_index")
    val tabIndex: Int = -1
) {
    override fun toString(): String {
        return "DramaTabFragmentConfig(isDramaTabEnable=$isDramaTabEnable, tabName=$tabName, tabIndex=$tabIndex)"
    }
}
