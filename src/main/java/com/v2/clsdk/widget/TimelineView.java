package com.v2.clsdk.widget;

public class TimelineView {
    public static interface OnScrollListener {
    }
    private long playerCurrentTime;
    public void setPlayerCurrentTime(long playerCurrentTime) { this.playerCurrentTime = playerCurrentTime; }
    public void scrollToPlayerTime() {  }
    private String visibility;
    public String getVisibility() { return visibility; }
    public void setVisibility(int visibility) { this.visibility = visibility; }
    private Object sectionList;
    public void setSectionList(Object sectionList) { this.sectionList = sectionList; }
    private Object eventList;
    public void setEventList(Object eventList) { this.eventList = eventList; }
    public void scrollTo(long arg0) {  }
    private int days;
    public void setDays(int days) { this.days = days; }
    private boolean enabled;
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    private boolean is24Hour;
    public void setIs24Hour(boolean is24Hour) { this.is24Hour = is24Hour; }
    private String currentPosition;
    public String getCurrentPosition() { return currentPosition; }
    private com.v2.clsdk.widget.TimelineView.OnScrollListener onScrollListener;
    public void setOnScrollListener(com.v2.clsdk.widget.TimelineView.OnScrollListener onScrollListener) { this.onScrollListener = onScrollListener; }
    private String layoutParams;
    public String getLayoutParams() { return layoutParams; }
    public void setLayoutParams(android.widget.RelativeLayout.LayoutParams layoutParams) { this.layoutParams = layoutParams; }
    public void postInvalidate() {  }
    private java.util.TimeZone timeZone;
    public void setTimeZone(java.util.TimeZone timeZone) { this.timeZone = timeZone; }
    public void setSectionList(java.util.List<com.v2.clsdk.model.TimelineSectionInfo> sectionList) { this.sectionList = sectionList; }
    public void addEventList(java.util.List<com.v2.clsdk.model.TimelineEventInfo> arg0) {  }
    public void addSectionList(java.util.List<com.v2.clsdk.model.TimelineSectionInfo> arg0) {  }
}
