/*
 * Immutable holder for one push popup, built by PushPopupManager.
 */
package i.g.a.c.message

data class PushEntity(
    val type: String,
    val delay: Int,
    val showTime: Int,
    val title: String,
    val content: String,
    val btn: String,
    val schema: String,
    val icon: String?
)
