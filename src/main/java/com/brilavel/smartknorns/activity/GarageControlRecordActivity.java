/*
 * Loads the learned buttons of one remote into a plain list and reloads any presses saved before
 * from the passed ids. Each tap appends an unsaved press and refreshes the title. storedCount
 * splits recordList into rows already in the database and new presses. On complete, getRecordIdx
 * saves only the new presses, then joins the old and new row ids for the result.
 */
package com.brilavel.smartknorns.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.view.MenuItemCompat;

import com.brilavel.smartknorns.base.SuperBaseActivity;
import com.brilavel.smartknorns.database.model.RemoteControlCodeModel;
import com.brilavel.smartknorns.database.model.SceneRecordModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * Records a key sequence of a learned remote ("controlId") for a scene: each tap on a learned
 * button is added with its time; complete saves the presses as SceneRecordModel rows and returns
 * "title", "controlId" and "recordIdx" (the row ids, comma separated), as TvControlRecordActivity;
 * a press is stored under the key's buttonEName, as there.
 */
public class GarageControlRecordActivity extends SuperBaseActivity {

	private FinalDb db;
	private int controlId;
	private final List<RemoteControlCodeModel> codes = new ArrayList<RemoteControlCodeModel>();
	/**
	 * Stored rows come first, in the order of the passed ids, then new presses in tap order; the
	 * title and the returned ids follow this order.
	 */
	private final List<SceneRecordModel> recordList = new ArrayList<SceneRecordModel>();
	/**
	 * Indexes below this are already saved rows; indexes from it on are presses not yet written to
	 * the database.
	 */
	private int storedCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		db = FinalDb.create(this);
		// Only the scene editors that pass "controlId" are served; without it there is no remote.
		if (getIntent().getStringExtra("controlId") == null) {
			finish();
			return;
		}
		// Integer.parseInt throws NumberFormatException when the extra is not a whole number.
		controlId = Integer.parseInt(getIntent().getStringExtra("controlId"));
		List<String> names = new ArrayList<String>();
		// Scans every row of the code table and keeps this remote's in table order; codes and
		// names share an index, so a tapped list position picks its code.
		for (RemoteControlCodeModel m : db.findAll(RemoteControlCodeModel.class)) {
			if (m.getRemoteControlId() == controlId) {
				codes.add(m);
				names.add(m.getButtonName());
			}
		}
		String recordIdx = getIntent().getStringExtra("recordIdx");
		if (recordIdx != null) {
			// Each comma-separated piece must parse as an int; for "3,7" rows 3 and 7 are loaded,
			// and an id with no row is dropped.
			for (String id : recordIdx.split(",")) {
				SceneRecordModel r = db.findById(Integer.parseInt(id), SceneRecordModel.class);
				if (r != null) {
					recordList.add(r);
				}
			}
		}
		storedCount = recordList.size();
		ListView listView = new ListView(this);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				RemoteControlCodeModel code = codes.get(position);
				SceneRecordModel r = new SceneRecordModel();
				r.setControlId(controlId);
				r.setButtonId(code.getButtonId());
				r.setButtonName(code.getButtonEName());
				// The press time is stored in epoch milliseconds.
				r.setPressTime(new Date().getTime());
				recordList.add(r);
				setTitle(getShowTitle());
			}
		});
		setContentView(listView);
		setTitle(getShowTitle());
	}

	/**
	 * Joins the button names with "  + ", e.g. presses named Open and Close give "Open  + Close";
	 * an empty list gives an empty title.
	 */
	private String getShowTitle() {
		StringBuilder title = new StringBuilder();
		for (SceneRecordModel r : recordList) {
			if (title.length() > 0) {
				title.append("  + ");
			}
			title.append(r.getButtonName());
		}
		return title.toString();
	}

	private String getRecordIdx() {
		// Saves only the new presses; the subList view starts at storedCount, so stored rows are
		// not written twice.
		for (SceneRecordModel r : recordList.subList(storedCount, recordList.size())) {
			db.save(r);
		}
		// The rows just saved are the last ones of the table.
		List<SceneRecordModel> all = db.findAll(SceneRecordModel.class);
		StringBuilder idx = new StringBuilder();
		// Example: storedCount 2 and five records give three new rows, so the last three rows of
		// the table are appended after the two stored ones.
		List<SceneRecordModel> rows = new ArrayList<SceneRecordModel>(recordList.subList(0, storedCount));
		rows.addAll(all.subList(all.size() - (recordList.size() - storedCount), all.size()));
		for (SceneRecordModel r : rows) {
			if (idx.length() > 0) {
				idx.append(",");
			}
			idx.append(r.getId());
		}
		return idx.toString();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.complete_button, menu);
		// Keeps the complete button always shown in the action bar, never folded into the overflow
		// menu.
		MenuItemCompat.setShowAsAction(menu.findItem(R.id.completeButton), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.completeButton) {
			// With no presses, complete only shows a toast and the screen stays open.
			if (recordList.isEmpty()) {
				Toast.makeText(this, getResources().getString(R.string.please_record_first_1167), Toast.LENGTH_SHORT).show();
			} else {
				Intent i = new Intent();
				i.putExtra("title", getShowTitle());
				// The controlId string goes back exactly as it came in.
				i.putExtra("controlId", getIntent().getStringExtra("controlId"));
				// getRecordIdx writes the new presses to the database, so the rows are saved only
				// on this path.
				i.putExtra("recordIdx", getRecordIdx());
				setResult(RESULT_OK, i);
				finish();
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Broadcasts, XMPP events and the header hook are not used by this screen.
	 */
	@Override
	public void doReceive(Intent intent) {
	}

	@Override
	public void XmppConnectionEvent(XmppConnectionEvent event) {
	}

	@Override
	public void initHongMiHeader() {
	}
}
