package com.brilavel.smartknorns.home.house

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.brilavel.smartknorns.commonutil.CommonMap
import com.brilavel.smartknorns.commonutil.LocalInfoUtil
import com.brilavel.smartknorns.commonutil.NetUtil
import com.brilavel.smartknorns.commonutil.ScreenUtil
import com.brilavel.smartknorns.commonutil.ShowDialogUtil
import com.brilavel.smartknorns.commonutil.ToastUtils
import com.brilavel.smartknorns.component.SuperProgressDialog
import com.brilavel.smartknorns.event.DeviceShortCutFragmentEvent
import com.brilavel.smartknorns.event.XmppReloginEvent
import com.brilavel.smartknorns.home.house.home_management.HomeManagementActivity
import com.brilavel.smartknorns.home.model.vo.HomeVO
import com.brilavel.smartknorns.util.Log
import com.brilavel.smartknorns.util.privarex.PrivaRexSDKOperation
import com.brilavel.smartknorns.widget.ListDialog
import com.valvato.smartplugcronus.R
import com.ixnera.model.event.HomeMultiControl
import com.ixnera.model.network.NetworkCallback
import com.ixnera.model.network.api_operation.UserOperation
import com.ixnera.model.network.response.MultiControlListResponse
import com.ixnera.utils.room_dao.RoomDatabaseOperation
import org.greenrobot.eventbus.EventBus
import rx.internal.util.SubscriptionList

class HomeHouseFragment : AbsBaseFragment() {

    private var mNetworkIsCanUse = false

    private var mViewPagerMaxHeight: Int = 0
    private var mViewPagerMinHeight: Int = 0

    /**
     * 当前选中的房间tab位置
     */
    private var mCurrentTabPosition: Int = 0

    private var mCurrentTabRoomId: String? = null

    /**
     * 编辑模式headerView实际高度
     */
    private var mEditViewHeight: Int = 0

    /**
     * 当前是否是编辑模式
     */
    private var mIsEditMode: Boolean = false

    private var mOnEditHeaderDismissListener: OnEditHeaderDismissListener? = null

    private lateinit var mNoNetworkView: View
    private lateinit var mRefreshView: SwipeRefreshLayout
    private lateinit var mEditHeaderRootView: View
    private lateinit var mAppBarLayout: AppBarLayout
    private lateinit var mHouseNameView: TextView
    private lateinit var mTabView: TabLayout
    private lateinit var mViewPager: OutsidePager

    private var mIsLogin = false


    private var mProgressDialog: SuperProgressDialog? = null
    private val mRequestTask = SubscriptionList()
    private var mIsSwitchHome: Boolean = false
    private var mSuperProgressDialog: SuperProgressDialog? = null

