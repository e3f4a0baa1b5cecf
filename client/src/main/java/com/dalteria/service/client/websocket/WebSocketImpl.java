/*
 * Runs one request over a WebSocket. The constructor starts connecting, the opening handshake
 * triggers sending the stored data, and the first text message closes the socket and is handed to
 * the callback. Errors reach the callback as a JSON string shaped like a reply.
 */
package com.dalteria.service.client.websocket;

import com.dalteria.service.client.ServiceClientCallback;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;

public class WebSocketImpl extends WebSocketClient {

    private String data;
    private ServiceClientCallback serviceClientCallback;

    public WebSocketImpl(URI serverUri, String data
            , ServiceClientCallback serviceClientCallback) {
        super(serverUri, new Draft_17());
        this.data = data;
        this.serviceClientCallback = serviceClientCallback;
        try {
            // Connecting starts in the constructor, so creating the object issues the request. A
            // failure to start connecting is only printed.
            connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 连接建立后发送数据
     */
    public void onOpen(ServerHandshake handshakedata) {
        send(data);
    }

    public void onMessage(String s) {
        try {
            // Closing before invoking the callback limits the exchange to one reply.
            close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        serviceClientCallback.execute(s);
    }

    public void onClose(int code, String reason, boolean remote) {
    }

    public void onError(Exception ex) {
        ex.printStackTrace();
        // The callback gets a reply-shaped string with code 404 and an empty type and result, so
        // it can parse errors the same way as answers.
        serviceClientCallback.execute("{\"type\":\"\",\"code\":404,\"result\":\"\"}");
    }
}
