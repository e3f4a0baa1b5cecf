/*
 * Single-method hook through which WebSocketImpl hands back each reply, and a failed connection as
 * JSON.
 */
package com.dalteria.service.client;

/**
 * 接收服务端返回的数据
 */
public interface ServiceClientCallback {
    void execute(String data);
}
