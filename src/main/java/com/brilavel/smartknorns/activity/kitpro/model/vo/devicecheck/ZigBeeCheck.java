/*
 * Base for device checks: holds the service the subclasses share and requests a node authorization
 * check through it.
 */
package com.brilavel.smartknorns.activity.kitpro.model.vo.devicecheck;

import com.brilavel.smartknorns.activity.kitpro.interfaces.IZigBeeCheck;
import com.brilavel.smartknorns.biz.MinaService;

public abstract class ZigBeeCheck implements IZigBeeCheck {
    protected MinaService service;

    public ZigBeeCheck() {

    }

    @Override
    public void setService(MinaService service) {
        this.service = service;
    }

    @Override
    public void check() {
        // Returns silently if setService was never called; the subclasses' own null checks log
        // instead.
        if(service == null) return;
        service.requestMina(MinaService.CMD_CHECK_ZIGBEE_NODE_AUTH);
    }
}
