package com.dangdang.login;

import java.util.HashMap;

/**
 * Receives profile data and its completion signal.
 */
public interface ProfileListener {
    void onProfile(HashMap<String, Object> profile);

    void onComplete();
}
