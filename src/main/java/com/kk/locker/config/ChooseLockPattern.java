/*
 * Runs the screen where a new unlock pattern is drawn twice and then saved. Each Stage fixes the
 * header, the two footer buttons and whether the grid takes touches. updateStage applies those
 * settings and then clears, shows or marks the pattern as refused for that stage.
 * ChoosePatternListener receives the grid's drawing events, and onClick handles the footer
 * buttons. Retry starts over, Cancel closes without saving, Continue moves from the first drawing
 * to confirmation, and Confirm saves chosenPattern. The help link on the introduction leads to the
 * help stage.
 */
package com.kk.locker.config;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.kk.locker.R;
import com.kk.locker.util.SettingsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Draw an unlock pattern, then draw it again to confirm; the confirmed pattern is stored in the
 * form LockPatternUtils.patternToString gives and the lock type becomes 2 (pattern).
 */
public class ChooseLockPattern extends Activity implements View.OnClickListener {

	/**
	 * Header text, footer buttons and whether the grid takes input, per stage.
	 */
	enum Stage {
		/**
		 * Introduction is the starting stage: the grid accepts input, and the right button shows
		 * its ContinueDisabled mode.
		 */
		Introduction(R.string.lockpattern_recording_intro_header, FooterLeftButton.Cancel,
				FooterRightButton.ContinueDisabled, true),
		/**
		 * HelpScreen turns input off and hides the left button. Its Ok button goes back to
		 * Introduction in onClick.
		 */
		HelpScreen(R.string.lockpattern_settings_help_how_to_record, FooterLeftButton.Gone,
				FooterRightButton.Ok, false),
		ChoiceTooShort(R.string.lockpattern_recording_incorrect_too_short, FooterLeftButton.Retry,
				FooterRightButton.ContinueDisabled, true),
		/**
		 * FirstChoiceValid and ChoiceConfirmed turn input off, so the accepted drawing stays on
		 * screen until a button is pressed.
		 */
		FirstChoiceValid(R.string.lockpattern_pattern_entered_header, FooterLeftButton.Retry,
				FooterRightButton.Continue, false),
		NeedToConfirm(R.string.lockpattern_need_to_confirm, FooterLeftButton.Cancel,
				FooterRightButton.ConfirmDisabled, true),
		/**
		 * ConfirmWrong keeps input on, so another confirmation can be drawn once the refused one
		 * is cleared.
		 */
		ConfirmWrong(R.string.lockpattern_need_to_unlock_wrong, FooterLeftButton.Cancel,
				FooterRightButton.ConfirmDisabled, true),
		ChoiceConfirmed(R.string.lockpattern_pattern_confirmed_header, FooterLeftButton.Cancel,
				FooterRightButton.Confirm, false);

		final int headerMessage;
		final FooterLeftButton leftMode;
		final FooterRightButton rightMode;
		final boolean patternEnabled;

		Stage(int headerMessage, FooterLeftButton leftMode, FooterRightButton rightMode,
				boolean patternEnabled) {
			this.headerMessage = headerMessage;
			this.leftMode = leftMode;
			this.rightMode = rightMode;
			this.patternEnabled = patternEnabled;
		}
	}

	/**
	 * The pattern shown on the help screen: an "L" over five dots.
	 */
	private static final List<LockPatternView.Cell> helpPattern = new ArrayList<LockPatternView.Cell>();
	static {
		// Each call is Cell.of(row, column): down the left column from (0,0) to (2,0), then along
		// the bottom row to (2,2).
		helpPattern.add(LockPatternView.Cell.of(0, 0));
		helpPattern.add(LockPatternView.Cell.of(1, 0));
		helpPattern.add(LockPatternView.Cell.of(2, 0));
		helpPattern.add(LockPatternView.Cell.of(2, 1));
		helpPattern.add(LockPatternView.Cell.of(2, 2));
	}

