// Stand-in for xUtils 2 (com.lidroid.xutils.HttpUtils): sends requests and downloads files through
// Apache httpclient 4.5 on a shared background pool; the results come to the RequestCallBack on
// the main thread (see HttpHandler). https goes through the configured SSLSocketFactory.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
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

    private synchronized HttpClient client() {
        if (client == null) {
            final SSLSocketFactory ssl = sslSocketFactory != null ? sslSocketFactory : SSLSocketFactory.getSocketFactory();
            Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory>create()
                    .register("http", PlainConnectionSocketFactory.getSocketFactory())
                    .register("https", new TlsSocketFactory(ssl))
                    .build();
            PoolingHttpClientConnectionManager manager = new PoolingHttpClientConnectionManager(registry);
            manager.setMaxTotal(10);
            manager.setDefaultMaxPerRoute(10);
            RequestConfig config = RequestConfig.custom()
                    .setConnectTimeout(connTimeout)
                    .setSocketTimeout(soTimeout)
                    .build();
            client = HttpClients.custom().setConnectionManager(manager).setDefaultRequestConfig(config).build();
        }
        return client;
    }

    /** Connects plainly, then lets the app's SSLSocketFactory lay TLS over the socket and check the host. */
    private static final class TlsSocketFactory implements LayeredConnectionSocketFactory {
        private final SSLSocketFactory ssl;

        TlsSocketFactory(SSLSocketFactory ssl) {
            this.ssl = ssl;
        }

        @Override
        public Socket createSocket(HttpContext context) {
            return new Socket();
        }

        @Override
        public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
                                    InetSocketAddress localAddress, HttpContext context) throws IOException {
            Socket sock = socket != null ? socket : new Socket();
            if (localAddress != null) {
                sock.bind(localAddress);
            }
            sock.connect(remoteAddress, connectTimeout);
            return createLayeredSocket(sock, host.getHostName(), remoteAddress.getPort(), context);
        }

        @Override
        public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context) throws IOException {
            return ssl.createSocket(socket, target, port, true);
        }
    }
}
