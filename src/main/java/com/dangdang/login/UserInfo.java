package com.dangdang.login;

import java.io.Serializable;

/**
 * The account a login returns: filled by the login requests and the WeChat/Weibo callbacks,
 * read by the login screens.
 */
public final class UserInfo implements Serializable {
    /** Access token of the account server, sent with later requests. */
    public String token;
    /** Account id; for a third-party login first the WeChat openid or Weibo uid. */
    public String userPubId;
    public String nickName;
    /** Avatar url. */
    public String headPortrait;
    /** Token of the third-party platform. */
    public String accessToken;
    /** 0: unknown, 1: male, 2: female. */
    public int gender;
    public ProductType productType;
    public String email;
    public String phone;
    public long registerDate;
    /**
     * Boxed, so unlike the int fields it stays null, not 0, when never set; unboxing a null here
     * throws.
     */
    public Integer vipType;
}
