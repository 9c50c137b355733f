package com.dangdang.login;

/**
 * Resource ids must match the ones the resource compiler assigned in the compiled package. Do not
 * edit them by hand.
 */
public final class R$anim {
    public static final int anim_alpha_in_300 = 2130968576;
    public static final int anim_alpha_out_300 = 2130968577;
    public static final int loading = 2130968578;
}
