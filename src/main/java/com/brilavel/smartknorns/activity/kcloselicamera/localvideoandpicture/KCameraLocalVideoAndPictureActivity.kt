/*
 * Lists the camera's local videos and pictures in groups and lets the user delete selected files.
 * init() builds the views, the PKCameraLocalVideoAndPicture object and the adapter, then asks for
 * storage permission. Only after the permission is granted does it read the files and wire the
 * edit, tab and delete clicks. The file lists come back through setListData, which hides the
 * waiting dialog. Selection changes in the adapter arrive as LocalFileDataChangedEvent and enable
 * the delete button. Deleting hands the adapter to the PKCameraLocalVideoAndPicture object, which
 * is expected to call deleteFileResetButtonState afterwards.
 */
package com.brilavel.smartknorns.activity.kcloselicamera.localvideoandpicture

import android.Manifest
import android.content.DialogInterface
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.brilavel.smartknorns.commonutil.AlertUtil
import com.brilavel.smartknorns.event.LocalFileDataChangedEvent
import com.brilavel.smartknorns.model.bean.LocalFileBean
import com.brilavel.smartknorns.util.ActivitySkipUtil
import com.brilavel.smartknorns.widget.base.BaseActivity
import com.valvato.smartplugcronus.R
import kotlinx.android.synthetic.main.activity_kcamera_local_video_and_picture.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * ：用于管理本地视频图片列表
 */
