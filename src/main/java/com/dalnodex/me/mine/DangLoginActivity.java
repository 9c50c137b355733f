/*
 * Runs an account login form whose captcha is answered by tapping characters instead of typing
 * them. loadCaptcha asks a LoginController for a captcha. onCaptchaLoaded shows its image and
 * writes its codes into twelve slot labels, and toggleSlot rebuilds the non-focusable captcha
 * field from the tapped slots in tap order. The login button checks the three fields and sends
 * them through the same controller. onSuccess saves a LoginInfo and returns it as the activity
 * result, while onFailure and a return from registration clear the selection and fetch a fresh
 * captcha.
 */
package com.dalnodex.me.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dangdang.login.LoginController;
import com.dangdang.login.LoginListener;
import com.dangdang.login.ProductType;
import com.dangdang.login.CaptchaResultListener;
import com.dangdang.login.UserInfo;
import com.dangdang.zframework.util.ToastUtil;
import com.dalnodex.me.R;
import com.dalnodex.me.base.MyBaseActivity;
import com.dalnodex.me.db.SearchHistoryStore;
import com.dalnodex.me.model.LoginInfo;
import com.dalnodex.me.model.LoginType;
import com.dalnodex.me.ui.HistoryPopup;
import com.dalnodex.me.ui.SlipPButton;
import com.dalnodex.me.util.AppSettings;
import com.dalnodex.me.util.RsaKeyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

