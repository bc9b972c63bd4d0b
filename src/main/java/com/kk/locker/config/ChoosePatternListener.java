/*
 * Moves the choose-pattern screen through its stages in response to pattern input. A finished
 * pattern is either recorded as the first choice, which needs at least 4 cells, or compared with
 * that recorded choice to confirm it. Clearing resets the header, the message and both footer
 * buttons. Starting or clearing a pattern cancels any clearPatternTask still queued on the pattern
 * view.
 */
package com.kk.locker.config;

import java.util.ArrayList;
import java.util.List;

import com.kk.locker.R;
import com.kk.locker.config.ChooseLockPattern.Stage;

final class ChoosePatternListener implements LockPatternView.OnPatternListener {
	final ChooseLockPattern host;
	ChoosePatternListener(ChooseLockPattern chooseLockPattern) {
		super();
		this.host = chooseLockPattern;
	}
	@Override
	public final void onPatternCellAdded() {
	}
	@Override
	public final void onPatternCleared() {
		host.patternView.removeCallbacks(host.clearPatternTask);
		host.headerText.setText(R.string.lockpattern_recording_instructions);
		host.messageText.setText("");
		host.leftButton.setEnabled(false);
		host.rightButton.setEnabled(false);
	}
	@Override
	public final void onPatternDetected(List<LockPatternView.Cell> pattern) {
		if (host.stage == Stage.NeedToConfirm
				|| host.stage == Stage.ConfirmWrong) {
			// The confirm stages rely on a first choice that the Introduction branch below
			// recorded earlier.
			if (host.chosenPattern == null)
				throw new IllegalStateException(
						"null chosen pattern in stage 'need to confirm");
			if (this.host.chosenPattern.equals(pattern)) {
				host.updateStage(Stage.ChoiceConfirmed);
				return;
			}
			host.updateStage(Stage.ConfirmWrong);
			return;
		}

		if (host.stage == Stage.Introduction
				|| host.stage == Stage.ChoiceTooShort) {
			// Patterns of 0 to 3 cells are rejected. For example, 3 cells moves to ChoiceTooShort,
			// while 4 cells is accepted.
			if (pattern.size() < 4) {
				host.updateStage(Stage.ChoiceTooShort);
				return;
			}
			// The detected list is copied, so later changes to it cannot alter the stored choice.
			host.chosenPattern = new ArrayList<LockPatternView.Cell>(pattern);
			host.updateStage(Stage.FirstChoiceValid);
			return;
		} else {
			throw new IllegalStateException("Unexpected stage "
					+ host.stage + " when "
					+ "entering the pattern.");
		}
	}

	@Override
	public final void onPatternStart() {
		host.patternView.removeCallbacks(host.clearPatternTask);
    }
}
