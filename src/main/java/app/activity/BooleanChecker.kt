/*
 * Single-method contract that answers yes or no through check().
 */
package app.activity

interface BooleanChecker {
    fun check(): Boolean
}
