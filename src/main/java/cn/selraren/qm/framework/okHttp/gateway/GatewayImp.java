/*
 * Turns an endpoint path and a parameter map into a form or multipart POST, sends it
 * asynchronously, and reports the parsed reply to a ResultCallback. The order is onStart, then one
 * outcome, then onFinish, each handed to BaseApplication.post. httpDownloadTask is a separate
 * path: it starts or resumes a file download, records its Call in DownloadingPool, streams the
 * bytes into a temp file while reporting progress, and renames that file to the APK path when it
 * is complete. The single OkHttpClient made in the constructor serves both paths.
 */
package cn.selraren.qm.framework.okHttp.gateway;

import cn.selraren.qm.BaseApplication;
import cn.selraren.qm.downlaod.DownloadingPool;
import cn.selraren.qm.framework.okHttp.FileStreamCallback;
import cn.selraren.qm.framework.okHttp.Result;
import cn.selraren.qm.framework.okHttp.ResultCallback;
import cn.selraren.qm.framework.utils.FileUtils;
import cn.selraren.qm.framework.utils.LogUtils.LogInfo;
import cn.selraren.qm.framework.utils.global.AddressConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends the gateway's requests with OkHttp. Requests are form POSTs to the API base URL (system
 * property qm.api.base, default API_BASE_DOCTOR) plus the endpoint's path. Replies are the
 * Result envelope; code 1 is success.
 */
class GatewayImp extends AbsGateway {

    /**
     * Compared with Result.getCode in deliveryResult; every other code goes to onResponse(code,
     * msg) rather than onResponse(T).
     */
    private static final int CODE_SUCCESS = 1;

    GatewayImp() {
        client = new OkHttpClient();
    }

