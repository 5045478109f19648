/*
 * Builds the home scene screen: a three-tab pager of scene and multi-control fragments with a
 * matching tab indicator, a pull-to-refresh, a scene-log button and an add menu. The refresh
 * listener reads the pager's current page to choose its action. On the multi-control page it syncs
 * the server list into the local Room tables and posts an event. On the other pages it asks
 * SceneManager to download all scenes. Both paths hide the spinner after a 500 ms delay.
 */
package com.brilavel.smartknorns.home.scene.home

import android.view.View
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager

import com.brilavel.smartknorns.base.interfaces.IMenu
import com.brilavel.smartknorns.base.interfaces.OnOptionClickListener
import com.brilavel.smartknorns.base.model.menu.CustomMenu
import com.brilavel.smartknorns.base.model.menu.items.AddMultiControlMenu
import com.brilavel.smartknorns.base.model.menu.items.AddSceneMenu
import com.brilavel.smartknorns.device.kitpro.log.LogTabsAdapter
import com.brilavel.smartknorns.home.me.unallocated.UnallocatedDeviceViewPagerAdapter
import com.brilavel.smartknorns.util.ActivitySkipUtil
import com.brilavel.smartknorns.widget.base.BaseFragment
import com.valvato.smartplugcronus.R

import com.brilavel.smartknorns.activity.scene.model.SceneManager
import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo
import com.brilavel.smartknorns.commonutil.ToastUtils
import com.brilavel.smartknorns.home.interefaces.IHomeService
import com.ixnera.model.event.HomeMultiControl
import com.ixnera.model.network.NetworkCallback
import com.ixnera.model.network.api_operation.UserOperation
import com.ixnera.model.network.response.MultiControlListResponse
import com.ixnera.utils.room_dao.RoomDatabaseOperation

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

import org.greenrobot.eventbus.EventBus

class HomeSceneFragment :BaseFragment(){

    private lateinit var mIMenu: IMenu

    /**
     * The order must match the tab titles built in initView, and MultiControlFragment must stay at
     * index 2 because the refresh listener tests currentItem == 2.
     */
    private var mFragments = arrayListOf<Fragment>(RecommendSceneFragment(), OtherSceneFragment(), MultiControlFragment())

    init {
        // Runs at construction, so the layout id is set before any lifecycle callback.
        setLayoutId(R.layout.fragment_home_scene2)
    }

    private lateinit var mViewPagerAdapter: UnallocatedDeviceViewPagerAdapter

    /**
     * The menu is built before initView because the add button's click handler calls mIMenu.show,
     * and a lateinit read before assignment would throw.
     */
    override fun init(view: View) {
        mIMenu = CustomMenu().apply { init(this@HomeSceneFragment.context) }
        mIMenu.addOption(AddSceneMenu(object : OnOptionClickListener {
            override fun onOptionItemClick() {
                ActivitySkipUtil.skipSceneAddOrEditActivity(activity!!, -1)
            }
        }))
        mIMenu.addOption(AddMultiControlMenu(object :OnOptionClickListener{
            override fun onOptionItemClick() {
                ActivitySkipUtil.skip2AddOrEditMultiControlActivity(activity!!)
            }
        }))

        initView(view)
    }

