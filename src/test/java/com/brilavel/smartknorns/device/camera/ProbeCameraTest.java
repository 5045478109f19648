package com.brilavel.smartknorns.device.camera;

import android.content.Intent;

import com.brilavel.smartknorns.commonutil.kcloseliutil.CameraListManager;
import com.brilavel.smartknorns.commonutil.kcloseliutil.KPrivarexSupport;
import com.brilavel.smartknorns.commonutil.kcloseliutil.SDKInstance;
import com.valvato.smartplugcronus.Hosts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import hosts.CloudHomes;

@RunWith(RobolectricTestRunner.class)
@Config(application = PhoneApplication.class)
public class ProbeCameraTest {
    @Test
    public void probe() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        System.out.println("PROBE inited=" + SDKInstance.isInited());
        CloudHomes.addDevice(Hosts.account("ann@mail.example", "secret1"), "AA0011223344", 500, "Porch");
        Intent next = Hosts.login("ann@mail.example", "secret1");
        Hosts.open(next);
        for (int i = 0; i < 100; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(50); }
        System.out.println("PROBE login=" + KPrivarexSupport.getInstance().ismIsLogin() + " cam=" + CameraListManager.getInstance().getCameraInfo("AA0011223344"));
    }
}
