package http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import app.callback.ResultCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's one HTTP client. POST sends gson.toJson(params) as a JSON body; the reply is handed
 * over as the raw body when callback.type is String, else parsed by Gson into callback.type.
 * Results and errors (IOException, a non-2xx status, bad JSON) reach the callback once, on the
 * main looper. Callable from any thread.
 */
public class HttpHelper {

    /**
     * Origin that every request is sent to, keeping its path and query. Unset, URLs stay as
     * written.
     */
    public static String baseUrl = System.getProperty("yzx.base.url");

    /**
     * The background pool, shared with OkHttp's dispatcher. Daemon threads, so a JVM can exit.
     */
    public static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "yzx-worker");
            thread.setDaemon(true);
            return thread;
        }
    });

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .dispatcher(new Dispatcher(executor))
            .build();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Gson gson = new Gson();

    public static OkHttpClient client() {
        return client;
    }

    /**
     * Takes scheme, host and port from baseUrl when it is set; path and query stay.
     */
    public static String resolve(String url) {
        HttpUrl base = baseUrl == null ? null : HttpUrl.parse(baseUrl);
        HttpUrl target = HttpUrl.parse(url);
        if (base == null || target == null) {
            return url;
        }
        return target.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build().toString();
    }

    public static void post(String url, ResultCallback callback, Object params, Context context, Object tag) {
        send(url, RequestBody.create(JSON, gson.toJson(params)), callback);
    }

    public static void get(String url, ResultCallback callback, Object params, Context context, Object tag) {
        send(url, null, callback);
    }

    private static void send(String url, RequestBody body, final ResultCallback callback) {
        Request request;
        try {
            request = new Request.Builder().url(resolve(url)).method(body == null ? "GET" : "POST", body).build();
        } catch (IllegalArgumentException e) {
            deliver(callback, null, e);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String text = response.body().string();
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    deliver(callback, callback.type == String.class ? text : gson.fromJson(text, callback.type), null);
                } catch (Exception e) {
                    deliver(callback, null, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static void deliver(final ResultCallback callback, final Object result, final Exception error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onError(error);
                } else {
                    callback.onResult(result);
                }
            }
        });
    }
}
