package com.brilavel.smartknorns.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The camera's recording dates (MM/dd/yyyy), one a row, for the date picker of the playback.
 */
public class KCameraEventDateAdapter extends ArrayAdapter<String> {

    public KCameraEventDateAdapter(Context context, List<String> dateList) {
        super(context, android.R.layout.simple_list_item_1, dateList);
    }
}
