/*
 * Wraps the app's cloud HTTP calls in one singleton. Most methods build a typed request, fill its
 * body header from the Context, send it through a lazily cached Retrofit UserApi and subscribe the
 * caller's NetworkCallback on Schedulers.io(). Results arrive on the main thread or on an io
 * thread, depending on the method. Three services are cached: user cloud, device control and push;
 * resetApi drops only the first two. listenerAndGetHomeList is the long-lived part: it polls a
 * listener endpoint, resyncs the home list into shared preferences when the md5 changes, and
 * refreshes shortcuts, cameras and event subscribers. Other code steers that poller through the
 * public flags.
 */
package com.ixnera.model.network.api_operation

import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import com.huawei.hms.push.HmsMessaging
import com.igexin.sdk.PushManager
import com.brilavel.smartknorns.activity.scene.model.SceneManager
import com.brilavel.smartknorns.commonutil.CommonMap
import com.brilavel.smartknorns.commonutil.LocalInfoUtil
import com.brilavel.smartknorns.commonutil.NetUtil
import com.brilavel.smartknorns.commonutil.kcloseliutil.CameraListManager
import com.brilavel.smartknorns.event.HomeHouseEvent
import com.brilavel.smartknorns.event.TokenExpireEvent
import com.brilavel.smartknorns.home.model.ShortCutManager
import com.brilavel.smartknorns.module.user.suggested_feedback.PhotoData
import com.brilavel.smartknorns.util.FileUtil
import com.brilavel.smartknorns.util.Log
import com.brilavel.smartknorns.util.SharedPreferenceUtil
import com.ixnera.model.network.NetworkCallback
import com.ixnera.model.network.api_interface.UserApi
import com.ixnera.model.network.request.AddOrEditMultiControlRequest
import com.ixnera.model.network.request.BaseRequest
import com.ixnera.model.network.request.CheckRequest
import com.ixnera.model.network.request.CommitFeedbackRequest
import com.ixnera.model.network.request.DeleteMultiControlRequest
import com.ixnera.model.network.request.DeleteShareAuth
import com.ixnera.model.network.request.DeviceControlRequest
import com.ixnera.model.network.request.DoorLockBindIdRequest
import com.ixnera.model.network.request.GetDoorLockIdsRequest
import com.ixnera.model.network.request.GetFeedbackListRequest
import com.ixnera.model.network.request.ListenerRequest
import com.ixnera.model.network.request.ModifyDeviceNameRequest
import com.ixnera.model.network.request.RegisterNotificationRequest
import com.ixnera.model.network.request.RenameMultiControlRequest
import com.ixnera.model.network.request.ShareDevice2User
import com.ixnera.model.network.request.SharedDeviceListRequest
import com.ixnera.model.network.request.UnregisterNotificationRequest
import com.ixnera.model.network.response.BaseResponse
import com.ixnera.model.network.response.CheckDeviceCallback
import com.ixnera.model.network.response.CheckResponse
import com.ixnera.model.network.response.DeviceControlResponse
import com.ixnera.model.network.response.GetDoorLockIdsResponse
import com.ixnera.model.network.response.GetFeedbackListResponse
import com.ixnera.model.network.response.GetHomeListResponse
import com.ixnera.model.network.response.ListenerResponse
import com.ixnera.model.network.response.ModifyDeviceNameResponse
import com.ixnera.model.network.response.MultiControlListResponse
import com.ixnera.model.network.response.RegisterNotificationResponse
import com.ixnera.model.network.response.SharedDeviceListResponse
import com.ixnera.model.network.response.UploadImageResponse
import com.ixnera.utils.RetrofitUtil
import com.xiaomi.mipush.sdk.MiPushClient
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import retrofit2.Response
import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.internal.util.SubscriptionList
import rx.schedulers.Schedulers
import java.io.IOException
import java.util.ArrayList
import java.util.concurrent.TimeUnit

object UserOperation {

