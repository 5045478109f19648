package com.brilavel.smartknorns.activity.config.interfaces.view;

/**
 * Screen shown when configuring a device failed.
 */
public interface IConfigFailView {
}
