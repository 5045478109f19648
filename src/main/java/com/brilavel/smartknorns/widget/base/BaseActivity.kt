/*
 * Serves as the base for the app's activities: onCreate fixes the order systemInit,
 * setContentView(layoutId), a permission check on recreation, status-bar style, title bar, then
 * the subclass's init. When the layout contains titleBarRootView, a back button is added to
 * leftLayout, and on each resume the left and right title areas are given equal minimum widths.
 * Permission requests go from applyPermissions through the system dialog into
 * onRequestPermissionsResult, which sorts refusals into two lists for the
 * onRequestPermissionsResponse hook. It also manages a delayed loading dialog and returns
 * Resources reset to a default configuration.
 */
package com.brilavel.smartknorns.widget.base

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.brilavel.smartknorns.activity.SplashActivity
import com.brilavel.smartknorns.commonutil.ScreenUtil
import com.brilavel.smartknorns.commonutil.ShowDialogUtil
import com.brilavel.smartknorns.commonutil.ToastUtils
import com.brilavel.smartknorns.component.SuperProgressDialog
import com.brilavel.smartknorns.util.PermissionUtil
import com.brilavel.smartknorns.util.StatusBarUtil
import com.valvato.smartplugcronus.R

/**********************
 * 功能：基类Base activity，各个页面Activity均继承此Activity
 * 1. 初始化沉浸式状态栏，初始化各个View的功能，各个permission access.
 * 2. 增加activity检测和button的方法。
 * 3. 增加标题栏基本布局
 */
abstract class BaseActivity : AppCompatActivity() {

    var titleBarRootView: LinearLayout? = null   //标题
    var backButton: ImageView? = null   //后退

    /**
     * Set as a property or through setLayoutId; both are read by onCreate.
     */
    @set:JvmName("setLayoutIdProperty")
    var layoutId: Int = 0   //资源id
    var isLightStatusBar: Boolean = false   //状态栏文字是否为浅色
    /**
     * Chooses the black or gray back icon in initTitleBar, so it must be set before onCreate
     * reaches that step, for example in systemInit.
     */
    var isBlackBack: Boolean = true
    private var mWaitingDialog: SuperProgressDialog? = null //进度框

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // systemInit runs before setContentView, so subclasses can set layoutId, isLightStatusBar
        // and isBlackBack there.
        systemInit()
        setContentView(layoutId)

        // Only a recreated activity is checked; if either permission is missing, it opens the
        // splash screen and finishes, skipping the title bar and init.
        if (savedInstanceState != null) {
            val resultPermission = PermissionUtil.checkPermission(this, arrayOf(Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE))

            if (!resultPermission) {    //缺少权限，回到启动页
                startActivity(Intent(this, SplashActivity::class.java))
                finish()
                return
            }
        }

