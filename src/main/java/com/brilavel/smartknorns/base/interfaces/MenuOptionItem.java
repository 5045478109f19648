/*
 * One menu entry: text and icons, click action, red-dot state.
 */
package com.brilavel.smartknorns.base.interfaces;

public interface MenuOptionItem {
    int getMenuTextRes();

    int getMenuIcon();

    void doClick();

    void setShowRedDot(boolean show);

    boolean isShowRedDot();

    int getMenuIconWithRedDot();

}
