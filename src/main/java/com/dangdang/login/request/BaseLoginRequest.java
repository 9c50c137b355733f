/*
 * Sends requests to the login service and reads their JSON replies. getUrl builds a GET URL from a
 * base URL, an action name and the parameters each subclass appends. On a response, the shared
 * LoginRequestListener calls parseResponse and then passes the result to the subclass's onSuccess
 * or onFailure. parseResponse writes the status into a ResultInfo and sets the success flag that
 * subclasses read through isSuccess, so that flag only reflects a reply after parseResponse has
 * run.
 */
package com.dangdang.login.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.network.request.StringRequest;
import com.dangdang.zframework.network.request.NetworkResponse;
import com.dangdang.zframework.network.request.ResponseCallback;

import java.net.URLEncoder;

public abstract class BaseLoginRequest extends StringRequest {
	    /**
	     * Created with this while fields are initialized and registered in the constructor, so
	     * every subclass routes its responses through this listener.
	     */
	    private ResponseCallback<String> listener = new LoginRequestListener(this);
	    protected String tag = getClass().getName();
	    protected boolean success = true;
	    protected ResultInfo response;
	    
	    public BaseLoginRequest() {
	        super(null);
	        setListener(listener);
	    }
	    
	    /**
	     * Returns null when the reply has no status object. For code "0" it returns the data
	     * object, otherwise the whole reply with errorCode and errorMessage filled in. Text that
	     * is not JSON throws JSONException to the caller.
	     */
	    public final Object parseResponse(String response, ResultInfo result) {
	        JSONObject json = JSON.parseObject(response);
	        JSONObject status = json.getJSONObject("status");
	        if (status == null) {
	            return null;
	        } else {
	            String code = status.getString("code");
	            result.statusCode = code;
	            
	            if ("0".equals(code)) {
	                success = true;
	                json = json.getJSONObject("data");
	            } else {
	                success = false;
	                result.errorCode = status.getString("code");
	                result.errorMessage = status.getString("message");
	            }
	            
	            // If code was "0" but data was absent, json is null here; the resulting
	            // NullPointerException is caught and null is returned.
	            try {
	                // The system date is read but not kept; the returned object stays as it is
	                JSONObject dateSource = json.containsKey("data") ? json.getJSONObject("data") : json;
	                dateSource.getLong("systemDate").longValue();
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	            
	            return json;
	        }
	    }
	    
	    @Override
	    public final String getUrl() {
	        StringBuilder sb = new StringBuilder(getBaseUrl());
	        sb.append("action=").append(getActionName());
	        appendParams(sb);
	        setUrl(sb.toString());
	        return sb.toString();
	    }
	    
	    protected abstract void onSuccess(ResultInfo response, JSONObject json);
	    
	    protected abstract void onFailure(NetworkResponse error);
	    
	    public abstract void appendParams(StringBuilder sb);
	    
	    public abstract String getBaseUrl();
	    
	    public abstract String getActionName();
	    
	    /**
	     * A null argument makes URLEncoder throw; that is logged and an empty string is returned
	     * instead.
	     */
	    protected final String urlEncode(String param) {
	        String result = "";
	        try {
	            result = URLEncoder.encode(param, "utf-8");
	        } catch (Exception e) {
	            Logger.error(tag, e.toString());
	        }
	        return result;
	    }
	    
	    public final boolean isSuccess() {
	        return success;
	    }
	}
