package com.brilavel.smartknorns.activity.config.interfaces.view;

/**
 * Screen that asks the user to join the device's own AP network by hand.
 */
public interface IConfigSwitch2APView {

    void initView(String ap, int deviceResource);
}
