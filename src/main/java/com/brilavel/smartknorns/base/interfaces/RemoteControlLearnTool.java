/*
 * Text and picture resources shown during IR and RF learning.
 */
package com.brilavel.smartknorns.base.interfaces;

public interface RemoteControlLearnTool {
    int getLearningIRText_1();
    int getLearningIRText_2();
    int getLearningRFText_1();
    int getLearningRFText_2();
    int getLearningPic();
}
