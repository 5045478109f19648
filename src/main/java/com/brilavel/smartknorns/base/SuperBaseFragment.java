/*
 * Base fragment that binds a shared header bar (title text, left and right image buttons, and the
 * bar layout) from the subclass's inflated rootView. Subclasses must assign rootView before
 * calling any initCommonHeader overload, because every overload looks its views up there. The
 * overloads differ only in styling: none at all, a title plus a bar color from ScreenUtil, or a
 * white theme with dark icons.
 */
package com.brilavel.smartknorns.base;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.valvato.smartplugcronus.R;

public abstract class SuperBaseFragment extends Fragment {
    /**
     * Inflated layout of the subclass; a null value here makes every initCommonHeader overload
     * throw on its first lookup.
     */
    public View rootView;

    public TextView commonheadertitle;
    public ImageView commonheaderrightbtn;
    public ImageView commonheaderleftbtn;

    public RelativeLayout  commen_top_bar;

    public void initCommonHeader() {
        commonheadertitle = (TextView) rootView.findViewById(R.id.commonheadertitle);
        commonheaderrightbtn = (ImageView) rootView.findViewById(R.id.commonheaderrightbtn);
        commonheaderleftbtn = (ImageView) rootView.findViewById(R.id.commonheaderleftbtn);
        commen_top_bar = (RelativeLayout) rootView.findViewById(R.id.commen_top_bar);
    }

    public void initCommonHeader(String commonHeaderTitle) {
        commonheadertitle = (TextView) rootView.findViewById(R.id.commonheadertitle);
        commonheaderrightbtn = (ImageView) rootView.findViewById(R.id.commonheaderrightbtn);
        commonheaderleftbtn = (ImageView) rootView.findViewById(R.id.commonheaderleftbtn);
        commen_top_bar = (RelativeLayout) rootView.findViewById(R.id.commen_top_bar);

        // The title is set before the bar is colored; the lookup above must find the title view or
        // this line throws.
        commonheadertitle.setText(commonHeaderTitle);
        ScreenUtil.initTopBarColor(getActivity(), commen_top_bar);

    }


    /**
     * Only Color.WHITE changes anything; any other value just binds the four views and leaves
     * their styling as the layout defines it.
     */
    public void initCommonHeader(int color) {
        commonheadertitle = (TextView) rootView.findViewById(R.id.commonheadertitle);
        commonheaderrightbtn = (ImageView) rootView.findViewById(R.id.commonheaderrightbtn);
        commonheaderleftbtn = (ImageView) rootView.findViewById(R.id.commonheaderleftbtn);
        commen_top_bar = (RelativeLayout) rootView.findViewById(R.id.commen_top_bar);

        if (color == Color.WHITE) {
            commonheadertitle.setTextColor(Color.BLACK);
            commonheaderrightbtn.setImageResource(R.drawable.ic_menu_black_selector);
            // Unlike the right button, the left icon is applied as a background, so any image
            // source set on the view stays in place.
            commonheaderleftbtn.setBackgroundResource(R.drawable.ic_back_black_selector);

            commen_top_bar.setBackgroundColor(color);

            // Tints the hosting activity's status bar to the same color as the bar.
            StatusBarUtil.setColor(getActivity(), color, 77);
        }
    }
}
