/*
 * Returns constant Android resource ids for the learning screen as a RemoteControlLearnTool: two
 * IR text strings, a mipmap picture and two RF text strings. It has no fields, so every call gives
 * the same ids.
 */
package com.brilavel.smartknorns.base.model.remotecontrollearn;

import com.brilavel.smartknorns.base.interfaces.RemoteControlLearnTool;
import com.valvato.smartplugcronus.R;

public class HubRCLearnControl implements RemoteControlLearnTool{
    @Override
    public int getLearningIRText_1() {
        return R.string.rc_plug_learn_tip_ir;
    }


    @Override
    public int getLearningIRText_2() {
        return R.string.rc_plug_learn_short_press;
    }

    @Override
    public int getLearningPic() {
        return R.mipmap.img_hubrc_learn;
    }


    @Override
    public int getLearningRFText_1() {
        return R.string.rc_plug_learn_tip;
    }

    @Override
    public int getLearningRFText_2() {
        // The long-press text id here matches the second RF text of HubRCLLearnControl, while the
        // Pro variants return rc_plug_learn_tip2 instead.
        return R.string.rc_plug_learn_long_press;
    }

}
