package c.c.a.n;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Stand-in for the HTTP client's POST request: a(json) is the JSON body, params go to the query
 * string.
 */
public class c_2<T> extends c.c.a.n.i.e_2<T, c_2<T>> {
    private String json = "";

    public c_2(String url) {
        super(url);
    }

    public c_2<T> a(String json) {
        this.json = json;
        return this;
    }

    @Override
    protected RequestBody body() {
        return RequestBody.create(json, MediaType.get("application/json; charset=utf-8"));
    }
}
