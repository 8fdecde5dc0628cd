/*
 * Sends ApiRequest calls to the local ApiServer that ApiServerRule provides and records each
 * ResultCallback event in log. awaitLog idles the main looper until finish appears, then hands
 * back and clears the log, so each request's events are checked alone. The tests cover GET and
 * POST encoding, the cache modes, cancellation, and GsonCallback's conversion of a prepared OkHttp
 * Response.
 */
package com.ixbevia.lib_common.network;

import static org.junit.Assert.assertEquals;

import com.ixbevia.Await;
import com.ixbevia.lib_common.ui.mvp.m.BaseResponse;
import com.ixbevia.stubserver.ApiServer;
import com.ixbevia.stubserver.ApiServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class NetworkApiRequestTest {
    private static final String ECHO = "https://api.example/echo";

    @Rule
    public ApiServerRule api = new ApiServerRule();

    private final List<String> log = new ArrayList<>();

    public static class Echo {
        int hits;
    }

    /** Logs each callback; a success carries the server's count of /echo calls. */
    private final ResultCallback<Echo> logging = new ResultCallback<Echo>() {
        public void onStart() { log.add("start"); }
        public void onSuccess(Echo value) { log.add("success " + value.hits); }
        public void onBusinessError(int code, String msg, Echo value) { log.add("business " + code); }
        public void onError() { log.add("error"); }
        public void onFinish() { log.add("finish"); }
    };

    private List<String> awaitLog() throws InterruptedException {
        Await.onMain(() -> log.contains("finish"));
        // Copied before clearing so the returned list is not emptied by the clear.
        List<String> done = new ArrayList<>(log);
        log.clear();
        return done;
    }

    @Test
    public void getSendsHeadersAndParams() throws Exception {
        new ApiRequest.Builder().setUrl(ECHO).addHeader("X-Token", "t1").addParam("q", "a b")
                .build().requestSimple(logging);
        assertEquals(Arrays.asList("start", "success 1", "finish"), awaitLog());
        ApiServer.Hit hit = api.last();
        // The space in "a b" arrives as %20, not +, and the header is looked up by its lower-case
        // name.
        assertEquals("GET /echo q=a%20b t1", hit.method + " " + hit.path + " " + hit.query + " " + hit.headers.get("x-token"));
    }

    @Test
    public void postSendsJsonBodyHeadersAndParams() throws Exception {
        new ApiRequest.Builder().setUrl(ECHO).addHeader("X-Token", "t2").addParam("src", "app")
                .addJsonParam("page", 1).addJsonParam("q", "a").build().requestWithParams(logging);
        assertEquals(Arrays.asList("start", "success 1", "finish"), awaitLog());
        ApiServer.Hit hit = api.last();
        // addParam values go into the query string, while addJsonParam values form the JSON body.
        assertEquals("POST src=app t2 {\"page\":1,\"q\":\"a\"}", hit.method + " " + hit.query + " " + hit.headers.get("x-token") + " " + hit.body);
        assertEquals("application/json; charset=utf-8", hit.headers.get("content-type"));
    }

    private List<String> get(boolean useCache, boolean readCacheOnFail, long cacheTime) throws InterruptedException {
        new ApiRequest.Builder().setUrl(ECHO).setUseCache(useCache).setReadCacheOnFail(readCacheOnFail)
                .setCacheTime(cacheTime).build().requestSimple(logging);
        return awaitLog();
    }

    @Test
    public void cacheModesAnswerFromTheCacheAsNamed() throws Exception {
        List<String> hits1 = Arrays.asList("start", "success 1", "finish");
        List<String> hits2 = Arrays.asList("start", "success 2", "finish");
        List<String> error = Arrays.asList("start", "error", "finish");
        // Starts from an empty cache for this URL, so the first call must reach the server.
        new ApiRequest.Builder().build().removeCache(ECHO);
        // IF_NONE_CACHE_REQUEST: the server once, then the cache until the cache time passes
        assertEquals(hits1, get(true, false, 0));
        // A cache time of 0 still lets the second call read the cache, so the count stays at 1.
        assertEquals(hits1, get(true, false, 0));
        Thread.sleep(20);
        // After 20 ms, a 10 ms cache time has passed, so the server is asked again and reports 2
        // hits, making two requests in all.
        assertEquals(hits2, get(true, false, 10));
        assertEquals(2, api.server.requests.size());
        // REQUEST_FAILED_READ_CACHE answers from the cache only when the server fails
        api.stop();
        assertEquals(hits2, get(true, true, 0));
        // With the cache off, a stored answer is not used even though the server is down.
        assertEquals(error, get(false, true, 0));
        new ApiRequest.Builder().build().removeCache(ECHO);
        // With the cache removed there is nothing to fall back on, so the failure reaches onError.
        assertEquals(error, get(true, true, 0));
    }

    @Test
    public void cancelledRequestEndsWithoutError() throws Exception {
        api.stop();
        // A connection to this socket sits in its backlog with no answer, since accept is never
        // called; cancelling by tag must then end the callbacks with start and finish only.
        try (ServerSocket silent = new ServerSocket(443, 50, InetAddress.getLoopbackAddress())) {
            Object tag = new Object();
            new ApiRequest.Builder().setUrl(ECHO).setTag(tag).build().requestSimple(logging);
            ApiRequest.cancelRequest(tag);
            assertEquals(Arrays.asList("start", "finish"), awaitLog());
        }
    }

    private static Response json(String body) {
        // A hand-built 200 JSON response lets convertResponse run without any network.
        return new Response.Builder().request(new Request.Builder().url(ECHO).build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(body, MediaType.get("application/json"))).build();
    }

    @Test
    public void gsonCallbackGivesRawTextOrParsesIntoItsClass() throws Throwable {
        String text = "{\"code\":7,\"msg\":\"ok\"}";
        // The two anonymous subclasses differ only in their type argument, and the assertions show
        // that this argument alone decides between raw text and a parsed BaseResponse.
        assertEquals(text, new GsonCallback<String>() {
            public void onSuccess(com.lzy.okgo.model.Response<String> response) { }
        }.convertResponse(json(text)));
        assertEquals(7, new GsonCallback<BaseResponse>() {
            public void onSuccess(com.lzy.okgo.model.Response<BaseResponse> response) { }
        }.convertResponse(json(text)).getCode());
    }
}
