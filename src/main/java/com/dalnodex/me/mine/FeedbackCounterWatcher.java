/*
 * Rewrites the activity's counter label after every edit of the feedback text.
 */
package com.dalnodex.me.mine;

import android.text.Editable;
import android.text.TextWatcher;

final class FeedbackCounterWatcher implements TextWatcher {

    final FeedbackActivity activity;

    FeedbackCounterWatcher(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // This counts UTF-16 chars, not words: "hello" shows "5/500". The label only reports the
        // count and does not limit input.
        int wordCount = editable.toString().length();
        String wordCountStr = wordCount + "/500";
        activity.wordCountText.setText(wordCountStr);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) { }
}
