/*
 * Drives the home screen: a header with the house name, alarm arm state, temperature, humidity,
 * camera count, log badge and four scene buttons, above a tab strip that holds one
 * DeviceShortCutFragment per room. initDeviceListener starts a background task whose subscription
 * is kept in mRequestTask, and every restart clears the old one first, so one listener result is
 * pending at a time. HomeHouseEvent messages on the EventBus drive most updates: REFRESH_DATA
 * leads through doRefresh to dealViewData, which reads the cached home page info from
 * ShortCutManager. Edit mode is entered and left through showEditHeaderView and
 * hideEditHeaderView, and while mIsEditMode is true refreshes and tab rebuilds are blocked.
 * Network changes arrive from a ConnectivityManager callback, events and a polling thread, and
 * switch the header between the house name and a no-network state.
 */
package com.brilavel.smartknorns.home.house

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.brilavel.smartknorns.MainActivity
import com.brilavel.smartknorns.activity.config.ui.activity.AddNewDevicesActivity
import com.brilavel.smartknorns.activity.scene.model.SceneManager
import com.brilavel.smartknorns.activity.scene.model.vo.SceneVO
import com.brilavel.smartknorns.activity.scene.model.vo.scenevo.AllOffSceneVO
import com.brilavel.smartknorns.activity.scene.model.vo.scenevo.ArriveHomeSceneVO
import com.brilavel.smartknorns.activity.scene.model.vo.scenevo.LeaveHomeSceneVO
import com.brilavel.smartknorns.activity.scene.model.vo.scenevo.SleepModeSceneVO
import com.brilavel.smartknorns.activity.scene.ui.activity.AddOrEditSceneActivity
import com.brilavel.smartknorns.commonutil.CommonMap
import com.brilavel.smartknorns.commonutil.DataUtil
import com.brilavel.smartknorns.commonutil.LocalInfoUtil
import com.brilavel.smartknorns.commonutil.NetUtil
import com.brilavel.smartknorns.commonutil.ScreenUtil
import com.brilavel.smartknorns.commonutil.ShowDialogUtil
import com.brilavel.smartknorns.component.SuperProgressDialog
import com.brilavel.smartknorns.database.dao.HomeDAO
import com.brilavel.smartknorns.database.dao.RoomDao
import com.brilavel.smartknorns.database.dao.ShortcutDao
import com.brilavel.smartknorns.database.model.RoomModel
import com.brilavel.smartknorns.device.camera.list.CameraListActivity
import com.brilavel.smartknorns.device.kitpro.log.home.HomeLogActivity
import com.brilavel.smartknorns.event.DeviceShortCutFragmentEvent
import com.brilavel.smartknorns.event.HomeHouseEvent
import com.brilavel.smartknorns.event.TabSwitchEvent
import com.brilavel.smartknorns.event.XmppReloginEvent
import com.brilavel.smartknorns.home.house.room_management.HomeRoomManagementActivity
import com.brilavel.smartknorns.home.model.ShortCutManager
import com.brilavel.smartknorns.home.model.bean.HomeTabBean
import com.brilavel.smartknorns.home.model.vo.HomePageVO
import com.brilavel.smartknorns.home.model.vo.HomeVO
import com.brilavel.smartknorns.home.ui.DeviceShortCutFragment
import com.brilavel.smartknorns.home.ui.adapter.HomePagerAdapter
import com.brilavel.smartknorns.home.ui.adapter.TabsAdapter
import com.brilavel.smartknorns.util.Log
import com.brilavel.smartknorns.util.Toast
import com.brilavel.smartknorns.util.privarex.PrivaRexSDKOperation
import com.brilavel.smartknorns.widget.AppBar
import com.brilavel.smartknorns.widget.base.BaseFragment
import com.brilavel.smartknorns.widget.refresh.SwipeRefresh
import com.valvato.smartplugcronus.R
import com.ixnera.model.network.api_operation.UserOperation
import com.ixnera.utils.PhoneUtil
import com.ixnera.utils.room_dao.RoomDatabaseOperation
import com.ixnera.utils.smack.SmackConnectListener
import com.ixnera.utils.smack.SmackUtil
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.internal.util.SubscriptionList
import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.SystemClock
import com.brilavel.smartknorns.commonutil.ToastUtils
import com.brilavel.smartknorns.commonutil.XMPPUtil
import com.brilavel.smartknorns.home.house.home_management.HomeManagementActivity
import com.brilavel.smartknorns.widget.ListDialog
import com.ixnera.model.event.HomeMultiControl
import com.ixnera.model.network.NetworkCallback
import com.ixnera.model.network.response.MultiControlListResponse

/**
 * 主页-房子Fragment
 */
class HomeHouseFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, AppBarLayout.OnOffsetChangedListener, ViewPager.OnPageChangeListener, SmackConnectListener {
    /** 组件相关 */
    /**可拉拽上下布局，用来处理下拉刷新、上下拉列表数据*/
    lateinit var mRefreshView: SwipeRefresh
    /**
     * Custom ViewPager whose isEnableScroll flag is turned off in edit mode so the room pages
     * cannot be swiped.
     */
    lateinit var mViewPager: com.brilavel.smartknorns.widget.ViewPager
    /**AlarmStatus配图*/
    lateinit var mProtectionAndDisarmedBgView: ImageView
    lateinit var mHouseNameView: TextView
    lateinit var mNoNetworkView: LinearLayout
    private lateinit var mLogListView: ImageView
    private lateinit var mAddDeviceView: ImageView
    private lateinit var mTempRootView: LinearLayout
    private lateinit var mTempIconView: ImageView
    private lateinit var mTempView: TextView
    private lateinit var mHumRootView: LinearLayout
    private lateinit var mHumIconView: ImageView
    private lateinit var mHumView: TextView
    private lateinit var mCameraRootView: LinearLayout
    private lateinit var mCameraSizeIconView: ImageView
    private lateinit var mCameraSizeView: TextView
    /**
     * dealViewData switches its text and leading icon between the arming and disarmed strings
     * whenever the arm state shown by mProtectionAndDisarmedBgView changes.
     */
    lateinit var mAlarmStatusView: TextView
    /**点击后开启和关闭报警器的说明*/
    lateinit var mAlarmTipsView: TextView
    /**
     * Tab strip bound to mViewPager through ViewPagerHelper; its CommonNavigator is fed by
     * mTabsAdapter, which receives the same mTabs list as the pager.
     */
    lateinit var mTabView: MagicIndicator

    /**
     * Holds mTabFragments; onOffsetChanged and onPageSelected index its getData() by
     * mCurrentTabPosition, so the fragment list must stay in the same order and size as mTabs.
     */
    private lateinit var mTabViewPagerAdapter: HomePagerAdapter
    private lateinit var mTabsAdapter: TabsAdapter
    /**
     * Overlay over the tab strip: in edit mode it is enabled and widened to MATCH_PARENT so it
     * covers the tabs, and outside edit mode it is disabled and 50 dp wide.
     */
    private lateinit var mOverTabsView: RelativeLayout
    /**刷新状态下的AppBarLayout是否可以刷新*/
    private var mIsCanRefresh = true
    /**
     * Its vertical offset arrives in onOffsetChanged and its scroll changes set mAppbarIsScroll.
     */
    lateinit var mAppBarLayout: AppBar
    private lateinit var mRoomManagerView: ImageView
    /**
     * Copy of the last hostArmState from dealViewData; null until the first page data arrives and
     * read as false when null.
     */
    var mIsAlarm: Boolean? = null
    /**
     * While true, dealViewData leaves the arm state shown in the header untouched; handler message
     * 2 sets it back to false.
     */
    var mIsSetAlarm = false
    /**
     * initView sets this to 0, so as long as it stays 0 the subtraction in onOffsetChanged and the
     * toolbar minimum height have no effect.
     */
    var mStatusBarHeight: Int = 0
    /** AppBarLayout是否正在滚动 */
    private var mAppbarIsScroll = false
    /**
     * True while the ViewPager is dragging or settling and for 2 seconds after it goes idle;
     * doRefresh skips the tab check and the reload event while it is set.
     */
    private var mViewIsScroll = false
    /**
     * Dismissed when the no-network state is shown, when REFRESH_DATA arrives and after a
     * successful listener result, which also sets it to null.
     */
    var mProgressDialog: SuperProgressDialog? = null

    /**
     * Index into mTabs and mTabFragments, kept in step with mCurrentTabRoomId by onPageSelected,
     * updateTabIsChanged and the switch-house callback.
     */
    var mCurrentTabPosition = 0
    /**
     * Set once by checkNetwork and never reset, so at most one polling thread is started per
     * fragment instance.
     */
    private var mIsCheckNetwork: Boolean = false
    /**
     * Private and not assigned anywhere in this class, so it keeps 0: onResume does not take the
     * SmackUtil.restart branch and dealViewData refreshes the house name whenever the no-network
     * view is gone.
     */
    private var mCurrentNetworkStatus = 0