class KCameraLocalVideoAndPictureActivity : BaseActivity(),
        IKCameraLocalVideoAndPicture,
        View.OnClickListener {
    
    /**
     * Assigned in defaultInit; touching either field before init() runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mLocalFileAdapter: LocalFileAdapter
    private lateinit var mPKCameraLocalVideoAndPicture: PKCameraLocalVideoAndPicture
    
    /**
     * Runs at construction, ahead of any lifecycle callback, so the layout id and status bar style
     * are set before init().
     */
    init {
        layoutId = R.layout.activity_kcamera_local_video_and_picture
        isLightStatusBar = false
    }
    
    override fun init() {
        // Must come first, because the permission callback uses the views, the adapter and the
        // PKCameraLocalVideoAndPicture object built here.
        defaultInit()
        
        val permissions = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // Request code 10 is the one checked in onRequestPermissionsResponse.
        applyPermissions(permissions, 10)
        
        // 50 * 60 * 1000 = 3,000,000 ms, or 50 minutes; setListData hides the dialog once data
        // arrives.
        showWaitingDialog(50 * 60 * 1000)
    
        // Paired with the unregister in onDestroy, so events stop reaching a destroyed activity.
        EventBus.getDefault().register(this)
    }
    
    override fun onDestroy() {
        super.onDestroy()
        
        EventBus.getDefault().unregister(this)
    }
    
    /**
     * ：文件删除按钮背景状态改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateDeleteEnable(event: LocalFileDataChangedEvent) {
        // Enabled only while at least one file is selected; selecting one file and then
        // deselecting it brings the size back to 0 and disables the button.
        deleteFileTV.isEnabled = mLocalFileAdapter.deleteFileList.size > 0
    }
    
    private fun defaultInit() {
        mPKCameraLocalVideoAndPicture = PKCameraLocalVideoAndPicture(this, this)
        
        titleTV.text = resources.getString(R.string.dh_local_pic)
        editTV.text = resources.getString(R.string.common_edit)
        
        backIV.setOnClickListener(this)
        
        // The video tab starts selected, so currentDataType returns 2 until the user switches
        // tabs.
        videoSwitchTV.isSelected = true
        
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mLocalFileAdapter = LocalFileAdapter(this)
        localFileListRV.adapter = mLocalFileAdapter
        localFileListRV.layoutManager = layoutManager
    }
    
    //================= 权限请求回调 =================
    override fun onRequestPermissionsResponse(permissionsCancel: ArrayList<String>, permissionsDenied: ArrayList<String>, requestCode: Int) {
        super.onRequestPermissionsResponse(permissionsCancel, permissionsDenied, requestCode)
        
        if (requestCode == 10) {
            // Clicks are wired only on full grant, so edit, the tabs and delete stay inert until
            // the files are read.
            if (permissionsCancel.size == 0 && permissionsDenied.size == 0) {
                mPKCameraLocalVideoAndPicture.readLocalFile()
                
                editTV.setOnClickListener(this)
                videoSwitchTV.setOnClickListener(this)
                pictureSwitchTV.setOnClickListener(this)
                deleteFileTV.setOnClickListener(this)
            
            } else if (permissionsCancel.size > 0) {
                // A cancelled request closes the screen.
                finish()
                
            } else {
                // The remaining case is a denial: offer the system settings, and close the screen
                // if the user cancels.
                AlertUtil.showDialog(
                        this,
                        getString(R.string.dialog_request_permission_title),
                        getString(R.string.dialog_request_permission_message, resources.getString(com.v2.clsdk.R.string.app_name), getString(R.string.permission_storage)),
                        getString(R.string.go_to_setting),
                        getString(R.string.common_cancel),
                        DialogInterface.OnClickListener { _, _ ->
                            ActivitySkipUtil.skipSystemSetting(this)
                        },
                        DialogInterface.OnClickListener { _, _ -> finish() }
                )
            }
        }
    }
    //================= 权限请求回调 结束 =================
    
    //================= 按钮点击事件 =================
    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        
        when (v.id) {
            R.id.backIV -> finish()
            
            R.id.editTV -> {
                // The button label doubles as the mode flag: the edit text means the screen is in
                // normal mode.
                if (editTV.text == resources.getString(R.string.common_edit)) {
                    editTV.text = resources.getString(R.string.common_cancel)
                    
                    deleteFileTV.visibility = View.VISIBLE
                    // Starts disabled because setDeleteMode clears the selection;
                    // updateDeleteEnable turns it on when a file is picked.
                    deleteFileTV.isEnabled = false
                    mLocalFileAdapter.setDeleteMode(true)
                
                } else {
                    editTV.text = resources.getString(R.string.common_edit)
                    
                    deleteFileTV.visibility = View.GONE
                    mLocalFileAdapter.setDeleteMode(false)
                }
            }
            
            R.id.videoSwitchTV -> {
                // Tapping the tab that is already selected does nothing, so the list is not
                // reloaded.
                if (!videoSwitchTV.isSelected) {
                    videoSwitchTV.isSelected = true
                    pictureSwitchTV.isSelected = false
                    
                    setListData(mPKCameraLocalVideoAndPicture.videoListData)
                }
            }
            
            R.id.pictureSwitchTV -> {
                if (!pictureSwitchTV.isSelected) {
                    pictureSwitchTV.isSelected = true
                    videoSwitchTV.isSelected = false
                    
                    setListData(mPKCameraLocalVideoAndPicture.pictureListData)
                }
            }
            
            R.id.deleteFileTV -> {
                mPKCameraLocalVideoAndPicture.deleteSelectorFile(mLocalFileAdapter)
            }
        }
    }
    //================= 按钮点击事件 结束 =================
    
    //================= IKCameraLocalVideoAndPicture =================
    override fun setListData(localFileList: ArrayList<LocalFileBean>) {
        // Wrapped in runOnUiThread, so callers on any thread can deliver data safely.
        runOnUiThread {
            hideWaitingDialog()
            
            // An empty list still goes to the adapter, so the old rows are cleared behind the
            // no-data text.
            if (localFileList.size <= 0) {
                noDataTV.visibility = View.VISIBLE
                
            } else {
                noDataTV.visibility = View.INVISIBLE
            }
            
            mLocalFileAdapter.setListData(localFileList)
        }
    }
    
    override fun updateListData(localFileList: ArrayList<LocalFileBean>) {
    }
    
    // 2: videos, 1: pictures
    override fun currentDataType(): Int {
        return if (videoSwitchTV.isSelected) 2 else 1
    }
    
    override fun deleteFileResetButtonState() {
        // Does the same reset as tapping cancel in edit mode, so the label and the delete button
        // match the adapter's mode after a delete.
        runOnUiThread {
            editTV.text = resources.getString(R.string.common_edit)
            deleteFileTV.visibility = View.GONE
            mLocalFileAdapter.setDeleteMode(false)
        }
    }
    //================= IKCameraLocalVideoAndPicture 结束 =================
    
    override fun onBackClick() {
        super.onBackClick()
        
        finish()
    }
}
