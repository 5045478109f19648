/*
 * Gives the learning screen its resource ids as a RemoteControlLearnTool: two IR strings, a mipmap
 * picture and two RF strings, each a constant. It holds no state.
 */
package com.brilavel.smartknorns.base.model.remotecontrollearn;

import com.brilavel.smartknorns.base.interfaces.RemoteControlLearnTool;
import com.valvato.smartplugcronus.R;

public class KitProLearnControl implements RemoteControlLearnTool{
    @Override
    public int getLearningIRText_1() {
        return R.string.rc_plug_learn_tip_ir_kitpro;
    }


    @Override
    public int getLearningIRText_2() {
        return R.string.rc_plug_learn_short_press;
    }

    @Override
    public int getLearningPic() {
        return R.mipmap.img_kitpro_learn;
    }


    @Override
    public int getLearningRFText_1() {
        return R.string.press_any_key_learn_ir;
    }

    @Override
    public int getLearningRFText_2() {
        // MiniProLearnControl returns the same id here, whereas both hub variants return the
        // long-press string id.
        return R.string.rc_plug_learn_tip2;
    }

}
