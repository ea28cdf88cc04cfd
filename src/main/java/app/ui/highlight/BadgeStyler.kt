/*
 * Styles small label views and loads icon bitmaps into image views. Text labels are either shown
 * on one line with a capped width and a middle ellipsis, or hidden. applyStyle picks either the
 * fixed badge look or a set of colors passed to applyColors, and both recolor the background only
 * when it is a GradientDrawable. Icon loading tags the icon and mask views with the url before the
 * asynchronous load. The load callback compares those tags, so a result that arrives after the
 * views were rebound is ignored.
 */
package app.ui.highlight

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alralin.nounsdk.noun_lite.R
import app.pay.util.DisplayUtils
import app.sdk.core.common.image.loader.BitmapCallback
import app.sdk.core.common.image.loader.ImageLoader
import app.ui.util2.SizeUtils

class BadgeStyler {

    companion object {

        /**
         * Null or empty text sets the view to GONE so it takes no layout space. Otherwise the
         * width is capped at 120dp and overflow is cut in the middle.
         */
        fun setTextOrHide(context: Context?, view: TextView, text: String?) {
            if (!TextUtils.isEmpty(text)) {
                view.maxWidth = SizeUtils.dpToPx(120f, context)
                view.ellipsize = TextUtils.TruncateAt.MIDDLE
                view.setSingleLine(true)
                view.visibility = View.VISIBLE
                view.text = text
            } else {
                view.visibility = View.GONE
            }
        }

        /**
         * loadIconBitmap's callback checks the tags written here. Clearing them on an empty url
         * makes any load still in flight for these views skip its update.
         */
        fun loadIcon(iconView: ImageView, iconMaskView: ImageView, url: String?, altMask: Boolean) {
            if (!TextUtils.isEmpty(url)) {
                iconView.setTag(url)
                iconMaskView.setTag(url)
                loadIconBitmap(url, iconView, iconMaskView, altMask)
            } else {
                iconView.setTag(null)
                iconMaskView.setTag(null)
                iconView.setImageBitmap(null)
                iconMaskView.visibility = View.GONE
            }
        }

        /**
         * Gravity, 4dp horizontal padding and a 16dp height are applied in every case, so
         * layoutParams must already exist. The white fill, 0.5dp stroke and 2dp corner radius are
         * applied only if the background is a GradientDrawable.
         */
        private fun applyBadgeStyle(target: TextView?, context: Context?) {
            if (target == null) return
            val radius = DisplayUtils.dipToPx(context, 2.0f)
            val background = target.background
            val gradientDrawable = background as? GradientDrawable
            target.gravity = Gravity.CENTER_VERTICAL
            val horizontal = DisplayUtils.dipToPx(context, 4.0f)
            target.setPadding(horizontal, 0, horizontal, 0)
            target.layoutParams.height = DisplayUtils.dipToPx(context, 16.0f)

            gradientDrawable?.let { drawable ->
                drawable.setColor(Color.parseColor("#ffffff"))
                try {
                    target.setTextColor(Color.parseColor("#FE2C55"))
                    drawable.setStroke(DisplayUtils.dipToPx(context, 0.5f), Color.parseColor("#80FE2C55"))
                    drawable.setCornerRadius(radius.toFloat())
                } catch (e: Exception) {
                    target.setTextColor(Color.parseColor("#FE2C55"))
                    drawable.setStroke(DisplayUtils.dipToPx(context, 0.5f), Color.parseColor("#80FE2C55"))
                    drawable.setCornerRadius(radius.toFloat())
                }
            }
        }

        /**
         * Color.parseColor throws IllegalArgumentException for strings it cannot parse, so all
         * three colors must be valid #RRGGBB or #AARRGGBB values. The text color is set even when
         * the background is not a GradientDrawable.
         */
        fun applyColors(target: TextView?, context: Context?, textColor: String, strokeColor: String, bgColor: String, radiusDp: Float) {
            if (target == null || context == null) return
            val background = target.background
            val gradientDrawable = background as? GradientDrawable
            target.setTextColor(Color.parseColor(textColor))
            gradientDrawable?.let { drawable ->
                drawable.setStroke(DisplayUtils.dipToPx(context, 0.5f), Color.parseColor(strokeColor))
                drawable.setColor(Color.parseColor(bgColor))
                drawable.setCornerRadius(DisplayUtils.dipToPx(context, radiusDp).toFloat())
            }
        }

        fun applyStyle(target: TextView?, context: Context?, useBadge: Boolean, brandKey: Int) {
            if (useBadge) {
                applyBadgeStyle(target, context)
            } else {
                // Each value carries the 57 alpha byte of #AARRGGBB, so the text, stroke and fill
                // are all drawn translucent, with a 2dp radius.
                applyColors(target, context, "#57404040", "#57c8cad0", "#57c8cad0", 2.0f)
            }
        }

        /**
         * Callers must first set the url as the tag on both views, as loadIcon does. Otherwise
         * onLoaded finds no matching tag and the placeholder stays.
         */
        fun loadIconBitmap(url: String?, view: ImageView, maskView: ImageView, altMask: Boolean) {
            view.setImageBitmap(null)
            view.setImageResource(R.drawable.cj_pay_bg_payment_icon_unable)
            ImageLoader.getInstance().load(url, object : BitmapCallback {
                override fun onFailed(bitmap: Bitmap?) {
                    view.visibility = View.GONE
                    view.setImageBitmap(null)
                }

                override fun onLoaded(bitmap: Bitmap?) {
                    // Only apply if the views still belong to this url
                    if (url == view.getTag()) {
                        view.setImageBitmap(bitmap)
                        view.visibility = View.VISIBLE
                        // The mask changes only if its own tag also still matches the url. altMask
                        // true hides it and false shows it.
                        if (url == maskView.getTag()) {
                            if (altMask) {
                                maskView.visibility = View.GONE
                            } else {
                                maskView.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            })
        }
    }
}
