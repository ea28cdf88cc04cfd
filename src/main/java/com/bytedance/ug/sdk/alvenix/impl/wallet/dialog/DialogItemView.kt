/*
 * Displays one withdrawal option in a wallet dialog, filled by bindItem with a title, an amount,
 * an optional tag and a disabled flag. bindItem resets the root background to the green fill. The
 * two color methods later recolor that same GradientDrawable unless the item is disabled, so
 * bindItem must run first for the disabled check to take effect. Child views are fetched through a
 * lazy id cache.
 */
package com.bytedance.ug.sdk.alvenix.impl.wallet.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.ug.sdk.alvenix.utils.UIUtils
import com.alralin.nounsdk.noun_lite.R

class DialogItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : FrameLayout(context, attrs) {
    init{
        val view = LayoutInflater.from(context).inflate(R.layout.alralin_wallet_witdraw_itemview, null, false)
        addView(view)
    }

    /**
     * Set only by bindItem; while it is true, both color methods return early and the item keeps
     * its bound look.
     */
    private var disabled = false
    private var viewCache:HashMap<Int,View>? = null
    private var title = ""
    fun applySelectedColor(){
        if (disabled) {
            return
        }
        // The root background must be a GradientDrawable, or this cast throws.
        val root:FrameLayout = findCachedView(R.id.root) as FrameLayout
        val drawable = root.background as GradientDrawable
        drawable.setColor(Color.parseColor("#13C15A"))
    }

    // Looks up a child view by id once and caches the result
    fun findCachedView(id:Int):View?{
        // A null result from findViewById is not remembered, so a missing id is searched for again
        // on every call.
        if(viewCache == null){
            viewCache = HashMap()
        }
        if(viewCache!![id] == null){
            viewCache!![id] = findViewById(id)
        }
        return viewCache!![id]
    }

    fun applyWarningColor(isSelected: Boolean){
        if (disabled) {
            return
        }
        val root:FrameLayout = findCachedView(R.id.root) as FrameLayout
        val drawable = root.background as GradientDrawable
        drawable.setColor(Color.parseColor("#FF274D"))
    }

    fun bindItem(title: String,subTitle: String,tips:String,showTag: Boolean,disabled: Boolean){
        this.title =title
        this.disabled = disabled
        (findCachedView(R.id.tv_level) as TextView).text = title
        (findCachedView(R.id.tv_amount) as TextView).text = subTitle
        // With a tag, the container is 120 by 58 dp to fit the tips text; without one it is 56 by
        // 58 dp, and the tag is made INVISIBLE, so it still keeps its space.
        if(showTag){
            (findCachedView(R.id.tv_tag) as TextView).text = tips
            (findCachedView(R.id.tv_tag) as TextView).visibility = VISIBLE
            (findCachedView(R.id.ll_container) as LinearLayout).layoutParams = LayoutParams(UIUtils.dip2Px(context,120f).toInt(),UIUtils.dip2Px(context,58f).toInt())
        }else{
            (findCachedView(R.id.tv_tag) as TextView).visibility = INVISIBLE
            (findCachedView(R.id.ll_container) as LinearLayout).layoutParams = LayoutParams(UIUtils.dip2Px(context,56f).toInt(),UIUtils.dip2Px(context,58f).toInt())
        }
        (findCachedView(R.id.root) as FrameLayout).background.also {
            (it as GradientDrawable).setColor(Color.parseColor("#13C15A"))
        }

        // A disabled item shows the cover text and is drawn at half opacity.
        if(disabled) {
            (findCachedView(R.id.tv_cover) as TextView).visibility = VISIBLE
            alpha = 0.5f
        }else{
            (findCachedView(R.id.tv_cover) as TextView).visibility = INVISIBLE
            alpha = 1f
        }
        requestLayout()
    }
}
