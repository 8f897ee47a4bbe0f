/*
 * Gives ad requests their shared HTTP setup and result helpers, while each subclass supplies the
 * POST body. getHttpClient builds an HttpRequest from getUrl() and getBody(), logs the body and
 * picks a timeout pair from the request count. The static helpers build error MethodResults that
 * share one shape. reportError sends an error with its cause through ErrorReporter.
 */
package com.ak.torch.core.request;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ak.base.log.AkLogUtils;
import com.ak.base.net.HttpRequest;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.bean.BaseAd;
import com.ak.torch.base.bean.MethodResult;
import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.base.request.AdParser;
import com.ak.torch.core.track.ErrorReporter;

import java.util.List;

/**
 * - - - - - - 网络请求基类，完成网络请求的基础实现，子类完成差异化实现 - - - - -
 */
public abstract class BaseAdRequest implements AdParser {
    /**
     * 请求配置消息保持
     */
    protected AdRequest config;

    public BaseAdRequest(AdRequest config) {
        this.config = config;
    }

    /**
     * 构建网络请求
     */
    @Override
    public HttpRequest getHttpClient() {
        // getBody() is called once here. The log line below reads the body back from the request
        // and turns it into a String with the platform's default charset.
        HttpRequest httpRequest = new HttpRequest(getUrl(), getBody());
        AkLogUtils.logDevDebug(new String(httpRequest.getBody()));
        //类型为7时使用另一组超时配置
        if (config.getRequestCount() == 7) {
            httpRequest.setReadTimeout(SdkConfig.connectTimeout);
            httpRequest.setConnectTimeout(SdkConfig.readTimeout);
        } else {
            httpRequest.setReadTimeout(SdkConfig.writeTimeout);
            httpRequest.setConnectTimeout(SdkConfig.callTimeout);
        }
        return httpRequest;
    }

    /**
     * 填充请求结果
     */
    protected static MethodResult<List<BaseAd>> fillResult(MethodResult<List<BaseAd>> result, int code,
                                                           String message, List<BaseAd> ads) {
        result.code = code;
        result.message = message;
        result.data = ads;
        return result;
    }

    /**
     * 返回错误的请求结果
     */
    protected static MethodResult<List<BaseAd>> errorResult(int code, String cause) {
        MethodResult<List<BaseAd>> result = new MethodResult<>();
        result.result = MethodResult.Result.RESULT_ERROR;
        return fillResult(result, code, cause, null);
    }

    /**
     * 填充转换异常的错误码
     */
    protected static MethodResult<List<BaseAd>> parseError(int code) {
        MethodResult<List<BaseAd>> result = new MethodResult<>();
        result.result = MethodResult.Result.RESULT_ERROR;
        return fillResult(result, code, "JSON解析错误", null);
    }

    /**
     * 填充广告为空时的错误码
     */
    protected static MethodResult<List<BaseAd>> emptyDataError(int code) {
        MethodResult<List<BaseAd>> result = new MethodResult<>();
        result.result = MethodResult.Result.RESULT_ERROR;
        return fillResult(result, code, "广告数据为空", null);
    }

    /**
     * 填充解密返回的错误码
     */
    protected static MethodResult<List<BaseAd>> decryptError(Throwable e) {
        MethodResult<List<BaseAd>> result = new MethodResult<>();
        result.result = MethodResult.Result.RESULT_ERROR;
        return fillResult(result, 11000003, "decrypt failed: " + e.getMessage(), null);
    }

    /**
     * 错误上报
     */
    public static void reportError(@NonNull int code, @NonNull String message, Throwable cause) {
        //错误上报
        ErrorReporter errorReporter = new ErrorReporter(code, message);
        errorReporter.setCause(cause);
        if (!TextUtils.isEmpty(null)) {
            errorReporter.setAdSpaceId(null);
        }
        if (!TextUtils.isEmpty(null)) {
            errorReporter.setAdId(null);
        }
        errorReporter.report();
    }

    /**
     * 获取请求正文，子类实现，提供post请求正文
     */
    public abstract byte[] getBody();
}
