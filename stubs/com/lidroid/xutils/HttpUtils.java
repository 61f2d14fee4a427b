// Stand-in for xUtils 2 (com.lidroid.xutils.HttpUtils): sends requests and downloads files through
// Apache httpclient 4.5 on a shared background pool; the results come to the RequestCallBack on
// the main thread (see HttpHandler). https goes through the configured SSLSocketFactory.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpUtils {

    /** Shared by all instances, as in xUtils; 3 threads unless configured. */
    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "HttpUtils");
            t.setDaemon(true);
            return t;
        }
    });

    static {
        EXECUTOR.allowCoreThreadTimeOut(true);
    }

    private int connTimeout;
    private int soTimeout;
    private SSLSocketFactory sslSocketFactory;
    private HttpClient client;

    public HttpUtils(int connTimeout) {
        this.connTimeout = connTimeout;
        this.soTimeout = connTimeout;
    }

    public synchronized HttpUtils configTimeout(int timeout) {
        connTimeout = timeout;
        client = null;
        return this;
    }

    public synchronized HttpUtils configSoTimeout(int timeout) {
        soTimeout = timeout;
        client = null;
        return this;
    }

    public synchronized HttpUtils configSSLSocketFactory(SSLSocketFactory factory) {
        sslSocketFactory = factory;
        client = null;
        return this;
    }

    public HttpUtils configRequestThreadPoolSize(int size) {
        synchronized (EXECUTOR) {
            if (size > EXECUTOR.getMaximumPoolSize()) {
                EXECUTOR.setMaximumPoolSize(size);
                EXECUTOR.setCorePoolSize(size);
            } else {
                EXECUTOR.setCorePoolSize(size);
                EXECUTOR.setMaximumPoolSize(size);
            }
        }
        return this;
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        return send(method, url, null, callBack);
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
                                   RequestCallBack<T> callBack) {
        HttpHandler<T> handler = new HttpHandler<T>(client(), method, url, params, callBack, null, false);
        EXECUTOR.execute(handler);
        return handler;
    }

    /** autoRename is not supported: the file keeps the target name (every caller passes false). */
    public HttpHandler<File> download(HttpRequest.HttpMethod method, String url, String target, RequestParams params,
                                      boolean autoResume, boolean autoRename, RequestCallBack<File> callback) {
        HttpHandler<File> handler = new HttpHandler<File>(client(), method, url, params, callback, target, autoResume);
        EXECUTOR.execute(handler);
        return handler;
    }

    /**
     * xUtils gives its client gzip request and response interceptors and a retry handler. This
     * stub builds a bare DefaultHttpClient, so requests go without gzip handling and are not
     * retried by the client.
     */
    private synchronized HttpClient client() {
        if (client == null) {
            SSLSocketFactory ssl = sslSocketFactory != null ? sslSocketFactory : SSLSocketFactory.getSocketFactory();
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", ssl, 443));
            PoolingClientConnectionManager manager = new PoolingClientConnectionManager(registry);
            manager.setMaxTotal(10);
            manager.setDefaultMaxPerRoute(10);
            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, connTimeout);
            HttpConnectionParams.setSoTimeout(params, soTimeout);
            client = new DefaultHttpClient(manager, params);
        }
        return client;
    }
}