        setStatusBarStyle(isLightStatusBar)
        initTitleBar()
        init()
    }

    /**
     * 在setContentView之前调用，供子类做初始化
     */
    open fun systemInit() {

    }

    /**
     * 用于初始化布局中的数据
     */
    abstract fun init()

    /**
     * 设置状态栏的文字颜色
     *
     * @param isLight true 状态栏文字为浅色，false 则为深色
     */
    open fun setStatusBarStyle(isLight: Boolean) {
        // Below Android 6.0 the flags are left untouched. Both branches set LAYOUT_FULLSCREEN so
        // content draws under the status bar; only the false branch adds LIGHT_STATUS_BAR, which
        // makes the status-bar icons dark.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isLight) {
                val decorView = window.decorView
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            } else {
                val decorView = window.decorView
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
        }
    }

    private fun initTitleBar() {
        // Layouts without this id get no title bar, and each title-bar method below returns early
        // while this is null.
        titleBarRootView = findViewById<View>(R.id.titleBarRootView) as LinearLayout?
        if (titleBarRootView == null) {
            return
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The top padding equals the status bar height because setStatusBarStyle lets content
            // draw under the status bar on the same API levels.
            titleBarRootView!!.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0)
        }
        backButton = ImageView(this)
        backButton!!.minimumHeight = ScreenUtil.dip2px(this, 44f)
        backButton!!.minimumWidth = ScreenUtil.dip2px(this, 44f)
        backButton!!.setImageResource(if (isBlackBack) R.mipmap.common_back_black else R.mipmap.common_back_gray)
        backButton!!.scaleType = ImageView.ScaleType.CENTER
        backButton!!.background = getSystemRippleDrawable()
        backButton!!.setOnClickListener { onBackClick() }

        // A layout that has titleBarRootView must also have leftLayout, since this cast does not
        // accept null.
        val leftLayout = findViewById<View>(R.id.leftLayout) as LinearLayout
        leftLayout.addView(backButton)
    }

    open fun measureTitleViewWidthAndHeight() {
        if (titleBarRootView == null) { //没标题栏，退出
            return
        }

        val leftLayout = findViewById<View>(R.id.leftLayout) as LinearLayout
        // The nested posts defer the reading until after layout, when widths are known; the
        // narrower side then gets the wider side's width as its minimum, so left 132 px and right
        // 88 px gives the right side at least 132 px, and equal widths change nothing.
        leftLayout.post {
            val rightLayout = findViewById<View>(R.id.rightLayout) as LinearLayout
            rightLayout.post {
                //获取leftLayout 和 rightLayout，取width较大的那个
                val leftLWidth = findViewById<View>(R.id.leftLayout).width
                val rightLayout1 = findViewById<View>(R.id.rightLayout) as LinearLayout
                val rightLWidth = rightLayout1.width
                if (leftLWidth > rightLWidth) {   //左边大
                    rightLayout1.minimumWidth = leftLWidth
                } else if (leftLWidth < rightLWidth) {    //右边大
                    findViewById<View>(R.id.leftLayout).minimumWidth = rightLWidth
                }
            }
        }
    }

    /**
     * 在左边添加View
     */
    open fun addViewToLeft(view: View) {
        if (titleBarRootView == null) {
            return
        }

        val leftLayout = findViewById<View>(R.id.leftLayout) as LinearLayout
        leftLayout.addView(view)
    }

    /**
     * 在右边添加View
     */
    open fun addViewToRight(view: View) {
        if (titleBarRootView == null) {
            return
        }

        val rightLayout = findViewById<View>(R.id.rightLayout) as LinearLayout
        rightLayout.addView(view)
    }

    /**
     * The property setter has a different JVM name because this explicit setter would otherwise
     * have the same signature.
     */
    fun setLayoutId(layoutId: Int) {
        this.layoutId = layoutId
    }

    /**
     * The same drawable for callers that read it as a property.
     */
    val systemRippleDrawable: Drawable?
        @JvmName("systemRippleDrawableProperty") get() = getSystemRippleDrawable()

    /**
     * The property above has its getter renamed for the JVM because the default getter name would
     * clash with this method.
     */
    open fun getSystemRippleDrawable() :  Drawable? {
        val attrs = intArrayOf(android.R.attr.selectableItemBackground)
        val resolveAttribute = TypedValue()
        theme.resolveAttribute(
                android.R.attr.selectableItemBackground,
                resolveAttribute,
                true
        )
        // Obtained again from the resolved style resource id to fetch the drawable; the typed
        // array is recycled once the drawable is read.
        val result = theme.obtainStyledAttributes(resolveAttribute.resourceId, attrs) //获取Drawable
        val drawable = result.getDrawable(0)
        result.recycle()
        return drawable
    }

    open fun onBackClick() {

    }

    open fun showWaitingDialog(timeout: Int) {
        runOnUiThread {
            if (!this@BaseActivity.isFinishing) {
                // The dialog is shown 100 ms later; the isFinishing check is repeated when the
                // delayed task runs.
                Handler().postDelayed({
                    if (this@BaseActivity.isFinishing) return@postDelayed
                    // The returned dialog is kept for hideWaitingDialog; 30 * 1000 ms (30 s) is
                    // passed with a callback that, unless the activity is finishing, calls
                    // onStatusReset and shows the timeout toast.
                    mWaitingDialog = ShowDialogUtil.showLoadingDialog(
                            this@BaseActivity,
                            30 * 1000,
                            object : ShowDialogUtil.OnTimeoutCallback {
                                override fun onTimeout() {
                                    if (!this@BaseActivity.isFinishing) {
                                        onStatusReset()
                                        ToastUtils.showToast(this@BaseActivity, resources.getString(R.string.common_timeout) + "")
                                    }
                                }
                            })
                }, 100)
            }
        }
    }

    /**
     * Call this method will turn system status into origination.
     */
    open fun onStatusReset() {

    }

    open fun hideWaitingDialog() {
        if (!this@BaseActivity.isFinishing) {
            runOnUiThread {
                try {

                    // Dismissal waits 500 ms, longer than the 100 ms show delay, so a hide issued
                    // right after a show still finds the new dialog; exceptions from dismiss are
                    // swallowed.
                    Handler().postDelayed({
                        try {
                            if (!this@BaseActivity.isFinishing &&
                                mWaitingDialog != null
                            ) {
                                mWaitingDialog!!.dismiss()
                            }
                        } catch (e: Exception) {
                        }
                    }, 500)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    open fun applyPermissions(permissions: Array<String>, requestCode: Int) {

        // Below Android 6.0 nothing is requested, and the hook receives two empty lists at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // After 100 ms only the permissions not yet granted are requested; if none remain, the
            // hook is called directly with empty lists, so two empty lists mean that all were
            // granted.
            Handler().postDelayed({
                val requests = ArrayList<String>()
                for (permission in permissions) {
                    if (ContextCompat.checkSelfPermission(this@BaseActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                        requests.add(permission)    //获取还没有的权限，进行申请
                    }
                }

                if (requests.size == 0) {
                    onRequestPermissionsResponse(ArrayList(), ArrayList(), requestCode)
                } else {
                    this@BaseActivity.requestPermissions(requests.toTypedArray(), requestCode)    //发送申请
                }
            }, 100)
        } else {
            onRequestPermissionsResponse(ArrayList(), ArrayList(), requestCode)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        val permissionsCancel = ArrayList<String>()
        val permissionsDenied = ArrayList<String>()

        for (i in permissions.indices) {
            // Each refused permission goes into exactly one list: permissionsCancel when the
            // system would still show a rationale, otherwise permissionsDenied. Granted ones are
            // dropped, and empty result arrays also give two empty lists.
            val isGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED
            val canAskAgain = shouldShowRequestPermissionRationale(permissions[i])
            if (!isGranted) {
                if (canAskAgain) {
                    permissionsCancel.add(permissions[i])   //权限申请被用户拒绝
                } else {
                    permissionsDenied.add(permissions[i])   //权限被拒绝
                }
            }
        }

        onRequestPermissionsResponse(permissionsCancel, permissionsDenied, requestCode)
    }

    /**
     * 申请获取权限的结果：用户授权拒绝，权限被拒绝
     */
    open fun onRequestPermissionsResponse(permissionsCancel: ArrayList<String>, permissionsDenied: ArrayList<String>,
            requestCode: Int) {

    }

    /**
     * 检查权限是否都已经申请授权
     */
    open fun checkPermissionIsGranted(permissions: Array<String>): Boolean {
        // Returns false at the first permission not granted; an empty array returns true.
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            } else {
                //有一个没有，直接返回false
                return false
            }
        }
        return true
    }

    override fun onBackPressed() {
        // super.onBackPressed is not called, so the back key does nothing unless a subclass's
        // onBackClick acts on it.
        onBackClick()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so views added to either side since the last pass are included in
        // the width balancing.
        measureTitleViewWidthAndHeight()
    }

    override fun getResources(): Resources {
        val res = super.getResources()
        // Each call resets the configuration to defaults on the Resources before returning them,
        // so settings such as the system font scale do not reach this activity's resources.
        val config = Configuration()
        config.setToDefaults()
        res.updateConfiguration(config, res.displayMetrics)
        return res
    }
}
