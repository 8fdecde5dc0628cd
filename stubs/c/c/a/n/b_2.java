package c.c.a.n;

import okhttp3.RequestBody;

/**
 * Stand-in for the HTTP client's GET request: params go to the query string.
 */
public class b_2<T> extends c.c.a.n.i.e_2<T, b_2<T>> {

    public b_2(String url) {
        super(url);
    }

    @Override
    protected RequestBody body() {
        return null;
    }
}
