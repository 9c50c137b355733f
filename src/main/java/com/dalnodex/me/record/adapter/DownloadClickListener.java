/*
 * Posts message code 9 to the owning DownloadListAdapter's eventHandler when a row's action button
 * is clicked. arg1 holds the row position, and arg2 reflects the record's download state.
 */
package com.dalnodex.me.record.adapter;

import android.os.Message;
import android.view.View;

import com.dalnodex.me.model.AudioInfo;
import com.dalnodex.me.model.DownloadState;

final class DownloadClickListener implements View.OnClickListener{

	final int position;
	final AudioInfo audio;
	final DownloadListAdapter owner;
	DownloadClickListener(DownloadListAdapter own,int pos,AudioInfo info)
	{
		owner=own;
		position=pos;
		audio=info;
	}
	@Override
	public final void onClick(View v) 
	{
		Message msg=owner.eventHandler.obtainMessage(9);
		msg.arg1=position;
		// The state is read when the click happens, not when the row was bound. So arg2 is 0 only
		// while the record is DEFAULT, and any other state gives 1.
		if(audio.state==DownloadState.DEFAULT)
			msg.arg2=0;
		else
			msg.arg2=1;
		owner.eventHandler.sendMessage(msg);
	}
	
}
