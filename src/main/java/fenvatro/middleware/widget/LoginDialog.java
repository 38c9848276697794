package fenvatro.middleware.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import fenvatro.middleware.e14061311391017.HostActivity;
import fenvatro.middleware.e14061311391017.R;

/** Tells that the user must log in; its login button opens the mall login page in the host. */
public class LoginDialog extends AlertDialog {
	public LoginDialog(final Context context) {
		super(context);
		setButton(BUTTON_POSITIVE, context.getString(R.string.login), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Activity parent = ((Activity) context).getParent();
				if (parent instanceof HostActivity) {
					((HostActivity) parent).startActivity("-25", "-25", "", context.getString(R.string.login), null);
				}
			}
		});
		setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
	}
}
