package cn.selraren.qm.framework.okHttp.gateway;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cn.selraren.qm.AppTestSupport;
import cn.selraren.qm.downlaod.DownloadingPool;
import cn.selraren.qm.domain.FlowListBean;
import cn.selraren.qm.framework.okHttp.FileStreamCallback;
import cn.selraren.qm.framework.okHttp.Result;
import cn.selraren.qm.framework.okHttp.ResultCallback;
import cn.selraren.qm.framework.utils.FileUtils;
import cn.selraren.qm.framework.utils.global.AddressConfig;
import cn.selraren.qm.view.activity.login.UserRequest;
import cn.selraren.qm.view.activity.login.VerifyResponse;
import cn.selraren.qm.view.activity.person.ResultPersonInfo;
import database.entity.IntegrationTemp;
import database.entity.User;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app's gateway calls against the stand-in server, each outcome of GatewayImp, and its downloads. */
@RunWith(RobolectricTestRunner.class)
public class GatewayImpTest {
    private final AbsGateway gateway = AbsGateway.getInstance();

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.resetSingletons();
    }

    @Test
    public void loginRoundTrip() {
        String phone = "13900000301";
        assertEquals(Arrays.asList("start", "result", "finish"), send(phone).calls);
        VerifyResponse verified = await(new Rec<Result<VerifyResponse>>() {
        }, r -> gateway.login(phone, AppTestSupport.server().smsCode(phone), "", 2, r)).result.getResult();
        UserRequest details = await(new Rec<Result<UserRequest>>() {
        }, r -> gateway.httpGetUserInfo(verified.getUser_id(), r)).result.getResult();
        User user = details.getUserMap();
        assertEquals(verified.getUser_id(), user.getUser_id());
        assertEquals(phone, user.getUser_phone());
        assertNotNull(details.getScoreMap());
    }

    @Test
    public void wrongCodeIsRefused() {
        String phone = "13900000302";
        send(phone);
        String wrong = AppTestSupport.server().smsCode(phone).equals("000000") ? "111111" : "000000";
        Rec<Result<VerifyResponse>> rec = await(new Rec<Result<VerifyResponse>>() {
        }, r -> gateway.login(phone, wrong, "", 2, r));
        assertEquals(Arrays.asList("start", "refused 2", "finish"), rec.calls);
        assertFalse(rec.msg.isEmpty());
    }

    /** A new user holds the sign-up score only; the 500MB goods costs more: refused, score and flow unchanged. */
    @Test
    public void scoreToFlowRefusedForTooLittleScore() {
        String userId = newUser("13900000303");
        IntegrationTemp before = scoreAndFlow(userId);
        List<FlowListBean> goods = await(new Rec<Result<List<FlowListBean>>>() {
        }, gateway::findFlowList).result.getResult();
        FlowListBean dear = goods.get(1);
        assertTrue(dear.getSp_score() > before.getScore());
        Rec<Result> rec = await(new Rec<Result>() {
        }, r -> gateway.scoreToFlow(userId, String.valueOf(dear.getGoods_id()), "", r));
        assertEquals(Arrays.asList("start", "refused 2", "finish"), rec.calls);
        IntegrationTemp after = scoreAndFlow(userId);
        assertEquals(before.getScore(), after.getScore());
        assertEquals(before.getFlow_size(), after.getFlow_size());
    }

    /** The avatar goes as a multipart POST; the server stores it and serves it back at the answered URL. */
    @Test
    public void avatarUploadIsServedBack() throws Exception {
        String userId = newUser("13900000304");
        File avatar = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        Files.write(avatar.toPath(), new byte[]{1, 2, 3, 4});
        String url = await(new Rec<Result<ResultPersonInfo>>() {
        }, r -> gateway.updateAvatar(userId, "", avatar, r)).result.getResult().getField_value();
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(new byte[]{1, 2, 3, 4}, readAll(in));
        }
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

    @Test
    public void downloadFinishesWithTheFile() throws Exception {
        Download download = new Download("com.example.stub.dl1");
        gateway.httpDownloadTask(AppTestSupport.server().baseUrl() + "/files/app.apk", download.name, download);
        download.await();
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/app.apk")), Files.readAllBytes(download.file.toPath()));
        assertEquals(100, (int) download.progress.get(download.progress.size() - 1));
        assertFalse(FileUtils.getTempAbsolutePath(download.name).exists());
    }

    /** Paused through DownloadingPool after the first bytes, the download keeps its temp file and resumes with a Range request. */
    @Test
    public void pausedDownloadResumesFromItsTempFile() throws Exception {
        byte[] apk = Files.readAllBytes(Paths.get("stubs/server/files/app.apk"));
        List<String> ranges = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch release = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            ranges.add(String.valueOf(range));
            int from = range == null ? 0 : Integer.parseInt(range.substring(6, range.length() - 1));
            ex.sendResponseHeaders(range == null ? 200 : 206, apk.length - from);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(apk, from, range == null ? 100 : apk.length - from);
                out.flush();
                if (range == null) {
                    release.await(10, TimeUnit.SECONDS);
                }
            } catch (InterruptedException ignored) {
                // closing ends the reply
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
        try {
            Download paused = new Download("com.example.stub.dl2") {
                @Override
                public void onDownloadProgress(int progress) {
                    super.onDownloadProgress(progress);
                    if (progress == 100 * 100 / apk.length) {
                        DownloadingPool.removeCancel(name);
                    }
                }
            };
            gateway.httpDownloadTask(url, paused.name, paused);
            paused.await();
            release.countDown();
            assertNull(paused.file);
            assertEquals(100, FileUtils.getTempAbsolutePath(paused.name).length());

            Download resumed = new Download(paused.name);
            gateway.httpDownloadTask(url, resumed.name, resumed);
            resumed.await();
            assertEquals(Arrays.asList("null", "bytes=100-"), ranges);
            assertEquals(Collections.singletonList(100), resumed.progress);
            assertArrayEquals(apk, Files.readAllBytes(resumed.file.toPath()));
        } finally {
            release.countDown();
            server.stop(0);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private Rec<Result<String>> send(String phone) {
        return await(new Rec<Result<String>>() {
        }, r -> gateway.sendCode(phone, "", r));
    }

    private String newUser(String phone) {
        send(phone);
        return await(new Rec<Result<VerifyResponse>>() {
        }, r -> gateway.login(phone, AppTestSupport.server().smsCode(phone), "", 2, r)).result.getResult().getUser_id();
    }

    private IntegrationTemp scoreAndFlow(String userId) {
        return await(new Rec<Result<IntegrationTemp>>() {
        }, r -> gateway.findScoreAndFlow(userId, "", r)).result.getResult();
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

    /** Records one download; its callbacks come on OkHttp's thread. */
    static class Download implements FileStreamCallback {
        final String name;
        final List<Integer> progress = Collections.synchronizedList(new ArrayList<>());
        final CountDownLatch done = new CountDownLatch(1);
        volatile File file;

        Download(String name) {
            this.name = name;
        }

        void await() throws InterruptedException {
            assertTrue("the download ended", done.await(10, TimeUnit.SECONDS));
        }

        @Override
        public void onDownloadStart() {
        }

        @Override
        public void onDownloadFinish(File response) {
            file = response;
            done.countDown();
        }

        @Override
        public void onDownloadProgress(int currentProgress) {
            progress.add(currentProgress);
        }

        @Override
        public void onDownloadFailure(String e) {
            done.countDown();
        }
    }
}
