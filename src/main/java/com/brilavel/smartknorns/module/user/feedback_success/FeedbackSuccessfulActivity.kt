/*
 * Shows the screen after feedback is sent. It sets the title, adds a history button to the right
 * of the title bar and wires a close button. Tapping history opens the feedback list and closes
 * this screen, while close and back only close it.
 */
package com.brilavel.smartknorns.module.user.feedback_success

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.brilavel.smartknorns.commonutil.ScreenUtil
import com.brilavel.smartknorns.module.user.feedback_list.FeedbackListActivity
import com.brilavel.smartknorns.widget.base.BaseActivity
import com.valvato.smartplugcronus.R

class FeedbackSuccessfulActivity : BaseActivity(), View.OnClickListener {

    private lateinit var mFeedbackHistoryBtn: ImageView

    /**
     * The layout id is assigned at construction, so it is set before any lifecycle method runs.
     */
    init {
        layoutId = R.layout.activity_feedback_successful
    }

    override fun init() {
        (findViewById<View>(R.id.titleTV) as TextView).text = getString(R.string.home_me_feedback)
        mFeedbackHistoryBtn = ImageView(this)
        mFeedbackHistoryBtn.setImageResource(R.mipmap.common_record_black)
        mFeedbackHistoryBtn.scaleType = ImageView.ScaleType.CENTER
        mFeedbackHistoryBtn.minimumWidth = ScreenUtil.dip2px(this, 44f)
        mFeedbackHistoryBtn.minimumHeight = ScreenUtil.dip2px(this, 44f)
        mFeedbackHistoryBtn.background = getSystemRippleDrawable()
        mFeedbackHistoryBtn.tag = "feedback_btn"
        mFeedbackHistoryBtn.setOnClickListener(this)
        addViewToRight(mFeedbackHistoryBtn)
        (findViewById<View>(R.id.closeBtn) as TextView).setOnClickListener { finish() }
    }

    /**
     * Only the history button uses this listener, so the clicked view is not checked.
     */
    override fun onClick(v: View) {
        startActivity(Intent(this@FeedbackSuccessfulActivity, FeedbackListActivity::class.java))
        finish()
    }

    override fun onBackClick() {
        super.onBackClick()
        finish()
    }
}
