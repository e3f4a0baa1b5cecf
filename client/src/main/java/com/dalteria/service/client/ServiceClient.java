/*
 * Sends a command to an HTTP command endpoint as a form POST and turns the JSON reply into a
 * Result. The constructors only build the endpoint address from a host and port, defaulting to
 * localhost and 7070. Every request goes through the four-argument execute; the three-argument
 * form reaches it with a 90 second timeout. Any failure, from connecting to parsing the reply, is
 * printed and reported as code 404 with an empty value.
 */
package com.dalteria.service.client;

import java.util.Map;

import net.sf.json.JSONObject;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

/**
 * service client
 */
@Deprecated
public class ServiceClient {
    private String url;
    /**
     * 上传url
     */
    private String uploadUrl;


    public ServiceClient() {
        this("localhost");
    }

    public ServiceClient(String ip, int port) {
        url = "http://" + ip + ":" + port + "/service/cloud/httpCommandService";
        uploadUrl = "http://" + ip + ":" + port + "/service/cloud/httpUploadService";
    }

    public ServiceClient(String ip) {
        this(ip, 7070);
    }


    /**
     * 执行命令
     *
     * @param cmd
     * @param method
     * @param data
     * @return 默认90s超时
     */
    public final Result execute(String cmd, Enum method, Map<String, String> data) {
        return execute(cmd, method, data, 90000);
    }

    /**
     * 执行命令
     *
     * @param cmd
     * @param method
     * @param data
     * @param timeout
     * @return
     */
    public final Result execute(String cmd, Enum method, Map<String, String> data, int timeout) {
        // The command name and the enum's text are written into the caller's map, which must
        // therefore be mutable, and the whole map is sent as the form body.
        data.put("cmd", cmd);
        data.put("cmd_op", method.toString());
        Connection con = Jsoup.connect(url).method(Connection.Method.POST).timeout(timeout).followRedirects(true);
        con.data(data).ignoreContentType(true);
        String ret = null;
        JSONObject json = null;
        try {
            Connection.Response rs = con.execute(); // 执行命令
            ret = rs.body().trim();
            json = JSONObject.fromObject(ret);
            return new Result(method.toString(), Integer.parseInt(json.getString("code")), json.get("result"));
        } catch (Exception e) {
            e.printStackTrace();
            return new Result(method.toString(), 404, "");
        }
    }
}
