package c.c.a.f;

import okhttp3.Response;

/**
 * Stand-in for the HTTP client's callback base (shrunk names). a(Response) converts the body on a
 * background thread; the rest run on the main thread: a(request) at start, b(response) on
 * success, c(response) for an answer from the cache, a(response) on error, b(progress) while a
 * download runs, onFinish last.
 */
public abstract class a_2<T> {

    public abstract T a(Response response) throws Throwable;

    public void a(c.c.a.n.i.e_2<T, ? extends c.c.a.n.i.e_2> request) {
    }

    public abstract void b(c.c.a.m.f<T> response);

    public void c(c.c.a.m.f<T> response) {
    }

    public void a(c.c.a.m.f<T> response) {
        if (response.exception != null) {
            response.exception.printStackTrace();
        }
    }

    public void b(c.c.a.m.e_2 progress) {
    }

    public void onFinish() {
    }
}
