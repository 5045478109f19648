package com.brilavel.smartknorns.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.AirControlActivity;
import com.brilavel.smartknorns.activity.AppleTvControlActivity;
import com.brilavel.smartknorns.activity.CurtainControlActivity;
import com.brilavel.smartknorns.activity.GarageControlActivity;
import com.brilavel.smartknorns.activity.GhControlActivity;
import com.brilavel.smartknorns.activity.MagicControlActivity;
import com.brilavel.smartknorns.activity.McHistoryActivity;
import com.brilavel.smartknorns.activity.MiControlActivity;
import com.brilavel.smartknorns.activity.RadioControlActivity;
import com.brilavel.smartknorns.activity.ShowMasterRCActivity;
import com.brilavel.smartknorns.activity.TvControlActivity;
import com.brilavel.smartknorns.activity.hubrc.RCCurtainActivityActivity;
import com.brilavel.smartknorns.activity.hubrc.RCGarageActivity;
import com.brilavel.smartknorns.activity.hubrc.RCSoundBoxActivity;
import com.brilavel.smartknorns.activity.hubrc.RCTvActivity;
import com.brilavel.smartknorns.activity.kcloselicamera.KCameraLivePreviewActivity;
import com.brilavel.smartknorns.adapter.IndexGridAdapter;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.base.SuperBaseFragment;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.EncryptUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.MD5Util;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.XMPPUtil;
import com.brilavel.smartknorns.commonutil.kcloseliutil.CameraListManager;
import com.brilavel.smartknorns.commonutil.kcloseliutil.SDKInstance;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.commonutil.mina.MinaSSLReceiveListener;
import com.brilavel.smartknorns.commonutil.mina.MinaUtil;
import com.brilavel.smartknorns.component.IndexGridView;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.DeviceNodeDao;
import com.brilavel.smartknorns.database.dao.KLightGroupDao;
import com.brilavel.smartknorns.database.dao.RemoteControlDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.BindFailRecordModel;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.DeviceNodeModel;
import com.brilavel.smartknorns.database.model.RemoteControlModel;
import com.brilavel.smartknorns.database.model.ShortCutModel;
import com.brilavel.smartplugcronus.R;
import com.v2.clsdk.AsyncTask;
import com.v2.clsdk.esd.RemoveCameraResult;
import com.v2.clsdk.model.CameraInfo;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

