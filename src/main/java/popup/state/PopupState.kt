/*
 * Popup outcomes: idle, failure, or a cash, points or coins price.
 */
package popup.state

sealed class PopupState {
    class Idle : PopupState()
    class Failure : PopupState()
    class Cash(val price: Int) : PopupState()
    class Points(val price: Int) : PopupState()
    class Coins(val price: Int) : PopupState()
}
