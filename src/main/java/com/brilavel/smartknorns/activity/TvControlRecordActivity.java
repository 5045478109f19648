/*
 * Records a timed sequence of TV remote button presses for one remote control, replays it with the
 * original gaps, and returns it to the caller as a title plus comma-separated saved row ids. While
 * recording, each click goes through loadButtonName and a learned-code lookup, then
 * addRecordButton appends a name, view id and millisecond timestamp to recordList, between "begin"
 * and "end" markers. PlayThread walks that list, sleeps the gap between entries and posts each one
 * to handler, which clicks the matching view on the UI thread. Saving calls getShowTitle and
 * getRecordIdx, which persists the list as SceneRecordModel rows unless it was loaded from stored
 * ids and not recorded again.
 */
package com.brilavel.smartknorns.activity;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.base.SuperBaseActivity;
import com.brilavel.smartknorns.database.model.RemoteControlCodeModel;
import com.brilavel.smartknorns.database.model.RemoteControlModel;
import com.brilavel.smartknorns.database.model.SceneRecordModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

/**
 * 电视机控制录制
 */
public class TvControlRecordActivity extends SuperBaseActivity implements
		OnClickListener {
	int width = 0;
	int height = 0;
	ImageButton openButton; // 开关
	ImageButton homeButton; // 主页
	ImageButton avButton; // 信号源
	ImageButton addButton;
	ImageButton minuButton;
	ImageButton open2Button;
	ImageButton backButton;
	ImageButton add2Button;
	ImageButton minu2Button;
	ImageButton upButton;
	ImageButton downButton;
	ImageButton okButton;
	ImageButton autoButton;
	ImageButton autoButton1;
	ImageButton autoButton2;
	ImageButton autoButton3;
	ImageButton autoButton4;
	ImageButton button9;
	ImageButton button0;
	ImageButton button7;
	ImageButton button8;
	ImageButton button5;
	ImageButton button6;
	ImageButton button3;
	ImageButton button4;
	ImageButton button1;
	ImageButton button2;
	ImageButton autodefineButton; // 自定义
	ImageButton recordButton; // 录制
	ImageButton playButton; // 播放
	RelativeLayout autoLayout;
	Button cancelButton;

	/**
	 * Parsed from the "controlId" string extra; it selects the RemoteControlModel and limits
	 * learned-code lookups and saved rows to this remote.
	 */
	private int controlId;
	private RemoteControlModel controlModel;
	private FinalDb db;
	String mac = "";
	/**
	 * True while the overlay opened by autoButton is visible; onClick uses it to skip recording
	 * some presses.
	 */
	boolean numLayout = false;
	
	/**
	 * Each entry has "buttonName" (the English button name), "buttonId" (the view id) and "time"
	 * (epoch milliseconds), in press order.
	 */
	private List<Map<String,Object>> recordList=new ArrayList<Map<String,Object>>();
	/**
	 * Comma-separated ids from the "recordIdx" extra; cleared when a new recording starts, so
	 * getRecordIdx then saves fresh rows.
	 */
	private String storedIdx;
	
	/**
	 * Turns the right header button into a save action that does the same work as the options-menu
	 * save.
	 */
	public void initCommonHeader(String headerTitle) {
		super.initCommonHeader(headerTitle);
		commonheaderleftbtn
		.setBackgroundResource(R.drawable.titlebar_return_drawable);
		commonheaderleftbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//返回
				TvControlRecordActivity.this.finish();
			}
		});
        commonheaderrightbtn.setBackgroundResource(0);
        ((android.widget.TextView) findViewById(R.id.rightTextView)).setText(getResources().getString(R.string.common_save));
        ((android.widget.TextView) findViewById(R.id.rightTextView)).setTextColor(getResources().getColor(R.color.white));
        commonheaderrightbtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	// An empty title means the list holds only markers or nothing, so there is nothing
            	// to save.
            	if (getShowTitle().equals("")) {
					Toast.makeText(TvControlRecordActivity.this, getResources().getString(R.string.please_record_first_1167),
							Toast.LENGTH_SHORT).show();
				}else {
					// Saving mid-recording first closes the sequence with an "end" marker so
					// playback later restores the buttons.
					if (isRecord) {
						buttonName = buttonEName = "end";
						addRecordButton(recordButton);
						isRecord = false;
					}
					Intent i = new Intent();
					i.putExtra("title",  getShowTitle());
					i.putExtra("controlId", getIntent().getStringExtra("controlId"));
					// getRecordIdx may write rows to the database here, so it is called once per
					// save.
					i.putExtra("recordIdx", getRecordIdx() + "");
					TvControlRecordActivity.this.setResult(RESULT_OK, i);
					TvControlRecordActivity.this.finish();
				}
            }
        });   
	}
	
	/**
	 * Toggled by recordButton; onClick records presses only while it is true.
	 */
	boolean isRecord=false;
	private String buttonName;
	private String buttonEName;
	boolean isPlay=false;
	
	private Handler handler;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtil.setColor(this, getResources().getColor(R.color.bamboo_green),77);
		setContentView(R.layout.tv_control_record);
		db = FinalDb.create(this);
		// Runs each replayed step on the UI thread, since PlayThread cannot touch views itself.
		handler = new Handler() {
			public void handleMessage(android.os.Message pmsg) {
				View v = null;
				String buttonName = pmsg.getData().get("buttonName")
						.toString();
				int buttonId = pmsg.getData().getInt("buttonId");

				// "begin" leaves v null, so the start marker clicks nothing.
				if (!buttonName.equals("begin")) {
					if (buttonName.equals("end")) {
						recordButton.setBackgroundResource(R.drawable.air_record_on);
						playButton.setBackgroundResource(R.drawable.air_record_play_on);
						recordButton.setEnabled(true);
						playButton.setEnabled(true);
						isPlay = false;
						Toast.makeText(TvControlRecordActivity.this, getResources().getString(R.string.play_over_1168),
								Toast.LENGTH_SHORT).show();
					} else {
						// The replayed click reaches onClick; with isRecord false it is not
						// recorded again.
						v = findViewById(buttonId);
					}

				}
				if (v != null) {
					v.performClick();
					// Shows the key as pressed for 100 ms so the replay is visible.
					v.setPressed(true);
					final View finalV = v;
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							finalV.setPressed(false);
						}
					}, 100);
				}

				super.handleMessage(pmsg);
			};
		};
		
		// Both the extra and the stored model must exist; a missing extra or row stops this method
		// with an exception.
		controlId=Integer.parseInt(getIntent().getStringExtra("controlId"));
		
		controlModel = db.findById(controlId, RemoteControlModel.class);
		mac=controlModel.getMac();
		initCommonHeader(controlModel.getName());
		
		Bitmap mBitmap1 = BitmapFactory.decodeResource(getResources(),
				R.drawable.tv_control_up_normal);
		Bitmap mBitmap2 = BitmapFactory.decodeResource(getResources(),
				R.drawable.tv_control_add2_normal);
		// The keypad area is sized to two of these images: for example a 60 px high up image and a
		// 50 px wide add2 image give a 100 by 120 px layout.
		int height = mBitmap1.getHeight() * 2; // 图片的高度
		int width = mBitmap2.getWidth() * 2; // 图片的宽度

		View operateLayout = findViewById(R.id.operateLayout);
		ViewGroup.LayoutParams layoutParams = operateLayout
				.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = height;
		operateLayout.setLayoutParams(layoutParams);

		/**
		 * 获取控件，并监听点击事件
		 */
		cancelButton = (Button) findViewById(R.id.cancelButton);
		autoButton = (ImageButton) findViewById(R.id.autoButton);
		autoLayout = (RelativeLayout) findViewById(R.id.autoLayout);
		
		openButton = (ImageButton) findViewById(R.id.openButton);
		openButton.setOnClickListener(this);
		homeButton = (ImageButton) findViewById(R.id.homeButton);
		homeButton.setOnClickListener(this);
		avButton = (ImageButton) findViewById(R.id.avButton);
		avButton.setOnClickListener(this);
		addButton = (ImageButton) findViewById(R.id.addButton);
		addButton.setOnClickListener(this);
		minuButton = (ImageButton) findViewById(R.id.minuButton);
		minuButton.setOnClickListener(this);
		open2Button = (ImageButton) findViewById(R.id.open2Button);
		open2Button.setOnClickListener(this);
		backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(this);
		add2Button = (ImageButton) findViewById(R.id.add2Button);
		add2Button.setOnClickListener(this);
		// The four rocker buttons also get a touch listener that maps touches on transparent
		// pixels to up or down.
		add2Button.setOnTouchListener(new MyTouchListener());
		minu2Button = (ImageButton) findViewById(R.id.minu2Button);
		minu2Button.setOnClickListener(this);
		minu2Button.setOnTouchListener(new MyTouchListener());
		upButton = (ImageButton) findViewById(R.id.upButton);
		upButton.setOnClickListener(this);
		upButton.setOnTouchListener(new MyTouchListener());
		downButton = (ImageButton) findViewById(R.id.downButton);
		downButton.setOnClickListener(this);
		downButton.setOnTouchListener(new MyTouchListener());
		okButton = (ImageButton) findViewById(R.id.okButton);
		okButton.setOnClickListener(this);
		
		button1=(ImageButton) findViewById(R.id.button1);
		button1.setOnClickListener(this);
		button2=(ImageButton) findViewById(R.id.button2);
		button2.setOnClickListener(this);
		button3=(ImageButton) findViewById(R.id.button3);
		button3.setOnClickListener(this);
		button4=(ImageButton) findViewById(R.id.button4);
		button4.setOnClickListener(this);
		button5=(ImageButton) findViewById(R.id.button5);
		button5.setOnClickListener(this);
		button6=(ImageButton) findViewById(R.id.button6);
		button6.setOnClickListener(this);
		button7=(ImageButton) findViewById(R.id.button7);
		button7.setOnClickListener(this);
		button8=(ImageButton) findViewById(R.id.button8);
		button8.setOnClickListener(this);
		button9=(ImageButton) findViewById(R.id.button9);
		button9.setOnClickListener(this);
		button0=(ImageButton) findViewById(R.id.button0);
		button0.setOnClickListener(this);
		
		autoButton1 = (ImageButton) findViewById(R.id.autoButton1);
		autoButton1.setOnClickListener(this);

		autoButton2 = (ImageButton) findViewById(R.id.autoButton2);
		autoButton2.setOnClickListener(this);
		autoButton3 = (ImageButton) findViewById(R.id.autoButton3);
		autoButton3.setOnClickListener(this);
		autoButton4 = (ImageButton) findViewById(R.id.autoButton4);
		autoButton4.setOnClickListener(this);
		recordButton = (ImageButton) findViewById(R.id.recordButton);
		playButton = (ImageButton) findViewById(R.id.playButton);
		playButton.setEnabled(false);

		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				autoLayout.setVisibility(View.GONE);
				numLayout=false;
			}
		});
		// One button both starts and stops recording; isRecord chooses the branch.
		recordButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				buttonName = "begin";
				buttonEName = "begin";
				if (!isRecord) {
					isRecord=true;
					// Starting anew drops any earlier or loaded sequence and its stored ids.
					recordList.clear();
					storedIdx = null;
					autoLayout.setVisibility(View.GONE);
					// Adds the "begin" marker; its time is where playback timing starts.
					addRecordButton(recordButton);
					recordButton.setBackgroundResource(R.drawable.air_record_stop);
					playButton.setBackgroundResource(R.drawable.air_record_play_off);
					playButton.setEnabled(false);
					Toast.makeText(TvControlRecordActivity.this, getResources().getString(R.string.recording_started_please_do_operation_1169),
							Toast.LENGTH_SHORT).show();
				}else {
					buttonName = "end";
					buttonEName = "end";
					// The "end" marker's delay after the last press is replayed too, before the
					// buttons are enabled again.
					addRecordButton(recordButton);
					isRecord = false;
					recordButton.setBackgroundResource(R.drawable.air_record_on);
					playButton.setBackgroundResource(R.drawable.air_record_play_on);
					playButton.setEnabled(true);
					Toast.makeText(TvControlRecordActivity.this, getResources().getString(R.string.recording_ended_1170),
							Toast.LENGTH_SHORT).show();
				}
			}

		});
		playButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				autoLayout.setVisibility(View.GONE);
				isPlay = true;
				// Both buttons stay disabled until handler receives the "end" entry.
				new PlayThread().start();
				recordButton
						.setBackgroundResource(R.drawable.air_record_off);
				playButton.setBackgroundResource(R.drawable.air_record_play_off);
				recordButton.setEnabled(false);
				playButton.setEnabled(false);
				Toast.makeText(TvControlRecordActivity.this, getResources().getString(R.string.start_to_play_1193),
						Toast.LENGTH_SHORT).show();

			}
		});
		
		// Rebuilds recordList from the stored rows, in the order of the ids, so the sequence can
		// be replayed without recording.
		if (getIntent().getStringExtra("recordIdx")!=null) {
			storedIdx = getIntent().getStringExtra("recordIdx");
			String[] idx=getIntent().getStringExtra("recordIdx").split(",");
			for (String id : idx) {
				SceneRecordModel recordModel = db.findById(id, SceneRecordModel.class);
				Map<String,Object> map=new HashMap<String, Object>();
				map.put("buttonName", recordModel.getButtonName());
				map.put("buttonId", recordModel.getButtonId());
				map.put("time", recordModel.getPressTime());
				recordList.add(map);					
			}
			playButton.setBackgroundResource(R.drawable.air_record_play_on);
			playButton.setEnabled(true);
		}
		
		
		
		autoButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {			
					autoLayout.setVisibility(View.VISIBLE);
					// 设置布局透明
					Drawable dd=autoLayout.getBackground();
					// Alpha runs from 0 to 255, so 200 leaves the overlay background mostly
					// opaque.
					dd.setAlpha(200);//0 - 255
					autoLayout.setBackgroundDrawable(dd);
					
					
					numLayout=true;
			}
		});


	};
	// 记录一次按键及其按下时间
	public void addRecordButton(View v) {	
		// The stored name is buttonEName, which the callers set just before calling.
		Map<String,Object> map=new HashMap<String, Object>();
		map.put("buttonName", buttonEName);
		map.put("buttonId", v.getId());
		map.put("time", new Date().getTime());
		recordList.add(map);	
	}

	/**
	 * Lets touches on a transparent part of a button image fall through to the rocker logic
	 * instead of clicking that button.
	 */
	public class MyTouchListener implements OnTouchListener {

		@Override
		public boolean onTouch(View as, MotionEvent event) {
			ImageButton iv=(ImageButton) as;
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				 // The bitmap is captured only on ACTION_DOWN and reused for later events of the
				 // same gesture.
				 bitmap= ((BitmapDrawable)iv.getBackground().getCurrent()).getBitmap();
			}
			 try{ 
				// A non-zero pixel is a drawn part of the image, so returning false lets the
				// normal click handling run.
				if(bitmap.getPixel((int)event.getX(), (int)event.getY())!=0){
					return false;
				}
			 }catch(Exception e){
				 // Touch coordinates outside the bitmap make getPixel throw; the event is then
				 // left to normal handling.
				 return false;
			 }
			 
			
			if(iv==add2Button||iv == minu2Button){
				ImageButton btn;
				// For example, with a 200 px high image a touch at y = 80 is in the upper half and
				// fires upButton; at y = 150 it fires downButton.
				if(bitmap.getHeight() / 2 > event.getY()){
					btn = upButton;
				}else{
					btn = downButton;
				}
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					btn.performClick();
					btn.setPressed(true);
					final View finalV = btn;
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							finalV.setPressed(false);
						}
					}, 200);
				}
			}
			// Returning true consumes transparent-area touches, so the touched button itself gets
			// no click.
			return true;
		}
	}
	// 模拟机器 点击事件
	class PlayThread extends Thread  {
		@Override
		public void run() {
			// Holds the previous entry's time; a "begin" entry resets it so its own sleep is zero.
			long time = 0;
			for (Map<String,Object> map : recordList) {
					String buttonName = map.get("buttonName").toString();
					int buttonId = Integer.parseInt(map.get("buttonId").toString());
					long pressTime=(Long) map.get("time");
					if (buttonName.equals("begin")) {
						time=pressTime;
					}
					
					try {
						// For example, begin at 1000, a press at 1800 and end at 2300 give sleeps
						// of 0, 800 and 500 ms.
						Thread.sleep(pressTime - time);
					} catch (InterruptedException e) {
						e.printStackTrace();
						break;
					}
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("buttonName", buttonName);
					b.putInt("buttonId", buttonId);
					msg.setData(b);
					// An interrupt during sleep breaks the loop before this, so the steps after
					// it, including "end", are not sent.
					handler.sendMessage(msg);
					time = pressTime;			
			}

		};
	}
	
	
	/**
	 * Joins the names of real presses, skipping the markers: for example "Vol+" and "OK" build
	 * "Vol+  + OK  + ".
	 */
	public String getShowTitle() {
		String title="";
		for(int i=0;i<recordList.size();i++){
			Map<String,Object> map=recordList.get(i);
			String buttonName=map.get("buttonName").toString();
			if (!buttonName.equals("begin")&&!buttonName.equals("end")) {
				title+=buttonName+"  + ";
			}
		}
		if (!title.equals("")) {
			// Trims three of the final separator's four characters, so the example ends as "Vol+
			// + OK ".
			title=title.substring(0, title.length()-3);
		}
		return title;
	}
	
	public String getRecordIdx() {
		// A loaded sequence that was not recorded again keeps its stored rows.
		if (storedIdx != null) {
			return storedIdx;
		}
		String recordIdx="";
		//循环保存SceneRecordModel
		int count=0;
		// Writes one SceneRecordModel per entry, markers included, so replay still has the begin
		// and end times.
		for(int i=0;i<recordList.size();i++){
			Map<String,Object> map=recordList.get(i);
			String buttonName=map.get("buttonName").toString();
			int buttonId=(Integer) map.get("buttonId");
			long time=(Long) map.get("time");
			count++;		
			SceneRecordModel recordModel=new SceneRecordModel();
			recordModel.setButtonId(buttonId);
			recordModel.setControlId(controlId);
			recordModel.setButtonName(buttonName);
			recordModel.setPressTime(time);
			db.save(recordModel);
		}
		//截取数据库最新插入的数据id返回用于保存
		List<SceneRecordModel> recordModels=db.findAll(SceneRecordModel.class);
		// Takes the last count rows returned by findAll as the rows just saved; for example, three
		// saves over 10 existing rows yield the ids of rows 11 to 13.
		recordModels=recordModels.subList(recordModels.size()-count, recordModels.size());
		for(int i=0;i<recordModels.size();i++){
			SceneRecordModel recordModel=recordModels.get(i);
			// Ids are joined without a trailing comma, as in "11,12,13", which onCreate later
			// splits.
			recordIdx+=recordModel.getId();
			if (i!=recordModels.size()-1) {
				recordIdx+=",";
			}
		}	
		
		return recordIdx;
	}
	@Override
	public void onClick(View v) {
		// Clicks outside recording, including replayed ones, do nothing here.
		if (isRecord) {
			loadButtonName(v.getId());
			// While the overlay is open, a name longer than one character that does not contain
			// the custom label is not recorded.
			if (numLayout&&buttonName.length()>1&&!buttonName.contains(getResources().getString(R.string.common_custom))) {	
			}else {
				// Vibration is on only when the private "x" preference holds true.
				boolean x = getSharedPreferences("x", Context.MODE_PRIVATE).getBoolean("x", false);
		    	if(x){
		    		//手机振动
		    		Vibrator vibrator = (Vibrator)this.getSystemService(Service.VIBRATOR_SERVICE);  //震动
			    		vibrator.vibrate(50);   //震动50ms		    	
		    	}
				// A button is recorded only if a code has been learned for it on this remote.
				List<RemoteControlCodeModel> codeModels=db.findAllByWhere(
						RemoteControlCodeModel.class, "remoteControlId=" + controlId + " and buttonEName='" + buttonEName+"'");
				if (codeModels==null||codeModels.size()==0) {
					Toast.makeText(this, getResources().getString(R.string.button_is_not_earned_1194), Toast.LENGTH_SHORT).show();					
				}else {
					// Records the clicked view's id so playback can find and click it again.
					addRecordButton(v);
				}
			}
		}
	}
	
	/**
	 * Runs the same learned-code query as onClick for the current buttonEName.
	 */
	public boolean isExist(){
		List<RemoteControlCodeModel> codeModels=db.findAllByWhere(
				RemoteControlCodeModel.class, "remoteControlId=" + controlId + " and buttonEName='" + buttonEName+"'");
		if (codeModels!=null&&codeModels.size()!=0) {
			return true;
		}
		return false;
	}
	
	


	/**
	 * The view's content description supplies both names; an unknown id or missing description
	 * gives empty names.
	 */
	private void loadButtonName(int id) {
		View v = this.findViewById(id);
		if (v != null) {
			if (v.getContentDescription() != null) {
				buttonName = v.getContentDescription().toString();
				buttonEName = v.getContentDescription().toString();
			} else {
				buttonName = buttonEName = "";
			}
		} else {
			buttonName = buttonEName = "";
		}
	}
	/**
	 * Background image of the last touched rocker button, set on ACTION_DOWN in MyTouchListener.
	 */
	private Bitmap bitmap;
	@Override
	public void doReceive(Intent intent) {
		
	}

	@Override
	public void XmppConnectionEvent(XmppConnectionEvent event) {	
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Shows the complete item in the action bar at all times; choosing it saves like the
		// header button.
		getMenuInflater().inflate(R.menu.complete_button, menu);
		MenuItemCompat.setShowAsAction(
		menu.findItem(R.id.completeButton),
		MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			this.finish();
			return true;
		} else {
			// Any item other than home is treated as the save action.
			if (getShowTitle().equals("")) {
				Toast.makeText(this, getResources().getString(R.string.please_record_first_1167),
						Toast.LENGTH_SHORT).show();
			}else {
				// As in the header save, an open recording is closed with "end" before the ids are
				// saved.
				if (isRecord) {
					buttonName = buttonEName = "end";
					addRecordButton(recordButton);
					isRecord = false;
				}
				Intent i = new Intent();
				i.putExtra("title", getShowTitle());
				i.putExtra("controlId", getIntent().getStringExtra("controlId"));
				i.putExtra("recordIdx", getRecordIdx() + "");
				this.setResult(RESULT_OK, i);
				this.finish();
				return super.onOptionsItemSelected(item);
			}
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void initHongMiHeader() {

	}
}