public class HomeDeviceFragment extends SuperBaseFragment implements
        GestureDetector.OnGestureListener, Handler.Callback, SwipeRefreshLayout.OnRefreshListener, MinaSSLReceiveListener, MinaListener,
        MinaResponseTimeOutListener, CameraListManager.ICameraListListener {
    private IndexGridView indexGridView;//显示主要view
    private IndexGridAdapter mDragAdapter;//填充的数据
    private List<Map<String, Object>> dataSourceList = new ArrayList<Map<String, Object>>();//主要view的内容
    private MainActivity sfa;
    private FinalDb db;
    private DeviceModel dm;
    private SuperProgressDialog myDialog;
    private String deviceMac;
    private Handler handler;
    private boolean canLongClick;
    private boolean isGetLastList;
    private View fV;
    private SwipeRefreshLayout mSwipeLayout;
    private MinaHandler minaHandler;

    /**
     * 切换gridview的拖拽模式
     * 退出拖拽模式时保存图标顺序并重新初始化界面
     */
    public void changeGridDragMode() {
        // Long click is enabled again only when leaving drag mode. Entering drag mode leaves it
        // false.
        canLongClick = false;
        // Leaving drag mode writes the on-screen order back to the database. Entering it only
        // turns on dragging and shaking.
        if (indexGridView.isDragable) {
            // The adapter position becomes the stored order, so item 0 is saved with orderNo 0,
            // item 1 with orderNo 1, and so on.
            for (int i = 0; i < dataSourceList.size(); i++) {
                // Prefixing "0" lets an empty id parse as 0, and a real id keeps its value: "0" +
                // "12" gives "012", which parses as 12.
                int id = Integer.parseInt("0" + mDragAdapter.getItem(i).get("id"));
                ShortCutModel sm = ShortcutDao.getShortcutModelById(sfa, id);
                sm.setOrderNo(i);
                ShortcutDao.updateShortcut(sfa, sm);
            }
            canLongClick = true;
            indexGridView.setDragable(false);
            mSwipeLayout.setEnabled(true);
            indexGridView.stopShake();
            indexGridView.setOnItemLongClickListener(gridLongClickListener);
            indexGridView.setOnItemClickListener(gridClickListener);
            // The grid is rebuilt from the database after the new order is saved.
            this.initGridInfo();
            // The stored order has changed, so the user_date_update flag is set to false.
            LocalInfoUtil.saveValue(sfa, "user_date_update", "user_date_update", false);
        } else {
            indexGridView.setDragable(true);
            mSwipeLayout.setEnabled(false);
            indexGridView.startShake();
            // Item listeners are cleared while dragging, so a touch moves an icon instead of
            // opening it. They are set again when drag mode ends.
            indexGridView.setOnItemLongClickListener(null);
            indexGridView.setOnItemClickListener(null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 判断从哪个activity返回
            case 1:
                getActivity();
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    Toast
                            .makeText(getActivity(), "" + bundle.getString("result"), Toast.LENGTH_LONG)
                            .show();
                }
                break;
        }
    }

    public void sendMsg(String dMac, String msg, View v) {
        this.deviceMac = dMac;

        String userid = LocalInfoUtil.getValueFromSP(getActivity(), "userinfo", "userid");

        // For version 9 devices the caller's message is ignored and replaced with a relay_kit_req
        // built from the MAC and user id.
        if (dm.getVersion() == 9) {
            msg = "wan_phone%" + this.deviceMac + "%" + userid + "%relay_kit_req";
        }
        // The clicked view is kept so a later reply can update it.
        fV = v;

        try {
            String address = "xx@getAuthState." + CommonMap.XMPPSERVERADDRESS;
            DeviceModel model = DeviceDao.getDeviceByMac(sfa, dMac);
            XMPPUtil.getInstance(sfa).sendEncodeMessage(address, msg, getActivity(),
                    handler, "", model, "getAuthState", minaHandler);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(sfa, getActivity().getResources().getString(R.string.network_connect_error_1505), Toast.LENGTH_SHORT).show();
        }
    }

    private void bindDevice(String userid) {
        // A bind request is sent only if a failed-bind record exists for this MAC. Otherwise the
        // method does nothing.
        List<BindFailRecordModel> devices = db.findAllByWhere(BindFailRecordModel.class, "mac = '" + dm.getMac() + "'");
        if (devices != null && devices.size() > 0) {
            String bindMsg = "wan_phone%" + dm.getMac() + "%"
                    + MD5Util.MD5_10(dm.getPassword())
                    + "%" + NetUtil.getMacAddress(sfa) + "%" + userid + "%main_bind_new_req";
            try {
                // Send failures are only logged, and the failed-bind record is left as it is.
                MinaUtil.sendMsg(minaHandler, "mainBindNew:" + EncryptUtil.minaEncode(bindMsg));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void startRemoteControlActivity(DeviceModel dm, String shortType, Map<String, Object> map) {
        Intent intent = null;
        // Version 13 devices open the hub remote activities. Other devices open the standard
        // control screens. Some shortcut types exist in only one branch.
        if (dm != null && dm.getVersion() == 13) {
            if (shortType.equals("tvRemoteControl")) {
                intent = new Intent(getActivity(), RCTvActivity.class);
            } else if (shortType.equals("curtainRemoteControl")) {
                intent = new Intent(getActivity(), RCCurtainActivityActivity.class);
            } else if (shortType.equals("radioRemoteControl")) {
                intent = new Intent(getActivity(), RCSoundBoxActivity.class);
            } else if (shortType.equals("garageRemoteControl")) {
                intent = new Intent(getActivity(), RCGarageActivity.class);
            } else if (shortType.equals("airRemoteControl")) {
                intent = new Intent(getActivity(), AirControlActivity.class);
            } else if (shortType.equals("universalRemoteControl")) {
                intent = new Intent(getActivity(), ShowMasterRCActivity.class);
            } else if (shortType.equals("mcRemoteControl")) {
                intent = new Intent(getActivity(), McHistoryActivity.class);
            }
        } else {
            if (shortType.equals("airRemoteControl")) {
                intent = new Intent(getActivity(), AirControlActivity.class);
            } else if (shortType.equals("tvRemoteControl")) {
                intent = new Intent(getActivity(), TvControlActivity.class);
            } else if (shortType.equals("curtainRemoteControl")) {
                intent = new Intent(getActivity(), CurtainControlActivity.class);
            } else if (shortType.equals("mcRemoteControl")) {
                intent = new Intent(getActivity(), McHistoryActivity.class);
            } else if (shortType.equals("magicRemoteControl")) {
                intent = new Intent(getActivity(), MagicControlActivity.class);
            } else if (shortType.equals("universalRemoteControl")) {
                intent = new Intent(getActivity(), ShowMasterRCActivity.class);
            } else if (shortType.equals("appleRemoteControl")) {
                intent = new Intent(getActivity(), AppleTvControlActivity.class);
            } else if (shortType.equals("miRemoteControl")) {
                intent = new Intent(getActivity(), MiControlActivity.class);
            } else if (shortType.equals("radioRemoteControl")) {
                intent = new Intent(getActivity(), RadioControlActivity.class);
            } else if (shortType.equals("garageRemoteControl")) {
                intent = new Intent(getActivity(), GarageControlActivity.class);
            } else if (shortType.equals("ghRemoteControl")) {
                intent = new Intent(getActivity(), GhControlActivity.class);
            }
        }
        // A type that matches neither branch creates no intent, so no activity starts and the
        // progress dialog is not closed here.
        if (intent != null) {
            closeSuperProgressDialog();
            // The shortcut's relatedid is passed as controlId. It must be present in the map, or
            // toString fails.
            intent.putExtra("controlId", map.get("relatedid").toString());
            getActivity().startActivity(intent);
        }

    }

    //点击摄像头
    private boolean doClickKPrivarexCamera(String src) {
        Log.d("HomeDeviceFragment", "doClickKPrivarexCamera: " + isGetLastList + src);
        // Until onChanged has delivered a camera list, this returns false so the caller can handle
        // the click another way.
        if (isGetLastList) {
            CameraInfo mCameraInfo = CameraListManager.getInstance().getCameraInfo(src);
            //跳转到摄像头界面
            if (mCameraInfo != null) {
                Intent liveIntent = new Intent(this.getContext(), KCameraLivePreviewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("CameraInfo", mCameraInfo.getSrcId());
                // A start time of 0 is passed to the live preview.
                bundle.putLong("startTime", 0);
                liveIntent.putExtras(bundle);
                startActivity(liveIntent);
            } else if (mCameraInfo == null) {
                new android.app.AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.MaterialDesign)).setTitle(getActivity().getResources().getString(R.string.control_authority_313)).setMessage(sfa.getResources().getString(R.string.unauthorized_access_to_device_314)).setNegativeButton(getActivity().getResources().getString(R.string.common_confirm), null).show();
            }
            return true;
        }
        return false;
    }

    /**
     * 切换gridview的删除模式
     * 退出删除模式且未取消时删除选中的快捷方式并重新初始化界面
     */
    public void changeGridDeleteable(final boolean fIsCancel) {
        // Long click is turned back on only when deletions are confirmed. Cancelling or entering
        // delete mode leaves it off.
        canLongClick = false;
        if (indexGridView.isDeleteable()) {
            indexGridView.setDeleteable(false);
            mSwipeLayout.setEnabled(true);
            // When fIsCancel is true, selections are dropped and nothing is deleted, but the grid
            // is still rebuilt below.
            if (!fIsCancel) {
                canLongClick = true;
                int itemCount = dataSourceList.size();
                for (int i = 0; i < itemCount; i++) {
                    Map<String, Object> map = dataSourceList.get(i);
                    String deviceMac = "" + map.get("deviceMac");
                    DeviceModel selectDevice = DeviceDao.getDeviceByMac(sfa, deviceMac);
                    // Unlike the drag-order save, this id has no "0" prefix, so it must be a
                    // numeric string.
                    int id = Integer.parseInt("" + map.get("id"));
                    String shortcutType = "" + map.get("shortcutType");
                    String isselected = "" + map.get("isselected");
                    // Only items marked "1" by updateData are deleted.
                    if (isselected != null && isselected.equals("1")) {
                        LocalInfoUtil.saveValue(sfa, "user_date_update", "user_date_update", false);
                        // Remote-control shortcuts first remove the control record and every
                        // shortcut that points to it, then go on through the type checks below.
                        if (shortcutType.endsWith("RemoteControl")) {
                            RemoteControlModel controlModel = RemoteControlDao.getControlById(sfa, Integer.parseInt("" + map.get("relatedid")));
                            if (controlModel != null) {
                                emitDelete(controlModel);
                                RemoteControlDao.deleteById(sfa, controlModel.getId());
                                ShortcutDao.deleteShortcutByControlId(sfa, controlModel.getId());
                            }
                        }
                        ShortCutModel shortCutModel = ShortcutDao.getShortcutModelById(sfa, id);
                        // Deleting a device shortcut also removes its plugin shortcuts, the
                        // shortcuts of its remote controls, and the device record itself.
                        if (shortcutType.equals("device") && shortCutModel != null) {
                            ShortcutDao.deleteShortCutPluginAll(sfa, shortCutModel.getDeviceMac());
                            List<RemoteControlModel> rcList = RemoteControlDao.getListByMac(sfa, shortCutModel.getDeviceMac());
                            if (rcList != null && rcList.size() > 0) {
                                for (int j = 0; j < rcList.size(); j++) {
                                    ShortcutDao.deleteShortcutByControlId(sfa, rcList.get(j).getId());
                                }
                            }
                            DeviceDao.deleteDeviceByMac(sfa, shortCutModel.getDeviceMac());
                        }
                        // The order of these checks matters. fox_ types are handled before the
                        // version 9 check, and kbulbgroup or kcloseli are reached only when that
                        // version 9 branch does not apply.
                        if (shortcutType.startsWith("shortCut_")) {
                            ShortcutDao.deleteShortcutByID(sfa, id);
                        } else if (shortcutType.startsWith("fox_")) {
                            // fox_ shortcuts are matched by device MAC and plugin MAC. The node is
                            // then hidden from shortcuts instead of being deleted.
                            ShortcutDao.deleteShortcutByWhere(sfa, "deviceMac='" + deviceMac + "' and pluginMac='" + map.get("pluginMac") + "'");
                            DeviceNodeModel dnm = DeviceNodeDao.findDeviceNodeByLongAddress(sfa, deviceMac, "" + map.get("pluginMac"));
                            if (dnm != null) {
                                dnm.setIsShowInShortcut(false);
                                DeviceNodeDao.updateDeviceNode(sfa, dnm);
                            }
                        } else if (!shortcutType.startsWith("fox_") && selectDevice != null && selectDevice.getVersion() == 9 && !"device".equals(shortcutType)) {
                            ShortcutDao.deleteShortcutByPluginName(sfa, deviceMac, shortcutType);
                            DeviceNodeModel dnm = DeviceNodeDao.findDeviceNodeByMacAndNodeType(sfa, deviceMac, "" + map.get("shortcutType"));
                            if (dnm != null) {
                                dnm.setIsShowInShortcut(false);
                                DeviceNodeDao.updateDeviceNode(sfa, dnm);
                            }
                        } else if (shortcutType.startsWith("kbulbgroup")) {
                            ShortcutDao.deleteShortcutByID(sfa, id);
                            KLightGroupDao.deleteKlightGroupByMac(sfa, deviceMac);
                        } else if (shortcutType.equals("kcloseli")) {
                            if (isGetLastList) {
                                final CameraInfo cameraInfo = CameraListManager.getInstance().getCameraInfo(deviceMac);
                                // A camera that is no longer in the list is removed locally only.
                                // continue moves on to the next item.
                                if (cameraInfo == null) {
                                    ShortcutDao.deleteShortcut(sfa, id);
                                    continue;
                                }
                                // Camera removal runs in the background, so the grid rebuild below
                                // happens before it finishes. onPostExecute rebuilds the grid
                                // again on success.
                                new AsyncTask<Void, Void, RemoveCameraResult>() {
                                    @Override
                                    protected void onPreExecute() {
                                        myDialog = ShowDialogUtil.showSuperProgressDiaglog(getActivity(),
                                                "", getResources().getString(R.string.common_loading),
                                                5000, new SuperProgressDialog.OnTimeOutListener() {
                                                    @Override
                                                    public void onTimeOut(SuperProgressDialog dialog) {
                                                        if (myDialog != null && myDialog.isShowing()) {
                                                            myDialog.dismiss();
                                                        }
                                                        Toast.makeText(sfa, HomeDeviceFragment.this.getResources().getString(R.string.camera_remove_no_auth), 0).show();
                                                    }
                                                });
                                    }

                                    @Override
                                    protected RemoveCameraResult doInBackground(Void... params) {
                                        // The camera info is looked up again here by MAC, not
                                        // taken from the cameraInfo captured above.
                                        return SDKInstance.getInstance().removeCamera(CameraListManager.getInstance().getCameraInfo(deviceMac));
                                    }

                                    @Override
                                    protected void onPostExecute(RemoveCameraResult result) {
                                        if (myDialog != null && myDialog.isShowing()) {
                                            myDialog.dismiss();
                                        }
                                        // Code 0 means success. The local list, the application's
                                        // old list and the shortcut are then updated to match.
                                        if (result.getCode() == 0) {
                                            CameraListManager.getInstance().getCameraListFromServer();
                                            CameraListManager.getInstance().getCameraList().remove(cameraInfo);
                                            BaseApplication.getInstance().setOldCameraList(CameraListManager.getInstance().getCameraList());
                                            ShortcutDao.deleteShortcut(sfa, id);
                                            HomeDeviceFragment.this.initGridInfo();
                                            HomeDeviceFragment.this.indexGridView.setOnItemLongClickListener(HomeDeviceFragment.this.gridLongClickListener);
                                            HomeDeviceFragment.this.indexGridView.setOnItemClickListener(HomeDeviceFragment.this.gridClickListener);
                                        } else {
                                            Toast.makeText(sfa, HomeDeviceFragment.this.getResources().getString(R.string.camera_remove_no_auth), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }.execute();
                            } else {
                                Toast.makeText(sfa, getResources().getString(R.string.camera_remove_no_auth), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            ShortcutDao.deleteShortcut(sfa, id);
                        }
                    }
                }
                // Message 56 is sent once after all items are processed, and only when deletions
                // were confirmed.
                handler.sendEmptyMessage(56);
            }
            this.initGridInfo();
            indexGridView.setOnItemLongClickListener(gridLongClickListener);
            indexGridView.setOnItemClickListener(gridClickListener);
        } else {
            indexGridView.setDeleteable(true);
            mSwipeLayout.setEnabled(false);
            // In delete mode a tap toggles an item's selection instead of opening it.
            indexGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3) {
                    TextView shortcutTypeTv = (TextView) v.findViewById(R.id.shortcutType);
                    TextView devicemac = (TextView) v.findViewById(R.id.devicemac);
                    DeviceModel selectDevice = null;
                    if (devicemac != null && devicemac.getText() != null) {
                        selectDevice = DeviceDao.getDeviceByMac(sfa, devicemac.getText().toString());
                    }
                    // Only these items can be selected: types without "_", shortCut_ and fox_
                    // types, and any item on a version 9 device.
                    if (!(shortcutTypeTv.getText().toString().contains("_")) || shortcutTypeTv.getText().toString().startsWith("shortCut_") || shortcutTypeTv.getText().toString().startsWith("fox_") || (selectDevice != null && selectDevice.getVersion() == 9)) {

                        ImageView iv = (ImageView) v.findViewById(R.id.selectimg);
                        // A hidden select image means the item is not yet selected, so a tap marks
                        // it "1". Otherwise a tap clears it to "0".
                        if (iv.getVisibility() == View.GONE) {
                            // With fIsCancel set, a tap only redraws the grid and never changes
                            // the selection.
                            if (fIsCancel) {
                                IndexGridAdapter sga = (IndexGridAdapter) indexGridView.getAdapter();
                                sga.notifyDataSetChanged();
                            } else {
                                updateData(arg2, "1");
                            }

                        } else {
                            if (fIsCancel) {
                                IndexGridAdapter sga = (IndexGridAdapter) indexGridView.getAdapter();
                                sga.notifyDataSetChanged();
                            } else {
                                updateData(arg2, "0");
                            }
                        }
                    }
                }
            });
        }
    }

    public void stopDrag() {
        indexGridView.startShake();
    }

    /**
     * The map is replaced at the same position, so grid order and the positions used by the delete
     * loop stay the same.
     */
    private void updateData(int position, String isselected) {
        Map<String, Object> newMap = dataSourceList.get(position);
        dataSourceList.remove(position);
        newMap.put("isselected", isselected);
        dataSourceList.add(position, newMap);

        IndexGridAdapter sga = (IndexGridAdapter) indexGridView.getAdapter();
        sga.notifyDataSetChanged();
    }

    @Override
    public void onChanged(ArrayList<CameraInfo> latestList) {
        isGetLastList = true;
    }

}
