/*
 * Shows a ShareDialog for the given content, and does nothing when the activity or the content is
 * null.
 */
package com.dalnodex.me.util;

import android.app.Activity;

import com.dangdang.ddsharesdk.model.ShareContent;
import com.dalnodex.me.ui.ShareDialog;

/**
 * <分享控件Helper>
 */
public final class ShareDialogHelper
{
	/**
	 * <分享>
	 */
	public static void showShareDialog(Activity activity, ShareContent shareInfo)
	{
		if ((activity != null) && (shareInfo != null))
		{
			ShareDialog dialog = new ShareDialog(activity, shareInfo);
			dialog.show();
		}
	}
}
