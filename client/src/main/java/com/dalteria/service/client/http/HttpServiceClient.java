/*
 * Calls an HTTP command endpoint in two ways and wraps each JSON reply in a Result. execute sends
 * the map as a form POST through Jsoup, with cmd and cmd_op naming the command. executeToJson
 * posts the whole map as a JSON body through jodd. Both use the instance timeout in milliseconds,
 * which is 90000 unless set, and read an integer code and a result value from the reply. Any
 * failure yields code 404 with an empty value.
 */
package com.dalteria.service.client.http;

import com.dalteria.service.client.Result;

import java.util.HashMap;
import java.util.Map;

import jodd.http.HttpRequest;
import jodd.http.HttpResponse;

import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

/**
 * service client
 * <p>
 * 新版的service
 * </p>
 */
public class HttpServiceClient {
    private String url;
    private int timeout;

    public HttpServiceClient() {
        this("localhost", 7070);
    }

    public HttpServiceClient(String ip, int port) {
        this(ip, port, 90000);
    }

    public HttpServiceClient(String ip) {
        this(ip, 7070);
    }

    public HttpServiceClient(String ip, int port, int timeout) {
        this.timeout = timeout;
        url = "http://" + ip + ":" + port + "/service/cloud/httpCommandService";
    }

    /**
     * Takes a complete endpoint address instead of a host and port. A timeout string that is not
     * an integer makes parseInt throw here.
     */
    public HttpServiceClient(String url, String timeout) {
        this.timeout = Integer.parseInt(timeout);
        this.url = url;
    }

    /***
     * 执行命令
     * @param cmd
     * @param method
     * @param data
     * @return
     */
    public Result execute(String cmd, String method, Map<String, String> data) {
        // The caller's map receives cmd and cmd_op and must be mutable. It then becomes the form
        // body.
        data.put("cmd", cmd);
        data.put("cmd_op", method);
        Connection con = Jsoup.connect(url).method(Connection.Method.POST).timeout(timeout).followRedirects(true);
        con.data(data).ignoreContentType(true);
        String ret;
        JSONObject json;
        try {
            Connection.Response rs = con.execute(); // 执行命令
            ret = rs.body().trim();
            json = JSONObject.fromObject(ret);
            return new Result(method, Integer.parseInt(json.getString("code")), json.get("result"));
        } catch (Exception e) {
            e.printStackTrace();
            return new Result(method, 404, "");
        }
    }

    /**
     * 请求data中需要有cmd,cmd_op参数
     *
     * @param data
     * @return
     */
    public Result execute(Map<String, String> data) {
        // Both keys must be present. Otherwise no request is sent, and a Result with an empty name
        // and code 404 comes back.
        if (data.containsKey("cmd") && data.containsKey("cmd_op")) {
            return execute(data.get("cmd"), data.get("cmd_op"), data);
        }
        return new Result("", 404, "");
    }

    //使用 jodd
    public Result executeToJson(Map<String, String> data){
        // The request body charset defaults to GBK.
        return executeToJson(data, "GBK");
    }

    public Result executeToJson(Map<String, String> data, String charset) {
        // Every map entry, including any cmd or cmd_op, becomes a field of the JSON body.
        String json = JSONSerializer.toJSON(data).toString();
        try{
            HttpResponse httpResponse = HttpRequest.post(this.url).bodyText(json, "application/json", charset).timeout(timeout).send();
            JSONObject jsonObject= JSONObject.fromObject(httpResponse.bodyText());
            // The Result is named after the map's type entry, which is null when the map has none.
            return new Result(data.get("type"),
                    Integer.parseInt(jsonObject.getString("code")), jsonObject.get("result"));
        }catch (Exception e){
            e.printStackTrace();
            return new Result(data.get("type"), 404, "");
        }
    }

    /**
     * Sample paged search; the host can be overridden with the host system property.
     */
    public static void main(String[] args) {
        HttpServiceClient httpServiceClient = new HttpServiceClient(System.getProperty("host", "192.168.16.173"), 7070);
        Map<String, String> map = new HashMap<>();
        map.put("page", "1");
        map.put("pageSize", "10");
        map.put("userId", "1");
        Result ret = httpServiceClient.execute("resource", "resSearchByPage", map);
        System.out.println(ret.getValue());
    }
}
