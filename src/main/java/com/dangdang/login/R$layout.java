package com.dangdang.login;

/**
 * Layout resource ids. The values must match the compiled resource table for inflation to load the
 * intended layout.
 */
public final class R$layout {
    public static final int database = 2130903081;
    public static final int item = 2130903106;
    public static final int list_item = 2130903107;
    public static final int container = 2130903080;
    public static final int activity_test_download = 2130903066;
    public static final int activity_test_fragment = 2130903068;
    public static final int activity_test_picture = 2130903069;
    public static final int activity_test_request = 2130903070;
    public static final int activity_test_task = 2130903071;
    public static final int activity_test_first = 2130903067;
    public static final int activity_greendao_test = 2130903051;
    public static final int test_list = 2130903134;
    public static final int test_fragment = 2130903133;
    public static final int test_main = 2130903135;
    public static final int loading = 2130903108;
    public static final int loading_gif_layout = 2130903109;
    public static final int progress_refresh_layout = 2130903119;
    public static final int progress_loading = 2130903118;
    public static final int more_list_footer = 2130903113;
    public static final int dialog_share = 2130903085;
}
