package com.ixbevia.lib_common.network;

/**
 * 网络请求接口
 */
public interface Requester {
    /**
     * 请求访问接口(GET)，返回格式参见{@link com.ixbevia.lib_common.ui.mvp.m.BaseResponse}
     */
    public <D> void requestSimple(final ResultCallback<D> callback);

    //使用post形式提交参数
    public <D> void requestWithParams(final ResultCallback<D> callback);

}
