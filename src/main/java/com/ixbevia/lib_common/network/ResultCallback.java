/*
 * Receives one request's lifecycle from ApiRequest: onStart, then onSuccess, onBusinessError or
 * onError, then onFinish.
 */
package com.ixbevia.lib_common.network;

public interface ResultCallback<D> {

    /**
     * 请求开始
     */
    public void onStart();

    /**
     * 请求成功
     */
    public void onSuccess(D value);

    /**
     * 业务错误
     */
    public void onBusinessError(int code, String msg, D value);

    /**
     * 请求失败
     */
    public void onError();

    /**
     * 请求结束
     */
    public void onFinish();
}
