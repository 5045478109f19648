/*
 * Supplies fixed Android resource ids to whatever reads a RemoteControlLearnTool for the learning
 * screen: two IR text strings, one mipmap picture and two RF text strings. Each getter returns a
 * constant int and keeps no state.
 */
package com.brilavel.smartknorns.base.model.remotecontrollearn;

import com.brilavel.smartknorns.base.interfaces.RemoteControlLearnTool;
import com.valvato.smartplugcronus.R;

public class HubRCLLearnControl implements RemoteControlLearnTool{
    @Override
    public int getLearningIRText_1() {
        return R.string.rc_plug_learn_tip_ir_hubrcl;
    }


    @Override
    public int getLearningIRText_2() {
        // This short-press text id is the same one that HubRCLearnControl, KitProLearnControl and
        // MiniProLearnControl return for their second IR text.
        return R.string.rc_plug_learn_short_press;
    }

    @Override
    public int getLearningPic() {
        return R.mipmap.img_hubrcl_learn;
    }


    @Override
    public int getLearningRFText_1() {
        return R.string.press_any_key_learn_ir;
    }

    @Override
    public int getLearningRFText_2() {
        return R.string.rc_plug_learn_long_press;
    }

}
