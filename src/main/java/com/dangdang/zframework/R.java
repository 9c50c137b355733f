package com.dangdang.zframework;

public final class R {

    public static final class anim {
        public static final int loading = 2130968578;
    }

    public static final class color {
        public static final int a = 2131034152;
        public static final int b = 2131034153;
        public static final int background = 2131034114;
        public static final int black = 2131034117;
        public static final int book_review_listview_bg_color = 2131034196;
        public static final int book_review_more_listview_container_bg_color = 2131034197;
        public static final int book_review_reply_dialog_edit_bg = 2131034199;
        public static final int book_review_select_color = 2131034198;
        public static final int book_review_title_a_color = 2131034192;
        public static final int book_review_title_b_color = 2131034191;
        public static final int book_review_title_c_color = 2131034195;
        public static final int book_review_title_d_color = 2131034193;
        public static final int book_review_title_e_color = 2131034194;
        public static final int book_store_bt_buy_off = 2131034113;
        public static final int book_store_title_default = 2131034159;
        public static final int busy_indicator = 2131034176;
        public static final int c = 2131034154;
        public static final int com_tenpay_back_btn_bg_pressed = 2131034181;
        public static final int com_tenpay_form_edit_hint = 2131034180;
        public static final int com_tenpay_form_title = 2131034186;
        public static final int com_tenpay_info_bg = 2131034183;
        public static final int com_tenpay_info_horizontal_divider = 2131034188;
        public static final int com_tenpay_info_text = 2131034184;
        public static final int com_tenpay_info_vertical_divider = 2131034187;
        public static final int com_tenpay_list_item_pressed = 2131034182;
        public static final int com_tenpay_money_text = 2131034185;
        public static final int com_tenpay_submit_button_disable = 2131034189;
        public static final int com_tenpay_submit_button_enable = 2131034190;
        public static final int d = 2131034155;
        public static final int dark_yellow = 2131034116;
        public static final int e = 2131034156;
        public static final int f = 2131034157;
        public static final int ff323232 = 2131034174;
        public static final int gray = 2131034146;
        public static final int gray_383a45 = 2131034150;
        public static final int gray_727983 = 2131034147;
        public static final int gray_detail = 2131034148;
        public static final int gray_press = 2131034149;
        public static final int hint_color = 2131034131;
        public static final int jw_color_blank = 2131034140;
        public static final int light_gray_detail = 2131034151;
        public static final int light_red = 2131034121;
        public static final int list_dmn_devider = 2131034160;
        public static final int list_focus = 2131034130;
        public static final int loading_transbg = 2131034123;
        public static final int navpage = 2131034115;
        public static final int new_basic_bg = 2131034139;
        public static final int new_black = 2131034127;
        public static final int new_blue = 2131034129;
        public static final int new_glay = 2131034128;
        public static final int new_green = 2131034124;
        public static final int new_red = 2131034158;
        public static final int new_yellow = 2131034126;
        public static final int payblack = 2131034118;
        public static final int payyellow = 2131034119;
        public static final int pdf_display_mode_selected = 2131034135;
        public static final int pdf_display_mode_text_selected = 2131034138;
        public static final int pdf_display_mode_text_unselect = 2131034137;
        public static final int personal_history_bg = 2131034205;
        public static final int personal_item_default = 2131034144;
        public static final int personal_list_item_press_bg = 2131034206;



        public static final int personal_orders_devider = 2131034143;
        public static final int personal_update_head_portrait_popup_menu_bg = 2131034207;
        public static final int read_dir_mark_note_stroke_color = 2131034162;
        public static final int read_dir_text_default_color = 2131034165;
        public static final int read_dir_text_lock_color = 2131034166;
        public static final int read_greencolor = 2131034200;
        public static final int read_note_content_color = 2131034161;
        public static final int read_set_select = 2131034145;
        public static final int read_setting_top_bg = 2131034164;
        public static final int read_text_depth_black = 2131034167;
        public static final int read_text_light_black = 2131034168;
        public static final int read_text_light_green = 2131034169;
        public static final int read_text_light_orange = 2131034170;
        public static final int read_toolbar_bg = 2131034201;
        public static final int read_toolbar_disable_mask = 2131034204;
        public static final int read_toolbar_line = 2131034203;
        public static final int read_toolbar_preview_bg = 2131034202;
        public static final int read_top_menu_bg_color = 2131034163;
        public static final int reader_battery = 2131034178;
        public static final int reader_comment_list_bg = 2131034172;
        public static final int reader_headfoot_color = 2131034179;
        public static final int reader_new_menu_bg = 2131034171;
        public static final int red = 2131034120;
        public static final int scan_blue = 2131034125;
        public static final int scan_select_bg = 2131034175;
        public static final int shelf_menu_bg = 2131034142;
        public static final int small_loading_transbg = 2131034136;
        public static final int text_num_gray = 2131034141;
        public static final int transparent = 2131034112;
        public static final int transparent2 = 2131034134;
        public static final int type_list_bg = 2131034132;
        public static final int type_title_bg = 2131034133;
        public static final int white = 2131034122;
        public static final int wifi_bg = 2131034177;
        public static final int yellow_press_bg = 2131034173;
    }

