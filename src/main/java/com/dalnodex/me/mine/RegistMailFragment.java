/*
 * Builds an email registration form: a username, a password that can be shown or hidden, and a
 * picture captcha answered by tapping up to four of twelve code cells. Tapped cells are tracked in
 * selectedSet for membership and in selectedList for order, and their texts are joined into the
 * read-only captcha field. A single LoginController is created lazily. It fetches the captcha into
 * onCaptchaLoaded and submits the registration. On success, the trimmed username and password go
 * back to the host activity as its result. On failure, the cells are cleared and a new captcha is
 * loaded.
 */
package com.dalnodex.me.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dangdang.login.LoginController;
import com.dangdang.login.CaptchaResultListener;
import com.dangdang.login.RegisterListener;
import com.dangdang.zframework.BaseActivity;
import com.dangdang.zframework.util.ToastUtil;
import com.dalnodex.me.R;
import com.dalnodex.me.base.MyBaseFragment;
import com.dalnodex.me.ui.SlipPButton;
import com.dalnodex.me.util.AppSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.regex.Pattern;

public class RegistMailFragment extends MyBaseFragment implements View.OnClickListener, CaptchaResultListener, RegisterListener {
	/**
	 * Shared loading overlay; hasLoading on it stops a second submit while one is running.
	 */
	private ViewGroup loadingContainer;
	private EditText usernameEdit;
	EditText passwordEdit;
	EditText captchaEdit;
	private ImageView captchaImage;
	/**
	 * Created by whichever of requestCaptcha or a submit runs first, then reused; each request
	 * sets this fragment as the matching listener again.
	 */
	private LoginController loginManager;

	/**
	 * Parallel arrays of twelve cells: indices 0-5 are the first captcha row and 6-11 the second.
	 */
	ImageView[] checkImages = new ImageView[12];
	TextView[] codeTexts = new TextView[12];
	/**
	 * Both collections must change together: the set answers whether a cell is chosen, and the
	 * list keeps tap order, which sets the character order in the captcha field.
	 */
	HashSet<Integer> selectedSet = new HashSet<Integer>();
	ArrayList<Integer> selectedList = new ArrayList<Integer>();

