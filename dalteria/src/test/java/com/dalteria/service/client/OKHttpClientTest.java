/*
 * Runs OKHttpClient against a CloudService started for the class. Every HttpClient.Type must post
 * the same command and get its fields echoed back in the Result value. A port with nothing
 * listening must give an empty value rather than an exception.
 */
package com.dalteria.service.client;

import static org.junit.Assert.assertEquals;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.server.CloudService;

public class OKHttpClientTest {
    private static CloudService service;

    @BeforeClass
    public static void startService() throws Exception {
        service = new CloudService(0, 0);
        service.start();
    }

    @AfterClass
    public static void stopService() throws Exception {
        service.stop();
    }

    private static Map<String, String> command() {
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "user");
        params.put("cmd_op", "userCheck");
        params.put("userName", "admin");
        return params;
    }

    @Test
    public void postsAFormAndJson() {
        HttpClient client = new OKHttpClient("localhost", service.getHttpPort());
        // Looping over all Type values tests any new constant too; the type name in each assertion
        // tells which one failed.
        for (HttpClient.Type type : HttpClient.Type.values()) {
            JSONObject value = (JSONObject) client.post(type, command()).getValue();
            assertEquals(type.name(), "userCheck", value.get("cmd_op"));
            assertEquals(type.name(), "admin", value.get("userName"));
        }
    }

    @Test
    public void noServerGivesAnEmptyValue() throws Exception {
        int port;
        // try-with-resources closes the socket before the request, so the port is most likely
        // unbound and the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        assertEquals("", new OKHttpClient("localhost", port).post(HttpClient.Type.MAP, command()).getValue());
    }
}
