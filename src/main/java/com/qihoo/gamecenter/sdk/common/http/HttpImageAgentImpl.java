/*
 * Sends HTTP requests through a shared HttpExecutor and turns selected responses into JSON
 * strings. Before each executor call, the cookies held by CookieManager are loaded into the
 * executor, and getLoginInfo stores new cookies from any 200 response that is read as a body.
 * Login redirects (302) are parsed into JSON from the query or fragment parameters of their
 * Location header. An image response is returned as JSON holding its decoded "sc" header and a
 * Base64 copy of the body. uploadImage uses its own short-lived client from HttpClientFactory
 * rather than the executor.
 */
package com.qihoo.gamecenter.sdk.common.http;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.cookie.CookieManager;
import com.qihoo.gamecenter.sdk.common.util.Base64Codec;
import com.qihoo.gamecenter.sdk.common.util.Logger;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class HttpImageAgentImpl implements HttpAgent {
  private static String TAG = "HttpImageAgentImpl";

  private static HttpAgent instance = null;
  private Context context = null;

  /**
   * Synchronized so that concurrent first calls create only one instance; the context from that
   * first call is kept, and the context passed in later calls is ignored.
   */
  public static synchronized HttpAgent getInstance(Context context) {
    if (instance == null) {
      instance = new HttpImageAgentImpl(context);
    }
    return instance;
  }

  private HttpImageAgentImpl(Context context) {
    this.context = context;
  }

  /**
   * The mode argument picks how a 302 is handled: mode 2 yields code/state JSON, mode 3 yields
   * token JSON, and any other status or mode returns the raw body; the result is null if the
   * response is null or any step throws.
   */
  @Override
  public String getLoginInfo(String url, final int mode, boolean trustAllCer) {
    Logger.debug(TAG, "doGetLoginInfo ", url);
    Logger.debug(TAG, "trustAllCer ", trustAllCer);
    HttpExecutor http = HttpExecutor.getInstance(this.context);
    // The shared executor is loaded with the current cookies before every request, so this request
    // carries the cookies saved from earlier 200 responses.
    http.setCookies(CookieManager.getCookies());
    return http.get(url, new HttpExecutor.ResponseHandler() {
      @Override
      public String handleResponse(HttpResponse resp, int stCode) {
        String result = null;
        InputStream is = null;
        try {
          Logger.debug(TAG, "stCode=", stCode, "&mode=", mode);
          if (resp != null) {
            if ((stCode == 302) && (mode == 2)) {
              // If there is no Location header, getFirstHeader returns null and the
              // NullPointerException is caught by the outer handler, leaving result null.
              String location = resp.getFirstHeader("Location").getValue();
              Pattern ptCode = Pattern.compile("[?&]code=([0-9a-zA-Z]*)");
              Pattern ptState = Pattern.compile("[?&]state=([0-9a-zA-Z_]*)");
              Matcher mtCode = ptCode.matcher(location);
              Matcher mtState = ptState.matcher(location);
              String code = "";
              String state = "";
              // The loop keeps the last match, so a repeated parameter resolves to its final value
              // and a missing one stays "". The character class stops at the first character
              // outside it, so "/cb?code=ab-12&state=s_1" yields {"code":"ab","state":"s_1"}.
              while (mtCode.find()) {
                code = mtCode.group(1);
              }
              while (mtState.find()) {
                state = mtState.group(1);
              }
              try {
                JSONObject json = new JSONObject();
                json.put("code", code);
                json.put("state", state);
                result = json.toString();
              } catch (Exception e) {
                Logger.error(HttpImageAgentImpl.TAG, e.toString());
              }
            } else if ((stCode == 302) && (mode == 3)) {
              JSONObject json = new JSONObject();
              String location = resp.getFirstHeader("Location").getValue();
              // Only access_token also accepts '#' before it, so it can be read from a fragment
              // like "/cb#access_token=t1"; the other three parameters still need '?' or '&'
              // before them.
              Pattern ptCode = Pattern.compile("[?#]access_token=([0-9a-zA-Z]*)");
              Pattern ptState = Pattern.compile("[?&]state=([0-9a-zA-Z_]*)");
              Pattern ptExpd = Pattern.compile("[?&]expires_in=([0-9]*)");
              Pattern ptRefresh = Pattern.compile("[?&]refresh_token=([0-9a-zA-Z]*)");
              Matcher mtAccessToken = ptCode.matcher(location);
              Matcher mtState = ptState.matcher(location);
              Matcher mtExpd = ptExpd.matcher(location);
              Matcher mtRefreshToken = ptRefresh.matcher(location);
              String accessToken = "";
              String state = "";
              String expd = "";
              String refreshToken = "";
              while (mtAccessToken.find()) {
                accessToken = mtAccessToken.group(1);
              }
              while (mtState.find()) {
                state = mtState.group(1);
              }
              while (mtExpd.find()) {
                expd = mtExpd.group(1);
              }
              while (mtRefreshToken.find()) {
                refreshToken = mtRefreshToken.group(1);
              }
              json.put("access_token", accessToken);
              json.put("state", state);
              // expires_in is stored as a string of digits, not a number, and scope is always the
              // empty string.
              json.put("expires_in", expd);
              json.put("scope", "");
              json.put("refresh_token", refreshToken);
              result = json.toString();
            } else {
              is = HttpUtils.getContentStream(resp.getEntity());
              result = HttpUtils.readString(is);
              // Cookies are saved only for status 200, so a body read from any other status leaves
              // CookieManager unchanged.
              if (stCode == 200) {
                Logger.debug(HttpImageAgentImpl.TAG, "缓存cookie 判断是插件还是母体来源=");
                CookieManager.saveCookies(HttpUtils.getSetCookies(resp));
              }
            }
          }
        } catch (Exception e) {
          Logger.error(HttpImageAgentImpl.TAG, e.toString());
        } finally {
          if (is != null) {
            try {
              is.close();
            } catch (IOException e) {
              Logger.error(HttpImageAgentImpl.TAG, e.toString());
            }
          }
        }
        return result;
      }
    }, false, null, trustAllCer);
  }

  /**
   * Produces JSON only for status 200 with an "sc" header; every other case returns null.
   */
  @Override
  public String getScBitmap(String url, boolean trustAllCer) {
    HttpExecutor http = HttpExecutor.getInstance(this.context);
    http.setCookies(CookieManager.getCookies());
    return http.get(url, new HttpExecutor.ResponseHandler() {
      @Override
      public String handleResponse(HttpResponse resp, int stCode) {
        String result = null;
        InputStream is = null;
        try {
          if (resp != null) {
            if (stCode == 200) {
              Header[] headers = resp.getHeaders("sc");
              Header scHeader = null;
              // getHeaders is scanned for the first non-null entry, and any later "sc" headers are
              // ignored.
              for (Header header : headers) {
                if (header != null) {
                  scHeader = header;
                  break;
                }
              }
              if (scHeader == null) {
                // Returning here skips reading the body; the finally block still runs but has no
                // stream to close.
                return result;
              }
              // the sc header value is URL-encoded twice
              String sc = scHeader.getValue();
              // Each decode pass peels one encoding layer, so "%2541" becomes "%41" and then "A".
              sc = URLDecoder.decode(sc, "UTF-8");
              sc = URLDecoder.decode(sc, "UTF-8");
              Logger.debug(HttpImageAgentImpl.TAG, "decodedSc=", sc);

              is = HttpUtils.getContentStream(resp.getEntity());
              // The whole body is read into memory before it is encoded, so a large image is held
              // twice: once as bytes and once as text.
              byte[] bmpBuff = HttpUtils.getContent(is);
              String bp = Base64Codec.encode(bmpBuff, 23);

              JSONObject json = new JSONObject();
              json.put("sc", sc);
              json.put("bitmap", bp);
              result = json.toString();
            }
          }
        } catch (Exception e) {
          Logger.error(HttpImageAgentImpl.TAG, e.toString());
        } finally {
          if (is != null) {
            try {
              is.close();
            } catch (IOException e) {
              Logger.error(HttpImageAgentImpl.TAG, e.toString());
            }
          }
        }
        return result;
      }
    }, null, trustAllCer);
  }

  /**
   * Delegates to postForm with a null key.
   */
  @Override
  public String fetch(String url) {
    return postForm(url, null);
  }

  /**
   * Delegates to postDataWithKey with a null key.
   */
  @Override
  public String postData(ArrayList params, String url) {
    return postDataWithKey(params, url, null);
  }

  @Override
  public String postDataWithKey(ArrayList params, String url, String key) {
    HttpExecutor http = HttpExecutor.getInstance(this.context);
    http.setCookies(CookieManager.getCookies());
    // The parameter list and key are passed unchanged to the executor, which builds and sends the
    // form.
    return http.postForm(url, params, key);
  }

  /**
   * Builds a new client on each call with a 15 s connect timeout and a 20 s read timeout, and with
   * redirects followed. It sends the file under the form field named by key, always labelled
   * image/jpeg, and returns the body text only for status 200; otherwise, or on any exception, it
   * returns null.
   */
  @Override
  public String uploadImage(String url, String imgPath, String key) {
    String result = null;
    HttpClientFactory clientFactory = null;
    InputStream inputStream = null;
    try {
      clientFactory = HttpClientFactory.create(null);
      if (clientFactory != null) {
        HttpParams params = clientFactory.getParams();
        if (params != null) {
          HttpConnectionParams.setConnectionTimeout(params, 15000);
          HttpConnectionParams.setSoTimeout(params, 20000);
          HttpClientParams.setRedirecting(params, true);
          HttpPost post = new HttpPost(url);
          File imgFile = new File(imgPath);

          MultipartEntity reqEntity = new MultipartEntity();
          FileBody cbFile = new FileBody(imgFile, "image/jpeg");
          reqEntity.addPart(key, cbFile);
          post.setHeader("Charset", "UTF-8");
          // This client is not the shared executor, so cookies are sent by hand as a ready-made
          // Cookie header.
          post.setHeader("Cookie", CookieManager.getCookieHeader());
          post.setEntity(reqEntity);
          HttpResponse resp = clientFactory.execute(post);
          if ((resp != null) && (resp.getStatusLine().getStatusCode() == 200)) {
            inputStream = resp.getEntity().getContent();
            result = readText(inputStream);
          }
        }
      }
    } catch (SSLHandshakeException e) {
      Logger.error(TAG, e.toString());
    } catch (IOException e) {
      Logger.error(TAG, e.toString());
    } catch (Exception e) {
      Logger.error(TAG, e.toString());
    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException e) {
          Logger.error(TAG, e.toString());
        }
      }

      // Closing in finally releases the per-call client even when the request fails; catching
      // Throwable keeps a close error from hiding the result already computed.
      if (clientFactory != null) {
        try {
          clientFactory.close();
        } catch (Throwable t) {
          Logger.error(TAG, t.toString());
        }
      }
    }
    Logger.debug(TAG, "doPostHeadshotHttpResp result --> ", result, " ", url);
    return result;
  }

  /**
   * Lines are joined with '\r' only between them, so "a\nb\n" becomes "a\rb" and the original line
   * endings are lost. An empty stream gives "", and a read failure gives null. The bytes are
   * decoded with the platform's default charset.
   */
  private String readText(InputStream is) {
    String result = null;
    BufferedReader br = null;
    try {
      br = new BufferedReader(new InputStreamReader(is));
      StringBuilder sb = new StringBuilder();
      String line;
      while ((line = br.readLine()) != null) {
        if (sb.length() != 0) {
          sb.append('\r');
        }
        sb.append(line);
      }
      result = sb.toString();
    } catch (Exception e) {
      Logger.error(TAG, e.toString());
    } finally {
      if (br != null) {
        try {
          // Closing the reader also closes the wrapped stream, so the caller's later close of the
          // same stream acts on a stream that is already closed.
          br.close();
        } catch (Exception e) {
          Logger.error(TAG, e.toString());
        }
      }
    }
    return result;
  }

  /**
   * Loads the cookies first, then sends the request through the executor's get(url, key) overload
   * and returns its result unchanged.
   */
  @Override
  public String postForm(String url, String key) {
    HttpExecutor http = HttpExecutor.getInstance(this.context);
    http.setCookies(CookieManager.getCookies());
    return http.get(url, key);
  }
}
