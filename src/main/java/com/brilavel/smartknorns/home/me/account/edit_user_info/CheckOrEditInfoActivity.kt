/*
 * Shows the signed-in user's profile (avatar, nickname, sex, birthday and account id) from the
 * local user store and lets the user edit each item or sign out. init fills the fields from
 * storage first, then binds them to the views. Each text edit follows the same path: change the
 * shared mUserModel, show mWaitingDialog, send the model through AccountInfo.updateUserInfo, then
 * on success save it with UserDao and refresh the label on the UI thread, or on failure put the
 * old value back. A new avatar passes through a permission request, a choice between camera and
 * gallery, a crop activity and getImageToView, which uploads the cropped image and records its
 * path in preferences only after the upload succeeds. Sign-out first unregisters notifications on
 * the server and only then logs out locally. The screen also closes itself when an EditPdFinish
 * event arrives on EventBus.
 */
package com.brilavel.smartknorns.home.me.account.edit_user_info

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.brilavel.smartknorns.activity.account.LoginActivity
import com.brilavel.smartknorns.activity.account.model.AccountInfo
import com.brilavel.smartknorns.commonutil.AlertUtil
import com.brilavel.smartknorns.commonutil.CommonMap
import com.brilavel.smartknorns.commonutil.LocalInfoUtil
import com.brilavel.smartknorns.commonutil.NetUtil
import com.brilavel.smartknorns.commonutil.ShowDialogUtil
import com.brilavel.smartknorns.commonutil.StringUtils
import com.brilavel.smartknorns.commonutil.ToastUtils
import com.brilavel.smartknorns.component.SuperProgressDialog
import com.brilavel.smartknorns.database.dao.UserDao
import com.brilavel.smartknorns.database.model.UserModel
import com.brilavel.smartknorns.event.EditPdFinish
import com.brilavel.smartknorns.home.me.account.edit_user_pd.EditUserPasswordActivity
import com.brilavel.smartknorns.util.ActivitySkipUtil
import com.brilavel.smartknorns.util.FileUtil
import com.brilavel.smartknorns.util.NormalUtil
import com.brilavel.smartknorns.util.SharedPreferenceUtil
import com.brilavel.smartknorns.util.TimeUtil
import com.brilavel.smartknorns.util.privarex.PrivaRexSDKOperation
import com.brilavel.smartknorns.widget.base.BaseActivity
import com.valvato.smartplugcronus.R
import com.ixnera.model.network.NetworkCallback
import com.ixnera.model.network.api_operation.UserOperation
import com.ixnera.model.network.response.BaseResponse

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.activity_check_or_edit_info.*

import java.io.File
import java.io.FileNotFoundException
import java.util.ArrayList

class CheckOrEditInfoActivity : BaseActivity(), View.OnClickListener {
    /**
     * The instance initializer sets the layout resource when the object is constructed, so it is
     * in place before any BaseActivity lifecycle code reads layoutId.
     */
    init {
        layoutId = R.layout.activity_check_or_edit_info
    }

    companion object {
        /* 请求识别码 */
        private const val CAMERA_REQUEST_CODE = 998
        /**
         * These three request codes choose the branch taken in onActivityResult: gallery pick,
         * camera capture, or crop result.
         */
        private const val IMAGE_REQUEST_CODE = 997
        private const val RESULT_REQUEST_CODE = 999
        /**
         * The same file name is used twice: for the camera photo in the public DCIM folder and for
         * the crop output in the external storage root.
         */
        private const val IMAGE_FILE_NAME = "faceImage.jpg"
    }

    /**
     * Loaded in initData and shared by every edit dialog, each of which changes one field here
     * before sending the whole model to the server.
     */
    var mUserModel: UserModel? = null
    /**
     * Reassigned each time a server operation starts; the callbacks dismiss it only while it is
     * still showing.
     */
    lateinit var mWaitingDialog: SuperProgressDialog
    /**
     * Local file path of the avatar read from the "userface" preferences; an empty value means no
     * stored avatar.
     */
    private var mUserIconPath = ""
    var mUserNickname = ""
    /**
     * Holds "1" for male and "0" for anything else, matching the item indexes of the sex dialog.
     */
    var mUserSex = ""
    /**
     * String form of the long time value that TimeUtil.long2String formats as yyyy-MM-dd.
     */
    var mUserBirthday = ""
    /**
     * The mobile number with the vendor suffix removed; it is shown as the account id.
     */
    private var mUserId = ""
    /**
     * initData must run first because initView reads the fields it fills.
     */
    override fun init() {
        initData()
        initView()
    }

