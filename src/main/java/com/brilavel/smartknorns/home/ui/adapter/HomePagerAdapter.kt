/*
 * Pages a list of fragments through a FragmentStatePagerAdapter, with mFragments as the list it
 * pages. setData swaps in a new list, but reuses any DeviceShortCutFragment the fragment manager
 * already holds whose "room_id" argument matches an entry, then notifies the pager.
 * instantiateItem, destroyItem and getItemPosition reconcile the base class's cached fragments
 * with mFragments, adding or removing fragments directly through the manager when the two differ.
 * Exceptions in these overrides are printed and swallowed rather than rethrown.
 */
package com.brilavel.smartknorns.home.ui.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.brilavel.smartknorns.home.ui.DeviceShortCutFragment

class HomePagerAdapter(private val fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
  private val mFragments: MutableList<Fragment> = ArrayList()

  // Reuses fragments the manager already holds for the same room instead of the new instances
  fun setData(fragments: ArrayList<Fragment>) {
    mFragments.clear()
    mFragments.addAll(fragments)

    // Only the first entry with a matching room_id is replaced, so the fragment already attached
    // keeps its state and view.
    val tempList = fm.fragments
    for (tempFragment in tempList) {
      if (tempFragment is DeviceShortCutFragment) {
        val tempRoomId = tempFragment.arguments!!.getString("room_id", "")
        val size: Int = mFragments.size
        for (m in 0 until size) {
          val temp = mFragments[m]
          if (tempRoomId == temp.arguments!!.getString("room_id", "")) {
            mFragments[m] = tempFragment
            break
          }
        }
      }
    }
    try {
      notifyDataSetChanged()
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  fun getData(): List<Fragment> {
    return mFragments
  }

  override fun instantiateItem(container: ViewGroup, position: Int): Any {
    var fragment : Fragment
    try {
      // The base class may return a fragment it cached or restored that is no longer the one in
      // mFragments at this position; the list's fragment then wins and is attached to the
      // container if it is not added yet.
      fragment = super.instantiateItem(container, position) as Fragment
      val newFragment = mFragments[position]
      if (newFragment != fragment) {
        fragment = newFragment
        if (!fragment.isAdded) {
          fm.beginTransaction().add(container.id, fragment).commitNowAllowingStateLoss()
        }
      }
    } catch (e: Exception) {
      e.printStackTrace()
      fragment = mFragments[position]
    }
    return fragment
  }

  override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
    try {
      val fragment = any as Fragment
      // A fragment still in the list goes through the base class, which saves its state; one
      // dropped from the list is removed outright.
      if (mFragments.contains(fragment)) {
        super.destroyItem(container, position, any)
      } else {
        fm.beginTransaction().remove(any).commitNowAllowingStateLoss()
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
    try {
      super.setPrimaryItem(container, position, `object`)
    } catch (e: Exception) {
      e.printStackTrace()
      if (`object` is Fragment){
        // If the base class fails, the object is still recorded as the current primary item.
        replaceFragment(`object`)
      }
    }
  }

  override fun getItemPosition(any: Any): Int {
    return try {
      // Returning the index keeps a fragment where it is after notifyDataSetChanged, while
      // POSITION_NONE makes the pager destroy it and call instantiateItem again; a fragment at
      // index 2 that is added and still listed returns 2.
      if (any is Fragment && any.isAdded && mFragments.contains(any)) {
         mFragments.indexOf(any)
      } else POSITION_NONE
    } catch (e: Exception) {
      e.printStackTrace()
      POSITION_NONE
    }
  }

  override fun getItem(position: Int): Fragment {
    return mFragments[position]
  }

  override fun getCount(): Int {
    return mFragments.size
  }

  // Sets the base adapter's private current primary item through reflection
  private fun replaceFragment(fragment: Fragment?) {
    try {
      // The lookup depends on the base class's private field name; if it is absent, the exception
      // is printed and the primary item is left unchanged.
      val field = FragmentStatePagerAdapter::class.java.getDeclaredField("mCurrentPrimaryItem")
      field.isAccessible = true
      field.set(this, fragment)
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }
}
