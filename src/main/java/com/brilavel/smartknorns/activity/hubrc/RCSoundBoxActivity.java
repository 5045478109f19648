/*
 * Drives a sound box remote screen whose command buttons all send through the click and long-click
 * listeners inherited from RemoteControlActivity. An overlay with four preset buttons is shown by
 * autoButton and hidden by cancelButton. The volume and up/down buttons also get MyTouchListener,
 * which reads the pixel under the finger from the button's background bitmap. Touches on opaque
 * pixels fall through to normal clicks. Transparent touches are swallowed, and on the add and
 * minus buttons they become a click on the up or down button. The bitmap taken on ACTION_DOWN
 * lives in one field shared by all listener instances.
 */
package com.brilavel.smartknorns.activity.hubrc;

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

public class RCSoundBoxActivity extends RemoteControlActivity {
    @InjectView(R.id.upButton) ImageButton upButton;
    @InjectView(R.id.downButton) ImageButton downButton;
    @InjectView(R.id.autoButton) ImageButton autoButton;
    @InjectView(R.id.autoLayout) RelativeLayout autoLayout;
    @InjectView(R.id.openButton) ImageButton openButton;
    @InjectView(R.id.addButton) ImageButton addButton;
    @InjectView(R.id.minuButton) ImageButton minuButton;
    @InjectView(R.id.eqButton) ImageButton eqButton;
    @InjectView(R.id.moduleButton) ImageButton moduleButton;
    @InjectView(R.id.closevoiceButton) ImageButton closevoiceButton;
    @InjectView(R.id.rptButton) ImageButton rptButton;
    @InjectView(R.id.stopButton) ImageButton stopButton;
    @InjectView(R.id.button1) ImageButton button1;
    @InjectView(R.id.button2) ImageButton button2;
    @InjectView(R.id.button3) ImageButton button3;
    @InjectView(R.id.button4) ImageButton button4;
    @InjectView(R.id.button5) ImageButton button5;
    @InjectView(R.id.button6) ImageButton button6;
    @InjectView(R.id.button7) ImageButton button7;
    @InjectView(R.id.button8) ImageButton button8;
    @InjectView(R.id.button9) ImageButton button9;
    @InjectView(R.id.button0) ImageButton button0;
    @InjectView(R.id.autoButton1) ImageButton autoButton1;
    @InjectView(R.id.autoButton2) ImageButton autoButton2;
    @InjectView(R.id.autoButton3) ImageButton autoButton3;
    @InjectView(R.id.autoButton4) ImageButton autoButton4;
    @InjectView(R.id.cancelButton) Button cancelButton;

    /**
     * One instance is created per button, but all of them read and write the outer bitmap field.
     */
    public class MyTouchListener implements View.OnTouchListener{

        @Override
        public boolean onTouch(View touched, MotionEvent event) {
            ImageButton view = (ImageButton)touched;
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // The background's current state drawable is cast to BitmapDrawable, so these
                // buttons need bitmap backgrounds. Later events of the same gesture reuse the
                // bitmap taken here.
                bitmap = ((BitmapDrawable) view.getBackground().getCurrent()).getBitmap();
            }
            // touches on non-transparent pixels are handled by the button itself
            try{
                // Event coordinates are used as bitmap coordinates, which only match when the
                // bitmap is drawn unscaled from the view's origin. A point outside the bitmap, for
                // example after dragging off the button, makes getPixel throw, and the catch
                // returns false so the button handles the event normally.
                int pixel = bitmap.getPixel((int)event.getX(),(int)event.getY());
                // A value of 0 is a fully transparent pixel. For any other value, returning false
                // lets the normal click and long-click processing run.
                if(pixel != 0){
                    return false;
                }
            }catch (Exception e){
                return false;
            }
            // transparent area of the volume buttons forwards to the up/down buttons
            if(view == addButton || view == minuButton){
                final View v;
                // The bitmap is split at half its height. With a height of 120, a touch at y 40
                // targets upButton and a touch at y 80 targets downButton.
                if(bitmap.getHeight()/2 > event.getY()){
                    v = upButton;
                }else{
                    v = downButton;
                }
                // Only the down event forwards, so one gesture gives one click. setPressed shows
                // the target as pressed, and the runnable posted on the inherited handler clears
                // it 200 ms later.
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    v.performClick();
                    v.setPressed(true);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.setPressed(false);
                        }
                    }, 200);
                }
            }
            // Consuming the event stops transparent touches from clicking or long-clicking the
            // touched button. On upButton and downButton such touches do nothing at all.
            return true;
        }
    }
    /**
     * Stays null until some MyTouchListener sees ACTION_DOWN; after that it holds the bitmap of
     * whichever button was pressed last.
     */
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.radio_control);
        ButterKnife.inject(this);
        initCommonHeader();
        // Unlike the curtain screen, no learn listener is registered here.
        mRemoteControl = new RemoteControl(this, handler, phoneMac, mControlModel, shareId);
        setListener();
    }

    /**
     * The injector binds this to autoLayout. Its body is empty, but having a listener makes the
     * overlay clickable, so taps on its background are taken by it rather than by the views behind
     * it.
     */
    @OnClick(R.id.autoLayout)
    public void onC(){

    }

    /**
     * Every command button gets the two inherited listeners. Only add, minus, up and down also get
     * a MyTouchListener, while autoButton and cancelButton get local listeners that just show or
     * hide the overlay.
     */
    private void setListener(){
        openButton.setOnClickListener(mOnClickListener);
        openButton.setOnLongClickListener(mOnLongClickListener);

        eqButton.setOnClickListener(mOnClickListener);
        eqButton.setOnLongClickListener(mOnLongClickListener);
        moduleButton.setOnClickListener(mOnClickListener);
        moduleButton.setOnLongClickListener(mOnLongClickListener);
        closevoiceButton.setOnClickListener(mOnClickListener);
        closevoiceButton.setOnLongClickListener(mOnLongClickListener);
        rptButton.setOnClickListener(mOnClickListener);
        rptButton.setOnLongClickListener(mOnLongClickListener);

        addButton.setOnClickListener(mOnClickListener);
        addButton.setOnLongClickListener(mOnLongClickListener);
        addButton.setOnTouchListener(new MyTouchListener());
        minuButton.setOnClickListener(mOnClickListener);
        minuButton.setOnLongClickListener(mOnLongClickListener);
        minuButton.setOnTouchListener(new MyTouchListener());

        upButton.setOnClickListener(mOnClickListener);
        upButton.setOnLongClickListener(mOnLongClickListener);
        upButton.setOnTouchListener(new MyTouchListener());
        downButton.setOnClickListener(mOnClickListener);
        downButton.setOnLongClickListener(mOnLongClickListener);
        downButton.setOnTouchListener(new MyTouchListener());
        stopButton.setOnClickListener(mOnClickListener);
        stopButton.setOnLongClickListener(mOnLongClickListener);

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

        autoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoLayout.setVisibility(View.VISIBLE);
                Drawable background = autoLayout.getBackground();
                // An alpha of 200 out of 255 leaves the overlay background about 78% opaque; the
                // same drawable is then set back on the layout.
                background.setAlpha(200);
                autoLayout.setBackgroundDrawable(background);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the overlay keeps its alpha at 200 for the next time it is shown.
                autoLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void initMenu(CustomMenu menu) {
        // The rename and remove entries delegate to the inherited modifyName and removeDevice.
        menu.addOption(new ModifyName(() -> modifyName()));
        menu.addOption(new RemoveRCDevice(() -> removeDevice()));
    }
}
