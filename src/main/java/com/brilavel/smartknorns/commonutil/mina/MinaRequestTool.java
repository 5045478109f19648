/*
 * A process-wide singleton that shows a waiting dialog and toasts on the most recently supplied
 * Context. It also sends the video-history query through MinaUtil and hides the dialog when that
 * request ends in a timeout.
 */
package com.brilavel.smartknorns.commonutil.mina;

import android.content.Context;
import android.widget.Toast;

import com.brilavel.smartknorns.commonutil.DialogWaitting;
import com.brilavel.smartknorns.commonutil.EncryptUtil;

import org.apache.mina.core.session.IoSession;

public class MinaRequestTool {
    private static Context context;
	private static MinaRequestTool minaRequestTool;
    private DialogWaitting mWaitDialog = null;
    private Toast mToast = null;

	public static MinaRequestTool getInstance(Context context) {
		if (minaRequestTool == null) {
			minaRequestTool = new MinaRequestTool();
		}
		// A new Context drops the cached dialog, which was built for the old one. The next
		// showWaitDialog creates a fresh dialog.
		if (MinaRequestTool.context != context) {
			MinaRequestTool.context = context;
			minaRequestTool.mWaitDialog = null;
		}
		return minaRequestTool;
	}

	/**
	 * 向服务器发送查询视频历史记录的请求
	 */
	public void queryVideoHistory(MinaListener minaListener, String phone,int localPages) throws Exception {
        showWaitDialog();
        // Uses MinaUtil's default of 3 connection attempts. The timeout listener runs when no
        // connection is made, when decoding fails or when no reply arrives in time, and it only
        // hides the dialog.
        MinaUtil.sendMsg(new MinaHandler(minaListener, new MinaResponseTimeOutListener() {
            @Override
            public void doWhenTimeOut(IoSession session) {
                hideWaitDialog();
            }
            }), "queryVideoHistory:"+EncryptUtil.minaEncode("wan_phone%" + phone + "%nopassword%"+localPages+"%vd_history_req"));
	}
    
    /**
     * 显示加载中提示
     */
    public void showWaitDialog() {
        if (mWaitDialog == null) {
            mWaitDialog = new DialogWaitting(context);
        }
        mWaitDialog.show();
    }

    /**
     * 显示加载中提示
     * @param textResId 提示内容
     */
    public void showWaitDialog(int textResId) {
        if (mWaitDialog == null) {
            mWaitDialog = new DialogWaitting(context);
        }
        mWaitDialog.show(textResId);
    }

    /**
     * 显示加载中提示
     * @param text 提示内容
     */
    public void showWaitDialog(String text){
        if (mWaitDialog == null) {
            mWaitDialog = new DialogWaitting(context);
        }
        mWaitDialog.show(text);
    }
    /**
     * 取消加载中提示
     */
    public void hideWaitDialog() {
        if (mWaitDialog != null) {
            mWaitDialog.dismiss();
        }
    }

    /**
     * 显示Toast消息
     * @param msg 消息内容
     */
    public void showToast(String msg) {
        if (msg != null) {
            if (mToast != null) {
                // Cancelling the previous toast keeps only the newest message on screen.
                mToast.cancel();
            }
            mToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            mToast.show();
        }
    }

    /**
     * 显示Toast消息
     * @param resId
     */
    public void showToast(int resId) {
        // Zero or negative values are skipped as not being resource ids.
        if (resId > 0) {
            if (mToast != null) {
                mToast.cancel();
            }
            mToast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
            mToast.show();
        }
    }
}
