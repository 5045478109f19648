/*
 * Shows a brightness bar chart for one device and the device's current brightness level. onCreate
 * reads the device's mac, pwd, isDirect and nowLum extras, sets the level label and icon, and
 * opens a 10-second loading dialog. It then sends one data request, either as an XMPP message
 * through Smart2Thread when NetUtil.isNetConnect is true, or to the device's stored IP through
 * Smart1Thread. Replies arrive through XmppConnectionEvent, doReceive, receiveMsg or
 * handleMessage; any reply containing "tp_ack" and not "%%" is drawn into the chart and closes the
 * dialog.
 */
package com.brilavel.smartknorns.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.Smart1Thread;
import com.brilavel.smartknorns.commonutil.Smart2Thread;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.component.SuperBarChatView;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import org.apache.mina.core.session.IoSession;

/** 
 * @ClassName: HumitureLumActivity 
 * @Description: 显示亮度柱状图 
 */
public class HumitureLumActivity extends RootActivity implements Handler.Callback,MinaResponseTimeOutListener,MinaListener{
	
	//亮度柱状图
	private SuperBarChatView temp_line ;
	
	private Handler handler;
	
	private MinaHandler minaHandler;
	
	private SuperProgressDialog myDialog;
	
	private TextView currenttemp;
	
	private TextView levellbl;
	
	private HorizontalScrollView mainview;
	
	private LinearLayout lum_chat_layout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 
		super.onCreate(savedInstanceState);
		 
		setContentView(R.layout.humiture_lum);
		
		StatusBarUtil.setColor(this,getResources().getColor(R.color.bamboo_green),77);
		
		initCommonHeader();
		
		commonheadertitle.setText(getResources().getString(R.string.lum));
		commonheaderrightbtn.setVisibility(View.INVISIBLE);
		
