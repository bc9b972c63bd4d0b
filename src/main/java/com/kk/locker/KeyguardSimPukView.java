/*
 * Numeric entry view for SIM PUK unlocking that checks a PUK and a new PIN typed into the shared
 * password field, then runs the check on a background thread. checkPuk and checkPin each copy the
 * field's text into puk or pin only when its length is in range. isPinMatching compares a second
 * entry against the stored pin. updateSim shows a blocking progress dialog and starts
 * SimPukCheckThread with both values. hideProgressDialog dismisses that dialog and clears the
 * field, so the next updateSim builds a new one.
 */
package com.kk.locker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.kk.locker.config.LockPatternUtils;
import com.kk.locker.config.LockerApplication;

public class KeyguardSimPukView extends KeyguardAbsKeyInputView
		implements TextWatcher, TextView.OnEditorActionListener, KeyguardSecurityView 
{
  Context context = LockerApplication.getAppContext();
  PukUnlockTask unlockThread;
  String puk;
  String pin;
  ProgressDialog progressDialog = null;

  /**
   * onPause hands the input reset to this helper, which receives this view.
   */
  private PukInputResetter inputResetter = new PukInputResetter(this);

  public KeyguardSimPukView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public KeyguardSimPukView(Context context)
  {
    this(context, null);
  }

  @Override
  protected final int getLayoutId()
  {
    return 2131755180;
  }

  @Override
  protected void onFinishInflate()
  {
    super.onFinishInflate();
    // Each button is optional in the inflated layout; a missing one is skipped without error.
    View okButton = findViewById(2131755193);
    
    if (okButton != null)
    {
      okButton.setOnClickListener(new PukOkClickListener(this));
    }
    View deleteButton = findViewById(2131755181);
    if (deleteButton != null)
    {
      deleteButton.setVisibility(View.VISIBLE);
      deleteButton.setOnClickListener(new PukDeleteClickListener(this));
      deleteButton.setOnLongClickListener(new PukDeleteLongClickListener(this));
    }
    // A digits-only key listener plus a numeric password input type limit entry to hidden digits.
    passwordEntry.setKeyListener(DigitsKeyListener.getInstance());
    passwordEntry.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    passwordEntry.requestFocus();
    securityMessageDisplay.setTimeout(0);
  }

  @Override
  public final void onSimStateChanged()
  {
  }

  @Override
  public final void hideProgressDialog()
  {
    if (progressDialog != null) {
      progressDialog.dismiss();
      progressDialog = null;
    }
  }

  // A PUK needs at least 8 digits
  static boolean checkPuk(KeyguardSimPukView view)
  {
    // Example: 12345678 passes and is stored in puk; 1234567 fails and leaves puk unchanged.
    if (view.passwordEntry.getText().length() >= 8)
    {
      view.puk = view.passwordEntry.getText().toString();
      return true;
    }
    return false;
  }

  // A new PIN needs 4 to 8 digits
  static boolean checkPin(KeyguardSimPukView view)
  {
    int length = view.passwordEntry.getText().length();
    // The range is inclusive: 1234 and 12345678 pass, while 123 and 123456789 fail.
    if (length >= 4 && length <= 8)
    {
      view.pin = view.passwordEntry.getText().toString();
      return true;
    }
    return false;
  }

  public final boolean isPinMatching()
  {
    // Relies on checkPin having stored pin first; the current field text is compared against it.
    return pin.equals(this.passwordEntry.getText().toString());
  }

  static void updateSim(KeyguardSimPukView view)
  {
    if (view.progressDialog == null)
    {
      view.progressDialog = new ProgressDialog(view.context);
      view.progressDialog.setMessage(view.context.getString(2131296386));
      view.progressDialog.setIndeterminate(true);
      view.progressDialog.setCancelable(false);
      if (!(view.context instanceof Activity))
      {
        // without an activity the dialog needs a keyguard dialog window type (2009)
        view.progressDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
      }
    }
    view.progressDialog.show();
    // A thread is started only when none is set, so a later call shows the dialog again without
    // starting a second check.
    if (view.unlockThread == null)
    {
      view.unlockThread = new SimPukCheckThread(view, view.puk, view.pin);
      view.unlockThread.start();
    }
  }

  @Override
  public final void onPause()
  {
    inputResetter.reset();
  }

  @Override
  public final void setLockPatternUtils(LockPatternUtils utils)
  {
  }

}
