/*
 * Collects a feedback report (a question category, free text, a contact string and a grid of
 * photos) and submits it, or shows an existing report read-only. init picks the mode from the
 * "bean" extra. With no extra it starts a new report and restores any locally saved draft; with an
 * extra it disables the fields and parses photos from the report's adjunct JSON. Submitting
 * uploads the adapter's photos first, then sends the feedback with the returned image list and
 * deletes the draft on success. Adding a photo runs through a permission request, a source dialog
 * and onActivityResult in that order.
 */
package com.brilavel.smartknorns.module.user.suggested_feedback

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import com.brilavel.smartknorns.commonutil.AlertUtil
import com.brilavel.smartknorns.commonutil.LocalInfoUtil
import com.brilavel.smartknorns.commonutil.ScreenUtil
import com.brilavel.smartknorns.commonutil.ShowDialogUtil
import com.brilavel.smartknorns.commonutil.ToastUtils
import com.brilavel.smartknorns.database.dao.UserDao
import com.brilavel.smartknorns.database.model.UserModel
import com.brilavel.smartknorns.module.user.feedback_list.FeedbackListActivity
import com.brilavel.smartknorns.module.user.feedback_success.FeedbackSuccessfulActivity
import com.brilavel.smartknorns.util.ActivitySkipUtil
import com.brilavel.smartknorns.util.FileUtil
import com.brilavel.smartknorns.util.FilterEmojiTextWatcher
import com.brilavel.smartknorns.widget.base.BaseActivity
import com.valvato.smartplugcronus.R
import com.ixnera.model.network.NetworkCallback
import com.ixnera.model.network.api_operation.UserOperation
import com.ixnera.model.network.response.BaseResponse
import com.ixnera.model.network.response.GetFeedbackListResponse
import com.ixnera.model.network.response.UploadImageResponse
import java.io.File
import org.json.JSONArray
import android.app.AlertDialog
import kotlinx.android.synthetic.main.activity_add_suggested_feedback.*

class AddSuggestedFeedbackActivity : BaseActivity(), PhotoPickAdapter.OnItemClickListener, View.OnClickListener {

    companion object {
        /**
         * Request codes passed to startActivityForResult and matched in onActivityResult to tell a
         * gallery pick apart from a camera capture.
         */
        private val IMAGE_REQUEST_CODE = 997
        private val CAMERA_REQUEST_CODE = 998
    }

    // File name the camera was told to write into DCIM. It is set in showSelectPhotoDialog just
    // before launching the camera and read back in onActivityResult to rebuild the path, so it
    // stays empty until a capture starts.
    private var mCameraName: String = ""
    private lateinit var mFeedbackHistoryBtn: ImageView

    init {
        layoutId = R.layout.activity_add_suggested_feedback
    }

    private lateinit var mAdapter: PhotoPickAdapter
    // Zero-based index into the two category strings. Drafts and the server use it plus one, so 0
    // becomes type 1 (function) and 1 becomes type 2 (device).
    internal var mCheckedItem = 0
    private var mFeedbackList: GetFeedbackListResponse.FeedbackList? = null
    // True when no "bean" extra arrived. It decides whether the draft is restored and saved, and
    // whether the fields stay editable.
    private var mIsAdd = true
    // Dereferenced with !! just below, so init needs a user row for the user id stored in shared
    // preferences.
    private var mUserModel: UserModel? = null


