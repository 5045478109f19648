/*
 * Shows a two-page log screen for the current home, with all messages on one page and alarm
 * messages on the other, switched by a tab strip bound to the ViewPager. init runs initView and
 * then initData. initData looks up the home whose id is stored in preferences and closes the
 * screen if no home is found; otherwise it keeps the home's hostId for getHostId.
 */
package com.brilavel.smartknorns.device.kitpro.log.home

import androidx.fragment.app.Fragment

import com.brilavel.smartknorns.commonutil.LocalInfoUtil
import com.brilavel.smartknorns.database.dao.HomeDAO
import com.brilavel.smartknorns.device.kitpro.log.LogTabsAdapter
import com.brilavel.smartknorns.home.me.unallocated.UnallocatedDeviceViewPagerAdapter
import com.brilavel.smartknorns.widget.base.BaseActivity
import com.valvato.smartplugcronus.R

import kotlinx.android.synthetic.main.activity_home_log.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/*
 * 主页的日志activity
 */
class HomeLogActivity : BaseActivity() {
    private lateinit var mViewPagerAdapter: UnallocatedDeviceViewPagerAdapter
    /**
     * Page order must match the tab titles built in initView: index 0 is all messages and index 1
     * is alarm messages.
     */
    private var mFragments: ArrayList<Fragment> = arrayListOf(AllAlarmLogFragment(), AlarmLogFragment())
    private var mHostId: String = ""

    init {
        setLayoutId(R.layout.activity_home_log)
    }

    override fun init() {
        initView()
        initData()
    }

    private fun initView() {
        backIV.setOnClickListener { finish() }

        mViewPagerAdapter = UnallocatedDeviceViewPagerAdapter(supportFragmentManager, mFragments)
        viewPager.adapter = mViewPagerAdapter

        val tabList = arrayListOf(
            getString(R.string.home_log_all_mssages),
            getString(R.string.home_log_alarm_message)
        )
        val navigator: CommonNavigator = CommonNavigator(this)
        navigator.adapter = LogTabsAdapter(tabList, viewPager)
        tabs.navigator = navigator
        // Keeps both pages alive when switching between them.
        viewPager.offscreenPageLimit = 2
        // Keeps the indicator in step with pager swipes, while LogTabsAdapter handles taps on the
        // tabs.
        ViewPagerHelper.bind(tabs, viewPager)
    }

    private fun initData() {
        val model = HomeDAO.findById(this, LocalInfoUtil.getIntValueFromSP(this, "userinfo", "homeId"))
        if (null == model) {
            finish()
            return
        }
        // A null hostId becomes an empty string, so getHostId never returns null.
        mHostId = model.hostId ?: ""
    }

    override fun onBackClick() {
        super.onBackClick()
        finish()
    }

    fun getHostId(): String = mHostId
}
