/*
 * Shows a list of sensor types that can be added and opens the timed pairing screen when one is
 * tapped. onCreate inflates the layout, injects the header and the list, and tints the status bar.
 * It then sets up the header in initView and builds the list in initList. The three listed entries
 * start the pairing screen without a "type" extra, so it keeps its layout title and images. The
 * XMPP, broadcast and alternate-header hooks required by RootActivity do nothing here.
 */
package com.brilavel.smartknorns.activity.kit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.adapter.FoxconnAddNodeAdapter;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.component.CommonHeaderView;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

public class FoxconnAddNodeActivity extends RootActivity{


    CommonHeaderView commonheaderview;

    ListView armlistview;


    /**
     * Labels are added in a fixed order from string resources, so each label's index is the
     * position that onItemClick switches on.
     */
    private void initList(){
        List<String> datas=new ArrayList<>();
        datas.add(getResources().getString(R.string.zigbee_title_door_sensor));
        datas.add(getResources().getString(R.string.zigbee_title_motion_sensor));
        datas.add(getResources().getString(R.string.zigbee_title_env_sensor));
        FoxconnAddNodeAdapter adapter=new FoxconnAddNodeAdapter(this,datas);
        armlistview.setAdapter(adapter);
        armlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each case builds a fresh Intent; without a "type" extra, the pairing screen's
                // type is null.
                switch (position){
                    case 0:
                        Intent addMCIn = new Intent(FoxconnAddNodeActivity.this,FoxconnAddMiniActivity.class);
                        startActivity(addMCIn);
                        break;
                    case 1:
                        Intent addRTIn = new Intent(FoxconnAddNodeActivity.this,FoxconnAddMiniActivity.class);
                        startActivity(addRTIn);
                        break;
                    case 2:
                        Intent addTPIn = new Intent(FoxconnAddNodeActivity.this,FoxconnAddMiniActivity.class);
                        startActivity(addTPIn);
                        break;
                    case 3:
                        Intent addMiniIn = new Intent(FoxconnAddNodeActivity.this,FoxconnAddMiniActivity.class);
                        addMiniIn.putExtra("type","mini_k");
                        startActivity(addMiniIn);
                        break;
                }
            }
        });
    }

    private void initView(){
        // initCommonHeader fills the header fields from the inflated layout, so it must run before
        // they are used below.
        initCommonHeader();
        commonheaderleftbtn.setBackgroundResource(R.drawable.titlebar_return_drawable);
        commonheaderleftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        commonheaderrightbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The right button gets an empty listener and is made INVISIBLE, so it keeps its space in
        // the header but shows nothing.
        commonheaderrightbtn.setVisibility(View.INVISIBLE);
        commonheadertitle.setText(getResources().getString(R.string.add_sub_note_1240));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.foxconn_addnode_pannel);
        // Injection must come after setContentView and before initList, which sets the adapter on
        // the injected armlistview.
        ButterKnife.inject(this);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.bamboo_green),77);
        initView();
        initList();
    }


    @Override
    protected void onDestroy() {
        // Nothing is added beyond the base class teardown.
        super.onDestroy();
    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event){

    }

    @Override
    public void doReceive(Intent intent){

    }

    @Override
    public void initHongMiHeader(){

    }

}
