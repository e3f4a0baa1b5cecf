package com.dalteria.service.client.http;

import com.dalteria.service.client.Result;

import java.util.Map;

import jodd.http.HttpRequest;
import jodd.http.HttpResponse;

import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

@Deprecated
public class HttpServiceClient {
    private String url;
    private int timeout;

    public HttpServiceClient(){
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
        this.url="http://"+ip+":"+port+"/service/cloud/httpCommandService";
    }

    public HttpServiceClient(String url, String timeout) {
        this.timeout = Integer.parseInt(timeout);
        this.url = url;
    }

    public Result execute(String cmd, String cmd_op, Map<String, String> param){
        if(cmd!=null && cmd_op!=null){
            param.put("cmd",cmd);
            param.put("cmd_op",cmd_op);
        }
        final Connection connection = Jsoup.connect(this.url).method(Connection.Method.POST).timeout(timeout).followRedirects(true);

        // 参数作为表单数据提交
        connection.data(param).ignoreContentType(true);
        try{
            final Connection.Response execute = connection.execute();
            String json = execute.body().trim();
            JSONObject jsonObject= JSONObject.fromObject(json);
            return new Result(jsonObject.get("type").toString(),
                    Integer.parseInt(jsonObject.getString("code")), jsonObject.get("result"));
        }catch (Exception e){
            e.printStackTrace();
            return new Result("", 404, "");
        }
    }

    public Result execute(Map<String, String> param){
        return execute(null, null, param);
    }

    //使用 jodd
    public Result executeToJson(Map<String, String> data){
        return executeToJson(data, "GBK");
    }

    public Result executeToJson(Map<String, String> data, String charset) {
        String json = (JSONSerializer.toJSON(data)).toString();
        try{
            HttpResponse httpResponse = HttpRequest.post(this.url).bodyText(json, "application/json", charset).timeout(timeout).send();
            JSONObject jsonObject= JSONObject.fromObject(httpResponse.bodyText());
            return new Result(data.get("type"),
                    Integer.parseInt(jsonObject.getString("code")), jsonObject.get("result"));
        }catch (Exception e){
            e.printStackTrace();
            return new Result(data.get("type"), 404, "");
        }
    }
}
