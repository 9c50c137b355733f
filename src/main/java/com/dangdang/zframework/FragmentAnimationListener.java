package com.dangdang.zframework;

import android.view.animation.Animation;

/**
 * The listener set on a fragment's enter and exit animations; the fragment needs no callback.
 */
final class FragmentAnimationListener implements Animation.AnimationListener {

    final BaseFragment fragment;

    FragmentAnimationListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * All three callbacks are empty, so setting this listener changes no behaviour.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