    /**
     * The four scene buttons; the tag on each matching text view holds "en" only after
     * dealFourScene found that scene, and the click listeners use the tag to choose between
     * running the scene and opening the scene editor.
     */
    private lateinit var mSceneBackHomeView: RelativeLayout
    private lateinit var mSceneLeaveHomeView: RelativeLayout
    private lateinit var mSceneSleepView: RelativeLayout
    private lateinit var mSceneCloseAllView: RelativeLayout
    private lateinit var mSceneBackHomeTextView: TextView
    private lateinit var mSceneBackHomeImageView: ImageView
    private lateinit var mSceneLeaveHomeTextView: TextView
    private lateinit var mSceneLeaveHomeImageView: ImageView
    private lateinit var mSceneSleepTextView: TextView
    private lateinit var mSceneSleepImageView: ImageView
    private lateinit var mSceneCloseAllTextView: TextView
    private lateinit var mSceneCloseAllImageView: ImageView
    /**
     * Header shown in edit mode; its measured height is stored in mEditViewHeight and used as the
     * slide distance when it is hidden.
     */
    lateinit var mEditHeaderRootView: LinearLayout
    /**
     * Alarm area whose visibility dealViewData sets from the host id of the current house and the
     * online and authorization flags of the alarm devices.
     */
    lateinit var mAlarmView: RelativeLayout

    /**
     * Always starts with the "ALL" tab; room tabs follow, then the default room if it was missing,
     * then "SHARE" last when shared devices exist.
     */
    private var mTabs = ArrayList<HomeTabBean>()
    /**
     * Room id of the selected tab; when it equals "SHARE", UserOperation.isShare is set to true in
     * onResume, onPageSelected and the save click.
     */
    var mCurrentTabRoomId = "ALL"
    /**
     * Filled by dealFourScene from defaultSceneVOList; the click listeners read entries 0 to 3
     * directly, so they depend on the order of that list.
     */
    private val mSceneList = ArrayList<SceneVO>()
    /**
     * One DeviceShortCutFragment per entry of mTabs, each given its tab id as the "room_id"
     * argument.
     */
    private var mTabFragments = ArrayList<Fragment>()
    /** 模式相关 */
    var mIsEditMode = false
    /**
     * Measured once in initData after layout; 0 until then, in which case the hide animation moves
     * the header by 0.
     */
    var mEditViewHeight: Int = 0
    /**
     * Refresh view height minus 40 dp. Example: a 1800 px refresh view at density 3 gives 1800 -
     * 120 = 1680.
     */
    var mViewPagerMaxHeight: Int = 0
    /**
     * mViewPagerMaxHeight minus the app bar height, such as 1680 - 600 = 1080; applied to the
     * ViewPager while in edit mode with the app bar fully expanded.
     */
    var mViewPagerMinHeight: Int = 0
    var mOnEditHeaderDismissListener: OnEditHeaderDismissListener? = null

    /**
     * Handler bound to the Looper of the thread that builds the fragment. Message 1 clears
     * mAppbarIsScroll and message 2 clears mIsSetAlarm; returning false lets the Handler's own
     * handleMessage run as well.
     */
    var mHandler: Handler = Handler(Handler.Callback { message ->
        when (message.what) {
            1 -> mAppbarIsScroll = false
            2 -> mIsSetAlarm = false
        }
        false
    })
    /**
     * Read from the host activity's "isLogin" extra. InitDeviceCallback takes its success branch
     * only while this is true and then sets it to false, so that branch runs at most once per true
     * value.
     */
    var mIsLogin = false
    /**
     * Set when another house is picked in the list; the next onPageSelected skips its device-count
     * toast and sets it back to false.
     */
    var mIsSwitchHome = false
    /**
     * Loading dialog shown while a house switch or a home reset is running; InitDeviceCallback
     * closes it.
     */
    var mSuperProgressDialog: SuperProgressDialog? = null
    /**
     * Built lazily on the first HOME_NOT_EXIST event and shown again on later events if it is
     * hidden.
     */
    private var mSwitchHouseDialog: AlertDialog? = null
    /**
     * Last vertical offset of the app bar; 0 means fully expanded, and any other value makes the
     * end of a refresh disable the pull gesture.
     */
    private var mAppBarLayoutOffset: Int = 0
    /**
     * RxJava 1 SubscriptionList holding the subscription from listenerAndGetHomeList; clear()
     * unsubscribes its entries and leaves the list usable, so it is cleared before each restart
     * and on pause and destroy.
     */
    val mRequestTask: SubscriptionList = SubscriptionList()
    /**
     * Written by the CheckNetworkTask thread and read on the UI thread by NetworkStateUpdate.
     */
    var mNetworkIsCanUse = true
    /**
     * Registered with registerDefaultNetworkCallback on API 24 and above; unregistered before
     * re-registering and in onDestroy.
     */
    private var mNetworkCallback: ConnectivityManager.NetworkCallback? = null

    init {
        // Passes the layout resource to BaseFragment when the fragment is constructed.
        setLayoutId(R.layout.fragment_home_house)
    }

    override fun onResume() {
        super.onResume()
        // Drops any pending listener subscription before a new listener is started below, so two
        // listeners are not left running.
        if (mRequestTask != null && mRequestTask!!.hasSubscriptions()) {
            mRequestTask!!.clear()
        }
        // Loads shortcuts from local storage off the main thread, then posts a load event so the
        // DeviceShortCutFragment pages reload.
        Thread(object : Runnable {
            override fun run() {
                ShortCutManager.getInstance().getDataFromLocal(activity)
                EventBus.getDefault().post(DeviceShortCutFragmentEvent(DeviceShortCutFragmentEvent.TYPE_LOAD_DATA, ""))
            }
        }).start()
        // Delay 0, homeId 0 and no house switch: the same arguments used for every ordinary
        // restart in this class.
        initDeviceListener(0, 0, false)
        // Syncs the shared flag with the tab that is selected when the fragment comes back.
        UserOperation.isShare = "SHARE" == mCurrentTabRoomId
        if (mCurrentNetworkStatus == 1) {
            SmackUtil.restart()
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops the pending listener while the fragment is not in the foreground; onResume starts
        // a new one.
        if (mRequestTask != null && mRequestTask!!.hasSubscriptions()) {
            mRequestTask!!.clear()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mRequestTask != null && mRequestTask!!.hasSubscriptions()) {
            mRequestTask!!.clear()
        }
        // The safe cast skips the unregister when the fragment is already detached from its
        // activity; the field is cleared so it is not unregistered twice.
        mNetworkCallback?.let {
            (activity?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.unregisterNetworkCallback(it)
            mNetworkCallback = null
        }
        // Paired with the SmackUtil.init and start in initView.
        SmackUtil.stop()
        Toast.reset()
    }

    override fun init(view: View) {
        // initView must run first: initData uses mTabsAdapter, mViewPager, mTabView and
        // mEditHeaderRootView, which are set there.
        initView(view)
        initData()
    }

    private fun initView(view: View) {
        val intent = activity
        // Missing activity, intent or extra all give false.
        mIsLogin = intent?.intent?.getBooleanExtra("isLogin", false) ?: false
        // Stored current house id under "userinfo"; copied into UserOperation.mCurrentHomeId
        // before any listener starts.
        val homeId = LocalInfoUtil.getIntValueFromSP(activity, "userinfo", "homeId")
        UserOperation.mCurrentHomeId = homeId
        mRefreshView = view.findViewById(R.id.refreshView)
        mViewPager = view.findViewById(R.id.viewPager)

        mProtectionAndDisarmedBgView = view.findViewById(R.id.bgProtectionOrDisarmedView)
        mHouseNameView = view.findViewById(R.id.houseNameView)
        mNoNetworkView = view.findViewById(R.id.noNetworkView)
        mLogListView = view.findViewById(R.id.logListView)
        mAddDeviceView = view.findViewById(R.id.addDeviceView)
        mTempRootView = view.findViewById(R.id.tempRootView)
        mTempIconView = view.findViewById(R.id.tempIconView)
        mTempView = view.findViewById(R.id.tempView)
        mHumRootView = view.findViewById(R.id.humRootView)
        mHumIconView = view.findViewById(R.id.humIconView)
        mHumView = view.findViewById(R.id.humView)
        mCameraRootView = view.findViewById(R.id.cameraRootView)
        mCameraSizeIconView = view.findViewById(R.id.cameraIconView)
        mCameraSizeView = view.findViewById(R.id.cameraListSizeView)
        mAlarmStatusView = view.findViewById(R.id.alarmStatusView)
        mAlarmTipsView = view.findViewById(R.id.alarmTipsView)
        mTabView = view.findViewById(R.id.tabView)

        mRoomManagerView = view.findViewById(R.id.roomManagementView)

        mAppBarLayout = view.findViewById(R.id.appBarLayout)
        mEditHeaderRootView = view.findViewById(R.id.editHeaderRootView)
        mOverTabsView = view.findViewById(R.id.overTabsView)
        val saveIV: ImageView = view.findViewById(R.id.saveIV)

        mSceneBackHomeView = view.findViewById(R.id.scene1View)
        mSceneLeaveHomeView = view.findViewById(R.id.scene2View)
        mSceneSleepView = view.findViewById(R.id.scene3View)
        mSceneCloseAllView = view.findViewById(R.id.scene4View)
        mSceneBackHomeTextView = view.findViewById(R.id.scene1TextView)
        mSceneBackHomeImageView = view.findViewById(R.id.scene1ImageView)
        mSceneLeaveHomeTextView = view.findViewById(R.id.scene2TextView)
        mSceneLeaveHomeImageView = view.findViewById(R.id.scene2ImageView)
        mSceneSleepTextView = view.findViewById(R.id.scene3TextView)
        mSceneSleepImageView = view.findViewById(R.id.scene3ImageView)
        mSceneCloseAllTextView = view.findViewById(R.id.scene4TextView)
        mSceneCloseAllImageView = view.findViewById(R.id.scene4ImageView)
        mAlarmView = view.findViewById(R.id.alarmView)

        // Spinner colour and an 80 dp end position for the pull-to-refresh indicator; this
        // fragment handles onRefresh.
        mRefreshView.setColorSchemeColors(resources.getColor(R.color.bamboo_green))
        mRefreshView.setProgressViewEndTarget(true, ScreenUtil.dip2px(activity, 80f))
        mRefreshView.setOnRefreshListener(this)
        mViewPager.addOnPageChangeListener(this)
        mAppBarLayout.addOnOffsetChangedListener(this)
        // Debounce for app bar scrolling: each change sets the flag and reschedules message 1 for
        // 500 ms later. Example: changes at 0, 100 and 300 ms clear the flag at 800 ms.
        mAppBarLayout.setOnScrollChangeListener(object : View.OnScrollChangeListener {
            override fun onScrollChange(view: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                mAppbarIsScroll = true
                mHandler.removeMessages(1)
                mHandler.sendEmptyMessageDelayed(1, 500)
            }
        })

        /*---设置点击事件--*/
        mHumRootView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(context, EnvSensorListActivity::class.java)
                startActivity(intent)
            }
        })

