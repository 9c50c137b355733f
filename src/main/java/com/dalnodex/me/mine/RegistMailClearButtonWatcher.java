/*
 * Shows the given clear button while its field has text and hides it when the field is empty.
 * INVISIBLE keeps the button's layout space.
 */
package com.dalnodex.me.mine;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class RegistMailClearButtonWatcher implements TextWatcher {

    final RegistMailFragment fragment;
    final View view;

    RegistMailClearButtonWatcher(RegistMailFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String content = editable.toString();
        // Typing "a" shows the button, and deleting back to an empty field hides it again.
        if (content.length() > 0) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) { }
}
