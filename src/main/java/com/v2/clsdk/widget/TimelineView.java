/*
 * Section and event lists are copied into the view's own lists, so later changes to a caller's
 * list show only after it is passed in again, and each change asks for a redraw. onDraw shows a
 * one-hour window centred on currentPosition, with sections as grey bars in the lower half and a
 * red line at the centre. scrollTo moves the window and reports to the listener.
 * scrollToPlayerTime moves it silently to the last time given to setPlayerCurrentTime.
 */
package com.v2.clsdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.v2.clsdk.model.TimelineEventInfo;
import com.v2.clsdk.model.TimelineSectionInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * The playback timeline under the player: the recorded sections and events of the last days, the
 * time the player is at and the position the user scrolled to.
 */
public class TimelineView extends View {
    /** Scroll states: 1 started, 2 ended, 3 settled on a position. */
    public interface OnScrollListener {
        void onScrollStateChanged(TimelineView timelineView, int newState);

        void onScroll(TimelineView timelineView, long time);
    }

    /**
     * 3,600,000 milliseconds.
     */
    private static final long HOUR = 60L * 60L * 1000L;

    private final List<TimelineSectionInfo> sections = new ArrayList<>();
    private final List<TimelineEventInfo> events = new ArrayList<>();
    private final Paint paint = new Paint();
    private OnScrollListener onScrollListener;
    private TimeZone timeZone = TimeZone.getDefault();
    private boolean is24Hour = true;
    private int days = 1;
    private long playerCurrentTime;
    /**
     * The time under the centre line, in the same milliseconds as section start and end times; it
     * is 0 until a scroll sets it.
     */
    private long currentPosition;

    public TimelineView(Context context) {
        super(context);
    }

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimelineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) { this.onScrollListener = onScrollListener; }
    public void setTimeZone(TimeZone timeZone) { this.timeZone = timeZone; }
    public void setIs24Hour(boolean is24Hour) { this.is24Hour = is24Hour; }
    public void setDays(int days) { this.days = days; }
    public void setPlayerCurrentTime(long playerCurrentTime) { this.playerCurrentTime = playerCurrentTime; }
    public long getCurrentPosition() { return currentPosition; }

    /**
     * Replaces every section; a null list only clears them.
     */
    public void setSectionList(List<TimelineSectionInfo> sectionList) {
        sections.clear();
        if (sectionList != null) {
            sections.addAll(sectionList);
        }
        invalidate();
    }

    /**
     * Appends without sorting or removing duplicates, so a section added twice is drawn twice over
     * the same spot.
     */
    public void addSectionList(List<TimelineSectionInfo> sectionList) {
        if (sectionList != null) {
            sections.addAll(sectionList);
        }
        invalidate();
    }

    public void setEventList(List<TimelineEventInfo> eventList) {
        events.clear();
        if (eventList != null) {
            events.addAll(eventList);
        }
        invalidate();
    }

    public void addEventList(List<TimelineEventInfo> eventList) {
        if (eventList != null) {
            events.addAll(eventList);
        }
        invalidate();
    }

    /** Moves the timeline to a time and tells the listener it settled there. */
    public void scrollTo(long time) {
        currentPosition = time;
        invalidate();
        if (onScrollListener != null) {
            onScrollListener.onScroll(this, time);
            // The listener gets the time first and then state 3, so by the time it sees the settle
            // state it already knows the final position.
            onScrollListener.onScrollStateChanged(this, 3);
        }
    }

    /**
     * Unlike scrollTo, this does not call the listener.
     */
    public void scrollToPlayerTime() {
        currentPosition = playerCurrentTime;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Before layout the width is 0 and every x would map to 0, so nothing is drawn.
        if (width == 0) {
            return;
        }
        // One hour spans the view's width; the centre is the current position.
        float perMs = width / (float) HOUR;
        // Example: with currentPosition at 10:00 the window starts at 9:30; with a width of 1080,
        // perMs is 0.0003, so a section from 9:45 to 10:15 gives left 270 and right 810.
        long start = currentPosition - HOUR / 2;
        paint.setColor(Color.GRAY);
        for (TimelineSectionInfo section : sections) {
            float left = (section.getStartTime() - start) * perMs;
            float right = (section.getEndTime() - start) * perMs;
            // Sections wholly outside the window are skipped, and the rest are clipped to the
            // range 0 to width.
            if (right >= 0 && left <= width) {
                canvas.drawRect(Math.max(0, left), height / 2f, Math.min(width, right), height, paint);
            }
        }
        paint.setColor(Color.RED);
        canvas.drawLine(width / 2f, 0, width / 2f, height, paint);
    }
}
