package com.brilavel.smartknorns.activity.kcloselicamera;

import android.view.animation.Animation;
import android.widget.PopupWindow;

/**
 * Animation listener that dismisses the captured popup once its animation ends.
 */
class KCameraLivePreviewActivity$4$2 implements Animation.AnimationListener {
    final /* synthetic */ KCameraLivePreviewActivity$4 this$1;
    final /* synthetic */ PopupWindow val$popupWindow;

    KCameraLivePreviewActivity$4$2(KCameraLivePreviewActivity$4 this$1, PopupWindow popupWindow) {
        this.this$1 = this$1;
        this.val$popupWindow = popupWindow;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        // The isShowing check avoids dismissing a popup that was already closed before the
        // animation ended.
        if (this.val$popupWindow.isShowing()) {
            this.val$popupWindow.dismiss();
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
