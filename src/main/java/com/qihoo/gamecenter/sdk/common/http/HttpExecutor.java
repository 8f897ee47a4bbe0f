/*
 * Sends HTTP GET and POST requests through an Apache HttpClient obtained from HttpClientFactory,
 * and returns each response body wrapped by ResultBuilder together with an error code and a
 * message. get, post, postForm and downloadFile all build a request and pass it to
 * executeWithRetry. That method calls execute once and may call it again so that the host is
 * reached through a preconfigured IP. Within a single call, execute may run a second pass without
 * the certificate client after an SSL failure. Along the way it adds default headers and an APN
 * proxy, then decrypts the body. Cookies from each response replace the instance's cookie array,
 * so later requests from the same instance send them.
 */
package com.qihoo.gamecenter.sdk.common.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.session.SessionManager;
import com.qihoo.gamecenter.sdk.common.cookie.CookieManager;
import com.qihoo.gamecenter.sdk.common.StatReporter;
import com.qihoo.gamecenter.sdk.common.crypto.ContentDecryptor;
import com.qihoo.gamecenter.sdk.common.http.report.NetErrorReportTask;
import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;
import com.qihoo.gamecenter.sdk.common.util.Logger;
import com.qihoo.gamecenter.sdk.common.util.ResultBuilder;
import com.qihoo.net.http.crypto.CryptoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.ssl.AbstractVerifier;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

/**
 * Instances are created through create or getInstance, which build a new object on every call, so
 * the cookie array and user agent belong to one instance only.
 */
public class HttpExecutor {
    private String userAgent;
    private Context context;

    /**
     * Static, so it is shared by every instance in the process. It is only ever incremented, which
     * means only the first generic network error in the process takes the NetErrorReportTask path.
     */
    private static int retryCount = 0;

    /**
     * Either set by the caller or replaced by the Set-Cookie values of every response that execute
     * receives. buildCookieHeader reads it for the next request.
     */
    private String[] cookies;

    /**
     * An empty or null user agent falls back to the device's default from DeviceInfo.
     */
    private HttpExecutor(Context context, String userAgent) {
        this.userAgent = userAgent;
        this.context = context;
        if (TextUtils.isEmpty(this.userAgent)) {
            this.userAgent = DeviceInfo.getUserAgent(this.context);
        }
    }

    public void setCookies(String[] cookies) {
        this.cookies = cookies;
    }

    public String[] getCookies() {
        return this.cookies;
    }

    /**
     * Joins the cookie array into a single Cookie header value, ending every entry with a
     * semicolon. For example, {"a=1", "b=2;"} becomes "a=1;b=2;". An empty result falls back to
     * other sources.
     */
    private String buildCookieHeader() {
        String httpCookie = "";
        if (cookies != null && cookies.length > 0) {
            for (String cookie : cookies) {
                // Entries that are empty, null, or the literal text "null" in any case are
                // skipped.
                if (!TextUtils.isEmpty(cookie) && !cookie.equalsIgnoreCase("null")) {
                    if (!cookie.endsWith(";"))
                        cookie = cookie + ";";
                    httpCookie += cookie;
                }
            }
        }
        Logger.debug("HttpExecutor", "the attached httpCookie length = ", httpCookie.length());
        /**
         * 如果外部没有指定Cookie头，则使用SessionManager装载的数据或者从系统Cookie库中读取
         * 之.
         */
        if (TextUtils.isEmpty(httpCookie)) {
            // The logged-in session user's cookie takes priority over the global cookie store.
            if (SessionManager.getInstance().currentUser != null) {
                httpCookie = SessionManager.getInstance().currentUser.getCookie();
            } else {
                httpCookie = CookieManager.getCookieHeader();
            }
        }
        return httpCookie;
    }

