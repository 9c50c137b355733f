/*
 * Form where the user asks for a work by keyword, author and reader, sending it with
 * AddIWantRequest. Each input is paired with a clear button through bindClear. updateSubmitState
 * greys out and disables the title-bar submit text while all three fields are blank. The keyword
 * is required, limited to 30 characters, and may be prefilled from the intent's word extra.
 */
package com.dalnodex.me.select;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dangdang.zframework.util.ToastUtil;
import com.dalnodex.me.R;
import com.dalnodex.me.base.MyBaseActivity;
import com.dalnodex.me.request.AddIWantRequest;

public class IWantActivity extends MyBaseActivity implements View.OnClickListener {
    EditText wordEdit;

    EditText authorEdit;

    EditText speakerEdit;

    private View clearWordButton;

    private View clearAuthorButton;

    private View clearSpeakerButton;

    ViewGroup container;

    private Handler handler;

    TextView submitView;

    /**
     * Pairs an input with its clear button through a text watcher and a click listener, each given
     * the other view.
     */
    private void bindClear(EditText edit, View clear) {
        edit.addTextChangedListener(new IWantTextWatcher(this, clear));
        clear.setOnClickListener(new IWantClearClickListener(this, edit));
    }

    // 三个输入框都为空时提交按钮不可点
    static void updateSubmitState(IWantActivity activity) {
        // Each field is trimmed first, so input made only of spaces counts as blank.
        String word = activity.wordEdit.getText().toString().trim();
        String author = activity.authorEdit.getText().toString().trim();
        String speaker = activity.speakerEdit.getText().toString().trim();
        if (word.equals("") && author.equals("") && speaker.equals("")) {
            activity.submitView.setTextColor(Color.LTGRAY);
            activity.submitView.setClickable(false);
        } else {
            activity.submitView.setTextColor(Color.WHITE);
            activity.submitView.setClickable(true);
        }
    }

    /**
     * The same child ids, edit_input and button_clear, are looked up inside three different
     * layouts, which is what the suppressed lint check would flag.
     */
    @SuppressLint("CutPasteId")
    @Override
    protected final void initData() {
        setContentView(R.layout.activity_iwant);
        container = (ViewGroup) findViewById(R.id.content);
        findViewById(R.id.layout_back).setOnClickListener(this);
        findViewById(R.id.common_menu_btn).setVisibility(View.INVISIBLE);
        TextView titleView = (TextView) findViewById(R.id.text_title);
        titleView.setText(R.string.iwant);
        submitView = (TextView) findViewById(R.id.text_right);
        submitView.setText(R.string.submit_desc);
        // Starts grey because every field begins empty.
        submitView.setTextColor(Color.LTGRAY);
        submitView.setOnClickListener(this);
        View wordLayout = findViewById(R.id.layout_word);
        wordEdit = (EditText) wordLayout.findViewById(R.id.edit_input);
        wordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        clearWordButton = wordLayout.findViewById(R.id.button_clear);
        View authorLayout = findViewById(R.id.author);
        authorEdit = (EditText) authorLayout.findViewById(R.id.edit_input);
        clearAuthorButton = authorLayout.findViewById(R.id.button_clear);
        View speakerLayout = findViewById(R.id.reader);
        speakerEdit = (EditText) speakerLayout.findViewById(R.id.edit_input);
        clearSpeakerButton = speakerLayout.findViewById(R.id.button_clear);
        // The watchers are bound before the prefill below, so setting the intent's word fires them
        // just as typing would.
        bindClear(wordEdit, clearWordButton);
        bindClear(authorEdit, clearAuthorButton);
        bindClear(speakerEdit, clearSpeakerButton);
        String word = getIntent().getStringExtra("word");
        if (!TextUtils.isEmpty(word)) {
            wordEdit.setText(word);
        }
        handler = new IWantHandler(this);
    }

    @Override
    protected final void releaseData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;
            case R.id.text_right:
                ToastUtil.hideKeyboard(this);
                // The submit text becomes clickable when any field has text, but a request needs
                // the keyword, so a blank keyword only shows a hint.
                if (wordEdit.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), R.string.iwant_keyword,
                            Toast.LENGTH_SHORT).show();
                    return;
                } else if (!hasLoading(container)) {
                    showLoading(container, -1);
                    AddIWantRequest request = new AddIWantRequest(this, handler, wordEdit
                            .getText().toString().trim(), authorEdit.getText().toString().trim(),
                            speakerEdit.getText().toString().trim());
                    sendRequest(request);
                }
                break;
        }
    }
}
