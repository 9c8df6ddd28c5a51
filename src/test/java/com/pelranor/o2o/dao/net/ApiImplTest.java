package com.pelranor.o2o.dao.net;

import android.app.Application;
import android.os.Looper;

import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import com.pelranor.o2o.dao.pojo.request.GetCartCountRequest;
import com.pelranor.o2o.dao.pojo.response.GetCartCountReponse;
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import retrofit2.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sends getCartCount through ApiImpl to a local HTTP server and checks that the reply's resultData
 * reaches CallBack.onSuccess, and that a reply with resultStatus other than 100 reaches onFailed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiImplTest {

    private HttpServer server;
    private String originalBaseUrl;
    private volatile String reply;
    private volatile String receivedPath;
    private volatile String receivedParams;

    /** What the callback was given; outcome stays null until a callback method runs. */
    private String outcome;
    private Object data;
    private String message;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            receivedPath = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null && query.startsWith("params=")) {
                receivedParams = URLDecoder.decode(query.substring("params=".length()), "UTF-8");
            }
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        originalBaseUrl = ApiImpl.BASE_URL;
        ApiImpl.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/app-client-web/";
        ApiImpl.clearApi();
    }

    @After
    public void tearDown() {
        server.stop(0);
        ApiImpl.BASE_URL = originalBaseUrl;
        ApiImpl.clearApi();
    }

    @Test
    public void successReachesOnSuccessWithResultData() throws Exception {
        reply = "{\"resultStatus\":100,\"resultMsg\":\"操作成功\",\"resultData\":{\"count\":3}}";

        getCartCount("u1");

        assertEquals("success", outcome);
        assertEquals(3, ((GetCartCountReponse) data).getCount());
        assertEquals("操作成功", message);
        assertEquals("/app-client-web/shoppingCart/getCartCount.do", receivedPath);
        assertEquals("{\"uid\":\"u1\"}", receivedParams);
    }

    @Test
    public void otherStatusReachesOnFailedWithServerMessage() throws Exception {
        reply = "{\"resultStatus\":103,\"resultMsg\":\"用户不存在，请重新登录\",\"resultData\":null}";

        getCartCount("nobody");

        assertEquals("failed", outcome);
        assertEquals("用户不存在，请重新登录", message);
        assertNull(data);
    }

    private void getCartCount(String uid) throws InterruptedException {
        GetCartCountRequest request = new GetCartCountRequest();
        request.setUid(uid);
        ApiImpl.getInstance().getCartCount(request, new CallBack<GetCartCountReponse>() {
            @Override
            public void onSuccess(GetCartCountReponse resultData, ResponseData<GetCartCountReponse> responseData, String successMessage) {
                outcome = "success";
                data = resultData;
                message = successMessage;
            }

            @Override
            public void onFailed(String error, ResponseData<GetCartCountReponse> responseData) {
                outcome = "failed";
                data = responseData.getResultData();
                message = error;
            }

            @Override
            public void onNetWorkFailed(Call call, Throwable t, String error) {
                outcome = "network: " + t;
            }
        });
        // Retrofit delivers the reply through the main looper; run it until the callback has run.
        long end = System.currentTimeMillis() + 10000;
        while (outcome == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no callback within 10 s", outcome != null);
    }
}
