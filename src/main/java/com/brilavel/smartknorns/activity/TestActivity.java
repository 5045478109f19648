/*
 * Screen that sends device commands through XMPPUtil and, separately, one text line over a MINA
 * TCP socket. The open, close and ring buttons show a waiting popup and start two threads. A
 * sendMessageThread sends an operate command and then a check command. A waitTextThread animates
 * the popup text. The worker threads block for up to 3 seconds per attempt on conditions of one
 * shared lock, and doReceive signals those conditions when a matching reply arrives. isWait,
 * cleared by the cancel icon or by a final check reply, stops both the retries and the animation,
 * and the handler applies results on the UI thread according to msg.arg1.
 */
package com.brilavel.smartknorns.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.brilavel.smartknorns.base.SuperBaseActivity;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.brilavel.smartknorns.commonutil.XMPPUtil;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.commonutil.mina.MinaSSLReceiveListener;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class TestActivity extends SuperBaseActivity implements MinaListener,MinaResponseTimeOutListener,MinaSSLReceiveListener {

	/**
	 * Created in onCreate on the UI thread. Worker threads post messages here because views may
	 * only be touched on that thread, and arg1 selects the action.
	 */
	private Handler handler;

	/**
	 * Device address used as the local part of the destination JID for operate, check and quit. It
	 * is also the substring searched for in config entries when arg1 is 101.
	 */
	public String mac = "28-d9-8a-00-42-9d";

	TextView waitTextView;
	private View popupWindowView;

	View mainLayout;
	ImageButton cancelImage;

	private PopupWindow popupWindow;

	/**
	 * Set true when an operation starts. While it stays true, waitTextThread keeps animating and
	 * any timed-out wait resends its command.
	 */
	boolean isWait = false;

	/**
	 * Shared by the waiting worker threads and doReceive. A condition can only be awaited or
	 * signalled while this lock is held.
	 */
	private Lock lock;
	private Condition operateCondition;
	private Condition checkCondition;

	@InjectView(R.id.clicknum) TextView clicknum;

	private MinaHandler minaHandler;

	/**
	 * cn counts taps on testtcp. resN counts attempts that connected and sent their line.
	 */
	private int cn = 0;
	/**
	 * The label only refreshes on the next tap. After two successful sends, the third tap shows
	 * "click:3 response:2".
	 */
	private int resN = 0;

	@InjectView(R.id.testtcp) Button testtcp;
	/**
	 * The counter and label update on the UI thread, while the socket work runs on a new thread
	 * per tap. An exception reaches continue and triggers another attempt. A connect that
	 * completes without connecting disposes the connector and reaches break, so it is not retried.
	 */
	@OnClick(R.id.testtcp) public void ClickTest(){
		cn++;
		clicknum.setText("click:"+cn+" response:"+resN);
		new Thread(){
			@Override
			public void run() {
				long retryCount = 0L;
				// 出现异常时最多重试3次
				while (retryCount < 3L) {
					retryCount++;
					try {
						// 获取SocketConnector
						NioSocketConnector connector = new NioSocketConnector();
						// Bounds each connect attempt to 500 ms, so awaitUninterruptibly returns
						// soon after either outcome.
						connector.setConnectTimeoutMillis(500L);
						//设置过滤器
						TextLineCodecFactory textLineCodecFactory = new TextLineCodecFactory(Charset.forName("UTF-8"));
						// Raises the line limit to 409600 characters for both decoding and
						// encoding.
						textLineCodecFactory.setDecoderMaxLineLength(409600);// 增
						textLineCodecFactory.setEncoderMaxLineLength(409600);// 增

						// The codec and handler are installed before connect, so the session's
						// writes go out as UTF-8 text lines and its events reach minaHandler.
						connector.getFilterChain().addLast("codec",new ProtocolCodecFilter(textLineCodecFactory));
						connector.setHandler(minaHandler);
						ConnectFuture cf =connector.connect(new InetSocketAddress(CommonMap.MINAHOST,CommonMap.MINAPORT));
						cf.awaitUninterruptibly(); // 等待连接创建成功
						// isDone holds after awaitUninterruptibly, so isConnected is what
						// separates success from failure.
						if (cf.isDone()) {
							if (!cf.isConnected()) {
								System.out.println("not finished");
								connector.dispose();
							} else {
								// 发送 文本协议消息
								cf.getSession().write("xx:xx");
								// close(false) flushes pending writes, so the written line is sent
								// before the session ends.
								cf.getSession().close(false);
								// Disposing only after the close completes lets the session end
								// before the connector's resources are released.
								cf.getSession().getCloseFuture().awaitUninterruptibly();// 等待连接断开
								connector.dispose();
								System.out.println("finished");
								// resN is written from this worker thread and read on the UI
								// thread in the click handler; increments are serialised on the
								// activity.
								synchronized (TestActivity.this) {
									resN++;
								}
							}
						}
						super.run();
					} catch (Exception e) {
						e.printStackTrace();
						continue;
					}
					break;
				}
			}
		}.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// setContentView must run before ButterKnife.inject so the injected views exist. The lock,
		// conditions and minaHandler are built here, before any button can start a thread that
		// uses them.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.test);
		ButterKnife.inject(this);

		lock = new ReentrantLock();
		operateCondition = lock.newCondition();
		checkCondition = lock.newCondition();

		minaHandler = new MinaHandler(this,this);

		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupWindowView = mLayoutInflater.inflate(R.layout.wait_popwindow, null);
		Drawable drawable = popupWindowView.getBackground();
		// Alpha runs from 0 to 255, so 230 leaves the background slightly see-through.
		drawable.setAlpha(230); // 设置透明度
		popupWindowView.setBackgroundDrawable(drawable);

		waitTextView = (TextView)popupWindowView.findViewById(R.id.waitText);
		cancelImage = (ImageButton)popupWindowView.findViewById(R.id.cancelImage);

		// Width and height come from the first two entries returned by
		// ScreenUtil.getAccurateScreenDpi.
		popupWindow = new PopupWindow(popupWindowView,	ScreenUtil.getAccurateScreenDpi(this)[0],ScreenUtil.getAccurateScreenDpi(this)[1]);

		popupWindow.setAnimationStyle(R.style.popupAnimation);
		// Lets the popup extend past the screen edges instead of being clipped to them.
		popupWindow.setClippingEnabled(false);

		mainLayout = findViewById(R.id.mainLayout);

		cancelImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// Clearing isWait ends the animation and stops the waiting threads from resending
				// after their current timeout. quit then tells the device to leave its mode.
				isWait = false;
				quit();
			}
		});

		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {

				// Posted by waitTextThread, carrying the next animation frame under the key
				// "text".
				if (msg.arg1 == 1) {
					Bundle data = msg.getData();
					if (data != null) {
						String text = data.getString("text");
						waitTextView.setText(text);
					}
				}

				// Hands the raw reply to doReceive so its matching runs on the UI thread.
				if(msg.arg1 ==111){
					String backString = msg.obj.toString();
					doReceive(backString);
				}

				// Posted by receiveMsg. The reply is split on "%", and the fourth field is split
				// on "#" into entries. For "p%q%r%e1#e2", e1 and e2 are checked in order, and the
				// first entry containing mac is shown. With fewer than four fields, only the toast
				// appears.
				if (msg.arg1 == 101) {
					String backString = msg.obj.toString();

					Toast.makeText(TestActivity.this, backString, Toast.LENGTH_SHORT).show();
					String[] receiveStrings = backString.split("%");
					if(receiveStrings.length<4){
						return;
					}
					String[] config = receiveStrings[3].split("#");
					for(String entry:config){
						if(entry.contains(mac)){
							TextView showData = (TextView) findViewById(R.id.showData);
							showData.setText(entry);
							return;
						}
					}
				}

				// Sent by doReceive(Intent) when a received body contains "ring".
				if(msg.arg1==102){
					Toast.makeText(TestActivity.this,"ring", Toast.LENGTH_SHORT).show();
				}

			};
		};

		Button button1 = (Button) findViewById(R.id.open);
		Button button2 = (Button) findViewById(R.id.close);
		Button button3 = (Button) findViewById(R.id.ring);
		Button button4 = (Button) findViewById(R.id.query);

		button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.showAtLocation(TestActivity.this.mainLayout, Gravity.CENTER, 0, 0);
				isWait = true;
				// Flags 1, 2 and 3 are passed by the open, close and ring buttons respectively.
				// All three handlers otherwise follow the same steps.
				sendMessageThread sendMessageThread = new sendMessageThread(1);
				sendMessageThread.start();

				waitTextThread waitTextThread = new waitTextThread();
				waitTextThread.start();

			}
		});

		button2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.showAtLocation(TestActivity.this.mainLayout, Gravity.CENTER, 0, 0);
				isWait = true;
				sendMessageThread sendMessageThread = new sendMessageThread(2);
				sendMessageThread.start();

				waitTextThread waitTextThread = new waitTextThread();
				waitTextThread.start();
			}
		});

		button3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.showAtLocation(TestActivity.this.mainLayout, Gravity.CENTER, 0, 0);
				isWait = true;
				sendMessageThread sendMessageThread = new sendMessageThread(3);
				sendMessageThread.start();

				waitTextThread waitTextThread = new waitTextThread();
				waitTextThread.start();
			}
		});

		button4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the other buttons, this one shows no popup and starts no threads.
				checkFriendsStatus();
			}
		});
	}

	/**
	 * 查询好友状态
	 */
	public void checkFriendsStatus(){
		// The local MAC is rewritten from colons to lowercase hyphens, so "AA:BB" becomes "aa-bb".
		// The request is handed to minaHandler.
		String myMac = NetUtil.getMacAddress(this).replaceAll(":", "-").toLowerCase();
		String dstJID = "xx@getFriendsStatusNew." + CommonMap.XMPPSERVERADDRESS;
		String content = "wan_phone%"+myMac+"%nopassword%getfriend%freq";
		XMPPUtil.getInstance(this).sendEncodeMessage(dstJID, content, this, null, null, null,"getFriendsStatusNew",minaHandler);
	}

	/**
	 * 发送退出命令
	 */
	public void quit(){
		String myMac = NetUtil.getMacAddress(this).replaceAll(":", "-").toLowerCase();
		String dstJID = mac+"@"+CommonMap.XMPPSERVERADDRESS;
		String content = "wan_phone%"+myMac+"%password%operate#3035#quit%uart";
		// A fresh Handler is passed, and no MINA handler, so any reply routing differs from the
		// operate path.
		XMPPUtil.getInstance(this).sendEncodeMessage(dstJID, content, this, new Handler(), myMac, null,"",null);
	}


	class sendMessageThread extends Thread{
		private int flag = 1;// 1:open 2:close 3:ring

		public sendMessageThread(int flag){
			this.flag = flag;
		}

		public void run() {
			startOperate(flag);
		}
	}

	/**
	 * Any flag other than 2 or 3 selects "dsens#on". The method sends the operate command and then
	 * waits up to 3 seconds on operateCondition. If signalled, it moves on to check. If the wait
	 * times out while isWait is still set, the method calls itself and resends, so sends are
	 * spaced 3 seconds apart. An exception is printed and ends the operation.
	 */
	public void startOperate(int flag){

		String cmd = "dsens#on";

		if(flag==2){
			cmd = "dsens#off";
		}else if(flag==3){
			cmd = "dring";
		}


		String myMac = NetUtil.getMacAddress(this).replaceAll(":", "-").toLowerCase();
		String dstJID = mac+"@"+CommonMap.XMPPSERVERADDRESS;
		String content = "wan_phone%"+myMac+"%password%operate#3035#learn#"+cmd+"%uart";
		XMPPUtil.getInstance(this).sendEncodeMessage(dstJID, content, this, handler, myMac, null,"",null);

		try {
			lock.lock();
			// await releases the lock while waiting, which lets doReceive acquire it to signal. It
			// returns false on timeout.
			boolean awaitResult = operateCondition.await(3,TimeUnit.SECONDS);
			lock.unlock();

			if(!awaitResult){
				if(isWait)
					startOperate(flag);
			}else{
				check(flag);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same send-and-wait pattern as startOperate, but for the check command and checkCondition. A
	 * signal ends the method, because the popup and isWait are handled in doReceive.
	 */
	public void check(int flag){

		String cmd = "dsens#on";

		if(flag==2){
			cmd = "dsens#off";
		}else if(flag==3){
			cmd = "dring";
		}

		String myMac = NetUtil.getMacAddress(this).replaceAll(":", "-").toLowerCase();
		String dstJID = mac+"@"+CommonMap.XMPPSERVERADDRESS;
		String content = "wan_phone%"+myMac+"%password%check#3035#learn#"+cmd+"%uart";
		XMPPUtil.getInstance(this).sendEncodeMessage(dstJID, content, this, handler, myMac,null,"",null);

		try {
			lock.lock();
			boolean awaitResult = checkCondition.await(3,TimeUnit.SECONDS);
			lock.unlock();

			if(!awaitResult){
				if(isWait)
					check(flag);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	class waitTextThread extends Thread{

		private int i = 1;

		/**
		 * Each frame appends i dots and then 6 - i spaces, so the text length stays fixed. With i
		 * = 2, the suffix is two dots followed by four spaces.
		 */
		public void run() {
			while (isWait) {
				String str = getResources()
						.getString(R.string.waiting_1180);
				for (int j = 0; j < i; j++) {
					str = str + ".";
				}
				for (int j = 0; j < 6 - i; j++) {
					str = str + " ";
				}
				Message mSage = new Message();
				Bundle mBundle = new Bundle();
				mBundle.putString("text", str);
				mSage.setData(mBundle);
				mSage.arg1 = 1;
				handler.sendMessage(mSage);
				try {
					// Produces one frame every 300 ms. The loop condition is only re-checked after
					// this pause.
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				i++;
				// Wraps the counter so it cycles through 1 to 6.
				if (i > 6) {
					i = 1;
				}
			}
		};
	}

	@Override
	public void initHongMiHeader() {

	}

	@Override
	public void doReceive(Intent intent) {

		// Reads the body from the "msgBody" extra and runs the shared reply matching on it before
		// testing for "ring".
		String receiveString = intent.getStringExtra("msgBody");
		doReceive(receiveString);
		if(receiveString.contains("ring")){
			handler.sendEmptyMessage(102);
		}

	}

	@Override
	public void XmppConnectionEvent(XmppConnectionEvent event) {

	}

	@Override
	public void doReceive(String receiveString) {

		// Only the fourth "%" field is examined. An operate reply signals its waiter whatever its
		// result. A check reply signals only when it contains "ok" or "fail"; any other check
		// reply is ignored, so check times out and resends.
		String[] receiveStrings = receiveString.split("%");
		if(receiveStrings.length<4){
			return;
		}
		if(receiveStrings[3].startsWith("operate#3035#learn#")){
			lock.lock();
			operateCondition.signalAll();
			lock.unlock();
		}
		if(receiveStrings[3].startsWith("check#3035#learn#") && (receiveStrings[3].contains("ok") || receiveStrings[3].contains("fail"))){
			lock.lock();
			checkCondition.signalAll();
			lock.unlock();
			popupWindow.dismiss();
			// Clearing isWait here stops the animation thread and blocks further resends.
			isWait = false;
			if(receiveStrings[3].contains("fail")){
				Toast.makeText(TestActivity.this, getResources().getString(R.string.learning_error_1179), Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	public void doWhenTimeOut(IoSession session) {

	}

	@Override
	protected void onDestroy() {
		// Dismissing first keeps the popup from outliving the activity's window.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void receiveMsg(Object receiveString) {
		// Forwards the received object to the UI thread under arg1 101, where toString is applied.
		Message msg = new Message();
		msg.arg1 =101;
		msg.obj =receiveString;
		handler.sendMessage(msg);
	}
}
