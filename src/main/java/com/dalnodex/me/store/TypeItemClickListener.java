/*
 * Item-click listener for TypeFragment's list. It forwards only the clicked position, not the view
 * or row id, to TypeFragment.openType.
 */
package com.dalnodex.me.store;

import android.view.View;
import android.widget.AdapterView;

final class TypeItemClickListener implements AdapterView.OnItemClickListener {
   final TypeFragment fragment;

   TypeItemClickListener(TypeFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      TypeFragment.openType(this.fragment, position);
   }
}
