/*
 * Adapter that renders AlbumItem rows with cover, name, description, chapter count and a
 * finished-or-updating status label. Each inflated row stores an AlbumViewHolder in its tag, so
 * view lookups happen only on inflation and recycled rows are just rebound. The cover size and the
 * image variant requested from loadCover depend on AppSettings.useMediaApi.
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

public final class AlbumListAdapter extends CoverAdapter
{
	/**
	 * May be null; getCount then reports zero rows and no row is built.
	 */
	private List<AlbumItem> albums;

	public AlbumListAdapter(Context context, AbsListView listView,
			Object owner, List<AlbumItem> albums)
	{
		this.init(context, listView, owner);
		this.albums = albums;
	}

	@Override
	protected final View createItemView(int position, View convertView)
	{
		AlbumViewHolder holder = null;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.item_album_list, null);
			// A new holder is made only for a freshly inflated row; recycled rows reuse the one
			// kept in their tag.
			holder = new AlbumViewHolder(this);
			holder.cover = (MyImageView) convertView
					.findViewById(R.id.book_cover);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.author_album);
			holder.titleView.setTextColor(0xff323232);
			holder.countView = (TextView) convertView
					.findViewById(R.id.album_author);
			holder.subtitleView = (TextView) convertView
					.findViewById(R.id.book_info);
			holder.statusView = (TextView) convertView
					.findViewById(R.id.tv_upstate);
			// With the media API the cover is fixed at 93 by 124 dp, converted to pixels;
			// otherwise the layout's own size applies.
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
			holder = (AlbumViewHolder) convertView.getTag();
		}
		AlbumItem album = albums.get(position);
		holder.titleView.setText(album.name);
		holder.subtitleView.setText(album.description);
		// Appending an empty string turns the int into text; passing the int alone would make
		// setText read it as a resource id.
		holder.countView.setText(album.chapterCount + "");
		// Only isFull equal to 1 counts as finished; 0 or any other value shows the updating
		// label.
		if (album.isFull == 1)
		{
			holder.statusView.setText("已完结");
			holder.statusView.setTextColor(0xfffd0b4b);
		}
		else
		{
			holder.statusView.setText("更新中");
			holder.statusView.setTextColor(0xfff39800);
		}
		// The media API uses image variant "b" and the other path "aa", with "default_cover" as
		// the fallback in both.
		if (AppSettings.useMediaApi)
		{
			this.loadCover(holder.cover, album.coverUrl, "default_cover", "b");
		}
		else
		{
			this.loadCover(holder.cover, album.coverUrl, "default_cover", "aa");
		}
		return convertView;
	}

	@Override
	public final int getCount()
	{
		return albums == null ? 0 : albums.size();
	}

	@Override
	public final Object getItem(int position)
	{
		// Rows read their data from the list directly in createItemView, so getItem and getItemId
		// are not used for binding.
		return null;
	}

	@Override
	public final long getItemId(int position)
	{
		return 0;
	}
}
