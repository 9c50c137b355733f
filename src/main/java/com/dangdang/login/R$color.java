package com.dangdang.login;

/**
 * Color resource ids. Each value must equal the id compiled into the resource table, or lookups
 * will resolve to the wrong resource or fail.
 */
public final class R$color {
    public static final int background = 2131034114;
    public static final int black = 2131034117;
    public static final int dark_yellow = 2131034116;
    public static final int gray = 2131034146;
    public static final int gray_727983 = 2131034147;
    public static final int gray_detail = 2131034148;
    public static final int gray_press = 2131034149;
    public static final int navpage = 2131034115;
    public static final int new_basic_bg = 2131034139;
    public static final int payblack = 2131034118;
    public static final int payyellow = 2131034119;
    public static final int reader_headfoot_color = 2131034179;
    public static final int reader_new_menu_bg = 2131034171;
    public static final int red = 2131034120;
    public static final int transparent = 2131034112;
    public static final int white = 2131034122;
    /**
     * The single-letter names are kept exactly as they are declared in the resources.
     */
    public static final int a = 2131034152;
    public static final int b = 2131034153;
    public static final int c = 2131034154;
    public static final int d = 2131034155;
    public static final int e = 2131034156;
    public static final int f = 2131034157;
    public static final int new_red = 2131034158;
    public static final int book_store_title_default = 2131034159;
    public static final int list_dmn_devider = 2131034160;
    public static final int text_num_gray = 2131034141;
    public static final int read_note_content_color = 2131034161;
    public static final int read_dir_mark_note_stroke_color = 2131034162;
    public static final int read_top_menu_bg_color = 2131034163;
    public static final int read_setting_top_bg = 2131034164;
    public static final int read_toolbar_bg = 2131034201;
    public static final int read_toolbar_preview_bg = 2131034202;
    public static final int read_toolbar_line = 2131034203;
    public static final int read_toolbar_disable_mask = 2131034204;
    public static final int read_dir_text_default_color = 2131034165;
    public static final int read_dir_text_lock_color = 2131034166;
    public static final int read_greencolor = 2131034200;
    public static final int read_text_light_black = 2131034168;
    public static final int read_text_light_green = 2131034169;
    public static final int read_text_light_orange = 2131034170;
    public static final int read_text_depth_black = 2131034167;
    public static final int reader_comment_list_bg = 2131034172;
    public static final int yellow_press_bg = 2131034173;
    public static final int ff323232 = 2131034174;
    public static final int new_black = 2131034127;
    public static final int new_glay = 2131034128;
    public static final int new_yellow = 2131034126;
    public static final int new_blue = 2131034129;
    public static final int new_green = 2131034124;
    public static final int list_focus = 2131034130;
    public static final int hint_color = 2131034131;
    public static final int type_list_bg = 2131034132;
    public static final int type_title_bg = 2131034133;
    public static final int book_review_title_b_color = 2131034191;
    public static final int book_review_title_a_color = 2131034192;
    public static final int book_review_title_d_color = 2131034193;
    public static final int book_review_title_e_color = 2131034194;
    public static final int book_review_title_c_color = 2131034195;
    public static final int book_review_listview_bg_color = 2131034196;
    public static final int book_review_more_listview_container_bg_color = 2131034197;
    public static final int book_review_select_color = 2131034198;
    public static final int book_review_reply_dialog_edit_bg = 2131034199;
    public static final int personal_orders_devider = 2131034143;
    public static final int shelf_menu_bg = 2131034142;
    public static final int personal_item_default = 2131034144;
    public static final int read_set_select = 2131034145;
    public static final int gray_383a45 = 2131034150;
    public static final int light_gray_detail = 2131034151;
    public static final int book_store_bt_buy_off = 2131034113;
    public static final int transparent2 = 2131034134;
    public static final int pdf_display_mode_selected = 2131034135;
    public static final int small_loading_transbg = 2131034136;
    public static final int pdf_display_mode_text_unselect = 2131034137;
    public static final int pdf_display_mode_text_selected = 2131034138;
    public static final int light_red = 2131034121;
    public static final int loading_transbg = 2131034123;
    public static final int wifi_bg = 2131034177;
    public static final int reader_battery = 2131034178;
    public static final int com_tenpay_list_item_pressed = 2131034182;
    public static final int com_tenpay_back_btn_bg_pressed = 2131034181;
    public static final int com_tenpay_form_edit_hint = 2131034180;
    public static final int com_tenpay_info_bg = 2131034183;
    public static final int com_tenpay_info_text = 2131034184;
    public static final int com_tenpay_money_text = 2131034185;
    public static final int com_tenpay_form_title = 2131034186;
    public static final int com_tenpay_info_vertical_divider = 2131034187;
    public static final int com_tenpay_info_horizontal_divider = 2131034188;
    public static final int com_tenpay_submit_button_disable = 2131034189;
    public static final int com_tenpay_submit_button_enable = 2131034190;
    public static final int scan_blue = 2131034125;
    public static final int busy_indicator = 2131034176;
    public static final int jw_color_blank = 2131034140;
    public static final int scan_select_bg = 2131034175;
    public static final int personal_history_bg = 2131034205;
    public static final int personal_list_item_press_bg = 2131034206;
    public static final int personal_update_head_portrait_popup_menu_bg = 2131034207;
}
