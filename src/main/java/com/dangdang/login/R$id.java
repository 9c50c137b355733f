package com.dangdang.login;

/**
 * View id resources used by layouts. Each value must match the id in the compiled resource table
 * so that findViewById resolves to the same view.
 */
public final class R$id {
    public static final int root = 2131296259;
    public static final int image = 2131296260;
    public static final int scrollview = 2131296258;
    public static final int gridview = 2131296256;
    public static final int webview = 2131296257;
    public static final int root_layout = 2131296391;
    public static final int test_image = 2131296394;
    public static final int test_json = 2131296393;
    public static final int test_string = 2131296392;
    public static final int test_startdown = 2131296390;
    public static final int tv = 2131296395;
    public static final int task_textview = 2131296396;
    public static final int test_first = 2131296545;
    public static final int test_download = 2131296546;
    public static final int test_request = 2131296547;
    public static final int test_picture = 2131296548;
    public static final int test_task = 2131296549;
    public static final int test_database = 2131296550;
    public static final int test_greendao_database = 2131296551;
    public static final int dialog_share_content_wv = 2131296433;
    public static final int dialog_share_loading_pb = 2131296434;
    public static final int title = 2131296327;
    public static final int bar = 2131296347;
    public static final int refresh_layout = 2131296346;
    public static final int linearLayout1 = 2131296320;
    public static final int editTextNote = 2131296321;
    public static final int buttonAdd = 2131296322;
    public static final int text = 2131296452;
    public static final int btn = 2131296263;
    public static final int output = 2131296413;
    public static final int midle = 2131296544;
    public static final int bottom = 2131296301;
    public static final int container = 2131296274;
    public static final int content = 2131296313;
    public static final int back = 2131296363;
    public static final int item_image = 2131296500;
    public static final int loading_iv = 2131296502;
    public static final int loading_message_tv = 2131296503;
    public static final int loading_gif_gv = 2131296504;
    public static final int whole_progressbar_frameLayout = 2131296501;
    public static final int load_more_layout = 2131296512;
    public static final int load_more_progress = 2131296513;
    public static final int load_more = 2131296514;
    public static final int promptView = 2131296518;
}
