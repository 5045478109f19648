package com.brilavel.smartknorns.activity.scene.model.vo.triggervo;

/**
 * Base for devices reached through a gateway. Gives "" without a device core, but may pass on a
 * null name from the core.
 */
public abstract class ZigBeeDeviceTriggerVO extends DeviceTriggerVO{
    /**Indicate which gateway the zigbee device is added to*/
    public String getSuperDeviceName(){
        String result = "";
        if(deviceCore != null){
            result = deviceCore.getSuperDeviceName();
        }
        return result;
    }
}
