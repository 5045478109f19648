package com.brilavel.smartknorns.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.k2light.K2LightGroupActivity;
import com.brilavel.smartknorns.adapter.IndexGridAdapter;
import com.brilavel.smartknorns.base.SuperBaseFragment;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.LogUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.kcloseliutil.CameraListManager;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.commonutil.mina.MinaSSLReceiveListener;
import com.brilavel.smartknorns.component.IndexGridView;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceGroupModel;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.ShortCutModel;
import com.brilavel.smartplugcronus.R;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import smartplug.JniC;

/**
 * Home screen fragment showing device shortcuts in a grid, with pull-to-refresh, a top-right menu
 * to move or delete items, and socket callbacks for device replies.
 */
public class HomeDeviceFragment extends SuperBaseFragment implements GestureDetector.OnGestureListener,
        Handler.Callback, SwipeRefreshLayout.OnRefreshListener,
        MinaSSLReceiveListener, MinaListener, MinaResponseTimeOutListener, CameraListManager.ICameraListListener {


    //移动和删除
    private TextView moveTv,delTv;
    //点击右上角弹出窗口
    private PopupWindow pop;
    //图片加文字的展示
    private IndexGridView indexGridView;
    private DeviceModel dm;
    private DeviceGroupModel deviceGroupModel;

    /**
     * Fallback password used when a device or group has no stored password.
     */
    private String pwdStr = "nopassword";
    private String deviceMac;
    /**
     * Group mac and id are handed to K2LightGroupActivity. The id is also parsed as an int to look
     * up the shortcut, so it must be numeric by the time a kback reply arrives.
     */
    private String deviceGroupMac = "";
    //bulbGroupId
    private String deviceGroupId = "";
    private AlertDialog deleteDialog;
    //没有设备时显示
    private ImageView no_device;
    private Button add_device_btn;

    private SuperProgressDialog klightmyDialog;

    private MainActivity sfa;

    private DatagramSocket cmdSocket;
    private Handler handler;
    private SwipeRefreshLayout mSwipeLayout;
    private List<Map<String, Object>> dataSourceList = new ArrayList<>();

    /**
     * Builds the top-right popup. Each entry swaps the header button into a "save" button whose
     * listener ends the mode that entry started.
     */
    private void initPopWin() {
        View view = sfa.getLayoutInflater().inflate(R.layout.home_righttop_menu, null);
        moveTv = (TextView) view.findViewById(R.id.movetv);
        moveTv.setClickable(true);
        moveTv.setFocusable(true);
        moveTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (pop.isShowing()) {
                    pop.dismiss();
                }
                // Drag mode is toggled here on entry and toggled again by save, so the two calls
                // must stay paired.
                changeGridDragMode();
                commonheaderrightbtn.setBackgroundResource(0);
                commonheaderrightbtn.setText(getResources().getString(R.string.common_save));
                commonheaderrightbtn.setTextColor(Color.WHITE);
                commonheaderrightbtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        changeGridDragMode();
                        IndexGridAdapter sga = (IndexGridAdapter) getIndexGridView().getAdapter();
                        sga.notifyDataSetChanged();
                        // Restores the header button's normal look and listener after saving the
                        // new order.
                        setHeaderRightButton();
                    }
                });
            }
        });
        delTv = (TextView) view.findViewById(R.id.deltv);
        delTv.setClickable(true);
        delTv.setFocusable(true);
        delTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (pop.isShowing()) {
                    pop.dismiss();
                }
                changeGridDeleteable(false);
                commonheaderrightbtn.setBackgroundResource(0);
                commonheaderrightbtn.setText(getResources().getString(R.string.common_save));
                commonheaderrightbtn.setTextColor(Color.WHITE);
                commonheaderrightbtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        // Looks for any item marked for deletion. String concatenation turns a
                        // missing key into "null", so only an explicit "1" counts as selected.
                        boolean flag = false;
                        int itemCount = dataSourceList.size();
                        Map<String, Object> map;
                        String isselected = "";
                        for(int i = 0; i < itemCount; i++) {
                            map = dataSourceList.get(i);
                            isselected = ""+map.get("isselected");
                            if (isselected != null && isselected.equals("1")) {
                                flag = true;
                                break;
                            }
                        }
                        // Asks for confirmation only when something is selected. Otherwise it
                        // leaves delete mode directly.
                        if (flag) {
                            deleteDialog = AlertUtil.showDialog(sfa, "", getResources().getString(R.string.sure_to_delete_1241), getResources().getString(R.string.common_delete), getResources().getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    changeGridDeleteable(false);
                                    setHeaderRightButton();
                                }
                            }, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    // Leaving delete mode re-enables swipe refresh, reloads the
                                    // grid and reattaches the normal click listeners. The else
                                    // branch below repeats the same steps.
                                    indexGridView.setDeleteable(false);
                                    mSwipeLayout.setEnabled(true);
                                    setHeaderRightButton();
                                    initGridInfo();
                                    indexGridView.setOnItemLongClickListener(gridLongClickListener);
                                    indexGridView.setOnItemClickListener(gridClickListener);
                                }
                            });
                        } else {
                            indexGridView.setDeleteable(false);
                            mSwipeLayout.setEnabled(true);
                            setHeaderRightButton();
                            initGridInfo();
                            indexGridView.setOnItemLongClickListener(gridLongClickListener);
                            indexGridView.setOnItemClickListener(gridClickListener);
                        }
                    }
                });
            }
        });
        // The popup is focusable and has a background drawable, so touches outside it dismiss it.
        pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
    }

    /**
     * The reply fields are separated by "%": index 1 is the node long address and index 3 is the
     * result. Replies with four fields or fewer start nothing. Example: "x%N1%y%ok" gives
     * nodeLongAddress N1 and result ok.
     */
    private void startNodeActivity(String backMsg, Class<?> cls ){
        String[] msgArr = backMsg.split("%");
        if(msgArr.length > 3) {
            String result = msgArr[3];
            Intent intent = new Intent(getActivity(), cls);
            Bundle bundle = new Bundle();
            bundle.putString("mac", deviceMac);
            bundle.putString("nodeLongAddress", msgArr[1]);
            bundle.putString("result", result);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * A null or empty shortcut list shows the placeholder image and the add-device button instead
     * of an empty grid.
     */
    private void isShowNoDevice(List<ShortCutModel> list) {
        if(list == null || list.size() == 0) {
            no_device.setVisibility(View.VISIBLE);
            add_device_btn.setVisibility(View.VISIBLE);
        } else {
            no_device.setVisibility(View.GONE);
            add_device_btn.setVisibility(View.GONE);
        }
    }

    /**
     * 通过UDP向设备或灯光组发送命令
     *
     */
    private class OperationThread extends Thread {
        String dev_mac;
        String sendcmd;
        boolean dev_isInet;
        String host_ip;
        String type;
        String title;

        public OperationThread(String sendcmd, String dev_mac, String type, String title) {
            this.sendcmd = sendcmd;
            this.dev_mac = dev_mac;
            this.type = type;
            this.title = title;
        }
        /**
         * Tries the LAN first and retries on timeouts. A reply may carry light state, which is
         * used to open the group screen. Every exception ends the thread silently.
         */
        @Override
        public void run() {

            try {
                JniC sj = new JniC();
                boolean isLanNet = false;
                DeviceModel deviceModel = null;
                String dev_word;
                String dev_state = "";
                String dev_port = "";
                String host_ip = "";
                // A group uses the password of its first light. Example: lightmacs "AA,BB" uses
                // the password of AA.
                if(type.equals("kbulbgroup")) {
                    String[] tmpMacs = deviceGroupModel.getLightmacs().split(",");
                    String checkMac = tmpMacs[0];
                    dev_word = DeviceDao.getDeviceByMac(sfa, checkMac).getPassword();
                } else {
                    host_ip = deviceModel.getIp();
                    dev_word = deviceModel.getPassword();
                }

                // An empty password is replaced by the default, which is also written back to the
                // model.
                if(dev_word == null || dev_word.equals("")) {
                    dev_word = pwdStr;
                    deviceModel.setPassword(pwdStr);
                }

                if(isLanNet) {
                    dev_state = deviceModel.getStatus();
                    dev_port = deviceModel.getPort();
                }

                boolean getAck = false;
                int repeat_time = 0;
                cmdSocket = new DatagramSocket();
                // Each receive waits at most 5 seconds. A timeout counts toward the retry limit.
                cmdSocket.setSoTimeout(5 * 1000);
                String onOrOff = "open";
                String ctp = "6500";
                String lum = "50";
                String mode = "0";
                //k_bulb_group
                if (type.equals("kbulbgroup")) {
                    while (getAck == false) {
                        // Drops a trailing comma. Only the first mac in the list is addressed.
                        if (dev_mac.endsWith(",")) {
                            dev_mac = dev_mac.substring(0, dev_mac.length() - 1);
                        }
                        boolean isWifiConnected = NetUtil.isWifiConnected(sfa.getApplicationContext());
                        // Without Wi-Fi the LAN broadcast cannot reach the lights, so it shows a
                        // timeout toast and stops.
                        if(!isWifiConnected) {
                            sfa.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(sfa, getResources().getString(R.string.kli_timeout), Toast.LENGTH_SHORT).show();
                                    if(klightmyDialog != null) {
                                        klightmyDialog.dismiss();
                                    }
                                }
                            });
                            return;
                        }
                        //先走局域网广播
                        host_ip = "255.255.255.255";
                        if(DataUtil.isMiniDirect(sfa)) {
                            host_ip = "192.168.145.253";
                        }
                        try {
                            InetAddress address = InetAddress.getByName(host_ip);
                            String udp_cmd = "lan_phone" + "%" + dev_mac.split(",")[0] + "%" + dev_word + "%" + sendcmd;
                            LogUtil.logMsg(null, "group==== udp_cmd = " + udp_cmd);
                            byte sendData_tmp[] = sj.PackageSendData(udp_cmd,udp_cmd.length());
                            DatagramPacket datapacket = new DatagramPacket(sendData_tmp, sendData_tmp.length, address, 27431);
                            cmdSocket.send(datapacket);
                        }catch (IOException e) {
                            // After the third failure it stops trying the LAN. dev_isInet and
                            // getAck are both set, so the second loop is skipped.
                            repeat_time++;
                            if(repeat_time > 2) {
                                //返回超时错误，走外网模式
                                dev_isInet = true;
                                getAck = true;
                                cmdSocket.close();
                                break;
                            }
                            e.printStackTrace();
                        }

                        try {
                            byte[] backbuf = new byte[1024];
                            DatagramPacket datapacket = new DatagramPacket(backbuf, backbuf.length);
                            cmdSocket.receive(datapacket);
                            int len = datapacket.getLength();
                            String backMsg = sj.AnalyzeRecvData(backbuf,len);
                            LogUtil.logMsg(null, "group==== backMsg = " + backMsg);
                            String[] back_data = backMsg.split("%");
                            //忽略自己发出的广播
                            if(!"lan_phone".equals(back_data[0])) {
                                if(back_data.length > 3) {
                                    // A klack or kback reply counts as an acknowledgement and ends
                                    // the loop.
                                    if(back_data[4].equals("klack") || back_data[4].equals("kback")) {
                                        dev_state = back_data[4];
                                        getAck = true;
                                    }
                                    if(type.equals("kbulbgroup")){
                                        //retry表示设备已被重置
                                        if("retry".equals(back_data[3])) {
                                            sfa.runOnUiThread(new Runnable(){
                                                @Override
                                                public void run() {
                                                    Toast.makeText(sfa, getResources().getString(R.string.device_has_been_reset_248), Toast.LENGTH_SHORT).show();
                                                    if(klightmyDialog != null) {
                                                        klightmyDialog.dismiss();
                                                    }
                                                }
                                            });
                                            return;
                                        } else {
                                            // Parses the light state from the reply. Example:
                                            // "open#6500,50,0&..." gives onOrOff open, ctp 6500,
                                            // lum 50 and mode 0. If the "#" part is missing, the
                                            // defaults set above are kept.
                                            String[] dataArr = back_data[3].split("#");
                                            if(dataArr.length > 1) {
                                                onOrOff = dataArr[0];
                                                ctp = dataArr[1].split("&")[0].split(",")[0];
                                                lum = dataArr[1].split("&")[0].split(",")[1];
                                                mode = dataArr[1].split("&")[0].split(",")[2];
                                            }
                                        }
                                    }
                                }
                                sfa.runOnUiThread(new Runnable(){
                                    @Override
                                    public void run() {
                                        if(klightmyDialog != null) {
                                            klightmyDialog.dismiss();
                                        }
                                    }
                                });
                                // Any reply that is not the echo closes the socket and dismisses
                                // the dialog, whether or not it was an acknowledgement.
                                cmdSocket.close();
                            }
                        } catch (IOException e) {
                            repeat_time++;
                            if(repeat_time > 2) {
                                //返回超时错误，走外网模式
                                dev_isInet = true;
                                getAck = true;
                                cmdSocket.close();
                                break;
                            }
                        }
                    }

                }

                // Runs only when the group loop did not set getAck. Here the acknowledgement is
                // "rack" at index 4, and the state is taken from index 3.
                while (getAck == false) {
                    try {
                        InetAddress address = InetAddress.getByName(host_ip);
                        String udp_cmd = "lan_phone" + "%" + dev_mac + "%" + dev_word + "%" + sendcmd;
                        LogUtil.logMsg(null, "group==== udp_cmd3 = " + udp_cmd);
                        byte sendData_tmp[] = sj.PackageSendData(udp_cmd,udp_cmd.length());
                        DatagramPacket datapacket = new DatagramPacket(sendData_tmp, sendData_tmp.length, address, Integer.valueOf(dev_port));
                        cmdSocket.send(datapacket);
                    }catch (IOException e) {
                        e.printStackTrace();
                    }

                    try {
                        byte[] backbuf = new byte[1024];
                        DatagramPacket datapacket = new DatagramPacket(backbuf, backbuf.length);
                        cmdSocket.receive(datapacket);
                        int len = datapacket.getLength();
                        String backMsg = sj.AnalyzeRecvData(backbuf,len);

                        String[] back_data = backMsg.split("%");
                        if(back_data.length > 3) {
                            if(back_data[4].equals("rack")) {
                                dev_state = back_data[3];
                                getAck = true;
                                break;
                            }
                        }
                    } catch (IOException e) {
                        // After three receive failures it gives up and marks dev_isInet. getAck
                        // stays false.
                        repeat_time++;
                        if(repeat_time > 2) {
                            //返回超时错误，走外网模式
                            dev_isInet = true;
                            break;
                        }
                    }
                }

                LogUtil.logMsg(sfa, "group===-----getAck is "+getAck+"---status:"+dev_state);

                // "retry" means the device has been reset. The handler is told with message 4.
                if(dev_state.equals("retry")) {
                    Message msg = new Message();
                    handler.sendEmptyMessage(4);
                    return;
                }

                LogUtil.logMsg(null, "group==== dev_state = "+dev_state);
                // 灯光组回复后标记在线并打开灯光组界面
                if (type.equals("kbulbgroup") && dev_state != null && "kback".equals(dev_state)) {
                    ShortCutModel shortModel = ShortcutDao.getKBulbGroupShortcutByGroupid(sfa, Integer.parseInt(deviceGroupId));
                    if(shortModel != null) {
                        shortModel.setIsOnline(1);
                        ShortcutDao.updateShortcut(sfa, shortModel);
                    }
                    Intent intent = new Intent(sfa, K2LightGroupActivity.class);
                    intent.putExtra("groupMac", deviceGroupMac);
                    intent.putExtra("groupId", deviceGroupId);
                    intent.putExtra("status", onOrOff);
                    intent.putExtra("ctp", ctp);
                    intent.putExtra("lum", lum);
                    intent.putExtra("mode", mode);
                    sfa.startActivity(intent);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
