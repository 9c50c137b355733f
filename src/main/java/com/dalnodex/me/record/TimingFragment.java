/*
 * Lets the user pick a playback timer from a TimerAdapter list, or clear it with the remove
 * button. Both paths end in startSleepTimer. That method sends PlayerService an intent with MSG
 * extra 4 and the chosen duration, saves the timing in AppSettings when it applies, shows a toast
 * and closes the host activity. The list adapter receives the timing saved earlier.
 */
package com.dalnodex.me.record;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dangdang.zframework.log.Logger;
import com.dalnodex.me.R;
import com.dalnodex.me.base.MyBaseFragment;
import com.dalnodex.me.model.PlayRecord;
import com.dalnodex.me.player.PlayerService;
import com.dalnodex.me.record.adapter.TimerAdapter;
import com.dalnodex.me.ui.MyListView;
import com.dalnodex.me.util.AppSettings;
import com.dalnodex.me.util.ThemeManager;

public class TimingFragment extends MyBaseFragment implements View.OnClickListener {

	private TimerAdapter adapter;
	private MyListView listView;
	/**
	 * Set in createView, which must run before startSleepTimer reads it.
	 */
	private AppSettings settings;

	/**
	 * A non-negative position takes the list item and ignores givenOption; -1 uses givenOption.
	 * timestamp is the duration and audioId the text shown in the toast.
	 */
	void startSleepTimer(int position, PlayRecord givenOption) {
		try {
			PlayRecord option = givenOption;
			// Example: a tap on row 2 uses adapter item 2 even if givenOption is non-null, while
			// the remove button passes -1 with its own option.
			if (position >= 0) {
				option = (PlayRecord) adapter.getItem(position);
			}
			// The intent goes out before the checks below, so the service receives the duration
			// even when no player exists.
			Intent intent = new Intent(getActivity(), PlayerService.class);
			intent.putExtra("MSG", 4);
			intent.putExtra("duration", option.timestamp);
			getActivity().startService(intent);
			// A zero duration is the clearing case. It is saved and its label shown without
			// checking for a player.
			if (option.timestamp == 0) {
				settings.setPlayTiming(option.timestamp);
				Toast.makeText(getActivity().getApplicationContext(),
						option.audioId, Toast.LENGTH_SHORT).show();
			} else if (PlayerService.getPlayer() == null) {
				Toast.makeText(getActivity().getApplicationContext(),
						"没有播放任何文件", Toast.LENGTH_SHORT).show();
			} else {
				settings.setPlayTiming(option.timestamp);
				String label = option.audioId;
				// Long.MAX_VALUE shows its label alone, while any other duration gets a suffix
				// appended.
				if (option.timestamp != Long.MAX_VALUE) {
					label += "后关闭";
				}
				Toast.makeText(getActivity().getApplicationContext(),
						label, Toast.LENGTH_SHORT).show();
			}
			getActivity().finish();
		} catch (Exception e) {
			Logger.d(logTag, e.toString());
		}
	}

	@Override
	public final View createView(LayoutInflater inflater) {
		View rootView = inflater.inflate(R.layout.timing, null);
		rootView.findViewById(R.id.back_button_top_left).setOnClickListener(
				this);
		rootView.findViewById(R.id.buttons_top_left).setVisibility(View.INVISIBLE);
		((TextView) rootView.findViewById(R.id.title_text))
				.setText(R.string.set_alert_time);
		
		rootView.findViewById(R.id.remove_timer).setOnClickListener(this);
		settings = new AppSettings(
				getActivity());
		listView = (MyListView) rootView.findViewById(R.id.pulllist);
		// The saved timing is handed to the adapter along with the list view.
		long timestamp = settings.getPlayTiming();
		adapter = new TimerAdapter(getActivity(), listView, logTag, timestamp);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new TimingItemClickListener(this));
		
		// 设置皮肤
		Integer background = ThemeManager.getInstance(getActivity()).getColor("report_bg");
		if(background != null){
			rootView.findViewById(R.id.root_layout).setBackgroundColor(background);
			rootView.findViewById(R.id.report_divider_line).setBackgroundColor(background);
		}
		
		Integer timeBackground = ThemeManager.getInstance(getActivity()).getColor("info_bg");
		if(timeBackground != null){
			rootView.findViewById(R.id.remove_timer).setBackgroundColor(timeBackground);
			rootView.findViewById(R.id.remove_divider_line).setBackgroundColor(timeBackground);
		}
		
		Integer dividerColor = ThemeManager.getInstance(getActivity()).getColor("report_line");
		// The themed divider replaces the list's own only when the theme defines report_line.
		if(dividerColor != null){
			listView.setDivider(new ColorDrawable(dividerColor));
			listView.setDividerHeight(1);
		}
		
		return rootView;
	}

	@Override
	public final void releaseData() {
	}

	@Override
	public final void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button_top_left:
			getActivity().finish();
			break;
		// Clearing builds a PlayRecord with duration 0 and the none_timer_close text as its label,
		// so it takes startSleepTimer's zero branch.
		case R.id.remove_timer:
			PlayRecord option = new PlayRecord();
			option.audioId = getString(R.string.none_timer_close);
			option.timestamp = 0;
			startSleepTimer(-1, option);
			break;
		}
	}
}
