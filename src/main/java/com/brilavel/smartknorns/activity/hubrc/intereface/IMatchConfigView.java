package com.brilavel.smartknorns.activity.hubrc.intereface;

/**
 * The screen that shows a remote control's matching steps.
 */
public interface IMatchConfigView {
    void setMatchImg(int img);

    void showLoadingImg();

    void setMatchReadyText(int text);

    void setMatchText(int text);
}
