/*
 * Shows one ranking block: a header icon, a title control that opens the full ranking, and a
 * container that setItems fills with one row per album. Rows and the title get small listener
 * objects that read this view's package-private fields. RankItemClickListener reads context and
 * items, and RankMoreClickListener reads context. Each setItems call rebuilds every row and
 * replaces the list those row listeners read.
 */
package com.dalnodex.me.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnodex.me.R;
import com.dalnodex.me.base.MyBaseActivity;
import com.dalnodex.me.model.AlbumItem;

import java.util.List;

public final class RankListView extends RelativeLayout {
   Context context;
   private LayoutInflater inflater;
   /**
    * Row listeners index this list by their row position at click time, so it must match the rows
    * currently shown.
    */
   List<AlbumItem> items;
   private LinearLayout listContainer;

   public RankListView(Context context, int iconRes, String title, String type) {
      super(context);
      this.context = context;
      this.inflater = LayoutInflater.from(context);
      View root = this.inflater.inflate(R.layout.store_list_layout, null);
      ((ImageView)root.findViewById(R.id.item_title)).setImageResource(iconRes);
      // The title and type are captured here, so the "more" control keeps opening the
      // ranking given at construction.
      root.findViewById(R.id.title).setOnClickListener(new RankMoreClickListener(this, title, type));
      this.listContainer = (LinearLayout)root.findViewById(R.id.linear);
      this.addView(root);
   }

   /**
    * Needs a non-null list. Old rows are removed first so that repeated calls do not stack rows.
    */
   public final void setItems(List<AlbumItem> items) {
      this.items = items;
      this.listContainer.removeAllViews();

      for(int position = 0; position < items.size(); ++position) {
         AlbumItem item = items.get(position);
         View itemView = this.inflater.inflate(R.layout.store_list_item, null);
         ImageView cover = (ImageView)itemView.findViewById(R.id.img);
         if(this.context instanceof MyBaseActivity) {
            ((MyBaseActivity)this.context).setImage(cover, item.coverUrl, "default_cover", "a");
         }

         TextView rankView = (TextView)itemView.findViewById(R.id.index);
         // From position 3 on, the rank view is GONE and takes no space; the fifth item (position
         // 4) shows no number.
         if(position > 2) {
            rankView.setVisibility(View.GONE);
         } else {
            // only the first three entries show a coloured rank badge
            rankView.setText(position + 1 + "");
            // Each of the top three positions gets its own fixed ARGB background colour.
            switch(position) {
            case 0:
               rankView.setBackgroundColor(-9494606);
               break;
            case 1:
               rankView.setBackgroundColor(-193717);
               break;
            case 2:
               rankView.setBackgroundColor(-813056);
            }
         }

         ((TextView)itemView.findViewById(R.id.title)).setText(item.name);
         ((TextView)itemView.findViewById(R.id.author)).setText(item.price);
         ((TextView)itemView.findViewById(R.id.info)).setText(String.valueOf(item.chapterCount));
         // The listener captures the row index, not the item, so a click looks up whatever items
         // holds when it happens.
         itemView.setOnClickListener(new RankItemClickListener(this, position));
         this.listContainer.addView(itemView);
      }

   }
}
