package com.dangdang.login;

/**
 * Drawable resource ids. The values must match the compiled resource table. The loading frames a
 * to h are separate entries, and their ids are not in order.
 */
public final class R$drawable {
    public static final int toast_frame = 2130837676;
    public static final int blank = 2130837683;
    public static final int book_review_hot_listitem_bg_drawable = 2130837684;
    public static final int book_review_master_listitem_bg_drawable = 2130837685;
    public static final int loading_a = 2130837574;
    public static final int loading_b = 2130837575;
    public static final int loading_c = 2130837576;
    public static final int loading_d = 2130837577;
    public static final int loading_e = 2130837578;
    public static final int loading_f = 2130837579;
    public static final int loading_g = 2130837580;
    public static final int loading_h = 2130837582;
    public static final int loading_gif = 2130837581;
    public static final int small_loading_box_bg = 2130837663;
    public static final int gif_background = 2130837561;
    public static final int progress_loading = 2130837622;
    public static final int progress_circle = 2130837621;
    public static final int common_loading_gif = 2130837531;
    public static final int pull_down_refresh = 2130837625;
    public static final int pulltorefresh_down_arrow = 2130837626;
    public static final int pulltorefresh_up_arrow = 2130837627;
}
