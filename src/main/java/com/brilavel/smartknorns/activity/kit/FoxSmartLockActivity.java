/*
 * Shows a smart lock's state, battery and record list, all taken from the launching intent's
 * extras; nothing is fetched or refreshed here. The header gets a title and a back button, and the
 * callbacks RootActivity requires are left empty.
 */
package com.brilavel.smartknorns.activity.kit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.database.model.FoxSmartLockRecordModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The kit's smart lock, opened by FoxconnMainActivity once it has read the lock: the lock state
 * and battery as the kit reported them, and its records (time and action), newest as given.
 */
public class FoxSmartLockActivity extends RootActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fox_smart_lock);
        initCommonHeader(-1);
        commonheadertitle.setText(R.string.smartlock_module);
        commonheaderrightbtn.setVisibility(View.INVISIBLE);
        commonheaderleftbtn.setOnClickListener(v -> finish());

        // The launching intent must carry extras, since state, battery and records are all read
        // from this bundle.
        Bundle bundle = getIntent().getExtras();
        ((TextView) findViewById(R.id.lock_state)).setText(bundle.getString("state"));
        ((TextView) findViewById(R.id.lock_battery)).setText(bundle.getString("battery"));

        List<Map<String, Object>> rows = new ArrayList<>();
        // "records" must be an ArrayList of record models; when the extra is missing the list
        // simply stays empty.
        ArrayList<FoxSmartLockRecordModel> records = (ArrayList<FoxSmartLockRecordModel>) bundle.getSerializable("records");
        if (records != null) {
            for (FoxSmartLockRecordModel record : records) {
                // Each record becomes a map whose "time" and "action" keys SimpleAdapter binds to
                // text1 and text2 of the built-in two-line row, kept in the order given.
                Map<String, Object> row = new HashMap<>();
                row.put("time", record.getTime());
                row.put("action", record.getAction());
                rows.add(row);
            }
        }
        ((ListView) findViewById(R.id.lock_records)).setAdapter(new SimpleAdapter(this, rows,
                android.R.layout.simple_list_item_2, new String[]{"time", "action"},
                new int[]{android.R.id.text1, android.R.id.text2}));
    }

    /**
     * Broadcasts, the other header and connection events are not used by this screen.
     */
    @Override
    public void doReceive(Intent intent) {
    }

    @Override
    public void initHongMiHeader() {
    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {
    }
}
