/*
 * Runs the command clients against one CloudService that listens on system-chosen free ports for
 * the whole class and echoes back whatever fields it receives. The HTTP tests check that the
 * Result value holds the fields sent, with cmd and cmd_op taken from the execute arguments. The
 * WebSocket tests instead read the raw JSON string the callback is given, which keeps
 * CloudService's type, code and result wrapper.
 */
package com.dalteria.service.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.net.ServerSocket;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import com.dalteria.service.client.http.HttpServiceClient;
import com.dalteria.service.client.websocket.WebSocketImpl;

import net.sf.json.JSONObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.server.CloudService;

public class CommandClientsTest {
    /**
     * One constant, so the test can check that ServiceClient sends the constant's name as cmd_op.
     */
    private enum UserOp { userCheck }

    private static CloudService service;
    private static HttpServiceClient httpClient;

    @BeforeClass
    public static void startService() throws Exception {
        // Port 0 lets the system pick free ports; start blocks until the WebSocket server has
        // bound, so getWebSocketPort is valid afterwards.
        service = new CloudService(0, 0);
        service.start();
        httpClient = new HttpServiceClient("localhost", service.getHttpPort());
    }

    @AfterClass
    public static void stopService() throws Exception {
        service.stop();
    }

    @Test
    public void httpServiceClientSendsCmdAndCmdOpWithTheData() {
        Map<String, String> data = new HashMap<>();
        data.put("page", "1");
        JSONObject value = (JSONObject) httpClient.execute("resource", "resSearchByPage", data).getValue();
        assertEquals("resource", value.get("cmd"));
        assertEquals("resSearchByPage", value.get("cmd_op"));
        assertEquals("1", value.get("page"));
    }

    @Test
    public void httpServiceClientWithoutCmdGivesAnEmptyValue() {
        Map<String, String> data = new HashMap<>();
        data.put("cmd_op", "resSearchByPage");
        // Only cmd_op is given and no cmd, and the expected value is the empty string, not an
        // echoed object.
        assertEquals("", httpClient.execute(data).getValue());
    }

    @Test
    public void executeToJsonSendsGbk() {
        Map<String, String> data = new HashMap<>();
        data.put("userName", "张三");
        // CloudService decodes the body with the charset named in Content-Type, so the name only
        // comes back intact if the client's bytes match the charset it declares.
        JSONObject value = (JSONObject) httpClient.executeToJson(data).getValue();
        assertEquals("张三", value.get("userName"));
    }

    @Test
    public void serviceClientSendsTheEnumNameAsCmdOp() {
        ServiceClient client = new ServiceClient("localhost", service.getHttpPort());
        JSONObject value = (JSONObject) client.execute("user", UserOp.userCheck, new HashMap<String, String>()).getValue();
        assertEquals("userCheck", value.get("cmd_op"));
    }

    @Test
    public void webSocketHandsTheReplyToTheCallback() throws Exception {
        // poll with a timeout keeps the test from hanging if the callback is never called.
        BlockingQueue<String> replies = new ArrayBlockingQueue<>(1);
        new WebSocketImpl(new URI("ws://localhost:" + service.getWebSocketPort()),
                "{\"cmd_op\":\"userCheck\",\"userName\":\"admin\"}", replies::offer);
        JSONObject reply = JSONObject.fromObject(replies.poll(10, TimeUnit.SECONDS));
        // The callback gets the whole reply: type is the sent cmd_op and result echoes the sent
        // fields.
        assertEquals("userCheck", reply.get("type"));
        assertEquals("admin", reply.getJSONObject("result").get("userName"));
    }

    @Test
    public void webSocketHandsAFailedConnectionToTheCallbackAs404() throws Exception {
        ServerSocket closed = new ServerSocket(0);
        // Binding port 0 and closing at once gives a port that is most likely unbound, so the
        // connection is refused.
        closed.close();
        BlockingQueue<String> replies = new ArrayBlockingQueue<>(1);
        new WebSocketImpl(new URI("ws://localhost:" + closed.getLocalPort()), "{}", replies::offer);
        String reply = replies.poll(10, TimeUnit.SECONDS);
        assertNotNull(reply);
        // A refused connection must still reach the callback, as JSON whose code is 404.
        assertEquals(404, JSONObject.fromObject(reply).getInt("code"));
    }
}
