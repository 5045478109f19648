/*
 * Caches the child views of a message item, looking each up by id in the base view on first
 * access. It covers the title, time, content, web link text and icon, and each lookup result is
 * stored so later calls skip findViewById.
 */
package com.brilavel.smartknorns.cache;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvato.smartplugcronus.R;

public class MessageCache {
    private View baseView;
    private TextView msgtitle;
    private TextView msgtime;
    private TextView msgcontent;
    private TextView weburl;
    private ImageView msgicon;

    public MessageCache(View baseView) {
        this.baseView = baseView;
    }

    /**
     * A null lookup result is not cached, so the search runs again on the next call.
     */
    public TextView getMsgtitle() {
        if (msgtitle == null) {
            msgtitle = (TextView)baseView.findViewById(R.id.msgtitle);
        }
        return msgtitle;
    }

    public TextView getMsgtime() {
        if (msgtime == null) {
            msgtime = (TextView)baseView.findViewById(R.id.msgtime);
        }
        return msgtime;
    }

    /**
     * Backed by the view with id msgcontent.
     */
    public TextView getMsgContent() {
        if (msgcontent == null) {
            msgcontent = (TextView)baseView.findViewById(R.id.msgcontent);
        }
        return msgcontent;
    }

    /**
     * The web link is held in a TextView, not a separate link widget.
     */
    public TextView getWeburl() {
        if (weburl == null) {
            weburl = (TextView)baseView.findViewById(R.id.weburl);
        }
        return weburl;
    }

    public ImageView getMsgicon() {
        if (msgicon == null) {
            msgicon = (ImageView)baseView.findViewById(R.id.msgicon);
        }
        return msgicon;
    }
}
