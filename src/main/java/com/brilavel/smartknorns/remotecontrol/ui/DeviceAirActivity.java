/*
 * Drives the air-conditioner remote screen around one AirControlVO holding power, temperature,
 * mode, fan speed and swing. Each button handler edits that state, repaints the indicators, passes
 * the pressed button to the inherited sendControlCode and saves the state. The state is kept in
 * SharedPreferences under the shortcut MAC, except while recording or matching. Server replies
 * arrive through EventBus: a success becomes mLastOperationCode, and the two handled error codes
 * roll the screen back to it. Until clickPower runs once, mIsInit stops switchPower from sending
 * anything outside matching.
 */
package com.brilavel.smartknorns.remotecontrol.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.brilavel.smartknorns.base.interfaces.IMenu;
import com.brilavel.smartknorns.base.model.menu.items.ModifyName;
import com.brilavel.smartknorns.base.model.menu.items.RemoveRCDevice;
import com.brilavel.smartknorns.base.model.menu.items.ReplaceRCDevice;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.event.RemoteControlCallbackEvent;
import com.brilavel.smartknorns.model.bean.SendKeyCodeResponse;
import com.brilavel.smartknorns.remotecontrol.interefaces.RemoteControlRootActivity;
import com.brilavel.smartknorns.remotecontrol.model.dto.RequestSendCodeKeyDTO;
import com.brilavel.smartknorns.remotecontrol.model.vo.AirControlVO;
import com.brilavel.smartknorns.remotecontrol.model.vo.DeviceKeyVO;
import com.brilavel.smartknorns.util.SharedPreferenceUtil;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceAirActivity extends RemoteControlRootActivity {

    /**
     * Single live copy of the remote's state. init replaces it with a new object, so anyone
     * holding an older reference stops seeing changes.
     */
    private AirControlVO mAirControlVO;

    RelativeLayout main;

    ImageButton btn_rc_mode_auto;                 //自动控制按钮
    ImageButton btn_rc_mode_cold;                 //制冷按钮
    ImageButton btn_rc_mode_heat;                 //制热按钮
    ImageButton btn_rc_plus_temp;                 //升温
    ImageButton btn_rc_minus_temp;                //降温
    ImageButton btn_rc_fan_speed;                 //风速
    ImageButton btn_rc_power;                      //开关按钮
    ImageButton btn_rc_wind_direction;            //方向
    ImageButton btn_rc_mode_dry;                  //除湿按钮

    RelativeLayout rc_panel;
    TextView value_temperature;
    TextView unit_temperature;
    ImageView ic_fun_fan;
    ImageView ic_fun_auto;
    ImageView ic_fun_cold;
    ImageView ic_fun_heat;
    ImageView ic_fun_dry;
    ImageView ic_fun_wind_auto;

    /**
     * Counts laps of the fan-speed search, incremented only on the step out of speed 0x00. It
     * resets to 0 whenever a supported next speed is found, and the search stops when it reaches
     * 4.
     */
    private int mKeyWhileCount = 0;
    /**
     * True until clickPower runs. While it is true, switchPower repaints the screen but sends and
     * saves nothing unless matching.
     */
    private boolean mIsInit = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Rebuilds the state from local storage, or else from defaults: off, 25, mode 0x01 (COOL in
     * dataToView's mapping), speed 0x00 (AUTO), swing off. All five defaults are set, so any
     * values a half-parsed stored string left behind are overwritten.
     */
    private void init() {
        mAirControlVO = new AirControlVO();
        boolean isLoad = checkLocalData();
        if(!isLoad){
            mAirControlVO.setPower(false);
            mAirControlVO.setTemperature(25);
            mAirControlVO.setMode(0x01);
            mAirControlVO.setWindSpeed(0x00);
            mAirControlVO.setAutoWind(false);
        }

        // Seeds mLastOperationCode with a response carrying the success code that
        // onKeyCodeCallback checks for, built from the current state through
        // RequestSendCodeKeyDTO. An error reply that arrives before any success therefore still
        // has a state to roll back to.
        RequestSendCodeKeyDTO requestSendCodeKeyDTO = new RequestSendCodeKeyDTO();
        requestSendCodeKeyDTO.setAirDetailInfo(mAirControlVO);
        mLastOperationCode = new SendKeyCodeResponse("000000",
                new SendKeyCodeResponse.Content("10", new SendKeyCodeResponse.KeyStatus("",0,requestSendCodeKeyDTO.getStPower(),
                        requestSendCodeKeyDTO.getStMode(),requestSendCodeKeyDTO.getStTemp(),requestSendCodeKeyDTO.getStFan(),
                        requestSendCodeKeyDTO.getStSwing()))
        );
        // Skips the gray tint while the text views are unbound. Only value_temperature is checked,
        // yet the guard covers both views.
        if (value_temperature != null) {
            value_temperature.setTextColor(Color.GRAY);
            unit_temperature.setTextColor(Color.GRAY);
        }
    }

    //加载本地数据
    private boolean checkLocalData() {
        // During matching the stored state is ignored and the defaults are used. The stored string
        // has the form power_temperature_mode_speed_swing; for example "1_26_2_3_0" gives on, 26,
        // mode 0x02, speed 0x03, swing off. A non-number or fewer than five parts throws, which is
        // caught and returns false.
        if(isMatch){
            return false;
        }
        String mac;
        try{
            mac = mDeviceShortCutVO.getShortcutMac();
        }catch (Exception e){
            finish();
            return false;
        }
        String data = SharedPreferenceUtil.INSTANCE.getString(this,"remote_info",mac);
        if(TextUtils.isEmpty(data)){
            return false;
        }
        try {
            String[] param = data.split("_");
            mAirControlVO.setPower("1".equals(param[0]));
            mAirControlVO.setTemperature(Integer.parseInt(param[1]));
            mAirControlVO.setMode(Integer.parseInt(param[2]));
            mAirControlVO.setWindSpeed(Integer.parseInt(param[3]));
            mAirControlVO.setAutoWind("1".equals(param[4]));
        }catch (Exception e){
            return false;
        }
        return true;
    }

    //将当前数据保存到本地
    private void setDataToLocal() {
        // Writes the format checkLocalData reads; for example on, 24, mode 0x01, speed 0x00, swing
        // on becomes "1_24_1_0_1". Recording and matching sessions leave the stored state
        // untouched.
        if(mIsRecord || isMatch)  // 录制或匹配时不保存
            return;
        String mac = mDeviceShortCutVO.getShortcutMac();
        String data = (mAirControlVO.isPower() ? "1":"0") + "_" + mAirControlVO.getTemperature() + "_" +
                mAirControlVO.getMode() + "_" + mAirControlVO.getWindSpeed() + "_" + (mAirControlVO.isAutoWind() ? "1":"0");
        SharedPreferenceUtil.INSTANCE.saveString(this,"remote_info",mac,data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Also persists states that dataToView set after a server reply, which no handler saves.
        setDataToLocal();
    }

    /**
     * 布局文件
     */
    @Override
    protected void finishActivityAll() {
        this.finish();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_device_air);
        // Binding must follow setContentView, because the injector looks ids up in the inflated
        // layout. The fields and click handlers exist only after this call.
        ButterKnife.inject(this);
        initCommonHeader(-1);
    }

    @Override
    protected void initButtonsList() {
        // Power stays activated so it can be clicked while the unit is off. The power-off loops
        // skip it by its cair_power_on content description.
        btn_rc_power.setActivated(true);
        buttonList = new ArrayList<>();
        buttonList.add(btn_rc_mode_auto);
        buttonList.add(btn_rc_mode_cold);
        buttonList.add(btn_rc_mode_heat);
        buttonList.add(btn_rc_plus_temp);
        buttonList.add(btn_rc_minus_temp);
        buttonList.add(btn_rc_fan_speed);
        buttonList.add(btn_rc_power);
        buttonList.add(btn_rc_wind_direction);
        buttonList.add(btn_rc_mode_dry);
    }

    /**
     * 空调电源开关
     */
    public void switchPower(View view) {

        // Toggles power and repaints. Turning off grays the temperature and deactivates every
        // listed button except power. Turning on calls the base class's updateKeyView rather than
        // this class's override, because the override would re-run init and discard the current
        // state.
        if (checkNetWorkDisable()) {
            return;
        }

        if (mAirControlVO.isPower()) {      // 现在是 开着的 即将变为 关
            mAirControlVO.setPower(false);
            value_temperature.setTextColor(Color.GRAY);
            unit_temperature.setTextColor(Color.GRAY);
            if (buttonList != null) {
                for (View item : buttonList) {
                    if (!getResources().getString(R.string.cair_power_on)
                            .equals(item.getContentDescription().toString())) {
                        item.setActivated(mAirControlVO.isPower());
                    }
                }
            }
        } else {
            if(mDeviceKeyVOList!=null){
                super.updateKeyView(mDeviceKeyVOList);
            }
            mAirControlVO.setPower(true);
            value_temperature.setTextColor(Color.WHITE);
            unit_temperature.setTextColor(Color.WHITE);
        }
        setModeIcon(mAirControlVO.getMode(), mAirControlVO.isPower());
        setWindIcon(mAirControlVO.getWindSpeed(), mAirControlVO.isPower());
        // The button's tag becomes the key named CAIR_AA when the new state is on, and CAIR_AB
        // when it is off.
        setButtonKeyVO(view, mAirControlVO.isPower() ? "CAIR_AA" : "CAIR_AB");
        ic_fun_wind_auto.setActivated(mAirControlVO.isAutoWind() && mAirControlVO.isPower());
        // During the first refresh from clickPower, mIsInit is still true, so nothing is sent or
        // saved unless matching.
        if (!mIsInit || isMatch) {
            sendControlCode(btn_rc_power);
            setDataToLocal();
        }
    }

    /**
     * 设备主控页上处理服务器反馈的信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyCodeCallback(RemoteControlCallbackEvent event) {
        // Replies with any other state code are ignored. A success is kept as the last good state.
        // For either handled error, the user is told the key has no code, the state and screen
        // return to the last good state, and the inherited recordKeyCancelLast runs.
        SendKeyCodeResponse bean = new Gson().fromJson(event.getMessage(), SendKeyCodeResponse.class);
        switch (bean.getStateCode()) {
            case "000000":      // send successful
                mLastOperationCode = bean;
                break;
            case "400045":      // 没有所发的操作码
            case "400046":      // key不存在
                Toast.makeText(DeviceAirActivity.this, R.string.no_code_key, Toast.LENGTH_SHORT).show();
                if (mLastOperationCode != null) {
                    dataToView(mLastOperationCode);
                }
                recordKeyCancelLast();
                break;
        }
    }

    /**
     * Copies a server key status into mAirControlVO and onto the screen. Mode strings AUTO, COOL,
     * HEAT, DRY and SLEEP map to 0x00 through 0x04, and fan strings AUTO, LOW, MID and HIGH map to
     * 0x00 through 0x03. An unlisted string leaves the current value, and an unparseable
     * temperature falls back to 25.
     */
    private void dataToView(SendKeyCodeResponse codeResponse){
        mAirControlVO.setPower("ON".equals(codeResponse.getContent().getCodeKeyStatus().getStPower()));
        switch (codeResponse.getContent().getCodeKeyStatus().getStMode()){
            case "AUTO":
                mAirControlVO.setMode(0x00);
                break;
            case "COOL":
                mAirControlVO.setMode(0x01);
                break;
            case "HEAT":
                mAirControlVO.setMode(0x02);
                break;
            case "DRY":
                mAirControlVO.setMode(0x03);
                break;
            case "SLEEP":
                mAirControlVO.setMode(0x04);
                break;
        }
        switch (codeResponse.getContent().getCodeKeyStatus().getStFan()){
            case "AUTO":
                mAirControlVO.setWindSpeed(0x00);
                break;
            case "LOW":
                mAirControlVO.setWindSpeed(0x01);
                break;
            case "MID":
                mAirControlVO.setWindSpeed(0x02);
                break;
            case "HIGH":
                mAirControlVO.setWindSpeed(0x03);
                break;
        }
        try{
            mAirControlVO.setTemperature(Integer.parseInt(codeResponse.getContent().getCodeKeyStatus().getStTemp()));
        }catch (Exception e){
            mAirControlVO.setTemperature(25);
        }
        mAirControlVO.setAutoWind("ON".equals(codeResponse.getContent().getCodeKeyStatus().getStSwing()));
        int color = mAirControlVO.isPower() ? Color.WHITE : Color.GRAY;
        value_temperature.setTextColor(color);
        unit_temperature.setTextColor(color);
        // When on, uses the base class's key refresh. When off, deactivates every button except
        // power, the same way switchPower does.
        if (mAirControlVO.isPower() && mDeviceKeyVOList != null) {
            super.updateKeyView(mDeviceKeyVOList);
        } else if (!mAirControlVO.isPower() && buttonList != null) {
            for (View item : buttonList) {
                if (!getResources().getString(R.string.cair_power_on)
                        .equals(item.getContentDescription().toString())) {
                    item.setActivated(false);
                }
            }
        }
        setModeIcon(mAirControlVO.getMode(), mAirControlVO.isPower());
        setWindIcon(mAirControlVO.getWindSpeed(), mAirControlVO.isPower());
        ic_fun_wind_auto.setActivated(mAirControlVO.isAutoWind() && mAirControlVO.isPower());
        value_temperature.setText("" + mAirControlVO.getTemperature());
    }

    /**
     * 空调设备温度递增
     */
    public void tempPlus(View view) {
        // Ignores clicks while the button is deactivated, which setModeIcon does when power is off
        // or the mode is auto.
        if (!view.isActivated()) {
            return;
        }

        if (checkNetWorkDisable()) {
            return;
        }

        // The cap is 30: at 30 the user gets a toast and nothing is sent. Otherwise, for example,
        // 25 becomes 26, is shown, and the plus button's code is sent and saved.
        if (mAirControlVO.getTemperature() == 30) {
            ToastUtils.showToast(DeviceAirActivity.this, getResources().getString(R.string.rc_ac_temperature_highest));
            return;
        }
        int temp = mAirControlVO.getTemperature();
        temp++;
        mAirControlVO.setTemperature(temp);
        value_temperature.setText(temp + "");
        sendControlCode(btn_rc_plus_temp);
        setDataToLocal();
    }

    /**
     * 首次调用时按开机状态刷新界面
     */
    public void clickPower(){
        // The body runs only once. If the restored state is on, it is flipped off so that
        // switchPower flips it back on and lights the controls; mIsInit is still true at that
        // point, so no code is sent. If the state is off, the controls stay as they were.
        if(mIsInit){
            if(mAirControlVO.isPower()){
                mAirControlVO.setPower(false);
                switchPower(btn_rc_power);
            }
            mIsInit = false;
        }
    }

    /**
     * 空调设备温度递减
     */
    public void tempMinus(View view) {
        if (!view.isActivated()) {
            return;
        }

        if (checkNetWorkDisable()) {
            return;
        }

        // The floor is 16, matching the cap of 30 in tempPlus.
        if (mAirControlVO.getTemperature() == 16) {
            ToastUtils.showToast(DeviceAirActivity.this, getResources().getString(R.string.rc_ac_temperature_lowest));
            return;
        }
        int temp = mAirControlVO.getTemperature();
        temp--;
        mAirControlVO.setTemperature(temp);
        value_temperature.setText(temp + "");

        sendControlCode(btn_rc_minus_temp);
        setDataToLocal();
    }

    /**
     * 空调设备调整到自动模式
     */
    public void setModeAuto(View view) {
        if (!view.isActivated()) {
            return;
        }

        if (checkNetWorkDisable()) {
            return;
        }

        mAirControlVO.setMode(0x00);
        setModeIcon(mAirControlVO.getMode(), mAirControlVO.isPower());
        // Auto mode also forces the fan speed to auto. The setModeIcon call above has already
        // deactivated the temperature and fan buttons for this mode.
        mAirControlVO.setWindSpeed(0x00);
        setWindIcon(mAirControlVO.getWindSpeed(), mAirControlVO.isPower());
        sendControlCode(btn_rc_mode_auto);
        setDataToLocal();
    }

    /**
     * 空调设备调整到制冷模式
     */
    public void setModeCold(View view) {
        if (!view.isActivated()) {
            return;
        }

        if (checkNetWorkDisable()) {
            return;
        }

        mAirControlVO.setMode(0x01);
        setModeIcon(mAirControlVO.getMode(), mAirControlVO.isPower());
        sendControlCode(btn_rc_mode_cold);
        setDataToLocal();
    }

    /**
     * 空调设备调整到制热模式
     */
    public void setModeHeat(View view) {
        if (!view.isActivated()) {
            return;
        }

        if (checkNetWorkDisable()) {
            return;
        }

        mAirControlVO.setMode(0x02);
        setModeIcon(mAirControlVO.getMode(), mAirControlVO.isPower());
        sendControlCode(btn_rc_mode_heat);
        setDataToLocal();
    }

    /**
     * 空调设备调整到除湿模式
     */
    public void setModeDry(View view) {
        if (!view.isActivated()) {
            return;
        }

        if (checkNetWorkDisable()) {
            return;
        }

        mAirControlVO.setMode(0x03);
        setModeIcon(mAirControlVO.getMode(), mAirControlVO.isPower());
        sendControlCode(btn_rc_mode_dry);
        setDataToLocal();
    }

    /**
     * 空调设备调整 自动风向 是否开启
     */
    public void switchFanDirection(View view) {
        if (!view.isActivated()) {
            return;
        }

        if (checkNetWorkDisable()) {
            return;
        }

        if (mAirControlVO.isAutoWind()) {
            mAirControlVO.setAutoWind(false);
        } else {
            mAirControlVO.setAutoWind(true);
        }
        // The top-bar swing icon lights only when swing and power are both on.
        ic_fun_wind_auto.setActivated(mAirControlVO.isAutoWind() && mAirControlVO.isPower()); // 同时有顶栏图标的开与关状态
        sendControlCode(btn_rc_wind_direction);
        setDataToLocal();
    }

    /**
     * 风速
     */
    public void switchFanSpeed(View view) {
        // Steps the fan speed through 0x00, 0x01, 0x02, 0x03 and back to 0x00, skipping any speed
        // whose key the device lacks. keyName names the speed being left: at 0x01 the LOW key is
        // tagged while the speed becomes 0x02. If the next speed's key is missing, recursioning
        // stores that speed and re-enters this method, which then tests the speed after it.
        if (!view.isActivated()) {
            return;
        }

        if (checkNetWorkDisable()) {
            return;
        }

        String keyName = getResources().getString(R.string.cair_wind_speed);
        switch (mAirControlVO.getWindSpeed()) {
            case 0x01:
                keyName = getResources().getString(R.string.cair_wind_speed_l);
                if(!checkKeyIsSupport(getResources().getString(R.string.cair_wind_speed_m))){
                    recursioning(0x02, false);
                    return;
                } else {
                    mKeyWhileCount = 0;
                    mAirControlVO.setWindSpeed(0x02);
                }
                break;
            case 0x02:
                keyName = getResources().getString(R.string.cair_wind_speed_m);
                if(!checkKeyIsSupport(getResources().getString(R.string.cair_wind_speed_h))){
                    recursioning(0x03, false);
                    return;
                } else {
                    mKeyWhileCount = 0;
                    mAirControlVO.setWindSpeed(0x03);
                }
                break;
            case 0x03:
                keyName = getResources().getString(R.string.cair_wind_speed_h);
                if(!checkKeyIsSupport(getResources().getString(R.string.cair_wind_speed))){
                    recursioning(0x00, false);
                    return;
                } else {
                    mKeyWhileCount = 0;
                    mAirControlVO.setWindSpeed(0x00);
                }
                break;
            case 0x00:
                keyName = getResources().getString(R.string.cair_wind_speed);
                if(!checkKeyIsSupport(getResources().getString(R.string.cair_wind_speed_l))){
                    recursioning(0x01, true);
                    return;
                } else {
                    mKeyWhileCount = 0;
                    mAirControlVO.setWindSpeed(0x01);
                }
                break;
        }
        // Reached only in the call that found a supported next speed, so the tag, icon, send and
        // save happen exactly once per click.
        setButtonKeyVO(view, keyName);
        setWindIcon(mAirControlVO.getWindSpeed(), mAirControlVO.isPower());
        sendControlCode(btn_rc_fan_speed);
        setDataToLocal();
    }

    // 下一档风速不支持时跳到该档继续查找；循环次数到上限时返回false
    private boolean recursioning(int nextSpeed, boolean countLoop){
        // Only the step out of 0x00 counts a lap. With no speed keys at all, the search circles
        // four times, then stops with the stored speed at 0x00 and nothing sent.
        if (mKeyWhileCount == 4){        // 直接跳出
            mKeyWhileCount = 0;
            return false;
        }
        if (countLoop) {
            mKeyWhileCount ++;
        }
        mAirControlVO.setWindSpeed(nextSpeed);
        switchFanSpeed(btn_rc_fan_speed);
        return true;
    }

    /**
     * Scans the key list linearly by action name and returns true on the first match.
     */
    private boolean checkKeyIsSupport(String name){
        boolean result = false;
        for(DeviceKeyVO keyVO:mDeviceKeyVOList){
            if(name.equals(keyVO.getActionName())){
                result=true;
                break;
            }
        }
        return result;
    }

    @Override
    protected void onButtonClick() {

    }

    @Override
    protected void updateKeyView(List<DeviceKeyVO> list) {
        // Reads mDeviceKeyVOList, not the list argument. With keys present, it reloads the state
        // through init, repaints it and attaches mAirControlVO to every key. It then deactivates
        // every button but power, so the controls stay inert until power is toggled by clickPower
        // or a tap.
        if (mDeviceKeyVOList != null && mDeviceKeyVOList.size() > 0) {
            init();
            setModeIcon(mAirControlVO.getMode(), mAirControlVO.isPower());
            setWindIcon(mAirControlVO.getWindSpeed(), mAirControlVO.isPower());
            btn_rc_wind_direction.setActivated(mAirControlVO.isAutoWind());
            value_temperature.setText("" + mAirControlVO.getTemperature());
            int length = mDeviceKeyVOList.size();
            for (int i = 0; i < length; i++) {
                DeviceKeyVO vo = mDeviceKeyVOList.get(i);
                vo.setAirControlVO(mAirControlVO);

            }
            for (View item : buttonList) {
                if (!item.getContentDescription().toString().equals(getResources().getString(R.string.cair_power_on))) {
                    item.setActivated(false);
                }
            }

        }
    }

    @Override
    protected void initMenu(IMenu menu) {
        // For shared devices, the header's right button is hidden and no menu options are added.
        // Otherwise rename and remove are offered, plus replace unless the remote is custom.
        if (mIsShare) {
            commonheaderrightbtn.setVisibility(View.GONE);
        }else{
            menu.addOption(new ModifyName(() -> modifyName()));
            if(!isCustom){
                menu.addOption(new ReplaceRCDevice(() -> switchToMatchView()));
            }
            menu.addOption(new RemoveRCDevice(() -> removeDevice()));
        }
    }

    @Override
    protected View getLayoutView() {
        return main;
    }

    @Override
    protected View getPanelLayout() {
        return rc_panel;
    }

    // 空调设备调整到模式
    private void setModeIcon(int modeCode, boolean isPower) {
        // Lights only the current mode's icon, and only while powered. For example, mode 0x01 with
        // power on lights the cold icon and activates plus, minus and fan speed, while mode 0x00
        // or power off deactivates all three.
        ic_fun_auto.setActivated(modeCode == 0x00 && isPower);
        ic_fun_cold.setActivated(modeCode == 0x01 && isPower);
        ic_fun_heat.setActivated(modeCode == 0x02 && isPower);
        ic_fun_dry.setActivated(modeCode == 0x03 && isPower);
        btn_rc_plus_temp.setActivated(!(modeCode == 0x00 || !isPower));//自动模式没有加减键
        btn_rc_minus_temp.setActivated(!(modeCode == 0x00 || !isPower));
        btn_rc_fan_speed.setActivated(!(modeCode == 0x00 || !isPower));
    }

    // 风速
    private void setWindIcon(int speedCode, boolean isPower) {
        // Shows the white icon while powered and the gray one otherwise. Any speed code outside 1
        // to 3 shows the auto-wind icon.
        switch (speedCode) {
            case 0x01:
                ic_fun_fan.setImageResource(isPower ? R.mipmap.ic_ir_fanspeed_1_white : R.mipmap.ic_ir_fanspeed_1_gray);
                break;
            case 0x02:
                ic_fun_fan.setImageResource(isPower ? R.mipmap.ic_ir_fanspeed_2_white : R.mipmap.ic_ir_fanspeed_2_gray);
                break;
            case 0x03:
                ic_fun_fan.setImageResource(isPower ? R.mipmap.ic_ir_fanspeed_3_white : R.mipmap.ic_ir_fanspeed_3_gray);
                break;
            case 0x00:
            default:
                ic_fun_fan.setImageResource(isPower ? R.mipmap.ic_ir_autowind_white : R.mipmap.ic_ir_autowind_gray);
                break;
        }
    }

    // 将操作按钮的 操作码的VO，设置为按钮的tag
    private void setButtonKeyVO(View button, String itemName) {
        // There is no break after a match, so when several keys share the name, the last one
        // becomes the tag. With no match, the button keeps its previous tag.
        if (mDeviceKeyVOList != null && mDeviceKeyVOList.size() > 0) {
            int length = mDeviceKeyVOList.size();
            for (int i = 0; i < length; i++) {      // 找到此按钮对应的 设备码的VO
                DeviceKeyVO keyVO = mDeviceKeyVOList.get(i);
                if (itemName.equals(keyVO.getActionName())) {
                    button.setTag(keyVO);
                }
            }
        }
    }

    /**
     * Returns the live state object, not a copy.
     */
    public AirControlVO getAirControlVO() {
        return mAirControlVO;
    }
}
