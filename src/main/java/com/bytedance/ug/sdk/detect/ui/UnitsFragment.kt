/*
 * Lists every unit from UnitManager and opens UnitActivity for the one tapped. onViewCreated reads
 * getUnits once and uses that same list both for the adapter and to find the clicked unit's name,
 * so rows and clicks stay aligned by position. The adapter reuses recycled rows and keeps each
 * row's name view in a ViewHolder stored as the view's tag.
 */
package com.bytedance.ug.sdk.detect.ui

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import com.bytedance.ug.sdk.detect.IUnit
import com.bytedance.ug.sdk.detect.UnitManager
import com.alralin.nounsdk.noun_lite.R

class UnitsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_alralin_detect_units, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val units = UnitManager.getUnits()
        this.view?.findViewById<ListView>(R.id.lv_list)?.let {
            it.adapter = UnitItemAdapter(view.context, units)
            it.onItemClickListener =
                AdapterView.OnItemClickListener { parent, view, position, id -> // 点击后实现 Activity 跳转
                    UnitActivity.startActivity(view.context, units[position].name())
                }

        }
    }

    class UnitItemAdapter(context: Context, val items: List<IUnit>) :
        ArrayAdapter<IUnit>(context, R.layout.reward_item_unit, items) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val item = getItem(position)

            val holder: ViewHolder
            // A fresh row gets a new holder attached as its tag, and a recycled row reads that tag
            // back. This relies on every row having been created by this branch.
            val view = if (convertView == null) {
                LayoutInflater.from(context).inflate(R.layout.reward_item_unit, null).also {
                    holder = ViewHolder()
                    holder.tvName = it.findViewById(R.id.tv_unit_name)
                    it.tag = holder
                }
            } else {
                convertView.also {
                    holder = it.tag as ViewHolder
                }
            }

            holder.tvName?.text = "检测项:" + item?.name()
            return view
        }

        class ViewHolder {
            var tvName: TextView? = null
        }


    }
}
