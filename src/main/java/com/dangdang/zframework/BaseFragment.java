/*
 * Puts loading overlays and requests through the host activity, which must be a BaseActivity,
 * while remembering which layouts this fragment showed overlays on and tagging its requests with
 * its own requestTag. onDestroy cancels those requests, hides each overlay it still tracks, then
 * calls releaseData. onCreateView simply returns createView's result, and onDetach sets the
 * support Fragment's private mChildFragmentManager field to null by reflection.
 */
package com.dangdang.zframework;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dangdang.zframework.network.request.Request;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;

public abstract class BaseFragment extends Fragment{

    /**
     * The activity owns the overlay views; this set only records which layouts this fragment used,
     * so onDestroy hides its own overlays and no others.
     */
    private HashSet<ViewGroup> loadingGroups=new HashSet<ViewGroup>();

    /** Tag of this instance's requests, as BaseActivity's requestTag. */
    protected final String requestTag = getClass().getName() + "@" + Integer.toHexString(hashCode());

    /**
     * 替换Fragment视图(一级子视图)
     */
    public final void replaceChildFragment(Fragment fragment){
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // The fragment's view must contain a container with id frame_container for this replace to
        // find it.
        ft.replace(R.id.frame_container, fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * @return 返回根视图,每次调用生成新实例
     */
    public abstract View createView(LayoutInflater inflater);
    public void showLoading(ViewGroup parentLayout, int messageResId){
        // A host that is not a BaseActivity, or no host, throws here, so the layout is not
        // recorded and the exception is printed.
        try {
            ((BaseActivity)getActivity()).showLoading(parentLayout, messageResId);
            loadingGroups.add(parentLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void hideLoading(ViewGroup parentLayout) {
        try {
            ((BaseActivity)getActivity()).hideLoading(parentLayout);
            // The layout leaves the set only if the activity call returned normally.
            loadingGroups.remove(parentLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public final boolean hasLoading(ViewGroup parentLayout) {
        // Checks only this fragment's set, so an overlay the activity showed directly on the same
        // layout is not counted.
        return (loadingGroups==null)?false:loadingGroups.contains(parentLayout);
    }
    /**
     * Tagged with its requestTag, which this fragment's onDestroy cancels. The activity's
     * onDestroy does not cancel these.
     */
    protected final void sendRequest(Request<?> request) {
        try {
            ((BaseActivity)getActivity()).sendRequest(request,requestTag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 数据初始化(onCreate)
     */
    public abstract void initData();

    /**
     * 数据释放(onDestroy)
     */
    public abstract void releaseData();

    private Animation.AnimationListener animationListener = new FragmentAnimationListener(
            this);

    @Override
    public Animation onCreateAnimation(int transit, boolean enter,
                                       int nextAnim) {
        Animation animation = null;
        // A nextAnim of 0 means no custom animation; otherwise the loaded animation gets the
        // listener shared by all of this fragment's transitions.
        if (nextAnim != 0) {
            animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            animation.setAnimationListener(animationListener);
        } else {
            animation = super.onCreateAnimation(transit, enter, nextAnim);
        }
        return animation;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return createView(inflater);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels only requests tagged with this fragment's requestTag; failures are printed and
        // the remaining cleanup still runs.
        try {
            ((BaseActivity)getActivity()).cancelRequests(requestTag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {//Loading视图clear
            // Loops over a copy because hideLoading removes entries from loadingGroups, which
            // would break iteration over the set itself.
            for(ViewGroup parentLayout:new ArrayList<ViewGroup>(loadingGroups)){
                hideLoading(parentLayout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // releaseData runs outside any try, so an exception from it reaches the caller of
        // onDestroy.
        releaseData();
    }
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // If the support library has no such field or denies access, detaching fails with a
            // RuntimeException wrapping the cause.
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
}
