/*
 * Status codes 0 to 3, exposed as static getters for Java.
 */
package app.redpacket2

/**
 *  红包状态码
 */
object RedStatus {
    @JvmStatic
    val codeZero = 0
    @JvmStatic
    val codeOne = 1
    @JvmStatic
    val codeTwo = 2
    @JvmStatic
    val codeThree = 3
}