public class DangLoginActivity extends MyBaseActivity implements
		View.OnClickListener, LoginListener, CaptchaResultListener {
	private Handler handler;
	private LoginController loginManager;
	private ViewGroup loadingContainer;
	private ImageView captchaImage;
	EditText usernameInput;
	EditText passwordInput;
	EditText captchaInput;
	private SlipPButton slipSwitch;
	private HistoryPopup accountPopup;
	/**
	 * Twelve slots: indices 0 to 5 come from the first dial container and 6 to 11 from the second,
	 * as wired in initData.
	 */
	ImageView[] slotImages = new ImageView[12];
	TextView[] slotTexts = new TextView[12];
	/**
	 * selectedSlots gives quick membership checks, and selectedOrder keeps tap order for building
	 * the captcha text; both must hold the same indices.
	 */
	HashSet<Integer> selectedSlots = new HashSet<Integer>();
	ArrayList<Integer> selectedOrder = new ArrayList<Integer>();

	@Override
	public final void onCaptchaFailed() {
		// Hides the spinner that loadCaptcha showed so the screen is usable again; the current
		// selection is left as it is.
		hideLoading(this.loadingContainer);
		Toast.makeText(getApplicationContext(), R.string.connection_error,
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onSuccess(UserInfo info) {
		// Copies the login library's user fields into the app's LoginInfo, tagged with the DD
		// login type.
		LoginInfo loginInfo = new LoginInfo();
		loginInfo.openId = info.userPubId;
		loginInfo.token = info.token;
		loginInfo.loginType = LoginType.DD;
		loginInfo.nickname = info.nickName;
		loginInfo.sex = info.gender;
		loginInfo.avatar = info.headPortrait;

		Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT)
				.show();
		// Stored locally, and the same object also goes back to the caller in the "info" extra
		// with RESULT_OK.
		SearchHistoryStore.getInstance(this).saveLoginInfo(loginInfo);
		Intent intent = new Intent();
		intent.putExtra("info", loginInfo);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public final void onFailure(String str) {
		// A null or empty message from the login library is replaced by the def_string resource,
		// so the toast is never blank.
		if (TextUtils.isEmpty(str)) {
			str = getString(R.string.def_string);
		}

		Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
		// On any failure the old captcha is discarded: selected slots and their text are cleared,
		// and a new captcha is requested for the next attempt.
		clearSelection(true);
		loadCaptcha();
	}

	@Override
	public final void onCaptchaLoaded(HashMap<String, Object> hashMap) {
		hideLoading(this.loadingContainer);
		// Expects a String[] under "codes" and a Bitmap under "bitmap". codes must have at most
		// twelve entries, one per slot, or the loop runs past slotTexts.
		String[] codes = (String[]) hashMap.get("codes");
		this.captchaImage.setImageBitmap((Bitmap) hashMap.get("bitmap"));
		for (int i = 0; i < codes.length; i++) {
			this.slotTexts[i].setText(codes[i]);
		}
	}

	@Override
	protected final void initData() {
		setContentView(R.layout.activity_login_dang);

		handler = new DangLoginHandler(this);
		// The title view doubles as the loading container; showLoading, hideLoading and hasLoading
		// all take it.
		loadingContainer = (ViewGroup) findViewById(R.id.title);
		findViewById(R.id.tv_lost).setVisibility(View.GONE);
		findViewById(R.id.img_picture).setOnClickListener(this);

		captchaImage = (ImageView) findViewById(R.id.img_captcha);
		this.usernameInput = (EditText) findViewById(R.id.input_username);
		View clearUsername = findViewById(R.id.clear_username);
		bindInputField(this.usernameInput, clearUsername, false);

		passwordInput = (EditText) findViewById(R.id.input_password);
		View clearPassword = findViewById(R.id.clear_password);
		bindInputField(passwordInput, clearPassword, false);

		slipSwitch = (SlipPButton) findViewById(R.id.view_pswswitch);
		slipSwitch
				.setButtonImages("", "", "");
		slipSwitch.setListener(new PasswordToggleListener(this));
		slipSwitch.setChecked(true);

		captchaInput = (EditText) findViewById(R.id.input_captcha);
		// The captcha field is not focusable, so no keyboard opens for it. Its text is set only by
		// toggleSlot and cleared by clearSelection.
		captchaInput.setFocusable(false);
		captchaInput.setOnClickListener(this);
		captchaInput.setBackgroundResource(R.drawable.shape_button_trans);
		captchaInput.setHint(R.string.login_captcha_hint);
		captchaInput.setTextColor(0xFF969696);
		captchaInput.setTextColor(0xFF323232);
		View clearCaptcha = findViewById(R.id.clear_captcha);
		// Only the captcha field passes true for notifyOnClear to its clear-button listener.
		bindInputField(captchaInput, clearCaptcha, true);

		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.img_icon_login).setOnClickListener(this);
		findViewById(R.id.tv_close).setOnClickListener(this);
		findViewById(R.id.tv_new).setOnClickListener(this);
		View dialContent = findViewById(R.id.dial_content);

		// Both dial containers use the same child ids. Each lookup is therefore made on the
		// container view, not the activity, to reach the right copy.
		slotImages[0] = (ImageView) dialContent
				.findViewById(R.id.img_num_overlay_1);
		slotImages[1] = (ImageView) dialContent
				.findViewById(R.id.img_num_overlay_2);
		slotImages[2] = (ImageView) dialContent
				.findViewById(R.id.img_num_overlay_3);
		slotImages[3] = (ImageView) dialContent
				.findViewById(R.id.img_num_overlay_4);
		slotImages[4] = (ImageView) dialContent
				.findViewById(R.id.img_num_overlay_5);
		slotImages[5] = (ImageView) dialContent
				.findViewById(R.id.img_num_overlay_6);
		slotTexts[0] = (TextView) dialContent.findViewById(R.id.txt_num_1);
		slotTexts[1] = (TextView) dialContent.findViewById(R.id.txt_num_2);
		slotTexts[2] = (TextView) dialContent.findViewById(R.id.txt_num_3);
		slotTexts[3] = (TextView) dialContent.findViewById(R.id.txt_num_4);
		slotTexts[4] = (TextView) dialContent.findViewById(R.id.txt_num_5);
		slotTexts[5] = (TextView) dialContent.findViewById(R.id.txt_num_6);
		dialContent = findViewById(R.id.dial_content2);
		slotImages[6] = (ImageView) dialContent
				.findViewById(R.id.img_num_overlay_1);
		slotImages[7] = (ImageView) dialContent
				.findViewById(R.id.img_num_overlay_2);
		slotImages[8] = (ImageView) dialContent
				.findViewById(R.id.img_num_overlay_3);
		slotImages[9] = (ImageView) dialContent
				.findViewById(R.id.img_num_overlay_4);
		slotImages[10] = (ImageView) dialContent
				.findViewById(R.id.img_num_overlay_5);
		slotImages[11] = (ImageView) dialContent
				.findViewById(R.id.img_num_overlay_6);
		slotTexts[6] = (TextView) dialContent.findViewById(R.id.txt_num_1);
		slotTexts[7] = (TextView) dialContent.findViewById(R.id.txt_num_2);
		slotTexts[8] = (TextView) dialContent.findViewById(R.id.txt_num_3);
		slotTexts[9] = (TextView) dialContent.findViewById(R.id.txt_num_4);
		slotTexts[10] = (TextView) dialContent.findViewById(R.id.txt_num_5);
		slotTexts[11] = (TextView) dialContent.findViewById(R.id.txt_num_6);
		// Each label gets a listener that carries its own index, from 0 to 11.
		for (int i = 0; i < slotTexts.length; i++) {
			this.slotTexts[i].setOnClickListener(new IndexClickListener(this, i));
		}

		// The first captcha is requested only after every slot label exists, because
		// onCaptchaLoaded writes into them.
		loadCaptcha();
	}

	@Override
	protected final void releaseData() {
	}

	/**
	 * Links an input to its clear button: a ClearButtonWatcher built with the button watches the
	 * text, and the button gets a ClearTextClickListener for the input.
	 */
	private void bindInputField(EditText input, View button, boolean notifyOnClear) {
		input.addTextChangedListener(new ClearButtonWatcher(this, button));
		button.setOnClickListener(new ClearTextClickListener(this, input,
				notifyOnClear));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the registration screen started from the tv_new tap.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				// On RESULT_OK the registration screen's "usr" and "pwd" extras prefill the form;
				// data is expected to be present in that case.
				String username = data.getStringExtra("usr");
				String password = data.getStringExtra("pwd");
				this.usernameInput.setText(username);
				this.passwordInput.setText(password);
			}
			// Whatever the result code, the selection is reset and a new captcha is loaded after
			// returning from registration.
			clearSelection(true);
			loadCaptcha();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_close:
			finish();
			break;
		case R.id.tv_new:
			Intent regIntent = new Intent(this, RegistActivity.class);
			startActivityForResult(regIntent, 0);
			break;

		case R.id.btn_login:
			ToastUtil.hideKeyboard(this);
			// While the loading overlay is up the tap does nothing, which keeps a second login
			// request from starting while one is pending.
			if (!hasLoading(loadingContainer)) {
				String username = this.usernameInput.getText().toString()
						.trim();
				// Fields are checked in order: username, password, captcha. The first empty one
				// shows its toast, and break leaves the switch without sending.
				if (username.equals("")) {
					Toast.makeText(getApplicationContext(), "请输入用户名",
							Toast.LENGTH_SHORT).show();
					break;
				}

				String password = this.passwordInput.getText().toString()
						.trim();
				if (password.equals("")) {
					Toast.makeText(getApplicationContext(), "请输入密码",
							Toast.LENGTH_SHORT).show();
					break;
				}
				String captcha = this.captchaInput.getText().toString().trim()
						.toLowerCase(Locale.US);
				if (captcha.equals("")) {
					Toast.makeText(getApplicationContext(), "请输入验证码",
							Toast.LENGTH_SHORT).show();
					break;
				}
				showLoading(this.loadingContainer, -1);
				// The controller is created lazily, either here or in loadCaptcha; whichever runs
				// first builds it, and both reuse it.
				if (this.loginManager == null) {
					this.loginManager = new LoginController(this);
				}

				// The login listener is set before each request, so the reply reaches onSuccess or
				// onFailure.
				loginManager.setLoginListener(this);
				loginManager.requestAccountLogin(username, password, captcha,
						new RsaKeyManager(this).getPublicKey(),
						AppSettings.apiUrlAlt, ProductType.DDHEARME);
			}
			break;
		case R.id.input_captcha:
			ToastUtil.hideKeyboard(this);
			break;
		case R.id.img_picture:
			// Tapping the captcha image drops the current selection and fetches another captcha.
			clearSelection(true);
			loadCaptcha();
			break;
		case R.id.img_icon_login:
			// The history popup is built once with the activity's handler and is then toggled
			// under the username field.
			if (accountPopup == null) {
				accountPopup = new HistoryPopup(this, handler);
			}
			accountPopup.toggle(usernameInput);
			break;
		default:
			break;
		}
	}

	/** Selects or deselects one captcha character; at most four can be selected. */
	static void toggleSlot(DangLoginActivity activity, int index) {
		ToastUtil.hideKeyboard(activity);
		if (activity.selectedSlots.contains(index)) {
			activity.selectedSlots.remove(index);
			// The index is boxed so that ArrayList.remove(Object) removes the value; remove(int)
			// would treat index as a position.
			activity.selectedOrder.remove(Integer.valueOf(index));
			activity.slotImages[index]
					.setImageResource(R.drawable.shape_button_login);
			activity.slotTexts[index].setTextColor(0xFF969696);
		} else {
			// With four slots selected, a tap on an unselected slot is ignored, while deselecting
			// is always allowed.
			if (activity.selectedSlots.size() >= 4) {
				return;
			}
			activity.selectedOrder.add(Integer.valueOf(index));
			activity.selectedSlots.add(index);
			activity.slotImages[index]
					.setImageResource(R.drawable.shape_button_login_selected);
			activity.slotTexts[index].setTextColor(0xFFFFFFFF);
		}
		// The captcha text is rebuilt from scratch in tap order. Selecting slots 3, 7 and 1 joins
		// the texts of slotTexts[3], [7] and [1]; deselecting 7 then leaves [3] followed by [1].
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < activity.selectedOrder.size(); i++) {
			buffer.append(activity.slotTexts[activity.selectedOrder.get(i)
					.intValue()].getText());
		}
		String captcha = buffer.toString();
		activity.captchaInput.setText(captcha);
	}

	static void fillUsername(DangLoginActivity activity, LoginInfo info) {
		activity.usernameInput.setText(info.nickname);
		// Puts the cursor after the filled name; info.nickname must not be null.
		activity.usernameInput.setSelection(info.nickname.length());
	}

	static void resetSelection(DangLoginActivity activity) {
		// Passes false so the slot labels keep their characters and the current captcha can still
		// be answered.
		activity.clearSelection(false);
	}

	/**
	 * Only the selected slots are restored. With clearText, just their labels are blanked, and the
	 * other labels keep their text until the next onCaptchaLoaded.
	 */
	private void clearSelection(boolean clearText) {
		this.selectedSlots.clear();
		// The loop walks selectedOrder, so that list may be cleared only after the loop;
		// selectedSlots is not needed here.
		for (int i = 0; i < this.selectedOrder.size(); i++) {
			this.slotImages[this.selectedOrder.get(i).intValue()]
					.setImageResource(R.drawable.shape_button_login);
			this.slotTexts[this.selectedOrder.get(i).intValue()]
					.setTextColor(0xFF969696);
			if (clearText) {
				this.slotTexts[this.selectedOrder.get(i).intValue()].setText("");
			}
		}
		this.selectedOrder.clear();
		this.captchaInput.setText("");
	}

	/**
	 * Shows the spinner; onCaptchaLoaded hides it once the new captcha image and codes arrive.
	 */
	private void loadCaptcha() {
		showLoading(this.loadingContainer, -1);
		if (this.loginManager == null) {
			this.loginManager = new LoginController(this);
		}
		loginManager.setCaptchaListener(this);
		loginManager.requestCaptcha(AppSettings.apiUrlAlt);
	}

}
