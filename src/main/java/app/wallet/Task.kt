/*
 * Declares a single-method contract for a unit of work run by execute.
 */
package app.wallet

interface Task {

    fun execute()

}
