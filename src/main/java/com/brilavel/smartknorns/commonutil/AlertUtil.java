/*
 * Static helpers that build AlertDialogs and show them at once. Each dialog built here wraps the
 * context in a ContextThemeWrapper with the MaterialDesign style, so they all share one theme.
 * Callers pass titles, messages and click listeners, and button labels come either from the caller
 * or from string resources. Some variants return the shown dialog so the caller can dismiss it
 * later. Some recolour the negative button, which has to happen after show(). showOffLineDialog is
 * built on the six-argument showDialog and adds a listener that starts an activity.
 */
package com.brilavel.smartknorns.commonutil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;

import com.brilavel.smartknorns.activity.NetworkDetectionActivity;
import com.valvato.smartplugcronus.R;

public class AlertUtil {

	/**
	 * Shows a title and message with one confirm button whose listener does nothing. The button
	 * still closes the dialog through AlertDialog's normal dismiss on click. Cancelable keeps its
	 * default, so back or a tap outside also closes it.
	 */
	public static void nomalAlert(String title, String content, Context context) {

		AlertDialog.Builder builder2 = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.MaterialDesign));// 创建AlertDialog.Builder实例
		builder2.setTitle(title).setMessage(content)// 设置内容
				.setNegativeButton(context.getResources().getString(R.string.confirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
							}
						}).create().show();

	}

	/**
	 * Shows a message with one acknowledge button. setCancelable(false) means back and outside
	 * taps are ignored, so that button is the only way to close the dialog.
	 */
	public static void getItAlert(Context context, String content) {
		new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.MaterialDesign)).setMessage(content).setNegativeButton(context.getResources().getString(R.string.common_get_it), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		}).setCancelable(false).create().show();
	}

	/**
	 * Same as the two-argument form plus a title. Here cancelable keeps its default, so back or an
	 * outside tap also closes the dialog.
	 */
	public static void getItAlert(Context context, String content, String title) {
		new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.MaterialDesign)).setTitle(title).setMessage(content).setNegativeButton(context.getResources().getString(R.string.common_get_it), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		}).create().show();
	}

	/**
	 * A Yes/No confirmation where only the yes button runs caller code; no has a null listener and
	 * just dismisses. Builder.show() creates and shows the dialog in one step, so the returned
	 * dialog is already visible.
	 */
	public static AlertDialog showDialog(Context context, String title, String message, DialogInterface.OnClickListener onYesClick) {
		return new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.MaterialDesign)).
				setTitle(title).
				setMessage(message).
				setPositiveButton(context.getResources().getString(R.string.common_yes), onYesClick).
				setNegativeButton(context.getResources().getString(R.string.common_no), null).
				show();
	}

	/**
	 * Firmware update prompt built from fixed resource texts. The "not now" button has no listener
	 * and only dismisses.
	 */
	public static void showFirmwareUpdateDialog(Context context, DialogInterface.OnClickListener onClick) {
		new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.MaterialDesign))
				.setTitle(context.getResources().getString(R.string.updatefireware_tite))
				.setMessage(context.getResources().getString(R.string.update_ts))
				.setPositiveButton(context.getResources().getString(R.string.camera_firmware_update), onClick)
				.setNegativeButton(context.getResources().getString(R.string.camera_firmware_update_not_now), null)
				.show();
	}

	/**
	 * The same prompt as showFirmwareUpdateDialog, but the second listener lets the caller react
	 * to "not now" as well.
	 */
	public static void showCamerawareUpdateDialog(Context context, DialogInterface.OnClickListener onClick, DialogInterface.OnClickListener onClick2){
		new AlertDialog.Builder(new ContextThemeWrapper(context,R.style.MaterialDesign))
				.setTitle(context.getResources().getString(R.string.updatefireware_tite))
				.setMessage(context.getResources().getString(R.string.update_ts))
				.setPositiveButton(context.getResources().getString(R.string.camera_firmware_update), onClick)
				.setNegativeButton(context.getResources().getString(R.string.camera_firmware_update_not_now), onClick2)
				.show();
	}

	/**
	 * One positive button with a label from the caller. The dialog stays cancelable, so onClick
	 * does not run if the user backs out.
	 */
	public static void showSignButtonDialog(Context context, String title, String message,String buttonName, DialogInterface.OnClickListener onClick) {
		new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.MaterialDesign))
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(buttonName, onClick).show();
	}

	/**
	 * The title resource is formatted with deviceName as its argument. Delete runs onClick; cancel
	 * has no listener and only dismisses.
	 */
	public static void showDeleteDeviceDialog(Context context, String deviceName, String message, DialogInterface.OnClickListener onClick) {
		new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.MaterialDesign))
				.setTitle(context.getResources().getString(R.string.rc_plug_delete_device_title, deviceName))
				.setMessage(message)
				.setPositiveButton(context.getResources().getString(R.string.common_delete), onClick)
				.setNegativeButton(context.getResources().getString(R.string.common_cancel), null).show();
	}


	/**
	 * Like showDeleteDeviceDialog, but the room name goes into the title and the dialog is not
	 * cancelable, so the user must press delete or cancel.
	 */
	public static void showDeleteRoomDialog(Context context, String roomName, String message, DialogInterface.OnClickListener onClick) {
		new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.MaterialDesign))
				.setTitle(context.getResources().getString(R.string.room_management_tips_title_delete_room,roomName))
				.setMessage(message)
				.setPositiveButton(context.getResources().getString(R.string.common_delete), onClick)
				.setNegativeButton(context.getResources().getString(R.string.common_cancel),null)
				.setCancelable(false).show();
	}

	/**
	给出确定取消对话框，不带title
	@param message 消息
	@param negativeText 取消信息
	@param positiveText 确定信息
	@param onNegativeBtn 取消按钮监听
	@param onPositiveBtn 确定监听
	 */
	public static void showNoTitleDialog(Context context,String message,String negativeText,String positiveText,
												  DialogInterface.OnClickListener onNegativeBtn, DialogInterface.OnClickListener onPositiveBtn) {
		// Not cancelable. Either listener may be null, and then the matching button only
		// dismisses.
		new AlertDialog.Builder(new ContextThemeWrapper(context,R.style.MaterialDesign))
				.setMessage(message)
				.setPositiveButton(positiveText, onPositiveBtn)
				.setNegativeButton(negativeText, onNegativeBtn)
				.setCancelable(false)
				.show();
	}

	public static void showExitDialog(Context context,String message,String negativeText,String positiveText,
									  DialogInterface.OnClickListener onNegativeBtn, DialogInterface.OnClickListener onPositiveBtn) {
		AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(context,R.style.MaterialDesign))
				.setMessage(message)
				.setPositiveButton(positiveText, onPositiveBtn)
				.setNegativeButton(negativeText, onNegativeBtn)
				.show();
		// getButton returns the button only once the dialog has been shown, so this recolouring
		// must come after show(). Here the negative button gets the red alert colour.
		Button btnNegative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
		btnNegative.setTextColor(context.getResources().getColor(R.color.red_alert));
	}
	
	/**
	 * Yes/No dialog with its own listener for each button. It stays cancelable, so neither
	 * listener runs if the user backs out.
	 */
	public static void showDialog(Context context, String title, String message,
			DialogInterface.OnClickListener onYesClick, DialogInterface.OnClickListener onNoClick) {
		new AlertDialog.Builder(new ContextThemeWrapper(context,R.style.MaterialDesign)).
		setTitle(title).
		setMessage(message).
		setPositiveButton(context.getResources().getString(R.string.common_yes), onYesClick).
		setNegativeButton(context.getResources().getString(R.string.common_no), onNoClick).
		show();
	}
    
    public static AlertDialog showDialog(Context context, String title, String message,
			String positiveText, String negativeText,
			DialogInterface.OnClickListener onYesClick, DialogInterface.OnClickListener onNoClick) {
    	// Two-button dialog with caller texts that is not cancelable. It is returned so the caller
    	// can keep or dismiss it.
    	AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(context,R.style.MaterialDesign)).
				setTitle(title).
				setMessage(message).
				setPositiveButton(positiveText, onYesClick).
				setNegativeButton(negativeText, onNoClick).
				setCancelable(false).
				show();
        // Recolours the negative button after show(), for the same reason as in showExitDialog.
        Button btnNegative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        btnNegative.setTextColor(context.getResources().getColor(R.color.event_message_from_tv));

		return dialog;
    }

	/**
	 * 不点击任何按钮无法消失
	 * @param context
	 * @param title
	 * @param message
	 * @param positiveText
	 * @param negativeText
	 * @param onNoClick
	 */
	public static AlertDialog showDialog(Context context, String title, String message,
									String positiveText, String negativeText,
									DialogInterface.OnClickListener onNoClick) {
		// The positive button has a null listener, so it only dismisses. Only the negative button
		// runs caller code.
		AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(context,R.style.MaterialDesign)).
				setTitle(title).
				setMessage(message).
				setPositiveButton(positiveText, null).
				setNegativeButton(negativeText, onNoClick).
				setCancelable(false).
				show();
		return dialog;
	}

	public static AlertDialog showDialog(Context context, View view, String title,
										 String positiveText, String negativeText,
										 DialogInterface.OnClickListener onYesClick,
										 DialogInterface.OnClickListener onNoClick) {
		// Shows the caller's view in place of a message. The view must not already have a parent,
		// because setView adds it to the dialog's layout. The negative button is recoloured after
		// show(), as in the other variants.
		AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(context,R.style.MaterialDesign)).
				setTitle(title). setView(view).setPositiveButton(positiveText, onYesClick).
				setNegativeButton(negativeText, onNoClick).
				setCancelable(false).
				show();
		Button btnNegative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
		btnNegative.setTextColor(context.getResources().getColor(R.color.event_message_from_tv));

		return dialog;
	}

	/**
	 * Custom view with a title and no buttons, and not cancelable. The caller must keep the
	 * returned dialog and dismiss it itself.
	 */
	public static AlertDialog showCustomDialog(Context context,String title,View view){
		return new AlertDialog.Builder(new ContextThemeWrapper(context,R.style.MaterialDesign)).setView(view).setTitle(title).setCancelable(false)
				.show();
	}

	/**
	 * Behaves the same as nomalAlert: one confirm button with an empty listener, cancelable by
	 * default.
	 */
	public static void lightAlert(String title, String content, Context context) {

		AlertDialog.Builder builder2 = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.MaterialDesign));// 创建AlertDialog.Builder实例
		builder2.setTitle(title).setMessage(content)// 设置内容
				.setNegativeButton(context.getResources().getString(R.string.confirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
							}
						}).create().show();
	}




	public static void showEditDialog(Activity activity, String title, String content, final OnEditDialogClickListener onEditDialogClickListener) {
	}

	/**
	 * Custom view with no title and no buttons. It stays cancelable by default and is returned so
	 * the caller can dismiss it.
	 */
	public static AlertDialog showCustomDialog(Context context,View view){
		AlertDialog alert=new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.MaterialDesign)).setView(view).show();
		return alert;
	}

    public static AlertDialog showOffLineDialog(final Context context, final String mac, final String type) {
        // Uses the six-argument showDialog. The positive "get it" button only dismisses, and the
        // negative network-detection button opens NetworkDetectionActivity. The dialog is not
        // cancelable, so one of the two buttons must be pressed.
        final AlertDialog offLineDialog =
                showDialog(context, context.getResources().getString(R.string.dialog_device_offline),
                        context.getResources().getString(R.string.dialog_device_offline_content),
                        context.getResources().getString(R.string.common_get_it),
                        context.getResources().getString(R.string.devices_offline_network_detection),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(context, NetworkDetectionActivity.class);
                                // The extra keys "mac" and "type" must match the names the
                                // receiving activity reads.
                                intent.putExtra("mac", mac);
                                intent.putExtra("type", type);
                                context.startActivity(intent);
                            }
                        });
        return offLineDialog;
    }


    /**
     * Package-private callback that carries the text the user entered.
     */
    interface OnEditDialogClickListener {
		void onEditClick(String content);
	}

}
