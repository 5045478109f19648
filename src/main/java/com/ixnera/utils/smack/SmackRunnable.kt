/*
 * Runs one XMPP client session on a background thread: run() configures a TLS-required TCP
 * connection, connects, optionally registers the account, logs in, attaches a chat listener that
 * forwards message bodies to smackReceiveListener, then pings the server every ten seconds. Most
 * failures go to reconnection(), which disconnects, waits five seconds and starts a new thread
 * running this same object, carrying the choice of login or register-then-login in mInitType.
 * release() removes listeners, drops the connection and sets mIsRelease, which ends the ping loop
 * and cancels a pending restart. sendMessage needs the chat manager created after login.
 */
package com.ixnera.utils.smack

import android.content.Context
import android.os.SystemClock
import android.util.Log
import com.brilavel.smartknorns.commonutil.NetUtil
import org.jivesoftware.smack.ConnectionConfiguration
import org.jivesoftware.smack.ConnectionListener
import org.jivesoftware.smack.SmackException
import org.jivesoftware.smack.XMPPConnection
import org.jivesoftware.smack.XMPPException
import org.jivesoftware.smack.chat2.Chat
import org.jivesoftware.smack.chat2.ChatManager
import org.jivesoftware.smack.chat2.IncomingChatMessageListener
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.tcp.XMPPTCPConnection
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration
import org.jivesoftware.smackx.iqregister.AccountManager
import org.jivesoftware.smackx.ping.PingManager
import org.jxmpp.jid.EntityBareJid
import org.jxmpp.jid.impl.JidCreate
import org.jxmpp.jid.parts.Localpart
import org.jxmpp.stringprep.XmppStringprepException
import java.net.InetAddress
import java.net.UnknownHostException

/**
 * 对Smack执行操作的线程
 */
class SmackRunnable(private val context: Context?, private val address: String, private val port: Int, private val userId: String, private val pd: String) : Runnable {

    companion object {
        private const val TAG = "SmackRunnable"
        /**
         * Consecutive failed pings allowed; the fourth failure in a row triggers the disconnect
         * callback and a reconnect.
         */
        private const val PING_RETRY_COUNT = 3
    }

    private var mConnectionListener: ConnectionListener? = null
    private var mIncomingChatMessageListener: IncomingChatMessageListener? = null

    private var mConnection: XMPPTCPConnection? = null
    private var mConfiguration: XMPPTCPConnectionConfiguration? = null
    private var mChatManager: ChatManager? = null

    /**
     * Volatile so a change made on another thread, such as by release(), is seen by the polling
     * loop in run().
     */
    @Volatile
    private var mIsRelease = false
    @Volatile
    private var mIsLogin = false
    /**
     * 0 means log in only, 1 means register first; reconnection() sets it before the next run.
     */
    private var mInitType = 0
    private var mPingFailCount = 0

    var smackConnectListener: SmackConnectListener? = null
    var smackReceiveListener: SmackReceiveListener? = null

