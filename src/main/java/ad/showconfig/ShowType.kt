/*
 * Names the three ad show kinds that configs are kept for.
 */
package ad.showconfig

enum class ShowType {
    EXCITATION,
    EXPRESS,
    SCREEN,

}
