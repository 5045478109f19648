package com.privarex.qrscan.camera;

public class CameraManager {
    public void openDriver(android.view.SurfaceHolder arg0, int arg1) {  }
    public void release() {  }
}
