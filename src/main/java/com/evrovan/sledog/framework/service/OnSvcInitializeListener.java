package com.evrovan.sledog.framework.service;

import java.io.IOException;

/**
 * 服务初始化过程中的回调。
 *
 */
public interface OnSvcInitializeListener
{
    /**
     * 初始化过程的回调，如果抛出IOException异常，则初始化失败
     * @throws IOException 初始化失败时抛出该异常
     */
    void onInitialize() throws IOException;

    /**
     * 清除已经初始化的内容，主要在发生初始化错误时使用。
     */
    void onClearInitedState();
}