    /**
     * The handler's "success" or "fail" word becomes the content that execute decrypts and wraps,
     * so the caller gets the ResultBuilder result, not the bare word. The key passed is null, so
     * the URL-based decryptor is used.
     */
    public String downloadFile(String urlString, final String filePath) {
        return get(urlString, new ResponseHandler() {
            @Override
            public String handleResponse(HttpResponse response, int httpStatusCode) {
                String result = "fail";
                if (response != null) {
                    boolean complete = false;
                    if (httpStatusCode == 200) {
                        FileOutputStream outputStream = null;
                        InputStream inputStream = null;
                        try {
                            // An existing file is truncated by the FileOutputStream. If the path
                            // has no parent, getParentFile returns null and the resulting
                            // exception marks the download as failed.
                            File file = new File(filePath);
                            if (!file.exists()) {
                                File parentFile = file.getParentFile();
                                if (!parentFile.exists()) {
                                    parentFile.mkdirs();
                                }
                                file.createNewFile();
                            }
                            outputStream = new FileOutputStream(file);
                            byte[] buffer = new byte[2048];
                            inputStream = HttpUtils.getContentStream(response.getEntity());
                            long total = 0L;
                            while (true) {
                                int read = inputStream.read(buffer);
                                // read returns -1 at the end of the stream. The zero check also
                                // stops the loop on a read that returns no bytes.
                                if (read <= 0) {
                                    break;
                                }
                                outputStream.write(buffer, 0, read);
                                total += read;
                            }
                            // The download is complete only if every announced byte arrived; a body without a
                            // length (chunked) or gzip-encoded (counted unzipped) has its end checked by its encoding.
                            long length = response.getEntity().getContentLength();
                            complete = length < 0 || inputStream instanceof GZIPInputStream || length == total;
                        } catch (Exception e) {
                            Logger.error("HttpExecutor", e.toString());
                            complete = false;
                        } finally {
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (IOException e) {
                                    Logger.error("HttpExecutor", e.toString());
                                }
                            }
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (IOException e) {
                                    Logger.error("HttpExecutor", e.toString());
                                }
                            }
                        }
                    }
                    // Any non-200 status, exception, or short body deletes whatever file is at
                    // filePath, including one that existed before this call.
                    if (complete) {
                        result = "success";
                    } else {
                        try {
                            File file = new File(filePath);
                            if (file.exists()) {
                                file.delete();
                            }
                        } catch (Exception e) {
                            // best effort cleanup of the partial file
                        }
                    }
                }
                return result;
            }
        }, null);
    }

    /**
     * With no key, the response goes through the URL-based decryptor in execute.
     */
    public String postForm(String url, ArrayList params) {
        return postForm(url, params, null);
    }

    public String postForm(String url, ArrayList params, String key) {
        UrlEncodedFormEntity entity = null;
        try {
            // If the parameters cannot be encoded, the entity stays null and the POST is sent
            // without a body.
            entity = new UrlEncodedFormEntity(params, "UTF-8");
        } catch (Exception e) {
            Logger.error("HttpExecutor", e.toString());
        }
        return post(url, entity, key);
    }

    public String post(String url, HttpEntity httpEntity) {
        return post(url, httpEntity, "");
    }

    public String post(String url, HttpEntity httpEntity, String key) {
        return post(url, httpEntity, new StringResponseHandler(), false, key, false);
    }

    /**
     * If formatUrl or the HttpPost constructor throws, request is null. execute then fails while
     * reading its URI, and executeWithRetry returns null.
     */
    public String post(String url, HttpEntity httpEntity, ResponseHandler handler, boolean redirect, String key, boolean useIp) {
        HttpPost request = null;
        try {
            request = new HttpPost(HttpUtils.formatUrl(url));
        } catch (Exception e) {
            Logger.error("HttpExecutor", e.toString());
        }
        if (request != null && httpEntity != null) {
            request.setEntity(httpEntity);
            Header contentType = httpEntity.getContentType();
            Logger.debug("HttpExecutor", "doPost --> content type = ", (contentType == null ? "null" : contentType.getValue()));
            // Copying the entity's Content-Type onto the request matters because addDefaultHeaders
            // only sets form-urlencoded when no Content-Type header is already present.
            if (contentType != null)
                request.setHeader(contentType);
        }
        return executeWithRetry(request, handler, redirect, key, useIp);
    }

    /**
     * All the get overloads end in the five-argument form with redirect disabled. Overloads
     * without a key pass null, and execute treats that the same as an empty key.
     */
    public String get(String url, ResponseHandler handler, String key) {
        return get(url, handler, false, key, false);
    }

    /**
     * useIp: 是否使用预置的IP
     */
    public String get(String url, ResponseHandler handler, String key, boolean useIp) {
        return get(url, handler, false, key, useIp);
    }

    public String get(String url) {
        return get(url, new StringResponseHandler(), false, null, false);
    }

    public String get(String url, String key) {
        return get(url, new StringResponseHandler(), false, key, false);
    }

    public String get(String url, ResponseHandler handler, boolean redirect, String key, boolean useIp) {
        HttpGet request = null;
        try {
            request = new HttpGet(HttpUtils.formatUrl(url));
        } catch (Exception e) {
            Logger.error("HttpExecutor", e.toString());
        }
        // A malformed URL leaves request null, and the call ends with a null return, the same as
        // in post.
        return executeWithRetry(request, handler, redirect, key, useIp);
    }

    /**
     * 执行http连接，并重试
     */
    public String executeWithRetry(HttpUriRequest request, ResponseHandler handler, boolean redirect, String key, boolean useIp) {
        // 1: first try 2: retry through the preconfigured ip 3: retry failed 4: done
        final int STATE_DID_TRY = 1;
        final int STATE_RETRY = 2;
        final int STATE_RETRY_FAILED = 3;
        final int STATE_DONE = 4;
        // Runs execute at most twice: once directly, and once more with useIp true when the first
        // result is not a success and IpConfigManager allows an IP retry for the URL. A result
        // counts as a success only if it parses as JSON with error_code 0 and a non-empty
        // "content" string.
        int state = STATE_DID_TRY;
        String returnString = null;
        while (true) {
            Logger.debug("HttpExecutor", "state: ", state);
            switch (state) {
                case STATE_DID_TRY:
                    // The first attempt passes false as execute's useIp and forwards the caller's
                    // useIp flag as execute's useBackup argument.
                    returnString = execute(request, handler, redirect, key, false, useIp);
                    if (!TextUtils.isEmpty(returnString)) {
                        try {
                            JSONObject jsonObject = new JSONObject(returnString);
                            int error_code = jsonObject.optInt("error_code", -1);
                            String content = jsonObject.optString("content", "");
                            if (error_code == 0 && !TextUtils.isEmpty(content)) {
                                state = STATE_DONE;
                                continue;
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        // A null request from execute, or an unparsable URI, makes this throw. The
                        // exception is caught, the state goes to done, and the first result is
                        // returned.
                        String url = request.getURI().toURL().toString();
                        if (IpConfigManager.getInstance(context).shouldRetryWithIp(url)) {
                            state = STATE_RETRY;
                            continue;
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    state = STATE_DONE;
                    continue;
                case STATE_RETRY:
                    // The same request object is reused, so the headers added on the first attempt
                    // are still present. execute returns null when no IP is configured for the
                    // URL.
                    String retry_string = execute(request, handler, redirect, key, true, useIp);
                    if (!TextUtils.isEmpty(retry_string)) {
                        try {
                            JSONObject jsonObject = new JSONObject(retry_string);
                            int error_code = jsonObject.optInt("error_code", -1);
                            String content = jsonObject.optString("content", "");
                            if (error_code == 0 && !TextUtils.isEmpty(content)) {
                                state = STATE_DONE;
                                returnString = retry_string;
                                continue;
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    } else {
                        // keep the first result when the retry returned nothing
                        retry_string = returnString;
                    }
                    // retry failed
                    state = STATE_RETRY_FAILED;
                    // A non-empty retry result that failed the check replaces the first result. An
                    // empty one leaves the first result in place through the assignment above.
                    returnString = retry_string;
                    continue;
                case STATE_RETRY_FAILED:
                    state = STATE_DONE;
                    continue;
                default:
                    return returnString;
            }
        }
    }

    /**
     * Send request with certification and default communication layer, then
     * send request without certification and new communication layer
     */
    @SuppressLint("SimpleDateFormat")
    public String execute(HttpUriRequest request, ResponseHandler handler, boolean redirect, String key, boolean useIp, boolean useBackup) {
        // The error code starts at 1 and keeps that value only if no response and no exception
        // occurs. The other codes are 0 for a response, 6 for an illegal argument, 3 for SSL, 4
        // for a timeout, 2 for any other failure, and 5 for a WAP network with no usable content.
        int error = 1;
        HttpClientFactory client = null;
        String retContent = null;
        String errorMessage = HttpMessages.get(HttpMessages.MessageId.http_req_fail);

        String requestUrl = null;
        String host = null;
        // These two flags drive the loop below. An SSLException on the certificate client clears
        // useCertificate, which triggers a single second pass with the plain client. Using the
        // plain client sets retryNoCertificate, which ends the loop, so there are at most two
        // passes.
        boolean useCertificate = true;
        boolean retryNoCertificate = false;

        // A URI that cannot be turned into a URL returns null, not a wrapped error, which skips
        // all reporting and the WAP check.
        try {
            host = request.getURI().getHost();
            requestUrl = request.getURI().toURL().toString();
        } catch (Throwable e) {
            Logger.error("HttpExecutor", "parse request host/url error: ", e);
            return null;
        }

        Logger.debug("HttpExecutor", "request url: ", requestUrl);
        Logger.debug("HttpExecutor", "request host: ", host);

        while (true) {
            try {
                if (request == null || request.getURI() == null) {
                    throw new IllegalArgumentException("the 'request' is invalid");
                }

                // Only *.gamecenter.example hosts use the certificate client.
                if (useCertificate && host.contains(".gamecenter.example")) {
                    client = HttpClientFactory.createForHost(null, context,
                            host);
                } else {
                    client = HttpClientFactory.create(null, context,
                            useBackup);
                    // The first pass sets this for hosts outside the certificate domain too, so
                    // those requests get exactly one pass.
                    retryNoCertificate = true;
                }
                HttpParams httpParams = client.getParams();
                String apn = getNetworkExtraInfo(context);
                // The APN name of the active network selects an optional proxy. A Wi-Fi or unknown
                // network yields no proxy.
                HttpHost proxy = getApnProxy(apn);
                if (proxy != null) {
                    httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
                }
                HttpClientParams.setRedirecting(httpParams, redirect);

                // Called on every pass, but it only adds headers that are still missing, so a
                // second pass keeps the first pass's headers.
                addDefaultHeaders(request);

                if (useIp) {
                    String ip = IpConfigManager.getInstance(context).getIp(requestUrl);
                    // No preconfigured ip for this url, give up.
                    if (TextUtils.isEmpty(ip)) {
                        Logger.debug("HttpExecutor", "no preconfig ip for ", requestUrl, " return null!");
                        return null;
                    }
                    // Rewrites the request's URI in place, so any later pass or retry on this
                    // request object also targets the IP.
                    request = replaceHostWithIp(client, request, requestUrl, host, ip);
                    Logger.debug("HttpExecutor", "host ip: ", ip);
                }

                int httpStatusCode = -1;
                HttpResponse response = client.execute(request);
                if (response != null) {
                    httpStatusCode = response.getStatusLine().getStatusCode();
                    Logger.debug("HttpExecutor", "http code: ", httpStatusCode);
                    // Replaces the instance's cookie array on every response, whatever the status
                    // code, so the next request built by this instance sends these cookies.
                    cookies = HttpUtils.getSetCookies(response);
                    // Any response counts as success at the transport level, including 4xx and
                    // 5xx. The handler decides what to do with the status code.
                    error = 0;
                    errorMessage = HttpMessages.get(HttpMessages.MessageId.http_req_success);
                }
                Logger.debug("HttpExecutor", "execute --> HttpStatusCode = ", httpStatusCode);
                if (handler != null) {
                    retContent = handler.handleResponse(response, httpStatusCode);
                    Logger.debug("HttpExecutor", "retContent=", retContent);
                    Logger.debug("HttpExecutor", "url=", requestUrl);
                    // With no key, the URL-based decryptor is tried, and its output is used only
                    // when it is non-empty. Otherwise the raw content is kept. With a key,
                    // CryptoUtil decrypts with that key.
                    if (TextUtils.isEmpty(key)) {
                        String decrypted = ContentDecryptor.decrypt(requestUrl, retContent);
                        Logger.debug("HttpExecutor", "decry=", decrypted);
                        if (!TextUtils.isEmpty(decrypted)) {
                            retContent = decrypted;
                        }
                        Logger.debug("HttpExecutor", "retContent=", retContent);
                    } else {
                        retContent = decryptContent(requestUrl, key, retContent);
                    }
                }
            } catch (IllegalArgumentException e) {
                Logger.error("HttpExecutor", "http exec error on ", requestUrl, " ", e);
                error = 6;
                errorMessage = HttpMessages.get(HttpMessages.MessageId.http_illegal_args);
            } catch (SSLException e) {
                Logger.error("HttpExecutor", "http exec error on ", requestUrl, " ", e);
                // The SSL report is sent only when a context exists and DeviceInfo allows error
                // reporting. Clearing useCertificate afterwards is what triggers the second pass
                // without the certificate client.
                error = 3;
                errorMessage = HttpMessages.get(HttpMessages.MessageId.http_ssl_exception);

                // 收集SSL异常信息
                if (context != null && DeviceInfo.canReportError(context)) {
                    HashMap others = new HashMap<String, String>();
                    others.put("err_no", error + "");
                    others.put("err_msg", errorMessage);
                    others.put("err_exc", e.toString());
                    String time = System.currentTimeMillis() + "";
                    others.put("err_time", time);
                    others.put("err_url", requestUrl);
                    String sslVersion = SslVersionHelper.getInstance().getSslVersion(context);
                    others.put("err_sslversion", sslVersion);
                    Logger.error("ssldata", "err_no:" + error + ",err_msg:" + errorMessage + ",err_exc" + e.toString() + ",err_time:" + time + ",url:" + requestUrl + ",err_sslversion:" + sslVersion);
                    StatReporter.report(null, "sdk_http_ssl_err_info_656", others);
                }
                useCertificate = false;
            } catch (Throwable e) {
                // Connect timeouts and response timeouts share error code 4 but get different
                // messages. Both are reported with the network type.
                if (e instanceof ConnectTimeoutException) {
                    Logger.error("HttpExecutor", "http exec error on ", requestUrl, " ", e);
                    error = 4;
                    errorMessage = HttpMessages.get(HttpMessages.MessageId.http_time_out);

                    HashMap others = new HashMap<String, String>();
                    others.put("err_no", error + "");
                    others.put("err_msg", errorMessage);
                    others.put("err_exc", e.toString());
                    String time = System.currentTimeMillis() + "";
                    others.put("err_time", time);
                    others.put("err_url", requestUrl);
                    others.put("err_net_type", DeviceInfo.getNetType(context));
                    Logger.error("ssldata", "err_no:" + error + ",err_msg:" + errorMessage + ",err_exc" + e.toString() + ",err_time:" + time + ",url:" + requestUrl);
                    StatReporter.report(null, "sdk_http_timeout_err_info", others);
                } else if (e instanceof SocketTimeoutException) {
                    Logger.error("HttpExecutor", "http exec error on ", requestUrl, " ", e);
                    error = 4;
                    errorMessage = HttpMessages.get(HttpMessages.MessageId.http_time_out_response);

                    HashMap others = new HashMap<String, String>();
                    others.put("err_no", error + "");
                    others.put("err_msg", errorMessage);
                    others.put("err_exc", e.toString());
                    String time = System.currentTimeMillis() + "";
                    others.put("err_time", time);
                    others.put("err_url", requestUrl);
                    others.put("err_net_type", DeviceInfo.getNetType(context));
                    Logger.error("ssldata", "err_no:" + error + ",err_msg:" + errorMessage + ",err_exc" + e.toString() + ",err_time:" + time + ",url:" + requestUrl);
                    StatReporter.report(null, "sdk_http_timeout_err_info", others);
                } else {
                    // A failure that is neither SSL, an illegal argument, nor a timeout gets error
                    // code 2. The first such failure in the process is sent by NetErrorReportTask.
                    // Every later one goes to StatReporter with the network type and fixed flag
                    // values.
                    Logger.error("HttpExecutor", "http exec error on ", requestUrl, " ", e);
                    error = 2;
                    errorMessage = HttpMessages.get(HttpMessages.MessageId.http_io_exception);

                    // 收集异常信息
                    HashMap others = new HashMap<String, String>();
                    others.put("err_no", error + "");
                    others.put("err_msg", errorMessage);
                    others.put("err_exc", e.toString());
                    String time = System.currentTimeMillis() + "";
                    others.put("err_time", time);
                    others.put("err_url", requestUrl);
                    if (retryCount == 0) {
                        others.put("err_isretry_net", "\u662f");
                        new NetErrorReportTask(others, "http://u.gamecenter.example/", "sdk_http_neterr_err_info", context).execute("");
                        retryCount = retryCount + 1;
                    } else {
                        others.put("err_net_type", DeviceInfo.getNetType(context));
                        others.put("err_isretry_net", "\u5426");
                        others.put("err_retry_url", "\u5426");
                        others.put("err_retry_status", "\u5426");
                        Logger.error("ssldata", "err_no:" + error + ",err_msg:" + errorMessage + ",err_exc" + e.toString() + ",err_net_type:" + DeviceInfo.getNetType(context) + ",url:" + requestUrl);
                        StatReporter.report(null, "sdk_http_neterr_err_info", others);
                    }
                }
            } finally {
                // Every pass gets a fresh client from the factory and releases it here, whether
                // the pass succeeded or threw.
                if (client != null) {
                    client.release();
                }
            }
            Logger.debug("HttpExecutor", "useLocalCertificate=", useCertificate);
            Logger.debug("HttpExecutor", "retryNoCertificate=", retryNoCertificate);
            // After an SSL error with the certificate client, try again without it.
            if (!useCertificate && !retryNoCertificate) {
                // A loop is needed only after an SSL failure on the certificate client.
                continue;
            }
            break;
        }

        boolean noUsableContent = false;
        // Content is usable only when a response arrived and the decrypted content parses as a
        // JSON object. A non-JSON body such as downloadFile's "success" also counts as unusable
        // here.
        if (error == 0 && !TextUtils.isEmpty(retContent)) {
            try {
                new JSONObject(retContent);
            } catch (Exception e) {
                Logger.error("HttpExecutor", e.toString());
                noUsableContent = true;
            }
        } else {
            noUsableContent = true;
        }

        if (noUsableContent) {
            // On a WAP network, any unusable result is overwritten with code 5 and the WAP tip,
            // including results that already carried SSL, timeout, or other error codes. On other
            // networks the earlier code and message are kept.
            if (DeviceInfo.isWapNetwork(context)) {
                error = 5;
                // Show the WAP tip when no usable content came back.
                errorMessage = HttpMessages.get(HttpMessages.MessageId.http_apn_wap_tips);
            }
        }

        Logger.debug("HttpExecutor", "execute()  --> errorCode = ", error + ",  errorMsg = ", errorMessage, ", content = ", retContent);
        return ResultBuilder.build(error, errorMessage, retContent);
    }

    public static HttpExecutor getInstance(Context context) {
        return create(context, null);
    }

    public static HttpExecutor create(Context context, String userAgent) {
        return new HttpExecutor(context, userAgent);
    }

    /**
     * An empty key leaves the content unchanged. Otherwise CryptoUtil decrypts it with the key.
     */
    private static String decryptContent(String url, String key, String retContent) {
        Logger.debug("HttpExecutor", "content=", retContent);
        if (!TextUtils.isEmpty(key)) {
            retContent = CryptoUtil.decrypt(retContent, key);
        }

        return retContent;
    }

    /**
     * Returns the active network's extra info, which names the APN on mobile networks. It returns
     * an empty string when there is no available network or the lookup throws. It may return null
     * if the network reports no extra info, which getApnProxy treats the same as empty.
     */
    private static String getNetworkExtraInfo(Context context) {
        String apn = "";
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                apn = info.getExtraInfo();
            }
        } catch (Exception e) {
            Logger.error("HttpExecutor", e.toString());
        }
        return apn;
    }

    /**
     * Matches the lowercased APN name by prefix. For example, "CMWAP" becomes "cmwap" and gets a
     * proxy host on port 80. Names without one of the listed prefixes return null, and execute
     * then sets no proxy.
     */
    @SuppressLint("DefaultLocale")
    public static HttpHost getApnProxy(String apn) {
        if (!TextUtils.isEmpty(apn)) {
            Logger.debug("HttpExecutor", "getApnProxy : ", apn);
            apn = apn.toLowerCase();
            if (apn.startsWith("uniwap") || apn.startsWith("3gwap")) {
                return new HttpHost("10.0.0.172", 80);
            } else if (apn.startsWith("cmwap")) {
                return new HttpHost("10.0.0.172", 80);
            } else if (apn.startsWith("ctwap")) {
                return new HttpHost("10.0.0.200", 80);
            }
        }
        return null;
    }

    /**
     * Turns a response into the content string that execute then decrypts. The response may be
     * null, in which case the status code is -1.
     */
    public interface ResponseHandler {

        public String handleResponse(HttpResponse response, int httpStatusCode);
    }

    /**
     * Reads the whole entity as a string through HttpUtils and closes the stream afterwards. It
     * returns null for a null response or a read failure.
     */
    public static final class StringResponseHandler
            implements HttpExecutor.ResponseHandler {
        @Override
        public String handleResponse(HttpResponse response,
                                     int httpStatusCode) {
            String result = null;
            if (response != null) {
                InputStream inputStream = null;
                try {
                    HttpEntity entity = response.getEntity();
                    inputStream = HttpUtils.getContentStream(entity);
                    result = HttpUtils.readString(inputStream);
                } catch (Exception e) {
                    Logger.error("HttpExecutor", e.toString());
                } finally {
                    if (inputStream != null)
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            Logger.error("HttpExecutor", e.toString());
                        }
                }
            }
            return result;
        }
    }

    /**
     * Each header is added only when the request lacks it, so values set by the caller or by an
     * earlier pass take precedence. A request retried after a response changed the cookie array
     * therefore still carries its original Cookie header.
     */
    private void addDefaultHeaders(HttpUriRequest request) {
        if (!request.containsHeader("User-Agent")) {
            request.setHeader("User-Agent", userAgent);
        }

        if (!request.containsHeader("Content-Type")) {
            Logger.debug("HttpExecutor", "Http Content-Type --> application/x-www-form-urlencoded");
            request.setHeader("Content-Type", "application/x-www-form-urlencoded");
        }

        if (!request.containsHeader("Accept-Encoding")) {
            Logger.debug("HttpExecutor", "Http Accept-Encoding --> gzip, deflate");
            request.setHeader("Accept-Encoding", "gzip, deflate");
        }

        // The cookie header is built even when a Cookie header already exists, and an empty result
        // adds no header.
        String httpCookie = buildCookieHeader();
        if (!request.containsHeader("Cookie") && !TextUtils.isEmpty(httpCookie)) {
            Logger.debug("HttpExecutor", "Http Cookie --> set");
            request.setHeader("Cookie", httpCookie);
        }
    }

    /**
     * Replace host name with its ip
     */
    private HttpUriRequest replaceHostWithIp(final HttpClientFactory client, HttpUriRequest request, String requestUrl, final String host, final String ip) {
        // Any failure here is swallowed and the request is returned as it stands, possibly
        // half-rewritten.
        try {
            //--|替换成URL里的IP进行连接，同时HTTP头的host保持不变。
            String url = requestUrl.replace(host, ip);
            // String.replace rewrites every occurrence of the host in the URL, including any in
            // the path or query, not just the authority part.
            Logger.debug("HttpExecutor", "new url: ", url);
            // Only HttpRequestBase requests get the new URI. Other request types keep their URI
            // but still receive the Host header.
            if (request instanceof HttpRequestBase)
                ((HttpRequestBase) request).setURI(new URI(url));
            // The Host header keeps the original name, so the server still sees the host that was
            // requested while the connection goes to the IP.
            request.setHeader("Host", host);

            // For HTTPS, the hostname verifier is replaced on the client's https socket factory.
            // When the name being verified equals the IP, the certificate is checked against the
            // original host instead.
            if (requestUrl.startsWith("https")) {
                SSLSocketFactory sslSocketFactory = (SSLSocketFactory) client.getConnectionManager().getSchemeRegistry().getScheme("https").getSocketFactory();
                sslSocketFactory.setHostnameVerifier(new AbstractVerifier() {
                    @Override
                    public void verify(String hostname, String[] cns, String[] subjectAlts) throws SSLException {
                        Logger.debug("HttpExecutor", "on verify host: ", hostname, " ip: ", ip);
                        // Verify the certificate against the original host instead of the ip.
                        if (ip.equals(hostname))
                            hostname = host;
                        Logger.debug("HttpExecutor", "parent verify host: ", hostname, " ip: ", ip);
                        // The final true argument makes the parent verifier apply its strict rule
                        // for wildcard subdomains.
                        super.verify(hostname, cns, subjectAlts, true);
                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return request;
    }

}
