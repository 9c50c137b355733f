/*
 * Switches the fragment's password field between masked and plain input as the toggle changes.
 * Checked masks the text, and unchecked shows it.
 */
package com.dalnodex.me.mine;

import android.text.InputType;

import com.dalnodex.me.ui.OnToggleListener;

final class RegistMailPasswordToggleListener implements OnToggleListener {

    final RegistMailFragment fragment;

    RegistMailPasswordToggleListener(RegistMailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(boolean checked) {
        if (checked) {
            // Both branches keep TYPE_CLASS_TEXT and change only the variation, so false gives
            // VISIBLE_PASSWORD.
            fragment.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            fragment.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
    }
}
