/*
 * A test screen whose buttons each fire one home-management call with fixed inputs. The calls
 * start the device-state refresh loop, save and remove a home, save and remove a room, and load
 * room device lists. Results go to the log or appear as toasts. Failures show the message that
 * ResponseErrorInfo gives for this context.
 */
package com.brilavel.smartknorns.home.ui;

import android.content.Intent;
import android.os.Bundle;

import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.home.interefaces.IHomeService;
import com.brilavel.smartknorns.home.model.HomeManager;
import com.brilavel.smartknorns.home.model.ShortCutManager;
import com.brilavel.smartknorns.home.model.vo.HomeVO;
import com.brilavel.smartknorns.home.model.vo.RoomVO;
import com.brilavel.smartknorns.home.task.RefreshDevStateTask;
import com.brilavel.smartknorns.util.Log;
import com.brilavel.smartknorns.util.Toast;
import com.valvato.smartplugcronus.R;

public class TestKUserActivity extends RootActivity{
    /**
     * Left empty, so any intent passed to doReceive is ignored.
     */
    @Override
    public void doReceive(Intent intent) {

    }

    /**
     * Left empty, so no header setup runs for this screen.
     */
    @Override
    public void initHongMiHeader() {

    }

    /**
     * Each listener below calls one HomeManager or ShortCutManager method and reacts only through
     * its own callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_kuser);



        // Each click builds a new task with its own loop flag. No reference is kept, so this
        // screen cannot stop that task, and repeated clicks create further tasks.
        findViewById(R.id.btn_test_get_all).setOnClickListener(view -> new RefreshDevStateTask(TestKUserActivity.this).execute());




        findViewById(R.id.btn_save_home).setOnClickListener(view -> {
            HomeVO home = new HomeVO();
            // Only the name is set, and the HomeVO returned on success is logged as received.
            home.setHomeName("Test home");
            HomeManager.getDefault().saveHome(TestKUserActivity.this, home, new IHomeService.IHomeManagerCallback<HomeVO>() {
                @Override
                public void onResponse(HomeVO homeVO) {
                    Log.INSTANCE.d("TestKUserActivity", homeVO.toString());
                }

                @Override
                public void onResponseFailed(ResponseErrorInfo errorInfo) {
                    Toast.makeText(TestKUserActivity.this,errorInfo.getErrorMessage(TestKUserActivity.this),1).show();
                }
            });
        });

        // Removes the home with the fixed id 9. A true response shows a success toast, and a false
        // one shows nothing.
        findViewById(R.id.btn_remove_home).setOnClickListener(view -> HomeManager.getDefault().removeHome(TestKUserActivity.this, 9, new IHomeService.IHomeManagerCallback<Boolean>() {
            @Override
            public void onResponse(Boolean aBoolean) {
                if (aBoolean) Toast.makeText(TestKUserActivity.this,"删除成功",1).show();
            }

            @Override
            public void onResponseFailed(ResponseErrorInfo errorInfo) {
                Toast.makeText(TestKUserActivity.this,errorInfo.getErrorMessage(TestKUserActivity.this),1).show();
            }
        }));

        findViewById(R.id.btn_save_room).setOnClickListener(view -> {
            RoomVO room = new RoomVO();
            room.setRoomName("Test room");
            // Only the name and a fixed position of 20 are set before the room is saved.
            room.setRoomPos(20);
            HomeManager.getDefault().saveRoom(TestKUserActivity.this, room, new IHomeService.IHomeManagerCallback<RoomVO>() {
                @Override
                public void onResponse(RoomVO roomVO) {
                    Toast.makeText(TestKUserActivity.this,"保存成功",1).show();
                }

                @Override
                public void onResponseFailed(ResponseErrorInfo errorInfo) {
                    Toast.makeText(TestKUserActivity.this,errorInfo.getErrorMessage(TestKUserActivity.this),1).show();
                }
            });
        });

        // Passes the room id as the string "10", unlike the numeric home id above. As with home
        // removal, only a true response is reported.
        findViewById(R.id.btn_remove_room).setOnClickListener(view -> HomeManager.getDefault().removeRoom(TestKUserActivity.this, "10", new IHomeService.IHomeManagerCallback<Boolean>() {
            @Override
            public void onResponse(Boolean aBoolean) {
                if (aBoolean) Toast.makeText(TestKUserActivity.this,"删除成功",1).show();
            }

            @Override
            public void onResponseFailed(ResponseErrorInfo errorInfo) {
                Toast.makeText(TestKUserActivity.this,errorInfo.getErrorMessage(TestKUserActivity.this),1).show();
            }
        }));


        findViewById(R.id.btn_get_home_room_device).setOnClickListener(view -> {
            // Calls both getRoomDeviceList and getOtherRoomDeviceList for homeId with the same
            // fixed room id "170". Their results are not read here.
            ShortCutManager.getInstance().getRoomDeviceList(TestKUserActivity.this,homeId,"170");
            ShortCutManager.getInstance().getOtherRoomDeviceList(TestKUserActivity.this,homeId,"170");
        });
    }

    /**
     * Left empty, so this screen does not act on XMPP connection events.
     */
    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {

    }
}
