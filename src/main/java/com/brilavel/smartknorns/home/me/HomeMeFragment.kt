/*
 * Drives the signed-in user's "me" page, which shows the nickname, the account id, a sex icon, an
 * avatar and a red dot for firmware updates, and opens other screens when a row is tapped. On
 * setup, initView binds the views and click listeners, initData copies the locally stored user
 * record and a saved flag into fields, and configShow pushes those fields into the views. Each
 * resume and each HomeMeChangedEvent of the icon code call initUserInfo. That method fetches the
 * user info remotely and reruns initData and configShow on the UI thread whether the fetch
 * succeeds or fails. At the same time it checks firmware versions and persists the red-dot flag
 * that initData reads on its next run. getUserIcon shows the cached avatar file first, then asks
 * the server for the avatar, saves it and reloads it from the path stored in preferences.
 */
package com.brilavel.smartknorns.home.me

import android.content.Intent
import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.brilavel.smartknorns.activity.UpdateFirmwaresActivity
import com.brilavel.smartknorns.activity.account.model.AccountInfo
import com.brilavel.smartknorns.biz.FirmwareService
import com.brilavel.smartknorns.biz.bean.DeviceVersionBean
import com.brilavel.smartknorns.commonutil.DataUtil
import com.brilavel.smartknorns.commonutil.ImageUtil
import com.brilavel.smartknorns.commonutil.LocalInfoUtil
import com.brilavel.smartknorns.database.dao.DeviceDao
import com.brilavel.smartknorns.database.dao.OnLocalDataChangedListener
import com.brilavel.smartknorns.database.dao.ShortcutDao
import com.brilavel.smartknorns.database.dao.UserDao
import com.brilavel.smartknorns.database.model.UserModel
import com.brilavel.smartknorns.event.HomeMeChangedEvent
import com.brilavel.smartknorns.home.me.account.edit_user_info.CheckOrEditInfoActivity
import com.brilavel.smartknorns.home.me.unallocated.UnallocatedDeviceListActivity
import com.brilavel.smartknorns.module.user.suggested_feedback.AddSuggestedFeedbackActivity
import com.brilavel.smartknorns.widget.base.BaseFragment
import com.valvato.smartplugcronus.R
import com.brilavel.smartknorns.activity.account.model.dto.ResponseContent
import com.brilavel.smartknorns.util.FileUtil

