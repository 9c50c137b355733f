/*
 * Adapter that renders AlbumItem rows as songs with cover, name, author, description and chapter
 * count. Each inflated row keeps a SongViewHolder in its tag so recycled rows skip view lookups.
 * The cover size and the image variant passed to loadCover switch on AppSettings.useMediaApi.
 */
package com.dalnodex.me.select.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.dangdang.zframework.util.ToastUtil;
import com.dalnodex.me.R;
import com.dalnodex.me.base.CoverAdapter;
import com.dalnodex.me.model.AlbumItem;
import com.dalnodex.me.ui.MyImageView;
import com.dalnodex.me.util.AppSettings;

import java.util.List;

public final class SongListAdapter extends CoverAdapter
{
	/**
	 * May be null, in which case getCount reports zero rows.
	 */
	private List<AlbumItem> songs;

	public SongListAdapter(Context context, AbsListView listView,
			Object owner, List<AlbumItem> songs)
	{
		this.init(context, listView, owner);
		this.songs = songs;
	}

	@Override
	protected final View createItemView(int position, View convertView)
	{
		SongViewHolder holder = null;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.item_single_album, null);
			holder = new SongViewHolder(this);
			holder.cover = (MyImageView) convertView
					.findViewById(R.id.book_cover);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.author_album);
			holder.titleView.setTextColor(0xff323232);
			holder.subtitleView = (TextView) convertView
					.findViewById(R.id.album_author);
			holder.detailView = (TextView) convertView
					.findViewById(R.id.book_info);
			holder.countView = (TextView) convertView
					.findViewById(R.id.audio_number);
			// With the media API the cover is fixed at 93 by 124 dp, converted to pixels, before
			// the row is tagged.
			if (AppSettings.useMediaApi)
			{
				this.setViewSize(holder.cover,
						ToastUtil.dipToPx(context, 93.0f),
						ToastUtil.dipToPx(context, 124.0f));
			}
			convertView.setTag(holder);
		}
		else
		{
			holder = (SongViewHolder) convertView.getTag();
		}
		AlbumItem song = songs.get(position);
		holder.titleView.setText(song.name);
		holder.detailView.setText(song.description);
		holder.subtitleView.setText(song.author);
		// The chapter count is shown as text.
		holder.countView.setText(String.valueOf(song.chapterCount));

		// The media path asks for image variant "b" and the other for "aa", both falling back to
		// "default_cover".
		if (AppSettings.useMediaApi)
		{
			this.loadCover(holder.cover, song.coverUrl, "default_cover", "b");
		}
		else
		{
			this.loadCover(holder.cover, song.coverUrl, "default_cover", "aa");
		}
		return convertView;
	}

	@Override
	public final int getCount()
	{
		return songs == null ? 0 : songs.size();
	}

	@Override
	public final Object getItem(int position)
	{
		// Binding reads songs directly, so getItem returns null and every id is 0.
		return null;
	}

	@Override
	public final long getItemId(int position)
	{
		return 0;
	}
}