    override fun run() {
        // 已释放且当前无网络时不再连接
        if (mIsRelease && !NetUtil.isNetworkAvailable(context)) {
            return
        }
        // Starting run again clears the released state, so release() followed by a new run
        // reconnects when a network is available.
        mIsRelease = false

        // InetAddress.getByName resolves the host before connecting, so an unresolvable address
        // throws UnknownHostException, handled below.
        try {
            // 构建配置项
            val configurationBuild = XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain(address) //可以是IP地址，或服务器地址
                .setHostAddress(InetAddress.getByName(address)) //可以是IP地址，或服务器地址
                .setPort(port)
                .setConnectTimeout(10000)
                .setResource("Android")
                .setSecurityMode(ConnectionConfiguration.SecurityMode.required)
            mConfiguration = configurationBuild.build()
            Log.d(TAG, "配置参数完成")
            // 构建连接对象
            mConnection = XMPPTCPConnection(mConfiguration)

            // 监听连接状态
            mConnectionListener = object : ConnectionListener {
                override fun connected(connection: XMPPConnection) {
                    // 连接成功
                    Log.d(TAG, "connected")
                }

                override fun connectionClosed() {
                    // 连接已关闭
                    Log.d(TAG, "connectionClosed")
                }

                override fun connectionClosedOnError(e: Exception) {
                    // 连接意外断开，通知外部
                    Log.d(TAG, "connectionClosedOnError")
                    // The listener is removed before every deliberate disconnect, so this fires
                    // only for drops the code did not start.
                    smackConnectListener?.onDisconnected()
                }

                override fun authenticated(connection: XMPPConnection, resumed: Boolean) {
                    // 认证成功
                    Log.d(TAG, "authenticated")
                }
            }
            // 以监听者的形式等待连接对象的回调
            mConnection?.addConnectionListener(mConnectionListener)

            smackConnectListener?.onConnecting()

            // 连接
            mConnection?.connect()

            // mInitType is 1 only after reconnection(1), such as when a NoResponseException
            // mentions authentication.
            Log.d(TAG, "连接成功")

            // 初始化类型为0登录，为1先注册再登录
            if (mInitType == 1) {
                // 初始化注册模块
                val accountManager = AccountManager.getInstance(mConnection)
                // If the server rejects registration, for example because the user already exists,
                // the resulting XMPPErrorException skips login and leads to reconnection(0), so
                // the next run only logs in.
                accountManager.sensitiveOperationOverInsecureConnection(false)
                // 创建用户
                accountManager.createAccount(Localpart.from(userId), pd)
                Log.d(TAG, "注册成功")
                mConnection?.login(userId, pd)
                Log.d(TAG, "登录成功")
            } else if (mInitType == 0) {
                // 登录
                mConnection?.login(userId, pd)
                Log.d(TAG, "登录成功")
            }

            // Set only after login succeeds; isConnected() returns this flag.
            mIsLogin = true

            //开启消息监听（可以创建消息监听，也可以创建聊天监听，两种方式）
            mChatManager = ChatManager.getInstanceFor(mConnection)
            mIncomingChatMessageListener = object : IncomingChatMessageListener {
                override fun newIncomingMessage(from: EntityBareJid?, message: Message, chat: Chat?) {
                    Log.d(TAG, "CallbackMessage = " + message.body)

                    smackReceiveListener?.onMessageCallback(message.body)
                }
            }
            mChatManager?.addIncomingListener(mIncomingChatMessageListener)
            Log.d(TAG, "聊天室创建成功")

            smackConnectListener?.onConnected()

            // 心跳检测避免连接长时间无使用时丢失链接
            val pingManager = PingManager.getInstanceFor(mConnection)
            // This thread stays in the loop while the session is healthy; only release() or
            // repeated ping failures end it.
            while (true) {
                // Refreshed each cycle so isConnected() reflects a dropped or unauthenticated
                // connection.
                mIsLogin = mConnection?.isAuthenticated == true
                SystemClock.sleep(10000)

                // Checked after the sleep, so a release takes effect within about ten seconds.
                if (mIsRelease) {
                    break
                }

                val pingResult = pingManager.pingMyServer()
                Log.d(TAG, "ping server $pingResult")
                if (!pingResult) {
                    mPingFailCount++
                    if (mPingFailCount > PING_RETRY_COUNT) {
                        mPingFailCount = 0

                        smackConnectListener?.onDisconnected()

                        // Sleeps five seconds on this thread and then starts a new thread, after
                        // which break lets this run end.
                        reconnection(0)
                        break
                    }
                } else {
                    mPingFailCount = 0
                }
            }
        } catch (e: SmackException.NoResponseException) {
            Log.d(TAG, "超时未响应异常 -> ${e.message}")
            // The branch is chosen by exception text: a message containing "authentication"
            // selects register-then-login.
            if (e.message?.contains("authentication") == true) {
                Log.d(TAG, "未授权导致，走注册逻辑")
                reconnection(1)
            } else {
                Log.d(TAG, "其它未响应异常，走登录逻辑")
                reconnection(0)
            }
        } catch (e: UnknownHostException) {
            Log.d(TAG, "未连接任何网络，这里需要重连")
            smackConnectListener?.onDisconnected()
            // A network with an unresolvable host retries with registration; with no network,
            // release() makes later runs return early until the network returns.
            if (NetUtil.isNetworkAvailable(context)) {
                reconnection(1)
            } else {
                release()
            }
        } catch (e: SmackException.ConnectionException) {
            Log.d(TAG, "连接异常，这里需要重连")
            reconnection(0)
        } catch (e: XMPPException.XMPPErrorException) {
            Log.d(TAG, "连接错误")
            reconnection(0)
        } catch (e: Exception) {
            Log.d(TAG, e.toString())
            reconnection(0)
        }

    }

    fun isConnected(): Boolean {
        return mIsLogin
    }

    /**
     * Repeated calls return at once; mIsRelease is cleared only by run().
     */
    fun release() {
        if (mIsRelease) {
            return
        }
        try {
            mPingFailCount = 0

            mChatManager?.removeIncomingListener(mIncomingChatMessageListener)
            mChatManager = null
            Log.d(TAG, "销毁聊天室")

            mConnection?.removeConnectionListener(mConnectionListener)
            mConnection?.disconnect()
            mConnection = null
            Log.d(TAG, "销毁主操作类")

            mConfiguration = null

            mIsRelease = true
            Log.d(TAG, "销毁配置对象 release = $mIsRelease")
        } catch (e: Exception) {
            // 忽略释放过程中的异常
        }
    }

    /**
     * 重连
     * @param initType 0-登录 1-注册
     */
    private fun reconnection(initType: Int) {
        // Cleared first so isConnected() reports false during the five-second wait.
        mIsLogin = false

        mConnection?.removeConnectionListener(mConnectionListener)
        mConnection?.disconnect()
        mInitType = initType
        SystemClock.sleep(5000)
        // A release() during the wait cancels the restart.
        if (mIsRelease) {
            return
        }
        // Each reconnect runs on a fresh thread; the old thread ends when its run() returns.
        Thread(this).start()
    }

    @Throws(XmppStringprepException::class)
    fun sendMessage(tag: String, connect: String) {
        if (mChatManager == null) {
            Log.d(TAG, "聊天室还未创建成功")
            return
        }
        // The recipient JID is tag@address, using the same domain set as the XMPP domain.
        val jid = JidCreate.entityBareFrom("$tag@$address")
        val chat = mChatManager!!.chatWith(jid)
        val message = Message()
        message.addBody("", connect)
        message.type = Message.Type.chat
        try {
            // Send failures are only logged; only an XmppStringprepException from a malformed JID
            // reaches the caller.
            chat.send(message)
        } catch (e: Exception) {
            Log.d(TAG, "发送消息到服务端异常：$e")
        }
    }
}
