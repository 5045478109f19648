/*
 * Pairs an int event type with a room id. Both are set once in the constructor and can only be
 * read after that. The TYPE_ constants name the codes 1 to 6, but the constructor accepts any int
 * without checking it.
 */
package com.brilavel.smartknorns.event;

public class DeviceShortCutFragmentEvent {
    private int eventType;
    private String roomId;

    public DeviceShortCutFragmentEvent(int eventType,String roomId) {
        this.eventType = eventType;
        this.roomId = roomId;
    }

    public static final int TYPE_SHOW_COUNT_TOAST = 1;
    public static final int TYPE_LOAD_DATA = 2;//加载数据
    public static final int TYPE_ENABLE_LOAD_DATA = 3;//可以加载数据
    public static final int TYPE_UNENABLE_LOAD_DATA = 4;//不可以加载数据
    public static final int TYPE_REFRESH_LIST = 5;//刷新列表
    public static final int TYPE_STOP_EDIT_MODE = 6;//退出编辑模式

    public int getEventType() {
        return eventType;
    }

    public String getRoomId(){
        return roomId;
    }
}
