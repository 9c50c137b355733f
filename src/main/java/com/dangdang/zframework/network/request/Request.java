package com.dangdang.zframework.network.request;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.cookie.DateParseException;
import org.apache.http.impl.cookie.DateUtils;
import org.apache.http.util.EntityUtils;

import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.network.CacheMode;
import com.dangdang.zframework.network.DataType;
import com.dangdang.zframework.network.HttpMethod;
import com.dangdang.zframework.network.Priority;
import com.dangdang.zframework.util.GzipUtil;
import com.alibaba.fastjson.JSON;

/**
 * This class is for building requests.
 */
public abstract class Request<T> extends BaseRequest implements Comparable {

    private static final Logger logger = Logger.getLogger(Request.class);

    /** The sequence number used for request queue. */
    private int sequence;

    /** The target url. */
    private String url = "";

    /** The target params,not necessary. */
    private String params = "";

    /** Which method is employed, get or post. */
    private HttpMethod method = HttpMethod.POST;

    /** The encoding formating. */
    private String encoding = "utf-8";

    /** The request queue this request is associated with. */
    private RequestQueue queue = null;

    /** Whether delivery support is enabled. */
    private boolean deliveryEnabled = false;

    /** Whether or not this request has been canceled. */
    private volatile boolean canceled = false; // 使用volatile关键字保证可见性

    /**
     * Listener interface for delivering requests. result back to the UI thread.
     */
    private ResponseListener delivery;

    /** The class of the parsed response. */
    private Class<T> responseClass;

    /** A httpstack that responded for request. */
    private HttpStack httpStack;

    /** Whether a request with the same cache key already in the queue is not added again. */
    private boolean deduplicated = true;

    /** The call back listener for raw request. */
    protected ResponseCallback<T> listener = null;

    /** An opaque token tagging target requests. */
    private Object tag;

    /**
     * Constructor of Request.
     * 
     * @param timeOut
     *            Set the request's connection timeout
     * @param listener
     *            Set the request's network call back.
     * @param clazz
     *            Describe the request's future response's java classs.
     */
    public Request(int timeOut, ResponseCallback<T> listener, Class<T> clazz) {
        this.listener = listener;
        responseClass = clazz;
        httpStack = new HttpStack(timeOut, this);
    }

    /**
     * Constructor of Request.
     * 
     * @param listener
     *            Set the request's network call back.
     * @param clazz
     *            Describe the request's future response's java class.
     */
    public Request(ResponseCallback<T> listener, Class<T> clazz) {
        this.listener = listener;
        responseClass = clazz;
        httpStack = new HttpStack(this);
    }

    /**
     * Returns the time in milliseconds parsed from an HTTP date String, or 0 if it cannot be parsed.
     * */
    private static long parseHttpDate(String dateHeader) {
        try {
            return DateUtils.parseDate(dateHeader).getTime();
        } catch (DateParseException e) {
            return 0l;
        }
    }

