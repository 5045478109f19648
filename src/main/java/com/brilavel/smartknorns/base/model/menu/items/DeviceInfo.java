/*
 * A menu option for device info, the only item type here whose red dot can be switched:
 * setShowRedDot stores the flag and isShowRedDot reports it back. A click goes to the listener
 * given to the constructor, if there is one.
 */
package com.brilavel.smartknorns.base.model.menu.items;

import com.brilavel.smartknorns.base.interfaces.MenuOptionItem;
import com.brilavel.smartknorns.base.interfaces.OnOptionClickListener;
import com.valvato.smartplugcronus.R;

public class DeviceInfo implements MenuOptionItem {

    private OnOptionClickListener onOptionClickListener;
    /**
     * Holds the red-dot flag. It is false until setShowRedDot is called, for example through
     * CustomMenu.switchOptionIcon.
     */
    private boolean hsaNewVersion;

    public DeviceInfo(OnOptionClickListener onOptionClickListener) {
        this.onOptionClickListener = onOptionClickListener;
    }

    @Override
    public boolean isShowRedDot() {
        return hsaNewVersion;
    }

    @Override
    public void setShowRedDot(boolean isShownRedDot) {
        // Only stores the flag. Redrawing the row is left to the caller, which
        // CustomMenu.switchOptionIcon does through notifyDataSetChanged.
        hsaNewVersion = isShownRedDot;
    }

    @Override
    public void doClick() {
        // A null listener makes a click do nothing instead of throwing.
        if(onOptionClickListener != null) {
            onOptionClickListener.onOptionItemClick();
        }
    }

    @Override
    public int getMenuIcon() {
        return R.drawable.selector_ic_menu_device_info;
    }

    @Override
    public int getMenuIconWithRedDot() {
        // A separate drawable is used while the red dot flag is set.
        return R.drawable.selector_ic_menu_device_info_red;
    }

    @Override
    public int getMenuTextRes() {
        return R.string.ddinfo_name_title;
    }
}
