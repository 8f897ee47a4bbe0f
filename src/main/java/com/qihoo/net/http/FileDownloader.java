/*
 * Downloads a URL into a local file on the calling thread, using a client from its own static
 * OkHttpProvider. downloadFile builds a GET request, runs it synchronously and closes the response
 * through try-with-resources. writeResponseToFile streams the body into the target file in
 * 10240-byte chunks. Any exception along the way returns false.
 */
package com.qihoo.net.http;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class FileDownloader {
    private static final OkHttpProvider clientProvider = new OkHttpProvider();

    public static boolean downloadFile(String urlStr, String targetPath) {
        // An empty URL or no available client fails at once, without a request.
        if(TextUtils.isEmpty(urlStr) || clientProvider.getClient() == null) {
            return false;
        }
        try{
            Request request = new Request.Builder()
                    .url(urlStr)
                    .build();
            final Call call = clientProvider.getClient().newCall(request);
            if(call == null) {
                return false;
            }

            // execute() blocks, so callers must not be on the Android main thread.
            try (Response response = call.execute()) {
                return writeResponseToFile(response, targetPath);
            }
        }catch (Exception e){
            return false;
        }
    }

    private static boolean writeResponseToFile(Response response, String targetPath) {
        if(response == null || TextUtils.isEmpty(targetPath)) {
            return false;
        }
        boolean isSuccess = false;
        InputStream is = null;
        FileOutputStream fos = null;
        try{
            ResponseBody body = response.body();
            if(body == null) {
                return false;
            }
            final long total = body.contentLength();
            // A known length of zero is rejected. OkHttp reports an unknown length as -1, which
            // passes this check.
            if(total == 0) {
                return false;
            }

            is = body.byteStream();
            if(is == null) {
                return false;
            }
            File file = new File(targetPath);
            // FileOutputStream creates or truncates the file, and a missing parent directory
            // throws into the catch.
            fos= new FileOutputStream(file);

            long sum = 0;
            byte[] buf = new byte[10240];
            int len = 0;
            int oldProgress = 0;
            int newProgress = 0;
            while((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                // Example: 5120 of 20480 bytes read gives 25. The value is only tracked in
                // oldProgress.
                newProgress = (int)((sum * 1.0f / total) * 100);
                if(oldProgress != newProgress){
                    oldProgress = newProgress;
                }
            }
            fos.flush();
            isSuccess = true;
        }catch (Exception e) {
            isSuccess = false;
        }finally {
            // Both streams are closed even after a failure, and close errors are ignored. A partly
            // written file stays on disk.
            if(is != null) {
                try{
                    is.close();
                }catch (IOException e){}
            }
            if(fos != null) {
                try{
                    fos.close();
                }catch (IOException e){}
            }
        }
        return isSuccess;
    }
}
