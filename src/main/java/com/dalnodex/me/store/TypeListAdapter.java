/*
 * Adapter for a grid or list of LinkItem entries; each row shows a text label and a cover image
 * loaded through the CoverAdapter base class. createItemView reuses recycled rows through a
 * TypeViewHolder stored as the view's tag, so findViewById runs only when a row is first inflated.
 * The adapter keeps the list it was given and reads it on every call. getItem and getItemId return
 * fixed values, so callers identify rows by position.
 */
package com.dalnodex.me.store;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.dalnodex.me.R;
import com.dalnodex.me.base.CoverAdapter;
import com.dalnodex.me.model.LinkItem;
import com.dalnodex.me.ui.MyImageView;

import java.util.List;

public final class TypeListAdapter extends CoverAdapter {
   private List<LinkItem> items;

   /**
    * The context, list view and owner go to the base class's init; the inflater used in
    * createItemView is a base-class field.
    */
   public TypeListAdapter(Context context, AbsListView listView, Object owner, List<LinkItem> items) {
      super.init(context, listView, owner);
      this.items = items;
   }

   @Override
   protected final View createItemView(int position, View convertView) {
      TypeViewHolder holder;
      if(convertView == null) {
         convertView = this.inflater.inflate(R.layout.type_item, null);
         TypeViewHolder newHolder = new TypeViewHolder(this);
         newHolder.cover = (MyImageView)convertView.findViewById(R.id.img);
         newHolder.name = (TextView)convertView.findViewById(R.id.tv);
         convertView.setTag(newHolder);
         holder = newHolder;
      } else {
         holder = (TypeViewHolder)convertView.getTag();
      }

      LinkItem item = this.items.get(position);
      // The label shows the item's url field, and the cover lookup on the next line uses its name
      // field.
      holder.name.setText(item.url);
      this.loadBackgroundCover(holder.cover, item.name, "default_cover_sq", "d");
      return convertView;
   }

   @Override
   public final int getCount() {
      int count;
      // A null list reports zero rows, so createItemView is never asked for a position.
      if(this.items == null) {
         count = 0;
      } else {
         count = this.items.size();
      }

      return count;
   }

   @Override
   public final Object getItem(int position) {
      // Returns null for every position; click handlers receive the position instead.
      return null;
   }

   @Override
   public final long getItemId(int position) {
      return 0L;
   }
}
