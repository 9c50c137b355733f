/*
 * Shows help topics in an expandable list fed by HelpAdapter, with a group-expand listener built
 * on the activity, a themed title background and a back button.
 */
package com.dalnodex.me.mine;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dalnodex.me.R;
import com.dalnodex.me.base.MyBaseActivity;
import com.dalnodex.me.mine.adapter.HelpAdapter;
import com.dalnodex.me.util.ThemeManager;

public class HelpActivity extends MyBaseActivity implements
		View.OnClickListener {
	ExpandableListView expandableList;
	/**
	 * Starts at -1, which is not a valid group position.
	 */
	int expandedGroup = -1;
	private HelpAdapter helpAdapter;

	@Override
	protected final void initData() {
		setContentView(R.layout.activity_help);
		((TextView) findViewById(R.id.txt_title)).setText(R.string.help_title);
		findViewById(R.id.skip).setVisibility(View.INVISIBLE);
		findViewById(R.id.backbtn).setOnClickListener(this);
		this.expandableList = ((ExpandableListView) findViewById(R.id.elv_help));
		this.helpAdapter = new HelpAdapter(this);
		this.expandableList.setAdapter(this.helpAdapter);
		this.expandableList
				.setOnGroupExpandListener(new HelpGroupExpandListener(this));

		// The "down_bg" theme colour is applied only if the theme defines it; null keeps the
		// layout's background.
		Integer color = ThemeManager.getInstance(this).getColor("down_bg");
		if (color != null)
			findViewById(R.id.title).setBackgroundColor(color);
	}

	@Override
	protected final void releaseData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbtn:
			finish();
			break;

		default:
			break;
		}
	}

}
