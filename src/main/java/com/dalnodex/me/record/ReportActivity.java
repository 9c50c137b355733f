/*
 * Collects a report about a chapter: the user picks a reason from a radio group, may type content
 * of up to 50 characters and a detail text, and taps finish to send an AddReportRequest. The
 * special name, chapter name and chapter id come from the starting intent's extras. initData
 * builds and themes the views and wires the clear button, the two text watchers and a
 * ReportHandler. onClick checks the input, shows a loading view and sends the request, and
 * ReportHandler turns the outcome into a toast and a finish.
 */
package com.dalnodex.me.record;

import android.os.Handler;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dangdang.zframework.util.ToastUtil;
import com.dalnodex.me.R;
import com.dalnodex.me.base.MyBaseActivity;
import com.dalnodex.me.request.AddReportRequest;
import com.dalnodex.me.ui.MyEditText;
import com.dalnodex.me.ui.MyTextView;
import com.dalnodex.me.ui.MyView;
import com.dalnodex.me.util.ThemeManager;

public class ReportActivity extends MyBaseActivity implements View.OnClickListener {

	/**
	 * Only chapterId goes into the request; the special and chapter names are only displayed.
	 */
	private String chapterName;
	private String specialName;
	private String chapterId;

	private MyEditText contentEdit;
	private RadioGroup reasonGroup;
	private RadioButton otherReason;
	private Handler handler;
	private ViewGroup rootLayout;
	private MyEditText detailEdit;
	TextView countView;

