/*
 * Shows one room's device shortcuts in a two-column grid. loadData rebuilds mDeviceShortCutVOList
 * on a worker thread from ShortCutManager, filtered by mRoomId, then hands it to the adapter on
 * the UI thread. EventBus events and scroll callbacks decide when reloads may happen: isControl,
 * mIsScroll and isRemoveView each block TYPE_LOAD_DATA during device control, scrolling or edit
 * mode. A long press with an empty key enters edit mode, and TYPE_STOP_EDIT_MODE leaves it. A
 * dragged order is saved on leaving edit mode or in onPause. Deletes go through deleteShareAuth
 * for the "SHARE" room and through vo.delete otherwise.
 */
package com.brilavel.smartknorns.home.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.activity.NetworkDetectionActivity;
import com.brilavel.smartknorns.activity.config.ui.activity.AddNewDevicesActivity;
import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.commonutil.recyclerviewhelp.SimpleItemTouchHelperCallback;
import com.brilavel.smartknorns.component.NpaGridLayoutManager;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.database.dao.RoomDeviceDao;
import com.brilavel.smartknorns.database.model.RoomDeviceModel;
import com.brilavel.smartknorns.event.DeviceShortCutFragmentEvent;
import com.brilavel.smartknorns.event.HomeHouseEvent;
import com.brilavel.smartknorns.event.TabSwitchEvent;
import com.brilavel.smartknorns.home.house.HomeHouseFragment;
import com.brilavel.smartknorns.home.house.room_management.ListenerInterceptor;
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO;
import com.brilavel.smartknorns.home.interefaces.IHomeService;
import com.brilavel.smartknorns.home.model.HomeManager;
import com.brilavel.smartknorns.home.model.ShortCutManager;
import com.brilavel.smartknorns.home.ui.adapter.DeviceShortCutAdapter;
import com.brilavel.smartknorns.util.Log;
import com.brilavel.smartknorns.widget.GridSpacingItemDecoration;
import com.valvato.smartplugcronus.R;
import com.ixnera.model.network.NetworkCallback;
import com.ixnera.model.network.api_operation.UserOperation;
import com.ixnera.model.network.response.BaseResponse;
import com.ixnera.model.room_dao.db.Share;
import com.ixnera.utils.room_dao.RoomDatabaseOperation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.brilavel.smartknorns.database.model.DeviceTypeModel;

public class DeviceShortCutFragment extends Fragment implements View.OnScrollChangeListener{

    private static final String TAG = "DeviceShortCutFragment";

    Context mContext;

    RecyclerView grid_shortcut;
    ProgressBar progress;

    /**
     * The worker-thread filter and the UI-thread setData in loadData both hold this list's
     * monitor. The delete callbacks and saveDeviceOrder change the list without that block.
     */
    List<DeviceShortCutVO> mDeviceShortCutVOList = Collections.synchronizedList(new ArrayList<DeviceShortCutVO>());

    DeviceShortCutAdapter mDeviceShortCutAdapter;

    private SimpleItemTouchHelperCallback callback;

    /**
     * Filled from the "room_id" argument. "ALL" shows every shortcut, and "SHARE" selects the
     * shared list and leaves dragging detached. Any other value keeps only tiles whose getRoomId()
     * equals it. A missing key gives null, which matches no tile.
     */
    String mRoomId = "";

    private boolean mIsPagerVisible = false;//View Pager 是否可见

    private boolean mIsEditMode = false;//view pager 是否处于可编辑模式

    /**
     * Static, so every instance of this fragment shares it: a scroll on one page blocks
     * TYPE_LOAD_DATA on all of them until message 1 or TYPE_ENABLE_LOAD_DATA clears it.
     */
    private static boolean mIsScroll;

    private boolean isRemoveView;
    SuperProgressDialog superProgressDialog;

    private static int SPAN_COUNT = 2;

    private ListenerInterceptor listenerInterceptor;

