package com.dangdang.login;

/**
 * Dimension resource ids. The values must match the compiled resource table.
 */
public final class R$dimen {
    public static final int activity_horizontal_margin1 = 2131099648;
    public static final int activity_vertical_margin1 = 2131099649;
    public static final int dialog_bottom_margin = 2131099653;
    public static final int dialog_left_margin = 2131099650;
    public static final int dialog_right_margin = 2131099652;
    public static final int dialog_top_margin = 2131099651;
    public static final int activity_horizontal_margin = 2131099654;
}
