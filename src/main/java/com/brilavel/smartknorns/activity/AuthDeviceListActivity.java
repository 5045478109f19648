/*
 * Lists the accounts a device has been shared with and lets the user add shares. onResume shows a
 * loading dialog and calls loadData, which fetches the share list for the device's local room id.
 * loadData then rebuilds adapterList on the main thread: the own account first, then the shared
 * accounts in reversed order. The header's add button opens AddDeviceAuthActivity with the same
 * "devicemac". Because onResume reloads every time, the list refreshes on return. deleteAuth
 * removes one row by account after the delete API call.
 */
package com.brilavel.smartknorns.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.brilavel.smartknorns.adapter.AuthDeviceListAdapter;
import com.brilavel.smartknorns.base.SuperBaseActivity;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.database.dao.RoomDeviceDao;
import com.brilavel.smartknorns.database.model.RoomDeviceModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;
import com.ixnera.model.network.NetworkCallback;
import com.ixnera.model.network.api_operation.UserOperation;
import com.ixnera.model.network.response.BaseResponse;
import com.ixnera.model.network.response.SharedDeviceListResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

/**
 * Device sharing management.
 */
public class AuthDeviceListActivity extends SuperBaseActivity {

    /**
     * The adapter holds this same list instance, so the code changes it in place and calls
     * notifyDataSetChanged. Each row has "telephone", and every row except the own one also has
     * "shareId".
     */
    List<Map<String, Object>> adapterList = new ArrayList<>();

    private AuthDeviceListAdapter adapter;
    FinalDb db;
    String title = "";


    PopupWindow pop;

    private Handler handler;
    private MinaHandler minaHandler;
    private SuperProgressDialog progressDialog;
    /**
     * Set from the "devicemac" extra in onCreate and passed on unchanged to AddDeviceAuthActivity.
     */
    private String mac = "";

    @Override
    public void initCommonHeader(String title) {
        super.initCommonHeader(title);
        commonheadertitle.setTextColor(Color.BLACK);
        commen_top_bar.setBackgroundColor(Color.WHITE);
        commonheaderleftbtn.setImageResource(R.drawable.titlebar_return_drawable);
        commonheaderleftbtn.setColorFilter(Color.BLACK);
        commonheaderleftbtn.setOnClickListener(view -> finish());
        commonheaderrightbtn.setImageResource(R.drawable.titlebar_add_drawable);
        // Forwards the same device MAC, so the add screen shares the device whose list is shown
        // here.
        commonheaderrightbtn.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("devicemac", mac);
            Intent intent = new Intent(AuthDeviceListActivity.this, AddDeviceAuthActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        });
        commonheaderrightbtn.setColorFilter(Color.BLACK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        mac = bundle.getString("devicemac");
        setContentView(R.layout.auth_dev_list);

        initCommonHeader(getResources().getString(R.string.device_share_title));

        // arg1 1 refreshes the list and arg1 3 shows a toast; other values are ignored.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.arg1 == 1) {
                    adapter.notifyDataSetChanged();
                }
                if (msg.arg1 == 3) {
                    Toast.makeText(AuthDeviceListActivity.this, getResources().getString(R.string.password_has_been_obtained_1182)
                            , Toast.LENGTH_SHORT).show();
                }
            }
        };

        ListView listView = (ListView) findViewById(R.id.authlist);
        // The adapter gets adapterList itself, so the in-place clear and add in loadData show up
        // after notifyDataSetChanged; assigning a new list to the field would cut it off from the
        // adapter.
        adapter = new AuthDeviceListAdapter(AuthDeviceListActivity.this, adapterList);
        listView.setAdapter(adapter);
    }

    /**
     * Removes only the first row whose "telephone" equals telephoneMac. The break is needed
     * because removing during a for-each and then stepping on would throw
     * ConcurrentModificationException.
     */
    public void deleteAuth(String telephoneMac,int shareId){
        UserOperation.INSTANCE.deleteShareAuth(this, shareId, new NetworkCallback<BaseResponse>() {
            @Override
            public void onFinish(BaseResponse baseResponse, boolean b, Throwable throwable) {
                if(!b){
                    for(Map<String, Object> map : adapterList){
                        if(telephoneMac.equals(map.get("telephone"))){
                            adapterList.remove(map);
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }else{
                    if(progressDialog != null){
                        progressDialog.dismiss();
                    }
                    ToastUtils.showNetworkFailedToast(AuthDeviceListActivity.this);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new 5000 ms loading dialog is shown on every resume, and loadData's callback dismisses
        // it.
        progressDialog = ShowDialogUtil.showSuperProgressDiaglog(AuthDeviceListActivity.this, getResources().getString(R.string.common_tips),
                getResources().getString(R.string.common_loading), 5000, new SuperProgressDialog.OnTimeOutListener() {
            @Override
            public void onTimeOut(SuperProgressDialog superProgressDialog) {
            }
        });
        loadData();
    }

    private void loadData(){
        // With no local row for mac, loadData returns before any request.
        RoomDeviceModel roomDeviceModel = RoomDeviceDao.findByDeviceId(this, mac);
        if(roomDeviceModel == null)
        {
            return;
        }
        UserOperation.INSTANCE.getSharedDeviceList(this, roomDeviceModel.getId(),null,null, new NetworkCallback<SharedDeviceListResponse>() {
            @Override
            public void onFinish(SharedDeviceListResponse sharedDeviceListResponse, boolean isSuccess, Throwable throwable) {
                // adapterList and the adapter are only touched inside runOnUiThread, on the main
                // thread.
                runOnUiThread(()->{
                    progressDialog.dismissDialogDelay();
                    if(!isSuccess && sharedDeviceListResponse != null) {
                        // Reverses the response's list in place before rows are built, so server
                        // order [a, b, c] shows as own account, c, b, a.
                        Collections.reverse(sharedDeviceListResponse.getContent().getDeviceShareList());
                        adapterList.clear();
                        // The own account from preferences always becomes row 0, with no
                        // "shareId".
                        String account = LocalInfoUtil.getValueFromSP(AuthDeviceListActivity.this, "userinfo", "username");
                        Map<String, Object> myMap = new HashMap<>();
                        myMap.put("telephone", account);
                        adapterList.add(myMap);

                        for (SharedDeviceListResponse.ShareBean response : sharedDeviceListResponse.getContent().getDeviceShareList()) {
                            Map<String, Object> map = new HashMap<>();
                            String username = response.getUsername();
                            // Only non-email names lose the suffix, and replace removes every
                            // "kk12" in the name, e.g. "12345kk12" becomes "12345".
                            if(!username.contains("@")){
                                username = username.replace("kk12", "");
                            }
                            map.put("telephone", username);
                            map.put("shareId", response.getId());
                            adapterList.add(map);
                        }
                        adapter.notifyDataSetChanged();
                    }else{
                        if(progressDialog != null){
                            progressDialog.dismiss();
                        }
                        ToastUtils.showNetworkFailedToast(AuthDeviceListActivity.this);
                    }

                });
            }
        });
    }

    @Override
    public void doReceive(Intent intent){}

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event){

    }

    @Override
    public void initHongMiHeader() {}

}