    private fun initData() {
        // The stored user id is the key used to look up the full record through UserDao.
        val userid = LocalInfoUtil.getValueFromSP(this, "userinfo", "userid")
        val userModel = UserDao.getUserByUserId(this, userid)
        // With no stored record, the screen shows a toast, finishes, and the return skips the rest
        // of the setup.
        if (userModel == null) {
            Toast.makeText(this, "获取用户信息失败", Toast.LENGTH_LONG).show()
            finish()
            return
        } else {
            mUserModel = userModel
        }
        var id = userModel.mobilenum
        val vendorId = getString(R.string.vendor_id)
        // Strips a trailing vendor id from the mobile number, e.g. mobilenum "12345abc" with
        // vendor_id "abc" gives "12345"; a number without the suffix is kept as it is.
        if (id.endsWith(vendorId)) {
            id = id.substring(0, id.length - vendorId.length)
        }
        mUserId = id
        // Any value other than "1", including null, is normalized to "0".
        mUserSex = if (mUserModel!!.sex == "1") {
            "1"
        } else {
            "0"
        }
        // A null birthday falls back to 2012-12-12, parsed into the same long-string form as
        // stored birthdays.
        mUserBirthday = if (mUserModel!!.birthday == null) {
            TimeUtil.string2Long("2012-12-12", "yyyy-MM-dd").toString()
        } else {
            mUserModel!!.birthday
        }
        // A null nickname falls back to the account id, and the result is cut to its first 24
        // characters for display.
        mUserNickname = mUserModel?.nickname ?: mUserId
        mUserNickname = if (mUserNickname.length > 24) mUserNickname.substring(0,24) else mUserNickname
        // The avatar path is keyed by "faceimage_" plus the full, unstripped mobile number, the
        // same key getImageToView writes after an upload.
        val tempFilePath = "faceimage_" + userModel.mobilenum
        mUserIconPath = LocalInfoUtil.getValueFromSP(this, "userface", tempFilePath)
        // Registers the editPdFinish method for EditPdFinish events; onDestroy unregisters the
        // activity.
        EventBus.getDefault().register(this,"editPdFinish",EditPdFinish::class.java)
    }

