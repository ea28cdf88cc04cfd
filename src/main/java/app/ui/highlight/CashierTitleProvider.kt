/*
 * Returns the configured brand cashier title when it is non-empty, otherwise the given title.
 */
package app.ui.highlight

import app.config.SettingsManager

class CashierTitleProvider {

    companion object {
        fun titleOrDefault(title: String?): String? {
            val promotion = SettingsManager.getInstance().getBrandPromotion()
            return if (promotion.cashier_title.isNotEmpty()) promotion.cashier_title else title
        }
    }
}
