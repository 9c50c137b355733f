package com.dalnodex.me.store;

import android.view.View;

import com.dalnodex.me.base.MyBaseActivity;
import com.dalnodex.me.util.ThemeManager;

/**
 * Opens the full ranking list for a ranking block; the owner's context must be a MyBaseActivity or
 * the cast fails.
 */
final class RankMoreClickListener implements View.OnClickListener {
   final String title;
   final String type;
   final RankListView owner;

   RankMoreClickListener(RankListView owner, String title, String type) {
      this.owner = owner;
      this.title = title;
      this.type = type;
   }

   @Override
   public final void onClick(View view) {
      ThemeManager.getInstance(this.owner.context).openRank((MyBaseActivity)this.owner.context, this.title, this.type);
   }
}
