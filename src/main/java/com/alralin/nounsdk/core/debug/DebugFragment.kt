/*
 * Debug screen that switches tracking-log printing on or off, writes or clears two pairs of
 * preview-environment (ppe) header settings, and starts a test payment. Each control writes
 * straight into static settings objects: DPDebugTools for the log flag and PpeHeaderSettings for
 * the headers. The toasts tell the user that header changes need an app restart to take effect.
 */
package com.alralin.nounsdk.core.debug

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import com.bytedance.sdk.dp.DPDebugTools
import com.alralin.bradetia.BradeTiaSdk
import com.alralin.bradetia.callback.IEMPayCallback
import com.alralin.bradetia.model.EMOrder
import com.alralin.nounsdk.noun_lite.R
import noun.settings.PpeHeaderSettings

class DebugFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.noun_fragment_debug, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The label reflects the flag's value when the view is created, and the switch listener
        // below keeps it in step afterwards.
        view.findViewById<TextView>(R.id.tv_applog_print).text = if (DPDebugTools.sApplogPrint) {
            "埋点日志输出：打开，过滤：UploadFilter"
        } else {
            "埋点日志输出：关闭"
        }
        val switchApplogPrint = view.findViewById<Switch>(R.id.switch_applog_print)
        switchApplogPrint.isChecked = DPDebugTools.sApplogPrint
        // The label is updated first and the flag is then written. The flag is global, so the
        // change outlives this fragment.
        switchApplogPrint.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                view.findViewById<TextView>(R.id.tv_applog_print).text = "埋点日志输出：打开，过滤：UploadFilter"
            } else {
                view.findViewById<TextView>(R.id.tv_applog_print).text = "埋点日志输出：关闭"
            }
            DPDebugTools.sApplogPrint = isChecked
        }

        view.findViewById<Button>(R.id.btn_ppe).setOnClickListener {
            // The typed text gets a "ppe_" prefix, so "abc" is stored as "ppe_abc" and an empty
            // field still stores "ppe_". The second field is stored exactly as typed, with no
            // prefix.
            PpeHeaderSettings.ppeHeader = "ppe_${view.findViewById<EditText>(R.id.tv_ppe).text}"
            PpeHeaderSettings.fePpeHeader = view.findViewById<EditText>(R.id.tv_feppe).text.toString()
            Toast.makeText(context, "专包预览环境ppe设置成功，重启app生效", Toast.LENGTH_SHORT).show()
        }
        view.findViewById<Button>(R.id.btn_clear_ppe).setOnClickListener {
            // Clearing writes empty strings to both headers of this pair and leaves the reward
            // pair untouched.
            PpeHeaderSettings.ppeHeader = ""
            PpeHeaderSettings.fePpeHeader = ""
            Toast.makeText(context, "专包预览环境ppe关闭，重启app生效", Toast.LENGTH_SHORT).show()
        }

        view.findViewById<Button>(R.id.btn_reward_ppe).setOnClickListener {
            // The reward pair follows the same prefix rule as the first pair: only the first field
            // is prefixed.
            PpeHeaderSettings.rewardPpeHeader = "ppe_${view.findViewById<EditText>(R.id.tv_reward_ppe).text}"
            PpeHeaderSettings.rewardFePpeHeader = view.findViewById<EditText>(R.id.tv_reward_feppe).text.toString()
            Toast.makeText(context, "积分预览环境ppe设置成功，重启app生效", Toast.LENGTH_SHORT).show()
        }
        view.findViewById<Button>(R.id.btn_clear_reward_ppe).setOnClickListener {
            PpeHeaderSettings.rewardPpeHeader = ""
            PpeHeaderSettings.rewardFePpeHeader = ""
            Toast.makeText(context, "积分预览环境ppe关闭，重启app生效", Toast.LENGTH_SHORT).show()
        }

        view.findViewById<Button>(R.id.btn_debug_pay).setOnClickListener {
            // Sends a fixed test order string. The callbacks only report the outcome in a toast
            // and change no state.
            BradeTiaSdk.pay("combo_id=669696258", object: IEMPayCallback {
                override fun onPaySuccess(emOrder: EMOrder?) {
                    // emOrder is nullable, so the safe call inside the template prints "null" when
                    // no order is returned.
                    Toast.makeText(context, "支付成功：${emOrder?.status}", Toast.LENGTH_SHORT).show()
                }

                override fun onPayError(code: Int, msg: String?, emOrder: EMOrder?) {
                    Toast.makeText(context, "支付失败：$code, $msg", Toast.LENGTH_SHORT).show()
                }
            })
        }
    }
}
