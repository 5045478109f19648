/*
 * Shows a wall switch's buttons from a serialized list extra and opens the edit screen for the
 * tapped one. onCreate registers the activity with the application's list, which the edit screen's
 * save clears with removeAllActivity. It then loads the list and builds rows only when the list is
 * present and non-empty. Each row shows the button's name, or a default text when the name is
 * empty, beside an icon resource from the bean. The tapped bean and this screen's own device extra
 * are passed on to SwitchButtonsEditActivity.
 */
package com.brilavel.smartknorns.activity.kitpro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.activity.kitpro.model.bean.WallSwitchButtonBean;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SwitchButtonsListActivity
        extends RootActivity {
    ListView buttons_list;

    private List<WallSwitchButtonBean> buttonBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_buttons_list);
        ButterKnife.inject(this);
        BaseApplication.getInstance().addActivity(this);

        initCommonHeader(-1);
        initTopBar();
        initData();
        if (!isFinishing()) {
            initView();
        }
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

    private void initTopBar() {
        //标题
        commonheadertitle.setText(R.string.menu_edit_buttons);
        //左边按钮
        commonheaderleftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SwitchButtonsListActivity.this.finish();
            }
        });
        commonheaderrightbtn.setVisibility(View.INVISIBLE);
    }

    private void initData() {
        buttonBeanList = (List<WallSwitchButtonBean>) getIntent().getSerializableExtra("data");
        // finish() does not stop onCreate; onCreate skips initView once the screen is finishing.
        if(buttonBeanList == null || buttonBeanList.size() == 0) {
            finish();
        }
    }

    private void initView() {
        // SimpleAdapter pairs keys with view ids by index: "txt" fills the text view and the int
        // under "img" is set as an image resource.
        String[] from = new String[]{"txt", "img"};
        int[] to = new int[]{ com.v2.clsdk.R.id.text,R.id.img};
        List<Map<String,Object>> mapList = new ArrayList<Map<String,Object>>();
        for (WallSwitchButtonBean bean : buttonBeanList) {
            Map<String,Object> map = new HashMap<String,Object> ();
            map.put("txt", bean.getName().isEmpty()?getResources().getString(R.string.zigbee_edit_button_bulb):bean.getName());
            map.put("img", bean.getIconListItemResId());
            // The order is the 1-based position from indexOf, so the third bean gets "ws3".
            // indexOf returns the first equal element, so two equal beans would share an order.
            bean.setOrder("ws"+(buttonBeanList.indexOf(bean)+1));
            mapList.add(map);
        }

        SimpleAdapter adapter = new SimpleAdapter(this, mapList, R.layout.item_button_list, from, to);
        buttons_list.setAdapter(adapter);
        buttons_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SwitchButtonsListActivity.this, SwitchButtonsEditActivity.class);
                intent.putExtra("data", buttonBeanList.get(position));
                // The device extra is forwarded exactly as this screen received it, without being
                // read or cast.
                intent.putExtra("device", getIntent().getSerializableExtra("device"));
                startActivity(intent);
            }
        });
    }
}