    /**
     * Message 1 ends a scroll. onScrollChange cancels any pending message 1 and posts a new one
     * 500 ms later, so only the last scroll event reaches this point. It then re-enables dragging
     * and tells the parent to refresh again. This handler also runs the 15 s isControl resets.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1){
                mIsScroll = false;
                if(callback != null)
                    callback.setEnable(true);
                EventBus.getDefault().post(new HomeHouseEvent(HomeHouseEvent.START_REFRESH_DATA));
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_device_short_cut, container, false);
        // The views must be injected before initView, which uses grid_shortcut and progress.
        // initData must run first because it sets the mContext and mRoomId that initView reads.
        ButterKnife.inject(this, rootView);
        initData();
        initView();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after initView, because loadData does nothing while the adapter is still null.
        loadData();
    }

    private void initData(){
        this.mContext = getActivity();

        Bundle bundle = getArguments();
        if(bundle != null){
            mRoomId = bundle.getString("room_id");
        }

        // Unregistering first leaves exactly one registration when the view is created again. Any
        // exception from unregister is only printed.
        try {
            EventBus.getDefault().unregister(this);
        }catch (Exception e){
            e.printStackTrace();
        }

        EventBus.getDefault().register(this);
    }


    /**
     * As a sticky subscriber this also receives the last TabSwitchEvent when it registers, but it
     * reloads only while mIsPagerVisible is set and the fragment is resumed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onTabSwitchEvent(TabSwitchEvent tabSwitchEvent){
        if(mIsPagerVisible && isResumed()){
            loadData();
        }
    }


    /**
     * Set by the adapter's onItemMove. It is read and cleared by TYPE_STOP_EDIT_MODE (only when
     * resumed) and by onPause, and either one then calls saveDeviceOrder.
     */
    boolean isItemMoved;//该字段用于判断item位置是否变化

