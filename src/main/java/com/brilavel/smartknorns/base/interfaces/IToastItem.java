/*
 * Toast content: an image resource and a message.
 */
package com.brilavel.smartknorns.base.interfaces;

import android.content.Context;

public interface IToastItem {

    int getImage();

    String getMessage(Context context);


}