    override fun init() {
        // The nullable cast turns a missing extra into null, which is what switches the screen
        // into add mode.
        mFeedbackList = intent.getSerializableExtra("bean") as GetFeedbackListResponse.FeedbackList?
        mIsAdd = mFeedbackList == null

        titleTV.text = getString(R.string.home_me_feedback)

        // The history button is built in code with a 44dp minimum square and a ripple, then put in
        // the title bar. Its click goes to this activity's onClick, which ignores the view and
        // opens FeedbackListActivity.
        mFeedbackHistoryBtn = ImageView(this)
        mFeedbackHistoryBtn.setImageResource(R.mipmap.common_record_black)
        mFeedbackHistoryBtn.scaleType = ImageView.ScaleType.CENTER
        mFeedbackHistoryBtn.minimumWidth = ScreenUtil.dip2px(this, 44f)
        mFeedbackHistoryBtn.minimumHeight = ScreenUtil.dip2px(this, 44f)
        mFeedbackHistoryBtn.background = getSystemRippleDrawable()
        mFeedbackHistoryBtn.tag = "feedback_btn"
        mFeedbackHistoryBtn.setOnClickListener(this)

        addViewToRight(mFeedbackHistoryBtn)



        mAdapter = PhotoPickAdapter(this, this)
        photoListView.adapter = mAdapter
        photoListView.layoutManager = GridLayoutManager(this, 3)

        val dataList = ArrayList<PhotoData>()
        // The list starts with one default entry (empty path, isDefault true) that acts as the add
        // tile. Clicking it is what starts the photo flow in onAdapterItemClicked.
        dataList.add(PhotoData("", true, System.currentTimeMillis()))
        mAdapter.setData(dataList)


        labelRootView.setOnClickListener { showSelectQuestionDialog() }

        // Commit stays disabled until the content reaches 6 characters; the text watcher and the
        // draft restore apply the same threshold.
        commitBtn.isEnabled = false
        commitBtn.isSelected = false
        commitBtn.setTextColor(Color.parseColor("#333333"))

        commitBtn.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                // One loading dialog covers both requests. Each path through the two callbacks
                // below dismisses it exactly once: on an upload error, or when the commit
                // finishes.
                val loadingDialog = ShowDialogUtil.showLoadingDialog(this@AddSuggestedFeedbackActivity, 60000)


                // The whole adapter list is handed to the upload. The commit then uses
                // response.content.imgList, or an empty list if it is absent, so feedback still
                // goes out when no image comes back.
                UserOperation.uploadImageFiles(this@AddSuggestedFeedbackActivity, mAdapter.getList(), object : NetworkCallback<UploadImageResponse>() {
                    override fun onFinish(response: UploadImageResponse?, isError: Boolean, throwable: Throwable?) {
                        if (isError) {
                            loadingDialog.dismiss()
                            ToastUtils.showNetworkFailedToast(this@AddSuggestedFeedbackActivity)
                        } else {
                            val content = contentInputView.text.toString()

                            val contact = contactInputView.text.toString()
                            val type = mCheckedItem + 1
                            val includes = response?.content?.imgList ?: ArrayList()

                            UserOperation.commitFeedback(this@AddSuggestedFeedbackActivity, content, contact, type, includes, object : NetworkCallback<BaseResponse>() {
                                override fun onFinish(response: BaseResponse?, isError: Boolean, throwable: Throwable?) {
                                    loadingDialog.dismiss()
                                    if (isError) {
                                        ToastUtils.showNetworkFailedToast(this@AddSuggestedFeedbackActivity)
                                    } else {
                                        // The saved draft is deleted only after a successful send,
                                        // so the next new report starts blank; a failed send keeps
                                        // it.
                                        FileUtil.deleteLocalObjectFile(this@AddSuggestedFeedbackActivity, "feedback", "feedback_input")

                                        startActivity(Intent(this@AddSuggestedFeedbackActivity, FeedbackSuccessfulActivity::class.java))
                                        finish()
                                    }
                                }
                            })
                        }

                    }
                })
            }
        })

        // The watcher is registered before the draft is restored, so the setText on the content
        // field further down also updates the counter and the commit button.
        contentInputView.addTextChangedListener(mContentFilterEmojiTextWatcher)

        mUserModel = UserDao.getUserByUserId(this, LocalInfoUtil.getValueFromSP(this, "userinfo", "userid"))
        var phone = mUserModel!!.mobilenum

        // The stored account name carries the vendor id as a suffix; show it without
        val vendor_id = getString(R.string.vendor_id)
        // For example, with a vendor id of "abc", the stored value "13800000000abc" becomes
        // "13800000000" in the contact field.
        if (phone.endsWith(vendor_id)) {
            phone = phone.substring(0, phone.length - vendor_id.length)
        }

        // This is only a default: a restored draft overwrites it with its own contact a few lines
        // below.
        contactInputView.setText(phone)

        if (mIsAdd) {
            // Restore the unsent draft saved when the user last left this screen
            val input = FileUtil.local2Object(this, "feedback", "feedback_input")

            // If the stored object is not a FeedbackInputLocal, the fresh state set up above stays
            // as it is.
            if (input is FeedbackInputLocal) {
                if (input.content.length < 6) {
                    commitBtn.isEnabled = false
                    commitBtn.isSelected = false
                    commitBtn.setTextColor(Color.parseColor("#333333"))
                } else {
                    commitBtn.isEnabled = true
                    commitBtn.isSelected = true
                    commitBtn.setTextColor(Color.parseColor("#FFFFFF"))
                }

                val types = arrayOf(getString(R.string.feedback_function), getString(R.string.feedback_question_device))

                // The draft stores questionType as index plus one, so a stored 2 selects index 1,
                // the device string.
                questionDescView.text = types[input.questionType - 1]
                mCheckedItem = input.questionType - 1
                contactInputView.setText(input.contact)
                contentInputView.setText(input.content)

                val feedbackImages = ArrayList<PhotoData>()
                // onBackClick saves the filePath of every adapter entry, the add tile included.
                // Here an empty path is turned back into the default add tile and any other path
                // into a real photo.
                for (path in input.imags) {
                    if (path == "") {
                        feedbackImages.add(PhotoData(path, true, System.currentTimeMillis()))
                    } else {
                        feedbackImages.add(PhotoData(path, false, System.currentTimeMillis()))
                    }
                }

                mAdapter.setData(feedbackImages)
            }


        } else {
            val types = arrayOf(getString(R.string.feedback_function), getString(R.string.feedback_question_device))

            // reportType is one-based like the draft's questionType, so it is shifted by one to
            // index the same two strings.
            questionDescView.text = types[mFeedbackList!!.reportType - 1]
            contactInputView.setText(mFeedbackList!!.contactInfo)
            contactInputView.isEnabled = false
            contentInputView.visibility = View.GONE
            commitBtn.visibility = View.INVISIBLE
            labelRootView.isEnabled = false

            contentView.text = mFeedbackList!!.content
            inputCountView.visibility = View.INVISIBLE
            contentView.visibility = View.VISIBLE
            mFeedbackHistoryBtn.visibility = View.INVISIBLE
            contactInputView.hint = ""
            val feedbackImages = ArrayList<PhotoData>()

            // adjunct is read as a JSON array and each element becomes a non-default photo entry.
            // A parse error is swallowed, which keeps whatever entries were added before it
            // failed.
            try {
                val array = JSONArray(mFeedbackList!!.adjunct)
                val length = array.length()
                for (i in 0..length - 1) {
                    val item = array.optString(i)
                    feedbackImages.add(PhotoData(item, false, System.currentTimeMillis()))
                }
            } catch (e: Exception) {
            }

            mAdapter.setData(feedbackImages, true)

        }
    }


    // Leaving by back saves a draft only in add mode: all adapter paths, content, category plus
    // one, and contact. It uses the same "feedback"/"feedback_input" names that init reads and a
    // successful commit deletes.
    override fun onBackClick() {
        super.onBackClick()
        if (mIsAdd) {
            val imagePathList = ArrayList<String>()
            for (photoData in mAdapter.getList()) {
                imagePathList.add(photoData.filePath)
            }

            val content = contentInputView.text.toString()
            val questionType = mCheckedItem + 1
            val contact = contactInputView.text.toString()
            val feedbackInputLocal = FeedbackInputLocal(content, imagePathList, questionType, contact)

            FileUtil.object2Local(this, "feedback", "feedback_input", feedbackInputLocal)
        }

        finish()
    }

    override fun onAdapterItemClicked(view: View, photoData: PhotoData) {
        // Only the add tile reacts. Camera and storage permissions are requested with code 10, and
        // the outcome arrives in onRequestPermissionsResponse.
        if (photoData.isDefault) {
            applyPermissions(arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE), 10)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result adds nothing. After a cancelled capture, mCameraName still holds the
        // unused name.
        if (resultCode == RESULT_CANCELED) {
            return
        }

        if (requestCode == IMAGE_REQUEST_CODE) {
            // The gallery URI is resolved to a file path. If none resolves, an entry with an empty
            // path and isDefault false is added.
            val picturePath = FileUtil.getPath(this, FileUtil.getUri(data, contentResolver)) ?: ""
            mAdapter.addData(PhotoData(picturePath, false, System.currentTimeMillis()))
        } else if (requestCode == CAMERA_REQUEST_CODE) {
            // The capture result carries no path, so it is rebuilt from DCIM and the mCameraName
            // set when the camera was launched.
            val dir = Environment.getExternalStoragePublicDirectory(Environment
                    .DIRECTORY_DCIM)
            val imagePath = File(dir, mCameraName).path
            val photo = PhotoData(imagePath, false, System.currentTimeMillis())

            mAdapter.addData(photo)
        }
    }


    override fun onRequestPermissionsResponse(permissionsCancel: ArrayList<String>, permissionsDenied: ArrayList<String>, requestCode: Int) {
        super.onRequestPermissionsResponse(permissionsCancel, permissionsDenied, requestCode)

        // Empty cancel and deny lists mean every permission was granted. Any denial shows a dialog
        // that can open system settings. If some were only cancelled and none denied, nothing
        // happens.
        if (permissionsCancel.size == 0 && permissionsDenied.size == 0) {
            showSelectPhotoDialog()

        } else if (permissionsDenied.isNotEmpty()) {
            AlertUtil.showDialog(this,
                    getString(R.string.dialog_request_permission_title),
                    getString(R.string.dialog_request_permission_message, resources.getString(com.v2.clsdk.R.string.app_name),
                            getString(R.string.permission_camera) + "、" + getString(R.string.permission_storage)),
                    getString(R.string.go_to_setting),
                    getString(R.string.common_cancel),
                    DialogInterface.OnClickListener { dialog, which -> ActivitySkipUtil.skipSystemSetting(this) },
                    null)

        }
    }

    private fun showSelectPhotoDialog() {
        // Item 0 launches the camera and item 1 the gallery. The dialog is not cancelable, so only
        // a choice or Cancel closes it, and the Cancel button is tinted after show().
        val imageDialog = AlertDialog.Builder(ContextThemeWrapper(this, R.style.MaterialDesign))
        imageDialog.setTitle(getString(R.string.select_photo))
        val imageItems = arrayOf<CharSequence>(resources.getString(R.string.attach_take_pic), resources.getString(R.string.select_local_image_1140))
        imageDialog.setItems(imageItems) { dialog, item ->
            val intent: Intent
            when (item) {
                0 -> {
                    intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    val dir = Environment.getExternalStoragePublicDirectory(Environment
                            .DIRECTORY_DCIM)
                    // A timestamp in the name gives each capture its own file. EXTRA_OUTPUT tells
                    // the camera app to write the photo to that DCIM file.
                    mCameraName = "konkephoto" + System.currentTimeMillis() + ".jpg"

                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(File(dir, mCameraName)))
                    startActivityForResult(intent, CAMERA_REQUEST_CODE)
                }

                1 -> {
                    intent = Intent()
                    intent.type = "image/*"
                    intent.action = Intent.ACTION_GET_CONTENT
                    startActivityForResult(intent, IMAGE_REQUEST_CODE)
                }
            }
        }.setCancelable(false).setNegativeButton(resources.getString(R.string.common_cancel), null).show().getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#008577"))
    }


    // The items must stay in the same order as the types arrays in init, because mCheckedItem
    // indexes both. Picking an entry stores its index, updates the label and closes the dialog;
    // Cancel leaves the previous choice.
    private fun showSelectQuestionDialog() {

        val items = arrayOf<CharSequence>(getString(R.string.feedback_function), getString(R.string.feedback_question_device))
        val dialog = AlertDialog.Builder(ContextThemeWrapper(this, R.style.MaterialDesign))
        dialog.setTitle(R.string.feedback_label_name)

        dialog.setSingleChoiceItems(items, mCheckedItem) { dialog, which ->
            mCheckedItem = which
            questionDescView.text = items[which]

            dialog.dismiss()
        }.setCancelable(false)

        dialog.setNegativeButton(resources.getString(R.string.common_cancel), null)

        dialog.show().getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#008577"))
    }


    // The counter and the threshold use the trimmed length, so "  abc  " counts as 3. Six or more
    // characters enable commit; fewer disable it and restore the grey text.
    private val mContentFilterEmojiTextWatcher = object : FilterEmojiTextWatcher(this) {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            super.onTextChanged(s, start, before, count)

            val size = s?.trim()?.length ?: 0

            inputCountView.text = "$size/300"
            if (size < 6) {
                commitBtn.isEnabled = false
                commitBtn.isSelected = false
                commitBtn.setTextColor(Color.parseColor("#333333"))
            } else {
                commitBtn.isEnabled = true
                commitBtn.isSelected = true
                commitBtn.setTextColor(Color.parseColor("#FFFFFF"))
            }
        }
    }

    // The view argument is ignored, so any view using this activity as its click listener opens
    // the feedback list.
    override fun onClick(v: View) {
        startActivity(Intent(this, FeedbackListActivity::class.java))
    }

}
