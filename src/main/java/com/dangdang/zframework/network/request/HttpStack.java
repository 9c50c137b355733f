/*
 * Sends one HTTP GET or POST described by an IRequest through Apache HttpClient and returns the
 * raw HttpResponse. Each execute call reads the method, URL and body from the request, appends
 * PublicParams to text bodies, and switches the URL to https when asked. It reuses the client
 * unless the protocol changed. Request.execute calls execute, then abort and shutdown;
 * Request.cancel calls tryAbort, which shuts down only if abort has not yet run.
 */
package com.dangdang.zframework.network.request;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

import com.dangdang.zframework.network.DataType;
import com.dangdang.zframework.network.HttpMethod;
import com.dangdang.zframework.network.IRequest;
import com.dangdang.zframework.network.Protocol;
import com.dangdang.zframework.util.PublicParams;

public final class HttpStack {

    private IRequest request;
    private HttpMethod method;
    private String url;
    private String body;
    private int timeout;
    private final int defaultTimeout = 15 * 1000;
    private Protocol scheme = Protocol.HTTP;
    private DefaultHttpClient client;
    private boolean aborted = false;
    private final String httpPrefix = "http://";
    private final String httpsPrefix = "https://";

    public HttpStack(int timeout, IRequest request) {
        method = HttpMethod.POST;
        this.timeout = defaultTimeout;
        this.request = request;
        // Replaces the 15000 ms default set just above.
        this.timeout = timeout;
    }

    public HttpStack(IRequest request) {
        method = HttpMethod.POST;
        this.timeout = defaultTimeout;
        this.request = request;
    }

    /**
     * Registers http on port 80 with plain sockets and https on 443 with HttpClient's default
     * SSLSocketFactory, behind a thread-safe connection manager; on any exception the trace is
     * printed and null is returned.
     */
    private static DefaultHttpClient createClient(int timeout) {
        DefaultHttpClient client = null;
        try {
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            BasicHttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, 10000);
            HttpConnectionParams.setSoTimeout(params, 10000);
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(
                    params, registry);
            // The 10000 ms values set above are overwritten with the caller's timeout on the same
            // params object that builds the client.
            HttpConnectionParams.setConnectionTimeout(params, timeout);
            HttpConnectionParams.setSoTimeout(params, timeout);
            client = new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return client;
    }

    public HttpResponse execute() throws IOException {
        HttpResponse response = null;
        method = request.getMethod();
        url = request.getUrl();
        body = request.getParams();
        // 对get类型进行参数拼接，到url后面，而对post类型把参数拼接到body
        try {
            if (request.getBodyType() == DataType.TEXT) {
                String params = PublicParams.getPublicParams();
                // GET gets the public params only when the URL already has a query string; a URL
                // without "?" is sent unchanged.
                if (method == HttpMethod.GET && url.contains("?")) {
                    url += params;
                } else if (method == HttpMethod.POST) {
                    if (body == null) {
                        body = "";
                    }
                    body += params;
                }
            }
        } catch (Exception e) {
            // A failure here is only printed, and the request still goes out without the public
            // params.
            e.printStackTrace();
        }

        if (request.getProtocol() == Protocol.HTTPS) {
            url = url.replace(httpPrefix, httpsPrefix);
        }
        // The client starts null, so it is built on the first call and rebuilt whenever the
        // request's protocol differs from the one the current client was made for.
        if (client == null || scheme != request.getProtocol()) {
            scheme = request.getProtocol();
            switch (scheme) {
            case HTTP:
                BasicHttpParams httpParams = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
                HttpConnectionParams.setSoTimeout(httpParams, timeout);
                client = new DefaultHttpClient(httpParams);
                break;
            case HTTPS:
                client = createClient(timeout);
                break;
            default:
                client = null;
                break;
            }
        }
        // Methods other than GET and POST match no case, so null is returned, and Request.execute
        // reports that as status -1.
        switch (method) {
        case GET: {
            HttpGet httpGet = new HttpGet(url);
            response = client.execute(httpGet);
            break;
        }
        case POST: {
            HttpPost httpPost = new HttpPost(url);
            httpPost.addHeader("Content-Type", "application/x-www-form-urlencoded");
            if (body == null) {
                body = "";
            }
            httpPost.setEntity(new StringEntity(body, "UTF-8"));
            response = client.execute(httpPost);
            break;
        }
        }
        return response;
    }

    public void abort() {
        // Only sets the flag, so a later tryAbort does nothing.
        aborted = true;

    }

    public void shutdown() {
        try {
            if (client != null)
                client.getConnectionManager().shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true and shuts down only while abort has not run; after that it returns false.
     */
    public boolean tryAbort() {
        if (!aborted) {
            shutdown();
            aborted = true;
            return true;
        }
        return false;
    }

}
