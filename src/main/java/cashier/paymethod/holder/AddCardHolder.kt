/*
 * Shows a payment-list row for adding a card. It reuses PaymentMethodHolder's binding, but draws a
 * bundled add icon instead of loading one from a URL, and a click reports the row as selected.
 */
package cashier.paymethod.holder

import android.view.View
import android.widget.ImageView

import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.alralin.nounsdk.noun_lite.R

open class AddCardHolder(itemView: View) : PaymentMethodHolder(itemView) {

    /**
     * Does nothing unless both views exist. Otherwise it sets the add drawable and shows the
     * unable mask only when the row is unavailable.
     */
    private fun bindAddIcon(checkEnv: Int, icon: ImageView?, unableMask: ImageView?, isAvailable: Boolean) {
        if (icon != null && unableMask != null) {
            if (checkEnv != 0) {
                icon.setImageResource(R.drawable.cj_pay_icon_add_new_style)
            } else {
                icon.setImageResource(R.drawable.cj_pay_icon_add_new_style)
            }
            if (isAvailable) {
                unableMask.visibility = View.GONE
            } else {
                unableMask.visibility = View.VISIBLE
            }
        }
    }

    override fun bind(info: PaymentMethodInfo) {
        super.bind(info)
    }

    /**
     * Called from the base bind. Availability uses the same card-available and
     * unmasked-card-number test as the base icon.
     */
    override fun loadIcon(info: PaymentMethodInfo) {
        bindAddIcon(0, iconView, unableMaskView, isAvailable(info))
    }

    /**
     * Unlike the base listener, this one ignores payment type. The base only attaches it for
     * available rows. The item listener is read at click time, and a null listener makes the click
     * a no-op.
     */
    override fun createClickListener(paymentMethodInfo: PaymentMethodInfo): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(view: View) {
                val itemListener = itemListener
                if (itemListener != null) {
                    itemListener.onItemSelected(paymentMethodInfo)
                }
            }
        }
    }
}
