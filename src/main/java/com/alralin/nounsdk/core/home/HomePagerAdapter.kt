/*
 * Serves a fixed, caller-supplied list of fragments to a ViewPager, one page per list entry.
 */
package com.alralin.nounsdk.core.home

import android.os.Parcelable
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

class HomePagerAdapter(private val fragments: List<Fragment>, private val fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    /**
     * Returning null saves no adapter state, so the base class has no fragment states to restore
     * from.
     */
    override fun saveState(): Parcelable? {
        return null
    }
}
