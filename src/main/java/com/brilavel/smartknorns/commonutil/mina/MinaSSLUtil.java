/*
 * Sends one line over TLS and returns the server's whole reply through a MinaSSLReceiveListener.
 * Each sendSSLMsg call starts a thread that builds an SSLContext from the client key store and
 * trust store in the app's raw resources and connects to CommonMap.SSLMINAIP and SSLMINAPORT. That
 * thread then calls sendLine and receiveReply in that order before closing the socket. The latest
 * socket is kept in a field, so closeSocket can cut a pending read short from another thread.
 */
package com.brilavel.smartknorns.commonutil.mina;

import android.content.Context;

import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.LogUtil;
import com.brilavel.smartknorns.util.Log;
import com.valvato.smartplugcronus.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public class MinaSSLUtil {
    private static final String TAG = "MinaSSLUtil";
    private Context context;
    /**
     * The last socket opened by sendSSLMsg. It is not cleared after the worker closes it, so
     * closeSocket may close a socket that is already closed, which has no effect.
     */
    private SSLSocket Client_sslSocket;

    public MinaSSLUtil(Context context) {
        this.context = context;
    }

    public void sendSSLMsg(final String string, final MinaSSLReceiveListener ssReceiveListener) {
        Thread thread = new Thread() {
            public void run() {
                super.run();
                KeyStore Client_ks = null;
                KeyStore Client_tKS = null;
                KeyManagerFactory client_kmf = null;
                TrustManagerFactory client_tmf = null;
                SSLSocket socket = null;
                try {
                    SSLContext sc = SSLContext.getInstance("TLS");
                    client_kmf  = KeyManagerFactory.getInstance("X509");
                    client_tmf  = TrustManagerFactory.getInstance("X509");
                    Client_ks = KeyStore.getInstance("BKS");
                    Client_tKS = KeyStore.getInstance("BKS");
                    // The key store supplies this client's certificate and key, and the trust
                    // store holds the certificates accepted from the server. Both use the BKS
                    // format.
                    InputStream ksIn = context.getResources().openRawResource(R.raw.androidclient);
                    try {
                        Client_ks.load(ksIn, "KEYSTORE_PASSWORD".toCharArray());
                    } finally {
                        ksIn.close();
                    }
                    InputStream tksIn = context.getResources().openRawResource(R.raw.androidclienttrust);
                    try {
                        Client_tKS.load(tksIn, "KEYSTORE_PASSWORD".toCharArray());
                    } finally {
                        tksIn.close();
                    }
                    // The same password that opens the store also unlocks its key entries.
                    client_kmf.init(Client_ks, "KEYSTORE_PASSWORD".toCharArray());
                    client_tmf.init(Client_tKS);
                    // A null SecureRandom makes SSLContext use its default source.
                    sc.init(client_kmf.getKeyManagers(), client_tmf.getTrustManagers(), null);
                    // createSocket connects before it returns. A refused or unreachable server
                    // therefore lands in the catch with socket still null.
                    socket = (SSLSocket) sc.getSocketFactory().createSocket(CommonMap.SSLMINAIP, CommonMap.SSLMINAPORT);
                    Client_sslSocket = socket;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if(socket!=null){
                    sendLine(socket,string);
                    receiveReply(socket,ssReceiveListener);
                    try {
                        socket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (ssReceiveListener!=null) {
                    try {
                        ssReceiveListener.doReceive("");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        thread.start();
    }

    public void closeSocket() {
        try {
            if(Client_sslSocket!=null){
                Client_sslSocket.close();
                Client_sslSocket=null;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 向服务器发送消息
     * @param client
     * @param str
     */
    public void sendLine(SSLSocket client,String str){
        PrintWriter out = null;
        try {
            // Auto-flush is on and the writer is never closed. Closing it would close the socket's
            // output stream, and with it the socket, before the reply is read.
            out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(client.getOutputStream())),true);
            // println ends the text with a line separator, so a line-based server can read it.
            // PrintWriter reports write errors through checkError, not through exceptions.
            out.println(str);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 接收来自服务器发过来的消息
     * @param client
     * @param ssReceiveListener  返回接收的数据
     */
    public void receiveReply(SSLSocket client,MinaSSLReceiveListener ssReceiveListener){
        String line = null;
        StringBuilder str=new StringBuilder();
        try {
            BufferedReader in=new BufferedReader(new InputStreamReader(client.getInputStream(),"utf-8"));
            // Reads until the server ends the stream, so this blocks until the server closes its
            // side or closeSocket closes the socket.
            while(((line=in.readLine())!=null)){
                // Each line gets a CRLF ending again, so lines a and b come back as "a\r\nb\r\n".
                str.append(line+"\r\n");
            }

            LogUtil.logMsg(context,"str.length()~==========="+str.toString().length());
            LogUtil.logMsg(context,"str~==========="+str.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // A read error, including the socket being closed by closeSocket, discards any partial
            // text. The listener then gets an empty string instead of a truncated reply.
            str.setLength(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ssReceiveListener!=null){
            try {
                Log.INSTANCE.d(TAG,"toString : "+ str.toString());
                // Exceptions from the listener, such as a JSONException from parsing the reply,
                // are only printed.
                ssReceiveListener.doReceive(str.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void init() {
    }


}