    public static final class drawable {
        public static final int blank = 2130837683;
        public static final int book_review_hot_listitem_bg_drawable = 2130837684;
        public static final int book_review_master_listitem_bg_drawable = 2130837685;
        public static final int common_loading_gif = 2130837531;
        public static final int gif_background = 2130837561;
        public static final int loading_a = 2130837574;
        public static final int loading_b = 2130837575;
        public static final int loading_c = 2130837576;
        public static final int loading_d = 2130837577;
        public static final int loading_e = 2130837578;
        public static final int loading_f = 2130837579;
        public static final int loading_g = 2130837580;
        public static final int loading_gif = 2130837581;
        public static final int loading_h = 2130837582;
        public static final int pull_down_refresh = 2130837625;
        public static final int pulltorefresh_down_arrow = 2130837626;
        public static final int pulltorefresh_up_arrow = 2130837627;
        public static final int toast_frame = 2130837676;
    }

    public static final class id {
        public static final int back = 2131296363;
        public static final int bar = 2131296347;
        public static final int bottom = 2131296301;
        public static final int btn = 2131296263;
        public static final int buttonAdd = 2131296322;
        public static final int container = 2131296274;
        public static final int content = 2131296313;
        public static final int editTextNote = 2131296321;
        public static final int gridview = 2131296256;
        public static final int image = 2131296260;
        public static final int item_image = 2131296500;
        public static final int linearLayout1 = 2131296320;
        public static final int load_more = 2131296514;
        public static final int load_more_layout = 2131296512;
        public static final int load_more_progress = 2131296513;
        public static final int loading_gif_gv = 2131296504;
        public static final int loading_iv = 2131296502;
        public static final int loading_message_tv = 2131296503;
        public static final int midle = 2131296544;
        public static final int output = 2131296413;
        public static final int promptView = 2131296518;
        public static final int refresh_layout = 2131296346;
        public static final int root = 2131296259;
        public static final int root_layout = 2131296391;
        public static final int scrollview = 2131296258;
        public static final int task_textview = 2131296396;
        public static final int test_database = 2131296550;
        public static final int test_download = 2131296546;
        public static final int test_first = 2131296545;
        public static final int test_greendao_database = 2131296551;
        public static final int test_image = 2131296394;
        public static final int test_json = 2131296393;
        public static final int test_picture = 2131296548;
        public static final int test_request = 2131296547;
        public static final int test_startdown = 2131296390;
        public static final int test_string = 2131296392;
        public static final int test_task = 2131296549;
        public static final int text = 2131296452;
        public static final int title = 2131296327;
        public static final int tv = 2131296395;
        public static final int webview = 2131296257;
        public static final int whole_progressbar_frameLayout = 2131296501;
    }

    public static final class layout {
        public static final int activity_greendao_test = 2130903051;
        public static final int activity_test_download = 2130903066;
        public static final int activity_test_first = 2130903067;
        public static final int activity_test_fragment = 2130903068;
        public static final int activity_test_picture = 2130903069;
        public static final int activity_test_request = 2130903070;
        public static final int activity_test_task = 2130903071;
        public static final int container = 2130903080;
        public static final int database = 2130903081;
        public static final int item = 2130903106;
        public static final int list_item = 2130903107;
        public static final int loading = 2130903108;
        public static final int loading_gif_layout = 2130903109;
        public static final int more_list_footer = 2130903113;
        public static final int progress_loading = 2130903118;
        public static final int progress_refresh_layout = 2130903119;
        public static final int test_fragment = 2130903133;
        public static final int test_list = 2130903134;
        public static final int test_main = 2130903135;
    }

    public static final class string {
        public static final int app_name = 2131165184;
        public static final int pull_to_refresh_pull_label = 2131165190;
        public static final int pull_to_refresh_refreshing_label = 2131165189;
        public static final int pull_to_refresh_release_label = 2131165191;
        public static final int pull_up_to_refresh_pull_label = 2131165195;
        public static final int pull_up_to_refresh_release_label = 2131165196;
        public static final int listview_footer_loading = 2131165192;
        public static final int listview_footer_loaded = 2131165193;
        public static final int listview_footer_load_fail = 2131165194;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131230720;
        public static final int AppTheme = 2131230721;
        public static final int CustomDialog = 2131230724;
        public static final int CustomLoadingDialog = 2131230725;
    }
}
