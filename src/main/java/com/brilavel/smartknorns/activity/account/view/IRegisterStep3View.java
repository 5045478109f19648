/*
 * Callbacks for the final registration screen: alerts, success carrying the server's
 * ResponseContent, and failure.
 */
package com.brilavel.smartknorns.activity.account.view;

import com.brilavel.smartknorns.activity.account.model.dto.ResponseContent;

public interface IRegisterStep3View {
	void showAlertView(String content);
	void onRegisterSuccess(ResponseContent responseContent);
	void onRegisterFailure();
}
