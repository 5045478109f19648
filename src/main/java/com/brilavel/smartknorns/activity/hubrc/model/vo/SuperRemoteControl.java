/*
 * Holds the settings of one remote control attached to a hub device, plus the shared behaviour
 * that concrete remote types build on. Subclasses supply type-specific numbers, texts and images
 * through the abstract getters. This class saves the control and its shortcut, builds the outgoing
 * command object and drives deletion. Sending and deleting go through the IRemoteControl from
 * setRemoteControl, matching-screen updates through the IMatchConfigView from setMatchConfigView,
 * and button animations through the IDeviceControlAnimation given to initDeviceControlAnimation;
 * most of these methods return quietly when their helper is null. localDataId is the key shared by
 * the remote-control row and its shortcut, so it must be set before saving, status updates or
 * deleting.
 */
package com.brilavel.smartknorns.activity.hubrc.model.vo;

import android.content.Context;
import android.view.View;

import com.norvoro.util.IxneraEncrypt;
import com.brilavel.smartknorns.activity.hubrc.intereface.IDeviceControlAnimation;
import com.brilavel.smartknorns.activity.hubrc.intereface.IMatchConfigView;
import com.brilavel.smartknorns.activity.hubrc.intereface.IRemoteControl;
import com.brilavel.smartknorns.activity.hubrc.model.dto.RemoteControlDTO;
import com.brilavel.smartknorns.activity.scene.model.DeviceSupport;
import com.brilavel.smartknorns.database.dao.RemoteControlDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.RemoteControlModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.util.Log;
import com.valvato.smartplugcronus.R;

import java.io.Serializable;

public abstract class SuperRemoteControl implements Serializable {
    private static final String TAG = "SuperRemoteControl";
    /**
     * Local key of this control: it is the id of the saved RemoteControlModel and the relatedid of
     * its shortcut, and save, delete, updateStatus and getDeviceName all look records up by it.
     */
    private int localDataId;
    private IMatchConfigView iMatchConfigView;
    private IRemoteControl iRemoteControl;
    private String superDeviceMac;
    private String superDevicePwd;
    private String remoteControlId;
    private String brandId;
    private String brandType;
    private String extraInfo;
    private String rcInfoName;
    private IDeviceControlAnimation iDeviceControlAnimation;
    /**
     * Within this class it is only used as the id of a newly inserted shortcut in
     * saveRemoteControlShortcut2Local.
     */
    private int id;//数据库数据的id
    private boolean isCustom;

    public boolean isCustom() {
        return isCustom;
    }

    public void setCustom(boolean custom) {
        isCustom = custom;
    }

    public int getLocalDataId() {
        return localDataId;
    }

    public void setLocalDataId(int localDataId) {
        this.localDataId = localDataId;
    }

    public void setMatchConfigView(IMatchConfigView iMatchConfigView) {
        this.iMatchConfigView = iMatchConfigView;
    }

    public void setRemoteControl(IRemoteControl iRemoteControl) {
        this.iRemoteControl = iRemoteControl;
    }

    public String getSuperDeviceMac() {
        return superDeviceMac;
    }

    public void setSuperDeviceMac(String superDeviceMac) {
        this.superDeviceMac = superDeviceMac;
    }

    public String getSuperDevicePwd() {
        return superDevicePwd;
    }

    public void setSuperDevicePwd(String superDevicePwd) {
        this.superDevicePwd = superDevicePwd;
    }

    public String getRemoteControlId() {
        return remoteControlId;
    }

