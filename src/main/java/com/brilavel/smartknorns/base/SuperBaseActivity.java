/*
 * A FragmentActivity base that reads the stored user id and the normalised phone MAC in onCreate,
 * then registers its XmppConnectionEvent method by name on the older EventBus. That registration
 * is removed in onDestroy. The header helpers bind the shared title bar views. Unlike
 * RootActivity, it has no push, token-expiry, firmware or permission handling.
 */
package com.brilavel.smartknorns.base;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import de.greenrobot.event.EventBus;

public abstract  class SuperBaseActivity extends FragmentActivity {


    public  RelativeLayout commen_top_bar;
    public  ImageView commonheaderrightbtn;
    public  ImageView commonheaderleftbtn;
    public TextView commonheadertitle;

    public TextView rightTextView;
    public TextView leftTextView;

    //----------公共变量----------
    public String userid="";
    public String phoneMac;

    //----------公共函数----------
    public abstract void initHongMiHeader();

    /**
     *  开启EventBus事件通知
     */
    private void initEvent() {
        EventBus.getDefault().register(this, "XmppConnectionEvent",XmppConnectionEvent.class);
    }

    /**
     * 实现EventBus与XmppConnection通信
     * @param event
     */
    public abstract void XmppConnectionEvent(XmppConnectionEvent event);

    /**
     * Binds all header views, including both text views, and colours the bar through ScreenUtil;
     * it must run after the layout is set.
     */
    public void initCommonHeader(){
        this.commonheadertitle=((TextView)findViewById(R.id.commonheadertitle));
        this.commonheaderrightbtn=((ImageView)findViewById(R.id.commonheaderrightbtn));

        this.rightTextView = findViewById(R.id.rightTextView);
        this.leftTextView = findViewById(R.id.leftTextView);

        this.commonheaderleftbtn=((ImageView)findViewById(R.id.commonheaderleftbtn));
        this.commen_top_bar = findViewById(R.id.commen_top_bar);
        ScreenUtil.initTopBarColor(this, commen_top_bar);
    }

    /**
     * Binds the same views and sets the title text, but leaves the bar colour unchanged.
     */
    public void initCommonHeader(String str){
        this.commonheadertitle=((TextView)findViewById(R.id.commonheadertitle));
        this.commonheaderrightbtn=((ImageView)findViewById(R.id.commonheaderrightbtn));
        this.commonheaderleftbtn=((ImageView)findViewById(R.id.commonheaderleftbtn));

        this.rightTextView = findViewById(R.id.rightTextView);
        this.leftTextView = findViewById(R.id.leftTextView);
        this.commen_top_bar = findViewById(R.id.commen_top_bar);

        this.commonheadertitle.setText(str);
    }


    /**
     * 读取用户信息并开启事件通知
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.userid = LocalInfoUtil.getValueFromSP(this, "userinfo", "userid");
        this.phoneMac = NetUtil.getMacAddress(this);
        // Same normalisation as RootActivity, e.g. "AA:0F" becomes "aa-0f".
        this.phoneMac = phoneMac.replaceAll(":", "-").toLowerCase();
        initEvent();
    }

    /**
     * @param intent
     */
    public abstract void doReceive(Intent intent);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the registration made by initEvent in onCreate.
        EventBus.getDefault().unregister(this);

    }
}
