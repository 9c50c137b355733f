package com.dalnodex.me.model;

/**
 * 占位元素
 *
 */
public final class Placeholder {}
