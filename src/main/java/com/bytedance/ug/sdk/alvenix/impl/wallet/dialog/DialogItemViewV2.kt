/*
 * Displays one withdrawal option in the second dialog design. Here selection swaps whole
 * background drawables, the title color and the fl_select view, rather than recoloring a single
 * shape. bindItem fills in the title and amount and always returns the item to the unselected
 * style, so applySelectedStyle must be called after binding to mark it. Child views come from the
 * same lazy id cache that DialogItemView uses.
 */
package com.bytedance.ug.sdk.alvenix.impl.wallet.dialog

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alralin.nounsdk.noun_lite.R

class DialogItemViewV2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : FrameLayout(context, attrs) {
    init{
        val view = LayoutInflater.from(context).inflate(R.layout.alralin_wallet_witdraw_itemview_v2, null, false)
        addView(view)
    }

    private var viewCache:HashMap<Int,View>? = null
    private var title = ""

    // Looks up a child view by id once and caches the result
    fun findCachedView(id:Int):View?{
        if(viewCache == null){
            viewCache = HashMap()
        }
        // Null lookups are not cached, so they are repeated on the next call.
        if(viewCache!![id] == null){
            viewCache!![id] = findViewById(id)
        }
        return viewCache!![id]
    }


    fun bindItem(title: String, subTitle:String){
        this.title = title
        (findCachedView(R.id.tv_notice) as TextView?)?.text = title
        (findCachedView(R.id.tv_amount) as TextView?)?.text = subTitle
        applyUnselectedStyle()
        requestLayout()
    }

    fun applySelectedStyle() {
        (findCachedView(R.id.tv_notice) as TextView).setTextColor(Color.WHITE)
        (findCachedView(R.id.root) as FrameLayout).run {
            background = context.getDrawable(R.drawable.alralin_wallet_withdraw_item_bg_v2)
        }
        (findCachedView(R.id.rl_title) as RelativeLayout).run {
            background = context.getDrawable(R.drawable.alralin_wallet_withdraw_item_inner_bg_v2)
        }
        (findCachedView(R.id.fl_select) as FrameLayout).run {
            // fl_select is visible only in the selected state; the unselected style hides it with
            // INVISIBLE, which keeps its space so the item does not change size.
            visibility = VISIBLE
        }

    }

    fun applyUnselectedStyle() {
        (findCachedView(R.id.tv_notice) as TextView).setTextColor(Color.parseColor("#FF274D"))
        (findCachedView(R.id.root) as FrameLayout).run {
            background = context.getDrawable(R.drawable.alralin_wallet_withdraw_item_bg_v2_unselected)
        }
        (findCachedView(R.id.rl_title) as RelativeLayout).run {
            background = context.getDrawable(R.drawable.alralin_wallet_withdraw_item_inner_bg_v2_unselect)
        }
        (findCachedView(R.id.fl_select) as FrameLayout).run {
            visibility = INVISIBLE
        }
    }

}