    @Override
    Request buildRequest(String urlString, TreeMap param) {
        FormBody.Builder builder = new FormBody.Builder();
        // The map is a raw TreeMap, so fields are added in key order, and String.valueOf turns any
        // key or value into text, e.g. an Integer 3 is sent as "3".
        for (Object o : param.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            // Some endpoints put a field without checking it; a null value is left out.
            if (entry.getValue() != null) {
                builder.add(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        return new Request.Builder().url(getUrl(urlString)).post(builder.build()).build();
    }

    @Override
    Request buildRequest(String urlString, TreeMap<String, String> param, String key, File file) {
        // MultipartBody.FORM sends multipart/form-data: all text fields first, then one file part.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : param.entrySet()) {
            if (entry.getValue() != null) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        // The file part is named key, carries the file's own name and is streamed as
        // application/octet-stream.
        builder.addFormDataPart(key, file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        return new Request.Builder().url(getUrl(urlString)).post(builder.build()).build();
    }

    private String getUrl(String urlString) {
        // The path is appended to the base with nothing added between them, e.g. a base ending in
        // "/" plus "user/info".
        return AddressConfig.getApiBase(API_BASE_DOCTOR) + urlString;
    }

    @Override
    @SuppressWarnings("unchecked")
    void deliveryResult(final ResultCallback callback, Request request) {
        // onStart is posted before the call is enqueued, so it is queued ahead of any outcome
        // callback.
        post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailure(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Final so the posted Runnable can read it after the try block has assigned it.
                final Result result;
                try {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful()) {
                        final int code = response.code();
                        final String message = response.message();
                        // The error path never reads the body, so the response is closed here; on
                        // the success path body.string() reads the body to its end and closes it.
                        response.close();
                        post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(code, message);
                                callback.onFinish();
                            }
                        });
                        return;
                    }
                    String json = body.string();
                    LogInfo.d("GatewayImp", call.request().url() + " -> " + json);
                    // Gson parses into the type the callback captured; an empty body yields null,
                    // which the next check turns into a failure, and malformed JSON throws into
                    // the catch below.
                    result = BaseApplication.getInstance().getGson().fromJson(json, callback.mType);
                    if (result == null) {
                        throw new IOException("empty reply");
                    }
                } catch (Exception e) {
                    // Read errors, parse errors and empty replies all end in onFailure followed by
                    // onFinish.
                    sendFailure(callback, e);
                    return;
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (result.getCode() == CODE_SUCCESS) {
                            callback.onResponse(result);
                        } else {
                            callback.onResponse(result.getCode(), result.getMsg());
                        }
                        callback.onFinish();
                    }
                });
            }
        });
    }

    /**
     * Used by both the transport-failure and the parse-failure paths, so each of them still ends
     * with onFinish.
     */
    private void sendFailure(final ResultCallback callback, final Exception e) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(e);
                callback.onFinish();
            }
        });
    }

    private void post(Runnable task) {
        BaseApplication.getInstance().post(task);
    }

    /**
     * Downloads url into FileUtils' temp file for fileName, then renames it to the APK path. A
     * temp file left by an earlier, paused download is continued with a Range request. The Call is
     * kept in DownloadingPool under fileName, so DownLoadManage can cancel it (pause or remove);
     * a cancelled download ends in onDownloadFailure and keeps its temp file. The callbacks after
     * onDownloadStart run on OkHttp's thread.
     */
    @Override
    public void httpDownloadTask(String url, final String fileName, final FileStreamCallback fileStreamCallback) {
        // Runs synchronously on the caller's thread, before any network work.
        fileStreamCallback.onDownloadStart();
        final File tempFile = FileUtils.getTempAbsolutePath(fileName);
        // The temp file's length is the resume offset: 4096 bytes already saved gives the header
        // "Range: bytes=4096-".
        final long downloaded = tempFile.exists() ? tempFile.length() : 0;
        Request.Builder builder = new Request.Builder().url(url);
        if (downloaded > 0) {
            builder.header("Range", "bytes=" + downloaded + "-");
        }
        final Call call = client.newCall(builder.build());
        // Stored before enqueue so a pause or remove can find and cancel the Call at once.
        DownloadingPool.add(fileName, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                endDownload(call, fileName);
                fileStreamCallback.onDownloadFailure(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    File apkFile = saveFile(response, tempFile, downloaded, fileName, fileStreamCallback);
                    endDownload(call, fileName);
                    fileStreamCallback.onDownloadFinish(apkFile);
                } catch (IOException e) {
                    endDownload(call, fileName);
                    fileStreamCallback.onDownloadFailure(e.toString());
                } finally {
                    // Closes the response whether saving succeeded or threw.
                    response.close();
                }
            }
        });
    }

    /**
     * A cancelled Call was already taken out of the pool by DownloadingPool.removeCancel, and the
     * key may by then belong to a new download of the same file, so only a Call that ran to its
     * end removes the key.
     */
    private void endDownload(Call call, String fileName) {
        if (!call.isCanceled()) {
            DownloadingPool.remove(fileName);
        }
    }

    private File saveFile(Response response, File tempFile, long downloaded, String fileName,
                          FileStreamCallback fileStreamCallback) throws IOException {
        // A non-2xx status becomes an IOException, so the caller reports onDownloadFailure and the
        // temp file is left as it was.
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code() + " " + response.message());
        }
        ResponseBody body = response.body();
        // 206 continues the temp file; a full reply (200) starts it again.
        boolean append = response.code() == HttpURLConnection.HTTP_PARTIAL;
        long current = append ? downloaded : 0;
        // With 4096 bytes resumed and a 206 body of 6144 bytes, total is 10240; an unknown length
        // (-1) disables progress reports.
        long total = body.contentLength() < 0 ? -1 : current + body.contentLength();
        int lastProgress = -1;
        InputStream in = body.byteStream();
        // Append mode continues a 206 reply after the saved bytes; for a 200 reply the file is
        // truncated and rewritten from the start.
        OutputStream out = new FileOutputStream(tempFile, append);
        try {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                current += len;
                if (total > 0) {
                    // Reported only when the whole percent changes, e.g. 5120 of 10240 bytes gives
                    // 50, so there are at most 101 reports.
                    int progress = (int) (current * 100 / total);
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        fileStreamCallback.onDownloadProgress(progress);
                    }
                }
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
        // An APK left by an earlier download is deleted first so that the rename puts the new file
        // in its place.
        File apkFile = FileUtils.getApkAbsolutePath(fileName);
        if (apkFile.exists()) {
            apkFile.delete();
        }
        // A failed rename throws, so the download ends in onDownloadFailure and the complete temp
        // file stays on disk.
        if (!tempFile.renameTo(apkFile)) {
            throw new IOException("cannot rename " + tempFile + " to " + apkFile);
        }
        return apkFile;
    }
}
