package com.kk.locker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kk.locker.R;

/**
 * Shows a dialog built from custom_alert_dialog_layout whose title, body, custom view and two
 * buttons stay hidden until their setters make them visible. The layout is set in the constructor
 * so every setter can find its views at once. The title, message and button setters return the
 * dialog so calls can be chained. The dialog dismisses itself as soon as its window loses focus.
 */
public class CustomAlertDialog extends Dialog {
	private View customView;
	Context context;

	public CustomAlertDialog(Context context) {

		this(context, R.style.DialogTheme);

	}

	private CustomAlertDialog(Context context, int theme) {

		super(context, R.style.DialogTheme);
		this.context = context;

		setContentView(R.layout.custom_alert_dialog_layout);
		// Centers the dialog's window on the screen.
		getWindow().getAttributes().gravity = Gravity.CENTER;
	}

	public final CustomAlertDialog setTitleText(int title) {

		TextView textView = (TextView) findViewById(R.id.dialog_title);

		if (null != textView) {
			// title is a string resource id, resolved here through the stored context.
			textView.setText(context.getResources().getString(title));
			textView.setVisibility(View.VISIBLE);
		}

		return this;
	}

	public final CustomAlertDialog setMessage(int msg) {

		View bodyView = findViewById(R.id.dialog_body);
		// The body container is made visible first; the message text view lives inside it.
		bodyView.setVisibility(View.VISIBLE);
		TextView msgView = (TextView) bodyView.findViewById(R.id.message);
		if (null != msgView) {
			msgView.setText(context.getResources().getString(msg));
		}

		return this;
	}

	/**
	 * Shared by the positive and negative setters; whichButton is a view id, R.id.ok or
	 * R.id.cancel, and a button not found in the layout is skipped.
	 */
	private CustomAlertDialog setButton(int whichButton, int msg, final View.OnClickListener listener) {

		Button button = (Button) findViewById(whichButton);
		if (button != null) {
			button.setVisibility(View.VISIBLE);

			button.setText(context.getResources().getString(msg));
			button.setOnClickListener(listener);
		}

		return this;
	}

	public final void setCustomView(View customView) {

		FrameLayout customViewLayout = (FrameLayout) findViewById(R.id.custom_view);
		customViewLayout.setVisibility(View.VISIBLE);
		// Each call adds one more child to the frame.
		customViewLayout.addView(customView);
		this.customView = customView;
	}

	public final CustomAlertDialog setPositiveButton(int msg, final View.OnClickListener listener) {

		return setButton(R.id.ok, msg, listener);
	}

	public final CustomAlertDialog setNegativeButton(int msg, final View.OnClickListener listener) {

		return setButton(R.id.cancel, msg, listener);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (!hasFocus) {
			// Any loss of focus, such as another window coming on top, closes the dialog.
			dismiss();
		}
	}
}
