/*
 * A menu option that shows the create-group icon and label, never shows a red dot, and passes a
 * click to the listener given to its constructor, if there is one.
 */
package com.brilavel.smartknorns.base.model.menu.items;

import com.brilavel.smartknorns.base.interfaces.MenuOptionItem;
import com.brilavel.smartknorns.base.interfaces.OnOptionClickListener;
import com.valvato.smartplugcronus.R;

public class MenuCreateGroup implements MenuOptionItem {


    private OnOptionClickListener mOnShareItemClickListener;

    public MenuCreateGroup(OnOptionClickListener onShareItemClickListener) {
        this.mOnShareItemClickListener = onShareItemClickListener;
    }

    @Override
    public int getMenuIcon() {
        return R.drawable.selector_ic_menu_group_create;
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
        return R.string.menu_create_group;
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

    @Override
    public void doClick() {
        // A null listener makes a click do nothing instead of throwing, so this option may be
        // built with null.
        if(mOnShareItemClickListener != null) {
            mOnShareItemClickListener.onOptionItemClick();
        }
    }
}
