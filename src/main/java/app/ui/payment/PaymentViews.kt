/*
 * Binds one payment-method row: outer icon margins, icon size, icon images, and the title and
 * subtitle texts, all on views the caller passes in. The helpers live in a companion object, hold
 * no state, and hand icon loading and plain title text to BadgeStyler. bindTitleView and
 * bindSubTitle return a Boolean: bindTitleView returns false on every path, and bindSubTitle
 * returns true only when it hides both subtitle views.
 */
package app.ui.payment

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.ui.highlight.BadgeStyler
import app.pay.util.DisplayUtils
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.alralin.nounsdk.noun_lite.R

class PaymentViews {
    companion object ViewBinder {
        fun bindTitle(context: Context, view: TextView, title: String?) {
            BadgeStyler.setTextOrHide(context, view, title)
        }

        fun applyIconMargins(context: Context, paymentMethodInfo: PaymentMethodInfo, iconLayout: ViewGroup) {
            // The cast requires iconLayout to sit inside a RelativeLayout; any other layout-params
            // type throws ClassCastException.
            val bubbleLp = iconLayout.layoutParams as RelativeLayout.LayoutParams
            // Top and bottom margins are 18dp only when a title or mark exists and a sub_title or
            // sub_title_icon exists as well; every other case uses 16dp, and the left and right
            // margins are always 16dp.
            if (!TextUtils.isEmpty(paymentMethodInfo.title) || !TextUtils.isEmpty(paymentMethodInfo.mark)) {
                if (!TextUtils.isEmpty(paymentMethodInfo.sub_title) || !TextUtils.isEmpty(paymentMethodInfo.sub_title_icon)) {
                    bubbleLp.setMargins(
                        DisplayUtils.dipToPx(context, 16f),
                        DisplayUtils.dipToPx(context, 18f),
                        DisplayUtils.dipToPx(context, 16f),
                        DisplayUtils.dipToPx(context, 18f)
                    )
                } else {
                    bubbleLp.setMargins(
                        DisplayUtils.dipToPx(context, 16f),
                        DisplayUtils.dipToPx(context, 16f),
                        DisplayUtils.dipToPx(context, 16f),
                        DisplayUtils.dipToPx(context, 16f)
                    )
                }
            } else {
                bubbleLp.setMargins(
                    DisplayUtils.dipToPx(context, 16f),
                    DisplayUtils.dipToPx(context, 16f),
                    DisplayUtils.dipToPx(context, 16f),
                    DisplayUtils.dipToPx(context, 16f)
                )
            }
        }

        fun setIconSize(iconLayout: ViewGroup, iconView: View, iconMaskView: View, size: Int) {
            // A zero or negative size leaves all three views untouched.
            if (size <= 0) return
            // Writes into each view's existing layout-params object instead of assigning a new
            // one, giving the container, the icon and the mask the same square size.
            var lp = iconLayout.layoutParams
            lp.height = size
            lp.width = size
            lp = iconView.layoutParams
            lp.height = size
            lp.width = size
            lp = iconMaskView.layoutParams
            lp.height = size
            lp.width = size
        }

        fun loadIcon(iconView: ImageView, iconMaskView: ImageView, url: String?, showGap: Boolean) {
            BadgeStyler.loadIcon(iconView, iconMaskView, url, showGap)
        }

        fun loadMaskIcon(url: String?, view: ImageView, maskView: ImageView, insufficient: Boolean) {
            BadgeStyler.loadIconBitmap(url, view, maskView, insufficient)
        }

        fun bindTitleView(
            context: Context,
            titleView: TextView,
            recommendView: TextView,
            title: String?,
            mark: String?,
            screenPaddingDp: Float,
            middleEllipsize: Boolean
        ): Boolean {
            if (!TextUtils.isEmpty(title)) {
                var markWidth = 0
                // The mark takes its measured text width, capped at 120dp, plus an 8dp gap; with
                // no mark the width stays 0.
                if (!TextUtils.isEmpty(mark)) {
                    markWidth = recommendView.paint.measureText(mark).toInt()
                    if (markWidth > DisplayUtils.dipToPx(context, 120f)) {
                        markWidth = DisplayUtils.dipToPx(context, 120f)
                    }
                    markWidth += DisplayUtils.dipToPx(context, 8f)
                }
                // Example at density 3 on a 1080px screen: a mark measuring 400px is capped to
                // 360, plus 24 makes 384, and padding of 16dp takes 48, so maxW = 1080 - 384 - 48
                // = 648.
                val maxW = DisplayUtils.getScreenWidth(context) - markWidth - DisplayUtils.dipToPx(context, screenPaddingDp)
                titleView.text = title
                titleView.visibility = View.VISIBLE
                titleView.maxWidth = maxW
                if (middleEllipsize) {
                    titleView.ellipsize = TextUtils.TruncateAt.MIDDLE
                } else {
                    titleView.ellipsize = TextUtils.TruncateAt.END
                }
                titleView.isSingleLine = true
            } else {
                // An empty title only hides the view; its earlier text, width and ellipsize stay
                // as they were.
                titleView.visibility = View.GONE
            }
            return false
        }

        fun bindSubTitle(
            context: Context,
            subTitleView: TextView,
            subTitleIconView: TextView,
            subLabelText: String?,
            subTitleFromTask: String?,
            maxWidth: Int,
            insufficient: Boolean,
            subTitle: String?
        ): Boolean {
            // Checked in priority order: insufficient, then subTitle, then subLabelText, then
            // subTitleFromTask; the first match is shown and everything after it is ignored.
            if (insufficient) {
                subTitleIconView.visibility = View.GONE
                subTitleView.visibility = View.VISIBLE
                subTitleView.maxWidth = maxWidth
                subTitleView.ellipsize = TextUtils.TruncateAt.END
                subTitleView.isSingleLine = true
                // An insufficient balance replaces any supplied subtitle with the string resource
                // in the plain subtitle view.
                subTitleView.text = context.resources.getString(R.string.cj_pay_card_insufficient)
                return false
            }
            if (!TextUtils.isEmpty(subTitle)) {
                subTitleIconView.visibility = View.GONE
                subTitleView.visibility = View.VISIBLE
                subTitleView.maxWidth = maxWidth
                subTitleView.ellipsize = TextUtils.TruncateAt.END
                subTitleView.isSingleLine = true
                subTitleView.text = subTitle
                return false
            }
            if (!TextUtils.isEmpty(subLabelText)) {
                subTitleView.visibility = View.GONE
                // subLabelText is the only case that uses the icon view, and the only one that
                // ellipsizes in the middle rather than at the end.
                subTitleIconView.visibility = View.VISIBLE
                subTitleIconView.maxWidth = maxWidth
                subTitleIconView.ellipsize = TextUtils.TruncateAt.MIDDLE
                subTitleIconView.isSingleLine = true
                subTitleIconView.text = subLabelText
                return false
            } else if (!TextUtils.isEmpty(subTitleFromTask)) {
                subTitleIconView.visibility = View.GONE
                subTitleView.visibility = View.VISIBLE
                subTitleView.maxWidth = maxWidth
                subTitleView.ellipsize = TextUtils.TruncateAt.END
                subTitleView.isSingleLine = true
                subTitleView.text = subTitleFromTask
                return false
            } else {
                subTitleView.visibility = View.GONE
                subTitleIconView.visibility = View.GONE
            }
            // Reached only when every input is empty and insufficient is false, so true means that
            // no subtitle line is visible.
            return true
        }
    }
}
