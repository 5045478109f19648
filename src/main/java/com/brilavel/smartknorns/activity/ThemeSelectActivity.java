/*
 * Lets the user pick one of two icon themes and stores the choice, 1 or 2, under "theme_icon" in
 * "setinfo". Each theme has a clickable layout and a label. The chosen theme hides its button and
 * shows its label, and the other theme does the reverse. On start, that same visibility is
 * restored from the stored value. Long-pressing one icon toasts the XMPP server address, and
 * long-pressing the other toggles CommonMap.ISTESTCAMERA.
 */
package com.brilavel.smartknorns.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.base.SuperBaseActivity;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

public class ThemeSelectActivity extends SuperBaseActivity  {

	private SuperProgressDialog myDialog;
	RelativeLayout button1;
	RelativeLayout button2;

	@Override
	public void initCommonHeader(String topic) {
		// The base header is set up first. The left button then becomes a return button that
		// finishes the screen, and the right button is hidden.
		super.initCommonHeader(topic);
		commonheaderleftbtn.setBackgroundResource(R.drawable.titlebar_return_drawable);
		commonheaderleftbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		commonheaderrightbtn.setVisibility(View.INVISIBLE);
	}


	int clickcount =0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme_icon_select);

		// The status bar takes the bamboo green colour with an alpha of 77.
		StatusBarUtil.setColor(this, this.getResources().getColor(R.color.bamboo_green), 77);

		initCommonHeader(this.getResources().getString(R.string.theme_select_1409));


		ImageView addicon = (ImageView)findViewById(R.id.addIcon);
		addicon.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				Toast.makeText(ThemeSelectActivity.this, CommonMap.XMPPSERVERADDRESS, Toast.LENGTH_SHORT).show();
				return true;
			}
		});

		ImageView addicon2 = (ImageView)findViewById(R.id.addIcon2);
		addicon2.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// The flag is a static field on CommonMap, so the toggle is seen by any code that
				// reads it.
				if(CommonMap.ISTESTCAMERA){
					CommonMap.ISTESTCAMERA = false;
					Toast.makeText(ThemeSelectActivity.this, "test camera off", Toast.LENGTH_SHORT).show();
				}else{
					CommonMap.ISTESTCAMERA = true;
					Toast.makeText(ThemeSelectActivity.this, "test camera on", Toast.LENGTH_SHORT).show();
				}
				return true;
			}
		});


		final TextView text1 = (TextView) findViewById(R.id.theme1_text);
		final TextView text2 = (TextView) findViewById(R.id.theme2_text);

		// Both layouts are fields so that each click listener can reach the other. button2 is
		// assigned before any click can run the first listener.
		button1 = (RelativeLayout) findViewById(R.id.theme1_button);
		button1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				button1.setVisibility(View.GONE);
				text1.setVisibility(View.VISIBLE);
				button2.setVisibility(View.VISIBLE);
				text2.setVisibility(View.GONE);

				// The stored value is what onCreate reads back to rebuild this state.
				LocalInfoUtil.saveValue(ThemeSelectActivity.this,"setinfo", "theme_icon", 1);

				Toast.makeText(ThemeSelectActivity.this, ThemeSelectActivity.this.getResources().getString(R.string.switch_topic_1_1410), Toast.LENGTH_SHORT).show();

			}
		});

		button2 = (RelativeLayout) findViewById(R.id.theme2_button);
		button2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				button1.setVisibility(View.VISIBLE);
				text1.setVisibility(View.GONE);
				button2.setVisibility(View.GONE);
				text2.setVisibility(View.VISIBLE);

				LocalInfoUtil.saveValue(ThemeSelectActivity.this,"setinfo", "theme_icon", 2);

				Toast.makeText(ThemeSelectActivity.this, ThemeSelectActivity.this.getResources().getString(R.string.switch_topic_2_1411), Toast.LENGTH_SHORT).show();

			}
		});


		// A stored value other than 1 or 2 leaves the layout's default visibility unchanged.
		int theme = LocalInfoUtil.getIntValueFromSP(this,"setinfo","theme_icon");
		if(theme==1){
			button1.setVisibility(View.GONE);
			text1.setVisibility(View.VISIBLE);
			button2.setVisibility(View.VISIBLE);
			text2.setVisibility(View.GONE);
		}
		if(theme==2){
			button1.setVisibility(View.VISIBLE);
			text1.setVisibility(View.GONE);
			button2.setVisibility(View.GONE);
			text2.setVisibility(View.VISIBLE);
		}

	}



	public boolean onOptionsItemSelected(MenuItem item) {

		// Returns true for every item, so all menu selections are consumed here.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return true;
	}


	/**
	 * Left empty: this screen does nothing on these three callbacks.
	 */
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
