/*
 * Sends the tapped row's AdapterView position to TypeActivity.openItem, which looks the item up in
 * its list.
 */
package com.dalnodex.me.select;

import android.view.View;
import android.widget.AdapterView;

final class TypeItemClickListener implements AdapterView.OnItemClickListener {

	final TypeActivity activity;

	TypeItemClickListener(TypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.openItem(position);
	}
}
