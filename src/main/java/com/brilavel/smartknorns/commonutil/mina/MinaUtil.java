/*
 * Opens MINA text-line connections to CommonMap.MINAHOST and MINAPORT, one new thread per call,
 * and writes one message over them. A MinaHandler deals with whatever comes back. sendMsg retries
 * the connection and keeps the session open until the handler closes it. When every attempt fails,
 * it posts a message straight to the handler so that its timeout path runs. sendMsgWithNoResponse
 * makes one attempt and disposes the connector as soon as the write completes.
 */
package com.brilavel.smartknorns.commonutil.mina;

import android.os.Handler;
import android.os.Looper;

import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.util.Log;

import java.net.InetSocketAddress;
import java.nio.charset.Charset;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class MinaUtil {
    private static String TAG = MinaUtil.class.getSimpleName();

    /**
     * 发送请求默认重试3次
     *
     * @param fMsg
     * @throws Exception
     */
    public static void sendMsg(MinaHandler fMinaHandler, String fMsg) throws Exception {
        // Three attempts, each with a 3000 ms connection timeout.
        sendMsg(fMinaHandler,fMsg,3,3000);
    }

    /**
     * 连接Mina服务器，发送消息
     *
     * @param fMsg              发送内容
     * @param totalRetryCount   总重试次数：当尝试次数小于总重试次数时，进行重试
     * @param onceTimeout       单词连接最大超时时间
     */
    public static void sendMsg(final MinaHandler fMinaHandler, final String fMsg,final long totalRetryCount,final long onceTimeout) {
        Thread thread = new Thread() {
            public void run() {
                long count = 0;
                // The pre-increment runs attempts 1 to totalRetryCount. With 0, no attempt is made
                // and the timeout is posted at once.
                while (++count <= totalRetryCount) {
                    try {
                        //创建连接
                        NioSocketConnector connector = new NioSocketConnector();
                        //设置连接超时时间
                        connector.setConnectTimeoutMillis(onceTimeout);
                        TextLineCodecFactory textLineCodecFactory = new TextLineCodecFactory(Charset.forName("UTF-8"));
                        // Each attempt builds a new connector whose codec accepts lines of up to
                        // 1024*400 = 409,600 in both directions.
                        textLineCodecFactory.setDecoderMaxLineLength(1024*400);
                        textLineCodecFactory.setEncoderMaxLineLength(1024*400);
                        connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(textLineCodecFactory));
                        connector.setHandler(fMinaHandler);
                        ConnectFuture cf = connector.connect(new InetSocketAddress(CommonMap.MINAHOST, CommonMap.MINAPORT));
                        // Blocks until the attempt succeeds, fails or runs past onceTimeout.
                        cf.await();
                        if (!cf.isDone()) {//"回调：是否有连接"
                            continue;
                        }
                        if (!cf.isConnected()) {//"回调:连接没有成功"
                            // A failed attempt releases its connector before the next try.
                            connector.dispose();
                           continue;
                        }
                        //消息发送和接受在另外的类中处理
                        cf.getSession().write(fMsg);
                        // Holds this thread until the session is closed. MinaHandler closes it
                        // after the reply, after a decode failure or on its own timeout; only then
                        // is the connector disposed and the loop left.
                        cf.getSession().getCloseFuture().await();
                        connector.dispose();
                        // Breaking leaves count at or below totalRetryCount, so the fallback below
                        // is skipped.
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // With 3 attempts that all fail, count ends at 4, so the check passes. The empty
                // message has a null obj, which handleMessage hands to the timeout listener as the
                // session.
                if (count > totalRetryCount) {// no attempt connected: the handler's timeout runs, as for a request left unanswered
                    new Handler(Looper.getMainLooper(), fMinaHandler).sendEmptyMessage(0);
                }
            }
        };
        thread.start();
    }

    /**
     * 连接Mina服务器，发送消息
     *
     * @param fMsg
     */
    public static void sendMsgWithNoResponse(final MinaHandler fMinaHandler, final String fMsg) {
        Log.INSTANCE.minaDLog(TAG, "sendMsgWithNoResponse = " + fMsg);
        Thread thread = new Thread() {
            public void run() {
                //创建连接
                NioSocketConnector connector = new NioSocketConnector();
                try {
                    //设置连接超时时间
                    connector.setConnectTimeoutMillis(3000);
                    connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new TextLineCodecFactory(Charset.forName("UTF-8"))));
                    // A null handler is replaced by a no-op adapter, so the connector always has a
                    // handler and any reply is ignored.
                    if (fMinaHandler == null) {
                        connector.setHandler(new IoHandlerAdapter());
                    } else {
                        connector.setHandler(fMinaHandler);
                    }
                    ConnectFuture cf = connector.connect(new InetSocketAddress(CommonMap.MINAHOST, CommonMap.MINAPORT));
                    cf.await();
                    // Waits for the write to finish but not for a reply. If the connection failed,
                    // getSession throws and the catch takes over.
                    cf.getSession().write(fMsg).awaitUninterruptibly();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Disposing the connector closes the session, so a supplied MinaHandler's
                    // sessionClosed cancels its timer.
                    connector.dispose();
                }
            }
        };
        thread.start();
    }

}
