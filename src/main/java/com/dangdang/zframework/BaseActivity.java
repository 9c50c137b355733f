/*
 * Shows and removes loading overlays keyed by their parent layout, sends network requests through
 * the application's shared RequestManager, and can swallow long horizontal swipes for a
 * FragmentActivity subclass. onCreate fetches the manager from BaseApplication before calling the
 * subclass's initData, so subclass setup can already send requests. showLoading and hideLoading
 * keep the loadingViews map and the view hierarchy in step. onPause and onResume pause and restart
 * overlays only while the style is GIF. onDestroy cancels requests tagged with requestTag,
 * detaches every overlay still in the map, then calls releaseData.
 */
package com.dangdang.zframework;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.network.request.Request;
import com.dangdang.zframework.network.request.RequestManager;
import com.dangdang.zframework.view.AnimationLoadingView;
import com.dangdang.zframework.view.BaseLoadingView;
import com.dangdang.zframework.view.GifLoadingView;
import com.dangdang.zframework.view.ProgressLoadingView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Base screen that keeps at most one loading view per parent layout, tags its requests with its
 * requestTag, and tears both down in onDestroy.
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * 加载视图缓存,key为视图所在的Layout
     */
    private HashMap<ViewGroup, BaseLoadingView> loadingViews=new HashMap<ViewGroup, BaseLoadingView>();
    /**
     * 加载风格
     */
    private LoadingStyle loadingStyle=LoadingStyle.DDMonkey;
    /**
     * 网络请求队列
     */
    protected RequestManager networkManager;
    /**
     * Tag of this instance's requests: its class name and hash, one String object per instance,
     * since tags match by identity.
     */
    protected final String requestTag = getClass().getName() + "@" + Integer.toHexString(hashCode());

    /**
     * 显示加载中视图
     *
     * @param parentLayout 父视图
     * @param messageResId 提示信息Resource id
     */
    public void showLoading(ViewGroup parentLayout, int messageResId){
        // A null layout is only logged, not rejected; any exception it causes further down is
        // caught and printed below.
        if(parentLayout==null) Logger.d("showLoading view==null");
        try {
            // An overlay already on this layout is reused, so repeated calls never stack views;
            // its message is replaced only when the resource id differs from the one it shows.
            BaseLoadingView loadingView = loadingViews.get(parentLayout);
            if(loadingView!=null){//显示重置
                if(messageResId!=loadingView.getMessageResId()) loadingView.setMessage(messageResId);
            }else{//创建
                // The style is read only when an overlay is created, so a later setLoadingStyle
                // call does not change overlays already on screen.
                if(loadingStyle==LoadingStyle.GIF){//GIF风格
                    GifLoadingView glv=new GifLoadingView(this);
                    loadingView=glv;
                    glv.setMessage(messageResId);
                    // The GIF overlay starts playing the loading_gif drawable right away, before
                    // it is attached to the layout.
                    glv.showGif(R.drawable.loading_gif);
                }else if(loadingStyle==LoadingStyle.DDMonkey){//默认
                    loadingView=new AnimationLoadingView(this);
                    loadingView.setMessage(messageResId);
                }else if(loadingStyle==LoadingStyle.ProgressBar){//进度条
                    loadingView=new ProgressLoadingView(this);
                    loadingView.setMessage(messageResId);
                }else{
                    // A style matched by none of the branches, such as a null loadingStyle,
                    // creates nothing and leaves the map unchanged.
                    return;
                }
                // Recorded in the map before it is attached, so hideLoading and onDestroy can find
                // it; the overlay fills the parent in both directions.
                loadingViews.put(parentLayout, loadingView);
                parentLayout.addView(loadingView.getView(),new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        } catch (Exception e) {
            // Failures are printed and never rethrown, so callers get no sign that the overlay was
            // not shown.
            e.printStackTrace();
        }
    }
    /**
     * 设置加载风格
     */
    protected final void setLoadingStyle(LoadingStyle loadingStyle){
        // Affects only overlays created after this call; onPause and onResume also test this
        // field, so GIF overlays are paused and restarted only while the style is still GIF.
        this.loadingStyle=loadingStyle;
    }
    /**
     * 是否开启右滑手势
     */
    private boolean swipeBackEnabled = false;
    /**
     * Puts the fragment in the container with id resourceId in place of the current one;
     * commitAllowingStateLoss lets this run even after the activity state is saved, at the risk
     * that the change is not restored later.
     */
    public final void replaceFragment(Fragment fragment,int resourceId){
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(resourceId, fragment);
        ft.commitAllowingStateLoss();
    }
    //右滑手势检测
    private float touchDownX;
    private float swipeOffsetX;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While swipe detection is off, every event goes to the normal dispatch unchanged.
        if(!swipeBackEnabled) return super.dispatchTouchEvent(ev);
        switch(ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                // The start point of the gesture, used by each following move event.
                touchDownX=ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Offset from the down point, overwritten on every move, so only the last move
                // counts.
                swipeOffsetX=ev.getX()-touchDownX;
                break;
            case MotionEvent.ACTION_UP:
                // An up event whose last offset is over 100 pixels either way is consumed and
                // never reaches the views; for example, down at x=50 and last move at x=170 gives
                // 120, so the up is swallowed, while a last move at x=120 (offset 70) is
                // dispatched normally.
                if(swipeOffsetX>100||swipeOffsetX<-100){
                    return true;
                }
        }
        // Cancel and other actions, and up events after short drags, reach the views as usual.
        return super.dispatchTouchEvent(ev);
    }
    /**
     * 隐藏加载中视图
     *
     * @param parentLayout 父视图
     */
    public final void hideLoading(ViewGroup parentLayout){
        // As in showLoading, a null layout is only logged and then looked up like any other key.
        if(parentLayout==null) Logger.d("hidGifLoading view==null");
        try {
            BaseLoadingView loadingView = loadingViews.get(parentLayout);
            if(loadingView!=null){
                // The map entry is removed first, then the overlay's animation stops and its view
                // is detached; a layout with no overlay makes this a no-op.
                loadingViews.remove(parentLayout);
                loadingView.stop();
                parentLayout.removeView(loadingView.getView());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //==============================================================
    /**
     * 数据初始化(onCreate)
     */
    protected abstract void initData();
    /**
     * 数据释放(onDestroy)
     */
    protected abstract void releaseData();
    /**
     * True only between a showLoading that created an overlay for this layout and the matching
     * hideLoading or onDestroy.
     */
    public final boolean hasLoading(ViewGroup parentLayout){
        return (loadingViews==null)?false:loadingViews.containsKey(parentLayout);
    }
    //==============================================================
    public final void sendRequest(Request<?> request){
        // The default tag is requestTag, which onDestroy cancels by, so another live instance of
        // this class keeps its requests.
        sendRequest(request,requestTag);
    }
    /**
     * networkManager is set only in onCreate, so a call before it, or in a process where
     * BaseApplication skipped init, hits a null manager and throws.
     */
    public final void sendRequest(Request<?> request, Object tag){
        networkManager.add(request, tag);
    }
    protected void cancelRequests(Object tag){
        // Delegates to the shared manager, so the tag alone decides which queued requests are
        // cancelled.
        networkManager.cancel(tag);
    }
    //=============================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the Application is a BaseApplication; assigned before initData so subclass setup
        // can send requests.
        networkManager=((BaseApplication)getApplication()).getNetworkManager();
        initData();
    }
    @Override
    protected void onDestroy() {
        try {
            // Super runs first, then this screen's requests are cancelled; each of the three
            // cleanup steps has its own try, so a failure in one does not skip the others.
            super.onDestroy();
            cancelRequests(requestTag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {//Loading视图clear
            // Each remaining overlay is stopped and detached, and the map is emptied only after
            // the loop, so entries are not removed during iteration.
            Iterator<Map.Entry<ViewGroup, BaseLoadingView>> iter = loadingViews.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<ViewGroup, BaseLoadingView> entry = iter.next();
                ViewGroup parentLayout = entry.getKey();
                BaseLoadingView loadingView=entry.getValue();
                loadingView.stop();
                parentLayout.removeView(loadingView.getView());
            }
            loadingViews.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Subclass cleanup runs last, after requests are cancelled and overlays are gone.
            releaseData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // The cast assumes every tracked overlay is a GifLoadingView, which holds when each was
        // created under the GIF style; a ClassCastException is printed, and an OutOfMemoryError is
        // dropped silently.
        if(loadingStyle==LoadingStyle.GIF){
            try {
                Iterator<BaseLoadingView> it = loadingViews.values().iterator();
                while(it.hasNext()) ((GifLoadingView)it.next()).pause();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e){
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Restarts each GIF overlay paused by onPause, with the same cast and error handling.
        if(loadingStyle==LoadingStyle.GIF){
            try {
                Iterator<BaseLoadingView> it = loadingViews.values().iterator();
                while(it.hasNext()) ((GifLoadingView)it.next()).start();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e){

            }
        }
    }
}