    // Polls network availability every 10 seconds while the activity is alive
    private class CheckNetworkTask constructor(private val outer: HomeHouseFragment) : Runnable {
        override fun run() {
            try {

                // Re-reads the activity on every pass, so the loop ends once the fragment is
                // detached or its activity is finishing; a check can still run once more after
                // that, since the sleep comes last.
                while (outer.activity != null && !outer.activity!!.isFinishing) {
                    outer.mNetworkIsCanUse = NetUtil.currentNetworkIsAvailable(CommonMap.XMPPSERVERADDRESS)
                    if (outer.activity != null) {
                        outer.activity!!.runOnUiThread(NetworkStateUpdate(this))
                    }
                    SystemClock.sleep(10000)

                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private class RefreshHeightUpdate constructor(private val outer: NetworkStateUpdate) : Runnable {
            override fun run() {

                try {
                    // The maximum pager height is the refresh view's height less 40dp, measured
                    // only after the refresh view has been laid out again, which is why this runs
                    // from a posted runnable.
                    outer.outer.outer.mViewPagerMaxHeight = (outer.outer.outer.mRefreshView.height
                            - ScreenUtil.dip2px(outer.outer.outer.activity, 40f))

                    // The minimum height depends on the maximum computed just above, so it is
                    // posted after it instead of being computed alongside.
                    outer.outer.outer.mAppBarLayout.post(MinHeightUpdate(this))

                } catch (e: Exception) {

                }

            }

            private class MinHeightUpdate constructor(private val outer: RefreshHeightUpdate) : Runnable {
                override fun run() {
                    // Minimum pager height is the maximum less the app bar height; for example, a
                    // 1600px maximum and a 400px app bar give 1200px.
                    outer.outer.outer.outer.mViewPagerMinHeight = (outer.outer.outer.outer.mViewPagerMaxHeight
                            - outer.outer.outer.outer.mAppBarLayout.height)

                }
            }
        }

        private class NoNetworkHeightUpdate constructor(private val outer: NetworkStateUpdate) : Runnable {
            override fun run() {
                try {
                    outer.outer.outer.mViewPagerMaxHeight = (outer.outer.outer.mRefreshView.height
                            - ScreenUtil.dip2px(outer.outer.outer.activity, 40f))

                    outer.outer.outer.mAppBarLayout.post(NoNetworkMinHeightUpdate(this))

                } catch (e: Exception) {

                }

            }

            private class NoNetworkMinHeightUpdate constructor(private val outer: NoNetworkHeightUpdate) : Runnable {
                override fun run() {
                    outer.outer.outer.outer.mViewPagerMinHeight = (outer.outer.outer.outer.mViewPagerMaxHeight
                            - outer.outer.outer.outer.mAppBarLayout.height)
                }
            }
        }

        private class NetworkStateUpdate constructor(val outer: CheckNetworkTask) : Runnable {
            override fun run() {

                // Runs on the UI thread with the flag written by the polling thread, so it acts on
                // the latest check at the moment it runs.
                if (outer.outer.mNetworkIsCanUse) {
                    // Posted on every poll, not only on a change, so XMPP subscribers receive "0"
                    // or "1" every ten seconds.
                    de.greenrobot.event.EventBus.getDefault().post(XmppReloginEvent("0"))
                    // Only a visibility change triggers the relayout work, so repeated polls with
                    // the same state leave the header and heights alone.
                    if (outer.outer.mNoNetworkView.visibility != View.GONE) {
                        outer.outer.mNoNetworkView.visibility = View.GONE
                        outer.outer.setHomeName()
                        outer.outer.mRefreshView.post(RefreshHeightUpdate(this))
                    }
                } else {
                    de.greenrobot.event.EventBus.getDefault().post(XmppReloginEvent("1"))
                    if (outer.outer.mNoNetworkView.visibility != View.VISIBLE) {
                        // A loading dialog left open would cover the no-network view, so it is
                        // dismissed before the banner is shown.
                        if (outer.outer.mProgressDialog != null) {
                            outer.outer.mProgressDialog!!.dismiss()
                        }
                        outer.outer.mHouseNameView.setText(R.string.no_network)
                        outer.outer.mHouseNameView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                        outer.outer.mNoNetworkView.visibility = View.VISIBLE
                        // The house name is disabled while offline, so the house list cannot be
                        // opened.
                        outer.outer.mHouseNameView.isEnabled = false
                        outer.outer.mRefreshView.post(NoNetworkHeightUpdate(this))
                    }
                }
            }
        }
    }

    private class HideEditHeaderAnimation constructor(private val outer: HomeHouseFragment) : Runnable {
        override fun run() {

            // Slides the edit header up by its own measured height, from 0 to -mEditViewHeight,
            // for example 0 to -120px when it is 120px tall.
            val animator = ObjectAnimator.ofFloat(outer.mEditHeaderRootView, "translationY",
                    0f, -outer.mEditViewHeight.toFloat())
            animator.duration = 200
            animator.addListener(HideEditHeaderListener(this))
            animator.start()
        }

        private class HideEditHeaderListener constructor(private val outer: HideEditHeaderAnimation) : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
                // Kept visible during the slide so the motion can be seen; it becomes invisible
                // only at the end.
                outer.outer.mEditHeaderRootView.visibility = View.VISIBLE
                outer.outer.exitEditModeEnableDeal()
            }

            override fun onAnimationEnd(animation: Animator) {
                outer.outer.mEditHeaderRootView.visibility = View.INVISIBLE
                // Edit mode is cleared only when the animation ends, so the flag stays true during
                // the 200ms slide.
                outer.outer.mIsEditMode = false
                if (outer.outer.mOnEditHeaderDismissListener != null) {
                    outer.outer.mOnEditHeaderDismissListener!!.onDismiss()
                }
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        }
    }

    private class InitDeviceListenerTask constructor(private val outer: HomeHouseFragment, private val initDelay: Long, private val homeId: Int, private val isSwitchHome: Boolean) : Runnable {
        override fun run() {
            // The request needs a live activity; after detachment the task does nothing.
            if (outer.activity == null)
                return

            outer.mRequestTask.add(UserOperation.listenerAndGetHomeList(outer.activity!!,
                    initDelay, homeId, isSwitchHome, InitDeviceCallback(this)))
        }

        private class InitDeviceCallback constructor(private val outer: InitDeviceListenerTask) : NetworkCallback<Int>() {

            override fun onFinish(t: Int?, isError: Boolean, e: Throwable?) {

                // The success branch is taken only when there is no error, the result is 0 and
                // mIsLogin is true; every other case goes to the recovery handling here.
                if (isError || t != 0 || !outer.outer.mIsLogin) {

                    // Both the shared flag set when a house is switched and this fragment's own
                    // flag must be true to treat the result as a house switch.
                    if (UserOperation.isSwitchHomeData && outer.outer.mIsSwitchHome) {
                        // Cleared before the error check, so the shared flag resets whether or not
                        // the switch failed.
                        UserOperation.share = false
                        if (isError)
                            outer.outer.activity?.runOnUiThread {
                                ShowDialogUtil.closeSuperProgressDialog(outer.outer.mSuperProgressDialog)
                                ToastUtils.showNetworkFailedToast(outer.outer.activity)
                                // Pending requests are cleared before a new listener is started,
                                // so two listeners never run at once.
                                if (outer.outer.mRequestTask.hasSubscriptions()) {
                                    outer.outer.mRequestTask.clear()
                                }
                                // The listener is restarted only when there is a network;
                                // otherwise the no-network polling takes over.
                                if (NetUtil.isNetworkAvailable(context)) {
                                    outer.outer.initDeviceListener(0L, 0, false)
                                }

                            }
                        else
                            outer.outer.activity?.runOnUiThread {
                                outer.outer.mCurrentTabPosition = 0
                                // After a switch the selection returns to the first tab, marked
                                // "ALL", because the old room may not exist in the new house.
                                outer.outer.mCurrentTabRoomId = "ALL"
                                outer.outer.mTabView.onPageSelected(outer.outer.mCurrentTabPosition)
                                outer.outer.mViewPager.setCurrentItem(outer.outer.mCurrentTabPosition,false)

                                ShowDialogUtil.closeSuperProgressDialog(outer.outer.mSuperProgressDialog)
                                ToastUtils.showSwitchHomeSuccessToast(outer.outer.activity)
                            }
                    } else {
                        if (outer.outer.activity != null) {
                            outer.outer.activity!!.runOnUiThread { ShowDialogUtil.closeSuperProgressDialog(outer.outer.mSuperProgressDialog) }
                        }

                        // Only real errors with a throwable restart the listener; a non-zero
                        // result or a logged-out state just closes the dialog.
                        if (isError && e != null && outer.outer.activity != null) {
                            outer.outer.activity!!.runOnUiThread {
                                if (outer.outer.mRequestTask.hasSubscriptions()) {
                                    outer.outer.mRequestTask.clear()
                                }
                                Log.e("SyncData", "HomeHouseFragment", "同步数据失败，重启listener")
                                outer.outer.initDeviceListener(0L, 0, false)
                            }
                        }
                    }

                } else {
                    // Cleared after the first successful sync, so later successful results go to
                    // the other branch.
                    outer.outer.mIsLogin = false
                    // Sticky, so a shortcut fragment that subscribes later still receives it.
                    EventBus.getDefault().postSticky(DeviceShortCutFragmentEvent(2, ""))

                    if (outer.outer.mProgressDialog != null && outer.outer.mProgressDialog!!.isShowing) {
                        if (outer.outer.mProgressDialog != null) {
                            outer.outer.mProgressDialog!!.dismiss()
                        }
                        outer.outer.mProgressDialog = null
                    }
                }
            }
        }
    }

    private class HouseListItemClickListener constructor(private val outer: HomeHouseFragment, private val showList: ArrayList<String>, private val homeId: Int, private val houseList: List<HomeVO>) : ListDialog.OnItemClickListener {
        override fun onItemClick(dialog: ListDialog, position: Int) {

            // The last entry of showList is the management entry, not a house, so houseList has no
            // item at this index.
            if (showList.size - 1 == position) {

                outer.startActivity(Intent(outer.context, HomeManagementActivity::class.java))
            } else {
                // Choosing the house that is already current does nothing but close the dialog.
                if (homeId != houseList[position].homeId) {

                    //切换房屋
                    PrivaRexSDKOperation.releaseAlertWindow()

                    // The stored md5 is cleared so the data of the new house is not treated as
                    // already current.
                    LocalInfoUtil.saveValue(outer.activity, "userinfo", "md5", "")

                    // Saved before the switch, so UserOperation keeps the id of the previous
                    // house; -1 means none was stored.
                    val currentHomeId = LocalInfoUtil.getIntValueFromSP(outer.activity, "userinfo", "homeId", -1)
                    if (outer.mRequestTask.hasSubscriptions()) {
                        outer.mRequestTask.clear()
                    }
                    outer.mIsSwitchHome = true
                    UserOperation.mCurrentHomeId = currentHomeId
                    UserOperation.share = true
                    UserOperation.isSwitchHomeData = true


                    if (outer.mRequestTask.hasSubscriptions()) {
                        outer.mRequestTask.clear()
                    }

                    // The loading dialog is given a 60-second limit in case no result ever closes
                    // it.
                    outer.mSuperProgressDialog = ShowDialogUtil.showLoadingDialog(outer.context, 60 * 1000)
                    outer.initDeviceListener(0, houseList[position].homeId, true)
                    UserOperation.getMultiControlList(outer.context!!, MultiControlCallback())

                }
            }
            dialog.dismiss()
        }
    }

    private class MultiControlCallback : NetworkCallback<com.ixnera.model.network.response.MultiControlListResponse>() {
        override fun onFinish(t: MultiControlListResponse?, isError: Boolean, e: Throwable?) {
            if (!isError && t != null) {
                // Existing rows are deleted first, so entries missing from the response are not
                // kept.
                RoomDatabaseOperation.getInstance(this.context!!).multiControlDao().deleteAll()
                RoomDatabaseOperation.getInstance(this.context!!).multiControlDeviceDao().deleteAll()
                for (multiControl in t.content.multiList) {
                    multiControl.isRemove = false
                    RoomDatabaseOperation.getInstance(this.context!!).multiControlDao().addOrUpdate(multiControl)
                    for (device in multiControl.triggerList) {
                        device.isRemove = false
                        // The response field deviceid is copied into deviceId before the device is
                        // stored.
                        device.deviceId = device.deviceid
                        RoomDatabaseOperation.getInstance(this.context!!).multiControlDeviceDao().addOrUpdate(device)
                    }
                }
                // Waits one second before announcing the change.
                SystemClock.sleep(1000)
                EventBus.getDefault().post(HomeMultiControl())
            }
        }


    }


}
