/*
 * Contract for a view that redraws itself when updateView() is called.
 */
package com.brilavel.smartknorns.activity.kitpro.interfaces;

public interface IZigBeeView {
    void updateView();
}
