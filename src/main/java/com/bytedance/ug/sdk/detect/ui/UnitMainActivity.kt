/*
 * Hosts a tabbed pager that holds the unit list fragment, and can be started from any Context. The
 * companion's titles become tabs and createFragments supplies the pages, matched by index, so both
 * lists must keep the same length and order. The pager's scroll callbacks move the tab strip, and
 * a tab selection sets the pager's current page. Because touch swipes are consumed, the tabs are
 * the only way to change pages.
 */
package com.bytedance.ug.sdk.detect.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.view.MotionEvent
import android.view.View
import com.bytedance.ug.sdk.detect.widget.TabLayout
import com.alralin.nounsdk.noun_lite.R

class UnitMainActivity : FragmentActivity() {
    companion object {
        private val mTitle = arrayListOf(
            "功能检测"
        )

        fun startActivity(context: Context) {
            val intent = Intent(context, UnitMainActivity::class.java)
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, since
            // there is no existing task to add it to.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Returns the prebuilt fragments by position instead of creating new ones in getItem.
     */
    class PagerAdapter(val fragments: List<Fragment>, val fm: FragmentManager) :
        FragmentStatePagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alralin_activity_detector_main)
        val fragments = createFragments()
        findViewById<ViewPager>(R.id.vp).apply {
            adapter = PagerAdapter(fragments, supportFragmentManager)
            offscreenPageLimit = 2
            // consume all touches so pages are switched only through the tabs
            setOnTouchListener { v: View, event: MotionEvent ->
                true
            }
        }

        mTitle.forEachIndexed { index, title ->
            findViewById<TabLayout>(R.id.tablayout).addTab(index, title)
        }
        findViewById<TabLayout>(R.id.tablayout).initStrip()
        findViewById<ViewPager>(R.id.vp).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // positionOffset is the fraction, from 0 to 1, of the way toward the next page, so
                // the strip can follow a partial scroll.
                findViewById<TabLayout>(R.id.tablayout).selectTab(position, positionOffset)
            }

            override fun onPageSelected(position: Int) {
                findViewById<TabLayout>(R.id.tablayout).selectTab(position)

            }

        })

        findViewById<TabLayout>(R.id.tablayout).setOnSelectedCallBack(object : TabLayout.OnSelectedCallBack {
            override fun selected(i: Int) {
                // Setting currentItem moves the pager, which then reports the change back through
                // onPageSelected.
                findViewById<ViewPager>(R.id.vp).currentItem = i
            }

        })
    }

    private fun createFragments() = arrayListOf<Fragment>(UnitsFragment())
}
