/*
 * Builds a drop-down popup menu from a list of option items, shown in a vertical RecyclerView
 * through a MenuAdapter. init must run first: it creates the list, adapter and PopupWindow, and
 * until then show and dismiss do nothing. Add options after init, since init starts a new empty
 * list. addOption and switchOptionIcon change the list and tell the adapter to redraw. Picking any
 * row closes the popup through dismiss.
 */
package com.brilavel.smartknorns.base.model.menu;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilavel.smartknorns.adapter.MenuAdapter;
import com.brilavel.smartknorns.base.interfaces.IMenu;
import com.brilavel.smartknorns.base.interfaces.MenuOptionItem;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

public class CustomMenu implements IMenu {

    private List<MenuOptionItem> menuOptionItemList;
    private MenuAdapter menuAdapter;
    private PopupWindow popupWindow;

    @Override
    public void init(Context context) {
        // Each init call starts over with a fresh empty list, so any options added before it are
        // dropped.
        menuOptionItemList = new ArrayList<>();

        View popView = LayoutInflater.from(context).inflate(R.layout.pop_view_common_menu, null);

        RecyclerView menuList = (RecyclerView) popView.findViewById(R.id.menu_list);
        // addOption and switchOptionIcon call notifyDataSetChanged on this adapter after changing
        // the list passed to it here.
        menuAdapter = new MenuAdapter(context, menuOptionItemList);
        menuList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        menuList.setAdapter(menuAdapter);
        // Any row click closes the popup, so each option's own action does not have to close the
        // menu itself.
        menuAdapter.setOnItemClickListener(this::dismiss);

        // The popup is as wide as its parent and as tall as its rows, so adding options makes it
        // grow downward.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // A background drawable is set because older platform releases only dismiss a PopupWindow
        // on an outside touch when it has one.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // Focus lets the popup take key events, so the back key closes it before it reaches the
        // screen underneath.
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.AnimMenuPop);
    }

    @Override
    public void addOption(MenuOptionItem menuOptionItem) {

        // Lazily creates the list so that adding before init does not throw, although init will
        // then replace this list.
        if (menuOptionItemList == null)
            menuOptionItemList = new ArrayList<>();
        menuOptionItemList.add(menuOptionItem);
        if (menuAdapter != null)
            menuAdapter.notifyDataSetChanged();
    }

    @Override
    public void switchOptionIcon(int index, boolean isShowRedDot) {

        if (menuOptionItemList != null) {
            // get throws IndexOutOfBoundsException when index is outside 0..size-1; with three
            // options, index 3 throws. Items whose setShowRedDot is empty are only redrawn.
            menuOptionItemList.get(index).setShowRedDot(isShowRedDot);

            if (menuAdapter != null)
                menuAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void show(View locationRefer) {
        // show does nothing until init has created the popup.
        if (popupWindow == null)
            return;

        // Opens the popup just below the given anchor view, lined up with its left edge.
        popupWindow.showAsDropDown(locationRefer);
    }

    @Override
    public void dismiss() {
        if (popupWindow != null)
            popupWindow.dismiss();
    }


}
