/*
 * The three actions StoreUpRequest sends as op: save, delete and get.
 */
package com.dalnodex.me.request;

/**
 *    保存、获取、删除收藏事宜
 */
public enum StoreOperation {
    SAVE, DELETE, GET
}
