/*
 * Builds and starts property animations on Android views, using the nineoldandroids AnimatorSet
 * and ObjectAnimator classes. The show and hide methods mirror each other: show slides three views
 * down by one shared dimension, fades the message list in and turns an arrow half a turn, and hide
 * runs each of those moves back. The configure animation enlarges and fades a single view, then
 * restarts itself each time it ends until it is cancelled. Every method starts its set before
 * returning it, so the caller holds a running animation that it can cancel.
 */
package com.brilavel.smartknorns.commonutil.handler;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.valvato.smartplugcronus.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class AnimationHandler {

    /**
     * Five animators play at once for 1000 ms. getDimension returns the msganimationdownheight
     * dimension in pixels, so the list, the page content and the instruction image all move down
     * by the same distance and stay aligned. The alpha keyframes 0.1, 1, 1 are spread evenly over
     * the run, so the list reaches full opacity at 500 ms and holds it for the second half.
     */
    public static AnimatorSet showMsgAnimations(Context context,View tblvMsgListView,View imgbtnMoveDown,View rltHomePageContent,View imgvInstruction){
        Resources r = context.getResources();

        // A -- Animator
        Animator tblvMsgListViewAnimator = ObjectAnimator.ofFloat(tblvMsgListView, "translationY", new float[]{0.0F, r.getDimension(R.dimen.msganimationdownheight)});
        Animator rltHomePageContentAnimatior = ObjectAnimator.ofFloat(rltHomePageContent, "translationY", new float[]{0.0F, r.getDimension(R.dimen.msganimationdownheight)});
        Animator imgvInstructionAnimator = ObjectAnimator.ofFloat(imgvInstruction, "translationY", new float[]{0.0F, r.getDimension(R.dimen.msganimationdownheight)});
        Animator tblvMsgListViewAlphaAnimator = ObjectAnimator.ofFloat(tblvMsgListView, "alpha", new float[]{0.1f, 1f, 1.0f});
        // Turning the arrow from 0 to 180 degrees flips it; hideMsgAnimations turns it from 180
        // back to 0.
        Animator imgbtnArrowRotateAnimator =ObjectAnimator.ofFloat(imgbtnMoveDown, "rotation", new float[]{0.0F, 180.0F});

        AnimatorSet showMsgAnimatorSet = new AnimatorSet();
        showMsgAnimatorSet.playTogether(tblvMsgListViewAnimator,rltHomePageContentAnimatior,imgvInstructionAnimator,tblvMsgListViewAlphaAnimator,imgbtnArrowRotateAnimator);

        showMsgAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {}

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        // A duration set on the AnimatorSet applies to every child animator, so all five finish
        // together after one second.
        showMsgAnimatorSet.setDuration(1000).start();
        return showMsgAnimatorSet;
    }

    /**
     * Plays the reverse of showMsgAnimations over 1000 ms. Each translation starts from the full
     * down offset, so the views jump to that offset first if they are not already there. The alpha
     * keyframes 1, 0.1, 1 dim the list to 0.1 at 500 ms and bring it back to fully opaque, so the
     * list is still visible when the animation ends.
     */
    public static AnimatorSet hideMsgAnimations(Context context,View tblvMsgListView,View imgbtnMoveDown,View rltHomePageContent,View imgvInstruction){
        Resources r = context.getResources();

        // A -- Animator
        Animator tblvMsgListViewAnimator = ObjectAnimator.ofFloat(tblvMsgListView, "translationY", new float[]{ r.getDimension(R.dimen.msganimationdownheight),0.0F});
        Animator rltHomePageContentAnimatior = ObjectAnimator.ofFloat(rltHomePageContent, "translationY", new float[]{ r.getDimension(R.dimen.msganimationdownheight),0.0F});
        Animator imgvInstructionAnimator = ObjectAnimator.ofFloat(imgvInstruction, "translationY", new float[]{ r.getDimension(R.dimen.msganimationdownheight),0.0F});
        Animator tblvMsgListViewAlphaAnimator = ObjectAnimator.ofFloat(tblvMsgListView, "alpha", new float[]{1f, .1f,1.0f});

        Animator imgbtnArrowRotateAnimator =ObjectAnimator.ofFloat(imgbtnMoveDown, "rotation", new float[]{180.0F,0.0F});

        AnimatorSet hideMsgAnimatorSet = new AnimatorSet();
        hideMsgAnimatorSet.playTogether(tblvMsgListViewAnimator,rltHomePageContentAnimatior,imgvInstructionAnimator,tblvMsgListViewAlphaAnimator,imgbtnArrowRotateAnimator);

        hideMsgAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {}

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        hideMsgAnimatorSet.setDuration(1000).start();
        return hideMsgAnimatorSet;
    }


    /**
     * Grows the view to 1.8 times its size and fades it to 0.1 alpha over 3000 ms, then repeats as
     * a pulse. Each new run starts again at scale 1.0, so the view snaps back rather than
     * shrinking. The caller must cancel the returned set to stop the loop.
     */
    public static AnimatorSet showConfigureAnimation(final Context context,final View btn){
        final View fBtn = btn;
        final Context fContext = context;

        Animator animatorX = ObjectAnimator.ofFloat(btn, "scaleX", new float[]{1.0F, 1.8F});
        Animator animatorY = ObjectAnimator.ofFloat(btn, "scaleY", new float[]{1.0F, 1.8F});
        Animator animatorAlhpha = ObjectAnimator.ofFloat(btn, "alpha", new float[]{1.0F, 0.1F});

        AnimatorSet showConfigureAnimator = new AnimatorSet();
        showConfigureAnimator.playTogether(animatorX, animatorY,animatorAlhpha);
        showConfigureAnimator.addListener(new Animator.AnimatorListener() {
            // Each listener has its own flag. It is cleared on every start, so a restart made from
            // onAnimationEnd runs again. cancel() calls onAnimationCancel before onAnimationEnd,
            // so onAnimationEnd sees the flag set and does not restart the pulse.
            private boolean mCanceled;

            @Override
            public void onAnimationStart(Animator animation) {
                mCanceled = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // restart to keep the pulse going
                if (!mCanceled) {
                    animation.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        showConfigureAnimator.setDuration(3000).start();
        return showConfigureAnimator;
    }

}
