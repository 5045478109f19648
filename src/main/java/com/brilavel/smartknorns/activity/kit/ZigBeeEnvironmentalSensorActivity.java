/*
 * Shows the current temperature and humidity of one ZigBee environmental-sensor node reached
 * through a parent device, and refreshes them from device replies. onCreate runs initData, which
 * reads the parent mac, the last recorded readings and the device password, and then initView,
 * which formats and displays them and wires the graph and header buttons. Replies from the XMPP
 * event and from MinaListener.receiveMsg both go through doBack into handleMessage on the
 * activity's own handler. handleMessage parses the reading, stores it in nowTemp and nowHum, then
 * posts what 1 to redraw. The header menu offers unit switching and device info, and adds rename
 * and removal only for devices that are not shared.
 */
package com.brilavel.smartknorns.activity.kit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.activity.kitpro.HumidityGraphActivity;
import com.brilavel.smartknorns.activity.kitpro.TemperatureGraphActivity;
import com.brilavel.smartknorns.activity.kitpro.ZigBeeDeviceRootActivity;
import com.brilavel.smartknorns.activity.kitpro.model.bean.DeviceNodeBean;
import com.brilavel.smartknorns.base.interfaces.IMenu;
import com.brilavel.smartknorns.base.model.menu.items.DeviceInfo;
import com.brilavel.smartknorns.base.model.menu.items.ModifyName;
import com.brilavel.smartknorns.base.model.menu.items.RemoveZigBeeDevice;
import com.brilavel.smartknorns.base.model.menu.items.TempUnitSwift;
import com.brilavel.smartknorns.biz.MinaService;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.LogUtil;
import com.brilavel.smartknorns.commonutil.Smart2Thread;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.DeviceNodeDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.DeviceNodeModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.home.model.vo.shortcut.ZigBeeDeviceShortCutVO;
import com.brilavel.smartknorns.home.model.vo.status.EnvSensorStatus;
import com.valvato.smartplugcronus.R;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Timer;

import org.apache.mina.core.session.IoSession;