	/**
	 * Several child ids are looked up on purpose in different row containers, which is what the
	 * lint suppression covers.
	 */
	@SuppressLint("CutPasteId")
	@Override
	public final View createView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.activity_regist_mail, null);
		loadingContainer = (ViewGroup) view.findViewById(R.id.loading_container);

		captchaImage = (ImageView) view.findViewById(R.id.captcha_image);
		view.findViewById(R.id.captcha_change_button).setOnClickListener(this);
		view.findViewById(R.id.bottom_nature_warning).setVisibility(View.GONE);

		// The username and captcha rows reuse one included layout, so their inner views are found
		// inside each row container rather than from the root.
		View wView = view.findViewById(R.id.username_regist);
		usernameEdit = (EditText) wView.findViewById(R.id.login_edittext);
		usernameEdit.setHint(R.string.enter_account);
		// Caps the username at 50 characters; setFilters replaces any filters the field had
		// before.
		usernameEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
		View wButton = wView.findViewById(R.id.clear_button);
		// false: clearing the username leaves the captcha cells alone.
		setupInputField(usernameEdit, wButton, false);

		passwordEdit = (EditText) view.findViewById(R.id.password_regist);
		passwordEdit.setHint(R.string.enter_password);
		wButton = view.findViewById(R.id.password_clear_button);
		setupInputField(passwordEdit, wButton, false);

		SlipPButton wToggle = (SlipPButton) view.findViewById(R.id.password_display_button);
		wToggle.setButtonImages("", "", "");
		wToggle.setListener(new RegistMailPasswordToggleListener(this));
		wToggle.setChecked(true);

		wView = view.findViewById(R.id.captcha_regist);
		captchaEdit = (EditText) wView.findViewById(R.id.login_edittext);
		// Not focusable, so no keyboard opens; a tap reaches onClick, which hides any open
		// keyboard, and the text comes only from cell taps.
		captchaEdit.setOnClickListener(this);
		captchaEdit.setFocusable(false);
		captchaEdit.setBackgroundResource(R.drawable.login_edit_inverse_bg);
		captchaEdit.setHint(R.string.enter_captcha);
		captchaEdit.setTextColor(0xFF969696);
		captchaEdit.setTextColor(0xFF323232);
		wButton = wView.findViewById(R.id.clear_button);
		// true marks this as the field whose clear button should also reset the cell selection.
		setupInputField(captchaEdit, wButton, true);

		view.findViewById(R.id.confirm_button).setOnClickListener(this);

		// Captcha grid
		wView = view.findViewById(R.id.captcha_row_one);
		// Both rows use the same six ids, so row one fills indices 0-5 and row two fills 6-11.
		checkImages[0] = (ImageView) wView.findViewById(R.id.captcha_check_1);
		checkImages[1] = (ImageView) wView.findViewById(R.id.captcha_check_2);
		checkImages[2] = (ImageView) wView.findViewById(R.id.captcha_check_3);
		checkImages[3] = (ImageView) wView.findViewById(R.id.captcha_check_4);
		checkImages[4] = (ImageView) wView.findViewById(R.id.captcha_check_5);
		checkImages[5] = (ImageView) wView.findViewById(R.id.captcha_check_6);
		codeTexts[0] = (TextView) wView.findViewById(R.id.code_1);
		codeTexts[1] = (TextView) wView.findViewById(R.id.code_2);
		codeTexts[2] = (TextView) wView.findViewById(R.id.code_3);
		codeTexts[3] = (TextView) wView.findViewById(R.id.code_4);
		codeTexts[4] = (TextView) wView.findViewById(R.id.code_5);
		codeTexts[5] = (TextView) wView.findViewById(R.id.code_6);

		wView = view.findViewById(R.id.captcha_row_two);
		checkImages[6] = (ImageView) wView.findViewById(R.id.captcha_check_1);
		checkImages[7] = (ImageView) wView.findViewById(R.id.captcha_check_2);
		checkImages[8] = (ImageView) wView.findViewById(R.id.captcha_check_3);
		checkImages[9] = (ImageView) wView.findViewById(R.id.captcha_check_4);
		checkImages[10] = (ImageView) wView.findViewById(R.id.captcha_check_5);
		checkImages[11] = (ImageView) wView.findViewById(R.id.captcha_check_6);
		codeTexts[6] = (TextView) wView.findViewById(R.id.code_1);
		codeTexts[7] = (TextView) wView.findViewById(R.id.code_2);
		codeTexts[8] = (TextView) wView.findViewById(R.id.code_3);
		codeTexts[9] = (TextView) wView.findViewById(R.id.code_4);
		codeTexts[10] = (TextView) wView.findViewById(R.id.code_5);
		codeTexts[11] = (TextView) wView.findViewById(R.id.code_6);

		// Taps are caught on the code texts, not the check images, and each listener carries its
		// fixed index into onIndexClick.
		for (int i = 0; i < codeTexts.length; i++) {
			codeTexts[i].setOnClickListener(new RegistMailIndexClickListener(this, i));
		}

		// Load captcha
		requestCaptcha();

		return view;
	}

	@Override
	public final void releaseData() {
	}

	@Override
	public final void initData() {
	}

	@Override
	public final void onRegistered() {
		Toast.makeText(getActivity().getApplicationContext(), "注册成功", Toast.LENGTH_SHORT).show();
		hideLoading(loadingContainer);
		Intent wIntent = new Intent();
		// Trimmed the same way as at submit, so the returned values match what was registered.
		wIntent.putExtra("usr", usernameEdit.getText().toString().trim());
		wIntent.putExtra("pwd", passwordEdit.getText().toString().trim());
		// The result is set before finish so the host activity receives it.
		getActivity().setResult(Activity.RESULT_OK, wIntent);
		getActivity().finish();
	}

	/**
	 * setup login/reg input field
	 * 
	 * @param aEdit
	 *            the edit field
	 * @param aButton
	 *            the button field to be clicked to clear text
	 * @param notification
	 *            if the clear button click also resets the selected codes
	 */
	private void setupInputField(EditText aEdit, View aButton, boolean notification) {
		aEdit.setBackgroundResource(R.drawable.login_edit_inverse_bg);
		aEdit.setTextColor(0xFF969696);
		aEdit.setTextColor(0xFF323232);
		aEdit.addTextChangedListener(new RegistMailClearButtonWatcher(this, aButton));
		aButton.setOnClickListener(new RegistMailClearClickListener(this, aEdit, notification));
	}

	/**
	 * toggle the selection of a grid code, at most four codes are selected
	 * 
	 * @param index
	 *            the index of the grid code
	 */
	void onIndexClick(int index) {
		// A text field may still have the keyboard open when a cell is tapped.
		ToastUtil.hideKeyboard(getActivity());
		// A chosen cell can always be deselected, even when four are chosen; only new selections
		// are capped.
		if (selectedSet.contains(index)) {
			selectedSet.remove(index);
			// Integer.valueOf makes this remove(Object); remove(int) would instead drop whatever
			// sits at list position index.
			selectedList.remove(Integer.valueOf(index));
			checkImages[index].setImageResource(R.drawable.btn_unpitch_low);
			codeTexts[index].setTextColor(0xFF969696);
		} else {
			// A fifth new cell is ignored, and the field is not rebuilt.
			if (selectedSet.size() >= 4) {
				return;
			}
			selectedList.add(Integer.valueOf(index));
			selectedSet.add(index);
			checkImages[index].setImageResource(R.drawable.btn_pitch_low);
			codeTexts[index].setTextColor(0xFFFFFFFF);
		}
		// Rebuilds the field from scratch in tap order: tapping cells whose texts are a, b, c
		// gives "abc", and then deselecting b gives "ac".
		StringBuffer wBuffer = new StringBuffer();
		for (int i = 0; i < selectedList.size(); i++) {
			wBuffer.append(codeTexts[selectedList.get(i).intValue()].getText());
		}
		captchaEdit.setText(wBuffer.toString());
	}

	/**
	 * Resets the selection but keeps the cell texts, so the current captcha can still be answered.
	 */
	void onClearClick() {
		clearSelection(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the captcha field gets this listener; the username field shares the id but is not
		// wired to it.
		case R.id.login_edittext: {
			ToastUtil.hideKeyboard(this.getActivity());
		}
			break;
		case R.id.confirm_button: {
			String wUsr = usernameEdit.getText().toString().trim();
			String wPwd = passwordEdit.getText().toString().trim();
			// Lowercased with a fixed locale, so the result does not depend on the device
			// language.
			String wCap = captchaEdit.getText().toString().trim().toLowerCase(Locale.US);
			// The checks run in order and stop at the first failure, so each tap shows at most one
			// toast.
			boolean wSubmit = true;
			if (TextUtils.isEmpty(wUsr)) {
				wSubmit = false;
				Toast.makeText(getActivity().getApplicationContext(), R.string.account_empty, Toast.LENGTH_SHORT)
						.show();
			} else if (!Pattern
					.compile(
							"^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$")
					.matcher(wUsr).matches()) {
				wSubmit = false;
				Toast.makeText(getActivity().getApplicationContext(), "用户名格式错误", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(wPwd)) {
				wSubmit = false;
				Toast.makeText(getActivity().getApplicationContext(), R.string.password_empty, Toast.LENGTH_SHORT)
						.show();
			} else if (wPwd.length() < 6) {
				// Length is counted after trimming, so " 12345 " counts as five characters and is
				// rejected.
				wSubmit = false;
				Toast.makeText(getActivity().getApplicationContext(), "密码过短", Toast.LENGTH_SHORT).show();
			} else if (wCap.equals("")) {
				// The captcha field is filled only by cell taps, so an empty value means no cell
				// is chosen.
				wSubmit = false;
				Toast.makeText(getActivity().getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
			}
			// A visible overlay means a request is already in flight, so the tap is ignored.
			if (wSubmit && !hasLoading(loadingContainer)) {
				showLoading(loadingContainer, -1);
				// The controller is shared with requestCaptcha and is created here only if that
				// has not happened yet.
				if (loginManager == null) {
					loginManager = new LoginController((BaseActivity) getActivity());
				}
				loginManager.setRegisterListener(this);
				// Failures come back through onRegisterFailed, which also fetches a new captcha.
				loginManager.requestRegister(wUsr, wPwd, wCap, AppSettings.apiUrlAlt);
			}
		}
			break;
		case R.id.captcha_change_button:
			// true also blanks the chosen cells' texts, since they belong to the captcha being
			// replaced.
			clearSelection(true);
			requestCaptcha();
			break;
		default:
			break;
		}
	}

	/**
	 * clear stored select codes
	 * 
	 * @param clearText
	 *            if need to clear grid code text box
	 */
	private void clearSelection(boolean clearText) {
		// The set is cleared first, but the list is kept until after the loop because it names the
		// cells to repaint.
		selectedSet.clear();
		captchaEdit.setText("");
		int index = 0;
		for (int i = 0; i < selectedList.size(); i++) {
			index = selectedList.get(i);
			checkImages[index].setImageResource(R.drawable.btn_unpitch_low);
			codeTexts[index].setTextColor(0xFF969696);
			if (clearText) {
				// Only chosen cells are blanked; the others keep their old codes until
				// onCaptchaLoaded writes new ones.
				codeTexts[index].setText("");
			}
		}
		selectedList.clear();
	}

	private void requestCaptcha() {
		// Unlike submit, this does not check hasLoading first; onCaptchaLoaded and onCaptchaFailed
		// both hide the overlay.
		showLoading(loadingContainer, -1);
		if (loginManager == null) {
			loginManager = new LoginController((BaseActivity) getActivity());
		}
		loginManager.setCaptchaListener(this);
		// Fetches the captcha image and codes; results arrive in onCaptchaLoaded.
		loginManager.requestCaptcha(AppSettings.apiUrlAlt);
	}

	@Override
	public final void onCaptchaLoaded(HashMap<String, Object> captcha) {
		hideLoading(loadingContainer);
		// Expects a String array under "codes" and a Bitmap under "bitmap" in the result map.
		String[] wCodes = (String[]) captcha.get("codes");
		Bitmap wBitmap = (Bitmap) captcha.get("bitmap");
		captchaImage.setImageBitmap(wBitmap);
		// Fills cells from index 0 in row order; if fewer than twelve codes arrive, the later
		// cells keep their previous text.
		for (int i = 0; i < wCodes.length; i++) {
			codeTexts[i].setText(wCodes[i]);
		}
	}

	@Override
	public final void onCaptchaFailed() {
		hideLoading(loadingContainer);
		Toast.makeText(getActivity().getApplicationContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onRegisterFailed(String message) {
		hideLoading(loadingContainer);
		String tips = message;
		// A null or empty message falls back to a fixed failure text.
		if (TextUtils.isEmpty(message)) {
			tips = "注册失败";
		}
		Toast.makeText(getActivity().getApplicationContext(), tips, Toast.LENGTH_SHORT).show();
		// Each captcha is used once: the selection and cell texts are cleared before a fresh one
		// is requested.
		clearSelection(true);
		requestCaptcha();
	}
}
