/*
 * Single-method notification that a skit boot attempt has ended.
 */
package app.skit

interface Callback {
  fun onDone()
}
