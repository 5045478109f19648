/*
 * Shows the control screen for a KitPro hub, either to its owner or to a user it was shared with
 * (mIsShare). onCreate lays out the page and wires the tiles through initView. It then builds the
 * header menu, whose options and their order depend on both the device type and sharing. It
 * records in mUpdatePosition where DeviceInfo lands, so showNewFirmwareAlert can mark that option
 * later. onResume refreshes the remote-control count, and the offline overrides show or hide the
 * bottom offline bar; shared users are stopped with a toast on the scene, add-remote and ZigBee
 * tiles.
 */
package com.brilavel.smartknorns.device.kitpro.control

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.brilavel.smartknorns.activity.config.ui.activity.AddZigBeeDeviceActivity
import com.brilavel.smartknorns.activity.kitpro.model.DeviceNodeInfo
import com.brilavel.smartknorns.activity.scene.model.SceneManager
import com.brilavel.smartknorns.activity.scene.ui.activity.AddOrEditSceneActivity
import com.brilavel.smartknorns.base.DeviceRootActivity
import com.brilavel.smartknorns.base.interfaces.IMenu
import com.brilavel.smartknorns.base.interfaces.OnOptionClickListener
import com.brilavel.smartknorns.base.model.menu.items.DeviceInfo
import com.brilavel.smartknorns.base.model.menu.items.MenuShare
import com.brilavel.smartknorns.base.model.menu.items.ModifyName
import com.brilavel.smartknorns.base.model.menu.items.VoiceService
import com.brilavel.smartknorns.base.model.menu.items.VolumeSetting
import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo
import com.brilavel.smartknorns.commonutil.DataUtil
import com.brilavel.smartknorns.commonutil.ShowDialogUtil
import com.brilavel.smartknorns.commonutil.ToastUtils
import com.brilavel.smartknorns.database.dao.RemoteControlDao
import com.brilavel.smartknorns.database.model.DeviceTypeModel
import com.brilavel.smartknorns.device.kitpro.volume.KitProVolumeSettingActivity
import com.brilavel.smartknorns.event.XmppConnectionEvent
import com.brilavel.smartknorns.home.interefaces.IHomeService
import com.brilavel.smartknorns.home.model.factory.ShortCutFactory
import com.brilavel.smartknorns.remotecontrol.ui.AddNewRCDeviceActivity
import com.brilavel.smartknorns.remotecontrol.ui.RemoteControlDevicesListActivity
import com.valvato.smartplugcronus.R

/**
 * KitPro设备控制页面
 *
 */

class KitProControlActivity : DeviceRootActivity() {

    override fun doReceive(intent: Intent?) {
    }

    /**
     * Set by onCreate to 2 or 1 depending on the device type, and 0 before that. Only
     * showNewFirmwareAlert reads it, and only for shared users.
     */
    private var mUpdatePosition = 0

    override fun XmppConnectionEvent(connectionEvent: XmppConnectionEvent) {
    }

    override fun initHongMiHeader() {

    }

