package com.dalnodex.me.mine;

import android.view.View;

/**
 * Click handler that reports a fixed index to the fragment's onIndexClick.
 */
final class RegistMailIndexClickListener implements View.OnClickListener {

    final RegistMailFragment fragment;
    /**
     * Index passed to onIndexClick, fixed when the listener is created.
     */
    final int position;

    RegistMailIndexClickListener(RegistMailFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        fragment.onIndexClick(position);
    }
}
