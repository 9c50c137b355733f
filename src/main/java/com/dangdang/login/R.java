package com.dangdang.login;

public final class R {
}
