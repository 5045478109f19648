/*
 * Shows and switches the kit's arming state. onCreate keeps the mac and password, creates the
 * Handler and MinaHandler, then sends "check". receiveMsg passes each "defence_ack" reply to the
 * Handler. handleMessage reads the state from it, stores it in currentCheckSts and sets the
 * switch. Toggling sends the opposite of that stored state.
 */
package com.brilavel.smartknorns.activity.kit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.EncryptUtil;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.commonutil.mina.MinaUtil;
import com.brilavel.smartknorns.component.SwitchButton;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import org.apache.mina.core.session.IoSession;

/**
 * Arming of the kit, opened from FoxconnMainActivity with the kit's "mac" and "pwd". It asks the
 * kit for its arming state and switches it with the same "defence" commands as the main screen;
 * every "defence_ack" reply carries the state now in force ("open" is armed).
 */
public class FoxconnArmingActivity extends RootActivity implements Handler.Callback, MinaListener, MinaResponseTimeOutListener {

    /**
     * Message code for acks passed to the Handler; handleMessage acts on no other code.
     */
    private static final int MSG_DEFENCE_ACK = 9;

    private String mac;
    private String pwd;
    /**
     * Last state the kit acknowledged, true when armed; it, not the switch's own position, decides
     * what a toggle sends.
     */
    private boolean currentCheckSts;
    private SwitchButton arming_switch;
    private Handler handler;
    private MinaHandler minaHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foxconn_arming);
        mac = getIntent().getStringExtra("mac");
        pwd = getIntent().getStringExtra("pwd");
        handler = new Handler(this);
        minaHandler = new MinaHandler(this, this);
        initCommonHeader(-1);
        commonheadertitle.setText(R.string.kit_prime_arming);
        commonheaderrightbtn.setVisibility(View.INVISIBLE);
        commonheaderleftbtn.setOnClickListener(v -> finish());
        arming_switch = (SwitchButton) findViewById(R.id.arming_switch);
        arming_switch.setOnChangedListener(new SwitchButton.OnChangedListener() {
            @Override
            public void OnChanged(SwitchButton swt, boolean isOn) {
                // The isOn argument is not used: the command is the opposite of the last
                // acknowledged state, and the next ack sets the switch to what the kit reports.
                sendDefence(currentCheckSts ? "close" : "open");
            }
        });
        // Asking on open lets the switch start from the kit's real state instead of off.
        sendDefence("check");
    }

    /**
     * Sends "open", "close" or "check" as the kit's defence command.
     */
    private void sendDefence(String state) {
        // Fields are joined by "%", e.g. mac AB, password p and "open" give
        // "wan_phone%AB%p%open%defence", which is then encoded and prefixed with "onekeyDefence:".
        String msg = "wan_phone%" + mac + "%" + pwd + "%" + state + "%defence";
        try {
            MinaUtil.sendMsg(minaHandler, "onekeyDefence:" + EncryptUtil.minaEncode(msg));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void receiveMsg(Object backMsg) {
        // Only defence acks matter here; any other reply is dropped.
        if ((backMsg + "").endsWith("defence_ack")) {
            // The Handler was created in onCreate, so the switch is updated on that thread rather
            // than on the one that delivered the reply.
            Message msg = handler.obtainMessage(MSG_DEFENCE_ACK, backMsg + "");
            handler.sendMessage(msg);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_DEFENCE_ACK) {
            // The fourth "%" field is the state in force, e.g. a reply with "open" there gives
            // true (armed); any other word gives false.
            currentCheckSts = (msg.obj + "").split("%")[3].equals("open");
            arming_switch.setChecked(currentCheckSts);
        }
        // Returning false also runs the Handler's own handleMessage, which here is the default.
        return false;
    }

    /**
     * A timeout leaves the switch as it was, with no retry.
     */
    @Override
    public void doWhenTimeOut(IoSession session) {
    }

    @Override
    public void doReceive(Intent intent) {
    }

    @Override
    public void initHongMiHeader() {
    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {
    }
}