    override fun initMenu(iMenu: IMenu?) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kit_pro_control)
        initCommonHeader(-1, 1)
        initTopBar()
        initData()
        initView()
        // Both models are read with !!, so whichever one matches mIsShare must already be filled
        // in by initData or the base class, or onCreate throws. A shared device's type comes from
        // deviceType, an owned one's from version.
        var version = 0
        if (mIsShare) {
            version = mShareModel!!.deviceType
        } else {
            version = mDeviceModel!!.version
        }
        // type 20 has no remote control section and no volume setting
        if (version != DeviceTypeModel.DEVICE_TYPE_KIT_PRIME) {
            // The volume prompt check gets the model for the current access mode, and type 20
            // skips it entirely.
            if (mIsShare) {
                DeviceNodeInfo.getInstance().checkKitProPromptVolume(this@KitProControlActivity, mShareModel!!)
            } else {
                DeviceNodeInfo.getInstance().checkKitProPromptVolume(this@KitProControlActivity, mDeviceModel!!)
            }
            // Options are appended in call order, and showNewFirmwareAlert indexes into that
            // order. An owner gets ModifyName, VolumeSetting, MenuShare, DeviceInfo and
            // VoiceService; a shared user gets only VolumeSetting and DeviceInfo. Reordering or
            // adding options here means changing those indexes too. With a null iMenu, nothing is
            // added.
            if (!mIsShare) {
                iMenu?.addOption(ModifyName(object : OnOptionClickListener {
                    override fun onOptionItemClick() {
                        modifyName()
                    }
                }))
            }
            iMenu?.addOption(VolumeSetting(object : OnOptionClickListener {
                override fun onOptionItemClick() {
                    val intent = Intent(this@KitProControlActivity, KitProVolumeSettingActivity::class.java)
                    // Passes the mac together with the share flag and share id, for owned and
                    // shared devices alike.
                    intent.putExtra("mac", mDeviceMac)
                    intent.putExtra("isShare", mIsShare)
                    intent.putExtra("shareId", mShareId)
                    startActivity(intent)
                }
            }))
            if (!mIsShare) {
                iMenu?.addOption(MenuShare(object : OnOptionClickListener {
                    override fun onOptionItemClick() {
                        shareDevice()
                    }
                }))
            }
            iMenu?.addOption(DeviceInfo(object : OnOptionClickListener {
                override fun onOptionItemClick() {
                    showDeviceInfo()
                }
            }))
            // For a shared user, VolumeSetting sits at 0 and DeviceInfo at 1, so 2 minus 1 reaches
            // DeviceInfo.
            mUpdatePosition = 2
            if (!mIsShare) {
                iMenu?.addOption(VoiceService(object : OnOptionClickListener {
                    override fun onOptionItemClick() {
                        DataUtil.openWeb(this@KitProControlActivity, resources.getString(R.string.url_config_ifttt))
                    }
                }))
            }
        } else {
            // Type 20 hides the whole remote-control block, and its menu has no VolumeSetting.
            val remoteControlRootView = findViewById(R.id.remoteControlRootView) as RelativeLayout
            remoteControlRootView.visibility = View.GONE
            if (!mIsShare) {
                iMenu?.addOption(ModifyName(object : OnOptionClickListener {
                    override fun onOptionItemClick() {
                        modifyName()
                    }
                }))
            }
            if (!mIsShare) {
                iMenu?.addOption(MenuShare(object : OnOptionClickListener {
                    override fun onOptionItemClick() {
                        shareDevice()
                    }
                }))
            }
            iMenu?.addOption(DeviceInfo(object : OnOptionClickListener {
                override fun onOptionItemClick() {
                    showDeviceInfo()
                }
            }))
            if (!mIsShare) {
                iMenu?.addOption(VoiceService(object : OnOptionClickListener {
                    override fun onOptionItemClick() {
                        DataUtil.openWeb(this@KitProControlActivity, resources.getString(R.string.url_config_ifttt))
                    }
                }))
            }
            // For a shared user this menu holds only DeviceInfo at index 0, which is 1 minus 1.
            mUpdatePosition = 1
        }
    }

    override fun onResume() {
        super.onResume()
        // Skips the refresh when neither model is loaded. Shared users count only the remotes
        // stored for this mac and share id. Owners also add the remote-control shortcut entries
        // that ShortCutFactory builds for the mac, with a null list counted as zero.
        if (mDeviceModel != null || mShareModel != null) {
            val allRemoteItems = RemoteControlDao.getRemoteControlCountByMac(this, mDeviceMac, mIsShare,
                    mShareId)
            if (mIsShare) {
                val text = if (allRemoteItems > 1)
                    allRemoteItems.toString() + "\b" + resources.getString(R.string.common_devices_lowcase)
                else
                    allRemoteItems.toString() + "\b" + resources.getString(R.string.common_device_lowcase)
                val tv = findViewById(R.id.remoteControlCountView) as TextView
                tv.text = text
            } else {
                val list = ShortCutFactory.createRemoteControlV2ShortCutVOList(this, mDeviceMac)
                val total = allRemoteItems + if (list == null) 0 else list.size
                // The label is plural only above 1, so 0 and 1 both take the singular. For
                // example, 2 stored remotes plus 1 shortcut gives a total of 3 and the plural
                // label, while 1 remote and a null list gives 1 and the singular.
                val text = if (total > 1)
                    total.toString() + "\b" + resources.getString(R.string.common_devices_lowcase)
                else
                    total.toString() + "\b" + resources.getString(R.string.common_device_lowcase)
                val tv = findViewById(R.id.remoteControlCountView) as TextView
                tv.text = text
            }
        }
    }

    private fun initView() {
        val alarmSettingView = findViewById(R.id.alarmSettingView) as LinearLayout
        alarmSettingView.setOnClickListener {
            if (mIsShare) {
                ToastUtils.toastNoAuthOperation(this)
                return@setOnClickListener
            }

            // A scene of type id 1 that has a schedule opens the editor at once. Otherwise all
            // scenes are downloaded first behind a loading dialog, and a true response opens the
            // editor 1500 ms later. A failure only dismisses the dialog, on the UI thread.
            val scene = SceneManager.getInstance(this@KitProControlActivity).getSceneVOBySceneTypeId(1)
            if (scene != null && scene.scheduleVO != null) {
                val intent = Intent(this@KitProControlActivity, AddOrEditSceneActivity::class.java)
                intent.putExtra("sceneTypeId", 1)
                startActivity(intent)
            } else {
                val dialog = ShowDialogUtil.showLoadingDialog(this@KitProControlActivity, 30000)
                SceneManager.getInstance(this@KitProControlActivity).downloadAllScenes(object : IHomeService.IHomeManagerCallback<Boolean> {

                    override fun onResponse(resp: Boolean?) {
                        if (resp != null && resp) {
                            Handler().postDelayed({
                                dialog.dismiss()
                                val intent = Intent(this@KitProControlActivity, AddOrEditSceneActivity::class.java)
                                intent.putExtra("sceneTypeId", 1)
                                startActivity(intent)
                            }, 1500)
                        }
                    }

                    override fun onResponseFailed(errorInfo: ResponseErrorInfo?) {
                        runOnUiThread { dialog.dismiss() }
                    }
                })
            }
        }
        val forgetDoorView = findViewById(R.id.forgetDoorView) as LinearLayout
        forgetDoorView.setOnClickListener {
            if (mIsShare) {
                ToastUtils.toastNoAuthOperation(this)
                return@setOnClickListener
            }
            // Same flow as the alarm tile, with scene type id 3 in both the lookup and the editor
            // extra.
            val scene = SceneManager.getInstance(this@KitProControlActivity).getSceneVOBySceneTypeId(3)
            if (scene != null && scene.scheduleVO != null) {
                val intent = Intent(this@KitProControlActivity, AddOrEditSceneActivity::class.java)
                intent.putExtra("sceneTypeId", 3)
                startActivity(intent)
            } else {
                val dialog = ShowDialogUtil.showLoadingDialog(this@KitProControlActivity, 30000)
                SceneManager.getInstance(this@KitProControlActivity).downloadAllScenes(object : IHomeService.IHomeManagerCallback<Boolean> {

                    override fun onResponse(resp: Boolean?) {
                        if (resp != null && resp) {
                            Handler().postDelayed({
                                dialog.dismiss()
                                val intent = Intent(this@KitProControlActivity, AddOrEditSceneActivity::class.java)
                                intent.putExtra("sceneTypeId", 3)
                                startActivity(intent)
                            }, 1500)
                        }
                    }

                    override fun onResponseFailed(errorInfo: ResponseErrorInfo?) {
                        runOnUiThread { dialog.dismiss() }
                    }
                })
            }


        }
        val remoteView = findViewById(R.id.kitProRemoteView) as CardView
        // Shared users can open the list too. It receives the mac, the kitpro_ir subtype, the
        // share flag and the share id.
        remoteView.setOnClickListener {
            val intent = Intent(this@KitProControlActivity, RemoteControlDevicesListActivity::class.java)
            intent.putExtra("deviceId", this@KitProControlActivity.mDeviceMac)
            intent.putExtra("subtype", "kitpro_ir")
            intent.putExtra("isShare", this@KitProControlActivity.mIsShare)
            intent.putExtra("shareId", this@KitProControlActivity.mShareId)
            startActivity(intent)
        }

        val addRemoteView = findViewById(R.id.addRemoteView) as ImageView
        // Adding a remote is for owners only, and unlike the list it passes no share extras.
        addRemoteView.setOnClickListener {
            if (mIsShare) {
                ToastUtils.toastNoAuthOperation(this)
                return@setOnClickListener
            }
            val intent = Intent(this@KitProControlActivity, AddNewRCDeviceActivity::class.java)
            intent.putExtra("deviceId", this@KitProControlActivity.mDeviceMac)
            intent.putExtra("subtype", "kitpro_ir")
            startActivity(intent)
        }
        // ZigBee pairing is also for owners only and passes no device extras.
        val mAddZigBeeBtn = findViewById(R.id.mAddZigBeeBtn) as TextView
        mAddZigBeeBtn.setOnClickListener{
            if(mIsShare){
                com.brilavel.smartknorns.commonutil.ToastUtils.toastNoAuthOperation(this@KitProControlActivity)
                return@setOnClickListener
            }
                val intent = Intent(this@KitProControlActivity, AddZigBeeDeviceActivity::class.java)
                startActivity(intent)
        }
        (findViewById(R.id.layout_bottom_offline) as RelativeLayout).setOnClickListener {
            // Tapping the offline bar opens a bundled HTML page from the app assets.
            DataUtil.openWeb(this@KitProControlActivity, "file:///android_asset/html/networkerror.html")
        }
    }

    /**
     * Swaps the header menu icon between the red-marked and plain drawables, then marks or clears
     * the DeviceInfo option with the same flag.
     */
    override fun showNewFirmwareAlert(isShow: Boolean, newVersion: String?) {
        super.showNewFirmwareAlert(isShow, newVersion)
        if (isShow) {
            commonheaderrightbtn.setImageResource(R.drawable.ic_menu_black_red)
        } else {
            commonheaderrightbtn.setImageResource(R.mipmap.common_more_black)
        }
        // The icon index must track the order in which onCreate adds options. A shared user gets
        // mUpdatePosition - 1, the DeviceInfo slot. An owner gets index 3, which is DeviceInfo
        // when the menu has ModifyName, VolumeSetting, MenuShare and DeviceInfo ahead of
        // VoiceService, or index 2 for type 20, which has no VolumeSetting.
        if (mIsShare) {
            iMenu!!.switchOptionIcon(mUpdatePosition - 1, isShow)
        } else {
            // A null mDeviceModel compares unequal to type 20 and falls through to index 3.
            iMenu!!.switchOptionIcon(if (mDeviceModel?.version == DeviceTypeModel.DEVICE_TYPE_KIT_PRIME) 2 else 3, isShow)
        }
    }

    /**
     * Hands the base class kitProRootView as this page's root.
     */
    override fun getRootView(): View {
        return findViewById(R.id.kitProRootView) as LinearLayout
    }

    override fun hideOfflineView() {
        // Runs the base behaviour first, then hides the bottom offline bar whose click was wired
        // in initView.
        super.hideOfflineView()
        val offlineView = findViewById(R.id.layout_bottom_offline) as RelativeLayout
        offlineView.visibility = View.GONE
    }

    override fun showOfflineView() {
        // Runs the base behaviour first, then shows the bottom offline bar, which leads to the
        // network error page.
        super.showOfflineView()
        val offlineView = findViewById(R.id.layout_bottom_offline) as RelativeLayout
        offlineView.visibility = View.VISIBLE
    }
}
