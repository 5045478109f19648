/*
 * Shows a fixed TV remote control screen whose buttons share click handling with the parent
 * activity. onCreate inflates the layout, injects the button fields, sets up the header, builds a
 * RemoteControl from inherited state and only then wires listeners, since setListener dereferences
 * the injected fields. Most buttons get the inherited click and long-click listeners. Four buttons
 * also get a touch listener that tests the touched pixel of their background bitmap, so taps on
 * transparent parts are dropped or redirected to the up or down button. An auto button opens a
 * semi-transparent overlay holding four more buttons, which the cancel button hides again.
 */
package com.brilavel.smartknorns.activity.hubrc;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.brilavel.smartknorns.activity.hubrc.model.RemoteControl;
import com.brilavel.smartknorns.base.model.menu.CustomMenu;
import com.brilavel.smartknorns.base.model.menu.items.ModifyName;
import com.brilavel.smartknorns.base.model.menu.items.RemoveRCDevice;
import com.valvato.smartplugcronus.R;

public class RCTvActivity extends RemoteControlActivity {

    /**
     * Background bitmap of the button last pressed, captured on ACTION_DOWN and reused for the
     * later move and up events of that gesture; every MyTouchListener instance shares this one
     * field.
     */
    private Bitmap bitmap;

    @InjectView(R.id.upButton)
    ImageButton upButton;
    @InjectView(R.id.downButton)
    ImageButton downButton;
    @InjectView(R.id.okButton)
    ImageButton okButton;
    @InjectView(R.id.autoButton)
    ImageButton autoButton;
    @InjectView(R.id.autoLayout)
    RelativeLayout autoLayout;
    // Swallows clicks on the overlay so they don't reach the views beneath it
    @OnClick(R.id.autoLayout)
    public void onC()
    {
    }
    @InjectView(R.id.openButton)
    ImageButton openButton;
    @InjectView(R.id.homeButton)
    ImageButton homeButton;
    @InjectView(R.id.avButton)
    ImageButton avButton;
    @InjectView(R.id.addButton)
    ImageButton addButton;
    @InjectView(R.id.minuButton)
    ImageButton minuButton;
    @InjectView(R.id.open2Button)
    ImageButton open2Button;
    @InjectView(R.id.backButton)
    ImageButton backButton;
    @InjectView(R.id.minu2Button)
    ImageButton minu2Button;
    @InjectView(R.id.add2Button)
    ImageButton add2Button;
    @InjectView(R.id.button1)
    ImageButton button1;
    @InjectView(R.id.button2)
    ImageButton button2;
    @InjectView(R.id.button3)
    ImageButton button3;
    @InjectView(R.id.button4)
    ImageButton button4;
    @InjectView(R.id.button5)
    ImageButton button5;
    @InjectView(R.id.button6)
    ImageButton button6;
    @InjectView(R.id.button7)
    ImageButton button7;
    @InjectView(R.id.button8)
    ImageButton button8;
    @InjectView(R.id.button9)
    ImageButton button9;
    @InjectView(R.id.button0)
    ImageButton button0;
    @InjectView(R.id.autoButton1)
    ImageButton autoButton1;
    @InjectView(R.id.autoButton2)
    ImageButton autoButton2;
    @InjectView(R.id.autoButton3)
    ImageButton autoButton3;
    @InjectView(R.id.autoButton4)
    ImageButton autoButton4;
    @InjectView(R.id.cancelButton)
    Button cancelButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tv_control);
        ButterKnife.inject(this);
        initCommonHeader();
        mRemoteControl = new RemoteControl(this, handler, phoneMac, mControlModel, shareId);
        setListener();
    }

    @Override
    public void initCommonHeader() {
        super.initCommonHeader();
        // Replaces whatever click listener the parent's initCommonHeader put on the left header
        // button, which is why the super call has to come first.
        commonheaderleftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVoiceControlTips();
            }
        });
    }

    /**
     * Nearly every button gets both shared listeners; only autoButton and cancelButton get their
     * own click handlers, and only add2Button, minu2Button, upButton and downButton get a
     * MyTouchListener.
     */
    private void setListener() {
        openButton.setOnClickListener(mOnClickListener);
        openButton.setOnLongClickListener(mOnLongClickListener);
        homeButton.setOnClickListener(mOnClickListener);
        homeButton.setOnLongClickListener(mOnLongClickListener);
        avButton.setOnClickListener(mOnClickListener);
        avButton.setOnLongClickListener(mOnLongClickListener);
        addButton.setOnClickListener(mOnClickListener);
        addButton.setOnLongClickListener(mOnLongClickListener);
        minuButton.setOnClickListener(mOnClickListener);
        minuButton.setOnLongClickListener(mOnLongClickListener);
        open2Button.setOnClickListener(mOnClickListener);
        open2Button.setOnLongClickListener(mOnLongClickListener);
        backButton.setOnClickListener(mOnClickListener);
        backButton.setOnLongClickListener(mOnLongClickListener);
        add2Button.setOnClickListener(mOnClickListener);
        add2Button.setOnLongClickListener(mOnLongClickListener);
        add2Button.setOnTouchListener(new MyTouchListener());
        minu2Button.setOnClickListener(mOnClickListener);
        minu2Button.setOnLongClickListener(mOnLongClickListener);
        minu2Button.setOnTouchListener(new MyTouchListener());
        upButton.setOnClickListener(mOnClickListener);
        upButton.setOnLongClickListener(mOnLongClickListener);
        upButton.setOnTouchListener(new MyTouchListener());
        downButton.setOnClickListener(mOnClickListener);
        downButton.setOnLongClickListener(mOnLongClickListener);
        downButton.setOnTouchListener(new MyTouchListener());
        okButton.setOnClickListener(mOnClickListener);
        okButton.setOnLongClickListener(mOnLongClickListener);
        button1.setOnClickListener(mOnClickListener);
        button1.setOnLongClickListener(mOnLongClickListener);
        button2.setOnClickListener(mOnClickListener);
        button2.setOnLongClickListener(mOnLongClickListener);
        button3.setOnClickListener(mOnClickListener);
        button3.setOnLongClickListener(mOnLongClickListener);
        button4.setOnClickListener(mOnClickListener);
        button4.setOnLongClickListener(mOnLongClickListener);
        button5.setOnClickListener(mOnClickListener);
        button5.setOnLongClickListener(mOnLongClickListener);
        button6.setOnClickListener(mOnClickListener);
        button6.setOnLongClickListener(mOnLongClickListener);
        button7.setOnClickListener(mOnClickListener);
        button7.setOnLongClickListener(mOnLongClickListener);
        button8.setOnClickListener(mOnClickListener);
        button8.setOnLongClickListener(mOnLongClickListener);
        button9.setOnClickListener(mOnClickListener);
        button9.setOnLongClickListener(mOnLongClickListener);
        button0.setOnClickListener(mOnClickListener);
        button0.setOnLongClickListener(mOnLongClickListener);
        autoButton1.setOnClickListener(mOnClickListener);
        autoButton1.setOnLongClickListener(mOnLongClickListener);
        autoButton2.setOnClickListener(mOnClickListener);
        autoButton2.setOnLongClickListener(mOnLongClickListener);
        autoButton3.setOnClickListener(mOnClickListener);
        autoButton3.setOnLongClickListener(mOnLongClickListener);
        autoButton4.setOnClickListener(mOnClickListener);
        autoButton4.setOnLongClickListener(mOnLongClickListener);

        // Shows the overlay and sets its background alpha to 200 out of 255, mostly opaque so the
        // screen behind stays faintly visible. The alpha is set on the drawable that getBackground
        // returns, so it carries over to later openings.
        autoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoLayout.setVisibility(View.VISIBLE);
                Drawable background = autoLayout.getBackground();
                background.setAlpha(200);
                autoLayout.setBackgroundDrawable(background);
            }
        });
        // INVISIBLE hides the overlay and its four auto buttons, which then receive no touches,
        // while keeping its layout space.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoLayout.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Does not call super, so the back key does not finish this activity; it only shows the
     * voice-control tips, the same action as the left header button.
     */
    @Override
    public void onBackPressed() {
        showVoiceControlTips();
    }

    /**
     * Touch listeners see events before the view's own click handling: returning false lets the
     * ImageButton process the event normally, while returning true consumes it so no click or long
     * click fires.
     */
    public class MyTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            ImageButton iv = (ImageButton)v;
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // getCurrent picks the drawable frame currently shown for the button's state, and
                // the cast expects it to be a BitmapDrawable.
                bitmap = ((BitmapDrawable)iv.getBackground().getCurrent()).getBitmap();
            }
            // Touches on non-transparent pixels are handled by the normal click listeners
            try {
                // getPixel returns 0 only for a fully transparent black pixel. Coordinates outside
                // the bitmap, such as a finger dragged off the button, make getPixel throw, as
                // does a null bitmap. The catch then returns false so the button handles the event
                // itself.
                if (bitmap.getPixel( (int) event.getX(), (int) event.getY()) != 0)
                    return false;
            } catch (Exception e) {
                return false;
            }

            // Transparent touches on these two buttons are redirected by height: with a bitmap 120
            // pixels high, y = 40 lies in the upper half (60 > 40) and clicks upButton, while y =
            // 90 clicks downButton.
            if (iv == add2Button || iv == minu2Button) {
                final View vv;
                if (bitmap.getHeight() / 2 > event.getY())
                    vv = upButton;
                else
                    vv = downButton;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    vv.performClick();
                    // Pressed state is set by hand and cleared 200 ms later through the inherited
                    // handler, so the target button briefly shows its pressed look without being
                    // touched.
                    vv.setPressed(true);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            vv.setPressed(false);
                        }
                    }, 200);
                }
            }
            // Transparent touches on upButton and downButton themselves also end here, consumed
            // without any click.
            return true;
        }
    }

    @Override
    protected void initMenu(CustomMenu menu) {
        // Adds rename and remove options to the menu, delegating to the inherited modifyName and
        // removeDevice.
        menu.addOption(new ModifyName(() -> modifyName()));
        menu.addOption(new RemoveRCDevice(() -> removeDevice()));
    }
}
