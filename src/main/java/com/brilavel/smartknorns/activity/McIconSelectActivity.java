/*
 * Lets the user choose a door or a window icon for a sensor and saves the choice at once. Door is
 * stored as model 1 and window as model 2. When the "flag" extra is true, the sensor is a device
 * node found by mac and long address, and the choice goes to that node's nodeModel. Otherwise a
 * RemoteControlModel is loaded by its "id" extra and its model is updated. Each tap updates both
 * icon backgrounds and writes through FinalDb.
 */
package com.brilavel.smartknorns.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.base.SuperBaseActivity;
import com.brilavel.smartknorns.database.dao.DeviceNodeDao;
import com.brilavel.smartknorns.database.dao.RemoteControlDao;
import com.brilavel.smartknorns.database.model.DeviceNodeModel;
import com.brilavel.smartknorns.database.model.RemoteControlModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import net.tsz.afinal.FinalDb;

public class McIconSelectActivity extends SuperBaseActivity{
	RemoteControlModel controlModel;
	
	FinalDb db;
	ImageView doorImageView;
	ImageView windowImageView;
	boolean isFox = false;
	
	/**
	 * Sets the back button to finish and hides the right button.
	 */
	@Override
	public void initCommonHeader(String str) {
		super.initCommonHeader(str);
		commonheaderleftbtn.setBackgroundResource(R.drawable.titlebar_return_drawable);
		commonheaderleftbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                finish();
			}
		});
		commonheaderrightbtn.setVisibility(View.INVISIBLE);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mc_icon_select);
		StatusBarUtil.setColor(this, getResources().getColor(R.color.bamboo_green), 77);
		db = FinalDb.create(this,false);
		doorImageView = (ImageView) findViewById(R.id.mc_door);
		windowImageView = (ImageView) findViewById(R.id.mc_window);
		

		// In the node branch, controlModel is built only in memory to hold mac, long address and
		// the node's current model. It is never written to the database.
		isFox = getIntent().getExtras().getBoolean("flag",false);
		if(isFox){
			controlModel = new RemoteControlModel();
			controlModel.setHistory(getIntent().getExtras().getString("longmac"));
			controlModel.setMac(getIntent().getExtras().getString("mac"));
			DeviceNodeModel dn = DeviceNodeDao.findDeviceNodeByLongAddress(this,controlModel.getMac(),controlModel.getHistory());
			controlModel.setModel(dn.getNodeModel());
		}else{
			int data = getIntent().getExtras().getInt("id");
			controlModel = RemoteControlDao.getControlById(this, data);
		}
		

		
		initCommonHeader(getResources().getString(R.string.location_place_681));
		// Model 1 highlights the door; any other value highlights the window.
		if(controlModel.getModel()==1){
			doorImageView.setBackgroundResource(R.drawable.mc_door_press);
			windowImageView.setBackgroundResource(R.drawable.mc_window_normal);
		}else{
			doorImageView.setBackgroundResource(R.drawable.mc_door_normal);
			windowImageView.setBackgroundResource(R.drawable.mc_window_press);
		}
		
		doorImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doorImageView.setBackgroundResource(R.drawable.mc_door_press);
				windowImageView.setBackgroundResource(R.drawable.mc_window_normal);
				if (isFox) {
					// The node is looked up again on each tap, and only the node record is
					// changed. controlModel's model keeps its value from onCreate.
					DeviceNodeModel dn = DeviceNodeDao.findDeviceNodeByLongAddress(McIconSelectActivity.this,controlModel.getMac(),controlModel.getHistory());
					dn.setNodeModel(1);
					db.update(dn);
				} else {
					controlModel.setModel(1);
					db.update(controlModel);
				}
				
			}
		});
		
		windowImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doorImageView.setBackgroundResource(R.drawable.mc_door_normal);
				windowImageView.setBackgroundResource(R.drawable.mc_window_press);
				
				// Same branch split as the door tap, writing 2 instead of 1.
				if (isFox) {
					DeviceNodeModel dn = DeviceNodeDao.findDeviceNodeByLongAddress(McIconSelectActivity.this,controlModel.getMac(),controlModel.getHistory());
					dn.setNodeModel(2);
					db.update(dn);
				} else {
					controlModel.setModel(2);
					db.update(controlModel);
				}
			}
		});
	}
	
	@Override
    public void onPause() {
    	super.onPause();
    }
    
    /**
     * The home item finishes the screen, and true is returned for every item, handled or not.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

	@Override
	public void XmppConnectionEvent(XmppConnectionEvent event) {
	}

	@Override
	public void doReceive(Intent intent) {
	}

	@Override
	public void initHongMiHeader() {

	}
	
}
