/*
 * Fetches a device's status over UDP on a background thread and posts it to the handler as a
 * DeviceInfoModel. The first reply to cmd gives the timer count, device time and versions; timer
 * entries are then fetched one at a time; unless direct, brCmd is also sent to get a state string.
 * Entries whose second field is "1023" become the delay time, and the others form the timer list.
 * Up to five attempts are made: the first two go through the relay server when online and not
 * direct or always-LAN, and later ones use the LAN address, "lan_phone" commands and a fixed port.
 * A fifth failure posts arg1 112.
 */
package com.brilavel.smartknorns.commonutil;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.brilavel.smartknorns.database.model.DelayModel;
import com.brilavel.smartknorns.database.model.DeviceInfoModel;
import com.brilavel.smartknorns.database.model.DeviceModel;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Smart1GetInfoThread extends Thread {

	private Context context;
	private String cmd;
	private String userIp;
	private int port;
	private Handler handler;
	private String allCmd;
	private String brCmd;
	private boolean isDirect;
	private DeviceModel model;
	private String relayType;

	private boolean isSmart1;
	private boolean isAlwaysLan;

	/**
	 * Only this constructor sets isSmart1, which makes run read the next timer index from field 8
	 * instead of 9; userIp stays null, so it is only fit for routes that use the phone's own IP.
	 */
	public Smart1GetInfoThread(String cmd, Handler handler, int port, String allCmd,String brCmd, boolean isDirect, Context context, DeviceModel model) {
		super();
		this.cmd = cmd;
		this.context = context;
		this.handler = handler;
		this.port = port;
		this.allCmd = allCmd;
		this.brCmd = brCmd;
		this.isDirect = isDirect;
		this.isSmart1 = true;
		this.model=model;
		
	}

	public Smart1GetInfoThread(String cmd, Handler handler, int port, String allCmd,String brCmd, boolean isDirect, Context context,String userIp,DeviceModel model) {
		super();
		this.cmd = cmd;
		this.userIp = userIp;
		this.context=context;
		this.handler = handler;
		this.port = port;
		this.allCmd = allCmd;
		this.brCmd = brCmd;
		this.isDirect = isDirect;
		this.isSmart1 = false;
		this.model=model;
	}

	/**
	 * isAlwaysLan forces every attempt to userIp, even when online.
	 */
	public Smart1GetInfoThread(String cmd, Handler handler, int port, String allCmd,String brCmd, boolean isDirect, Context context,String userIp,DeviceModel model,boolean isAlwaysLan) {
		super();
		this.cmd = cmd;
		this.userIp = userIp;
		this.context=context;
		this.handler = handler;
		this.port = port;
		this.allCmd = allCmd;
		this.brCmd = brCmd;
		this.isDirect = isDirect;
		this.isSmart1 = false;
		this.model=model;
		this.isAlwaysLan=isAlwaysLan;
	}
    /**
     * relayType is only consulted for version 9 devices, to pick the "1023" entry whose field 8
     * matches it.
     */
    public Smart1GetInfoThread(String cmd, Handler handler, int port, String allCmd,String brCmd, boolean isDirect, Context context,DeviceModel model,String relayType) {
        super();
        this.cmd = cmd;
        this.context = context;
        this.handler = handler;
        this.port = port;
        this.allCmd = allCmd;
        this.brCmd = brCmd;
        this.isDirect = isDirect;
        this.isSmart1 = false;
        this.model=model;
        this.relayType=relayType;

    }

	@Override
	public void run() {
		// 执行任务
		String hardV = "";
		String softV = "";
		String timeN = "";
		DeviceInfoModel info = new DeviceInfoModel();
		// retryCount is raised at the top of each pass, so passes run with 1 through 5; success
		// sets it to 10 to leave the loop.
		while (retryCount < 5) {

			try {

				retryCount++;

				String serverIp = "";
				// The LAN route is taken when direct, always-LAN, offline, or from the third
				// attempt on; the "wan_phone" to "lan_phone" rewrites and the port change
				// overwrite the fields, so they carry into later attempts.
				if (isDirect
						|| retryCount > 2
						|| !NetUtil.isNetConnect(context)
						|| isAlwaysLan) {
					if ((NetUtil.isNetConnect(context) || isDirect) && !isAlwaysLan) {
						serverIp = GetMobieIpUtil.getIP(context);
					} else {
						serverIp = userIp;
					}
					if (isDirect) {
						if(DataUtil.isMiniDirect(context)){
							serverIp = "192.168.145.253";
						}
					}
                    cmd = cmd.replace("wan_phone", "lan_phone");
                    allCmd = allCmd.replace("wan_phone", "lan_phone");
                    brCmd=brCmd.replace("wan_phone", "lan_phone");
					port = 27431;
				} else {
					serverIp = InetAddress.getByName("relay.server.example")
							.getHostAddress();
				}

				// 构成消息格式
				int timerListLength = 0;
				// The socket is closed in finally; a 3 s receive timeout throws and counts as a
				// failed attempt.
				DatagramSocket socket = new DatagramSocket();
				String msg;
				try {
					socket.setSoTimeout(3000);
					// 发送消息
					msg = OldConnectUtil
							.socketConnect(cmd, serverIp, socket, port);
				} finally {
					socket.close();
				}
				// The payload is the fourth "%" field, split on "#". For example "check#3#T#S#H"
				// gives 3 timers, device time T, soft version S and hard version H. Any other
				// first field leaves the count at 0, so no timers are queried.
				String[] backMessage = msg.split("%");
				String msgBack = backMessage[3];
				String[] infoArray = msgBack.split("#");
				if (infoArray[0].equals("check")) {
					timerListLength = Integer.parseInt(infoArray[1]);
					hardV = infoArray[4];
					softV = infoArray[3];
					timeN = infoArray[2];
				}

				String[] timerListString = new String[timerListLength];

				// 每条回复给出下一个要查询的定时序号
				for (int i = 1; i <= timerListLength;) {

					String checkCmdTemp = "check#"
							+ Integer.toString(i);
					DatagramSocket socketTemp = new DatagramSocket();
					String msgTemp;
					try {
						socketTemp.setSoTimeout(3000);
						msgTemp = OldConnectUtil.socketConnect(allCmd
								+ checkCmdTemp + "%timer", serverIp, socketTemp,
								port);
					} finally {
						socketTemp.close();
					}
					String[] backMessageTemp = msgTemp.split("%");
					timerListString[i - 1] = backMessageTemp[3];
					if (isSmart1) {
						i = Integer
								.valueOf(backMessageTemp[3].split("#")[8]) + 1;
					} else {
						i = Integer
								.valueOf(backMessageTemp[3].split("#")[9]) + 1;
					}
				}
				
                String status="";
				// Direct mode leaves status empty; a reply with three or fewer "%" fields yields
				// "isDirectBr".
				if (!isDirect) {
					// 构成消息格式
					DatagramSocket socketSmart2 = new DatagramSocket();
					String msg2;
					try {
						socketSmart2.setSoTimeout(3000);
						// 发送消息
						msg2 = OldConnectUtil.socketConnect(brCmd, serverIp,
								socketSmart2, port);
					} finally {
						socketSmart2.close();
					}
					String[] backMessage2 = msg2.split("%");
					if (!isDirect) {
						if(!(backMessage2.length>3))
						{
							status="isDirectBr";
						}else{
							status = backMessage2[3];
						}
						
					}

				}

				// Delay entries ("1023") leave null slots here, so the posted list keeps the
				// original positions.
				String[] timerListStringLast = new String[timerListLength];
                String delayTime="";
				for (int i = 0; i < timerListString.length; i++) {
					if (timerListString[i] == null) {
						continue;
					}
					String[] temp = timerListString[i].split("#");
					// When several "1023" entries exist, the last one that sets delayTime wins.
					if (temp[1].equals("1023")) {
						if(model.getVersion()==9){
							// For version 9, only an enabled entry (field 2 "y") whose field 8
							// matches relayType counts; open (field 4) wins over close (field 6).
							if((("fox_usb".equals(relayType)&&"usb".equals(temp[8]))||("fox_light".equals(relayType)&&"foxlight".equals(temp[8]))) && temp[2].equals("y")){
								if (temp[4].equals("y")) {
									delayTime = temp[3] + "----y";
									info.setShowMiniDelay("y");
								} else if (temp[6].equals("y")) {
									delayTime = temp[5] + "----n";
									info.setShowMiniDelay("y");
								}
							}
						}else if(model.getVersion()==1||model.getVersion()==2||model.getVersion()==5){
							if (temp[2].equals("y")) {

								if (temp[4].equals("y")) {
									delayTime = temp[3] + "----y";
									info.setShowMiniDelay("y");
								} else if (temp[6].equals("y")) {
									delayTime = temp[5] + "----n";
									info.setShowMiniDelay("y");
								}

							}
						}else {
							Log.e("=========", "3=====================" + timerListString[i]);
							// The earlier of the open and close times is chosen, then zeros
							// override that choice. For example, with open 0 and close 200, open
							// is picked first (0 > 200 is false), and the open==0 check then
							// switches to close with "----n".
							DelayModel delayModel=MiniUtil.getNearTime(timerListString[i]);
							if(delayModel.getDelayOpenLongTime()>delayModel.getDelayCloseLongTime()){
								delayTime=delayModel.getDelayCloseRealTime()+"----n";
								info.setShowMiniDelay("y");
							}else{
								delayTime=delayModel.getDelayOpenRealTime()+"----y";
								info.setShowMiniDelay("y");
							}

							if(delayModel.getDelayOpenLongTime()==0){
							    delayTime=delayModel.getDelayCloseRealTime()+"----n";
                                info.setShowMiniDelay("y");
                            }
							if(delayModel.getDelayCloseLongTime()==0){
                                delayTime=delayModel.getDelayOpenRealTime()+"----y";
                                info.setShowMiniDelay("y");
                            }

							// Both zero clears the delay; otherwise a state other than "y"
							// replaces the time with "allen_close" and hides it.
							if(delayModel.getDelayOpenLongTime()==0&&delayModel.getDelayCloseLongTime()==0){
                                info.setShowMiniDelay("n");
                                delayTime="";
                            }else if(delayModel.getDelayState()==null||!"y".equals(delayModel.getDelayState())){
								info.setShowMiniDelay("n");
								delayTime="allen_close";
							}else if("y".equals(delayModel.getDelayState())){
                                info.setShowMiniDelay("y");
                            }
                            info.setMiniDelayStr(timerListString[i]);
						}
					} else {
						timerListStringLast[i] = timerListString[i];
					}
				}

				String currentTime = (new SimpleDateFormat(
						"yyyy-MM-dd-HH:mm:ss")).format(new Date(System
						.currentTimeMillis()));
				// When the device sent no time, the phone's current time stands in.
				if("".equals(timeN)){
					timeN=currentTime;
				}
				info.setDeviceTime(timeN);
				info.setHardV(hardV);
				info.setSoftV(softV);
				info.setTimerList(timerListStringLast);
				// This is a string comparison, which follows time order because of the fixed
				// yyyy-MM-dd-HH:mm:ss format; "allen_close" begins with a letter, which sorts
				// after any digit, so it is kept.
				if(delayTime.compareTo(currentTime)<0){
					delayTime="";
				}
				info.setDelayTime(delayTime);
				info.setTimerListLength(timerListLength);
				info.setBrState(status);
				
				Message message = Message.obtain();
				message.arg1 = 113;
				message.obj = info;
				handler.sendMessage(message);
				retryCount = 10;

			} catch (Exception e) {
				e.printStackTrace();
				if (retryCount > 4) {
					Message msg = Message.obtain();
					msg.arg1 = 112;
					handler.sendMessage(msg);
					return;
				}

			}

		}

	}

	/**
	 * The attempt counter is kept as a field, so run relies on a fresh instance starting at 0.
	 */
	int retryCount = 0;
}