    private fun initView() {
        userIconRootViewLL.setOnClickListener(this)
        nicknameRootViewLL.setOnClickListener(this)
        birthdayRootViewLL.setOnClickListener(this)
        sexRootViewLL.setOnClickListener(this)
        editUserPdRootViewLL.setOnClickListener(this)
        exitLoginTV.setOnClickListener(this)
        // In test builds a long press shows the server address, the device MAC-based id and the
        // push type; it returns false, so the long press is not consumed.
        userAccountIdTV.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                if (CommonMap.ISTEST) {
                    val imei = NetUtil.getMacAddress(this@CheckOrEditInfoActivity)
                    val pushType = SharedPreferenceUtil.getString(this@CheckOrEditInfoActivity, "push_info", "push_type")
                    ToastUtils.showToast(this@CheckOrEditInfoActivity, CommonMap.XMPPSERVERADDRESS + "\nuuid = " + imei + "\nversionCode : 742\npushType : " + pushType)
                }
                return false
            }
        })
        titleTV.text = getString(R.string.user_info_title)
        userNicknameTV.text = mUserNickname
        userSexTV.text = getString(
                if (mUserSex == "1")
                    R.string.user_info_gender_male
                else
                    R.string.user_info_gender_female)
        // toLong requires mUserBirthday to hold a number, which initData makes sure of by using
        // either the stored value or the parsed default.
        userBirthdayTV.text = TimeUtil.long2String(mUserBirthday.toLong(), "yyyy-MM-dd")
        userAccountIdTV.text = mUserId
        // The avatar is loaded only when a path is stored and that file still exists; otherwise
        // the image from the layout stays.
        if (mUserIconPath != "") {
            val file = File(mUserIconPath)
            if (file.exists()) {
                //存在，直接读取
                val b = BitmapFactory.decodeFile(mUserIconPath)
                userLogoIV.setImageBitmap(b)
            }
        }
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        when (v.id) {
            R.id.userIconRootViewLL -> {
                // Choosing an avatar needs camera and storage permissions; the outcome arrives in
                // onRequestPermissionsResponse, which opens the photo dialog.
                applyPermissions(arrayOf(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE), 10)
            }
            R.id.nicknameRootViewLL -> {
                showEditDialog()
            }
            R.id.birthdayRootViewLL -> {
                showSelectDateDialog()
            }
            R.id.sexRootViewLL -> {
                showSelectSexDialog()
            }
            R.id.editUserPdRootViewLL -> {
                // releaseAlertWindow is called before the password screen opens; when that screen
                // finishes, the EditPdFinish event closes this one too.
                PrivaRexSDKOperation.releaseAlertWindow()
                var intent = Intent(this, EditUserPasswordActivity::class.java)
                startActivity(intent)
            }
            R.id.exitLoginTV -> {
                showExitLoginDialog()
            }
        }
    }

    override fun onRequestPermissionsResponse(permissionsCancel: ArrayList<String>, permissionsDenied: ArrayList<String>, requestCode: Int) {
        super.onRequestPermissionsResponse(permissionsCancel, permissionsDenied, requestCode)
        // All granted opens the photo choice; no cancellations but some denials (denied with
        // "don't ask again") leads to a prompt that opens system settings; if any request was
        // cancelled, nothing is shown.
        if (permissionsCancel.size == 0 && permissionsDenied.size == 0) {
            showSelectPhotoDialog()
        } else if (permissionsCancel.size <= 0) {
            //询问后勾选了【不再提示】并拒绝
            AlertUtil.showDialog(this, getString(R.string.dialog_request_permission_title), getString(R.string.dialog_request_permission_message,
                    resources.getString(com.v2.clsdk.R.string.app_name),
                    getString(R.string.permission_camera) + "、" + getString(R.string.permission_storage)),
                    getString(R.string.go_to_setting), getString(R.string.common_cancel), DialogInterface.OnClickListener { dialog, which -> ActivitySkipUtil.skipSystemSetting(this@CheckOrEditInfoActivity) },
                    null)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results the user cancelled are ignored for all three request codes.
        if (resultCode == Activity.RESULT_CANCELED) {
            return
        }
        when (requestCode) {
            IMAGE_REQUEST_CODE -> {
                // The gallery result carries the picked image in the intent data, which FileUtil
                // turns into a Uri for cropping.
                val uri = FileUtil.getUri(data, contentResolver)
                startPhotoZoom(uri)
            }
            CAMERA_REQUEST_CODE -> {
                // The camera returns no data, so the Uri is rebuilt from the same DCIM file passed
                // as EXTRA_OUTPUT in showSelectPhotoDialog.
                val externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                val uri = Uri.fromFile(File(externalStoragePublicDirectory, IMAGE_FILE_NAME))
                startPhotoZoom(uri)
            }
            RESULT_REQUEST_CODE -> {
                try {
                    // The crop result is read from mTempUri; a missing output file is only printed
                    // to the log.
                    getImageToView()
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                }

            }
        }
    }

    override fun onBackClick() {
        super.onBackClick()
        finish()
    }

    /**
     * EventBus handler registered in initData; when the password editing flow finishes, this
     * screen finishes as well.
     */
    fun editPdFinish(event:EditPdFinish) {
        finish()
    }

    private fun showSelectPhotoDialog() {
        val that = this
        val itemArr = arrayOf<String>(resources.getString(R.string.attach_take_pic), resources.getString(R.string.select_local_image_1140))//定义一个数组
        val choseDialog = AlertDialog.Builder(ContextThemeWrapper(this, R.style.MaterialDesign))
        choseDialog.setTitle(resources.getString(R.string.set_head_photo_1142)).setItems(itemArr) { dialog: DialogInterface, which: Int ->
            when (which) {
                0 -> {
                    //照相
                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    val externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                    // The camera writes its full-size photo to DCIM/faceImage.jpg, the path the
                    // CAMERA_REQUEST_CODE branch reads back.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(File(externalStoragePublicDirectory, IMAGE_FILE_NAME)))
                    that.startActivityForResult(intent, CAMERA_REQUEST_CODE)
                }
                1 -> {
                    //本地选择
                    val intent = Intent()
                    /* 开启Pictures画面Type设定为image */
                    intent.type = "image/*"
                    /* 使用Intent.ACTION_GET_CONTENT这个Action */
                    intent.action = Intent.ACTION_GET_CONTENT
                    /* 取得相片后返回本画面 */
                    that.startActivityForResult(intent, IMAGE_REQUEST_CODE)
                }
            }
        }.setNegativeButton(resources.getString(R.string.common_cancel), null).show().getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#008577"))
    }


    private fun showSelectSexDialog() {
        val that = this
        // Index 0 is female and 1 is male, so the checked index equals the numeric sex value.
        val itemArr = arrayOf<String>(resources.getString(R.string.user_info_gender_female), resources.getString(R.string.user_info_gender_male))
        val choseDialog = AlertDialog.Builder(ContextThemeWrapper(this, R.style.MaterialDesign))
        // Preselects the current value, e.g. mUserSex "1" checks the male item.
        val oldSex = if (mUserSex == "1") 1 else 0
        var sex = oldSex.toString()
        choseDialog.setSingleChoiceItems(itemArr, oldSex) { dialog: DialogInterface, which: Int ->
            when (which) {
                0 -> {
                    sex = "0"
                }
                1 -> {
                    sex = "1"
                }
            }
            dialog.dismiss()
            // Choosing the value already set closes the dialog without a server request.
            if (sex == oldSex.toString()) {
                return@setSingleChoiceItems
            }
            mWaitingDialog = ShowDialogUtil.showSuperProgressDiaglog(that, resources.getString(R.string.common_tips), resources.getString(R.string.common_loading), 20000, {
                Toast.makeText(that, "" + resources.getString(R.string.common_timeout), Toast.LENGTH_LONG).show()
            })

            // The model is changed before the request so updateUserInfo sends the new value;
            // onBackFail puts oldSex back.
            mUserModel!!.sex = sex
            val accountInfo = AccountInfo.getInstance()
            accountInfo.updateUserInfo(that, mUserModel, object : AccountInfo.CallBack {
                override fun onBackSuccess(`object`: Any?) {
                    UserDao.updateUser(that, mUserModel)
                    // View updates go through runOnUiThread so they run on the main thread
                    // whichever thread delivers the callback.
                    runOnUiThread({
                        if (mWaitingDialog.isShowing) {
                            mWaitingDialog.dismiss()
                        }
                        // mUserSex changes only after success, so it always matches what the
                        // server accepted.
                        mUserSex = sex
                        userSexTV.text = getString(if (mUserSex == "1") R.string.user_info_gender_male else R.string.user_info_gender_female)
                    })
                }

                override fun onBackFail(msg: String?) {
                    mUserModel!!.sex = oldSex.toString()
                    runOnUiThread {
                        if (mWaitingDialog.isShowing) {
                            mWaitingDialog.dismiss()
                        }
                        Toast.makeText(that, "" + resources.getString(R.string.common_timeout), Toast.LENGTH_LONG).show()
                    }
                }
            })

        }.setNegativeButton(resources.getString(R.string.common_cancel), null).show().getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#008577"))
    }

    private fun showSelectDateDialog() {
        val that = this
        // An empty birthday falls back to the same 2012-12-12 default used by initData.
        val oldBirthday = if (mUserBirthday == "") TimeUtil.string2Long("2012-12-12", "yyyy-MM-dd") else mUserBirthday.toLong()
        // The date is split into year, month and day to seed the picker; the month is lowered by
        // one because DatePicker months start at zero, e.g. "1990-07-05" opens at year 1990, month
        // index 6, day 5.
        val birthdayArr = TimeUtil.long2String(oldBirthday, "yyyy-MM-dd").split("-")
        val dateDialog = DatePickerDialog(this, DatePickerDialog.OnDateSetListener { datePicker: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int ->
            //时间选择器对话框
            val month = monthOfYear + 1
            // Rebuilds yyyy-MM-dd with zero padding, e.g. year 2001, monthOfYear 2, day 9 gives
            // "2001-03-09", the same format as the label text.
            val date = "${year}-${if (month < 10) "0$month" else month}-${if (dayOfMonth < 10) "0$dayOfMonth" else dayOfMonth}"

            // Comparing with the displayed label means that confirming the date already shown
            // sends no request.
            val oldDate = (findViewById(R.id.userBirthdayTV) as TextView).text.toString()
            if (date == oldDate.trim()) {
                return@OnDateSetListener
            }

            mWaitingDialog = ShowDialogUtil.showSuperProgressDiaglog(that, resources.getString(R.string.common_tips), resources.getString(R.string.common_loading), 20000, {
                Toast.makeText(that, "" + resources.getString(R.string.common_timeout), Toast.LENGTH_LONG).show()
            })

            // The picked date is stored in the same long-string form that initView and long2String
            // expect.
            mUserModel!!.birthday = TimeUtil.string2Long(date, "yyyy-MM-dd").toString()
            val accountInfo = AccountInfo.getInstance()
            accountInfo.updateUserInfo(that, mUserModel, object : AccountInfo.CallBack {
                override fun onBackSuccess(`object`: Any?) {
                    UserDao.updateUser(that, mUserModel)
                    runOnUiThread {
                        if (mWaitingDialog.isShowing) {
                            mWaitingDialog.dismiss()
                        }
                        mUserBirthday = mUserModel!!.birthday
                        userBirthdayTV.text = date
                    }
                }

                override fun onBackFail(msg: String?) {
                    // mUserBirthday is updated only on success, so it still holds the old value
                    // and can restore the model.
                    mUserModel!!.birthday = mUserBirthday
                    runOnUiThread {
                        if (mWaitingDialog.isShowing) {
                            mWaitingDialog.dismiss()
                        }
                        Toast.makeText(that, "" + resources.getString(R.string.common_timeout), Toast.LENGTH_LONG).show()
                    }
                }
            })
        }, birthdayArr[0].toInt(), birthdayArr[1].toInt() - 1, birthdayArr[2].toInt())
        // Formatting today as yyyy-MM-dd and parsing it back drops the time of day, so the latest
        // selectable date is the start of today.
        dateDialog.datePicker.maxDate = TimeUtil.string2Long(TimeUtil.long2String(System.currentTimeMillis(), "yyyy-MM-dd"), "yyyy-MM-dd")
        dateDialog.show()

        val btnPositive = dateDialog.getButton(DialogInterface.BUTTON_POSITIVE)
        // Both dialog buttons are switched off all-caps after show, since getButton has buttons to
        // return only once the dialog is showing.
        btnPositive.isAllCaps = false
        val btnNegative = dateDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
        btnNegative.isAllCaps = false
    }

    private fun showEditDialog() {
        val that = this
        // Null until show() returns at the end; the text watcher checks for null before it enables
        // or disables the save button.
        var alertDialog: AlertDialog? = null
        val contentView = LayoutInflater.from(this).inflate(R.layout.dialog_only_input_item, null)
        val etNickname = contentView.findViewById(R.id.inputET) as EditText
        val tipsTV = contentView.findViewById(R.id.tips) as TextView
        val clearIV = contentView.findViewById(R.id.clearIV) as ImageView

        clearIV.setOnClickListener(object : View.OnClickListener{
             override fun onClick(v: View?) {
                 etNickname.setText("")
             }
        })
        // The current nickname is set before the watcher is added, so filling the field does not
        // trigger validation.
        etNickname.setText(mUserNickname)
        // Places the cursor at the end of the prefilled nickname.
        etNickname.setSelection(mUserNickname.length)
        val tempNickname = etNickname.text.toString()
        if (tempNickname == "") {
            clearIV.visibility = View.INVISIBLE
        } else {
            clearIV.visibility = View.VISIBLE
        }
        etNickname.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val nickname = s.toString()
                if (nickname == "") {
                    clearIV.visibility = View.INVISIBLE
                } else {
                    clearIV.visibility = View.VISIBLE
                }
                // Text longer than 24 by StringUtils.length is cut with getSelectStr; setText
                // calls the watcher again with the shorter text, and the return skips the rest of
                // this pass.
                if (StringUtils.length(nickname) > 24) {
                    val newStr = StringUtils.getSelectStr(nickname,24)
                    etNickname.setText(newStr)
                    etNickname.setSelection(newStr.length)
                    val tips = NormalUtil.checkUserNickname(that, newStr)
                    tipsTV.text = tips
                    return
                }

                // An empty tip from checkUserNickname means the name is valid, which enables and
                // recolors the save button; any other tip greys it out and disables it.
                val tips = NormalUtil.checkUserNickname(that, nickname)
                tipsTV.text = tips
                if (tips == "") {
                    if (alertDialog != null) {
                        alertDialog!!.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#008577"))
                        alertDialog!!.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled = true
                    }
                } else {
                    if (alertDialog != null) {
                        alertDialog!!.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.GRAY)
                        alertDialog!!.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled = false
                    }
                }
            }
        })

        // The dialog is not cancelable, so only the save or cancel button closes it.
        alertDialog = AlertDialog.Builder(ContextThemeWrapper(this, R.style.MaterialDesign))
                .setTitle(getString(R.string.user_info_tips_modify_nickname))
                .setView(contentView)
                .setPositiveButton(getString(R.string.common_save), { dialog, which ->
                    val newPdStr = etNickname.text.toString()
                    // Surrounding spaces are trimmed before the nickname is sent and shown.
                    val newPd = newPdStr.trim()
                    mWaitingDialog = ShowDialogUtil.showSuperProgressDiaglog(that, resources.getString(R.string.common_tips), resources.getString(R.string.common_loading), 20000, {
                        Toast.makeText(that, "" + resources.getString(R.string.common_timeout), Toast.LENGTH_LONG).show()
                    })

                    // The model gets the new nickname before the request; the label keeps the old
                    // one until success.
                    mUserModel!!.nickname = newPd
                    val accountInfo = AccountInfo.getInstance()
                    accountInfo.updateUserInfo(that, mUserModel, object : AccountInfo.CallBack {
                        override fun onBackSuccess(`object`: Any?) {
                            UserDao.updateUser(that, mUserModel)
                            runOnUiThread {
                                mUserNickname = newPd
                                (findViewById(R.id.userNicknameTV) as TextView).text = mUserNickname
                                if (mWaitingDialog.isShowing) {
                                    mWaitingDialog.dismiss()
                                }
                            }
                        }

                        override fun onBackFail(msg: String?) {
                            runOnUiThread {
                                // The label still shows the previous nickname, so the model is
                                // restored from it after a failed request.
                                mUserModel!!.nickname = (findViewById(R.id.userNicknameTV) as TextView).text.toString().trim()
                                if (mWaitingDialog.isShowing) {
                                    mWaitingDialog.dismiss()
                                }
                                Toast.makeText(that, "" + resources.getString(R.string.common_timeout), Toast.LENGTH_LONG).show()
                            }
                        }
                    })
                })
                .setCancelable(false)
                .setNegativeButton(getString(R.string.common_cancel), null)
                .show()
    }

    private fun showExitLoginDialog() {
        val that = this
        val dialog = AlertDialog.Builder(ContextThemeWrapper(this, R.style.MaterialDesign))
                .setTitle(getString(R.string.user_info_item_sign_out))
                .setMessage(getString(R.string.user_info_tips_sign_out_message))
                .setNegativeButton(getString(R.string.common_cancel), null)
                .setPositiveButton(getString(R.string.common_exit), { dialog, which ->
                    mWaitingDialog = ShowDialogUtil.showSuperProgressDiaglog(that, resources.getString(R.string.common_tips), resources.getString(R.string.common_loading), 20000, {
                        Toast.makeText(that, "" + resources.getString(R.string.common_timeout), Toast.LENGTH_LONG).show()
                    })
                    // The server is asked to unregister push first; only a response with code 200
                    // clears local notifications, logs out, opens LoginActivity and finishes. Any
                    // other result shows a failure toast and the user stays signed in.
                    UserOperation.unregisterNotification(that, object : NetworkCallback<BaseResponse>() {
                        override fun onFinish(t: BaseResponse?, isError: Boolean, e: Throwable?) {
                            // The waiting dialog is dismissed on both success and failure.
                            mWaitingDialog.dismiss()
                            if (t != null && t.code == 200) {
                                val notificationManager = (getSystemService(Context.NOTIFICATION_SERVICE)) as NotificationManager
                                notificationManager.cancelAll()
                                val accountInfo = AccountInfo.getInstance()
                                accountInfo.logout(that)
                                val intent = Intent(that, LoginActivity::class.java)
                                startActivity(intent)
                                finish()
                            } else {
                                ToastUtils.showOperateFailedToast(that)
                            }
                        }

                    })
                })
                .create()

        dialog.show()
        // The exit button is colored red after show, because the button exists only once the
        // dialog is showing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.RED)
    }

    private fun startPhotoZoom(uri: Uri) {
        // Sends the image to a crop activity asking for a square (1:1) result scaled to 340 by
        // 340, written as JPEG to faceImage.jpg in the external storage root.
        val intent = Intent("com.android.camera.action.CROP")
        // From KitKat on, the URI is resolved to a file path and passed as a file URI; a URI with
        // no path is passed as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // If FileUtil cannot resolve a path, the original Uri is used.
            intent.setDataAndType(FileUtil.getPath(this, uri)?.let { Uri.fromFile(File(it)) } ?: uri, "image/*")
        } else {
            intent.setDataAndType(uri, "image/*")
        }
        /* 设置裁剪 */
        intent.putExtra("crop", "true")
        /* aspectX aspectY 是宽高的比例 */
        intent.putExtra("aspectX", 1)
        intent.putExtra("aspectY", 1)
        /* outputX outputY 是裁剪图片宽高 */
        intent.putExtra("outputX", 340)
        intent.putExtra("outputY", 340)
        //是否以缩放后的值为最终保存的值
        intent.putExtra("scale", true)
        //需要时是否放大
        intent.putExtra("scaleUpIfNeeded", true)

        /* 裁剪结果保存到SDCard */
        val externalStorageDirectory = Environment.getExternalStorageDirectory()
        val path = "file:///" + externalStorageDirectory.path + "/" + IMAGE_FILE_NAME
        // mTempUri keeps the crop output location so getImageToView can read it when
        // RESULT_REQUEST_CODE comes back.
        mTempUri = Uri.parse(path)
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                mTempUri)
        // 设置输出的格式
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        startActivityForResult(intent, RESULT_REQUEST_CODE)
    }

    /**
     * Null until startPhotoZoom has run; getImageToView returns at once while it is null.
     */
    private var mTempUri: Uri? = null

    /**
     * 保存裁剪之后的图片数据
     */
    @Throws(FileNotFoundException::class)
    private fun getImageToView() {
        val context = this
        val that = this
        if (mTempUri == null) {
            return
        } else {
            // The crop output is decoded from mTempUri; use closes the stream after decoding.
            val bitmap = contentResolver.openInputStream(mTempUri!!).use { BitmapFactory.decodeStream(it) }
            // The bitmap is saved to a file that is then uploaded; a null path means nothing was
            // saved, so no upload starts.
            val newFacePath = FileUtil.saveBitmapToFile(this, bitmap)
            if (newFacePath != null) {
                mWaitingDialog = ShowDialogUtil.showSuperProgressDiaglog(context, resources.getString(R.string.common_tips), resources.getString(R.string.common_loading), 20000, {
                    Toast.makeText(that, "" + resources.getString(R.string.common_timeout), Toast.LENGTH_LONG).show()
                })
                val accountInfo = AccountInfo.getInstance()
                // Uploads the saved file; the on-screen avatar changes only after the upload
                // succeeds, and on failure it stays as it was.
                accountInfo.uploadUserIcon(this, newFacePath, object : AccountInfo.CallBack {
                    override fun onBackSuccess(`object`: Any?) {
                        // The new path is stored under "faceimage_" plus mobilenum only after a
                        // successful upload.
                        LocalInfoUtil.saveValue(context, "userface", "faceimage_" + mUserModel!!.mobilenum, newFacePath)
                        runOnUiThread {
                            if (mWaitingDialog.isShowing) {
                                mWaitingDialog.dismiss()
                            }
                            // Shows the bitmap already decoded from the crop output instead of
                            // reading the saved file again.
                            userLogoIV.setImageBitmap(bitmap)
                        }
                    }

                    override fun onBackFail(msg: String?) {
                        runOnUiThread {
                            if (mWaitingDialog.isShowing) {
                                mWaitingDialog.dismiss()
                            }
                            Toast.makeText(that, "" + resources.getString(R.string.common_timeout), Toast.LENGTH_LONG).show()
                        }
                    }
                })
            }
        }
    }

}
