package com.brilavel.smartknorns.device;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Test helpers for the sensor jobs: a tile's detail screen opened, the alarm dialog, a record list's rows. */
final class SensorScreens {

    private SensorScreens() {
    }

    /** Taps the named device's tile by finger and opens the screen it starts, which must be of that class. */
    static <T extends Activity> T openFromTile(Activity home, String name, Class<T> screen) throws Exception {
        return Hosts.open(DeviceJobs.fromTile(home, name, screen));
    }

    /** Waits for the alarm dialog showing that text. */
    static void alarmDialog(String text) {
        DeviceJobs.runUntil("the alarm dialog " + text, () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView message = dialog == null ? null : dialog.findViewById(com.v2.clsdk.R.id.message);
            return dialog != null && dialog.isShowing() && message != null && message.getText().toString().endsWith(text);
        });
    }

    /** The texts of a record list's rows as its adapter binds them, laid out or not. */
    static List<String> rows(RecyclerView list) {
        return rows(list, R.id.text);
    }

    /** The texts of the record rows that the list lays out on the screen, each row taking height but well under the list's. */
    static List<String> shownRows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.text);
            int height = list.getChildAt(i).getHeight();
            if (height > 0 && height < list.getHeight() / 2 && text != null) {
                rows.add(text.getText().toString());
            }
        }
        return rows;
    }

    /** The texts that a list's rows show in the view of that id, as its adapter binds them. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static List<String> rows(RecyclerView list, int textId) {
        List<String> rows = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView text = holder.itemView.findViewById(textId);
            if (text != null) {
                rows.add(text.getText().toString());
            }
        }
        return rows;
    }
}