import java.io.File

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeMeFragment : BaseFragment(), View.OnClickListener {
    private var mUserModel: UserModel? = null
    var mUserIconPath: String = ""
    /**
     * Holds the mobile number with the vendor suffix removed. It is also part of the avatar
     * preference key "faceimage_" + id, so initData must run before getUserIcon.
     */
    var mUserId: String = ""
    private var mUserNickname: String = ""
    private var mUserSex: String = ""
    /**
     * Holds an in-memory copy of the persisted "fireware_isshow_red" flag, read in initData and
     * applied in configShow.
     */
    private var mIsShowFirmwarePoint: Boolean = false
    private var mIsNeedSkipUnallocatedDeviceFragment: Boolean = false
    private lateinit var mUserNicknameView: TextView
    private lateinit var mUserIdView: TextView
    private lateinit var mUserSexView: ImageView
    lateinit var mUserIconView: ImageView
    lateinit var mFirmwarePointView: ImageView
    //判断有生见设备是否有硬件版本更新的
    private lateinit var mFirmwareService: FirmwareService
    init {
        setLayoutId(R.layout.fragment_home_me)
    }
    override fun init(view: View) {
        // Assigned here because initUserInfo dereferences this lateinit field; calling it before
        // this line would throw.
        mFirmwareService = FirmwareService(context)
        initView(view)
    }
    override fun onResume() {
        super.onResume()
        // Reloads the user info and the firmware state every time the page becomes visible again.
        initUserInfo()
    }

    /**
     * Looks up the local user by the id saved under "userinfo"/"userid". If no record exists, it
     * shows a toast and returns, leaving every field at its previous value, so configShow then
     * displays old or empty text.
     */
    fun initData() {
        val userId = LocalInfoUtil.getValueFromSP(context, "userinfo", "userid")
        mUserModel = UserDao.getUserByUserId(context, userId)
        if (mUserModel == null) {
            Toast.makeText(context, "获取用户信息失败", Toast.LENGTH_LONG).show()
            return
        }
        var userIdTemp = mUserModel!!.mobilenum
        val endStr = getString(R.string.vendor_id)
        // Strips the string resource vendor_id from the end of the number; for example, a suffix
        // "_v" turns "12345_v" into "12345".
        if (userIdTemp.endsWith(endStr)) {
            userIdTemp = userIdTemp.substring(0, userIdTemp.length - endStr.length)
        }
        mUserId = userIdTemp
        // Uses the account id as the nickname when the record has none.
        mUserNickname = if (mUserModel?.nickname != null) {
            mUserModel?.nickname!!
        } else {
            mUserId
        }
        // Caps the nickname at 24 characters; a 30-character name keeps only its first 24.
        mUserNickname = if (mUserNickname.length > 24) {
            mUserNickname.substring(0, 24)
        } else {
            mUserNickname
        }
        // When sex is null, toString() yields "null", which configShow treats like any value other
        // than "1".
        mUserSex = mUserModel?.sex.toString()
        val fileIsShow = LocalInfoUtil.getValueFromSP(context, "fireware_isshow_red", "fireware_isshow_red")
        // Only the exact value "isShow" turns the dot on; a missing or "notShow" value hides it.
        mIsShowFirmwarePoint = ("isShow" == fileIsShow)
    }

    private fun initView(view: View) {
        val userRootLayoutLL = view.findViewById<LinearLayout>(R.id.userRootViewLL)
        val voiceServiceLL = view.findViewById<LinearLayout>(R.id.voiceServiceLL)
        val firmwareLL = view.findViewById<LinearLayout>(R.id.firmwareLL)
        val helpLL = view.findViewById<LinearLayout>(R.id.helpLL)
        val shareLL = view.findViewById<LinearLayout>(R.id.shareLL)
        mUserNicknameView = view.findViewById<TextView>(R.id.userNicknameTV)
        mUserIdView = view.findViewById<TextView>(R.id.accountIdTV)
        mUserSexView = view.findViewById<ImageView>(R.id.userSexIV)
        mUserIconView = view.findViewById<ImageView>(R.id.userLogoIV)
        mFirmwarePointView = view.findViewById<ImageView>(R.id.newFirmwarePointIV)
        userRootLayoutLL.setOnClickListener(this)
        voiceServiceLL.setOnClickListener(this)
        firmwareLL.setOnClickListener(this)
        helpLL.setOnClickListener(this)
        shareLL.setOnClickListener(this)
        // Looked up through requireView(), which throws IllegalStateException if the fragment has
        // no view yet.
        requireView().findViewById<LinearLayout>(R.id.suggestedFeedbackLL)
            .setOnClickListener(this)
        // Fields are filled before configShow copies them into the views just bound above.
        initData()
        configShow()
    }

    fun configShow() {
        mUserNicknameView.text = mUserNickname
        mUserIdView.text = mUserId
        // "1" selects the male icon; every other value, including "null", selects the female icon.
        if ("1" == mUserSex) {
            mUserSexView.setImageResource(R.mipmap.img_me_male)
        } else {
            mUserSexView.setImageResource(R.mipmap.img_me_female)
        }
        getUserIcon()

        mFirmwarePointView.visibility = if (mIsShowFirmwarePoint) View.VISIBLE else View.GONE
    }
    override fun onClick(view: View?) {
        if (view == null) {
            return
        }
        // Disables the tapped row for 500 ms so that a quick double tap cannot open the same
        // screen twice.
        view.isEnabled = false
        view.postDelayed({
            view.isEnabled = true
        }, 500)
        when (view.id) {
            R.id.suggestedFeedbackLL -> {
                val intent = Intent(context, AddSuggestedFeedbackActivity::class.java)
                startActivity(intent)
            }
            R.id.userRootViewLL -> {
                val userRootViewIn = Intent(context, CheckOrEditInfoActivity::class.java)
                startActivity(userRootViewIn)
            }
            R.id.voiceServiceLL -> DataUtil.openWeb(context, resources.getString(R.string.url_config_ifttt))
            R.id.firmwareLL -> {
                val firmwareIntent = Intent(context, UpdateFirmwaresActivity::class.java)
                startActivity(firmwareIntent)
            }
            R.id.helpLL -> {
                val version = DataUtil.getVersion(context)
                // The app version is appended as a "version" query parameter to the about URL.
                DataUtil.openWeb(context, resources.getString(R.string.url_about)
                    + "?version=" + version)
            }
            R.id.shareLL -> {
                val homefg = Intent(context, UnallocatedDeviceListActivity::class.java)
                // Passed under "is_skip" for UnallocatedDeviceListActivity to read.
                homefg.putExtra("is_skip", mIsNeedSkipUnallocatedDeviceFragment)
                startActivity(homefg)
            }
            else -> {
            }
        }
    }
    /**
     * Shows the avatar in two stages: first from the cached file, if one exists, then from the
     * server copy once it has been saved locally.
     */
    private fun getUserIcon() {
        mUserIconPath = LocalInfoUtil.getValueFromSP(context, "userface", "faceimage_" + mUserId)
        // Both checks are needed: an empty path means no avatar was ever saved, and a stored path
        // may point to a file that has since been deleted.
        if (("" != mUserIconPath) && (File(mUserIconPath).exists())) {
            val bitmap = BitmapFactory.decodeFile(mUserIconPath)
            mUserIconView.setImageBitmap(ImageUtil.getRoundedCornerBitmap(bitmap))
        }
        AccountInfo.getInstance().getUserIcon(context, object : AccountInfo.CallBack {
            override fun onBackSuccess(backResp: Any?) {
                if (backResp != null) {
                    val responseContent = backResp as ResponseContent
                    // Empty data leaves the cached avatar in place.
                    if ("" != responseContent.data) {
                        // context is null once the fragment is detached, so the code returns
                        // before saving the file.
                        if (context == null) {
                            return
                        }
                        val faceStr = responseContent.data
                        FileUtil.saveUserIconToFile(context!!, faceStr,
                            object : OnLocalDataChangedListener {
                                override fun onComplete() {
                                    // The completion callback is handled on the UI thread before
                                    // the view is touched. The path is read again from preferences
                                    // because the save may have stored a new one.
                                    activity?.runOnUiThread {
                                        mUserIconPath = LocalInfoUtil.getValueFromSP(context, "userface", "faceimage_" + mUserId)
                                        if (("" != mUserIconPath) && (File(mUserIconPath).exists())) {
                                            val bitmap = BitmapFactory.decodeFile(mUserIconPath)
                                            mUserIconView.setImageBitmap(ImageUtil.getRoundedCornerBitmap(bitmap))
                                        }
                                    }
                                }
                            })
                    }
                }
            }

            override fun onBackFail(message: String?) {

            }
        })
    }

    //refresh user data
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangedEvent(homeMeChangeEvent: HomeMeChangedEvent) {
        // Only the icon-changed code triggers a refresh; other event codes are ignored here.
        if (homeMeChangeEvent.code == HomeMeChangedEvent.UPDATA_USER_ICON) {
            initUserInfo()
        }
    }
    /**
     * Starts two independent requests: the user info and the firmware versions. Their callbacks
     * may arrive in either order.
     */
    private fun initUserInfo() {
        AccountInfo.getInstance().getUserInfo(context, object : AccountInfo.CallBack {
            override fun onBackSuccess(backResp: Any) {
                // Called before initData so that any local update it makes is already in place
                // when initData reads the stored user.
                AccountInfo.getInstance().saveOrUpdateUserInfo(context,
                    backResp as ResponseContent)
                activity?.runOnUiThread {
                    if (!activity!!.isFinishing) {
                        initData()
                        configShow()
                    }
                }
            }
            override fun onBackFail(message: String) {
                // On failure, the page still redraws from whatever local data exists.
                activity?.runOnUiThread {
                    if (!activity!!.isFinishing) {
                        initData()
                        configShow()
                    }
                }
            }
        })
        mFirmwareService.getAllFirmwareVersionInfo(object :
                FirmwareService.GetAllFirmwareVersionListener {
            override fun onGetSuccess(deviceVersionBeanList: List<DeviceVersionBean>?) {
                // A null or empty list counts as "no update" and hides the dot.
                if ((deviceVersionBeanList != null) && (deviceVersionBeanList.size != 0)) {
                    var hasNewVersion = false
                    for (deviceVersionBean in deviceVersionBeanList) {
                        val mac = deviceVersionBean.mac
                        // Devices missing from the local device table or without a shortcut are
                        // skipped.
                        val deviceModelLocal = DeviceDao.getDeviceByMac(activity, mac) ?: continue
                        val shortcutBySort = ShortcutDao.getShortcutByMac(activity, mac) ?: continue
                        // Only an authorised, online device whose updateFlag is not "0" counts,
                        // and the first match ends the loop. For example, with [A offline, flag
                        // "1"; B online, flag "1"], A is passed over and B sets hasNewVersion.
                        if (shortcutBySort.isHasAuth) {
                            val isDevOnline = shortcutBySort.isDevOnline
                            if ((isDevOnline) && (deviceVersionBean.updateFlag != "0")) {
                                hasNewVersion = true
                                break
                            }
                        }
                    }
                    if (hasNewVersion) {
                        activity?.runOnUiThread {
                            if (!activity!!.isFinishing) {
                                // Saving the flag keeps the dot consistent when initData later
                                // reads it back.
                                LocalInfoUtil.saveValue(context, "fireware_isshow_red", "fireware_isshow_red", "isShow")
                                mFirmwarePointView.visibility = View.VISIBLE
                            }
                        }
                    } else {
                        activity?.runOnUiThread {
                            if (!activity!!.isFinishing) {
                                LocalInfoUtil.saveValue(context, "fireware_isshow_red", "fireware_isshow_red", "notShow")
                                mFirmwarePointView.visibility = View.GONE
                            }
                        }
                    }
                } else {
                    activity?.runOnUiThread {
                        if (!activity!!.isFinishing) {
                            LocalInfoUtil.saveValue(context, "fireware_isshow_red", "fireware_isshow_red", "notShow")
                            mFirmwarePointView.visibility = View.GONE
                        }
                    }
                }
            }
            // A failed check leaves both the saved flag and the dot unchanged.
            override fun onGetFail(backMsg: String?) {

            }
        })
    }
}