    private void initView() {
        NpaGridLayoutManager gridLayoutManager = new NpaGridLayoutManager(mContext, SPAN_COUNT);
        grid_shortcut.setLayoutManager(gridLayoutManager);

        grid_shortcut.setOnScrollChangeListener(this);

        mDeviceShortCutAdapter = new DeviceShortCutAdapter(mContext);
        grid_shortcut.setAdapter(mDeviceShortCutAdapter);

        ItemTouchHelper itemTouchHelper;
        // In the "SHARE" room the helper is built but never attached, so tiles cannot be dragged
        // there. callback still exists, so the setEnable calls elsewhere stay valid.
        if(!"SHARE".equals(mRoomId)){
            callback = new SimpleItemTouchHelperCallback(mDeviceShortCutAdapter);
            itemTouchHelper = new ItemTouchHelper(callback);
            itemTouchHelper.attachToRecyclerView(grid_shortcut);
        }else {
            callback = new SimpleItemTouchHelperCallback(mDeviceShortCutAdapter);
            itemTouchHelper = new ItemTouchHelper(callback);
        }

        // Dragging starts off and is turned on only by a long press in a room other than "SHARE".
        listenerInterceptor = new ListenerInterceptor(itemTouchHelper);
        listenerInterceptor.setDoDrag(false);

        // The bar stays visible until ShortCutManager reports data. loadData hides it, and the 12
        // s timer below hides it even if no load ever completes.
        if(ShortCutManager.getInstance().isGetData()){
            progress.setVisibility(View.GONE);
        }else {
            progress.setVisibility(View.VISIBLE);
        }

        // Two columns with a spacing of minus 26 dp, converted to pixels for this screen.
        GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(2,ScreenUtil.dip2px(mContext,-26),false);
        grid_shortcut.addItemDecoration(gridSpacingItemDecoration);

        progress.postDelayed(new Runnable() {
            @Override
            public void run() {
                progress.setVisibility(View.GONE);
            }
        }, 12000);

        mDeviceShortCutAdapter.setOnItemClickListener(new DeviceShortCutAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Taps are ignored in edit mode. The next two checks drop a position past the end
                // of the list and -1.
                if(isRemoveView){
                    return;
                }
                if(mDeviceShortCutVOList.size()<=position) return;
                if(position == -1) return;

                // The detail activity class is read once, so every callback below opens the same
                // screen for this tile.
                final DeviceShortCutVO deviceShortCutVO = mDeviceShortCutVOList.get(position);
                final Class c = deviceShortCutVO.getDeviceDetailActivity();
                deviceShortCutVO.clickShortCut(mContext, new DeviceShortCutVO.OnShortCutClickListener() {
                    @Override
                    public void showLoading() {
                        // loadData only calls setData while the adapter's isFinishedClick() is
                        // true, so setting it here lets pending reloads show again.
                        if(mDeviceShortCutAdapter!=null) {
                            mDeviceShortCutAdapter.setIsFinishedClick(true);
                            mDeviceShortCutAdapter.notifyDataSetChanged();
                        }
                        superProgressDialog = ShowDialogUtil.showSuperProgressDiaglog(mContext, "", mContext.getResources().getString(R.string.common_loading), CommonMap.TIMEOUT_COMMON, dialog -> dialog.dismiss());
                    }

                    @Override
                    public void hideLoading() {
                        ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
                        deviceShortCutVO.skip2DeviceDetailActivity(mContext, c);
                    }

                    @Override
                    public void onDeviceOnline() {
                        // Blocks TYPE_LOAD_DATA for 15 s before opening the detail screen. Unlike
                        // onDeviceControl, this timer clears isControl without checking whether a
                        // newer control has started.
                        isControl = true;
                        UserOperation.INSTANCE.setControl(true);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isControl = false;
                                UserOperation.INSTANCE.setControl(false);
                            }
                        },15000);
                        deviceShortCutVO.skip2DeviceDetailActivity(mContext, c);
                    }

                    @Override
                    public void onDeviceOffline() {
                        if(mDeviceShortCutAdapter!=null) {
                            mDeviceShortCutAdapter.setIsFinishedClick(true);
                        }
                        deviceShortCutVO.onClickOffline(mContext);
                    }

                    @Override
                    public void onDeviceNoAuth() {
                        // A new no-auth dialog opens only when none exists or the last one is no
                        // longer showing. A dialog still on screen is kept.
                        ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
                        if(mDialog == null){
                            showNoAuthDialog(deviceShortCutVO);
                        }
                        else if(!mDialog.isShowing()){
                            mDialog.dismiss();
                            showNoAuthDialog(deviceShortCutVO);
                        }
                    }
                });
            }

            @Override
            public boolean onItemLongClick(View view, String key) {
                // An empty key enters edit mode once; while isRemoveView is set, further long
                // presses return false. Outside "SHARE" the touch callback and dragging are also
                // enabled. Any other key changes nothing but still consumes the press.
                if("".equals(key)) {
                    if("SHARE".equals(mRoomId)){
                        if(isRemoveView){
                            return false;
                        }else {
                            isRemoveView = true;
                            mIsEditMode = true;
                        }

                    }else {
                        if(isRemoveView){
                            return false;
                        }else {
                            isRemoveView = true;
                            mIsEditMode = true;
                            if(callback != null)
                            callback.setEnable(true);
                            if(listenerInterceptor != null)
                            listenerInterceptor.setDoDrag(true);
                        }
                    }
                    mDeviceShortCutAdapter.setDeleteMode(true);
                    mDeviceShortCutAdapter.setIsCanMove(true);
                    mDeviceShortCutAdapter.notifyDataSetChanged();
                    ((HomeHouseFragment) getParentFragment()).showEditHeaderView();
                }
                return true;
            }

        });

        mDeviceShortCutAdapter.setOnEditListener(new DeviceShortCutAdapter.OnEditListener() {
            @Override
            public void onItemRemove(final int position) {
                // Negative positions are ignored. The title takes the device name from the
                // adapter's own list at this position.
                if(position < 0){
                    return;
                }

                String title = String.format(getResources().getString(R.string.dialog_delete_device_title), mDeviceShortCutAdapter.getDeviceShortCutVO().get(position).getDeviceName());
                mDeleteDialog = AlertUtil.showDialog(mContext, title,
                        getResources().getString(R.string.dialog_delete_device_message),
                        getResources().getString(R.string.common_delete),
                        getResources().getString(R.string.common_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The position is checked again on confirm, because the list may
                                // have been rebuilt while the dialog was open.
                                if(position >= mDeviceShortCutVOList.size()) return;
                                superProgressDialog = ShowDialogUtil.showLoadingDialog(mContext, CommonMap.TIMEOUT_COMMON);
                                final DeviceShortCutVO vo = mDeviceShortCutAdapter.getDeviceShortCutVO().get(position);
                                if("SHARE".equals(mRoomId)){
                                    // A true flag or a null response counts as failure and leaves
                                    // the list unchanged. On success the tile is removed first,
                                    // and the steps below then clean up related tiles and local
                                    // rows.
                                    UserOperation.INSTANCE.deleteShareAuth(getContext(),vo.getDeviceCore().getShareId(),new NetworkCallback<BaseResponse>(){

                                        @Override
                                        public void onFinish(BaseResponse baseResponse, boolean b, Throwable throwable) {
                                            superProgressDialog.dismissDialogDelay();
                                            if(b||baseResponse==null){
                                                ToastUtils.showOperateFailedToast(getContext());
                                                return;
                                            }
                                            mDeviceShortCutVOList.remove(position);
                                            // For these hub and kit types, tiles belonging to
                                            // child shares of this share (rows whose parent id is
                                            // its id) are removed too, along with their nodes and
                                            // remotes in ShortCutManager.
                                            if(vo.getShortcutType()==DeviceTypeModel.DeviceType_KIT_PRO||vo.getShortcutType()==DeviceTypeModel.DeviceType_HUB_RC ||vo.getShortcutType()==DeviceTypeModel.DEVICE_TYPE_KIT_PRIME||vo.getShortcutType()==DeviceTypeModel.DeviceType_MINI_PRO || vo.getShortcutType() == DeviceTypeModel.DeviceType_HUB_RCL){
                                                Share s = RoomDatabaseOperation.INSTANCE.getInstance(getContext()).shareDao().getById(vo.getDeviceCore().getShareId());
                                                if(s != null){
                                                    List<Share> shares = RoomDatabaseOperation.INSTANCE.getInstance(getContext()).shareDao().getByPid(s.getId());
                                                    for(Share share:shares){
                                                        for(DeviceShortCutVO deviceShortCutVO:mDeviceShortCutVOList){
                                                            if(deviceShortCutVO.getDeviceCore().getShareId()==share.getId()){
                                                                if(share.getId() > 0) {
                                                                    // The for-each loop would throw
                                                                    // ConcurrentModificationException if it kept
                                                                    // iterating after the remove, so it stops at the
                                                                    // first match for each child share.
                                                                    mDeviceShortCutVOList.remove(deviceShortCutVO);
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                    }
                                                    ShortCutManager.getInstance().deleteNodeAndRemoteByParentDevice(getContext(),vo.getDeviceCore().getShareId());
                                                }
                                            }
                                            RoomDatabaseOperation.INSTANCE.getInstance(getContext()).shareDao().deleteById(vo.getDeviceCore().getShareId());
                                            // Once no share rows remain, the shortcut cache is
                                            // rebuilt from local data and the page is reloaded.
                                            if(RoomDatabaseOperation.INSTANCE.getInstance(getContext()).shareDao().getAll().size()<=0){
                                                ShortCutManager.getInstance().getDataFromLocal(mContext);
                                                loadData();
                                            }
                                            mDeviceShortCutAdapter.setData(mDeviceShortCutVOList);
                                        }
                                    });
                                }else {
                                    vo.delete(mContext, new DeviceShortCutVO.RemoveDeviceCallback() {
                                        @Override
                                        public void onRemoved() {
                                            // These types get a second reload 500 ms later, on top
                                            // of the immediate one below.
                                            if(vo.getShortcutType() == DeviceTypeModel.DeviceType_KIT_PRO
                                                    || vo.getShortcutType() == DeviceTypeModel.DeviceType_HUB_RC
                                                    || vo.getShortcutType() == DeviceTypeModel.DEVICE_TYPE_KIT_PRIME
                                                    || vo.getShortcutType() == DeviceTypeModel.DeviceType_HUB_RCL){
                                                //强制刷新一次数据
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        loadData();
                                                    }
                                                }, 500);
                                            }
                                            // The tile is removed from the adapter's list, the
                                            // cache is rebuilt locally and the page is reloaded.
                                            // The LOAD_DATA event then reaches every registered
                                            // page, and each one reloads unless its own isControl,
                                            // scroll or edit flags block it.
                                            mDeviceShortCutAdapter.getDeviceShortCutVO().remove(position);
                                            ShortCutManager.getInstance().getDataFromLocal(mContext);
                                            loadData();
                                            mDeviceShortCutAdapter.setIsFinishedClick(true);
                                            mDeviceShortCutAdapter.setData(mDeviceShortCutVOList);
                                            EventBus.getDefault().postSticky(new DeviceShortCutFragmentEvent(DeviceShortCutFragmentEvent.TYPE_LOAD_DATA, ""));
                                            ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
                                        }

                                        @Override
                                        public void onRemoveFailed(String errorCode) {
                                            // On failure, reloads are allowed again, the grid is
                                            // redrawn and a timeout toast is shown.
                                            mDeviceShortCutAdapter.setIsFinishedClick(true);
                                            mDeviceShortCutAdapter.notifyDataSetChanged();
                                            ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
                                            ToastUtils.showToast(mContext, getResources().getString(R.string.common_timeout));
                                        }
                                    });
                                }
                            }
                        },
                        null);
            }

            @Override
            public void onItemMove() {
                isItemMoved = true;
            }

            // Counts the controls started so far. A delayed reset clears isControl only if no
            // newer control has started since. Example: two controls in a row, on any tiles; the
            // timer from the first sees a higher controlCount and keeps isControl true.
            int controlCount;
            @Override
            public void onDeviceControl(final int position) {
                final int controlToken = ++controlCount;
                isControl = true;
                UserOperation.INSTANCE.setControl(isControl);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isControl = !(controlToken == controlCount);
                        UserOperation.INSTANCE.setControl(isControl);
                    }
                },15000);
            }
        });
    }

    /**
     * Holds the last no-auth dialog, so onDeviceNoAuth can tell whether one is already on screen.
     */
    private AlertDialog mDialog;
    private void showNoAuthDialog(final DeviceShortCutVO deviceShortCutVO){
        if(mDeviceShortCutAdapter!=null) {
            mDeviceShortCutAdapter.setIsFinishedClick(true);
        }
        // The listener opens NetworkDetectionActivity with the tile's detective MAC and its type
        // name as extras.
        mDialog = AlertUtil.showDialog(mContext, getResources().getString(R.string.dialog_device_no_auth),
                getResources().getString(R.string.dialog_device_no_auth_content),
                getResources().getString(R.string.common_get_it),
                getResources().getString(R.string.devices_offline_network_detection),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(mContext, NetworkDetectionActivity.class);
                        intent.putExtra("mac", deviceShortCutVO.getDeviceDetectiveMac());
                        intent.putExtra("type", deviceShortCutVO.getDeviceTypeName(mContext));
                        startActivity(intent);
                    }
                });
    }

    AlertDialog mDeleteDialog;

    /**
     * Each call starts a new thread. Overlapping calls are ordered only by the list's monitor, and
     * the last one to filter decides the contents. Nothing happens before initView has created the
     * adapter.
     */
    final void loadData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(mDeviceShortCutAdapter != null) {
                    mDeviceShortCutAdapter.setRoomId(mRoomId);

                    synchronized (mDeviceShortCutVOList) {
                        filterData();
                    }
                    // Once the fragment is detached, getActivity() is null, so the filtered list
                    // is kept but never shown.
                    if(getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                synchronized (mDeviceShortCutVOList) {
                                    // While isFinishedClick() is false the list is rebuilt but not
                                    // pushed, and the progress bar stays as it is.
                                    if(mDeviceShortCutAdapter.isFinishedClick()){
                                        mDeviceShortCutAdapter.setData(mDeviceShortCutVOList);
                                        showOrHideNoDeviceView();
                                        progress.setVisibility(View.GONE);
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }).start();
    }

    /**
     * True while a device is being controlled or an order is being saved. It blocks TYPE_LOAD_DATA
     * and is copied into UserOperation.setControl at each change.
     */
    boolean isControl;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceShortCutFragmentEvent(DeviceShortCutFragmentEvent deviceShortCutFragmentEvent) {
        if (deviceShortCutFragmentEvent == null) {
            return;
        }
        // TYPE_REFRESH_LIST reloads even when the control, scroll and edit flags would block
        // TYPE_LOAD_DATA.
        int type = deviceShortCutFragmentEvent.getEventType();
        switch (type) {
            case DeviceShortCutFragmentEvent.TYPE_LOAD_DATA:
                if(isControl){//操控中不允许刷新
                    return;
                }
                if(mIsScroll || isRemoveView){ //滚动过程中不允许刷新 OR 编辑状态下不允许刷新界面
                    return;
                }
                loadData();//刷新设备
                if("ALL".equals(mRoomId))
                    Log.INSTANCE.d(TAG,"通知 "+mRoomId+" 页面刷新数据");
                break;
            case DeviceShortCutFragmentEvent.TYPE_REFRESH_LIST:
                loadData();//刷新设备
                break;
            case DeviceShortCutFragmentEvent.TYPE_STOP_EDIT_MODE:
                /**
                 * 删除完成之后
                 * 1.改变编辑状态
                 * 2.恢复状态
                 * 3.保存排列顺序
                 */
                if(!mDeviceShortCutAdapter.isDeleteMode()) return;

                // This is reached only while the adapter is in delete mode, so repeated stop
                // events do nothing.
                isRemoveView = false;
                mDeviceShortCutAdapter.setRoomId(mRoomId);
                mDeviceShortCutAdapter.setDeleteMode(false);
                mDeviceShortCutAdapter.setIsFinishedClick(true);
                listenerInterceptor.setDoDrag(false);
                mDeviceShortCutAdapter.notifyDataSetChanged();
                mIsEditMode = false;
                // While the fragment is not resumed, isItemMoved stays true and onPause saves the
                // order instead.
                if(isResumed() && isItemMoved){
                    saveDeviceOrder();
                    isItemMoved = false;
                }
                if(mDeleteDialog != null && mDeleteDialog.isShowing()) {
                    mDeleteDialog.dismiss();
                }

                break;
            // In edit mode the touch callback stays enabled, so dragging still works during a
            // scroll.
            case DeviceShortCutFragmentEvent.TYPE_UNENABLE_LOAD_DATA://表示滚动事件开始
                mIsScroll = true;
                if(callback != null)
                    if(!mIsEditMode)
                        callback.setEnable(false);
                break;
            case DeviceShortCutFragmentEvent.TYPE_ENABLE_LOAD_DATA://表示滚动事件结束
                mIsScroll = false;
                if(callback != null)
                callback.setEnable(true);
                break;
        }

    }


    /**
     * Keys are "SHARE_" plus a share id. It is cleared on each filter pass so that a shared device
     * shows once.
     */
    private Map<String,Boolean> mShareListMap = new HashMap<String, Boolean>();
    /**
     * 根据roomId 来显示某个房间的设备
     */
    private void filterData() {
        // Called with the list's monitor held. Clearing first means a null source in a single room
        // leaves the page empty.
        mDeviceShortCutVOList.clear();

        // Passes true only for the "SHARE" room, which selects the shared shortcut list. "ALL"
        // copies that list as given, without reordering.
        List<DeviceShortCutVO> shortCutVOList = ShortCutManager.getInstance().getShortCutList("SHARE".equals(mRoomId));
        if ("ALL".equals(mRoomId)) {//显示所有房间的设备

            mDeviceShortCutVOList.addAll(shortCutVOList);

        } else {//显示单个房间的设备
            if (shortCutVOList == null) {
                return;
            }

            List<DeviceShortCutVO> list = new ArrayList<DeviceShortCutVO>(shortCutVOList);

            mShareListMap.clear();
            for (DeviceShortCutVO vo : list) {
                if (vo != null && vo.getRoomId().equals(mRoomId)) {

                    // The order stored for this MAC in RoomDeviceModel replaces the tile's own
                    // order before sorting.
                    RoomDeviceModel roomDeviceModel = RoomDeviceDao.findByDeviceId(mContext, vo.getShortcutMac());
                    if (roomDeviceModel != null) {
                        vo.setOrder(roomDeviceModel.getDeviceOrder());
                    }
                    // Only the first tile per share id is kept. For example, share ids 7, 7, 9
                    // keep the first 7 and the 9.
                    if (vo.getRoomId().equals("SHARE")) {
                        if (mShareListMap.get("SHARE_" + vo.getDeviceCore().getShareId()) != null && mShareListMap.get("SHARE_" + vo.getDeviceCore().getShareId())) {
                            continue;
                        }
                        else
                            mShareListMap.put("SHARE_" + vo.getDeviceCore().getShareId(), true);
                    }
                    mDeviceShortCutVOList.add(vo);
                }
            }
            try {
                // The sort is descending by order, so orders 3, 1, 5 become 5, 3, 1. An exception
                // from the sort is caught, and the list stays as built.
                Collections.sort(mDeviceShortCutVOList, (lhs, rhs) -> rhs.getOrder() - lhs.getOrder());
            }catch (Exception e){
                Log.INSTANCE.d("","");
            }
        }
    }


    /**
     * 显示或隐藏"无设备提示"
     */
    private void showOrHideNoDeviceView() {
        // An empty room shows the add-device header instead. Any edit mode is ended, since there
        // is nothing left to edit.
        if (mDeviceShortCutVOList.size() == 0) {
            if (mDeviceShortCutAdapter != null) {
                View headerView = LayoutInflater.from(mContext).inflate(R.layout.item_shortcut_add, null, false);
                // A tap shrinks the header to 95% over 150 ms and restores it over another 150 ms,
                // and only then opens AddNewDevicesActivity for this room.
                headerView.setOnClickListener(v -> ViewCompat.animate(v).setDuration(150).scaleX(0.95f).scaleY(0.95f)
                        .setListener(new ViewPropertyAnimatorListener(){
                            @Override
                            public void onAnimationStart(View view) {

                            }

                            @Override
                            public void onAnimationEnd(View view) {
                                ViewCompat.animate(view).setDuration(150).scaleX(1).scaleY(1).setListener(new ViewPropertyAnimatorListener() {
                                    @Override
                                    public void onAnimationStart(View view) {

                                    }

                                    @Override
                                    public void onAnimationEnd(View view) {
                                        Intent intent = new Intent(getActivity(), AddNewDevicesActivity.class);
                                        intent.putExtra("roomId", mRoomId);
                                        getActivity().startActivity(intent);
                                    }

                                    @Override
                                    public void onAnimationCancel(View view) {

                                    }
                                }).start();
                            }

                            @Override
                            public void onAnimationCancel(View view) {

                            }
                        }).start());
                mDeviceShortCutAdapter.setHeaderView(headerView);
                mDeviceShortCutAdapter.notifyDataSetChanged();
            }
            if (mIsEditMode) {
                ((HomeHouseFragment) getParentFragment()).hideEditHeaderView();
                mIsEditMode = false;
            }
        } else {
            // Any non-empty list removes the add-device header.
            if (mDeviceShortCutAdapter != null) {
                mDeviceShortCutAdapter.setHeaderView(null);
                mDeviceShortCutAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 保存设备排列顺序
     */
    private void saveDeviceOrder() {
        // Setting isControl blocks reloads while saving, so a refresh cannot replace the dragged
        // order. The list is then replaced with the adapter's current order, which is the order
        // sent to HomeManager.
        isControl = true;
        UserOperation.INSTANCE.setControl(true);
        superProgressDialog = ShowDialogUtil.showLoadingDialog(mContext, CommonMap.TIMEOUT_COMMON);
        this.mDeviceShortCutVOList.clear();
        this.mDeviceShortCutVOList.addAll(mDeviceShortCutAdapter.getDeviceShortCutVO());

        // The flag is true for a null room id or "ALL".
        HomeManager.getDefault().updateRoomDeviceOrder(mContext, mDeviceShortCutVOList, mRoomId == null || "ALL".equals(mRoomId), new IHomeService.IHomeManagerCallback<Boolean>() {
            @Override
            public void onResponse(Boolean response) {
                if (response != null && response) {
                    // Refreshes stay blocked for 15 s after a successful save, so a reload does
                    // not overwrite the new order. On a false response isControl is cleared at
                    // once; on a failed request it stays true until onPause.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isControl = false;
                            UserOperation.INSTANCE.setControl(false);
                        }
                    },15000);
                    ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
                    if (isResumed()) {
                        ToastUtils.showOperateSuccessToast(getActivity());
                    }
                } else {
                    ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
                    isControl = false;
                    UserOperation.INSTANCE.setControl(false);
                }
                // Cleared on every response, so taps work again whether or not the save succeeded.
                isRemoveView = false;
            }

            @Override
            public void onResponseFailed(ResponseErrorInfo errorInfo) {
                ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
                if (isResumed()) {
                    ToastUtils.showToast(getActivity(), errorInfo.getErrorMessage(mContext));
                }
                isRemoveView = false;
            }
        });
    }

    /**
     * When the adapter holds exactly one item, view type 2 counts as one device and any other type
     * counts as none. Otherwise the adapter's shortcut list size is returned.
     */
    public int getDeviceCount() {
        if (mDeviceShortCutAdapter == null) {
            return 0;
        }

        if (mDeviceShortCutAdapter.getItemCount() == 1) {
            if (mDeviceShortCutAdapter.getItemViewType(0) == 2) {
                return 1;
            } else {
                return 0;
            }
        } else {
            return mDeviceShortCutAdapter.getDeviceShortCutVO().size();
        }
    }

    public String getRoomId() {
        return mRoomId;
    }

    /**
     * True when the grid cannot scroll further up. Before the view is injected it returns false.
     */
    public boolean viewIsScrollToTop() {
        if (grid_shortcut != null) {
            return !grid_shortcut.canScrollVertically(-1);
        }

        return false;
    }

    /**
     * For example, scroll events at 0, 200 and 400 ms leave a single message 1 that fires at 900
     * ms. Each event also pauses the parent's refresh, and reaching the top enables it again.
     */
    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        Log.INSTANCE.d(TAG,"scrollY" + " = " +scrollY + " oldScrollY" + " = " +oldScrollY);
        mIsScroll = true;
        if(callback != null)
            if(!mIsEditMode)
        callback.setEnable(false);
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessageDelayed(1,500);
        EventBus.getDefault().post(new HomeHouseEvent(HomeHouseEvent.STOP_REFRESH_DATA));
        if(!grid_shortcut.canScrollVertically(-1)) {
            EventBus.getDefault().post(new HomeHouseEvent(HomeHouseEvent.ENABLE_REFRESH));
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // isControl is cleared at once, but any 15 s timers already posted still run later.
        isControl = false;
        UserOperation.INSTANCE.setControl(false);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 1 s the adapter's isFinishedClick is set again, so the next reload can
                // show.
                if(mDeviceShortCutAdapter!=null) {
                    mDeviceShortCutAdapter.setIsFinishedClick(true);
                }
            }
        },1000);
        // An unsaved drag is saved here, which sets isControl back to true until the save answers.
        if(isItemMoved){
            saveDeviceOrder();
            isItemMoved = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initData, so the bus no longer delivers events to this
        // fragment.
        EventBus.getDefault().unregister(this);
    }

}
