/*
 * Both pages are built once in the constructor and served by a fixed two-item PagerAdapter;
 * reaching page 1 and typing in the passcode field both lead to messages on IOSModeHandler, which
 * also gets message 32 from a tap on the slide text. The unlock broadcast receiver is registered
 * only while the view is attached. The shimmer runs while attached and is restarted by refresh().
 * currentPage mirrors the pager's selected position.
 */
package com.kk.locker.theme.ios;

import java.util.Locale;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kk.locker.KeyguardHostView;
import com.kk.locker.R;
import com.kk.locker.config.LockPatternUtils;
import com.kk.locker.config.LockerActivity;
import com.kk.locker.util.AppUtil;

/**
 * Theme "ios": a two-page pager. Page 0 is the lock face with a shimmering "slide to unlock"
 * text; sliding to page 1 unlocks at once without security, shows the passcode page with a PIN,
 * or asks the host for the pattern check.
 */
public class KeyguardIOSModeView extends FrameLayout {
	Context context;
	ViewPager viewPager;
	int currentPage;
	boolean passwordEnabled;
	final IOSModeHandler handler = new IOSModeHandler(this);
	private final IOSModeReceiver receiver = new IOSModeReceiver(this);
	private final Shimmer shimmer = new Shimmer();
	private final View[] pages = new View[2];
	ShimmerTextView slideText;
	EditText passcodeText;
	TextView passcodeTitle;

	public KeyguardIOSModeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Read once here: 0 sends page 1 straight to message 16, 1 shows the PIN entry, and any
		// other value hands over to the host. A later change of the setting does not reach this
		// instance.
		passwordEnabled = LockerActivity.passwordViewType != 0;
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with attachToRoot false because the adapter adds and removes them itself; the
		// same two view instances are reused for the view's whole life.
		pages[0] = inflater.inflate(R.layout.ios_lock_page, this, false);
		pages[1] = inflater.inflate(R.layout.ios_passcode_page, this, false);
		slideText = (ShimmerTextView) pages[0].findViewById(R.id.ios_slide_text);
		slideText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(32);
			}
		});
		passcodeTitle = (TextView) pages[1].findViewById(R.id.ios_passcode_title);
		passcodeText = (EditText) pages[1].findViewById(R.id.ios_passcode_entry);
		passcodeText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs on every edit, including the setText("") resets below, which stop at the
				// length check in checkPasscode.
				checkPasscode(s.toString());
			}
		});
		pages[1].findViewById(R.id.ios_passcode_cancel).setOnClickListener(new IOSModeCloseListener(this));
		viewPager = new ViewPager(context);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			// The page view itself is the key object, which isViewFromObject compares by identity.
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages[position]);
				return pages[position];
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentPage = position;
				// Only arriving on page 1 acts; swiping back to page 0 just updates currentPage.
				if (position == 1) {
					onPasscodePage();
				}
			}
		});
		addView(viewPager);
	}

	private void onPasscodePage() {
		if (!passwordEnabled) {
			handler.sendEmptyMessage(16);
			return;
		}
		// topView and bottomView are static on the host and may be null, so each is checked before
		// it is hidden.
		if (KeyguardHostView.topView != null) {
			KeyguardHostView.topView.setVisibility(View.GONE);
		}
		if (KeyguardHostView.bottomView != null) {
			KeyguardHostView.bottomView.setVisibility(View.GONE);
		}
		if (LockerActivity.passwordViewType != 1) {
			// Not a PIN: the host lays its own check (the pattern) over the theme.
			KeyguardHostView.unlock();
		}
	}

	void checkPasscode(String code) {
		// Nothing is verified until four characters are typed; from then on each keystroke runs a
		// full verification with a new LockPatternUtils.
		if (code.length() < 4) {
			return;
		}
		if (new LockPatternUtils(context).verifyPassword(code)) {
			// The same message as when no security is set, so a correct code and an unsecured
			// slide end the same way.
			handler.sendEmptyMessage(16);
		} else {
			// The error title stays until refresh() restores it; emptying the field re-enters this
			// method through the watcher and stops at the length check.
			passcodeTitle.setText(R.string.ios_wrong_passcode);
			passcodeText.setText("");
		}
	}

	/** Back to the lock face, with the entry cleared. */
	void refresh() {
		viewPager.setCurrentItem(0);
		// Also set directly, because setCurrentItem fires onPageSelected only when the page really
		// changes.
		currentPage = 0;
		passcodeText.setText("");
		passcodeTitle.setText(R.string.ios_enter_passcode);
		// start returns at once if the shimmer is already running.
		shimmer.start(slideText);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Paired with the unregister in onDetachedFromWindow, so the receiver lives only while the
		// view is attached.
		context.registerReceiver(receiver, new IntentFilter("action_intent_unlock_ios"));
		shimmer.start(slideText);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		shimmer.cancel();
		// Unregistering a receiver that is not registered throws IllegalArgumentException, for
		// example on a detach without a matching attach; it is ignored here.
		try {
			context.unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
		}
	}

	static Intent getHomeIntent(KeyguardIOSModeView view) {
		// Only the action of this app's launch intent is copied (ACTION_MAIN when there is none),
		// with no package, component or category.
		return new Intent(AppUtil.getLaunchAction(view.getContext()));
	}

	// Launch intent of the first installed package whose name looks like a calculator, or null.
	static Intent findCalculatorIntent(KeyguardIOSModeView view) {
		// Matching is case-insensitive under English rules; the PackageManager's order decides
		// which match wins, and matches without a launch intent are skipped.
		for (PackageInfo info : view.getContext().getPackageManager().getInstalledPackages(0)) {
			if (!info.packageName.toLowerCase(Locale.ENGLISH).contains("calcul"))
				continue;
			Intent launchIntent = view.getContext().getPackageManager().getLaunchIntentForPackage(info.packageName);
			if (launchIntent != null) {
				launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				return launchIntent;
			}
		}
		return null;
	}
}
