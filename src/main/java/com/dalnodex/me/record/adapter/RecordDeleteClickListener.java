/*
 * Posts message code 4 to the owning HistoryAdapter's eventHandler when a history row's item
 * layout is clicked, with arg1 set to the row index and arg2 set to 0.
 */
package com.dalnodex.me.record.adapter;

import android.os.Message;
import android.view.View;

final class RecordDeleteClickListener  implements View.OnClickListener{

	final int position;
	final HistoryAdapter owner;
	RecordDeleteClickListener(HistoryAdapter adapter,int index)
	{
		owner=adapter;
		position=index;
	}
	
	@Override
	public final void onClick(View v) 
	{
		Message msg=owner.eventHandler.obtainMessage(4, position, 0);
		owner.eventHandler.sendMessage(msg);
	}

}
