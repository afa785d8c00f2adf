/*
 * Lists the saved accounts by user name in an AlertDialog; picking row which copies that User's
 * name and getPas value into the activity's login_name and login_password fields.
 */
package com.bradaria.sdkplay.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.bradaria.sdkplay.d.SdkUtils;
import com.bradaria.sdkplay.data.User;

import java.util.List;

/**
 * The saved accounts; picking one fills the login screen's name and password.
 */
public class AccountListDialog {

	public static void show(final Activity activity, final List<User> users) {
		String[] names = new String[users.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = users.get(i).getUserName();
		}
		// The clicked position indexes users directly, so the list must keep its order while the
		// dialog is open.
		new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				((EditText) activity.findViewById(SdkUtils.getId(activity, "login_name")))
						.setText(users.get(which).getUserName());
				((EditText) activity.findViewById(SdkUtils.getId(activity, "login_password")))
						.setText(users.get(which).getPas());
			}
		}).show();
	}
}
