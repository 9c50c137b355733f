/*
 * Per-row cache of the cover and label views for TypeListAdapter, stored as the row view's tag.
 */
package com.dalnodex.me.store;

import android.widget.TextView;

import com.dalnodex.me.ui.MyImageView;

final class TypeViewHolder {
   MyImageView cover;
   TextView name;
   final TypeListAdapter owner;

   TypeViewHolder(TypeListAdapter owner) {
      this.owner = owner;
   }
}
