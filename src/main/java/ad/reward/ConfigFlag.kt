/*
 * Holds one process-wide mutable enabled switch, false until something sets it.
 */
package ad.reward

object ConfigFlag {
    var enabled: Boolean = false
}