	@Override
	protected final void initData() {
		setContentView(R.layout.report);
		rootLayout = (ViewGroup) findViewById(R.id.root_layout);
		findViewById(R.id.back_button_top_left).setOnClickListener(this);

		findViewById(R.id.buttons_top_right).setVisibility(View.GONE);

		MyTextView finishButton = (MyTextView) findViewById(R.id.forward_button_top_left);
		finishButton.setThemeTextColor(R.color.detail_select, "detail_select");
		finishButton.setText(R.string.report_finish);
		finishButton.setOnClickListener(this);

		((MyTextView) findViewById(R.id.title_text))
				.setText(R.string.report_title);

		((ScrollView) findViewById(R.id.report_info)).setVerticalScrollBarEnabled(false);
		View contentView = findViewById(R.id.report_content_container);
		contentEdit = (MyEditText) contentView
				.findViewById(R.id.auto_edtext);
		// LengthFilter caps the content field at 50 characters while it is typed or pasted.
		contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
		contentEdit.setBackgroundColor(0);
		contentEdit.setHint(R.string.report_content_hint);
		contentEdit.setHintTextColor(0xff969696);
		contentEdit.setTextColor(0xff969696);
		View clearContentView = contentView
				.findViewById(R.id.auto_clear);
		// The watcher is given the clear button and the clear listener the edit text, linking the
		// two in both directions.
		contentEdit.addTextChangedListener(new ReportClearVisibilityWatcher(this, clearContentView));
		clearContentView
				.setOnClickListener(new ReportClearClickListener(this, contentEdit));

		countView = (TextView) findViewById(R.id.chapter_length);
		countView.setText("0/200");
		detailEdit = (MyEditText) findViewById(R.id.report_detail);
		// Here maxLength only fills the hint's format placeholder, and the count label's initial
		// 0/200 uses the same figure.
		int maxLength = 200;
		String detailHint = String.format(
				getString(R.string.report_detail_hint), maxLength);
		detailEdit.setHint(detailHint);
		detailEdit.setTextColor(0xff969696);
		detailEdit.addTextChangedListener(new ReportCharCounter(this));

		MyTextView specialView = (MyTextView) findViewById(R.id.report_special);
		specialName = getIntent().getStringExtra("special");
		specialView.setText(specialName);
		MyTextView chapterView = (MyTextView) findViewById(R.id.report_chapter);
		chapterName = getIntent().getStringExtra("chapter");
		chapterView.setText(chapterName);
		// A missing extra leaves chapterId null, and it is passed to the request as it is.
		chapterId = getIntent().getStringExtra("chapterId");

		String label = getString(R.string.report_other);
		SpannableStringBuilder sb = new SpannableStringBuilder(label);
		// The label must contain this character, because indexOf returns -1 otherwise and the
		// negative end then makes setSpan throw. Example: with the character at index 4, the theme
		// colour covers indices 0 to 2 and grey covers index 4 to the end. Index 3 gets neither
		// span.
		int endIndex = label.indexOf("请");
		Integer detailColor = ThemeManager.getInstance(this)
				.getColor("detail_select");
		// With no themed colour, the first part of the label falls back to opaque black.
		if (detailColor == null) {
			detailColor = 0xff000000;
		}
		ForegroundColorSpan themeSpan = new ForegroundColorSpan(detailColor);
		ForegroundColorSpan greySpan = new ForegroundColorSpan(0xff969696);
		sb.setSpan(themeSpan, 0, endIndex - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		sb.setSpan(greySpan, endIndex, label.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		otherReason = (RadioButton) findViewById(R.id.report_other);
		// 设置文字颜色
		otherReason.setText(sb);

		reasonGroup = (RadioGroup) findViewById(R.id.select_report_reason);

		handler = new ReportHandler(this);
		
		((MyTextView)findViewById(R.id.title_special)).setThemeTextColor(R.color.detail_select, "detail_select");
		((MyTextView)findViewById(R.id.title_chapter)).setThemeTextColor(R.color.detail_select, "detail_select");
		((MyTextView)findViewById(R.id.title_reason)).setThemeTextColor(R.color.detail_select, "detail_select");
		
		// 设置皮肤
		Integer reportBg = ThemeManager.getInstance(this).getColor("report_bg");
		// Each themed colour below is applied only when the theme defines it, otherwise the
		// layout's own colours stay.
		if(reportBg != null){
			rootLayout.setBackgroundColor(reportBg);
		}
		
		Integer infoBg = ThemeManager.getInstance(this).getColor("info_bg");
		if(infoBg != null){
			findViewById(R.id.report_info_layout).setBackgroundColor(infoBg);
			reasonGroup.setBackgroundColor(infoBg);
			detailEdit.setBackgroundColor(infoBg);
		}
		
		Integer detailSelect = ThemeManager.getInstance(this).getColor("detail_select");
		// This colour is the default text colour of the four buttons, and the spans set on
		// report_other's label still take precedence over it for the ranges they cover.
		if (detailSelect != null) {
			((RadioButton)findViewById(R.id.report_for_content)).setTextColor(detailSelect);
			((RadioButton)findViewById(R.id.report_for_ad)).setTextColor(detailSelect);
			((RadioButton)findViewById(R.id.report_for_fwq)).setTextColor(detailSelect);
			((RadioButton)findViewById(R.id.report_other)).setTextColor(detailSelect);
		}
		
		MyTextView contentCount = (MyTextView) findViewById(R.id.txt_content_count);
		contentCount.setThemeBackgroundColor("report_bg");
		contentCount.setThemeTextColor(R.color.detail_state, "detail_state");
		
		MyTextView detailCount = (MyTextView)findViewById(R.id.txt_detail_count);
		detailCount.setThemeBackgroundColor("report_bg");
		detailCount.setThemeTextColor(R.color.detail_state, "detail_state");
		
		MyView divider = (MyView) findViewById(R.id.report_divider_line);
		divider.setThemeBackgroundColor(R.color.gray_bk, "report_bg");
	}

	@Override
	protected final void releaseData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.back_button_top_left:
			finish();
			break;
		// 完成
		case R.id.forward_button_top_left:
			// The keyboard is hidden before any validation toast is shown.
			ToastUtil.hideKeyboard(this);
			// Checks run in a fixed order. First, with the other reason chosen, the content must
			// not be blank; for example, three spaces trim to an empty string and are refused. A
			// missing choice is caught next, and only then does a running request block the send.
			if (reasonGroup.getCheckedRadioButtonId() == R.id.report_other
					&& contentEdit.getText().toString().trim().equals("")) {
				Toast.makeText(getApplicationContext(),
						R.string.report_input_content, Toast.LENGTH_SHORT)
						.show();
				break;
			}

			// RadioGroup reports -1 when no button is checked.
			if (reasonGroup.getCheckedRadioButtonId() == -1) {
				Toast.makeText(getApplicationContext(),
						R.string.report_input_reason, Toast.LENGTH_SHORT)
						.show();
				break;
			}

			// A loading view already in rootLayout means a request is out, so a repeated tap
			// returns without sending again.
			if (hasLoading(rootLayout)) {
				return;
			}
			showLoading(rootLayout, -1);
			// Each reason button maps to the type code sent with the request, and any other id
			// leaves the code empty.
			String type = "";
			switch (reasonGroup.getCheckedRadioButtonId()) {
			case R.id.report_for_content:
				type = "WGNR";
				break;
			case R.id.report_for_ad:
				type = "GG";
				break;
			case R.id.report_for_fwq:
				type = "YZ";
				break;
			case R.id.report_other:
				type = "BQ";
				break;
			default:
				break;
			}
			// Both texts are trimmed, and the content text is sent whatever reason is chosen.
			AddReportRequest request = new AddReportRequest(this,
					handler, contentEdit.getText().toString()
							.trim(), detailEdit.getText().toString().trim(),
					chapterId, type);
			sendRequest(request);
		}
	}
}
