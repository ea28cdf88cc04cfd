package ui.click

import android.view.View

/**
 * OnClickListener 默认空实现。
 */
open class NoOpClickListener : View.OnClickListener {
    /**
     * 默认不处理点击事件，子类按需重写以实现业务逻辑。
     */
    override fun onClick(view: View) {}
}
