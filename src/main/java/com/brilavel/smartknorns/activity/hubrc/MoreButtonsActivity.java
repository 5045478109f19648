/*
 * Shows the "more buttons" layout under the common header. The left header button finishes the
 * screen, and the other callbacks are left empty.
 */
package com.brilavel.smartknorns.activity.hubrc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

public class MoreButtonsActivity extends RootActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_more_buttons);
        initCommonHeader(-1);
        initTopBar();
    }


    private void initTopBar() {
        commonheadertitle.setText(R.string.common_more);
        // Resource id 0 clears the right header button's image but leaves the button itself
        // visible.
        commonheaderrightbtn.setImageResource(0);
        commonheaderleftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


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
