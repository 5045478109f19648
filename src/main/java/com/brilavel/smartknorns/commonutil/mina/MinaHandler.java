/*
 * Handles one request and reply per MINA session. The first text line received is decrypted with
 * EncryptUtil when needed, passed to the MinaListener, and the session is then closed. Creating a
 * session arms a Timer. If no reply has arrived when it fires, a message is posted through an
 * Android Handler, so the timeout listener runs on that Handler's thread and the session is
 * closed. Closing a session cancels and drops its timer.
 */
package com.brilavel.smartknorns.commonutil.mina;

import android.os.Handler;
import android.os.Message;

import com.brilavel.smartknorns.commonutil.EncryptUtil;
import com.brilavel.smartknorns.util.Log;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

public class MinaHandler extends IoHandlerAdapter implements Handler.Callback {
    private static final String TAG = "MinaHandler";
    private MinaListener minaListener;
    private MinaResponseTimeOutListener minaResponseTimeOutListener;
    private HashMap<IoSession, Timer> timers = new HashMap<IoSession, Timer>();
    /**
     * Milliseconds from session creation until the timeout callback is posted, which is 12
     * seconds.
     */
    private int mTimeOut = 12000;

    /**
     * Set as soon as a reply reaches messageReceived. The timer task checks it before posting a
     * timeout.
     */
    private boolean isMsgReceived = false;
    /**
     * When true, non-empty replies are run through EncryptUtil.minaDecode before delivery. The
     * two-argument constructor leaves it on.
     */
    private boolean isEncode = true;//是否需要加密和解密

    /**
     * Bound to the Looper of the thread that constructs this handler, so that thread must have a
     * Looper. handleMessage, and with it the timeout listener, runs on that thread.
     */
    private Handler mHandler = new Handler(this);
    public MinaHandler() {
        super();
    }

    public MinaHandler(MinaListener minaListener, MinaResponseTimeOutListener minaResponseTimeOutListener) {
        super();
        this.minaResponseTimeOutListener = minaResponseTimeOutListener;
        this.minaListener = minaListener;
    }

    public MinaHandler(MinaListener minaListener, MinaResponseTimeOutListener minaResponseTimeOutListener, boolean isEncode) {
        super();
        this.minaResponseTimeOutListener = minaResponseTimeOutListener;
        this.minaListener = minaListener;
        this.isEncode = isEncode;
    }

    public void exceptionCaught(IoSession session, Throwable cause) {
        cause.printStackTrace();
        // close(true) closes at once without flushing pending writes. sessionClosed then cancels
        // the timer, and MinaUtil's wait on the close future ends.
        session.close(true);
    }

    public void messageReceived(IoSession session, Object message) {
        String msg = "";
        // delivered is set just before receiveMsg. Only failures before delivery, mainly decoding,
        // take the timeout path below; an exception thrown by the listener itself is only logged.
        boolean delivered = false;
        try {
            isMsgReceived = true;
            if (minaListener != null) {
                msg = "" + message;
                if (isEncode) {
                    // An empty line is delivered as it is, without decoding.
                    if (!"".equals(msg)) {
                        Log.INSTANCE.d(TAG,"解密的数据："+msg);
                        msg = EncryptUtil.minaDecode("" + message);
                    }
                }
                delivered = true;
                minaListener.receiveMsg(msg);
                Log.INSTANCE.minaDLog(TAG,"Mina receiveMessage:" + msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.INSTANCE.minaELog(TAG,"Mina receiveMessage exception:"+e.getMessage());
            if (!delivered && minaListener != null) {
                // A reply that could not be decoded is reported like a timeout: the session is
                // posted so that handleMessage calls the timeout listener and closes it.
                mHandler.sendMessage(mHandler.obtainMessage(0, session));
            }
        } finally {
            // Each session carries one reply, so it is closed whether or not delivery worked. This
            // triggers sessionClosed and releases the sender's wait in MinaUtil.
            session.close(true);
        }
    }

    @Override
    public void sessionClosed(IoSession session) {
        Timer timer = timers.get(session);
        if (timer != null) {
            timer.cancel();
            timers.remove(session);
        }
    }

    public void sessionCreated(final IoSession fSession) {
            //启动超时检测
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's thread, so the callback is handed to mHandler instead of
                    // calling the listener from here.
                    if (!isMsgReceived) {
                        Message msg = mHandler.obtainMessage(0, fSession);
                        mHandler.sendMessage(msg);
                    }
                }
            }, mTimeOut);
            timers.put(fSession, timer);
    }

    public void sessionIdle(IoSession session, IdleStatus status) {

    }


    public MinaListener getMinaListener() {
        return minaListener;
    }

    public void setMinaListener(MinaListener minaListener) {
        this.minaListener = minaListener;
    }

    @Override
    public void sessionOpened(IoSession session) {
    }

    @Override
    public boolean handleMessage(Message msg) {
        IoSession fSession = null;
        try {
            // obj is null when MinaUtil reports that no connection was made. The listener then
            // gets a null session and nothing is closed.
            fSession = (IoSession) msg.obj;
            if (minaResponseTimeOutListener != null) {
                minaResponseTimeOutListener.doWhenTimeOut(fSession);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fSession != null) {
                fSession.close(true);
            }
        }
        return true;
    }
}