    /**
     * 根据NetworkResponse里面的信息来获取缓存的实体
     * */
    private static CacheEntry parseCacheHeaders(
            NetworkResponse response, byte[] data) {
        // All expiry times are absolute wall-clock milliseconds taken from this single reading of
        // now. A Cache-Control max-age of 60 gives a softTtl of now + 60000.
        long now = System.currentTimeMillis();

        // 缓存相关的头部信息
        long serverDate = 0;
        long serverExpires = 0;
        long softExpire = 0;
        long maxAge = 0;
        boolean hasCacheControl = false;

        String serverEtag = null;
        String headerValue;

        headerValue = response.headers.get("Date");
        if (headerValue != null) {
            serverDate = parseHttpDate(headerValue);
        }

        headerValue = response.headers.get("Cache-Control");
        if (headerValue != null) {
            hasCacheControl = true;
            // Directives are matched exactly after trimming, so "No-Cache" or "max-age = 5" are
            // not recognised.
            String[] tokens = headerValue.split(",");

            for (int i = 0; i < tokens.length; i++) {
                String token = tokens[i].trim();
                if (token.equals("no-cache") || token.equals("no-store")) {
                    // A no-cache or no-store directive anywhere in the header means no entry is
                    // built at all, and the caller receives null.
                    return null;
                } else if (token.startsWith("max-age=")) {
                    try {
                        // A value that fails to parse is ignored and maxAge keeps its previous
                        // value. That is 0, unless an earlier max-age token set it.
                        maxAge = Long.parseLong(token.substring(8));
                    } catch (Exception e) {
                    }
                } else if (token.equals("must-revalidate") || token.equals("proxy-revalidate")) {
                    // A revalidate directive forces maxAge to 0 only if it comes after max-age. If
                    // max-age comes later in the header, it overrides this.
                    maxAge = 0;
                }
            }
        }

        headerValue = response.headers.get("Expires");
        if (headerValue != null) {
            serverExpires = parseHttpDate(headerValue);
        }

        serverEtag = response.headers.get("ETag");

        // Cache-Control takes precedence over an Expires header, even if both
        // exist and Expires
        // is more restrictive.
        if (hasCacheControl) {
            softExpire = now + maxAge * 1000;
        } else if (serverDate > 0 && serverExpires >= serverDate) {
            // Default semantic for Expire header in HTTP specification is
            // softExpire.
            softExpire = now + (serverExpires - serverDate);
        }

        CacheEntry entry = new CacheEntry();
        entry.data = data;
        entry.etag = serverEtag;
        entry.softTtl = softExpire;
        // The hard ttl always equals the soft ttl, so there is no stale-but-usable window.
        entry.ttl = entry.softTtl;
        entry.serverDate = serverDate;
        entry.responseHeaders = response.headers;
        entry.statusCode = response.statusCode;
        return entry;
    }

    /**
     * 将Header类型的数组转换为Map类型其实就是MapHttpResponse的header
     */
    protected static Map<String, String> headersToMap(Header[] allHeaders) {
        // Header names are used as given, with case kept. If a name repeats, the last value wins.
        Map<String, String> headers = new HashMap<String, String>();
        for (Header header : allHeaders) {
            headers.put(header.getName(), header.getValue());
        }
        return headers;
    }

