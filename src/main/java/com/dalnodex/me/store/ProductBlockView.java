package com.dalnodex.me.store;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnodex.me.base.MyBaseActivity;
import com.dalnodex.me.model.AlbumItem;
import com.dalnodex.me.util.ThemeManager;

import java.util.List;

/**
 * Shows up to three albums; mode 0 shows cover and name only, mode 1 also shows price and count.
 */
public final class ProductBlockView extends RelativeLayout implements View.OnClickListener {
   private ImageView[] coverViews = new ImageView[3];
   private Context context;
   private List<AlbumItem> items;
   private int mode;
   private TextView[] nameViews = new TextView[3];
   private String column;
   private String title;
   private TextView[] priceViews = new TextView[3];
   private TextView[] countViews = new TextView[3];
   private TextView titleView;

   public ProductBlockView(Context context, int mode) {
      super(context);
      this.context = context;
      LayoutInflater inflater = LayoutInflater.from(context);
      View root;
      if(mode == 0) {
         root = inflater.inflate(2130903105, null);
      } else {
         root = inflater.inflate(2130903139, null);
      }

      this.mode = mode;
      this.titleView = (TextView)root.findViewById(2131296327);
      this.coverViews[0] = (ImageView)root.findViewById(2131296495);
      this.coverViews[1] = (ImageView)root.findViewById(2131296497);
      this.coverViews[2] = (ImageView)root.findViewById(2131296468);
      this.nameViews[0] = (TextView)root.findViewById(2131296269);
      this.nameViews[1] = (TextView)root.findViewById(2131296272);
      this.nameViews[2] = (TextView)root.findViewById(2131296499);
      // Price and count views exist only in mode 1; in mode 0 those arrays stay null and must not
      // be touched.
      if(mode == 1) {
         this.priceViews[0] = (TextView)root.findViewById(2131296552);
         this.priceViews[1] = (TextView)root.findViewById(2131296554);
         this.priceViews[2] = (TextView)root.findViewById(2131296556);
         this.countViews[0] = (TextView)root.findViewById(2131296553);
         this.countViews[1] = (TextView)root.findViewById(2131296555);
         this.countViews[2] = (TextView)root.findViewById(2131296557);
      }

      // One listener serves the "more" control and the three item slots, told apart by view id in
      // onClick.
      root.findViewById(2131296281).setOnClickListener(this);
      root.findViewById(2131296494).setOnClickListener(this);
      root.findViewById(2131296496).setOnClickListener(this);
      root.findViewById(2131296498).setOnClickListener(this);
      this.addView(root);
   }

   private void openItem(int position) {
      // Ignores taps on a slot with no album behind it, such as before bind or when fewer than
      // three items were given.
      if(this.items != null && position < this.items.size()) {
         ThemeManager.getInstance(this.context).openAlbum((MyBaseActivity)this.context, this.items.get(position));
      }

   }

   /**
    * A null list is ignored and keeps the previous content; slots beyond the list's size keep
    * whatever they showed before.
    */
   public final void bind(List<AlbumItem> items, String title, String column, int iconRes) {
      int position;
      if(items != null) {
         this.title = title;
         this.column = column;
         this.items = items;
         this.titleView.setText(title);
         // The icon is placed at the left of the title text.
         Drawable icon = this.getResources().getDrawable(iconRes);
         this.titleView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);

         // Fills at most three slots, so a list of five shows only its first three entries.
         for(position = 0; position < 3 && position < items.size(); ++position) {
            AlbumItem item = items.get(position);
            this.nameViews[position].setText(item.name);
            if(this.context instanceof MyBaseActivity) {
               ((MyBaseActivity)this.context).setImageDefault(this.coverViews[position], item.coverUrl, 2130837534, "default_cover", "a");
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
      switch(view.getId()) {
      case 2131296281:
         // "More" receives the title and column from the last successful bind, or nulls if bind
         // never took a list.
         ThemeManager.getInstance(this.context).openMoreList((MyBaseActivity)this.context, this.title, this.column);
         break;
      case 2131296494:
         this.openItem(0);
         break;
      case 2131296496:
         this.openItem(1);
         break;
      case 2131296498:
         this.openItem(2);
      }

   }
}