    private fun initView(v: View) {
        val pager = v.findViewById<ViewPager>(R.id.tabPager)
        val indicator = v.findViewById<MagicIndicator>(R.id.tabView)
        val sceneLogView = v.findViewById<ImageView>(R.id.sceneLogView)
        val addSceneView = v.findViewById<View>(R.id.addSceneView) as ImageView
        val swipeRefreshLayout = v.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        swipeRefreshLayout.setColorSchemeResources(R.color.bamboo_green)
        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Page 2 is the multi-control tab; the other tabs show scenes
                if (pager.currentItem == 2) {
                    // Each callback reads context!! and activity!!, so a response that arrives
                    // after the fragment detaches throws.
                    UserOperation.getMultiControlList(context!!, object : NetworkCallback<MultiControlListResponse>() {
                        override fun onFinish(t: MultiControlListResponse?, isError: Boolean, e: Throwable?) {
                            if (!isError && t != null) {
                                // This is a mark-and-sweep sync. Every local row is flagged first,
                                // and the server list is then written with addOrUpdate. Rows still
                                // carrying the flag afterwards are deleted. An empty multiList
                                // therefore leaves both tables flagged for removal.
                                RoomDatabaseOperation.getInstance(context!!).multiControlDao().updateIsRemove(true)
                                RoomDatabaseOperation.getInstance(context!!).multiControlDeviceDao().updateIsRemove(true)
                                for (multiControl in t.content.multiList) {
                                    RoomDatabaseOperation.getInstance(context!!).multiControlDao().addOrUpdate(multiControl)
                                    for (device in multiControl.triggerList) {
                                        // Copies deviceid into deviceId before the row is stored.
                                        device.deviceId = device.deviceid
                                        RoomDatabaseOperation.getInstance(context!!).multiControlDeviceDao().addOrUpdate(device)
                                    }
                                }
                                RoomDatabaseOperation.getInstance(context!!).multiControlDao().deleteByIsRemove(true)
                                RoomDatabaseOperation.getInstance(context!!).multiControlDeviceDao().deleteByIsRemove(true)
                                // Posted only after the delete step, so subscribers read tables
                                // that already match the server list.
                                EventBus.getDefault().post(HomeMultiControl())
                                // The spinner stays visible for 500 ms after the data is written.
                                swipeRefreshLayout.postDelayed(Runnable { swipeRefreshLayout.setRefreshing(false) }, 500)
                            } else {
                                // Reached when isError is true or the response body is null. Both
                                // cases show the same network-failure toast.
                                swipeRefreshLayout.postDelayed(Runnable {
                                    swipeRefreshLayout.setRefreshing(false)
                                    ToastUtils.showNetworkFailedToast(context)
                                }, 500)
                            }
                        }
                    })
                } else {
                    // Covers pages 0 and 1. The result passed to onResponse is ignored, and only
                    // the spinner is reset.
                    SceneManager.getInstance(context).downloadAllScenes(object : IHomeService.IHomeManagerCallback<Any?> {

                        override fun onResponse(resp: Any?) {
                            swipeRefreshLayout.postDelayed(Runnable { swipeRefreshLayout.isRefreshing = false }, 500)
                        }

                        override fun onResponseFailed(errorInfo: ResponseErrorInfo?) {
                            swipeRefreshLayout.postDelayed(Runnable {
                                swipeRefreshLayout.isRefreshing = false
                                // errorInfo!! throws if the failure callback passes null.
                                ToastUtils.showToast(context, errorInfo!!.getErrorMessage(context))
                            }, 500)
                        }
                    })
                }
            }
        })


        sceneLogView.setOnClickListener {
            ActivitySkipUtil.skipSceneLogsActivity(activity!!)
        }

        addSceneView.setOnClickListener {
            mIMenu.show(addSceneView)
        }

        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        mViewPagerAdapter = UnallocatedDeviceViewPagerAdapter(childFragmentManager, mFragments)

        val tabs = ArrayList<String>().apply {
            add(getString(R.string.home_scene_recommend))
            add(getString(R.string.home_scene_other))
            add(getString(R.string.home_scene_multi_control))
        }
        pager.adapter = mViewPagerAdapter
        // With three tabs, a limit of 3 keeps every page alive. Switching tabs never recreates a
        // page.
        pager.offscreenPageLimit = tabs.size
        val commonNavigator = CommonNavigator(context)
        // The tab adapter also receives the pager, so it can switch pages when a tab is tapped.
        commonNavigator.adapter = LogTabsAdapter(tabs, pager)
        indicator.setNavigator(commonNavigator)
        // Forwards the pager's scroll and selection to the indicator, so swiping moves the
        // highlighted tab.
        ViewPagerHelper.bind(indicator, pager)
    }

}
