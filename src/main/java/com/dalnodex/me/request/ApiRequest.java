/*
 * Base of the app's API calls. A subclass names its action and query parameters, and getUrl joins
 * them onto the configured media API address. Each instance registers a RequestListener; on an
 * answer it runs parseResponse and then the subclass's onResponse, while network errors go to
 * onFailure. parseResponse records success and the error code and message in the shared
 * ResponseInfo, so isSuccess and those fields only mean something after it ran.
 */
package com.dalnodex.me.request;

import com.alibaba.fastjson.JSONObject;
import com.dangdang.zframework.network.request.StringRequest;
import com.dangdang.zframework.network.request.ResponseCallback;
import com.dangdang.zframework.network.request.NetworkResponse;
import com.dalnodex.me.util.AppSettings;

import java.net.URLEncoder;

/**
 * 统一的请求处理基类
 */
public abstract class ApiRequest extends StringRequest {

    /**
     * Replaced with a new object by RequestListener before each parse.
     */
    protected ResponseInfo response;

    protected String requestName;

    /**
     * Starts true and is reset by parseResponse on every answer that has a status block.
     */
    protected boolean success = true;

    /**
     * Field initializers run before the constructor body, so the listener already exists when
     * initRequest registers it.
     */
    private ResponseCallback<String> listener = new RequestListener(this);

    public ApiRequest() {
        super(5000, null);
        initRequest();
    }

    /**
     * 参数仅用于区分构造方法
     */
    public ApiRequest(byte type) {
        super(null);

        initRequest();
    }

    /**
     * 初始化请求信息
     */
    private void initRequest() {
        // 设置日志标识，设置为当前类的名称
        requestName = this.getClass().getName();
        // 设置响应回调
        setListener(listener);
        // Answers reach the callback on the main thread, through the queue's delivery, which drops
        // the answer of a request cancelled after it came back.
        enableDelivery();
    }

    @Override
    public String getUrl() {
        // The configured address must already end where a parameter can follow, because "action="
        // is appended directly. Example: action block with code x gives the address followed by
        // "action=block&code=x".
        StringBuilder urlBuilder = new StringBuilder(AppSettings.mediaApiUrl);
        urlBuilder.append("action=").append(getAction());
        appendParams(urlBuilder);
        setUrl(urlBuilder.toString());
        return urlBuilder.toString();
    }

    /**
     * 失败情况处理，子类实现
     *
     * @param errorInfo 请求失败返回的数据
     */
    protected abstract void onFailure(NetworkResponse errorInfo);

    /**
     * Returns an empty string when encoding fails, including for null input, which URLEncoder
     * rejects.
     */
    protected static String urlEncode(String value) {
        String result = "";
        try {
            result = URLEncoder.encode(value, "utf-8");
        } catch (Exception e) {
        }
        return result;
    }
    /**
     * Returns -1 for null or non-numeric text, e.g. toInt("11003") is 11003 and toInt(null) is -1,
     * so a missing error code never matches a real one.
     */
    protected static int toInt(String num) {
        int result = -1;
        try {
            result = Integer.valueOf(num);
        } catch (Exception e) {
        }
        return result;
    }
    /**
     * 请求响应处理，子类实现
     *
     * @param responseInfo 状态响应实体{@link ResponseInfo}
     * @param root         请求题数据响应实体，可能为空{@link JSONObject}
     */
    protected abstract void onResponse(ResponseInfo responseInfo, JSONObject root);

    /**
     * Returns the data object on success, the whole answer on an error status, and null when there
     * is no status block.
     */
    public final Object parseResponse(String jsonInfo, ResponseInfo responseInfo) {
        JSONObject root;
        JSONObject status;
        JSONObject returnRoot = null;

            // Malformed JSON throws a JSONException here, which RequestListener catches, so
            // onResponse is not called.
            root = com.alibaba.fastjson.JSON.parseObject(jsonInfo);
            status = root.getJSONObject("status");
            if (status == null) {
                return returnRoot;
            }
            // Stores the status code in responseInfo as part of the test; only "0" counts as
            // success.
            if ("0".equals(responseInfo.statusCode = status.getString("code"))) {
                success = true;
                // If there is no data object, root becomes null; the containsKey call below then
                // throws inside the try, and null is returned.
                root = root.getJSONObject("data");
            } else {
                // On an error status root stays the whole answer, so callers also check isSuccess
                // and not just a non-null root.
                success = false;
                responseInfo.errorCode = status.getString("code");
                responseInfo.errorMessage = status.getString("message");
            }
            JSONObject dataObject = root;
            try {
                if (root.containsKey("data")) {
                    dataObject = root.getJSONObject("data");
                }
                dataObject.getLong("systemDate").longValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
            returnRoot = root;

        return returnRoot;
    }

    /**
     * 判断请求是否成功
     */
    public final boolean isSuccess() {
        return success;
    }

    /**
     * 获取请求的类型
     */
    public abstract String getAction();

    /**
     * 添加请求的参数
     */
    public abstract void appendParams(StringBuilder urlBuilder);
}
