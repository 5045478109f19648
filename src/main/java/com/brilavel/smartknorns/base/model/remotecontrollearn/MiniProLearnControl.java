/*
 * Acts as a stateless RemoteControlLearnTool that returns constant resource ids for the learning
 * screen's IR texts, picture and RF texts.
 */
package com.brilavel.smartknorns.base.model.remotecontrollearn;

import com.brilavel.smartknorns.base.interfaces.RemoteControlLearnTool;
import com.valvato.smartplugcronus.R;

public class MiniProLearnControl implements RemoteControlLearnTool{
    @Override
    public int getLearningIRText_1() {
        // Only this IR text id and the picture id differ from KitProLearnControl; the other three
        // getters return the same ids.
        return R.string.rc_plug_learn_tip_ir_minipro;
    }


    @Override
    public int getLearningIRText_2() {
        return R.string.rc_plug_learn_short_press;
    }

    @Override
    public int getLearningPic() {
        return R.mipmap.img_minipro_learn;
    }


    @Override
    public int getLearningRFText_1() {
        return R.string.press_any_key_learn_ir;
    }

    @Override
    public int getLearningRFText_2() {
        return R.string.rc_plug_learn_tip2;
    }

}
