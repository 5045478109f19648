/*
 * Caches the child views of a timer list item so an adapter can refill them without repeated
 * searches. Every getter looks up its view by id in baseView only while the field is still null,
 * then returns the stored reference. Several getters use ids whose names differ from the field
 * names, so the mapping matters when the layout changes. A view missing from the layout leaves its
 * field null and is searched for again on every call.
 */
package com.brilavel.smartknorns.cache;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilavel.smartknorns.component.SwitchButton;
import com.valvato.smartplugcronus.R;

public class TimerCache {
    /**
     * Root of the item layout; all lookups search below it.
     */
    private View baseView;
    private TextView openText;
    private TextView closeText;
    private TextView onTime;
    private TextView offTime;
    private TextView open_realtime;
    private TextView close_realtime;
    private TextView openen;
    private TextView closeen;
    private TextView repeat_date;
    private TextView repeat_date_index;
    private TextView id;
    private TextView timerid;
    private SwitchButton timeset_en;
    private ImageView timer_img;
    private LinearLayout timer_main_layout;

    public TimerCache(View baseView) {
        this.baseView = baseView;
    }

    /**
     * The off time field is bound to the view with id close_time.
     */
    public TextView getOffTime() {
        if (offTime == null) {
            offTime = (TextView)baseView.findViewById(R.id.close_time);
        }
        return offTime;
    }

    public TextView getOpen_realtime() {
        if (open_realtime == null) {
            open_realtime = (TextView)baseView.findViewById(R.id.open_realtime);
        }
        return open_realtime;
    }

    public TextView getClose_realtime() {
        if (close_realtime == null) {
            close_realtime = (TextView)baseView.findViewById(R.id.close_realtime);
        }
        return close_realtime;
    }

    public TextView getOpenen() {
        if (openen == null) {
            openen = (TextView)baseView.findViewById(R.id.openen);
        }
        return openen;
    }

    public TextView getCloseen() {
        if (closeen == null) {
            closeen = (TextView)baseView.findViewById(R.id.closeen);
        }
        return closeen;
    }

    /**
     * The open label is found under the lowercase id opentext.
     */
    public TextView getOpenText() {
        if (openText == null) {
            openText = (TextView)baseView.findViewById(R.id.opentext);
        }
        return openText;
    }

    /**
     * The on time field is bound to the view with id open_time.
     */
    public TextView getOnTime() {
        if (onTime == null) {
            onTime = (TextView)baseView.findViewById(R.id.open_time);
        }
        return onTime;
    }

    public TextView getRepeat_date() {
        if (repeat_date == null) {
            repeat_date = (TextView)baseView.findViewById(R.id.repeat_date);
        }
        return repeat_date;
    }

    public TextView getRepeat_date_index() {
        if (repeat_date_index == null) {
            repeat_date_index = (TextView)baseView.findViewById(R.id.repeat_date_index);
        }
        return repeat_date_index;
    }

    /**
     * The close label is found under the lowercase id closetext.
     */
    public TextView getCloseText() {
        if (closeText == null) {
            closeText = (TextView)baseView.findViewById(R.id.closetext);
        }
        return closeText;
    }

    public TextView getId() {
        if (id == null) {
            id = (TextView)baseView.findViewById(R.id.id);
        }
        return id;
    }

    public TextView getTimerid() {
        if (timerid == null) {
            timerid = (TextView)baseView.findViewById(R.id.timerid);
        }
        return timerid;
    }

    /**
     * Bound to the view with id timerlist_en, not timeset_en, and cast to SwitchButton.
     */
    public SwitchButton getTimeset_en() {
        if (timeset_en == null) {
            timeset_en = (SwitchButton)baseView.findViewById(R.id.timerlist_en);
        }
        return timeset_en;
    }

    public ImageView getTimer_img() {
        if (timer_img == null) {
            timer_img = (ImageView)baseView.findViewById(R.id.timer_img);
        }
        return timer_img;
    }

    /**
     * Cast to LinearLayout, so the layout's timer_main_layout view must be one.
     */
    public LinearLayout getTimer_main_layout() {
        if (timer_main_layout == null) {
            timer_main_layout = (LinearLayout)baseView.findViewById(R.id.timer_main_layout);
        }
        return timer_main_layout;
    }
}
