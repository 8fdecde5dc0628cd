package c.c.a;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Stand-in for the HTTP client's entry point (shrunk names): b(url) starts a GET, f(url) a POST,
 * k() is the shared instance and a(tag) cancels every queued or running call with that tag. The
 * requests run on one OkHttp client.
 */
public class b_2 {
    private static final b_2 INSTANCE = new b_2();

    public final OkHttpClient client = new OkHttpClient();

    public static b_2 k() {
        return INSTANCE;
    }

    public static <T> c.c.a.n.b_2<T> b(String url) {
        return new c.c.a.n.b_2<>(url);
    }

    public static <T> c.c.a.n.c_2<T> f(String url) {
        return new c.c.a.n.c_2<>(url);
    }

    public void a(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag != null && tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag != null && tag.equals(call.request().tag())) call.cancel();
        }
    }
}
