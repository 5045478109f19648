/*
 * Holds a list item view and looks up its text and image children on first request, keeping them
 * for later calls.
 */
package com.brilavel.smartknorns.cache;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvato.smartplugcronus.R;

public class FoxconnAddNodeCache {
    private View baseView;
    private TextView txt;
    private ImageView img;

    public FoxconnAddNodeCache(View baseView) {
        this.baseView = baseView;
    }

    /**
     * If findViewById returns null, the lookup is repeated on the next call.
     */
    public TextView getTxt() {
        if (txt == null) {
            txt = (TextView)baseView.findViewById(R.id.txt);
        }
        return txt;
    }

    public ImageView getImg() {
        if (img == null) {
            img = (ImageView)baseView.findViewById(R.id.img);
        }
        return img ;
    }
}
