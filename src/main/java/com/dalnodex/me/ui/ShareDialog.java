/*
 * A bottom share sheet that lets the user pick a target and then sends the given ShareContent
 * there. The constructor inflates the layout and builds the dialog through BaseDialog, which calls
 * bindContent to register this as the click listener; it then applies theme colors. onClick stores
 * the chosen platform name on the ShareContent and closes the sheet. It then hands off to the
 * Sina, QQ or WeChat share classes, or to a system chooser, with ShareCallbackAdapter relaying the
 * results to callback.
 */
package com.dalnodex.me.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.dangdang.ddsharesdk.ShareCallback;
import com.dangdang.ddsharesdk.model.ShareContent;
import com.dangdang.ddsharesdk.qq.QqShare;
import com.dangdang.ddsharesdk.sina.SinaShareHandle;
import com.dangdang.ddsharesdk.wechat.WeChatShare;
import com.dalnodex.me.R;
import com.dalnodex.me.util.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public final class ShareDialog extends BaseDialog implements View.OnClickListener {
	private ShareContent shareContent;
	/**
	 * Package-visible so ShareCallbackAdapter can forward to it. It is set to null here, and
	 * nothing in this class assigns it otherwise.
	 */
	ShareCallback callback;
	private Context context;
	private View contentView;

	public ShareDialog(Activity context, ShareContent shareContent) {
		this.contentView = LayoutInflater.from(context).inflate(
				R.layout.share_popup, null);
		// createDialog runs bindContent before context and shareContent are assigned, so
		// bindContent may only touch the view.
		this.createDialog(context, this.contentView);
		this.context = context;
		this.shareContent = shareContent;
		this.callback = null;
		
		// A theme color, when one exists, replaces the layout background; with none, the layout's
		// own background stays.
		Integer color = ThemeManager.getInstance(context).getColor("share_bg");
		if (color != null) {
			contentView.findViewById(R.id.share_root_ly).setBackgroundColor(color);
		}
		
		((MyTextView)contentView.findViewById(R.id.share_weixin_friend_txt)).setThemeTextColor(R.color.detail_select, "detail_select");
		((MyTextView)contentView.findViewById(R.id.share_weixin_moments_txt)).setThemeTextColor(R.color.detail_select, "detail_select");
		((MyTextView)contentView.findViewById(R.id.share_sina_weibo_txt)).setThemeTextColor(R.color.detail_select, "detail_select");
		((MyTextView)contentView.findViewById(R.id.share_qq_friend_txt)).setThemeTextColor(R.color.detail_select, "detail_select");
		((MyTextView)contentView.findViewById(R.id.mine_item_title)).setThemeTextColor(R.color.detail_normal, "detail_normal");
		
		MyButton btn = (MyButton)contentView.findViewById(R.id.btn_cancel);
		btn.setThemeBackground(R.drawable.big_login_btn_click, "big_login_btn_click_bg");
		btn.setThemeTextColor(R.color.search_btn, "search_btn");
	}

	@Override
	public final void bindContent(View v) {
		v.findViewById(R.id.share_weixin_friend).setOnClickListener(this);
		v.findViewById(R.id.share_weixin_moments).setOnClickListener(this);
		v.findViewById(R.id.share_sina_weibo).setOnClickListener(this);
		v.findViewById(R.id.share_qq_friend).setOnClickListener(this);
		v.findViewById(R.id.share_qq_zone).setOnClickListener(this);
		v.findViewById(R.id.share_system).setOnClickListener(this);
		v.findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_weixin_friend:
			this.shareContent.setPlatform("weixin_friend");// 设置分享目标为微信好友
			break;
		case R.id.share_weixin_moments:
			this.shareContent.setPlatform("weixin_moments");// 设置分享目标为微信朋友圈
			break;
		case R.id.share_sina_weibo:
			this.shareContent.setPlatform("sina_weibo");// 设置分享目标为新浪微博
			break;
		case R.id.share_qq_friend:
			this.shareContent.setPlatform("qq_friend");// 设置分享目标为qq好友
			break;
		case R.id.share_qq_zone:
			this.shareContent.setPlatform("qq_zone");// 设置分享目标为qq空间
			break;
		case R.id.share_system:
			this.shareContent.setPlatform("system");// 设置分享目标为系统
			break;
		case R.id.btn_cancel:
			// Cancel returns early, so no share is attempted.
			this.dismiss();
			return;
		default:
			break;
		}
		// Every id except cancel reaches this point. The default branch leaves the platform as it
		// was before and still shares to it.
		this.dismiss();
		// 分享开始
		ShareCallbackAdapter shareCallback = new ShareCallbackAdapter(this);
		if (this.context == null || this.shareContent == null) {
			return;
		}
		// The strings compared here must match the ones stored in the switch above. A platform
		// value that matches none of them does nothing.
		if ("sina_weibo".equals(shareContent.getPlatform())) {
			new SinaShareHandle(context).share(shareContent, shareCallback);
		} else if ("qq_friend".equals(shareContent.getPlatform())) {
			new QqShare(context).shareToQq(shareContent, shareCallback);
		} else if ("qq_zone".equals(shareContent.getPlatform())) {
			new QqShare(context).shareToQzone(shareContent, shareCallback);
		} else if ("weixin_friend".equals(shareContent.getPlatform())) {
			new WeChatShare(context).shareToSession(shareContent, shareCallback);
		} else if ("weixin_moments".equals(shareContent.getPlatform())) {
			new WeChatShare(context).shareToTimeline(shareContent, shareCallback);
		} else if ("system".equals(shareContent.getPlatform())) {
			try {
				Intent intent = new Intent(Intent.ACTION_SEND);
				// The shared text is the description, followed by CRLF and the extra text when
				// that is non-empty. For example, "Hello" and "link" become "Hello\r\nlink".
				StringBuffer buffer = new StringBuffer();
				buffer.append(shareContent.getDescription());
				if (!TextUtils.isEmpty(shareContent.getExtraText())) {
					buffer.append("\r\n");
					buffer.append(shareContent.getExtraText());
				}
				String text = buffer.toString();
				intent.putExtra(Intent.EXTRA_SUBJECT, shareContent.getTitle());
				intent.putExtra(Intent.EXTRA_TEXT, text);
				// sms_body repeats the same text under the extra key that SMS apps commonly read.
				intent.putExtra("sms_body", text);
				intent.setType("text/plain");
				List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);
				if (!resolveInfos.isEmpty()) {
					// 排除微信、微博和QQ，这些由各自的分享入口处理
					List<Intent> targetIntents = new ArrayList<Intent>();
					// One intent is built per resolved activity and pinned to its package, so the
					// chooser offers only the packages that pass the filter below.
					for (ResolveInfo info : resolveInfos) {
						Intent target = new Intent(Intent.ACTION_SEND);
						target.putExtra(Intent.EXTRA_SUBJECT, shareContent.getTitle());
						target.putExtra(Intent.EXTRA_TEXT, text);
						target.putExtra("sms_body", text);
						target.setType("text/plain");
						ActivityInfo activityInfo = info.activityInfo;
						// WeChat and QQ are matched on package name, while Weibo is matched on the
						// activity class name.
						if (!activityInfo.packageName.contains("tencent.mm")
								&& !activityInfo.name.contains("com.sina.weibo")
								&& !activityInfo.packageName.contains("tencent.mobileqq")) {
							target.setPackage(activityInfo.packageName);
							targetIntents.add(target);
						}
					}
					// The first kept intent becomes the chooser's main target, and the remaining
					// ones are added as EXTRA_INITIAL_INTENTS.
					Intent chooser = Intent.createChooser(targetIntents.remove(0), "\u5206\u4eab\u5230");
					if (chooser != null) {
						chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS,
								targetIntents.toArray(new Parcelable[0]));
						context.startActivity(chooser);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
