package com.dangdang.login;

/**
 * Style resource ids. The values must match the compiled resource table.
 */
public final class R$style {
    public static final int AppBaseTheme = 2131230720;
    public static final int AppTheme = 2131230721;
    public static final int ContentOverlay = 2131230722;
    public static final int style_popup_alpha_anim = 2131230723;
    public static final int CustomLoadingDialog = 2131230725;
    public static final int CustomDialog = 2131230724;
}
