/*
 * Fragment that shows count on a placeholder view, red when it is 0 and green otherwise; the view
 * is built once and reused.
 */
package com.dalnodex.me.select;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnodex.me.R;
import com.dalnodex.me.base.MyBaseFragment;

public class EmptyFragment extends MyBaseFragment {
    private View view;
    private int count;

    @Override
    public final View createView(LayoutInflater inflater) {
        if (view == null) {
            view = inflater.inflate(R.layout.view_empty_fragment, null);
            ((TextView)view.findViewById(R.id.value)).setText(count + "");
            if(count == 0)
                view.setBackgroundColor(Color.RED);
            else
                view.setBackgroundColor(Color.GREEN);
        } else {
            // On later calls the cached view is detached from its old parent, because a view that
            // already has a parent cannot be added to another.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    @Override
    public final void releaseData() {

    }

    @Override
    public final void initData() {
    }

}
