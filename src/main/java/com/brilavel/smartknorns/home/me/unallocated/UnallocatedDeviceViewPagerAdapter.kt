/*
 * Supplies a caller-provided list of fragments to a ViewPager: position n returns the nth fragment
 * and the page count equals the list size, so positions must stay within that list.
 */
package com.brilavel.smartknorns.home.me.unallocated

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class UnallocatedDeviceViewPagerAdapter: FragmentPagerAdapter {
    private val fragments: ArrayList<Fragment>

    constructor(fm: FragmentManager, fragments: ArrayList<Fragment>) : super(fm) {
        this.fragments = fragments
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
