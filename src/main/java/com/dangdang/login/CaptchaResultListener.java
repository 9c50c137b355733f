package com.dangdang.login;

import java.util.HashMap;

/**
 * Receives a captcha image with its codes, or the failure to load one.
 */
public interface CaptchaResultListener {
    /**
     * Values are untyped, so callers cast each entry by its key.
     */
    void onCaptchaLoaded(HashMap<String, Object> captcha);

    void onCaptchaFailed();
}
