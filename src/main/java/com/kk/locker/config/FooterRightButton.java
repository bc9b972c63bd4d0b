/*
 * Lists the right footer button states as label and enabled-flag pairs. Each label comes in
 * enabled and disabled forms except Ok, which uses the platform OK string and is only enabled.
 */
package com.kk.locker.config;

import com.kk.locker.R;

enum FooterRightButton {
    Continue(R.string.lockpattern_continue_button_text, true),
    ContinueDisabled(R.string.lockpattern_continue_button_text, false),
    Confirm(R.string.lockpattern_confirm_button_text, true),
    ConfirmDisabled(R.string.lockpattern_confirm_button_text, false),
    Ok(android.R.string.ok, true);

    final boolean enabled;
    final int textId;

    private FooterRightButton(int textId, boolean enabled) {
        this.textId = textId;
        this.enabled = enabled;
    }
}
