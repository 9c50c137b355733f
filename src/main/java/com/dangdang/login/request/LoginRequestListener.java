/*
 * Connects the network callback to a BaseLoginRequest. Each success gets a fresh ResultInfo, which
 * the owner fills while parsing and then receives, with the JSON, in its onSuccess. Text that is
 * not JSON and network errors both end in the owner's onFailure.
 */
package com.dangdang.login.request;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dangdang.zframework.network.request.NetworkResponse;
import com.dangdang.zframework.network.request.ResponseCallback;

final class LoginRequestListener implements ResponseCallback<String> {
	final BaseLoginRequest owner;
	    
	    LoginRequestListener(BaseLoginRequest request) {
	        this.owner = request;
	    }
	    
	    @Override
	    public final void onSuccess(String response, NetworkResponse networkResponse) {
	    	// Stored on the owner before parsing, so status fields are visible to subclass
	    	// callbacks.
	    	owner.response = new ResultInfo();
	        try {
	            JSONObject json = (JSONObject) owner.parseResponse(response, owner.response);
	            owner.onSuccess(owner.response, json);
	        } catch (JSONException e) {
	            e.printStackTrace();
	            owner.onFailure(networkResponse);
	        }
	    }
	    
	    @Override
	    public final void onFailure(NetworkResponse networkResponse) {
	    	 owner.onFailure(networkResponse);
	    }
	}