    public void setRemoteControlId(String remoteControlId) {
        this.remoteControlId = remoteControlId;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandType() {
        return brandType;
    }

    public void setBrandType(String brandType) {
        this.brandType = brandType;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public abstract String getDevicePrefix();//产品型号前缀

    public abstract String getRcType();

    public String getRcInfoName() {
        return rcInfoName;
    }

    public void setRcInfoName(String rcInfoName) {
        this.rcInfoName = rcInfoName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public abstract int getDeviceShortcutTypeId();//快捷方式typid

    public abstract int getDeviceTypeId();//typeid

    public abstract String getDefaultName(Context context);//默认名称

    public abstract int getDevicePort();//device port

    public abstract int getExtraModel();//extra model

    public abstract IRemoteControl getDeleteMethod();//IRemoteControl方法

    protected abstract int getDeviceMatchImg(Context context);//设备配对时的imgID

    protected abstract int getDeviceMatchText();//配对时候叙述信息

    protected abstract int getMatchReadyTextRes();//配置准备工作，叙述信息

    //保存遥控器及其快捷方式到本地数据库，已存在则不处理
    public void saveRemoteControl2Local(Context context, String name) {
        // An existing row under localDataId ends the method before anything is written, so an
        // already saved control keeps its old fields and its shortcut is neither created nor
        // renamed here.
        RemoteControlModel model = RemoteControlDao.getControlById(context, localDataId);
        if (model != null) return;
        model = new RemoteControlModel();
        model.setId(localDataId);
        model.setDname(rcInfoName);
        model.setBrand(brandId);
        model.setBrandType(brandType);
        model.setModel(getExtraModel());
        model.setMac(superDeviceMac);
        model.setPort(getDevicePort());
        model.setType(getDeviceTypeId());
        model.setPassword(superDevicePwd);
        // A new control is stored with status "open", and its parent name is looked up from the
        // hub MAC at save time.
        model.setStatus("open");
        model.setRcParentName(DeviceSupport.getDeviceNameByMac(context, superDeviceMac));
        model.setName(name);

        RemoteControlDao.saveRemoteControlWithId(context, model);
        // The shortcut is placed after every existing one: with a current maximum order of 4 it is
        // saved with order "5".
        int orderNo = ShortcutDao.getMaxOrder(context) + 1;
        saveRemoteControlShortcut2Local(context, "" + orderNo, name);
    }

    /**
     * 设置设备匹配界面图标
     */
    public void setDeviceMatchImg(Context context) {
        if (iMatchConfigView == null) return;
        iMatchConfigView.setMatchImg(getDeviceMatchImg(context));
    }

    public void startLoadingView() {
        if (iMatchConfigView == null) return;
        iMatchConfigView.showLoadingImg();
    }

    /**
     * 遥控器发送控制
     */
    public void sendCode(final Context context, String code) {
        if (iRemoteControl == null) return;
        iRemoteControl.control(context, this, code);
    }


    /**
     * 生成客户端远程控制控制Json串
     *
     * @param code
     * @return
     */
    public RemoteControlDTO createRemoteControlDTO(String code) {
        RemoteControlDTO remoteControlDTO = new RemoteControlDTO();
        // Bundles the hub MAC and password, brand type, remote id and key code into one DTO; the
        // device type is the subclass's shortcut type id as text, and the encrypt type is the
        // fixed "1001".
        remoteControlDTO.setBrandTypeId(brandType);
        remoteControlDTO.setCode(code);
        remoteControlDTO.setDeviceMac(superDeviceMac);
        remoteControlDTO.setEncryptType("1001");
        remoteControlDTO.setDeviceType(getDeviceShortcutTypeId() + "");
        remoteControlDTO.setDevicePwd(superDevicePwd);
        remoteControlDTO.setRfId(remoteControlId);

        return remoteControlDTO;
    }

    public String generateRemoteControlId() {
        // Adds the first two values returned by IxneraEncrypt.getTimesFromJni and keeps the
        // remainder modulo 256*256*256 (16777216), so a non-negative sum yields a decimal id from
        // 0 to 16777215; a sum of 16777217, for example, gives "1". A negative sum keeps its sign
        // under Java's %.
        long[] times = IxneraEncrypt.getTimesFromJni();
        long temp = times[0] + times[1];
        long tid = temp % (256 * 256 * 256);
        String remoteId = tid + "";

        return remoteId;
    }

    /**
     * 获取遥瞳控器名称
     *
     * @param context
     * @return
     */
    public String getDeviceName(Context context) {
        // Delegates to the DeviceSupport in hubrc.model, not the scene one imported above, looking
        // the name up by localDataId.
        return com.brilavel.smartknorns.activity.hubrc.model.DeviceSupport.getDeviceName(context, localDataId);
    }

    /**
     * 删除设置
     *
     * @param context
     *
     * @param onRemoveControlListener 删除监听
     */
    public void delete(final Context context, final OnRemoveControlListener onRemoveControlListener) {
        // Without an IRemoteControl the problem is only logged, and neither listener callback
        // runs.
        if (iRemoteControl == null) {
            Log.INSTANCE.e(TAG, "IRemoteControl = null");
            return;
        }

        // Deletion is a two-step exchange: the curtain_delete_1 text is sent first, and only a
        // success reply to it sends curtain_delete_2, so a first-step failure stops the second
        // request from going out.
        iRemoteControl.deleteRemoteControl(context, this, context.getResources().getString(R.string.curtain_delete_1), new OnControlResponse() {
            @Override
            public void onControlSuccess(String successStr) {
                iRemoteControl.deleteRemoteControl(context, SuperRemoteControl.this, context.getResources().getString(R.string.curtain_delete_2), new OnControlResponse() {
                    @Override
                    public void onControlSuccess(String successStr) {
                        // Local rows are removed only when the second reply equals the
                        // curtain_delete_2 text; any other success string ends the call with no
                        // listener callback. The listener is told before the control and its
                        // shortcut are deleted from the database.
                        if (successStr.equals(context.getResources().getString(R.string.curtain_delete_2))) {
                            if (onRemoveControlListener != null)
                                onRemoveControlListener.onRemove();
                            RemoteControlDao.deleteById(context, localDataId);
                            ShortcutDao.deleteShortcutByControlId(context, localDataId);
                        }
                    }

                    @Override
                    public void onControlFail(String failStr) {
                        // A failure at either step reports onRemoveFail and leaves the local rows
                        // in place.
                        if (onRemoveControlListener != null)
                            onRemoveControlListener.onRemoveFail();
                    }
                });
            }

            @Override
            public void onControlFail(String failStr) {
                if (onRemoveControlListener != null)
                    onRemoveControlListener.onRemoveFail();
            }
        });
    }


    public void initDeviceControlAnimation(IDeviceControlAnimation iDeviceControlAnimation, View... views) {
        // A null animation is ignored and any earlier one stays active; otherwise the new one
        // replaces it and is initialised with the given views.
        if (iDeviceControlAnimation == null) return;
        this.iDeviceControlAnimation = iDeviceControlAnimation;
        this.iDeviceControlAnimation.init(views);
    }

    /**
     * This and the pause, reverse and release calls below forward to the animation set by
     * initDeviceControlAnimation, and do nothing before one is set.
     */
    public void startDeviceControlAnimation(int time) {
        if (iDeviceControlAnimation != null)
            iDeviceControlAnimation.start(time);
    }

    public void stopDeviceControlAnimation() {
        if (iDeviceControlAnimation != null)
            iDeviceControlAnimation.pause();
    }

    public void reverseDeviceControlAnimation() {
        if (iDeviceControlAnimation != null)
            iDeviceControlAnimation.reverse();
    }

    public void releaseDeviceControlAnimation() {
        if (iDeviceControlAnimation != null)
            iDeviceControlAnimation.release();
    }

    public void setDeviceMatchReadyText() {
        iMatchConfigView.setMatchReadyText(getMatchReadyTextRes());
    }

    public void setDeviceMatchText() {
        if (iMatchConfigView != null) iMatchConfigView.setMatchText(getDeviceMatchText());
    }

    public void saveRemoteControlShortcut2Local(Context context, String order, String title) {
        // Updates the shortcut already tied to localDataId, or inserts a new one. The order
        // changes only when a non-empty string is passed, and Integer.parseInt throws
        // NumberFormatException for non-numeric text such as "5a".
        ShortcutModel model = ShortcutDao.getShortCutModelByControlId(context, localDataId);
        if(model != null){
            model.setTitle(title);
            if(order != null && !order.isEmpty()) {
                model.setOrderNo(Integer.parseInt(order));
            }
            model.setRelatedid(localDataId);
            model.setDeviceMac(superDeviceMac);
            ShortcutDao.updateShortcut(context,model);
        }else {
            // A new shortcut takes this object's id as its own id and localDataId as relatedid,
            // gets the hub MAC and type "remoteControl", and starts out online and authorised.
            model = new ShortcutModel();
            model.setId(id);
            model.setTitle(title);
            if (order != null && !order.isEmpty()) {
                model.setOrderNo(Integer.parseInt(order));
            }

            model.setRelatedid(localDataId);
            model.setDeviceMac(superDeviceMac);
            model.setDevOnline(true);
            model.setHasAuth(true);
            model.setShortcutType("remoteControl");

            ShortcutDao.saveShortcut(context, model);
        }

    }

    public void updateStatus(Context context, String status) {
        // Looks the shortcut up by localDataId, as saving and deleting do;
        // nothing is updated when no shortcut matches.
        ShortcutModel model = ShortcutDao.getShortCutModelByControlId(context, localDataId);
        if (model != null) {
            model.setStatusInfo(status);
            ShortcutDao.updateShortcut(context, model);
        }
    }


    /**
     * Result callback for delete: onRemove after a confirmed second step, onRemoveFail when either
     * step fails.
     */
    public static interface OnRemoveControlListener {
        void onRemove();

        void onRemoveFail();
    }

    /**
     * Reply callback passed to IRemoteControl.deleteRemoteControl; delete compares the success
     * text with the expected resource string.
     */
    public static interface OnControlResponse {
        void onControlSuccess(String successStr);

        void onControlFail(String failStr);
    }
}