    /**
     * Cached service for CommonMap.URL_CLOUD_KUSER. It is null until api is first read, and null
     * again after resetApi.
     */
    private var mUserApi: UserApi? = null
    /**
     * Cached service for CommonMap.URL_DEVICE_CONTROL. Only deviceControl and checkDeviceCallback
     * use it.
     */
    private var mControlApi: UserApi? = null
    /**
     * Set by the first getPushApi call and not cleared by resetApi. Once set, getPushApi returns
     * it for any url; every call in this object passes CommonMap.PUSH_URL.
     */
    private var mPushApi: UserApi? = null

    /**
     * 当前家庭homeId
     */
    var mCurrentHomeId: Int = 0
    /**
     * Read by the listener poller on each response. While true, the poller reopens its gate and
     * returns without touching local data. It is checked again after each blocking home-list
     * fetch, so it also stops an in-progress save.
     */
    var isControl = false
    /**
     * While true, every listener response that gets past the isControl check also fetches shared
     * devices synchronously through getSharedDevices on the poller thread.
     */
    var isShare = false
    /**
     * Marks a pending home switch. After a successful fetch the poller clears and re-downloads
     * scenes, clears shortcuts, calls onFinish(0, false, null) and resets this flag to false.
     * Every failure branch also resets it.
     */
    var isSwitchHomeData = false

