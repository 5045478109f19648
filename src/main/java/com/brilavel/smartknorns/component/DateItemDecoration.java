package com.brilavel.smartknorns.component;

import android.content.Context;

/**
 * Date headers for a log list: the logs of one day (same group id) share a header showing the
 * date, pinned at the top while that day's logs scroll.
 */
public class DateItemDecoration extends PinnedSectionDecoration {

    public interface DecorationCallback extends PinnedSectionDecoration.DecorationCallback {
    }

    public DateItemDecoration(Context context, DecorationCallback callback) {
        super(context, callback);
    }
}
