/*
 * Passes a command to the XMPPUtil singleton's sendEncodeMessage variants, carrying either a
 * DeviceModel or, through the isShare constructor, a Share. For JIDs on the XMPP server domain, it
 * first polls for connectivity in 100 ms steps, up to 10 times, and still sends when none appears.
 * The overload with retry count and timeout is used only when both are positive. stopThread sets
 * needStop, sends interrupts and briefly joins.
 */
package com.brilavel.smartknorns.commonutil;

import android.content.Context;
import android.os.Handler;

import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.ixnera.model.room_dao.db.Share;

public class Smart2Thread extends Thread {

	private Context context;
	private String userJID;
	private String cmd;
	private String phoneMac;
	private Handler handler;

	private DeviceModel deviceModel;
	private Share mShareModel;
	private String plugName;

	private boolean mIsShare;

	public Smart2Thread(String cmd, String userJID, Context context,
			String phoneMac, Handler handler, DeviceModel deviceModel,
			String plugName, MinaHandler minaHandler) {
		super();
		this.cmd = cmd;
		this.userJID = userJID;
		this.context = context;
		this.phoneMac = phoneMac;
		this.handler = handler;
		this.deviceModel = deviceModel;
		this.plugName = plugName;
		this.minaHandler = minaHandler;
	}

	/**
	 * This constructor sets mIsShare, so run passes mShareModel, and the call without retry
	 * settings goes to sendEncodeMessageShare.
	 */
	public Smart2Thread(String cmd, String userJID, Context context,
			String phoneMac, Handler handler, Share deviceModel,
			String plugName, MinaHandler minaHandler, boolean isShare) {
		super();
		this.cmd = cmd;
		this.userJID = userJID;
		this.context = context;
		this.phoneMac = phoneMac;
		this.handler = handler;
		this.mShareModel = deviceModel;
		this.plugName = plugName;
		this.minaHandler = minaHandler;
		mIsShare = true;
	}

	@Override
	public void run() {
		try {
			XMPPUtil xmpp = XMPPUtil.getInstance(context);

			if (userJID.contains("@" + CommonMap.XMPPSERVERADDRESS)) {// 发向服务器
				int i = 0;
				// The wait ends early once connected or once stopThread sets needStop, so
				// server-bound sends are delayed by at most about 1 s.
				while (i < 10) {
					if (!NetUtil.isNetConnect(context) && !needStop) {
						Thread.sleep(100);
						i++;
					} else {
						break;
					}
				}
				if (!NetUtil.isNetConnect(context) || needStop) {
					LogUtil.logMsg(context, "Can't get XMPP connection!");
				}
				if (minaRetryCount > 0 && onceTimeout > 0) {
					if (mIsShare) {
						xmpp.sendEncodeMessage(userJID, cmd, context, handler,
								phoneMac, mShareModel, plugName, minaHandler,
								minaRetryCount, onceTimeout);
					} else {
						xmpp.sendEncodeMessage(userJID, cmd, context, handler,
								phoneMac, deviceModel, plugName, minaHandler,
								minaRetryCount, onceTimeout);
					}
				} else {
					if (mIsShare) {
						xmpp.sendEncodeMessageShare(userJID, cmd, context,
								handler, phoneMac, mShareModel, plugName,
								minaHandler);
					} else {
						xmpp.sendEncodeMessage(userJID, cmd, context, handler,
								phoneMac, deviceModel, plugName, minaHandler);
					}
				}

			} else {
				// Other JIDs skip the connectivity wait but pick overloads the same way.
				if (minaRetryCount > 0 && onceTimeout > 0) {
					if (mIsShare) {
						xmpp.sendEncodeMessage(userJID, cmd, context, handler,
								phoneMac, mShareModel, plugName, minaHandler,
								minaRetryCount, onceTimeout);
					} else {
						xmpp.sendEncodeMessage(userJID, cmd, context, handler,
								phoneMac, deviceModel, plugName, minaHandler,
								minaRetryCount, onceTimeout);
					}
				} else {
					if (mIsShare) {
						xmpp.sendEncodeMessageShare(userJID, cmd, context,
								handler, phoneMac, mShareModel, plugName,
								minaHandler);
					} else {
						xmpp.sendEncodeMessage(userJID, cmd, context, handler,
								phoneMac, deviceModel, plugName, minaHandler);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private MinaHandler minaHandler;

	private long minaRetryCount = 0, onceTimeout = 0;

	private boolean needStop = false;

	public void stopThread() {
		needStop = true;
		try {
			// minaRetryCount is decremented here, so at most that many interrupts are sent, 10 ms
			// apart; when it is 0, none are sent and only the join runs.
			while (minaRetryCount-- > 0) { // 发送打断信号
				interrupt();
				if (!isAlive()) {
					break;
				} else {
					Thread.sleep(10);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (isAlive()) {
					// join waits at most 50 ms, so stopThread can return while the thread is still
					// running.
					join(50);
				}
			} catch (Exception e) {
			}
		}
	}
}
