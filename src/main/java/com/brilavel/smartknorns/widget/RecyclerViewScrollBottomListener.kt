/*
 * Single callback that RecyclerViewScrollListener invokes when a list comes to rest at its last
 * item.
 */
package com.brilavel.smartknorns.widget

interface RecyclerViewScrollBottomListener {
    fun onRecyclerViewScrollBottom()
}
