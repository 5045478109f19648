/*
 * Finishes the timeline loading state on the outer activity, reached through this$1.this$0. It
 * hides the timeline progress bar and re-enables the timeline view. It stores the flag on
 * mIsFinishLoad and makes both date-switch buttons clickable only when loading finished. It
 * touches views, so it must run on the main thread.
 */
package com.brilavel.smartknorns.activity.kcloselicamera;

import android.view.View;

class KCameraLivePreviewActivity$4$1 implements Runnable {
    final /* synthetic */ KCameraLivePreviewActivity$4 this$1;
    final /* synthetic */ boolean val$isFinishLoad;

    KCameraLivePreviewActivity$4$1(KCameraLivePreviewActivity$4 this$1, boolean isFinishLoad) {
        this.this$1 = this$1;
        this.val$isFinishLoad = isFinishLoad;
    }

    public void run() {
        this.this$1.this$0.loading_timeline_progress.setVisibility(View.GONE);
        this.this$1.this$0.tv_timeline.setEnabled(true);
        // The flag is saved before the branch, so mIsFinishLoad matches the clickable state of the
        // date buttons, for example false with both disabled.
        this.this$1.this$0.mIsFinishLoad = this.val$isFinishLoad;
        if (this.val$isFinishLoad) {
            this.this$1.this$0.btn_date_switch.setClickable(true);
            this.this$1.this$0.btn_date_switch_full.setClickable(true);
            return;
        }
        this.this$1.this$0.btn_date_switch.setClickable(false);
        this.this$1.this$0.btn_date_switch_full.setClickable(false);
    }
}
