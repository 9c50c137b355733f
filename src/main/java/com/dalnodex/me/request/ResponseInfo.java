/*
 * Holds the status and error details of one server reply, and the onResponse callbacks read
 * errorMessage from it on failure.
 */
package com.dalnodex.me.request;

/**
 * 服务器的返回信息
 * 
 */
public class ResponseInfo {
	public int responseCode;
	 // 状态码
    public String statusCode;
	/** 错误代码 */
	public String errorCode;
	/** 错误信息 */
	public String errorMessage;

	@Override
	public String toString() {
		// Formats every field for logging.
		return new StringBuilder().append("  responseCode[").append(responseCode).append("], statusCode[")
				.append(statusCode).append("], errorCode[").append(errorCode).append("], errorMessage[")
				.append(errorMessage).append("]").toString();
	}
}
