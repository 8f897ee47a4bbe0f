/*
 * Generic result holder, OK by default, with a code, a message and a payload of type T.
 */
package com.ak.torch.base.bean;

/**
 * 接口返回的结果
 */
public final class MethodResult<T> {

    public Result result = Result.RESULT_OK;

    public int code;

    public String message;

    public T data;

    public enum Result {
        RESULT_OK, RESULT_ERROR
    }
}
