package com.brilavel.smartknorns.event;

/**
 * Posted when the home screen switches room tab: the room id and the tab name.
 */
public class TabSwitchEvent {
    public String roomId;
    public String tabName;
    public TabSwitchEvent() {
    }
    public TabSwitchEvent(String roomId, String tabName) {
        this.roomId = roomId;
        this.tabName = tabName;
    }
}