    /**
     * 判断是否被gzip压缩过
     */
    private static boolean isGzipped(HttpResponse httpResponse) {
        boolean result = false;
        // This assumes the response has an entity. A response without one would throw here.
        Header contentEncoding = httpResponse.getEntity().getContentEncoding();
        if (contentEncoding != null) {
            for (HeaderElement element : contentEncoding.getElements()) {
                if ("gzip".equalsIgnoreCase(element.getName())) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 发送消息给UI线程根据response的info
     * 
     * @param response
     */
    private void notifyResult(Response<T> response) {
        Log.i("Request", "notifyResult called. isCanceled is " + canceled);
        if (!(listener == null) && !canceled) {
            // When delivery is enabled, the callbacks go through the queue's delivery object
            // instead of being called directly on the current thread.
            if (deliveryEnabled) {
                if (response.isSuccessful()) {
                    delivery.onResponse(this, response);
                } else {
                    delivery.onError(this, response);
                }
            } else {
                if (response.isSuccessful()) {
                    deliverResponse(response);
                } else {
                    // 发送错误信息
                    deliverError(response);
                }
            }
        }
    }

    @Override
    public String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    /**
     * Subclasses override this to parse the raw network response and return an appropriate response type.
     * 
     * @param data
     *            Response body from the network
     * @return The parsed response, or null in the case of an error
     */
    public T parseResponse(byte[] data) {
        return null;
    }

    /**
     * 从HttpResponse里面解析NetworkResponse，从NetworkResponse里面解析response
     * */
    protected HashMap<String, Object> parseNetworkResponse(HttpResponse httpResponse) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (listener != null) {
            Response<T> response = new Response<T>();
            CacheEntry cacheEntry = null;

            NetworkResponse networkResponse = new NetworkResponse();
            try {
                networkResponse.headers = headersToMap(httpResponse.getAllHeaders());
                networkResponse.statusCode = httpResponse.getStatusLine().getStatusCode();
                networkResponse.url = this.getUrl();

                // Only status 200 reads the body and marks success. Any other status is delivered
                // as an error that still carries its headers and code.
                if (networkResponse.statusCode == HttpStatus.SC_OK) {
                    byte[] result = EntityUtils.toByteArray(httpResponse.getEntity());
                    if (isGzipped(httpResponse)) {
                        // The body is decompressed before it is cached and parsed, so the cache
                        // stores plain bytes.
                        result = GzipUtil.decompress(result);
                    }

                    if (this.shouldCacheResponse())
                        cacheEntry = parseCacheHeaders(networkResponse, result);

                    response.markSuccessful();
                    response.setResult(parseResponse(result));
                }
                // This also runs for non-200 responses, so the listener always gets the status
                // code and headers.
                response.setInfo(networkResponse);
            } catch (Exception e) {
                Logger.error(e.toString());
                response.setInfo(networkResponse);
            }

            params.put("cache", cacheEntry);
            params.put("response", response);
        }
        return params;
    }

    /**
     * Sets the sequence number used to order this request in its queue.
     */
    public final void setSequence(int sequenceNumber) {
        sequence = sequenceNumber;
    }

    /** Getter */
    @Override
    public CacheMode getShouldCache() {
        return CacheMode.YES;
    }

    /**
     * @return the class of the parsed response
     */
    public final Class<T> getResponseClass() {
        return this.responseClass;
    }

    /**
     * Delivers a response built from the given cache entry.
     * 
     * @param cacheEntry
     */
    public final void deliverCacheEntry(CacheEntry cacheEntry) {
        if (!(listener == null)) {
            Response<T> response = new Response<T>();
            NetworkResponse networkResponse = new NetworkResponse();

            networkResponse.statusCode = cacheEntry.statusCode;
            networkResponse.headers = cacheEntry.responseHeaders;

            if (cacheEntry.statusCode == HttpStatus.SC_OK && cacheEntry.data != null) {
                response.setResult(parseResponse(cacheEntry.data));
                response.markSuccessful();
            }
            response.setInfo(networkResponse);
            this.notifyResult(response);
            if (queue != null)
                queue.finish(this);
        }
    }

    /**
     * Sets a listener to this request.
     * 
     * @param listener
     *            A ResponseCallback object style generic.
     */
    public final void setListener(ResponseCallback<T> listener) {
        this.listener = listener;
    }

    /**
     * Call this function to associate this request with the queue it's queued in.
     * 
     * @param queue
     *            A RequestQueue object.
     */
    public final void setQueue(RequestQueue queue) {
        this.queue = queue;
    }

    /**
     * Sends the parsed result and the response info to the listener.
     * 
     * @param response
     *            request's response.
     */
    public final void deliverResponse(Response<T> response) {
        try {
            if (listener != null)
                listener.onSuccess(response.getResult(), response.getInfo());
        } catch (Exception e) {
            Logger.error(e.toString());
        }
    }

    /**
     * send error notification to the listener.
     * 
     * @param response
     *            request's response.
     */
    public final void deliverError(Response<T> response) {
        try {
            if (listener != null)
                listener.onFailure(response.getInfo());
        } catch (Exception e) {
            Logger.error(e.toString());
        }
    }

    /**
     * Sets the delivery instance to this request. It is used when delivery is enabled.
     * 
     * @param delivery
     *            an object implements ResponseListener interface
     */
    public final void setDelivery(ResponseListener delivery) {
        this.delivery = delivery;
    }

    public final void setMethod(HttpMethod httpMethod) {
        method = httpMethod;
    }

    public final void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * the priority of the request. 这个方法会将该request与另一个request从priority和sequence进行比较.
     */
    @Override
    public int compareTo(Object another) {
        Request<T> other = (Request<T>) another;
        Priority left = Priority.NORMAL;
        Priority right = Priority.NORMAL;

        // High-priority requests are "lesser" so they are sorted to the front.
        // Equal priorities are sorted by sequence number to provide FIFO
        // ordering.
        return left == right ? this.sequence - other.sequence : right.ordinal() - left.ordinal();
    }

    @Override
    public HttpMethod getMethod() {
        return method;
    }

    @Override
    public String getParams() {
        return params;
    }

    @Override
    public DataType getBodyType() {
        return DataType.TEXT;
    }

    /** 判断是否跳过已在队列中的相同请求 */
    public final boolean isDeduplicated() {
        return deduplicated;
    }

    public final String getEncoding() {
        return encoding;
    }

    public final void enableDelivery() {
        deliveryEnabled = true;
    }

    public final boolean isDeliveryEnabled() {
        return deliveryEnabled;
    }

    public final Object getTag() {
        return tag;
    }

    /**
     * request执行一次请求
     * 
     * @return the cache entry built from the response, or null
     */
    public final CacheEntry execute() {
        CacheEntry cacheEntry = null;
        try {
            logger.log(true,
                    "TimeStamp :" + System.currentTimeMillis() / 1000 + "->Before Request sent. request is: "
                            + JSON.toJSONString(httpStack));
            HttpResponse httpResponse = httpStack.execute();
            logger.log(true,
                    "TimeStamp :" + System.currentTimeMillis() / 1000 + "->after Request retu. request is: "
                            + JSON.toJSONString(httpStack));

            if (httpResponse != null) {
                HashMap<String, Object> allParams = parseNetworkResponse(httpResponse);
                if (allParams.containsKey("cache")) {
                    cacheEntry = (CacheEntry) allParams.get("cache");
                }
                if (allParams.containsKey("response")) {
                    notifyResult((Response<T>) allParams.get("response"));
                }
            }
            // 当网络连接不上的时候提示
            else {
                if (listener != null) {
                    NetworkResponse info = new NetworkResponse();
                    info.url = this.url;
                    info.statusCode = -1;
                    notifyResult(new Response<T>(info));
                }
            }

        } catch (java.net.ConnectException e) { // HttpHostConnectException, or the bare refusal of httpclient 4.5
            if (listener != null) {
                NetworkResponse info = new NetworkResponse();
                info.url = this.url;
                info.statusCode = -100;
                // 无法连接到服务器
                notifyResult(new Response<T>(info));
            }
        } catch (ConnectTimeoutException e) {
            if (listener != null) {
                NetworkResponse info = new NetworkResponse();
                info.url = this.url;
                info.statusCode = -101;
                // 连接超时
                notifyResult(new Response<T>(info));
            }
        }

        catch (Exception e) {
            if (listener != null) {
                NetworkResponse info = new NetworkResponse();
                info.url = this.url;
                info.statusCode = -1;
                // 未知状态
                notifyResult(new Response<T>(info));
            }
        }

        // Leaving the queue first allows an identical request to be added again while the shutdown
        // below is still running.
        if (queue != null)
            queue.finish(this);
        httpStack.abort();
        // 执行完毕后关闭httpclient连接
        httpStack.shutdown();
        return cacheEntry;
    }

    /**
     * The flag is set before the request leaves the queue and its connections are closed, so the
     * failure the abort causes on the worker thread reaches no callback.
     * The queue's delivery drops any answer posted before the cancel.
     */
    public final void cancel() {
        canceled = true;
        if (queue != null)
            queue.finish(this);
        if (httpStack != null)
            httpStack.tryAbort();
        Log.i("Request", "abort called. ");
    }

    public final boolean isCanceled() {
        // A request without an http stack is always reported as canceled.
        if (httpStack == null)
            return true;
        else
            return canceled;
    }

    public final boolean shouldCacheResponse() {
        return this.getShouldCache() == CacheMode.YES;
    }

    /**
     * The cache key is the URL followed by the params, so identical URL and params are treated as
     * the same request for deduplication.
     */
    public final String getCacheKey() {
        return getUrl() + getParams();
    }

}
