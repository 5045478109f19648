package com.brilavel.smartknorns.activity.scene.ui.widget;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import java.util.List;

/**
 * A small list of texts (rename, remove...) that pops up at the view that was long pressed.
 */
public class PopupWindowList extends ListPopupWindow {

    private final Context mContext;

    public PopupWindowList(Context context) {
        super(context);
        mContext = context;
    }

    public void setItemData(List<String> data) {
        setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, data));
    }

    public void hide() {
        dismiss();
    }
}
