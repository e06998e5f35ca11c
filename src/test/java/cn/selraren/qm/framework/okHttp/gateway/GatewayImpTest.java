package cn.selraren.qm.framework.okHttp.gateway;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.selraren.qm.AppTestSupport;
import cn.selraren.qm.framework.okHttp.Result;
import cn.selraren.qm.framework.okHttp.ResultCallback;
import cn.selraren.qm.framework.utils.global.AddressConfig;
import database.entity.IntegrationTemp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Each outcome of GatewayImp's calls against the stand-in server reaches its callback. */
@RunWith(RobolectricTestRunner.class)
public class GatewayImpTest {
    private final AbsGateway gateway = AbsGateway.getInstance();

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.resetSingletons();
    }

    /**
     * Left-out null fields (the server answers the field is missing), a reply that doesn't parse
     * as the callback's type, an HTTP error (a path the server doesn't serve) and an IO failure (a
     * closed port): each reaches its callback on the main thread.
     */
    @Test
    public void eachOutcomeReachesItsCallback() throws Exception {
        assertEquals(Arrays.asList("start", "refused 2", "finish"), await(new Rec<Result<IntegrationTemp>>() {
        }, r -> gateway.findScoreAndFlow(null, null, r)).calls);
        assertEquals(Arrays.asList("start", "failure", "finish"), await(new Rec<Result<String>>() {
        }, gateway::findFlowList).calls);
        String base = System.getProperty(AddressConfig.KEY_API_BASE);
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        try {
            System.setProperty(AddressConfig.KEY_API_BASE, base + "/nowhere");
            assertEquals(Arrays.asList("start", "error 404", "finish"), await(new Rec<Result<String>>() {
            }, gateway::findTaskTypeList).calls);
            System.setProperty(AddressConfig.KEY_API_BASE, "http://127.0.0.1:" + closed);
            assertEquals(Arrays.asList("start", "failure", "finish"), await(new Rec<Result<String>>() {
            }, gateway::findTaskTypeList).calls);
        } finally {
            System.setProperty(AddressConfig.KEY_API_BASE, base);
        }
    }

    interface Request<R> {
        void send(R callback);
    }

    /** Sends the request and runs the main looper until onFinish; every callback must come on the main thread. */
    private static <R extends Rec<?>> R await(R rec, Request<R> request) {
        request.send(rec);
        AppTestSupport.waitFor("the reply", 5000, () -> rec.calls.contains("finish"));
        assertFalse("a callback off the main thread", rec.offMain);
        return rec;
    }

    /** Records each callback of one request. */
    abstract static class Rec<T> extends ResultCallback<T> {
        final List<String> calls = new ArrayList<>();
        boolean offMain;
        T result;
        String msg;

        private void on(String call) {
            offMain |= Looper.myLooper() != Looper.getMainLooper();
            calls.add(call);
        }

        @Override
        public void onStart() {
            on("start");
        }

        @Override
        public void onResponse(T response) {
            result = response;
            on("result");
        }

        @Override
        public void onResponse(int code, String msg) {
            this.msg = msg;
            on("refused " + code);
        }

        @Override
        public void onError(int code, String message) {
            on("error " + code);
        }

        @Override
        public void onFailure(Exception e) {
            on("failure");
        }

        @Override
        public void onFinish() {
            on("finish");
        }
    }
}
