/*
 * Shows up to three albums in one of two layouts, with a header control that opens the full
 * column. The constructor picks the layout by mode and caches the slot views. In mode 1 it also
 * caches the price and count views. It then sends clicks on "more" and on the three item slots to
 * onClick. bind stores the list, title and column that the click handlers read later. Until bind
 * receives a non-null list, item clicks do nothing. Item clicks go through openItem, which passes
 * the chosen album to ThemeManager.
 */
package com.dalnodex.me.store;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnodex.me.R;
import com.dalnodex.me.base.MyBaseActivity;
import com.dalnodex.me.model.AlbumItem;
import com.dalnodex.me.util.ThemeManager;

import java.util.List;

public final class ProductBlockView extends RelativeLayout implements View.OnClickListener {
   /**
    * The three-element view arrays are indexed by slot 0 to 2, matching the ids img0-img2, tv0-tv2
    * and item0-item2.
    */
   private ImageView[] coverViews = new ImageView[3];
   private Context context;
   private List<AlbumItem> items;
   /**
    * A mode of 0 inflates the horizontal layout and any other value inflates the vertical one.
    * Only a mode of exactly 1 also fills the price and count views, here and in bind.
    */
   private int mode;
   private TextView[] nameViews = new TextView[3];
   private String column;
   private String title;
   /**
    * priceViews and countViews hold null entries unless mode is 1, and they are read only in that
    * mode.
    */
   private TextView[] priceViews = new TextView[3];
   private TextView[] countViews = new TextView[3];
   private TextView titleView;

   public ProductBlockView(Context context, int mode) {
      super(context);
      this.context = context;
      LayoutInflater inflater = LayoutInflater.from(context);
      View root;
      if(mode == 0) {
         // With a null parent the inflated root is not attached yet; addView at the end of the
         // constructor puts it inside this layout.
         root = inflater.inflate(R.layout.horizontal_item, null);
      } else {
         root = inflater.inflate(R.layout.vertical_item, null);
      }

      this.mode = mode;
      this.titleView = (TextView)root.findViewById(R.id.title);
      this.coverViews[0] = (ImageView)root.findViewById(R.id.img0);
      this.coverViews[1] = (ImageView)root.findViewById(R.id.img1);
      this.coverViews[2] = (ImageView)root.findViewById(R.id.img2);
      this.nameViews[0] = (TextView)root.findViewById(R.id.tv0);
      this.nameViews[1] = (TextView)root.findViewById(R.id.tv1);
      this.nameViews[2] = (TextView)root.findViewById(R.id.tv2);
      if(mode == 1) {
         // The author0-author2 ids show the album price and the info0-info2 ids show the chapter
         // count in bind.
         this.priceViews[0] = (TextView)root.findViewById(R.id.author0);
         this.priceViews[1] = (TextView)root.findViewById(R.id.author1);
         this.priceViews[2] = (TextView)root.findViewById(R.id.author2);
         this.countViews[0] = (TextView)root.findViewById(R.id.info0);
         this.countViews[1] = (TextView)root.findViewById(R.id.info1);
         this.countViews[2] = (TextView)root.findViewById(R.id.info2);
      }

      // All four click targets share this view as their listener, and onClick tells them apart by
      // view id.
      root.findViewById(R.id.more).setOnClickListener(this);
      root.findViewById(R.id.item0).setOnClickListener(this);
      root.findViewById(R.id.item1).setOnClickListener(this);
      root.findViewById(R.id.item2).setOnClickListener(this);
      this.addView(root);
   }

   /**
    * Ignores clicks that come before bind has stored a list, and clicks on slots past the list
    * end; with a two-item list, slot 2 does nothing. The context is cast to MyBaseActivity.
    */
   private void openItem(int position) {
      if(this.items != null && position < this.items.size()) {
         ThemeManager.getInstance(this.context).openAlbum((MyBaseActivity)this.context, this.items.get(position));
      }

   }

   /**
    * A null list leaves all state unchanged, title and column included. iconRes is drawn to the
    * left of the title text.
    */
   public final void bind(List<AlbumItem> items, String title, String column, int iconRes) {
      int position;
      if(items != null) {
         this.title = title;
         this.column = column;
         this.items = items;
         this.titleView.setText(title);
         Drawable icon = this.getResources().getDrawable(iconRes);
         this.titleView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);

         // Stops at the smaller of 3 and the list size: five items fill slots 0-2, one item fills
         // only slot 0. Slots without an item keep whatever they showed before.
         for(position = 0; position < 3 && position < items.size(); ++position) {
            AlbumItem item = items.get(position);
            this.nameViews[position].setText(item.name);
            // Covers load only when the context is a MyBaseActivity; otherwise the image view is
            // left unchanged.
            if(this.context instanceof MyBaseActivity) {
               ((MyBaseActivity)this.context).setImageDefault(this.coverViews[position], item.coverUrl, R.drawable.default_cover, "default_cover", "a");
            }

            if(this.mode == 1) {
               this.priceViews[position].setText(item.price);
               this.countViews[position].setText(String.valueOf(item.chapterCount));
            }
         }
      }

   }

   @Override
   public final void onClick(View view) {
      // Each item id calls openItem with its slot index, so item0 opens the list's first album.
      switch(view.getId()) {
      case R.id.more:
         // "More" receives the title and column from the last successful bind, or nulls if bind
         // never took a list.
         ThemeManager.getInstance(this.context).openColumn((MyBaseActivity)this.context, this.title, this.column);
         break;
      case R.id.item0:
         this.openItem(0);
         break;
      case R.id.item1:
         this.openItem(1);
         break;
      case R.id.item2:
         this.openItem(2);
      }

   }
}
