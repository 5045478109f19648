/*
 * Describes a ZigBee curtain motor and lets a control screen drive an animation of it. A caller
 * first attaches an IDeviceControlAnimation together with the views it animates. Start, pause and
 * reverse then forward to that animation, and release frees it and clears the reference. Each
 * forwarding method checks for null, so calls made before init or after release do nothing. It
 * reports that it accepts firmware updates.
 */
package com.brilavel.smartknorns.activity.kitpro.model.vo.device;

import android.content.Context;
import android.view.View;

import com.brilavel.smartknorns.activity.hubrc.intereface.IDeviceControlAnimation;
import com.brilavel.smartknorns.activity.kitpro.model.vo.ZigBeeDevice;
import com.brilavel.smartknorns.database.model.DeviceTypeModel;
import com.valvato.smartplugcronus.R;

public class ZigBeeCurtain extends ZigBeeDevice {

    public ZigBeeCurtain(String deviceMac, String longAddress) {
        super(deviceMac, longAddress);
    }

    @Override
    public int getDeviceShortcutTypeId() {
        return DeviceTypeModel.Shortcut_curtainZigbee;
    }

    @Override
    public String getDefaultName(Context context) {
        return context.getResources().getString(R.string.zigbee_default_title_curtain);
    }

    /*
    * 初始化动画
    * */
    public void initDeviceControlAnimation(IDeviceControlAnimation iDeviceControlAnimation, View... views) {
        // A null animation is ignored and leaves any previously attached animation in place; the
        // views are not passed on in that case.
        if (iDeviceControlAnimation == null) {
            return;
        }
        // The animation is stored in the inherited field that the start, pause, reverse and
        // release methods all read.
        this.iDeviceControlAnimation = iDeviceControlAnimation;
        this.iDeviceControlAnimation.init(views);
    }

    /*
    * 开始动画
    * */
    public void startDeviceControlAnimation(int stateFrom, int stateTo, int status) {
        // stateFrom, stateTo and status are passed through unchanged; how they are used is up to
        // the animation implementation.
        if (iDeviceControlAnimation != null) {
            iDeviceControlAnimation.start(stateFrom, stateTo, status);
        }
    }

    /*
    * 暂停动画
    * */
    public void stopDeviceControlAnimation() {
        if (iDeviceControlAnimation != null) {
            iDeviceControlAnimation.pause();
        }
    }

    /*
    * 动画反转
    * */
    public void reverseDeviceControlAnimation() {
        if (iDeviceControlAnimation != null) {
            iDeviceControlAnimation.reverse();
        }
    }

    /*
    * 释放动画
    * */
    public void releaseDeviceControlAnimation() {
        if (iDeviceControlAnimation != null) {
            iDeviceControlAnimation.release();
            // Clearing the field makes later start, pause or reverse calls no-ops until init runs
            // again, and makes a second release harmless.
            iDeviceControlAnimation = null;
        }
    }

    @Override
    public int getDeviceListImage() {
        return R.mipmap.img_zigbee_curtain_s;
    }

    @Override
    public int getDeviceImage200X200() {
        return R.mipmap.img_zigbee_curtain_l;
    }

    @Override
    public String getNodeType() {
        return "curtain_zigbee";
    }

    @Override
    public boolean isUpdateFirmware() {
        return true;
    }
}
