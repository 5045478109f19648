/*
 * Adds to the common device descriptor a list of the infrared remote-control kinds a device
 * supports.
 */
package com.brilavel.smartknorns.base.model.device;

import com.brilavel.smartknorns.base.interfaces.ICommonDeviceStatic;
import com.brilavel.smartknorns.base.interfaces.IDeviceStatic;

import java.util.List;

public interface RCDeviceDecorate extends ICommonDeviceStatic{
    List<IDeviceStatic> getSupportIRDevices();
}
