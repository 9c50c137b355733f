/*
 * Switches the login password field's input type as its toggle changes: checked masks the text and
 * unchecked shows it. Each call replaces every input-type flag the field had.
 */
package com.dalnodex.me.mine;

import com.dalnodex.me.ui.OnToggleListener;

final class PasswordToggleListener implements OnToggleListener {
    final DangLoginActivity activity;

    PasswordToggleListener(DangLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(boolean checked) {
        if (checked) {
            // 129 is text with password variation (masked); 145 is text with visible-password
            // variation.
            this.activity.passwordInput.setInputType(129);
        } else {
            this.activity.passwordInput.setInputType(145);
        }
    }
}
