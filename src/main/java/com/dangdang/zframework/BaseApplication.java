/*
 * Holds process-wide state: a static reference to the application and one RequestManager shared by
 * all BaseActivity screens. onCreate looks up the current process's name and runs init only when
 * that name does not contain bdservice_v1, so in that process getInstance and getNetworkManager
 * return null. Later init calls do nothing while instance is set; release stops and drops the
 * manager and clears instance, so a later init builds a new one.
 */
package com.dangdang.zframework;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;

import com.dangdang.zframework.network.request.RequestManager;

public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }
    //==============================================================
    protected boolean isServiceProcess=false;

    /**
     * getTypeface returns null unless a subclass assigns this.
     */
    protected Typeface typeface;

    private RequestManager networkManager;

    /**
     * 初始化全局资源
     */
    public void init() {
        // The instance check makes repeated calls no-ops, so only one manager exists until
        // release.
        if(instance==null){
           instance = this;
           networkManager=new RequestManager(this);
        }
    }
    /**
     * 释放全局资源
     *
     * @param exitProcess 是否退出进程(System.exit)
     */
    public void release(boolean exitProcess){
        // Needs a prior init, or the manager is null; after this, getInstance and
        // getNetworkManager return null. System.exit(0) ends the process when exitProcess is true.
        networkManager.stop();
        networkManager=null;
        instance=null;
        if(exitProcess) System.exit(0);
    }
    //==============================================================
    public final RequestManager getNetworkManager(){
        return networkManager;
    }
    public final Typeface getTypeface(){
        return typeface;
    }
    //==============================================================
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Finds this process's name by matching its pid against the running processes; with no
        // match the name stays empty and init runs.
        int pid = android.os.Process.myPid();
        String processName="";
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                processName = appProcess.processName;
                if(processName!=null&&processName.contains("bdservice_v1")) isServiceProcess=true;
                break;
            }
        }
        if(!isServiceProcess) init();
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
