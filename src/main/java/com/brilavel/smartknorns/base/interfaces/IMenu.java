/*
 * Popup menu contract: init, add options, toggle an option's red-dot icon, show anchored, dismiss.
 */
package com.brilavel.smartknorns.base.interfaces;

import android.content.Context;
import android.view.View;

public interface IMenu {

    void init(Context context);

    void show(View v);

    void addOption(MenuOptionItem optionItem);

    void switchOptionIcon(int menuItemId, boolean needRedDot);

    void dismiss();
}
