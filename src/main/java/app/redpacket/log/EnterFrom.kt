/*
 * Names the entry points a red packet flow can start from.
 */
package app.redpacket.log

enum class EnterFrom {
    SDK_INIT,
    DEV_API,
    JSB_NORMAL,
    JSB_FORCE
}