		commonheaderleftbtn.setBackgroundResource(R.drawable.titlebar_return_drawable);
		// Hides the chart and its layout before finishing, the same steps onKeyDown takes for the
		// hardware back key.
		commonheaderleftbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				temp_line.setVisibility(View.GONE);
				lum_chat_layout.setVisibility(View.GONE);
				finish();
			}
		});
		
		handler = new Handler(this);
		
		// The activity is passed twice because it implements both MinaListener and
		// MinaResponseTimeOutListener; their receiveMsg and doWhenTimeOut methods are overridden
		// below.
		minaHandler = new MinaHandler(this,this);
		
		temp_line = (SuperBarChatView) findViewById(R.id.lum_bar);
		
		levellbl = (TextView) findViewById(R.id.levellbl);
		currenttemp = (TextView) findViewById(R.id.currenttemp);
		lum_chat_layout = (LinearLayout) findViewById(R.id.lum_chat_layout);
		mainview = (HorizontalScrollView) findViewById(R.id.mainview);
		
		Bundle bundle = new Bundle();
		
		Intent intent = getIntent();
	 	
		// The intent must carry extras with "mac", "pwd", "isDirect" and "nowLum", and nowLum must
		// be an integer string, because initLumIco parses it with Integer.parseInt.
		bundle = intent.getExtras();
		
		String mac = bundle.getString("mac");
		
		String pairpassword = bundle.getString("pwd");
		
		boolean isdirect = bundle.getBoolean("isDirect");
		
		String lum_level = bundle.getString("nowLum");
		
		initLumIco(lum_level);
		
		// The dialog times out after 10000 ms, and on timeout it only shows a toast. The dialog is
		// dismissed earlier only when a drawable reply arrives.
		myDialog = ShowDialogUtil.showSuperProgressDiaglog(this,getResources().getString(R.string.common_tips),getResources().getString(R.string.common_loading),10000,new SuperProgressDialog.OnTimeOutListener() {
			@Override
			public void onTimeOut(SuperProgressDialog spdialog) {
				Toast.makeText(HumitureLumActivity.this, getResources().getString(R.string.common_timeout), Toast.LENGTH_LONG).show();
			}
		});
		
		if(NetUtil.isNetConnect(this)){
			// The request fields are joined with '%'; for mac "A1" and password "p" the content is
			// "wan_phone%A1%p%get_tp_data%temper". The offline branch below sends the same string.
			String content = "wan_phone%"+mac+"%"+pairpassword+"%get_tp_data%temper";
			// The XMPP recipient is the MAC followed by "@queryTemperature." and the configured
			// server address.
			String recipient = mac + "@"+"queryTemperature."+CommonMap.XMPPSERVERADDRESS;
			new Smart2Thread(content, recipient, this, null, null, null, "queryTemperature", minaHandler).start();
		
		}else{
			String content = "wan_phone%"+mac+"%"+pairpassword+"%get_tp_data%temper";
			// The offline path needs the device to be stored under this MAC, because its saved IP
			// is the target. The handler is passed so that results posted to it reach
			// handleMessage.
			DeviceModel dm = DeviceDao.getDeviceByMac(this, mac);
			new Smart1Thread(content, "", "", handler, CommonMap.LANPORT, isdirect, this,dm.getIp()).start();
		}
	}
	
	@Override
	public void XmppConnectionEvent(XmppConnectionEvent event){
		doReceviMsg(event.msg);
	};
	
	@Override
	public void doReceive(Intent intent) {
		String msg = intent.getStringExtra("msgBody");
		doReceviMsg(msg);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			temp_line.setVisibility(View.GONE);
			lum_chat_layout.setVisibility(View.GONE);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Maps level 0..5 to the shown values 1..5 with the matching lum icon; for example, "2" shows
	 * "3" with lum3. Level 5 shows the same "5" and lum5 as level 4, other integers leave the
	 * views unchanged, and a non-numeric string throws NumberFormatException.
	 */
	private void initLumIco(String level){
		Resources res = getResources();
		int nowLevel = Integer.parseInt(level);
		switch (nowLevel) {
		case 0:
			currenttemp.setText("1");
			Drawable drawable_L1 = res.getDrawable(R.drawable.lum1);  
	        // setCompoundDrawables uses the drawable's existing bounds, so the bounds are set to
	        // its minimum size first; without this the icon would not show.
	        drawable_L1.setBounds(0, 0, drawable_L1.getMinimumWidth(), drawable_L1.getMinimumHeight());  
	        levellbl.setCompoundDrawables(null, null, null, drawable_L1);
			break;
		case 1:
			currenttemp.setText("2");
			Drawable drawable_L2 = res.getDrawable(R.drawable.lum2);  
	        drawable_L2.setBounds(0, 0, drawable_L2.getMinimumWidth(), drawable_L2.getMinimumHeight());  
	        levellbl.setCompoundDrawables(null, null, null, drawable_L2);
			break;
		case 2:
			currenttemp.setText("3");
			Drawable drawable_L3 = res.getDrawable(R.drawable.lum3);  
	        drawable_L3.setBounds(0, 0, drawable_L3.getMinimumWidth(), drawable_L3.getMinimumHeight());  
	        levellbl.setCompoundDrawables(null, null, null, drawable_L3);
			break;
		case 3:
			currenttemp.setText("4");
			Drawable drawable_L4 = res.getDrawable(R.drawable.lum4);  
	        drawable_L4.setBounds(0, 0, drawable_L4.getMinimumWidth(), drawable_L4.getMinimumHeight());  
	       
	       levellbl.setCompoundDrawables(null, null, null, drawable_L4);
			break;
		case 4:
			currenttemp.setText("5");
			Drawable drawable_L5 = res.getDrawable(R.drawable.lum5);  
	        drawable_L5.setBounds(0, 0, drawable_L5.getMinimumWidth(), drawable_L5.getMinimumHeight());  
	        levellbl.setCompoundDrawables(null, null, null, drawable_L5);
			break;
		case 5:
			currenttemp.setText("5");
			Drawable drawable_L6 = res.getDrawable(R.drawable.lum5);  
	        drawable_L6.setBounds(0, 0, drawable_L6.getMinimumWidth(), drawable_L6.getMinimumHeight());  
	        levellbl.setCompoundDrawables(null, null, null, drawable_L6);
			break;

		default:
			break;
		}
	}
	
	
	@Override
	public void doWhenTimeOut(IoSession ios) {
		Toast.makeText(HumitureLumActivity.this, getResources().getString(R.string.common_timeout), Toast.LENGTH_LONG).show();
	}
	
	@Override
	public void receiveMsg(Object msg) {
		// The object is turned into a string by concatenation, so a null message becomes "null"
		// and is then ignored for lacking "tp_ack".
		doReceviMsg(msg+"");
	};
	
	/*
	 * 接收到的返回消息
	 * */
	private void doReceviMsg(String msg) {
		// Only replies that contain "tp_ack" and have no "%%" are drawn. mDraw is tried up to 5
		// times with a 1-second sleep after each failure, so five failures take about 5 seconds.
		// The dialog is dismissed whether or not drawing succeeded.
		if(msg.contains("tp_ack")){
			if(!msg.contains("%%")){
				int a = 0;
				while (a < 5) {
					boolean result = temp_line.mDraw(msg,"lum");
					if(result){
						break;
					}
					try {
						Thread.sleep(1000);
					} catch (Exception e) {
						e.printStackTrace();
					}
					a++;
				}
					
				if(myDialog!=null){
					myDialog.dismiss();
				}
			}
		}
		
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// Code 999 shows the data-received toast and 998 the drawing-failure toast. Any other
		// message is a reply string in obj, and it is drawn only when arg1 is 111.
		if(msg.what == 999){
			Toast.makeText(this,getResources().getString(R.string.data_received_1277), Toast.LENGTH_SHORT).show();
		}else if(msg.what == 998){
			Toast.makeText(this,getResources().getString(R.string.drawing_failure_1278), Toast.LENGTH_SHORT).show();
		}else{
			String content = msg.obj+"";
			
			int handler_type = msg.arg1;
			
			if(handler_type == 111){
				if(content.contains("tp_ack")){
					if(!content.contains("%%")){
						// This path tries mDraw once, with none of the retries doReceviMsg uses.
						temp_line.mDraw(content,"lum");
						
						if(myDialog!=null){
							myDialog.dismiss();
						}
					
					}
				}
			}
		}
		// Returning false lets the Handler also run its own handleMessage for this message.
		return false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		 // The scroll is posted so that it runs after layout. HorizontalScrollView clamps the
		 // large x of 5000 to its farthest position, so the chart opens at its right end.
		 mainview.post(new Runnable() {
                 @Override
                 public void run() {
                	 mainview.scrollTo(5000, 0);
                 }
         });
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void initHongMiHeader() {
		
	}

}
