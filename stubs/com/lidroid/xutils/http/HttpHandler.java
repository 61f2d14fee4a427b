// Stand-in for xUtils 2 (com.lidroid.xutils.http.HttpHandler): one request run on a background
// thread through Apache httpclient; its callbacks are posted to the main thread. A download writes
// the body to the target file (appending to it when resuming and the server answers 206) and
// reports progress; an InputStreamUploadEntity body reports upload progress. cancel() aborts the
// request, no later result is delivered, and the callback gets onPause with the progress reached.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.entity.InputStreamUploadEntity;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * A Runnable that the caller must hand to a thread itself, whereas the library's handler is an
 * async task that it schedules on its own executor. The synchronized begin and finish let a run
 * start only from WAITING and settle in one final state. Whichever of success, failure or cancel
 * settles first is the only outcome posted to the callback. Progress is throttled to the fixed
 * one-second interval, not to a rate read from the callback as in the library.
 */
public class HttpHandler<T> implements Runnable {

    public enum State { WAITING, STARTED, LOADING, FAILURE, CANCELLED, SUCCESS }

    /** Progress is reported at most once per this many milliseconds, and at start and end. */
    private static final long RATE = 1000;

    private static Handler mainHandler;

    private final HttpClient client;
    private final HttpRequest.HttpMethod method;
    private final String url;
    private final RequestParams params;
    private final RequestCallBack<T> callback;
    private final File target;
    private final boolean autoResume;

    private volatile State state = State.WAITING;
    private volatile HttpRequest request;
    private volatile long total;
    private volatile long current;
    private long lastReport;

    /** target is null for a plain request, whose result is the body as a String. */
    public HttpHandler(HttpClient client, HttpRequest.HttpMethod method, String url, RequestParams params,
                       RequestCallBack<T> callback, String target, boolean autoResume) {
        this.client = client;
        this.method = method;
        this.url = url;
        this.params = params;
        this.callback = callback;
        this.target = target == null ? null : new File(target);
        this.autoResume = autoResume;
    }

    public State getState() {
        return state;
    }

    public void cancel() {
        if (!finish(State.CANCELLED)) {
            return;
        }
        HttpRequest r = request;
        if (r != null) {
            r.abort();
        }
        final long t = total;
        final long c = current;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onPause(t, c);
            }
        });
    }

    private synchronized boolean finish(State end) {
        if (state == State.SUCCESS || state == State.FAILURE || state == State.CANCELLED) {
            return false;
        }
        state = end;
        return true;
    }

    private synchronized boolean begin() {
        if (state != State.WAITING) {
            return false;
        }
        state = State.STARTED;
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        if (!begin()) {
            return;
        }
        HttpResponse response = null;
        try {
            request = new HttpRequest(method, withQuery(url));
            if (params != null) {
                for (String[] header : params.headers) {
                    request.addHeader(header[0], header[1]);
                }
                HttpEntity body = params.bodyEntity;
                if (body instanceof InputStreamUploadEntity) {
                    body = new UploadProgressEntity(body);
                }
                request.setEntity(body);
            }
            if (target != null && autoResume && target.length() > 0) {
                request.setHeader("Range", "bytes=" + target.length() + "-");
            }
            if (state == State.CANCELLED) {
                return;
            }
            response = client.execute(request);
            int code = response.getStatusLine().getStatusCode();
            HttpEntity entity = response.getEntity();
            Object result;
            if (target != null && code == 416) {
                // the range asked for starts at the end of the file: it is complete already
                result = target;
            } else if (code >= 300) {
                String body = entity == null ? null : EntityUtils.toString(entity, "UTF-8");
                fail(new HttpException(code + " " + response.getStatusLine().getReasonPhrase()), body);
                return;
            } else if (target != null) {
                result = save(entity, code == 206);
            } else {
                result = entity == null ? "" : EntityUtils.toString(entity, "UTF-8");
            }
            if (finish(State.SUCCESS)) {
                final ResponseInfo<T> info = new ResponseInfo<T>(response.getAllHeaders(), (T) result);
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(info);
                    }
                });
            }
        } catch (Throwable e) {
            // Errors too: httpclient may meet the framework's older org.apache.http classes
            fail(new HttpException(e), e.getMessage());
        } finally {
            if (response != null) {
                EntityUtils.consumeQuietly(response.getEntity());
            }
        }
    }

    private void fail(final HttpException error, final String msg) {
        if (finish(State.FAILURE)) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(error, msg);
                }
            });
        }
    }

    private String withQuery(String base) throws UnsupportedEncodingException {
        if (params == null || params.queryParams.isEmpty()) {
            return base;
        }
        StringBuilder sb = new StringBuilder(base);
        char sep = base.indexOf('?') < 0 ? '?' : '&';
        for (String[] pair : params.queryParams) {
            sb.append(sep).append(URLEncoder.encode(pair[0], "UTF-8"));
            if (pair[1] != null) {
                sb.append('=').append(URLEncoder.encode(pair[1], "UTF-8"));
            }
            sep = '&';
        }
        return sb.toString();
    }

    private File save(HttpEntity entity, boolean append) throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        current = append ? target.length() : 0;
        total = entity == null ? current : current + entity.getContentLength();
        progress(false, true);
        if (entity != null) {
            InputStream in = entity.getContent();
            OutputStream out = new FileOutputStream(target, append);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (state == State.CANCELLED) {
                        throw new IOException("cancelled");
                    }
                    out.write(buf, 0, n);
                    current += n;
                    progress(false, false);
                }
            } finally {
                out.close();
                in.close();
            }
        }
        progress(false, true);
        return target;
    }

    private void progress(final boolean uploading, boolean force) {
        long now = System.currentTimeMillis();
        if (!force && now - lastReport < RATE) {
            return;
        }
        lastReport = now;
        synchronized (this) {
            if (state == State.STARTED) {
                state = State.LOADING;
            }
        }
        final long t = total;
        final long c = current;
        post(new Runnable() {
            @Override
            public void run() {
                if (state != State.CANCELLED) {
                    callback.onLoading(t, c, uploading);
                }
            }
        });
    }

    private static void post(Runnable r) {
        synchronized (HttpHandler.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(r);
    }

    /** Counts the bytes of an upload body as httpclient writes them. */
    private final class UploadProgressEntity extends HttpEntityWrapper {

        UploadProgressEntity(HttpEntity wrapped) {
            super(wrapped);
        }

        @Override
        public void writeTo(OutputStream out) throws IOException {
            total = getContentLength();
            current = 0;
            progress(true, true);
            wrappedEntity.writeTo(new FilterOutputStream(out) {
                @Override
                public void write(int b) throws IOException {
                    out.write(b);
                    current++;
                    progress(true, false);
                }

                @Override
                public void write(byte[] b, int off, int len) throws IOException {
                    out.write(b, off, len);
                    current += len;
                    progress(true, false);
                }
            });
            progress(true, true);
        }
    }
}
