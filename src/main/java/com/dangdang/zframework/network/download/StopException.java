package com.dangdang.zframework.network.download;

/**
 * 下载异常
 * */
public  final class StopException  extends RuntimeException{
	
}
