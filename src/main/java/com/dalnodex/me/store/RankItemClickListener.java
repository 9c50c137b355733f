/*
 * Handles clicks on one row of a RankListView. When clicked, it opens the album at its stored
 * position in the owner's current items through ThemeManager, reading the owner's context and list
 * at that moment.
 */
package com.dalnodex.me.store;

import android.view.View;

import com.dalnodex.me.base.MyBaseActivity;
import com.dalnodex.me.model.AlbumItem;
import com.dalnodex.me.util.ThemeManager;

final class RankItemClickListener implements View.OnClickListener {
   final int position;
   final RankListView owner;

   RankItemClickListener(RankListView owner, int position) {
      this.owner = owner;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      ThemeManager.getInstance(this.owner.context).openAlbum((MyBaseActivity)this.owner.context, this.owner.items.get(this.position));
   }
}
