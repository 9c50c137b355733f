package com.dangdang.login;

/**
 * String resource ids. Three of them are assigned in a static block, so they are not compile-time
 * constants and cannot be used as switch case labels.
 */
public final class R$string {
    public static final int app_name = 2131165184;
    public static final int action_settings = 2131165185;
    public static final int hello_world = 2131165186;
    public static final int no_wx;
    public static final int no_browser;
    public static final int wb_login_fail;
    public static final int pull_to_refresh_refreshing_label = 2131165189;
    public static final int pull_to_refresh_pull_label = 2131165190;
    public static final int pull_to_refresh_release_label = 2131165191;
    public static final int listview_footer_loading = 2131165192;
    public static final int listview_footer_loaded = 2131165193;
    public static final int listview_footer_load_fail = 2131165194;
    public static final int pull_up_to_refresh_pull_label = 2131165195;
    public static final int pull_up_to_refresh_release_label = 2131165196;

    static {
        no_wx = 2131165187;
        no_browser = 2131165188;
        wb_login_fail = 2131165197;
    }
}
