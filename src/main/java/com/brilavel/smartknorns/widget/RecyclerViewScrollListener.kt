/*
 * On every scroll, the listener records the last completely visible adapter position for
 * staggered-grid, grid or linear layouts, and any other layout manager throws on the first scroll.
 * When scrolling becomes idle and that position reaches the last item, it calls
 * onRecyclerViewScrollBottom, which does nothing here and is meant to be overridden by subclasses.
 */
package com.brilavel.smartknorns.widget

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

open class RecyclerViewScrollListener : RecyclerView.OnScrollListener(), RecyclerViewScrollBottomListener {
    private var lastCompletelyVisibleItemPosition: Int = 0
    /**
     * Allocated once, sized to the span count at the first scroll, then refilled on each scroll.
     */
    private var lastCompletelyVisiblePositions: IntArray? = null

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = recyclerView.layoutManager
        when (layoutManager) {
            is StaggeredGridLayoutManager -> {
                if (lastCompletelyVisiblePositions == null) {
                    lastCompletelyVisiblePositions =
                        IntArray(layoutManager.spanCount)
                }

                layoutManager.findLastCompletelyVisibleItemPositions(lastCompletelyVisiblePositions)
                // Each span reports its own last position, and the largest one wins. For example,
                // spans reporting [7, 9] give 9.
                lastCompletelyVisibleItemPosition = getMaxPosition(lastCompletelyVisiblePositions)
            }
            is GridLayoutManager -> {
                lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
            }
            is LinearLayoutManager -> {
                lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
            }
            else -> {
                throw RuntimeException("Unsupported LayoutManager.")
            }
        }

    }

    private fun getMaxPosition(positions: IntArray?): Int {
        if (positions == null) {
            return 0
        }

        return positions.reduce { acc, i ->
            if (acc > i) acc else i
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Throws if the RecyclerView has no layout manager.
        val layoutManager = recyclerView.layoutManager!!
        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        // With 20 items, position 19 >= 19 fires the callback. visibleItemCount > 0 stops an empty
        // list from firing, because there totalItemCount - 1 is -1 and the stored 0 would pass.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && visibleItemCount > 0 && lastCompletelyVisibleItemPosition >= totalItemCount - 1) {
            onRecyclerViewScrollBottom()
        }
    }

    override fun onRecyclerViewScrollBottom() {

    }
}
