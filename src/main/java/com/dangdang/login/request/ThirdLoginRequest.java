/*
 * Exchanges a third-party identity for a login token. The URL carries the third-party id, the
 * user's public id, the order source, the key, the nickname, the avatar and the product code. A
 * good reply becomes a UserInfo sent as message 11, and failures go out as message 10. Nickname
 * and avatar are taken from the reply only if setFetchCustInfo(true) was called before the
 * response arrived, and otherwise come from the user passed in. Email, phone, registration date
 * and VIP type are read from the reply's user object when it is present.
 */
package com.dangdang.login.request;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.dangdang.login.ProductType;
import com.dangdang.login.UserInfo;
import com.dangdang.zframework.network.request.NetworkResponse;

public final class ThirdLoginRequest extends BaseLoginRequest {
    private Handler handler;
    private String thirdId;
    private String orderSource;
    private String key;
    private UserInfo user;
    private String baseUrl;
    private boolean useCommonAppKey;

    /**
     * Defaults to false, so nickname and avatar come from the passed-in user unless this is
     * switched on.
     */
    private boolean fetchCustInfo = false;
    
    private int loginClient;

    public ThirdLoginRequest(Handler handler, String thirdId, String orderSource, String key,
                             UserInfo user, String baseUrl, boolean useCommonAppKey, ProductType loginClient) {
        this.handler = handler;
        this.thirdId = thirdId;
        this.orderSource = orderSource;
        this.key = key;
        this.user = user;
        this.baseUrl = baseUrl;
        this.useCommonAppKey = useCommonAppKey;
        this.loginClient = ProductType.getCode(loginClient);
    }

    @Override
    protected final void onSuccess(ResultInfo response, JSONObject json) {
        if (json != null && isSuccess()) {
            handler.sendMessage(getTokenSuccessMessage(response, json));
        } else {
            if (json == null) {
                Log.v(tag, "this request onRequestSuccess third error");
            } else {
                Log.v(tag, "this request onRequestSuccess third error " + json.toString());
            }
            // Carries the server's error message, or null when the reply had no status.
            Message msg = handler.obtainMessage(10, response.errorMessage);
            handler.sendMessage(msg);
        }
    }

    @Override
    protected final void onFailure(NetworkResponse error) {
        Message msg = handler.obtainMessage(10, "");
        handler.sendMessage(msg);
        Log.v(tag, "this request onRequestFailed third error " + error.statusCode);
    }

    @Override
    public final void appendParams(StringBuilder sb) {
        // thirdId, user.userPubId and orderSource are appended as given, while key, nickname and
        // avatar are URL-encoded, so a null nickname becomes an empty value.
        sb.append("&third_id=").append(thirdId);
        sb.append("&cust_third_id=").append(user.userPubId);
        sb.append("&order_source=").append(orderSource);
        sb.append("&key=").append(urlEncode(key));
        sb.append("&nickName=").append(urlEncode(user.nickName));
        sb.append("&custImg=").append(urlEncode(user.headPortrait));
        sb.append("&loginClient=").append(loginClient);

        // When the flag is false the parameter is left out entirely.
        if(useCommonAppKey){
        	 sb.append("&isUseCommonAppKey=1");
        }
    }
    
    private Message getTokenSuccessMessage(ResultInfo response, JSONObject json) {
        Message msg = handler.obtainMessage(11, getUserInfo(json));
        return msg;
    }
    
    private UserInfo getUserInfo(JSONObject json) {
        UserInfo userInfo = new UserInfo();

        userInfo.token = json.getString("token");
        userInfo.userPubId = json.getString("userPubId");

        // Avatar and nickname are taken from the response only when requested
        if (fetchCustInfo) {
            userInfo.headPortrait = json.getString("custImg");
            userInfo.nickName = json.getString("custNickName");
        } else {
            userInfo.headPortrait = null;
            userInfo.nickName = null;
        }
        // The product type is copied from the input user, not read from the reply.
        userInfo.productType = user.productType;


        // The user object is optional; without it those fields keep their defaults.
        JSONObject temp = json.getJSONObject("user");
        if(null != temp){
            userInfo.email = temp.getString("email");
            userInfo.phone = temp.getString("phone");
            userInfo.registerDate = temp.getLongValue("registerDate");
            userInfo.vipType = temp.getInteger("vipType");
        }

        // Null and empty both count as missing: with fetchCustInfo true and custNickName "", the
        // input user's nickname is used.
        if (userInfo.nickName == null || (userInfo.nickName != null && userInfo.nickName.equals(""))) {
            userInfo.nickName = user.nickName;
        }
        if (userInfo.headPortrait == null || (userInfo.headPortrait != null && userInfo.headPortrait.equals(""))) {
            userInfo.headPortrait = user.headPortrait;
        }
        return userInfo;
    }

    public final void setFetchCustInfo(boolean fetchCustInfo) {
        this.fetchCustInfo = fetchCustInfo;
    }

    @Override
    public final String getBaseUrl() {
        return baseUrl;
    }
    
    @Override
    public final String getActionName() {
        return "thridLogin";
    }
}
