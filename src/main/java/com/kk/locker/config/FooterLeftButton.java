/*
 * Lists the left footer button states, each pairing a label string resource with an enabled flag.
 */
package com.kk.locker.config;

import com.kk.locker.R;

enum FooterLeftButton {
    Cancel(R.string.lockpattern_cancel_button_text, true), 
    CancelDisabled(R.string.lockpattern_cancel_button_text, false),
    Retry(R.string.lockpattern_retry_button_text, true), 
    RetryDisabled(R.string.lockpattern_retry_button_text, false),
    Back(R.string.lockpattern_back_button_text, true), 
    /**
     * Gone has no label, which textId -1 marks, and it is disabled.
     */
    Gone(-1, false);
    
    final boolean enabled;
    final int textId;
    
    FooterLeftButton(int textId, boolean enabled) {
        this.textId = textId;
        this.enabled = enabled;
    }
}