        mTempRootView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(context, EnvSensorListActivity::class.java)
                startActivity(intent)
            }
        })

        mCameraRootView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startActivity(Intent(context, CameraListActivity::class.java))
            }
        })

        mLogListView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Clears the unread dot before the log screen opens; dealViewData sets it again
                // when logCount is above 0.
                mLogListView.setImageResource(R.mipmap.common_notice_black)
                val intent = Intent(context, HomeLogActivity::class.java)
                startActivity(intent)
            }
        })

        mAddDeviceView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(context, AddNewDevicesActivity::class.java)
                startActivity(intent)
            }
        })

        // Setting any listener makes these views clickable, so taps that land on them are consumed
        // instead of reaching the views behind.
        mOverTabsView.setOnClickListener(OverTabsNoOpClickListener)

        mEditHeaderRootView.setOnClickListener(EditHeaderNoOpClickListener)

        /*---以下是场景4个按钮的点击事件--*/
        mSceneBackHomeView.setOnClickListener(object : View.OnClickListener {
            // The tag is "en" only when dealFourScene found this scene, so the scene runs;
            // otherwise the editor path runs with scene type 4, and the other buttons use 5, 6 and
            // 7.
            override fun onClick(v: View) {
                if ("en" == mSceneBackHomeTextView.tag) {
                    SceneManager.getInstance(context).executeManualScene(mSceneList[0], 0)
                } else {
                    skipEditSceneActivity(4)
                }
            }
        })
        mSceneLeaveHomeView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if ("en" == mSceneLeaveHomeTextView.tag) {
                    SceneManager.getInstance(context).executeManualScene(mSceneList[1], 0)
                } else {
                    skipEditSceneActivity(5)
                }
            }
        })
        mSceneSleepView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if ("en" == mSceneSleepTextView.tag) {
                    SceneManager.getInstance(context).executeManualScene(mSceneList[2], 0)
                } else {
                    skipEditSceneActivity(6)
                }
            }
        })
        mSceneCloseAllView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if ("en" == mSceneCloseAllTextView.tag) {
                    SceneManager.getInstance(context).executeManualScene(mSceneList[3], 0)
                } else {
                    skipEditSceneActivity(7)
                }
            }
        })

        //场景初始化为不可用状态
        mSceneBackHomeView.setEnabled(false)
        // All four buttons stay disabled until dealViewData first receives page data;
        // dealFourScene(null) then greys them and clears their tags.
        mSceneLeaveHomeView.setEnabled(false)
        mSceneSleepView.setEnabled(false)
        mSceneCloseAllView.setEnabled(false)
        dealFourScene(null)

        // The save icon only acts while the edit header is visible: it hides the header, syncs the
        // shared flag and restarts the listener stopped when edit mode began.
        saveIV.setSelected(true)
        saveIV.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (mEditHeaderRootView.visibility == View.VISIBLE) {
                    hideEditHeaderView()
                    UserOperation.isShare = mCurrentTabRoomId == "SHARE"
                    if (mRequestTask != null && mRequestTask!!.hasSubscriptions()) {
                        mRequestTask?.clear()
                    }
                    initDeviceListener(0, 0, false)
                }
                val manager = ShortCutManager.getInstance()
                val isDragging = manager.isDragging
                if (isDragging) {
                }
            }
        })

        // Opens the house selection handled by HomeHouseSelectClickListener; setHomeName and the
        // no-network path enable and disable this view.
        mHouseNameView.setOnClickListener(HomeHouseSelectClickListener(this))

        mRoomManagerView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startActivity(Intent(activity, HomeRoomManagementActivity::class.java))
            }
        })

        mProtectionAndDisarmedBgView.setOnClickListener(HomeHouseArmClickListener(this))

        // With a status bar height of 0 the toolbar gets no minimum height and no content insets.
        mStatusBarHeight = 0
        val toolbar: Toolbar = view.findViewById(R.id.toolbar)
        toolbar.setMinimumHeight(mStatusBarHeight)
        toolbar.setContentInsetsAbsolute(0, 0)

        //Tablayout数据处理
        mTabsAdapter = TabsAdapter(mViewPager)
        // TabsAdapter is given the ViewPager, and ViewPagerHelper.bind forwards the pager's page
        // events to the indicator, so tab and page stay aligned.
        val navigator = CommonNavigator(context)
        navigator.setAdapter(mTabsAdapter)
        mTabView.navigator = navigator
        ViewPagerHelper.bind(mTabView, mViewPager)


        /*----设置房间名称------*/
        mRefreshView.post(HomeHouseMaxHeightRunnable(this))
        // The first network check picks the header state; later changes come from the network
        // callback, NETWORK_CHANGED events and NetworkStateUpdate.
        if (NetUtil.isNetworkAvailable(context)) {
            mNoNetworkView.visibility = View.GONE
            setHomeName()
            mRefreshView.post(HomeHouseTryHeightRunnable(this))
        } else {
            if (mProgressDialog != null) {
                mProgressDialog?.dismiss()
            }
            mHouseNameView.setText(R.string.no_network)
            mHouseNameView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            mNoNetworkView.visibility = View.VISIBLE
            mHouseNameView.isEnabled = false
            mRefreshView.post(HomeHouseNoNetworkHeightRunnable(this))
        }
        // The previous callback is unregistered before a new one is registered, so running
        // initView again does not leave two callbacks active.
        val connectivityManager = activity?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mNetworkCallback?.let { connectivityManager.unregisterNetworkCallback(it) }
            val networkCallback = HomeHouseNetworkCallback(this)
            connectivityManager.registerDefaultNetworkCallback(networkCallback)
            mNetworkCallback = networkCallback
        }
        //程序重新启动后重新连接一次smack
        SmackUtil.release()
        // The XMPP connection is released and built again each time the view is set up, using the
        // fixed server address and port and the device's Android id.
        SmackUtil.init(activity, CommonMap.XMPPSERVERADDRESS, CommonMap.XMPPSERVERPORT, PhoneUtil.getPhoneAndroidId(context)).start()
        SmackUtil.setConnectListener(this)
        SmackUtil.setMessageCallbackListener(XMPPUtil.getInstance(context))

    }

    /**
     * Connection state callbacks required by SmackConnectListener; this fragment takes no action
     * on them.
     */
    override fun onConnected() {
    }

    override fun onConnecting() {
    }

    override fun onDisconnected() {
    }

    private fun initData() {
        // Rebuilds the tab list from the database: "ALL" first, then each room from
        // RoomDao.findAllNoWholeHouse in the order returned.
        mTabs.clear()
        mTabs.add(HomeTabBean(resources.getString(R.string.home_all_devices), "ALL"))

        mTabFragments.clear()
        for (roomModel in RoomDao.findAllNoWholeHouse(context)) {
            // The default room "kk01" is always shown under the localized default name, whatever
            // name is stored.
            if (("kk01" == roomModel.roomId)) {
                roomModel.name = getString(R.string.home_room_management_room_name_default)
            }
            mTabs.add(HomeTabBean(roomModel.name, roomModel.roomId))
        }

        // Appends a default room tab at the end when the database has none, so the default room
        // always has a page.
        var isHasDefaultRoom = false
        for (tabBean in mTabs) {
            if (("kk01" == tabBean.tabId)) {
                isHasDefaultRoom = true
                break
            }
        }
        if (!isHasDefaultRoom) {//添加名称为默认，id为kk01的房间
            mTabs.add(HomeTabBean(getString(R.string.home_room_management_room_name_default), "kk01"))
        }

        // The share tab is added last and only when the share table is not empty. Example: rooms A
        // and kk01 plus shared devices give tabs ALL, A, kk01, SHARE and four fragments.
        if (!RoomDatabaseOperation.getInstance(context!!).shareDao().getAll().isEmpty()) {
            mTabs.add(HomeTabBean(getString(R.string.home_me_item_share_device), "SHARE"))
        }

        // One new DeviceShortCutFragment per tab, each told its room through the "room_id"
        // argument.
        for (tab in mTabs) {
            val deviceShortCutFragment = DeviceShortCutFragment()
            val bundle = Bundle()
            bundle.putString("room_id", tab.tabId)
            deviceShortCutFragment.arguments = bundle
            (mTabFragments.add(deviceShortCutFragment))
        }

        mTabsAdapter.setTabs(mTabs)
        // childFragmentManager keeps the page fragments nested under this fragment.
        mTabViewPagerAdapter = HomePagerAdapter(childFragmentManager)
        mViewPager.adapter = mTabViewPagerAdapter
        mTabViewPagerAdapter.setData(mTabFragments)
        //不允许销毁Tab页面
        try {
            // A limit equal to the page count keeps every page alive; with 4 tabs the limit is 4.
            mViewPager.offscreenPageLimit = mTabFragments.size
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // Turns off the fading edge and overscroll glow of the indicator's scroll view, reached
        // through reflection; nothing changes when it cannot be found.
        val commonNavigator = mTabView.navigator as CommonNavigator
        val scrollView = getIndicatorScrollView(commonNavigator)
        if (scrollView != null) {
            scrollView.isHorizontalFadingEdgeEnabled = false
            scrollView.overScrollMode = View.OVER_SCROLL_NEVER
        }
        // Measures the edit header after layout, once, because mEditViewHeight stays nonzero
        // afterwards.
        if (mEditViewHeight == 0) {
            mEditHeaderRootView.post(object : Runnable {
                override fun run() {
                    mEditViewHeight = mEditHeaderRootView.height
                }
            })
        }
    }

    private fun updateTabIsChanged() {
        // Rebuilding would replace every tab fragment, so no rebuild runs in edit mode.
        if (mIsEditMode) {
            return
        }
        // Builds the expected room list the same way initData builds tabs: default room appended
        // when missing and a "SHARE" entry appended when shared devices exist.
        val roomModelList = RoomDao.findAllNoWholeHouse(context)
        if (roomModelList.none { "kk01" == it.roomId }) {
            val defaultRoom = RoomModel()
            defaultRoom.roomId = "kk01"
            defaultRoom.name = getString(R.string.home_room_management_room_name_default)
            roomModelList.add(defaultRoom)
        }
        if (!RoomDatabaseOperation.getInstance(context!!).shareDao().getAll().isEmpty()) {
            val roomModel = RoomModel()
            roomModel.roomId = "SHARE"
            roomModel.name = getString(R.string.home_me_item_share_device)
            roomModelList.add(roomModel)
        }

        var isTabChanged = false

        // Tabs count as unchanged only when sizes match, counting the extra "ALL" tab, and every
        // room other than "kk01" matches by id and name at the same position. Example: tabs ALL,
        // A, kk01 against rooms A, kk01 is unchanged; rooms A, B, kk01 gives 4 against 3 and a
        // rebuild.
        if (roomModelList.size + 1 == mTabs.size) {
            for (i in mTabs.indices) {
                if (i == 0) {
                    continue
                }
                // Entries whose expected id is "kk01" are skipped because their name is replaced
                // by the localized default name.
                if (!("kk01" == roomModelList[i - 1].roomId)) {
                    if (!(mTabs[i].tabId == roomModelList[i - 1].roomId && mTabs[i].tabName == roomModelList[i - 1].name)) {
                        isTabChanged = true
                        break
                    }
                }
            }
        } else {
            isTabChanged = true
        }
        if (!isTabChanged) {
            return
        }

        // On a detached fragment the rebuild is abandoned and the old tabs stay.
        val tabBeans = ArrayList<HomeTabBean>()
        if (context == null) {
            return
        }
        tabBeans.add(HomeTabBean(context!!.resources.getString(R.string.home_all_devices), "ALL"))
        for (roomModel in roomModelList) {
            if (("kk01" == roomModel.roomId)) {
                roomModel.name = getString(R.string.home_room_management_room_name_default)
            }
            tabBeans.add(HomeTabBean(roomModel.name, roomModel.roomId))
        }

        isTabChanged = false

        // Keeps the selected room if it still exists by looking up its id in the new list;
        // otherwise selection falls back to "ALL" at position 0.
        for (i in tabBeans.indices) {
            if (tabBeans[i].tabId == mCurrentTabRoomId) {
                mCurrentTabPosition = i
                isTabChanged = true
                break
            }
        }
        if (!isTabChanged) {
            mCurrentTabRoomId = "ALL"
            mCurrentTabPosition = 0
        }

        mTabs.clear()
        mTabs.addAll(tabBeans)

        // Fresh fragments are made for every tab, including rooms that did not change.
        val deviceShortCutFragments = ArrayList<Fragment>()
        for (tab in mTabs) {
            val bundle = Bundle()
            bundle.putString("room_id", tab.tabId)
            val deviceListFragment = DeviceShortCutFragment()
            deviceListFragment.fragmentManager
            deviceListFragment.arguments = bundle
            deviceShortCutFragments.add(deviceListFragment)
        }

        // Pager and indicator are moved to the chosen position before the new tab names and
        // fragments are handed to the adapters.
        mViewPager.setCurrentItem(mCurrentTabPosition, false)
        mTabView.onPageSelected(mCurrentTabPosition)
        mTabsAdapter.setTabs(mTabs)
        mTabFragments.clear()
        mTabFragments.addAll(deviceShortCutFragments)
        mTabViewPagerAdapter.setData(mTabFragments)
        //不允许销毁Tab页面
        try {
            mViewPager.offscreenPageLimit = mTabs.size
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        // Posted 500 ms later as a sticky event, so subscribers that register afterwards still
        // receive the selected room id and name; mTabs is read when the runnable runs.
        mHandler.postDelayed(object : Runnable {
            override fun run() {
                EventBus.getDefault().postSticky(TabSwitchEvent(mCurrentTabRoomId, mTabs[mCurrentTabPosition].tabName))
            }
        }, 500)
        val commonNavigator = mTabView.navigator as CommonNavigator
        val scrollView = getIndicatorScrollView(commonNavigator)
        if (scrollView != null) {
            scrollView.isHorizontalFadingEdgeEnabled = false
            scrollView.overScrollMode = View.OVER_SCROLL_NEVER
        }
    }

    override fun onRefresh() {
        // doRefresh only acts when the refresh view is not refreshing and edit mode is off.
        doRefresh()
        // Empties the stored md5 value before the listener restarts, as the house switch and the
        // home reset also do.
        LocalInfoUtil.saveValue(context, "userinfo", "md5", "")
        if (mRequestTask != null && mRequestTask!!.hasSubscriptions()) {
            mRequestTask?.clear()
        }
        initDeviceListener(0, 0, false)
        // Reloads all scenes without a callback; the scene buttons change when later page data
        // reaches dealFourScene.
        SceneManager.getInstance(context).downloadAllScenes(null)
        // Whatever the data does, the spinner is stopped after 6 seconds, and pulling is disabled
        // when the app bar is not fully expanded at that moment.
        mRefreshView.postDelayed(object : Runnable {
            override fun run() {
                mRefreshView.isRefreshing = false
                if (mAppBarLayoutOffset != 0) {
                    mRefreshView.isEnabled = false
                }
            }
        }, 6000)//6秒自动取消刷新的View
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        // The offset is 0 when the app bar is fully expanded and negative as it collapses.
        mAppBarLayoutOffset = verticalOffset
        var appBarLayoutHeight = appBarLayout?.height ?: 0
        if (appBarLayoutHeight != 0) {
            appBarLayoutHeight -= mStatusBarHeight
        }

        Log.d("HomeHouseFragment", "AppBarLayout offset = $verticalOffset appBarLayoutHeight = $appBarLayoutHeight")
        // Outside edit mode, pulling is allowed only when the app bar is expanded and the current
        // page's list is at its top; during a refresh only mIsCanRefresh records whether the bar
        // is expanded.
        if (!mIsEditMode) {
            if (!mRefreshView.isRefreshing) {
                // Each adapter entry is a DeviceShortCutFragment, as built in initData and
                // updateTabIsChanged.
                val fragment = mTabViewPagerAdapter.getData()[mCurrentTabPosition] as DeviceShortCutFragment
                val viewIsScrollToTop = fragment.viewIsScrollToTop()
                mRefreshView.isEnabled = verticalOffset >= 0 && viewIsScrollToTop
            } else {
                mIsCanRefresh = verticalOffset >= 0
            }
        }

        // Fades the app bar over its last 50 visible pixels. Example: height 400 and offset -370
        // leave 30 px, giving alpha 30 / 50 = 0.6; offset -400 gives 0, and anything above 50 px
        // stays at 1.
        if (verticalOffset + appBarLayoutHeight <= 50 && appBarLayoutHeight != 0) {
            val alpha = (verticalOffset + appBarLayoutHeight).toFloat() / 50
            appBarLayout?.alpha = alpha
        } else {
            appBarLayout?.alpha = 1.0f
        }

        // In edit mode with the bar expanded the pager is held at mViewPagerMinHeight so it fits
        // under the header; every other case goes back to MATCH_PARENT.
        if (mIsEditMode && verticalOffset == 0) {
            val layoutParams = mViewPager.layoutParams
            layoutParams.height = mViewPagerMinHeight
            mViewPager.layoutParams = layoutParams
        } else {
            val layoutParams = mViewPager.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            mViewPager.layoutParams = layoutParams
        }
    }

    private fun dealFourScene(list: List<SceneVO>?) {
        // With a list, it replaces mSceneList, every button is reset to grey with an empty tag,
        // and each of the four scene types whose isSceneExist is true turns dark and gets the "en"
        // tag. A null list only greys the buttons and keeps mSceneList as it was.
        if (list != null) {
            mSceneList.clear()
            mSceneList.addAll(list)
            mSceneBackHomeTextView.setTextColor(Color.parseColor("#B3B3B3"))
            mSceneBackHomeTextView.tag = ""
            mSceneBackHomeImageView.setImageResource(R.mipmap.ic_scene_backhome_gray)
            mSceneLeaveHomeTextView.setTextColor(Color.parseColor("#B3B3B3"))
            mSceneLeaveHomeTextView.tag = ""
            mSceneLeaveHomeImageView.setImageResource(R.mipmap.ic_scene_leavehome_gray)
            mSceneSleepTextView.setTextColor(Color.parseColor("#B3B3B3"))
            mSceneSleepTextView.tag = ""
            mSceneSleepImageView.setImageResource(R.mipmap.ic_scene_moon_gray)
            mSceneCloseAllTextView.setTextColor(Color.parseColor("#B3B3B3"))
            mSceneCloseAllTextView.tag = ""
            mSceneCloseAllImageView.setImageResource(R.mipmap.ic_scene_alloff_gray)

            // Scenes of any other type are ignored; if a type appears twice, one existing entry is
            // enough to enable its button.
            for (sceneVO in list) {
                if (sceneVO is ArriveHomeSceneVO) {
                    if (sceneVO.isSceneExist(context)) {
                        mSceneBackHomeTextView.setTextColor(Color.parseColor("#2E2E2E"))
                        mSceneBackHomeImageView.setImageResource(R.mipmap.ic_scene_backhome_black)
                        mSceneBackHomeTextView.tag = "en"
                    }
                } else if (sceneVO is LeaveHomeSceneVO) {
                    if (sceneVO.isSceneExist(context)) {
                        mSceneLeaveHomeTextView.setTextColor(Color.parseColor("#2E2E2E"))
                        mSceneLeaveHomeImageView.setImageResource(R.mipmap.ic_scene_leavehome_black)
                        mSceneLeaveHomeTextView.tag = "en"
                    }
                } else if (sceneVO is SleepModeSceneVO) {
                    if (sceneVO.isSceneExist(context)) {
                        mSceneSleepTextView.setTextColor(Color.parseColor("#2E2E2E"))
                        mSceneSleepImageView.setImageResource(R.mipmap.ic_scene_moon_black)
                        mSceneSleepTextView.tag = "en"
                    }
                } else if (sceneVO is AllOffSceneVO) {
                    if (sceneVO.isSceneExist(context)) {
                        mSceneCloseAllTextView.setTextColor(Color.parseColor("#2E2E2E"))
                        mSceneCloseAllImageView.setImageResource(R.mipmap.ic_scene_alloff_black)
                        mSceneCloseAllTextView.tag = "en"
                    }
                }
            }
        } else {
            mSceneBackHomeTextView.setTextColor(Color.parseColor("#B3B3B3"))
            mSceneBackHomeTextView.tag = ""
            mSceneBackHomeImageView.setImageResource(R.mipmap.ic_scene_backhome_gray)
            mSceneLeaveHomeTextView.setTextColor(Color.parseColor("#B3B3B3"))
            mSceneLeaveHomeTextView.tag = ""
            mSceneLeaveHomeImageView.setImageResource(R.mipmap.ic_scene_leavehome_gray)
            mSceneSleepTextView.setTextColor(Color.parseColor("#B3B3B3"))
            mSceneSleepTextView.tag = ""
            mSceneSleepImageView.setImageResource(R.mipmap.ic_scene_moon_gray)
            mSceneCloseAllTextView.setTextColor(Color.parseColor("#B3B3B3"))
            mSceneCloseAllTextView.tag = ""
            mSceneCloseAllImageView.setImageResource(R.mipmap.ic_scene_alloff_gray)
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        Log.d("HomeHouseFragment", "ViewPager - onPageScrollStateChanged : state = $state")
        // Going idle clears the flag 2 seconds later, and any other scroll state sets it at once.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            mHandler.postDelayed(object : Runnable {
                override fun run() {
                    mViewIsScroll = false
                }
            }, 2000)
        } else {
            mViewIsScroll = true
        }
    }

    /**
     * viewpager 滑动监听
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        Log.d("HomeHouseFragment", "ViewPager - onPageScrolled : state = $position")
    }

    override fun onPageSelected(position: Int) {
        // Keeps position and room id in step with the pager, whether the user swiped or the page
        // was set in code.
        mCurrentTabPosition = position
        mCurrentTabRoomId = mTabs[position].tabId
        // During a refresh neither the pull state nor the toast changes; otherwise pulling follows
        // only whether the new page's list is at its top.
        if (!mRefreshView.isRefreshing) {
            val fragment = mTabViewPagerAdapter.getData()[mCurrentTabPosition] as DeviceShortCutFragment
            val viewIsScrollToTop = fragment.viewIsScrollToTop()
            mRefreshView.isEnabled = viewIsScrollToTop

            if (!mIsSwitchHome) {
                mHandler.postDelayed(object : Runnable {
                    override fun run() {
                        // The plural string is used only above one device, so 0 and 1 both take
                        // the singular: 3 gives "3" plus the plural string.
                        val tips = if (fragment.deviceCount > 1) (fragment.deviceCount.toString() + resources.getString(R.string.home_room_number_devices)) else (fragment.deviceCount.toString() + resources.getString(R.string.home_room_number_device))
                        Toast.makeText(context, tips, 0).show()
                    }
                }, 500)

            } else {
                mIsSwitchHome = false
            }
        }
        UserOperation.isShare = ("SHARE" == mCurrentTabRoomId)
    }

    fun getHouseList(houseNames: ArrayList<String>): List<HomeVO> {
        // houseNames is cleared and refilled in list order, so names and homes share the same
        // index below the last entry.
        val list = ShortCutManager.getInstance().getUserHomeList(context)
        houseNames.clear()
        for (homeVO in list) {
            houseNames.add(homeVO.homeName)
        }
        // The last name is the home management entry; HouseListItemClickListener treats the last
        // position as that entry.
        houseNames.add(resources.getString(R.string.home_manager_title))
        return list
    }

    private fun getIndicatorScrollView(commonNavigator: CommonNavigator): HorizontalScrollView? {
        // Reads CommonNavigator's private mScrollView field through reflection; any failure, such
        // as a missing field, returns null.
        try {
            val scrollView = commonNavigator.javaClass.getDeclaredField("mScrollView")
            scrollView.isAccessible = true
            return scrollView.get(commonNavigator) as HorizontalScrollView
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return null
    }

    private fun dealViewData(homePageVO: HomePageVO) {
        /*---报警器状态更新---*/
        val homeId = LocalInfoUtil.getIntValueFromSP(context, "userinfo", "homeId")
        // Alarm area rules apply only when the current house has a non-empty hostId; otherwise the
        // area is hidden.
        val homeModel = HomeDAO.findById(context, homeId)
        if (homeModel != null && homeModel.hostId != null && homeModel.hostId != "") {
            // Devices of types 19 and 20 are combined into one list.
            val alarmDeviceList = ShortcutDao.findAllByType(context, 19)
            val alarmExternalSensorList = ShortcutDao.findAllByType(context, 20)//Kit Prime
            alarmDeviceList.addAll(alarmExternalSensorList)
            // With exactly one device, that device alone decides visibility, whatever its MAC
            // address.
            if (alarmDeviceList.size == 1) {
                if ((alarmDeviceList[0].isDevOnline && alarmDeviceList[0].isHasAuth)) {
                    mAlarmView.visibility = View.VISIBLE
                } else {
                    mAlarmView.visibility = View.INVISIBLE
                }
            } else {
                // With several devices, every entry writes the visibility: the entry matching
                // hostId shows the area when online and authorized and otherwise hides it and ends
                // the loop, and every other entry hides it; with none the area is hidden.
                if (alarmDeviceList.size > 1) {
                    for (model in alarmDeviceList) {
                        if (model.deviceMac == homeModel.hostId) {
                            if (model.isDevOnline && model.isHasAuth) {
                                mAlarmView.visibility = View.VISIBLE
                            } else {
                                mAlarmView.visibility = View.INVISIBLE
                                break
                            }
                        } else {
                            mAlarmView.visibility = View.INVISIBLE
                        }
                    }
                } else {
                    mAlarmView.visibility = View.INVISIBLE
                }
            }

            // The arm state is not taken from the data while mIsSetAlarm is true.
            if (!mIsSetAlarm) {
                mIsAlarm = homePageVO.hostArmState
                val isAlarm = mIsAlarm ?: false

                // Views change only when the new state differs from the selected state, so
                // repeated identical data does not reset the texts.
                if (isAlarm != mProtectionAndDisarmedBgView.isSelected) {
                    mProtectionAndDisarmedBgView.setSelected(isAlarm)
                    if (mProtectionAndDisarmedBgView.isSelected) {
                        mAlarmStatusView.text = resources.getString(R.string.home_arming)
                        mAlarmStatusView.setCompoundDrawablesRelativeWithIntrinsicBounds(resources.getDrawable(R.mipmap.ic_protection), null, null, null)
                        mAlarmTipsView.text = resources.getString(R.string.home_tap_disarm)
                    } else {
                        mAlarmStatusView.text = resources.getString(R.string.home_disarm)
                        mAlarmStatusView.setCompoundDrawablesRelativeWithIntrinsicBounds(resources.getDrawable(R.mipmap.ic_disarmed), null, null, null)
                        mAlarmTipsView.text = resources.getString(R.string.home_tap_arm)
                    }
                }
            }
        } else {
            mAlarmView.visibility = View.INVISIBLE
        }
        // The house name is refreshed only while the no-network view is gone, so a no-network
        // header is not overwritten.
        if (mCurrentNetworkStatus == 0) {
            if (mNoNetworkView.visibility == View.GONE) {
                setHomeName()
            }
        }

        // 0 cameras shows a grey "--"; otherwise the count follows an "X", such as "X3".
        if (homePageVO.cameraCount == 0) {
            mCameraSizeIconView.setSelected(false)
            mCameraSizeView.setTextColor(Color.parseColor("#9C9C9C"))
            mCameraSizeView.setText("--")
        } else {
            mCameraSizeIconView.setSelected(true)
            mCameraSizeView.setTextColor(Color.parseColor("#535353"))
            mCameraSizeView.setText("X" + homePageVO.cameraCount)
        }

        // Shows the dotted notice icon whenever logCount is not 0.
        if (homePageVO.logCount == 0) {
            mLogListView.setImageResource(R.mipmap.common_notice_black)
        } else {
            mLogListView.setImageResource(R.mipmap.common_notice_black_dot)
        }

        val temperature = homePageVO.environmentBean.temperature
        val humidity = homePageVO.environmentBean.humidity
        // Both null and the literal text "null" count as missing and show "--"; otherwise DataUtil
        // converts the value and appends its unit.
        if (temperature != null && ("null" != temperature)) {
            mTempIconView.isSelected = true
            mTempView.setTextColor(Color.parseColor("#535353"))
            mTempView.text = DataUtil.shiftTemperature(context, temperature) + DataUtil.shiftTemperatureUnit(
                context
            )
        } else {
            mTempIconView.setSelected(false)
            mTempView.setTextColor(Color.parseColor("#9C9C9C"))
            mTempView.text = "--"
        }
        // Humidity is shown as received plus "%", so "45" becomes "45%".
        if ((humidity != null) && ("null" != humidity)) {
            mHumIconView.setSelected(true)
            mHumView.setTextColor(Color.parseColor("#535353"))
            mHumView.setText(humidity + "%")
        } else {
            mHumIconView.setSelected(false)
            mHumView.setTextColor(Color.parseColor("#9C9C9C"))
            mHumView.setText("--")
        }


        // The first page data enables all four scene buttons; the back-home button stands for the
        // group because the four are always toggled together.
        if (!mSceneBackHomeView.isEnabled) {
            mSceneBackHomeView.setEnabled(true)
            mSceneLeaveHomeView.setEnabled(true)
            mSceneSleepView.setEnabled(true)
            mSceneCloseAllView.setEnabled(true)
        }
        // The scene buttons are repainted on every data update, after they are enabled.
        dealFourScene(homePageVO.defaultSceneVOList)
    }

    fun setHomeName() {
        // Any exception, such as context!! on a detached fragment, stops the remaining header
        // updates silently.
        try {
            val homeId = LocalInfoUtil.getIntValueFromSP(context, "userinfo", "homeId")
            val homeModel = HomeDAO.findById(context, homeId)
            // Without a stored house record the localized default title is shown, or an empty text
            // when there is no context.
            if (homeModel != null) {
                mHouseNameView.text = homeModel.name
            } else {
                val defaultHomeName = context?.getString(R.string.home_my_home_title)
                mHouseNameView.text = defaultHomeName ?: ""
            }
            // Restores the arrow and the click that the no-network state removed, and hides the
            // no-network view.
            mHouseNameView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context!!, R.mipmap.common_arrow_l), null)
            mHouseNameView.isEnabled = true
            mNoNetworkView.visibility = View.GONE
        } catch (e: Exception) {

        }
    }

    fun showEditHeaderView() {
        // Edit mode uses a white activity background; hideEditHeaderView sets it back.
        if (activity is MainActivity) {
            (activity as MainActivity).setBackgroundColor("#FFFFFF")
        }
        // mIsEditMode is read before it is set below, so on a first entry this goes to the
        // MATCH_PARENT branch.
        if ((mIsEditMode && mAppBarLayoutOffset == 0)) {
            val layoutParams = mViewPager.layoutParams
            layoutParams.height = mViewPagerMinHeight
            mViewPager.layoutParams = layoutParams
        } else {
            val layoutParams = mViewPager.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            mViewPager.layoutParams = layoutParams
        }
        PrivaRexSDKOperation.releaseAlertWindow()
        // The listener is stopped for the whole edit session; exitEditModeEnableDeal starts it
        // again.
        if (mRequestTask != null && mRequestTask!!.hasSubscriptions()) {
            mRequestTask?.clear()
        }
        Log.d("HomeDeviceEdit", "showEditHeaderView")
        mIsEditMode = true
        // Showing the header is deferred to the header view's message queue.
        mEditHeaderRootView.post(ShowEditHeaderViewRunnable(this))
    }

    fun hideEditHeaderView() {
        // The edit flags are not reset here: the posted animation re-enables controls when it
        // starts and clears mIsEditMode and calls the dismiss listener when it ends.
        if (activity is MainActivity) {
            (activity as MainActivity).setBackgroundColor("#F0F0F0")
        }
        EventBus.getDefault().post(DeviceShortCutFragmentEvent(DeviceShortCutFragmentEvent.TYPE_STOP_EDIT_MODE, ""))
        Log.d("HomeDeviceEdit", "hideEditHeaderView")
        mEditHeaderRootView.post(HideEditHeaderAnimation(this))
    }

    fun setOnEditHeaderDismissListener(listener: OnEditHeaderDismissListener) {
        // Only one listener is kept; a new call replaces the previous one.
        mOnEditHeaderDismissListener = listener
    }

    interface OnEditHeaderDismissListener {
        /**
         * Called after the edit header is hidden, both at the end of the hide animation and on
         * EXIT_EDIT_MODE_NO_ANIM.
         */
        fun onDismiss()
    }

    fun entryEditModeEnableDeal() {
        // Locks everything that could change the page while shortcuts are being edited: swiping,
        // room management, header shortcuts, scene buttons and pull-to-refresh.
        mViewPager.isEnableScroll = false
        mRoomManagerView.isEnabled = false
        // The overlay is enabled and stretched over the whole tab strip, so tab taps land on it.
        mOverTabsView.isEnabled = true
        val layoutParams = mOverTabsView.layoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        mOverTabsView.layoutParams = layoutParams
        mTempRootView.isClickable = false
        mHumRootView.isClickable = false
        mCameraRootView.isClickable = false
        mProtectionAndDisarmedBgView.isClickable = false
        mSceneBackHomeView.isClickable = false
        mSceneLeaveHomeView.isClickable = false
        mSceneSleepView.isClickable = false
        mSceneCloseAllView.isClickable = false
        mRefreshView.isEnabled = false
    }

    fun exitEditModeEnableDeal() {
        // Reverses entryEditModeEnableDeal and narrows the overlay back to 50 dp.
        mViewPager.isEnableScroll = true
        mRoomManagerView.isEnabled = true
        mOverTabsView.isEnabled = false
        val layoutParams = mOverTabsView.layoutParams
        layoutParams.width = ScreenUtil.dip2px(activity, 50f)
        mOverTabsView.layoutParams = layoutParams
        mTempRootView.isClickable = true
        mHumRootView.isClickable = true
        mCameraRootView.isClickable = true
        mProtectionAndDisarmedBgView.isClickable = true
        mSceneBackHomeView.isClickable = true
        mSceneLeaveHomeView.isClickable = true
        mSceneSleepView.isClickable = true
        mSceneCloseAllView.isClickable = true
        mRefreshView.isEnabled = true

        // Restarts the listener that showEditHeaderView stopped.
        if (mRequestTask != null && mRequestTask!!.hasSubscriptions()) {
            mRequestTask?.clear()
        }
        initDeviceListener(0, 0, false)
    }


    /**
     * Delivered on the main thread; each HomeHouseEvent type maps to one branch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeHouseFragment(event: HomeHouseEvent) {
        when (event.type) {
            // Only resets mIsCanRefresh; pulling itself is enabled elsewhere.
            HomeHouseEvent.ENABLE_REFRESH -> {
                mIsCanRefresh = true
            }
            // Animated exit, only when edit mode is on.
            HomeHouseEvent.EXIT_EDIT_MODE -> {
                if (mIsEditMode) {
                    hideEditHeaderView()
                }
            }

            HomeHouseEvent.UPDATE_TAB -> updateTabIsChanged()
            HomeHouseEvent.REFRESH_DATA -> {
                // The subscriber already runs on the main thread, so runOnUiThread runs this block
                // at once, before doRefresh.
                activity?.runOnUiThread(object : Runnable {
                    override fun run() {
                        if (mProgressDialog != null)
                            mProgressDialog?.dismiss()
                        if (mSuperProgressDialog != null) mSuperProgressDialog!!.dismiss()
                        ShortCutManager.getInstance().checkHostVersion(context)
                    }
                })
                doRefresh()
                // After the refresh, pulling stays disabled while the app bar is not fully
                // expanded.
                if (!mRefreshView.isRefreshing && mAppBarLayoutOffset != 0) {
                    mRefreshView.isEnabled = false
                }
            }
            HomeHouseEvent.EXIT_EDIT_MODE_NO_ANIM -> {
                // The stop event with "NAV_EXIT" is posted even when edit mode is off; the flags,
                // the dismiss listener and the controls change at once, with no animation.
                EventBus.getDefault().post(DeviceShortCutFragmentEvent(DeviceShortCutFragmentEvent.TYPE_STOP_EDIT_MODE, "NAV_EXIT"))
                if (mIsEditMode) {
                    mEditHeaderRootView.visibility = View.INVISIBLE
                    mIsEditMode = false
                    if (mOnEditHeaderDismissListener != null) {
                        mOnEditHeaderDismissListener!!.onDismiss()
                    }
                    exitEditModeEnableDeal()
                }
            }
            HomeHouseEvent.HOME_NOT_EXIST -> {
                // The listener is stopped before the dialog appears, so no further data arrives
                // for the removed house.
                if (mRequestTask != null && mRequestTask!!.hasSubscriptions()) {
                    mRequestTask?.clear()
                }
                if (mSwitchHouseDialog == null) {
                    // The message is formatted with the service email string; if formatting
                    // throws, the string is used without the argument.
                    val tips: String = try {
                        getString(R.string.home_id_delete_tips, getString(R.string.service_email))
                    } catch (ex: Exception) {
                        getString(R.string.home_id_delete_tips)
                    }
                    // The dialog cannot be cancelled, so the user must confirm before the house is
                    // reset.
                    mSwitchHouseDialog = AlertDialog.Builder(context).setMessage(tips).setPositiveButton(resources.getString(R.string.common_get_it), object : DialogInterface.OnClickListener {
                        override fun onClick(dialogInterface: DialogInterface, which: Int) {
                            PrivaRexSDKOperation.releaseAlertWindow()
                            //退出当前房子
                            UserOperation.isSwitchHomeData = true
                            // Resets to no house: current id -1, stored id 0 and md5 cleared, then
                            // a listener with homeId 0 runs under a long loading dialog and
                            // isSwitchHomeData set.
                            UserOperation.mCurrentHomeId = -1
                            mSuperProgressDialog = ShowDialogUtil.showLoadingDialog(context, CommonMap.TIMEOUT_COMMON_LONG)
                            LocalInfoUtil.saveValue(
                                context,
                                "userinfo",
                                "md5",
                                ""
                            )
                            LocalInfoUtil.saveValue(context, "userinfo", "homeId", 0)
                            if (mRequestTask != null && mRequestTask!!.hasSubscriptions()) {
                                mRequestTask?.clear()
                            }
                            initDeviceListener(0, 0, false)
                        }
                    }).setCancelable(false).create()
                    // The button colour is set after show() because AlertDialog creates its
                    // buttons only when shown.
                    mSwitchHouseDialog?.show()
                    mSwitchHouseDialog?.let {
                        val btn = it.getButton(DialogInterface.BUTTON_POSITIVE)
                        btn?.setTextColor(resources.getColor(R.color.bamboo_green))
                    }
                } else {
                    // Later events show the same dialog again only when it is not already visible.
                    if (!mSwitchHouseDialog!!.isShowing) {
                        mSwitchHouseDialog?.show()
                    }
                }
            }
            // msg 为 "0" 时表示网络不可用
            HomeHouseEvent.NETWORK_CHANGED -> if (event.msg == "0") {
                // msg "0" means no network; this relogin event goes to the separate de.greenrobot
                // EventBus, with "1" sent when offline and "0" when online, as in
                // NetworkStateUpdate.
                de.greenrobot.event.EventBus.getDefault().post(XmppReloginEvent("1"))
                mHouseNameView.setText(R.string.no_network)
                mHouseNameView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                mNoNetworkView.visibility = View.VISIBLE
                mHouseNameView.isEnabled = false
                mRefreshView.post(HomeHouseOfflineEventHeightRunnable(this))
            } else {
                // Online again: the no-network view is hidden, the house name restored and the
                // pager heights measured again after layout.
                de.greenrobot.event.EventBus.getDefault().post(XmppReloginEvent("0"))
                mNoNetworkView.visibility = View.GONE
                setHomeName()
                mRefreshView.post(HomeHouseOnlineEventHeightRunnable(this))
            }
            HomeHouseEvent.SWITCH_TAB_TO_SHARE -> {
                // Selects the last page, which is the share tab whenever it exists because it is
                // always appended last.
                mViewPager.setCurrentItem(mTabs.size - 1, false)
            }
            HomeHouseEvent.ENTRY_EDIT_MODE -> {
                // Only enters edit mode when not already in it.
                if (!mIsEditMode) {
                    showEditHeaderView()
                }
            }
        }
    }

    /**
     * 刷新请求设备
     */
    private fun doRefresh() {
        // Nothing happens during a refresh or in edit mode.
        if (!mRefreshView.isRefreshing
            && !mIsEditMode) {//非刷新状态且非多选编辑状态
            // The tab check and the sticky reload event are skipped while the pager or the app bar
            // is scrolling; the header update below still runs.
            if (!mViewIsScroll && !mAppbarIsScroll) {
                updateTabIsChanged()
                EventBus.getDefault().postSticky(DeviceShortCutFragmentEvent(DeviceShortCutFragmentEvent.TYPE_LOAD_DATA, ""))
            }
            // Header views are updated only when cached page info exists.
            val manager = ShortCutManager.getInstance()
            if (manager.getHomePageInfo() != null) {
                val homePageVO = manager.getHomePageInfo()
                dealViewData(homePageVO)
            }
        }
    }

    /**
     * @param initDelay    初始化延迟时间
     * @param homeId       房子ID
     * @param isSwitchHome 是否切换房子
     */
    fun initDeviceListener(initDelay: Long, homeId: Int, isSwitchHome: Boolean) {
        // Clears the previous subscription first, so at most one listener result is pending when
        // the new thread adds its own.
        if (mRequestTask != null && mRequestTask!!.hasSubscriptions()) {
            mRequestTask?.clear()
        }
        try {
            // The request is started on a new thread; an exception from starting it is ignored.
            Thread(InitDeviceListenerTask(this, initDelay, homeId, isSwitchHome)).start()
        } catch (e: Exception) {

        }
    }

    fun skipEditSceneActivity(sceneType: Int) {
        // Opens the editor only when the scene of this type and its schedule are already loaded;
        // otherwise scenes are downloaded first under a loading dialog of 60 seconds.
        val sceneVO = SceneManager.getInstance(context).getSceneVOBySceneTypeId(sceneType)
        if (sceneVO != null && sceneVO.scheduleVO != null) {
            val editIntent = Intent(context, AddOrEditSceneActivity::class.java)
            // sceneId 0 together with the scene type id is what the editor receives for these
            // buttons.
            editIntent.putExtra("sceneId", 0)
            editIntent.putExtra("sceneTypeId", sceneType)
            startActivity(editIntent)
        } else {
            val superProgressDialog = ShowDialogUtil.showLoadingDialog(context, 60000)
            SceneManager.getInstance(context).downloadAllScenes(SkipEditSceneActivityCallback(this, superProgressDialog, sceneType))
        }
    }

    private fun checkNetwork() {
        // Returns at once when a polling thread was already started.
        if (mIsCheckNetwork) return
        mIsCheckNetwork = true
        Thread(CheckNetworkTask(this)).start()
    }

    // Polls network availability every 10 seconds while the activity is alive
    private class CheckNetworkTask constructor(private val outer: HomeHouseFragment) : Runnable {
        /**
         * Runs on its own thread until the activity is gone or finishing; each round stores the
         * result in mNetworkIsCanUse and hands it to the UI thread, and any exception ends the
         * loop.
         */
        override fun run() {
            try {

                while (outer.activity != null && !outer.activity!!.isFinishing) {
                    outer.mNetworkIsCanUse = NetUtil.currentNetworkIsAvailable(CommonMap.XMPPSERVERADDRESS)
                    if (outer.activity != null) {
                        outer.activity!!.runOnUiThread(NetworkStateUpdate(this))
                    }
                    // Sleeps on the worker thread, so the main thread is not blocked between
                    // checks.
                    SystemClock.sleep(10000)

                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * outer.outer.outer walks from here through NetworkStateUpdate and CheckNetworkTask to the
         * fragment.
         */
        private class RefreshHeightUpdate constructor(private val outer: NetworkStateUpdate) : Runnable {
            override fun run() {

                try {
                    // Measured after a post on the refresh view so its height reflects the layout
                    // with the no-network view gone; any exception leaves the old heights.
                    outer.outer.outer.mViewPagerMaxHeight = (outer.outer.outer.mRefreshView.height
                            - ScreenUtil.dip2px(outer.outer.outer.activity, 40f))

                    // The minimum is computed in a further post on the app bar, after the maximum
                    // is stored.
                    outer.outer.outer.mAppBarLayout.post(MinHeightUpdate(this))

                } catch (e: Exception) {

                }

            }

            /**
             * Four outer steps reach the fragment; the minimum is the new maximum minus the app
             * bar height.
             */
            private class MinHeightUpdate constructor(private val outer: RefreshHeightUpdate) : Runnable {
                override fun run() {
                    outer.outer.outer.outer.mViewPagerMinHeight = (outer.outer.outer.outer.mViewPagerMaxHeight
                            - outer.outer.outer.outer.mAppBarLayout.height)

                }
            }
        }

        /**
         * Same height computation as RefreshHeightUpdate, run after the no-network view was shown.
         */
        private class NoNetworkHeightUpdate constructor(private val outer: NetworkStateUpdate) : Runnable {
            override fun run() {
                try {
                    outer.outer.outer.mViewPagerMaxHeight = (outer.outer.outer.mRefreshView.height
                            - ScreenUtil.dip2px(outer.outer.outer.activity, 40f))

                    outer.outer.outer.mAppBarLayout.post(NoNetworkMinHeightUpdate(this))

                } catch (e: Exception) {

                }

            }

            /**
             * Stores maximum minus app bar height as the minimum, four outer steps from the
             * fragment.
             */
            private class NoNetworkMinHeightUpdate constructor(private val outer: NoNetworkHeightUpdate) : Runnable {
                override fun run() {
                    outer.outer.outer.outer.mViewPagerMinHeight = (outer.outer.outer.outer.mViewPagerMaxHeight
                            - outer.outer.outer.outer.mAppBarLayout.height)
                }
            }
        }

        /**
         * Runs on the UI thread once per poll; the relogin event is posted every round, but the
         * header changes only on a transition detected through mNoNetworkView's visibility.
         */
        private class NetworkStateUpdate constructor(val outer: CheckNetworkTask) : Runnable {
            override fun run() {

                if (outer.outer.mNetworkIsCanUse) {
                    de.greenrobot.event.EventBus.getDefault().post(XmppReloginEvent("0"))
                    if (outer.outer.mNoNetworkView.visibility != View.GONE) {
                        outer.outer.mNoNetworkView.visibility = View.GONE
                        outer.outer.setHomeName()
                        outer.outer.mRefreshView.post(RefreshHeightUpdate(this))
                    }
                } else {
                    de.greenrobot.event.EventBus.getDefault().post(XmppReloginEvent("1"))
                    if (outer.outer.mNoNetworkView.visibility != View.VISIBLE) {
                        // Going offline dismisses the progress dialog, replaces the house name
                        // with the no-network text and disables the name click.
                        if (outer.outer.mProgressDialog != null) {
                            outer.outer.mProgressDialog!!.dismiss()
                        }
                        outer.outer.mHouseNameView.setText(R.string.no_network)
                        outer.outer.mHouseNameView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                        outer.outer.mNoNetworkView.visibility = View.VISIBLE
                        outer.outer.mHouseNameView.isEnabled = false
                        outer.outer.mRefreshView.post(NoNetworkHeightUpdate(this))
                    }
                }
            }
        }
    }

    /**
     * Slides the edit header up by its measured height over 200 ms; a height of 150 animates
     * translationY from 0 to -150.
     */
    private class HideEditHeaderAnimation constructor(private val outer: HomeHouseFragment) : Runnable {
        override fun run() {

            val animator = ObjectAnimator.ofFloat(outer.mEditHeaderRootView, "translationY",
                    0f, -outer.mEditViewHeight.toFloat())
            animator.duration = 200
            animator.addListener(HideEditHeaderListener(this))
            animator.start()
        }

        /**
         * At start the header is kept visible while sliding and the controls are unlocked, which
         * also restarts the listener; at the end it is hidden, mIsEditMode is cleared and the
         * dismiss listener is called.
         */
        private class HideEditHeaderListener constructor(private val outer: HideEditHeaderAnimation) : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
                outer.outer.mEditHeaderRootView.visibility = View.VISIBLE
                outer.outer.exitEditModeEnableDeal()
            }

            override fun onAnimationEnd(animation: Animator) {
                outer.outer.mEditHeaderRootView.visibility = View.INVISIBLE
                outer.outer.mIsEditMode = false
                if (outer.outer.mOnEditHeaderDismissListener != null) {
                    outer.outer.mOnEditHeaderDismissListener!!.onDismiss()
                }
            }

            /**
             * Cancel and repeat are not handled, so only a finished animation clears mIsEditMode.
             */
            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        }
    }

    /**
     * Carries the initDeviceListener arguments to a worker thread and stores the resulting
     * subscription in the fragment's mRequestTask.
     */
    private class InitDeviceListenerTask constructor(private val outer: HomeHouseFragment, private val initDelay: Long, private val homeId: Int, private val isSwitchHome: Boolean) : Runnable {
        override fun run() {
            // A detached fragment starts no request.
            if (outer.activity == null)
                return

            outer.mRequestTask.add(UserOperation.listenerAndGetHomeList(outer.activity!!,
                    initDelay, homeId, isSwitchHome, InitDeviceCallback(this)))
        }

        /**
         * Callback of listenerAndGetHomeList; its view work is wrapped in runOnUiThread.
         */
        private class InitDeviceCallback constructor(private val outer: InitDeviceListenerTask) : NetworkCallback<Int>() {

            override fun onFinish(t: Int?, isError: Boolean, e: Throwable?) {

                // The success branch needs no error, a result of exactly 0 and mIsLogin still
                // true; anything else takes the branch below.
                if (isError || t != 0 || !outer.outer.mIsLogin) {

                    // During a house switch an error closes the dialog, shows a failure toast and
                    // restarts the listener when the network is available; without an error the
                    // selection returns to the "ALL" tab and a success toast is shown.
                    if (UserOperation.isSwitchHomeData && outer.outer.mIsSwitchHome) {
                        UserOperation.isShare = false
                        if (isError)
                            outer.outer.activity?.runOnUiThread {
                                ShowDialogUtil.closeSuperProgressDialog(outer.outer.mSuperProgressDialog)
                                ToastUtils.showNetworkFailedToast(outer.outer.activity)
                                if (outer.outer.mRequestTask.hasSubscriptions()) {
                                    outer.outer.mRequestTask.clear()
                                }
                                if (NetUtil.isNetworkAvailable(context)) {
                                    outer.outer.initDeviceListener(0L, 0, false)
                                }

                            }
                        else
                            outer.outer.activity?.runOnUiThread {
                                outer.outer.mCurrentTabPosition = 0
                                outer.outer.mCurrentTabRoomId = "ALL"
                                outer.outer.mTabView.onPageSelected(outer.outer.mCurrentTabPosition)
                                outer.outer.mViewPager.setCurrentItem(outer.outer.mCurrentTabPosition,false)

                                ShowDialogUtil.closeSuperProgressDialog(outer.outer.mSuperProgressDialog)
                                ToastUtils.showSwitchHomeSuccessToast(outer.outer.activity)
                            }
                    } else {
                        // Outside a house switch the loading dialog is closed, and only an error
                        // that comes with a throwable restarts the listener.
                        if (outer.outer.activity != null) {
                            outer.outer.activity!!.runOnUiThread { ShowDialogUtil.closeSuperProgressDialog(outer.outer.mSuperProgressDialog) }
                        }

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
                    // Clearing mIsLogin makes this branch run only once; the sticky load event
                    // lets the shortcut pages reload even if they register later.
                    outer.outer.mIsLogin = false
                    EventBus.getDefault().postSticky(DeviceShortCutFragmentEvent(DeviceShortCutFragmentEvent.TYPE_LOAD_DATA, ""))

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

    /**
     * Handles a pick in the house list built by getHouseList; showList carries the names,
     * houseList the homes, and homeId the house current when the list was opened.
     */
    internal class HouseListItemClickListener constructor(private val outer: HomeHouseFragment, private val showList: ArrayList<String>, private val homeId: Int, private val houseList: List<HomeVO>) : ListDialog.OnItemClickListener {
        override fun onItemClick(dialog: ListDialog, position: Int) {

            // The last position is the home management entry appended by getHouseList.
            if (showList.size - 1 == position) {

                outer.startActivity(Intent(outer.context, HomeManagementActivity::class.java))
            } else {
                // Picking the current house only closes the dialog.
                if (homeId != houseList[position].homeId) {

                    //切换房屋
                    PrivaRexSDKOperation.releaseAlertWindow()

                    LocalInfoUtil.saveValue(outer.activity, "userinfo", "md5", "")

                    // The stored id of the house being left, -1 when none, is put into
                    // UserOperation before the listener is given the new house id.
                    val currentHomeId = LocalInfoUtil.getIntValueFromSP(outer.activity, "userinfo", "homeId", -1)
                    if (outer.mRequestTask.hasSubscriptions()) {
                        outer.mRequestTask.clear()
                    }
                    // Set before the listener starts so InitDeviceCallback takes its switch branch
                    // and the next onPageSelected skips its toast.
                    outer.mIsSwitchHome = true
                    UserOperation.mCurrentHomeId = currentHomeId
                    UserOperation.isShare = true
                    UserOperation.isSwitchHomeData = true


                    if (outer.mRequestTask.hasSubscriptions()) {
                        outer.mRequestTask.clear()
                    }

                    // Loading dialog of 60 seconds, closed by InitDeviceCallback.
                    outer.mSuperProgressDialog = ShowDialogUtil.showLoadingDialog(outer.context, 60 * 1000)
                    outer.initDeviceListener(0, houseList[position].homeId, true)
                    // The multi-control list is fetched for the switch at the same time as the
                    // listener.
                    UserOperation.getMultiControlList(outer.context!!, MultiControlCallback())

                }
            }
            // The dialog is closed on every path, including the management entry and a pick of the
            // current house.
            dialog.dismiss()
        }
    }

    /**
     * Replaces the local multi-control tables with the list from the server and then notifies
     * subscribers.
     */
    private class MultiControlCallback : NetworkCallback<com.ixnera.model.network.response.MultiControlListResponse>() {
        override fun onFinish(t: MultiControlListResponse?, isError: Boolean, e: Throwable?) {
            // On error or an empty response the local tables are left as they are.
            if (!isError && t != null) {
                // Both tables are emptied first, so entries missing from the response are removed
                // rather than kept.
                RoomDatabaseOperation.getInstance(this.context!!).multiControlDao().deleteAll()
                RoomDatabaseOperation.getInstance(this.context!!).multiControlDeviceDao().deleteAll()
                for (multiControl in t.content.multiList) {
                    multiControl.isRemove = false
                    RoomDatabaseOperation.getInstance(this.context!!).multiControlDao().addOrUpdate(multiControl)
                    for (device in multiControl.triggerList) {
                        device.isRemove = false
                        // Each trigger device's deviceId is copied from its deviceid field before
                        // it is saved.
                        device.deviceId = device.deviceid
                        RoomDatabaseOperation.getInstance(this.context!!).multiControlDeviceDao().addOrUpdate(device)
                    }
                }
                // Waits one second on the callback's thread before posting HomeMultiControl.
                SystemClock.sleep(1000)
                EventBus.getDefault().post(HomeMultiControl())
            }
        }


    }

    companion object {
        private const val TAG = "HomeHouseFragment"
    }
}
