/*
 * Two list-based UI builders. getBuilder shows a single-choice dialog itself. initPop inflates a
 * layout into a PopupWindow and only returns it, leaving the caller to show and dismiss it.
 */
package com.brilavel.smartknorns.commonutil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

public class DialogUtil {
	/**
	 * 带列表的dialog
	 * 
	 * @param context
	 * @param title
	 * @param items
	 * @param yesClick
	 * @param listener
	 */
	public static void getBuilder(Context context, String title,
			String[] items, int currentIndex, DialogInterface.OnClickListener yesClick,
			ChoiceOnClickListener listener) {
		// Null items are dropped first, so the indexes passed to the listener count only non-null
		// items. currentIndex must refer to this filtered array.
		List<CharSequence> charItems = new ArrayList<CharSequence>();
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null)
				charItems.add(items[i]);
		}
		CharSequence[] charArray = charItems
				.toArray(new CharSequence[charItems.size()]);
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context,R.style.MaterialDesign));
		// Picking an item only calls listener and keeps the dialog open. Cancel dismisses it, and
		// confirm runs yesClick.
		builder.setTitle(title)
		.setSingleChoiceItems(charArray, currentIndex,
		listener)
		.setNegativeButton(context.getResources().getString(R.string.common_cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
		.setPositiveButton(context.getResources().getString(R.string.common_confirm),
				yesClick);
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * A centred pop-up with a title, a message (none when it is "null") and a list whose items
	 * call the listener; the caller shows it (showAtLocation) and dismisses it.
	 */
	public static PopupWindow initPop(Activity activity, String title, String message,
			AdapterView.OnItemClickListener listener, ArrayAdapter<String> adapter) {
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_list_pop, null);
		((TextView) view.findViewById(R.id.pop_title)).setText(title);
		TextView messageView = (TextView) view.findViewById(R.id.pop_message);
		if (message == null || "null".equals(message)) {
			messageView.setVisibility(View.GONE);
		} else {
			messageView.setText(message);
		}
		ListView list = (ListView) view.findViewById(R.id.pop_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(listener);
		// Full width, with the height fitted to the content. It is focusable so the list receives
		// touches and the back key can close it.
		PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setFocusable(true);
		return pop;
	}
}
