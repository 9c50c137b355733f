/*
 * Base for loading indicators. The constructor stores the context and then calls initView, in
 * which subclasses build view and messageView. setMessage shows a string resource in messageView
 * or hides it, and getView returns the built view.
 */
package com.dangdang.zframework.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public abstract class BaseLoadingView {
    
    protected View view;
    
    protected Context context;

    /**
     * 显示的信息
     */
    protected TextView messageView;
    
    protected int messageResId = -1;
    
    public BaseLoadingView(Context context) {
        super();
        this.context = context;
        // initView runs before the subclass's own field initializers and constructor body, so
        // subclass fields that have initializers are reset after it returns.
        initView(context);
    }
    
    /**
     * 停止
     */
    public abstract void stop(); 
  
    /**
     * 初始化View
     */
    protected abstract void initView(Context context);
    

    /**
     * 设置显示的消息
     * @param resId >0.则赋值 否则，则隐藏掉。
     */
    public final void setMessage(int resId) {
        if(messageView != null){
            // A non-positive id hides the message and keeps the previous messageResId. A positive
            // id whose string is empty also hides it, but messageResId still records that id.
            if(resId>0){
                messageResId = resId;
                String message=context.getResources().getString(resId);
                if (!TextUtils.isEmpty(message)) {
                    messageView.setText(message);
                    messageView.setVisibility(View.VISIBLE);
                    return;
                }
            }
            messageView.setVisibility(View.GONE);
        }
    }
    /**
     * 得到当前显示的消息的id
     */
    public final int getMessageResId(){
        return messageResId;
    }
    


    public final View getView() {
        return view;
    }
}
