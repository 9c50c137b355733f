/*
 * Clears the bound EditText on click, then calls the fragment's onClearClick only when
 * notifyOnClear was set at construction.
 */
package com.dalnodex.me.mine;

import android.view.View;
import android.widget.EditText;

final class RegistMailClearClickListener implements View.OnClickListener {

    final RegistMailFragment fragment;
    final EditText editText;
    final boolean notifyOnClear;

    RegistMailClearClickListener(RegistMailFragment fragment, EditText editText, boolean notifyOnClear) {
        this.fragment = fragment;
        this.editText = editText;
        this.notifyOnClear = notifyOnClear;
    }

    @Override
    public final void onClick(View view) {
        // setText fires any TextWatcher on the field before onClearClick runs.
        editText.setText("");

        if (notifyOnClear) {
            fragment.onClearClick();
        }
    }
}
