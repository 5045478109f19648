/*
 * Abstract activity base for remote-controller screens, layered on RootActivity with one helper.
 */
package com.brilavel.smartknorns.base;

import com.valvato.smartplugcronus.R;

public abstract class SuperBaseRemoteControllerActivity extends RootActivity {

    public void getAllRMBtn(){
        findViewById(R.id.mainview);
        int count = 10;
        for (int i=0;i<count;i++){

        }
    }
}
