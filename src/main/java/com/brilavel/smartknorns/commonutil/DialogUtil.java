package com.brilavel.smartknorns.commonutil;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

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
		List<CharSequence> charItems = new ArrayList<CharSequence>();
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null)
				charItems.add(items[i]);
		}
		CharSequence[] charArray = charItems
				.toArray(new CharSequence[charItems.size()]);
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context,R.style.MaterialDesign));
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
}
