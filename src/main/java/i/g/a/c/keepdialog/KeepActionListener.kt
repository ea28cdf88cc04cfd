/*
 * Callbacks for a retention dialog: one fires as it is about to show and one fires per button,
 * each receiving the retain type and event parameters as JSON.
 */
package i.g.a.c.keepdialog

import org.json.JSONObject

interface KeepActionListener {
    /**
     * 选择另一种验证方式
     */
    fun onShow(type: Int, keepDialogParams: JSONObject)

    /**
     * 点击关闭或放弃按钮
     */
    fun onConfirm(isDiscount: Boolean, type: Int, keepDialogParams: JSONObject)

    /**
     * 挽留弹窗弹出
     */
    fun onCancel(isDiscount: Boolean, type: Int, keepDialogParams: JSONObject)

    /**
     * 点击继续支付按钮
     */
    fun onAnother(isDiscount: Boolean, type: Int, keepDialogParams: JSONObject)
}
