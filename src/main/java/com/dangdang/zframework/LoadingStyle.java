package com.dangdang.zframework;

/**
 * BaseActivity.showLoading builds a different loading view for each style. DDMonkey is the
 * default.
 */
public enum LoadingStyle {
    GIF,        //逐帧
    DDMonkey,   //默认
    ProgressBar //进度条
}
