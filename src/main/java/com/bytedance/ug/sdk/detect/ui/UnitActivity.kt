/*
 * Shows one detection unit, chosen by name from UnitManager, and runs its test when the button is
 * pressed. A caller opens the screen through startActivity, passing the unit's name as the "unit"
 * extra. onCreate resolves that name, binds the four views, labels the button and lists the unit's
 * guide steps. The button moves the screen into a testing state, and the unit's callback then
 * moves it into a done state that shows success or failure and any message.
 */
package com.bytedance.ug.sdk.detect.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.bytedance.ug.sdk.detect.IUnit
import com.bytedance.ug.sdk.detect.IUnitResultCallback
import com.bytedance.ug.sdk.detect.StepGuide
import com.bytedance.ug.sdk.detect.UnitManager
import com.alralin.nounsdk.noun_lite.R

class UnitActivity : Activity() {
    private lateinit var mBtnStart: Button
    private lateinit var mTvGuide: TextView
    private lateinit var mTvResult: TextView
    private lateinit var mTvDetail: TextView

    companion object {
        /**
         * Passes only the unit name, not the unit itself, so the opened screen looks the unit up
         * again in UnitManager.
         */
        fun startActivity(context: Context, unitName: String) {
            val intent = Intent(context, UnitActivity::class.java)
            intent.putExtra("unit", unitName)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.reward_activity_unit)
        // This is null only when there is no intent or no "unit" extra. first needs a unit whose
        // name matches and throws otherwise, so the name must belong to a unit that getUnits
        // returns.
        val unit = intent?.let { intent ->
            val unitName = intent.getStringExtra("unit") ?: return@let null
            return@let UnitManager.getUnits().first {
                it.name() == unitName
            }
        }

        if (unit == null) {
            finish()
            return
        }
        mBtnStart = findViewById(R.id.btn_start)
        mTvGuide = findViewById(R.id.tv_guide)
        mTvResult = findViewById(R.id.tv_result)
        mTvDetail = findViewById(R.id.tv_detail)
        mBtnStart.text = unit.name()
        // The button is disabled before the test starts and re-enabled by either callback, so a
        // second press can't start another run while one is pending.
        mBtnStart.setOnClickListener {
            switchTestingStyle()
            unit.test(this@UnitActivity, object : IUnitResultCallback {
                override fun onSuccess(msg: String?) {
                    switchDoneStyle(true, msg)
                }

                override fun onFail(msg: String) {
                    switchDoneStyle(false, msg)
                }
            })
        }

        val listSb = StringBuilder("操作指引：")
        val list = unit.guide()
        // Steps are numbered from 1, each on its own CRLF line. For guides a and b the text is the
        // header, then 步骤1: a, then 步骤2: b.
        list.forEachIndexed { index, item ->
            listSb.append("\r\n步骤${index + 1}: ${item.guide}")
        }
        mTvGuide.text = listSb.toString()
    }

    private fun switchTestingStyle() {
        mBtnStart.isEnabled = false
        mTvResult.text = "检测进行中"
        mTvResult.visibility = View.VISIBLE
        mTvResult.setTextColor(Color.GRAY)
        mTvDetail.text = ""
        mTvDetail.visibility = View.INVISIBLE
    }

    private fun switchDoneStyle(isSuccess: Boolean, msg: String?) {
        mBtnStart.isEnabled = true
        mTvResult.visibility = View.VISIBLE
        if (isSuccess) {
            mTvResult.text = "检测结果: 成功"
            mTvResult.setTextColor(Color.GREEN)
        } else {
            mTvResult.text = "检测结果: 失败"
            mTvResult.setTextColor(Color.RED)
        }
        // A null success message is shown as blank text; onFail always passes a non-null message.
        mTvDetail.text = msg ?: ""
        mTvDetail.visibility = View.VISIBLE
    }

}
