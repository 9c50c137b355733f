/*
 * Opens the tapped category through ThemeManager, passing the entry's content and title in that
 * order.
 */
package com.dalnodex.me.store;

import android.view.View;
import android.view.View.OnClickListener;

import com.dalnodex.me.base.MyBaseActivity;
import com.dalnodex.me.model.ShareInfo;
import com.dalnodex.me.util.ThemeManager;

final class CategoryClickListener implements OnClickListener {
    final CategoryBar bar;
    final ShareInfo category;

    CategoryClickListener(CategoryBar categoryBar, ShareInfo shareInfo) {
        bar = categoryBar;
        category = shareInfo;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // The bar's context is cast to MyBaseActivity, so a bar created with any other context
        // throws ClassCastException here.
        ThemeManager.getInstance(bar.context).openCategory((MyBaseActivity) bar.context, category.content, category.title);
    }
}
