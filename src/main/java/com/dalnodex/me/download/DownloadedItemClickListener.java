/*
 * Opens DownloadedManageActivity for a tapped album. The album object is stored in the
 * application, where the activity reads it back. Its list position goes in the "index" extra,
 * which the activity uses to load that album's tracks.
 */
package com.dalnodex.me.download;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.dalnodex.me.MyApplication;

final class DownloadedItemClickListener implements OnItemClickListener {

	final DownloadedFragment fragment;

	DownloadedItemClickListener(DownloadedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		MyApplication app = (MyApplication) fragment.getActivity()
				.getApplication();
		// position indexes fragment.albums directly, so the adapter's rows must match that list.
		app.setDetailAlbum(fragment.albums.get(position));
		Intent intent = new Intent(fragment.getActivity(),
				DownloadedManageActivity.class);
		intent.putExtra("index", position);
		fragment.startActivity(intent);
	}

}