    /**
     * The Elvis returns the cached service. On the first read, or after resetApi, it builds one
     * from the user cloud URL and apply stores it before returning it.
     */
    val api: UserApi
        get() = mUserApi ?: RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER).create(UserApi::class.java)
                .apply { mUserApi = this }

    /**
     * Built and cached the same way as api, but from the device-control URL.
     */
    private val controlApi: UserApi
        get() = mControlApi ?: RetrofitUtil.getRetrofit(CommonMap.URL_DEVICE_CONTROL).create(UserApi::class.java)
                .apply { mControlApi = this }

    private fun getPushApi(url: String): UserApi {
        return mPushApi ?: RetrofitUtil.getRetrofit(url).create(UserApi::class.java)
                .apply { mPushApi = this }
    }

    /**
     * The next access to api or controlApi rebuilds its service from the CommonMap URLs. The push
     * service stays cached.
     */
    fun resetApi() {
        mUserApi = null
        mControlApi = null
    }

    /**
     * Sends CheckRequest for hostId and delivers the result on the main thread. The subscription
     * is added to subscriptionList when one is given, so the caller can unsubscribe it together
     * with its other requests.
     */
    fun check(context: Context, hostId: String, subscriptionList: SubscriptionList?, networkCallback: NetworkCallback<CheckResponse>) {
        val request = CheckRequest(CheckRequest.Payload(hostId))
        request.setRequestBodyHeader(context)
        networkCallback.context = context
        val subscription = api.check("v3.0", request.getRequestHeader(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(networkCallback)
        subscriptionList?.add(subscription)
    }

    //当前homeId改成分享设备或者切换家庭后的homeId
    fun listenerAndGetHomeList(context: Context, initDelay: Long, homeId: Int, isSwitchHome: Boolean,
                               networkCallback: NetworkCallback<Int>?): Subscription {
        // The body, with its empty list, is built once and reused by every poll. Only the header
        // is rebuilt per call, from context and the homeId captured here.
        val request = ListenerRequest(ListenerRequest.Payload(ArrayList()))
        request.setRequestBodyHeader(context)
        // Gate shared by the interval and the subscriber. A tick calls listener only while it is
        // true. The tick sets it false at send time, and only onNext or a failure branch sets it
        // true again. So at most one listener call is in flight, even though ticks keep firing
        // every five seconds.
        var isOk = true
        // True once this subscription has saved a home list. Nothing resets it at the start of a
        // tick; only the inner catch and the non-successful-response branch set it back to false.
        var isGetHomeDataSuccess = false
        Log.e("SyncData", "UserOperation", "homeId = $homeId")
        // The first tick comes after initDelay seconds, then one every 5 seconds. A tick that
        // finds the gate closed does not call listener.
        val subscription = Observable.interval(initDelay, 5, TimeUnit.SECONDS).flatMap {
            Log.e("SyncData", "UserOperation", "请求listener接口：isOk = $isOk")
            if (isOk) {
                isOk = false
                api.listener("v3.0", request.getRequestHeader(context, homeId), request)
            } else null
        }.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe(object : Subscriber<ListenerResponse>() {
                    override fun onCompleted() {

                    }

                    // Reports onFinish(-1, true, e), waits 5 s, then reopens the gate and clears
                    // the switch flag.
                    override fun onError(e: Throwable) {
                        Log.e("SyncData", "UserOperation", "请求listener接口数据发生异常：$e")
                        networkCallback?.onFinish(-1, true, e)
                        SystemClock.sleep(5000)
                        isOk = true
                        isSwitchHomeData = false
                        Log.e("SyncData", "UserOperation", "异常屁股")
                    }

                    override fun onNext(t: ListenerResponse?) {
                        // A device control is running, so this response is dropped and the gate
                        // reopened.
                        if (isControl) {
                            isOk = true
                            return
                        }
                        // A stored homeId of 0 means no home is saved yet. In that case stateCodes
                        // 400052 and 400002 are accepted like 000000. Example: stored 0 with
                        // 400002 enters the sync path; stored 5 with 400002 goes to the else
                        // branch.
                        val currentHomeId = (LocalInfoUtil.getIntValueFromSP(context, "userinfo", "homeId"))
                        if (t != null && (t.stateCode == "000000" || currentHomeId == 0 && t!!.stateCode == "400052" || currentHomeId == 0 && t!!.stateCode == "400002")) {
                            val md5 = LocalInfoUtil.getValueFromSP(context, "userinfo", "md5")
                            // A refetch is needed when no md5 is stored, the response has no
                            // content, or its md5 differs. With equal md5s only device states are
                            // saved further down.
                            if (md5 == null || md5 == "" || t.content == null || t.content!!.md5 != md5) {
                                try {
                                    Log.d("ListenerAndGetHomeList", "需同步设备列表数据")
                                    // Synchronous call on the poller thread. If execute throws,
                                    // the outer catch handles it.
                                    val response = api.getHomeList("v3.0", request.getRequestHeader(context, homeId)).execute()
                                    if (response.isSuccessful) {
                                        try {
                                            val homeList: GetHomeListResponse? = response.body()
                                            if (homeList != null && homeList!!.stateCode == "000000") {
                                                ShortCutManager.getInstance().isLoadingData = true
                                                Log.d("ListenerAndGetHomeList", "切换家庭数据：currentHomeId : $mCurrentHomeId switchHomeId = " + homeList!!.content!!.home.id)
                                                // The server returned a different home than the
                                                // requested positive homeId. The stored homeId is
                                                // first set to mCurrentHomeId, then the list is
                                                // fetched again with a header built without homeId,
                                                // and that home is saved. Example: requested 7,
                                                // server returns 3, so the default list is fetched
                                                // and its id replaces the stored value. With homeId
                                                // 0 or below, the else branch accepts whatever home
                                                // came back.
                                                if (homeId != homeList.content?.home?.id && homeId > 0) {
                                                    // Stays as the stored value only if the default
                                                    // fetch below fails or is skipped; a successful save
                                                    // overwrites it with the default home's id.
                                                    LocalInfoUtil.saveValue(context, "userinfo", "homeId", mCurrentHomeId)
                                                    val defaultHomeResponse = api.getHomeList("v3.0", request.getRequestHeader(context)).execute()
                                                    if (defaultHomeResponse.isSuccessful) {
                                                        val defaultHomeList: GetHomeListResponse? = defaultHomeResponse.body()
                                                        if (defaultHomeList != null && defaultHomeList!!.stateCode == "000000") {
                                                            // Checked after the blocking fetch because isControl
                                                            // may have been set while waiting. Returning here
                                                            // leaves local data unchanged.
                                                            if (isControl) {
                                                                isOk = true
                                                                return
                                                            }
                                                            defaultHomeList.saveData2Local(context)
                                                            LocalInfoUtil.saveValue(context, "userinfo", "homeId", defaultHomeList!!.content!!.home.id)
                                                            // The md5 is stored only after saveData2Local
                                                            // returns. If the save throws, the old md5 stays and
                                                            // the next poll refetches.
                                                            t.content?.md5?.let { LocalInfoUtil.saveValue(context, "userinfo", "md5", it) }
                                                            LocalInfoUtil.saveValue(context, "userinfo", "isOldUser", defaultHomeList!!.content!!.isOldUser)
                                                            isGetHomeDataSuccess = true
                                                        }
                                                    }
                                                } else {
                                                    // Updated before the isControl check, so
                                                    // mCurrentHomeId follows the server's home even when
                                                    // the save is skipped.
                                                    mCurrentHomeId = homeList!!.content!!.home.id
                                                    if (isControl) {
                                                        isOk = true
                                                        return
                                                    }
                                                    homeList.saveData2Local(context)
                                                    LocalInfoUtil.saveValue(context, "userinfo", "homeId", homeList!!.content!!.home.id)
                                                    t.content?.md5?.let { LocalInfoUtil.saveValue(context, "userinfo", "md5", it) }
                                                    LocalInfoUtil.saveValue(context, "userinfo", "isOldUser", homeList!!.content!!.isOldUser)
                                                    isGetHomeDataSuccess = true
                                                }
                                                Log.d("ListenerAndGetHomeList", "家庭下设备数据处理完成")
                                            }
                                            // Runs whenever the switch flag is set and the HTTP
                                            // response succeeded, even when the list's stateCode
                                            // was not 000000.
                                            if (isSwitchHomeData) {
                                                SceneManager.getInstance(context).clear()
                                                SceneManager.getInstance(context).downloadAllScenes(null)
                                            }
                                        } catch (e: Exception) {
                                            Log.e("SyncData", "UserOperation", "请求getHomeList接口发生异常（内）：$e")
                                            Log.d("ListenerAndGetHomeList", e.toString())
                                            isGetHomeDataSuccess = false
                                            networkCallback?.onFinish(-1, true, e)
                                        }

                                    } else {
                                        isGetHomeDataSuccess = false
                                        networkCallback?.onFinish(-1, true, null)
                                        SystemClock.sleep(5000)
                                        isOk = true
                                        isSwitchHomeData = false
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    Log.e("SyncData", "UserOperation", "请求getHomeList接口发生异常（外）：$e")
                                    networkCallback?.onFinish(-1, true, e)
                                    SystemClock.sleep(5000)
                                    isOk = true
                                    isSwitchHomeData = false
                                }

                            } else {
                                Log.d("ListenerAndGetHomeList", "无需同步设备列表数据")
                            }
                            Log.e("SyncData", "UserOperation", "listener start")
                            // Device status from the listener response is saved for every accepted
                            // response, whether or not the home data was refetched.
                            t!!.saveDeviceStatus2Local(context)
                            Log.e("SyncData", "UserOperation", "listener end")
                        } else {
                            if (t != null) {
                                // A stateCode other than 000000 arrives here when a home is
                                // stored, or when the code is not one of the two accepted codes.
                                // 400002 raises token expiry only for a logged-in user. 400052
                                // posts a sticky HomeHouseEvent(HOME_NOT_EXIST).
                                when (t.stateCode) {
                                    "400002" -> if (LocalInfoUtil.getBooleanValueFromSP(context, "userinfo", "is_user_login", false)) {
                                        de.greenrobot.event.EventBus.getDefault().post(TokenExpireEvent())
                                    }
                                    "400052" -> EventBus.getDefault().postSticky(HomeHouseEvent(HomeHouseEvent.HOME_NOT_EXIST))
                                }
                            } else {
                                // A null response is reported as a failure. The gate reopens after
                                // 5 s, and again at the end of onNext.
                                networkCallback?.onFinish(-1, true, null)
                                Log.e("SyncData", "UserOperation", "获取getHomeList数据相应错误")
                                SystemClock.sleep(5000)
                                isOk = true
                                isSwitchHomeData = false
                            }

                        }

                        // Reached for every response that passed the isControl check, including
                        // rejected stateCodes.
                        if (isShare)
                            getSharedDevices(context, null, null, true)

                        /**
                         * 处理设备数据
                         */

                        Log.e("SyncData", "UserOperation", "开始同步数据")

                        // Cleared only after a successful switch, so getDataFromLocal below starts
                        // from empty.
                        if (isSwitchHomeData && isGetHomeDataSuccess) {
                            ShortCutManager.getInstance().clear()
                        }

                        // Every handled response reloads shortcuts from stored data, refetches the
                        // camera list and posts REFRESH_DATA, even when nothing was resynced.
                        ShortCutManager.getInstance().getDataFromLocal(context)
                        CameraListManager.getInstance().getCameraListFromServer(null)
                        EventBus.getDefault().post(HomeHouseEvent(HomeHouseEvent.REFRESH_DATA))

                        // Code 0 with no error reports a finished switch; failures use -1. The
                        // flag is reset so this fires once per switch.
                        if (isSwitchHomeData && isGetHomeDataSuccess) {
                            networkCallback?.onFinish(0, false, null)
                            isSwitchHomeData = false
                        }

                        Log.e("SyncData", "UserOperation", "数据同步完成")

                        // Together with the 5 s tick, this paces polling. Example: if handling
                        // ends 1 s into a tick period, the gate opens at 5.5 s, and the next
                        // listener call goes out on the first tick after that.
                        SystemClock.sleep(4500)
                        isOk = true
                    }
                })


        // The interval never completes on its own, so the caller must unsubscribe this
        // Subscription to stop polling.
        return subscription
    }

    fun modifyDeviceName(context: Context, roomDeviceId: Int, deviceName: String, subscriptionList: SubscriptionList?, networkCallback: NetworkCallback<ModifyDeviceNameResponse>) {
        val request = ModifyDeviceNameRequest(ModifyDeviceNameRequest.Payload(roomDeviceId, ModifyDeviceNameRequest.Payload.Device(deviceName)))
        request.setRequestBodyHeader(context)
        networkCallback.context = context
        // Same pattern as check: the subscription joins subscriptionList when given, and the
        // result is delivered on the main thread.
        val subscription = api.modifyDeviceName("v3.0", request.getRequestHeader(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(networkCallback)
        subscriptionList?.add(subscription)
    }

    /**
     * Observes on io, so the callback runs off the main thread. Views must not be touched from it
     * without switching threads. The same holds for addOrEditMultiControl, getSharedDeviceList,
     * addShare2Account, getDoorLockIds and doorLockBindId.
     */
    fun getMultiControlList(context: Context, networkCallback: NetworkCallback<MultiControlListResponse>) {
        val request = BaseRequest()
        request.setRequestBodyHeader(context)
        networkCallback.context = context
        api.getMultiControlList("v3.0", request.getRequestHeader(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(networkCallback)
    }

    fun renameMultiControl(context: Context, multiControlId: Int, name: String, networkCallback: NetworkCallback<BaseResponse>) {
        val request = RenameMultiControlRequest(RenameMultiControlRequest.Payload(multiControlId, name))
        request.setRequestBodyHeader(context)
        networkCallback.context = context
        api.renameMultiControl("v3.0", request.getRequestHeader(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(networkCallback)
    }

    fun deleteMultiControl(context: Context, multiControlId: Int, networkCallback: NetworkCallback<BaseResponse>) {
        val request = DeleteMultiControlRequest(DeleteMultiControlRequest.Payload(multiControlId))
        request.setRequestBodyHeader(context)
        networkCallback.context = context
        api.deleteMultiControl("v3.0", request.getRequestHeader(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(networkCallback)
    }

    fun addOrEditMultiControl(context: Context, multiControlId: Int, iconName: String, multiControlName: String, multiControlMacs: ArrayList<Int>, networkCallback: NetworkCallback<MultiControlListResponse>) {
        val payload: AddOrEditMultiControlRequest.Payload
        val deviceMacs = ArrayList<AddOrEditMultiControlRequest.DeviceMac>()
        // Each Int becomes one DeviceMac, in list order. An empty list sends an empty device list.
        for (i in multiControlMacs) {
            deviceMacs.add(AddOrEditMultiControlRequest.DeviceMac(i))
        }
        payload = AddOrEditMultiControlRequest.Payload(multiControlName, iconName, deviceMacs)
        val request = AddOrEditMultiControlRequest(payload)
        // payload.id is set only for a positive multiControlId. For 0 or below it is left as
        // Payload builds it.
        if (multiControlId > 0) {
            request.payload.id = multiControlId
        }
        request.setRequestBodyHeader(context)
        networkCallback.context = context
        api.addOrEditMultiControl("v3.0", request.getRequestHeader(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(networkCallback)
    }

    fun uploadImageFiles(context: Context, files: List<PhotoData>, networkCallback: NetworkCallback<UploadImageResponse>) {
        // Compression works on files, so it runs on a plain new Thread. The upload itself still
        // goes through Rx and is observed on the main thread.
        Thread(
                Runnable {
                    val request = BaseRequest()
                    val filesSendList = ArrayList<MultipartBody.Part>()
                    val length = files.size
                    // Entries with an empty filePath are skipped, but part names use the index in
                    // files. Example: paths a, empty, c produce parts file0 and file2.
                    for (i in 0..length - 1) {
                        if (TextUtils.isEmpty(files[i].filePath)) continue
                        val file = FileUtil.compressImageFile(context, files[i].filePath)
                        var mimeType = "unknown"
                        // The MIME subtype comes from the compressed file's extension, ignoring
                        // case. Anything other than jpg or png gets "unknown".
                        if (file.name.endsWith(".jpg", true)) {
                            mimeType = "jpg"
                        } else if (file.name.endsWith(".png", true)) {
                            mimeType = "png"
                        }
                        val reqFile = RequestBody.create(MediaType.parse("image/" + mimeType), file)
                        // An example filename is ixnera_0_stamp_<millis>.jpg. The extension is
                        // "unknown" when the name is neither jpg nor png.
                        val fileParts = MultipartBody.Part.createFormData("file" + i, "ixnera_" + i + "_stamp_" + System.currentTimeMillis() + "." + mimeType, reqFile)
                        filesSendList.add(fileParts)
                    }
                    // If files is empty or every path was empty, onFinish(null, false, null) runs
                    // on this worker thread. No request is sent, and the callback's context is not
                    // set first.
                    if (filesSendList.size == 0) {
                        networkCallback.onFinish(null, false, null)
                        return@Runnable
                    }
                    networkCallback.context = context
                    // No setRequestBodyHeader call here. The body is the multipart list and only
                    // the header comes from the request.
                    api.uploadImageFiles("v3.0", filesSendList, request.getRequestHeader(context))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(networkCallback)
                }
        )
                .start()
    }

    fun commitFeedback(context: Context, content: String, contact: String, questionType: Int,
                       images: ArrayList<String>, networkCallback: NetworkCallback<BaseResponse>) {
        val phoneModel = Build.MODEL
        val macAddress = NetUtil.getMacAddress(context)
        val sdk = Build.VERSION.SDK_INT.toString()
        // Wraps each image string in double quotes and adds a trailing comma. The characters
        // inside the strings are not escaped.
        val sb = StringBuffer()
        for (string in images) {
            sb.append("\"")
            sb.append(string)
            sb.append("\"")
            sb.append(",")
        }
        // Drops the last comma and adds brackets. Example: images a and b give ["a","b"]; an empty
        // list gives an empty string.
        val imagesStr = if (sb.length > 0) "[" + sb.substring(0, sb.length - 1) + "]" else ""
        // The payload carries the device model, MAC address and SDK level, all read at call time.
        // Unlike most requests here, setRequestBodyHeader is not called before sending.
        val payload = CommitFeedbackRequest.Payload(contact, questionType, content, imagesStr, phoneModel, macAddress, sdk, "4.6.1")
        val request = CommitFeedbackRequest(payload)
        networkCallback.context = context
        api.commitFeedback("v3.0", request.getRequestHeader(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(networkCallback)
    }

    fun getFeedbackList(context: Context, page: Int, pageSize: Int, networkCallback: NetworkCallback<GetFeedbackListResponse>) {
        val request = GetFeedbackListRequest(GetFeedbackListRequest.Payload(page, pageSize))
        request.setRequestBodyHeader(context)
        networkCallback.context = context
        api.getFeedbackList("v3.0", request.getRequestHeader(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(networkCallback)
    }

    /**
     * @param typeId
     * 小米手机的typeId是11
     * @param regId
     * 小米手机的token是registerId，普通推送
     */
    fun registerNotification(context: Context, typeId: Int, regId: String, userId: String, lang: String,
                             networkCallback: NetworkCallback<RegisterNotificationResponse>) {
        Log.e("Push", "UserOperation - registerNotification", "userId = $userId token = $regId typeId = $typeId lang = $lang")
        // Switches on the matching push client before registering: 11 uses MiPushClient, 8 uses
        // PushManager, 10 uses HmsMessaging. Any other typeId skips this step but is still
        // registered.
        when (typeId) {
            11 -> MiPushClient.enablePush(context)
            8 -> PushManager.getInstance().turnOnPush(context)
            10 -> HmsMessaging.getInstance(context).turnOnPush()
        }
        val request = RegisterNotificationRequest(RegisterNotificationRequest.Payload(userId, regId, typeId, lang))
        request.setRequestBodyHeader(context)
        networkCallback.context = context
        // Sent through the push service with API version v2 and the push-specific header.
        getPushApi(CommonMap.PUSH_URL).registerNotification("v2", request.getRequestHeaderByPush(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(networkCallback)
    }

    fun unregisterNotification(context: Context, networkCallback: NetworkCallback<BaseResponse>) {
        val pushType = SharedPreferenceUtil.getString(context, "push_info", "push_type")
        // No stored push type means nothing was registered. A BaseResponse with code 200 is passed
        // to onFinish as a success, without a network call.
        if (pushType.equals("")) {
            val response = BaseResponse()
            response.code = 200
            networkCallback.onFinish(response, false, null)
            return
        }
        // The token key is "push_token_" followed by the stored type, so each push type keeps its
        // own token.
        val pushToken = SharedPreferenceUtil.getString(context, "push_info", "push_token_" + pushType)
        Log.e("Push", "UserOperation - unregisterNotification", "pushType = $pushType pushToken = $pushToken")
        // A null type, or a missing or empty token for that type, is reported as an error with no
        // response and no request.
        if (pushType.isNullOrEmpty() || pushToken.isNullOrEmpty()) {
            networkCallback.onFinish(null, true, null)
            return
        }
        val request = UnregisterNotificationRequest(pushToken)
        getPushApi(CommonMap.PUSH_URL).unregisterNotification(request.getRequestHeaderByPush(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(networkCallback)
    }

    fun deviceControl(context: Context, deviceMac: String, cmd: String, encodeType: String, isSync: Boolean, networkCallback: NetworkCallback<DeviceControlResponse>) {
        // The user id is read from the userinfo preferences on each call. The command goes through
        // the device-control service and the result arrives on the main thread.
        val userId = LocalInfoUtil.getValueFromSP(context, "userinfo", "userid")
        val request = DeviceControlRequest(userId, deviceMac, cmd, encodeType, isSync)
        request.setRequestBodyHeader(context)
        networkCallback.context = context
        controlApi.deviceControl(request.getRequestHeader(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(networkCallback)
    }

    /**
     * Blocks the calling thread, so it must not run on the Android main thread. A network failure
     * surfaces as IOException from execute; HTTP errors come back inside the returned Response.
     */
    @Throws(IOException::class)
    fun checkDeviceCallback(context: Context, messageId: String): Response<CheckDeviceCallback> {
        val request = BaseRequest()
        request.setRequestBodyHeader(context)
        val response = controlApi.checkDeviceCallback(request.getRequestHeader(context), messageId)
                .execute()
        return response
    }

    fun getSharedDeviceList(context: Context, deviceId: Int?, show: Boolean?, state: Boolean?, networkCallback: NetworkCallback<SharedDeviceListResponse>) {
        // Looks devices up by deviceId. The share-id slot of the payload is left null.
        val request = SharedDeviceListRequest(SharedDeviceListRequest.Payload(deviceId, null, show, state))
        request.setRequestBodyHeader(context)
        networkCallback.context = context
        api.getSharedDeviceList("v4", request.getRequestHeader(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(networkCallback)
    }

    fun shareDevice2User(context: Context, deviceId: Int, userId: String, networkCallback: NetworkCallback<BaseResponse>) {
        val request = ShareDevice2User(ShareDevice2User.Payload(userId, deviceId))
        request.setRequestBodyHeader(context)
        networkCallback.context = context
        api.shareDevice2User("v4", request.getRequestHeader(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(networkCallback)
    }

    fun deleteShareAuth(context: Context, shareId: Int, networkCallback: NetworkCallback<BaseResponse>) {
        val request = DeleteShareAuth(DeleteShareAuth.Payload(shareId))
        request.setRequestBodyHeader(context)
        networkCallback.context = context
        api.deleteShareAuth("v4", request.getRequestHeader(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(networkCallback)
    }

    fun addShare2Account(context: Context, shareId: Int?, state: Boolean?, isShow: Boolean?, networkCallback: NetworkCallback<BaseResponse>) {
        // Reuses the shared-device payload the other way round: deviceId is null and shareId is
        // set.
        val payload = SharedDeviceListRequest.Payload(null, shareId, isShow, state)
        val request = SharedDeviceListRequest(payload)
        request.setRequestBodyHeader(context)
        networkCallback.context = context
        api.addShare2Account("v4", request.getRequestHeader(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(networkCallback)
    }

    fun getDoorLockIds(context: Context, deviceId: Int, networkCallback: NetworkCallback<GetDoorLockIdsResponse>) {
        val request = GetDoorLockIdsRequest(GetDoorLockIdsRequest.Payload(deviceId))
        request.setRequestBodyHeader(context)
        networkCallback.context = context
        api.getDoorLockUserIds("v3.0", request.getRequestHeader(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(networkCallback)
    }

    fun doorLockBindId(context: Context, lockId: Int, remark: String, networkCallback: NetworkCallback<BaseResponse>) {
        val request = DoorLockBindIdRequest(DoorLockBindIdRequest.Payload(lockId, remark))
        request.setRequestBodyHeader(context)
        networkCallback.context = context
        api.doorLockBindId("v3.0", request.getRequestHeader(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(networkCallback)
    }

    /**
     * Synchronous. It is called from the listener poller's thread and saves the list locally only
     * when stateCode is 000000. Exceptions are only printed, and there is no callback.
     */
    fun getSharedDevices(context: Context, deviceId: Int?, show: Boolean?, state: Boolean?) {
        try {
            val request = SharedDeviceListRequest(SharedDeviceListRequest.Payload(deviceId, null, show, state))
            request.setRequestBodyHeader(context)
            val response = api.getSharedDeviceListSync("v4", request.getRequestHeader(context), request).execute()
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null && body.stateCode == "000000") {
                    body.saveData2Local(context)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
