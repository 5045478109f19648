/*
 * Shows a list of speech entry names and lets a long press rename one. The dialog's confirm action
 * updates the matching SpeechModel through SpeechDao and rebuilds the list from getData. The
 * header, receive and connection callbacks required by SuperBaseActivity are left empty.
 */
package com.brilavel.smartknorns.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.brilavel.smartknorns.base.SuperBaseActivity;
import com.brilavel.smartknorns.database.dao.SpeechDao;
import com.brilavel.smartknorns.database.model.SpeechModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

public class SpeechSetActivity  extends SuperBaseActivity {
    /**
     * Strings backing the list; they are replaced, along with the adapter, after each rename.
     */
    private List<String> datast;
    private ArrayAdapter<String> adapter;

    private ListView speech_list;


    /**
     * The toolbar home item closes the screen; every item is reported as handled.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.speech_set);

        speech_list = (ListView) findViewById(R.id.speech_list);

        datast = getData();
        adapter = new ArrayAdapter<String>(this , android.R.layout.simple_expandable_list_item_1, datast);
        speech_list.setAdapter(adapter);
        speech_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                // The long-pressed position is captured for the confirm action, which runs after
                // the dialog closes.
                final EditText nameInput = new EditText(SpeechSetActivity.this);
                nameInput.setFocusable(true);
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(SpeechSetActivity.this, R.style.MaterialDesign));
                builder.setTitle(getResources().getString(R.string.menu_modify_the_name)).setView(
                        nameInput).setNegativeButton(
                        getResources().getString(R.string.common_cancel), null);
                builder.setPositiveButton(getResources().getString(R.string.confirm),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                String editText = nameInput.getText().toString();

                                // Reads all speech rows and renames the one at the pressed
                                // position, so the list order must match the order getAllSpeech
                                // returns.
                                List<SpeechModel> allSpeech=SpeechDao.getAllSpeech(SpeechSetActivity.this);
                                SpeechModel speechModel=allSpeech.get(position);
                                speechModel.setSpeechName(editText);
                                SpeechDao.updateSpeech(SpeechSetActivity.this,speechModel);
                                // A new adapter is built rather than the old one being notified,
                                // because datast now points to a fresh list.
                                datast = getData();
                                adapter = new ArrayAdapter<String>(SpeechSetActivity.this , android.R.layout.simple_expandable_list_item_1, datast);
                                speech_list.setAdapter(adapter);
                            }
                        });
                builder.show();


                // Returning false reports the long press as not consumed.
                return false;
            }
        });


    }
    /**
     * Returns a new list on every call, so onCreate and the rename path each get their own copy.
     */
    private List<String> getData()
    {
        List<String> data = new ArrayList<String>();
        return data;
    }

    @Override
    public void initHongMiHeader() {

    }

    @Override
    public void doReceive(Intent intent) {

    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {

    }
}
