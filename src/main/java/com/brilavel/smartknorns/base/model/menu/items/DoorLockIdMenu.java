/*
 * A menu option that shows the door-lock ID manager icon and label, never shows a red dot, and
 * passes a click to the listener given to its constructor.
 */
package com.brilavel.smartknorns.base.model.menu.items;

import com.brilavel.smartknorns.base.interfaces.MenuOptionItem;
import com.brilavel.smartknorns.base.interfaces.OnOptionClickListener;
import com.valvato.smartplugcronus.R;

public class DoorLockIdMenu implements MenuOptionItem {

    private OnOptionClickListener mOnDelayItemClickListener;

    public DoorLockIdMenu(OnOptionClickListener onDelayItemClickListener) {
        mOnDelayItemClickListener = onDelayItemClickListener;
    }

    @Override
    public int getMenuIcon() {
        return R.drawable.selector_doorlock_id_manager;
    }

    /**
     * Returns 0 because isShowRedDot is always false for this option, so there is no dot icon to
     * pick.
     */
    @Override
    public int getMenuIconWithRedDot() {
        return 0;
    }

    @Override
    public int getMenuTextRes() {
        return R.string.doorlock_id_mamager_menu;
    }

    @Override
    public boolean isShowRedDot() {
        return false;
    }

    /**
     * Does nothing, so CustomMenu.switchOptionIcon cannot turn on a dot for this option.
     */
    @Override
    public void setShowRedDot(boolean isShownRedDot) {

    }

    /**
     * There is no null check here, so the listener given to the constructor must not be null or a
     * click throws.
     */
    @Override
    public void doClick() {
        mOnDelayItemClickListener.onOptionItemClick();
    }
}
