package com.brilavel.smartknorns.activity.kitpro.model.bean;

import com.brilavel.smartknorns.commonutil.DataUtil;

import java.io.Serializable;

/**
 * One button of a ZigBee wall switch: its order ("ws1", "ws2", ...), name, icon number ("1" to
 * "8", as the wall_switch_button_name array counts), on/off status and whether it is selected in
 * the icon picker. The icon number picks the drawables through DataUtil.
 */
public class WallSwitchButtonBean implements Serializable {

    private String order;

    private String name;

    private String icon;

    private String status;

    private boolean selected;

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The icon number; a button without one gets 0, which the DataUtil helpers draw in their
     * default style.
     */
    private int iconNumber() {
        try {
            return Integer.parseInt(icon);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getIconResId() {
        return DataUtil.getWallSwitchButtonIconRes(iconNumber());
    }

    public int getBigIconResId() {
        return DataUtil.getWallSwitchSingleButtonIconRes(iconNumber());
    }

    public int getIconListItemResId() {
        return DataUtil.getWallSwitchButtonIconListItemRes(iconNumber());
    }

    public int getIconGridItemResId() {
        return DataUtil.getWallSwitchButtonIconGridItemRes(iconNumber());
    }
}