public class ZigBeeEnvironmentalSensorActivity extends
        ZigBeeDeviceRootActivity implements Handler.Callback, MinaListener,
        MinaResponseTimeOutListener {

    /**
     * Bound by the view injector during onCreate; the offline show and hide overrides toggle its
     * visibility.
     */
    RelativeLayout layout_zigbee_offline;
    public void clickOffline()
    {
        // Opens an HTML page bundled in the app assets rather than a remote address.
        DataUtil.openWeb(this,"file:///android_asset/html/deviceoffline.html");
    }

    /**
     * Must run after initData, which fills nowTemp, nowHum, mac and pwd that this method and its
     * click handlers read.
     */
    private void initView() {

        now_temp = (TextView) findViewById(R.id.now_temp);
        now_hum = (TextView) findViewById(R.id.now_hum);
        if(shortCutVO!=null)
        {
            // An offline device shows placeholders instead of its last recorded values.
            if(!shortCutVO.isOnline())
            {
                nowHum = "--";
                nowTemp = "--";
            }
        }

        String temp = "--";
        if(nowTemp!=null)
        {
            temp  = DataUtil.shiftTemperature(this,nowTemp);
        }

        // The unit suffix is appended even to the placeholder, so the contains check below turns
        // it back into plain text; for example a null nowTemp gives '--' plus the suffix, which is
        // then shown as '--'.
        temp+= DataUtil.shiftTemperatureUnit(this);
        // A null humidity gives '--%', which the check below reduces to '--'.
        String hum=nowHum!=null?(nowHum+"%"):"--%";

        if(temp.contains("--"))
        {
            temp = "--";
        }

        if(hum.contains("--"))
        {
            hum = "--";
        }

        now_temp.setText(temp);
        now_hum.setText(hum);

        fox_temp_more = (LinearLayout) findViewById(R.id.fox_temp_more);
        fox_temp_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hands the graph screen the parent mac, password, node long address, current
                // temperature and the sharing details.
                Bundle bundle = new Bundle();
                bundle.putString("mac", mac);
                bundle.putString("pwd", pwd);
                bundle.putString("nowTemp", nowTemp);
                bundle.putString("longAddress", mLongAddress);
                bundle.putBoolean("isShare",mIsShare);
                bundle.putInt("shareId",mShareId);

                // Shared devices are sent as not direct without consulting any database row.
                if(mIsShare)
                {
                    bundle.putBoolean("isDirect", false);
                }else {
                    // dm is only loaded when not shared; an owned device with no database row
                    // is treated as not direct.
                    boolean isDirect = dm != null && dm.getIsDirect()==1;
                    bundle.putBoolean("isDirect", isDirect);
                }

                Intent intent = new Intent();
                intent.setClass(ZigBeeEnvironmentalSensorActivity.this,
                        TemperatureGraphActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });

        fox_hum_more = (LinearLayout) findViewById(R.id.fox_hum_more);
        fox_hum_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putString("mac", mac);
                bundle.putString("pwd", pwd);
                bundle.putString("nowHum", nowHum);
                bundle.putString("longAddress", mLongAddress);
                bundle.putBoolean("isShare",mIsShare);
                bundle.putInt("shareId",mShareId);

                if(mIsShare)
                {
                    bundle.putBoolean("isDirect", false);
                }else {
                    // Same rule as the temperature handler: an owned device with no database row
                    // counts as not direct.
                    boolean isDirect = dm != null && dm.getIsDirect() == 1;
                    bundle.putBoolean("isDirect", isDirect);
                }

                Intent intent = new Intent();
                intent.setClass(ZigBeeEnvironmentalSensorActivity.this,
                        HumidityGraphActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });

        commonheaderleftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // doFinish sets result code 3 before finishing, the same sequence as the back-key
                // path in onKeyDown.
                doFinish();
                finish();

            }
        });
        commonheaderrightbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The options shown are the ones added in initMenu.
                iMenu.show(commonheaderrightbtn);
            }
        });

    }

    @Override
    protected void hideOfflineDialog() {
        // Depends on ButterKnife.inject having run in onCreate; before that the field is null.
        layout_zigbee_offline.setVisibility(View.GONE);
    }

    @Override
    protected void showOfflineDialog() {
        layout_zigbee_offline.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showXMPPDisconnectDialog() {

    }

    @Override
    protected void hideXMPPDisconnectDialog() {

    }


    private LinearLayout fox_temp_more;
    private LinearLayout fox_hum_more;

    private TextView now_temp ;
    private TextView now_hum ;

    /**
     * Sends CMD_SET_NODE_MAIN for this node's long address using the owned device model; results
     * go to the activity handler.
     */
    private void setTempNodeMain()
    {
        new MinaService(this, handler, dm, userid, phoneMac,
                mLongAddress).requestMina(MinaService.CMD_SET_NODE_MAIN);
    }

    private void doConversion()
    {
        // The unit preference lives in the kit_nodes store under temperature_standard; an unset
        // value is handled like Celsius, so the first toggle stores 'f' and converts the shown
        // text from C to F.
        String flag = LocalInfoUtil.getValueFromSP(this, "kit_nodes", "temperature_standard");

        if(flag==null||"".equals(flag))
        {
            LocalInfoUtil.saveValue(this, "kit_nodes", "temperature_standard", "f");
            now_temp.setText(DataUtil.cToF(now_temp.getText().toString()));
        }else{
            // Each call flips the stored unit: 'f' becomes 'c' and converts the displayed value F
            // to C, 'c' becomes 'f' and converts C to F; any other stored value changes nothing.
            if("f".equals(flag))
            {
                LocalInfoUtil.saveValue(this, "kit_nodes", "temperature_standard", "c");
                now_temp.setText(DataUtil.fToC(now_temp.getText().toString()));
            }else if("c".equals(flag))
            {
                LocalInfoUtil.saveValue(this, "kit_nodes", "temperature_standard", "f");
                now_temp.setText(DataUtil.cToF(now_temp.getText().toString()));
            }
        }
    }

    private String mac;
    private String pwd;
    /**
     * Parent device row, loaded only for owned devices, so it stays null for shared ones.
     */
    private DeviceModel dm;
    /**
     * Latest readings as strings; null until a status or reply supplies them, and '--' while the
     * device is offline.
     */
    private String nowHum;
    private String nowTemp;

    private void initData() {

        // Without a shortcut there is no device to show, so the screen closes.
        if(shortCutVO==null)
        {
            finish();
            return;
        }

        // The casts require a ZigBee node shortcut whose record status is an EnvSensorStatus; any
        // other type throws ClassCastException here.
        ZigBeeDeviceShortCutVO pbsc = (ZigBeeDeviceShortCutVO) shortCutVO;

        mac = pbsc.getSuperDeviceMac();
        EnvSensorStatus eSS =(EnvSensorStatus) pbsc.getDeviceStatus().getRecordStatus();
        if(eSS!=null)
        {
            nowHum = eSS.getHum();
            nowTemp = eSS.getTemp();
        }


        // Owned devices take the password from the local database, falling back to an empty string
        // when no row exists; shared devices take it from the share record.
        if(!mIsShare) {
            dm = DeviceDao.getDeviceByMac(this, mac);
            if (dm != null) {
                pwd = dm.getPassword();
            } else {
                pwd = "";
            }
        }else
        {
            pwd = mShareModel.getDevicePassword();
        }

    }


    private MinaService minaService;
    private MinaHandler minaHandler;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fox_humiture);
        // Binds layout_zigbee_offline before any offline show or hide call can reach it.
        ButterKnife.inject(this);

        // The activity is its own callback, so every message sent through handler lands in
        // handleMessage on the thread that created it.
        handler = new Handler(this);
        // Passed to Smart2Thread in the check request so its replies reach this activity.
        minaHandler = new MinaHandler(this, this);
        initCommonHeader(-1);
        // Order matters: initView reads the fields that initData sets.
        initData();
        initView();
    }

    @Override
    protected void initMenu( IMenu iMenu) {



        // Rename and removal are offered only for owned devices; unit switching and device info
        // are always added.
        if(!mIsShare) {
            iMenu.addOption(new ModifyName(ZigBeeEnvironmentalSensorActivity.this::modifyNodeName));
        }

        iMenu.addOption(new TempUnitSwift( ZigBeeEnvironmentalSensorActivity.this::doConversion));

        iMenu.addOption(new DeviceInfo( ZigBeeEnvironmentalSensorActivity.this::showZigBeeDeviceInfo));

        if(!mIsShare) {
            iMenu.addOption(new RemoveZigBeeDevice( ZigBeeEnvironmentalSensorActivity.this::deleteDevice));
        }


    }


    @Override
    protected void onResume() {
        super.onResume();

        // isActivityOn gates the self-rescheduling refresh task and is cleared again in onPause.
        isActivityOn = true;

        // The service is rebuilt on every resume, from the share record or from the owned device
        // model, each paired with this node.
        if(mIsShare)
        {
            minaService = new MinaService(this, handler, mShareModel,mDeviceNodeModel);
        }else{
            minaService = new MinaService(this,handler,dm,mDeviceNodeModel);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        isGetVersionOk = false;
        isActivityOn = false;
    }





    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {
        // Concatenating with an empty string turns a null msg into the text 'null' instead of
        // throwing.
        doBack(event.msg+"");
    }

    private void doBack(String obj)
    {
        // Only ZigBee acknowledgements are forwarded, tagged as what 2.
        if(obj.endsWith("%zigbeeack"))
        {
            Message msg = Message.obtain();
            msg.what = 2;
            msg.obj = obj;
            handler.sendMessage(msg);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {

        try
        {
            // A null obj becomes 'null', so the string operations below do not throw on it.
            String m = msg.obj+"";

            LogUtil.logMsg(this, "+===========FOXHumBack======="+m);

            // Any ack is parsed here and the method returns early, so the switch below only sees
            // other messages.
            if(msg.what==2||m.endsWith("%zigbeeack"))
            {
                // The payload is the fourth '%' field; for
                // 'a%b%c%check#tp_zigbee#23.46#55%zigbeeack' it is 'check#tp_zigbee#23.46#55'.
                String mData = m.split("%")[3];
                if(mData.startsWith("check#tp_zigbee#"))
                {
                    // payload: check#tp_zigbee#<temp>#<hum>
                    String temp = mData.split("#")[2];
                    String hum = mData.split("#")[3];
                    float it = Float.parseFloat(temp);
                    float ih = Float.parseFloat(hum);
                    // Keeps at most one decimal and drops a trailing zero, so 23.46 becomes 23.5
                    // and 55.0 becomes 55; commas become dots for locales that use a comma
                    // separator.
                    DecimalFormat decimalFormat1=new DecimalFormat("######0.#");
                    nowTemp = decimalFormat1.format(it).replace(",", ".");
                    nowHum = decimalFormat1.format(ih).replace(",", ".");
                    // The redraw is posted as a separate what 1 message and handled by case 1
                    // below.
                    Message dMsg = Message.obtain();
                    dMsg.what = 1;
                    handler.sendMessage(dMsg);
                }
                return false;
            }

            switch(msg.what)
            {
                case 1:
                    now_temp.setText(DataUtil.shiftTemperature(this, nowTemp)+DataUtil.shiftTemperatureUnit(this));
                    now_hum.setText(nowHum+"%");
                    break;
                case MinaService.MSG_SET_NODE_MAIN:
                    // The second '%' field starts with the parent mac before '#', and the fourth
                    // holds the node address the reply names.
                    String smsBack[] = m.split("%");
                    String smsBackMac = smsBack[1].split("#")[0];
                    String sourceSHORTMAC = smsBack[3];
                    List<DeviceNodeModel> nl = DeviceNodeDao.findDeviceNodesByMacAndNodeType(this,
                            smsBackMac, "");
                    // Each node of that parent whose long address equals the reply address is
                    // marked primary, all others are cleared, and every node is saved back.
                    if (nl != null && !nl.isEmpty())
                    {
                        for (DeviceNodeModel nm : nl)
                        {
                            String shortMac = nm.getNodeLongAdress();
                            if (shortMac.equals(sourceSHORTMAC))
                            {
                                nm.setPrimary(true);
                            } else
                            {
                                nm.setPrimary(false);
                            }
                            DeviceNodeDao.updateDeviceNode(this, nm);
                        }
                    }
                    break;
                case 323:
                    // Builds a temperature and humidity check for this node's long address,
                    // addressed to the parent mac at the configured XMPP server.
                    String message = "wan_phone%"+phoneMac+"%"+pwd+"%check#tp_zigbee#"+mDeviceNodeModel.getNodeLongAdress()+"%zigbee";
                    String to = mac+"@"+ CommonMap.XMPPSERVERADDRESS;
                    // Shared devices send the share record and an extra true flag; owned devices
                    // send the device model.
                    if(mIsShare) {
                        new Smart2Thread(message, to, this, phoneMac, handler, mShareModel,
                                "", minaHandler, true).start();
                    }else
                    {
                        new Smart2Thread(message, to, this, phoneMac, handler, dm,
                                "", minaHandler).start();
                    }
                    break;
                case MinaService.MSG_CHECK_DEVICE_TEMP_HUM:
                    // The third '%' field holds 'temp,hum'; for 'x%y%21.5,40' nowTemp is 21.5 and
                    // nowHum is 40.
                    nowTemp = m.split("%")[2].split(",")[0];
                    nowHum = m.split("%")[2].split(",")[1];
                    Message rMsg = Message.obtain();
                    rMsg.what = 1;
                    handler.sendMessage(rMsg);
                    break;
            }

        }catch(Exception e)
        {
            // Replies with too few fields or non-numeric values land here and are only logged, so
            // the handler thread keeps running.
            e.printStackTrace();
        }

        return false;
    }



    private boolean isActivityOn;


    /**
     * Returns result code 3 to the caller with an empty extras bundle.
     */
    private void doFinish()
    {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(3, intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A back press records the result and finishes, and the super call still runs afterwards.
        if (  keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            doFinish();
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Requests new readings every 5 seconds while the screen is resumed, an owned device row
     * exists and the version is 19; it reschedules itself only while all of these hold.
     */
    private Runnable refreshDataTask = new Runnable() {
        @Override
        public void run() {

            // Shared devices compare the share record's device type, owned ones the database
            // version.
            int version = mIsShare ? mShareModel.getDeviceType() :
                    dm.getVersion();

            if(isActivityOn&&minaService!=null&&dm!=null&&version==19)
            {
                minaService.requestMina(MinaService.CMD_CHECK_DEVICE_TEMP_HUM);
                handler.postDelayed(refreshDataTask, 5*1000);
            }

        }

    };

    @Override
    public void initHongMiHeader() {

    }

    @Override
    protected void hasNewVersion(boolean hasNew) {

    }

    @Override
    protected void getCheckZigBeeStatusResponse(DeviceNodeBean dnb) {

    }

    private Timer checkValTimer;
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The timer is cancelled only if one was created.
        if(checkValTimer!=null)
        {
            checkValTimer.cancel();
        }
    }

    @Override
    public void receiveMsg(Object message) {

        // Mina replies take the same path as XMPP events, through doBack.
        String obj = message + "";
        doBack(obj);
    }



    @Override
    public void doReceive(Intent intent) {

    }

    @Override
    public void doWhenTimeOut(IoSession session) {

    }

}
