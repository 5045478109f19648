/*
 * Lets the user drag a thumb button up and down. Touch events on this layout set the thumb's top
 * margin, inside the inflated RelativeLayout, to the finger's y. That margin is then passed to the
 * VerticalSliderListener given through setSliderListener.
 */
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
		// The cast holds because the thumb's parent in the inflated layout is the RelativeLayout
		// root.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)thumbBtn.getLayoutParams();
		if (event.getAction() == MotionEvent.ACTION_MOVE){
			// Touch y is relative to this view and is used as it comes: a finger 120 px below the
			// top puts the thumb's top edge 120 px down.
			layoutParams.topMargin = (int)event.getY();
			// The listener is called directly, so one must be set before the first drag.
			sliderListener.slide(layoutParams.topMargin);
		}
		thumbBtn.setLayoutParams(layoutParams);
		// Returning true consumes ACTION_DOWN, which is what keeps the following ACTION_MOVE
		// events coming to this listener.
		return true;
	}
	
	/**
	 * Called by every constructor: adds the thumb's RelativeLayout to this layout and attaches the
	 * touch listener.
	 */
	private void init(Context context){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService (Context.LAYOUT_INFLATER_SERVICE); 
		RelativeLayout root = (RelativeLayout) inflater.inflate(R.layout.verticalimageseeker,null);
		thumbBtn = (ImageButton)root.findViewById(R.id.thumbbtn);
		addView(root);
		this.setOnTouchListener(this);
	}
	
	public VerticalImageSeeker(Context context) {
		super(context);
		init(context);
	}

	public VerticalImageSeeker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public VerticalImageSeeker(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public VerticalImageSeeker(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	public VerticalSliderListener getSliderListener() {
		return sliderListener;
	}

	public void setSliderListener(VerticalSliderListener sliderListener) {
		this.sliderListener = sliderListener;
	}

	public interface VerticalSliderListener{
		/**
		 * The value passed is the thumb's new top margin in pixels.
		 */
		void slide(float x);
	}
}
