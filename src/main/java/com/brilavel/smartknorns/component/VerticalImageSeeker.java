package com.brilavel.smartknorns.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvato.smartplugcronus.R;

/**
 * A vertical slider that moves a thumb button to the touch position
 * and reports the new offset to its listener.
 */
public class VerticalImageSeeker extends LinearLayout implements View.OnTouchListener{

	private ImageButton thumbBtn;
	public VerticalSliderListener sliderListener;
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The thumb's layout parameters are cast to RelativeLayout's, so the thumb must sit
		// directly in a RelativeLayout.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)thumbBtn.getLayoutParams();
		if (event.getAction() == MotionEvent.ACTION_MOVE){
			// The thumb's top margin follows the raw touch Y. There are no bounds, and the
			// listener must be set or this throws a NullPointerException.
			layoutParams.topMargin = (int)event.getY();
			sliderListener.slide(layoutParams.topMargin);
		}
		thumbBtn.setLayoutParams(layoutParams);
		return true;
	}
	
	/**
	 * Never called by any constructor, so thumbBtn stays null and the touch listener is never
	 * attached unless init runs. The inflated root is not added to this layout.
	 */
	private void init(Context context){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService (Context.LAYOUT_INFLATER_SERVICE); 
		RelativeLayout root = (RelativeLayout) inflater.inflate(R.layout.verticalimageseeker,null);
		thumbBtn = (ImageButton)root.findViewById(R.id.thumbbtn);
		this.setOnTouchListener(this);
	}
	
	public VerticalImageSeeker(Context context) {
		super(context);
	}

	public VerticalImageSeeker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalImageSeeker(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public VerticalImageSeeker(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public VerticalSliderListener getSliderListener() {
		return sliderListener;
	}

	public void setSliderListener(VerticalSliderListener sliderListener) {
		this.sliderListener = sliderListener;
	}

	public interface VerticalSliderListener{
		void slide(float x);
	}
}
