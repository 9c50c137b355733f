/*
 * Collects feedback text and contact details and submits them with a SuggestionRequest when the
 * title bar's right button is tapped. A FeedbackCounterWatcher watches the content field. Theme
 * colours replace layout colours wherever the theme defines them. The title view is the loading
 * container: its overlay shows progress and blocks repeat submissions while one is pending.
 */
package com.dalnodex.me.mine;

import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dangdang.zframework.util.ToastUtil;
import com.dalnodex.me.R;
import com.dalnodex.me.base.MyBaseActivity;
import com.dalnodex.me.request.SuggestionRequest;
import com.dalnodex.me.ui.MyEditText;
import com.dalnodex.me.ui.MyTextView;
import com.dalnodex.me.util.ThemeManager;

public class FeedbackActivity extends MyBaseActivity implements
		View.OnClickListener {
	private Handler handler;
	TextView wordCountText;
	ViewGroup progressContainer;
	private MyEditText contentEdit;
	private MyEditText contactEdit;

	@Override
	protected final void initData() {
		setContentView(R.layout.activity_feedback);
		((MyTextView) findViewById(R.id.txt_title))
				.setText(R.string.feedback_title);

		MyTextView sendView = (MyTextView) findViewById(R.id.btn_right);
		sendView.setThemeTextColor(R.color.main_tv_normal, "main_tv_normal");
		sendView.setText(R.string.feedback_send);
		sendView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0F);
		sendView.setOnClickListener(this);

		findViewById(R.id.backbtn).setOnClickListener(this);
		findViewById(R.id.feedback).setVisibility(View.INVISIBLE);
		wordCountText = (TextView) findViewById(R.id.txt_words);

		progressContainer = (ViewGroup) findViewById(R.id.title);
		contentEdit = (MyEditText) findViewById(R.id.edit_content);
		contentEdit.addTextChangedListener(new FeedbackCounterWatcher(this));

		contactEdit = (MyEditText) findViewById(R.id.edit_contact);
		// Each getColor may return null when the theme lacks that key, and the layout colour then
		// stays.
		Integer color = ThemeManager.getInstance(this).getColor("report_bg");
		if (color != null)
			progressContainer.setBackgroundColor(color);

		color = ThemeManager.getInstance(this).getColor("info_bg");
		if (color != null)
			findViewById(R.id.info).setBackgroundColor(color);

		contentEdit
				.setThemeTextColor(R.color.detail_select, "detail_select");
		contactEdit
				.setThemeTextColor(R.color.detail_select, "detail_select");

		((MyTextView) findViewById(R.id.me_title)).setThemeTextColor(
				R.color.detail_select, "detail_select");

		((MyTextView) findViewById(R.id.me_words)).setThemeTextColor(
				R.color.detail_state, "detail_state");
		// The handler is passed to each SuggestionRequest sent from onClick.
		handler = new FeedbackHandler(this);
	}

	@Override
	protected final void releaseData() {
	}

	@Override
	public void onClick(View view) {
		boolean state;
		switch (view.getId()) {
		case R.id.backbtn:
			finish();
			break;
		case R.id.btn_right:
			ToastUtil.hideKeyboard(this);
			// While the overlay is up, taps on send do nothing, so only one request runs at a
			// time.
			if (!hasLoading(this.progressContainer)) {
				String content = contentEdit.getText().toString().trim();
				// Only the trimmed content is required; an empty contact field is still sent, as
				// an empty string.
				if (content.equals("")) {
					Toast.makeText(getApplicationContext(),
							"亲，您还没输入反馈的内容呢！", Toast.LENGTH_SHORT).show();
					state = false;
				} else {
					state = true;
				}
				if (state) {
					showLoading(this.progressContainer, -1);
					// Contact comes first and content second in the request's arguments, and both
					// are trimmed.
					sendRequest(new SuggestionRequest(this, handler,
							contactEdit.getText().toString().trim(), contentEdit
									.getText().toString().trim()));
				}
			}

			break;
		default:
			break;
		}
	}
}
