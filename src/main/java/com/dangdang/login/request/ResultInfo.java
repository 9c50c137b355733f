/*
 * Holds the outcome of one login-service reply as filled in by parseResponse. statusCode is set
 * for every reply that has a status, while errorCode and errorMessage are set only for non-zero
 * codes.
 */
package com.dangdang.login.request;

public final class ResultInfo {
    public int responseCode;
    public String statusCode;
    public String errorCode;
    public String errorMessage;
    
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("  responseCode[").append(responseCode);
        sb.append("], statusCode[").append(statusCode);
        sb.append("], errorCode[").append(errorCode);
        sb.append("], errorMessage[").append(errorMessage).append("]");
        return sb.toString();
    }
}