	LockPatternView patternView;
	/**
	 * A single instance is used, so postClearPatternRunnable can remove a pending clear before
	 * posting it again.
	 */
	final Runnable clearPatternTask = new ClearPatternTask(this);
	TextView headerText;
	TextView messageText;
	Button leftButton;
	Button rightButton;
	/**
	 * onClick branches on this field, and updateStage is the only method here that changes it.
	 */
	Stage stage = Stage.Introduction;
	List<LockPatternView.Cell> chosenPattern;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_lock_pattern);
		headerText = (TextView) findViewById(R.id.headerText);
		messageText = (TextView) findViewById(R.id.footerText);
		patternView = (LockPatternView) findViewById(R.id.lockPattern);
		leftButton = (Button) findViewById(R.id.footerLeftButton);
		rightButton = (Button) findViewById(R.id.footerRightButton);
		patternView.setOnPatternListener(new ChoosePatternListener(this));
		((LinearLayoutWithDefaultTouchRecepient) findViewById(R.id.topLayout)).setTouchRecipient(patternView);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		// This call sets the views for the first stage, which the field's initial value alone does
		// not do.
		updateStage(Stage.Introduction);
	}

	@Override
	public void onClick(View v) {
		if (v == leftButton) {
			// The branch checks the stage's left-button mode rather than the stage. Retry
			// (ChoiceTooShort, FirstChoiceValid) drops the drawing and starts over, and Cancel
			// closes without saving.
			if (stage.leftMode == FooterLeftButton.Retry) {
				chosenPattern = null;
				patternView.clearPattern();
				updateStage(Stage.Introduction);
			} else if (stage.leftMode == FooterLeftButton.Cancel) {
				finish();
			}
		} else if (v == rightButton) {
			// Only these three stages act on the right button; in every other stage a click here
			// does nothing.
			if (stage == Stage.FirstChoiceValid) {
				updateStage(Stage.NeedToConfirm);
			} else if (stage == Stage.ChoiceConfirmed) {
				saveChosenPatternAndFinish();
			} else if (stage == Stage.HelpScreen) {
				// This clears the sample pattern shown on the help screen before going back to
				// Introduction.
				patternView.clearPattern();
				updateStage(Stage.Introduction);
			}
		}
	}

	private void saveChosenPatternAndFinish() {
		// The pattern string is stored first, then the lock type 2, and the toast shows before the
		// activity closes.
		SettingsUtil.setLockPatternPassword(this, LockPatternUtils.patternToString(chosenPattern));
		SettingsUtil.setPasswordViewType(this, 2);
		Toast.makeText(this, R.string.lockpattern_pattern_saved, Toast.LENGTH_SHORT).show();
		finish();
	}

	void updateStage(Stage stage) {
		this.stage = stage;
		headerText.setText(stage.headerMessage);
		if (stage == Stage.Introduction) {
			// In Introduction the footer is a tappable help link. HelpSpan covers the whole text,
			// and LinkMovementMethod lets taps reach the span.
			SpannableStringBuilder help = new SpannableStringBuilder(getString(R.string.lockpattern_help_link));
			help.setSpan(new HelpSpan(this), 0, help.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			messageText.setText(help);
			messageText.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			// Other stages blank the footer; the movement method stays set but has no span to act
			// on.
			messageText.setText("");
		}
		if (stage.leftMode == FooterLeftButton.Gone) {
			leftButton.setVisibility(View.GONE);
		} else {
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setText(stage.leftMode.textId);
			// Both the label and the enabled state come from the stage's button mode.
			leftButton.setEnabled(stage.leftMode.enabled);
		}
		rightButton.setText(stage.rightMode.textId);
		rightButton.setEnabled(stage.rightMode.enabled);
		if (stage.patternEnabled) {
			patternView.enableInput();
		} else {
			patternView.disableInput();
		}
		// The colour is reset to Correct first, and the switch below turns it to Wrong only for
		// refused drawings.
		patternView.setDisplayMode(LockPatternView.DisplayMode.Correct);

		switch (stage) {
		case Introduction:
			// Introduction and NeedToConfirm start from an empty grid, while FirstChoiceValid and
			// ChoiceConfirmed leave the drawing as it is.
			patternView.clearPattern();
			break;
		case HelpScreen:
			patternView.setPattern(LockPatternView.DisplayMode.Correct, helpPattern);
			break;
		case ChoiceTooShort:
		case ConfirmWrong:
			patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
			// A refused drawing is shown in the Wrong colour and then cleared after the delay.
			postClearPatternRunnable();
			break;
		case NeedToConfirm:
			patternView.clearPattern();
			break;
		default:
			break;
		}
	}

	/**
	 * A refused pattern stays on screen for two seconds, then is cleared.
	 */
	private void postClearPatternRunnable() {
		// Removing first leaves at most one pending clear. After two quick refusals, the grid
		// clears two seconds after the later one.
		patternView.removeCallbacks(clearPatternTask);
		patternView.postDelayed(clearPatternTask, 2000);
	}
}
