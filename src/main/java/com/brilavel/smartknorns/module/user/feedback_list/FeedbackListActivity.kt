/*
 * Shows the signed-in user's feedback history as a paged list, fetched from
 * UserOperation.getFeedbackList, with pull-to-refresh and loading of the next page when the list
 * is scrolled to the bottom. The getData callback, onRefresh and the scroll listener share the
 * page counters and the mIsFinishLoad gate, which keeps at most one load-more request going at a
 * time. init must create the adapter before any callback or scroll event touches mAdapter, and it
 * requests page 1. Tapping a row opens AddSuggestedFeedbackActivity with that entry attached.
 */
package com.brilavel.smartknorns.module.user.feedback_list

import android.content.Intent
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.brilavel.smartknorns.module.user.suggested_feedback.AddSuggestedFeedbackActivity
import com.brilavel.smartknorns.widget.RecyclerViewScrollListener
import com.brilavel.smartknorns.widget.base.BaseActivity
import com.valvato.smartplugcronus.R
import com.ixnera.model.network.NetworkCallback
import com.ixnera.model.network.api_operation.UserOperation
import com.ixnera.model.network.response.GetFeedbackListResponse

import kotlinx.android.synthetic.main.activity_feedback_list.*

class FeedbackListActivity : BaseActivity(), FeedbackListAdapter.OnAdapterItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    private lateinit var mAdapter: FeedbackListAdapter

    // Stays false until the first response arrives, so scrolling to the bottom before then does
    // nothing.
    private var mIsFinishLoad = false
    private var mCurrentPage = 1
    private var mMaxPage = 1
    // Sent with every request and also compared with the first page's itemNum to decide whether
    // more pages exist.
    private val mPageSize = 100


    init {
        layoutId = R.layout.activity_feedback_list
    }

    override fun init() {
        titleTV.text = getString(R.string.history_feedback)

        mAdapter = FeedbackListAdapter(this, this)
        feedbackListView.adapter = mAdapter
        feedbackListView.layoutManager = LinearLayoutManager(this)

        feedbackListView.addOnScrollListener(scrollListener)

        refreshView.setOnRefreshListener(this)
        refreshView.setColorSchemeColors(ContextCompat.getColor(this, R.color.bamboo_green))
        // Shows the spinner for the first load; the network callback clears it.
        refreshView.isRefreshing = true

        getData(mCurrentPage)
    }

    override fun onBackClick() {
        super.onBackClick()
        finish()
    }

    private fun getData(page: Int) {
        UserOperation.getFeedbackList(this, page, mPageSize, object : NetworkCallback<GetFeedbackListResponse>() {
            override fun onFinish(t: GetFeedbackListResponse?, isError: Boolean, e: Throwable?) {
                refreshView.isRefreshing = false
                // Reopens the gate on both success and failure, so a failed page can be requested
                // again.
                mIsFinishLoad = true

                if (!isError && t != null) {
                    mMaxPage = t.content.pagePojo.pageTotal
                    // The page number reported by the server decides between replacing and
                    // appending, and not the page that was requested.
                    if (t.content.pagePojo.page == 1) {
                        mAdapter.setData(t.content.pagePojo.list)

                        if (t.content.pagePojo.list.isEmpty()) {
                            feedbackListView.visibility = View.GONE
                            noDataRootView.visibility = View.VISIBLE
                        } else {
                            feedbackListView.visibility = View.VISIBLE
                            noDataRootView.visibility = View.GONE

                            //一页加载完毕
                            if (t.content.pagePojo.itemNum < mPageSize) {
                                // For example, an itemNum of 40 is below 100, so the footer shows
                                // the "full" text and no "loading" hint.
                                mAdapter.setIsMoreData(false)
                            }
                        }
                    } else {
                        mAdapter.addData(t.content.pagePojo.list)
                    }
                } else if (page > 1) {
                    // Steps back after a failed later page, so the next bottom scroll requests
                    // that same page again.
                    mCurrentPage = page - 1
                } else {
                    // A first page that fails is shown the same way as an empty list.
                    feedbackListView.visibility = View.GONE
                    noDataRootView.visibility = View.VISIBLE
                }
            }
        })
    }

    override fun onAdapterItemClick(bean: GetFeedbackListResponse.FeedbackList) {
        val intent = Intent(this, AddSuggestedFeedbackActivity::class.java)
        // putExtra here needs FeedbackList to be Parcelable or Serializable.
        intent.putExtra("bean", bean)
        startActivity(intent)
    }

    override fun onRefresh() {
        // Resetting to page 1 makes the callback take the branch that replaces the list instead of
        // appending to it.
        mCurrentPage = 1
        mMaxPage = 1
        getData(mCurrentPage)
    }

    private val scrollListener = object : RecyclerViewScrollListener() {
        override fun onRecyclerViewScrollBottom() {
            super.onRecyclerViewScrollBottom()
            // With pageTotal 3 and page 3 loaded, the counter becomes 4, which is greater than 3,
            // so no request is sent, the footer switches to "full" and the gate reopens.
            if (mIsFinishLoad) {
                mIsFinishLoad = false
                mCurrentPage++
                if (mCurrentPage > mMaxPage) {
                    mAdapter.setIsMoreData(false)
                    mIsFinishLoad = true
                } else {
                    mAdapter.setIsMoreData(true)
                    getData(mCurrentPage)
                }
            }
        }
    }
}
