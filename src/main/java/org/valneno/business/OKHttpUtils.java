/*
 * Downloads a URL into a file through one shared OkHttpClient. The call blocks the calling thread,
 * so it must not run on the Android main thread.
 */
package org.valneno.business;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OKHttpUtils {
    private static final OKHttpUtils instance = new OKHttpUtils();
    private final OkHttpClient client = new OkHttpClient();

    public static OKHttpUtils get() {
        return instance;
    }

    /**
     * 同步下载小文件到 out；成功返回 true，失败删除 out 并返回 false
     */
    public boolean downloadSmallFileSynchronous(String url, File out) {
        Request request = new Request.Builder().url(url).build();
        try (Response response = client.newCall(request).execute()) {
            // A non-2xx status returns false before out is opened, so any existing file stays as
            // it was.
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            try (OutputStream os = new FileOutputStream(out)) {
                // bytes() loads the whole body into memory before writing it.
                os.write(response.body().bytes());
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // Reached on network or write errors, so a partly written file is removed.
            out.delete();
            return false;
        }
    }
}
