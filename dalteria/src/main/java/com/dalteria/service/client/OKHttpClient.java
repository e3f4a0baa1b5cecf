/*
 * Posts parameter maps to one HTTP endpoint through a single OkHttp client that all instances
 * share. That client is built once in the static initializer with a two-minute connect timeout.
 * MAP sends the entries as form fields and JSON sends the map serialized by json-lib. The reply
 * must be a JSON object with type, code and result members, which are copied into a Result. Any
 * exception, including an unparseable reply, gives a Result with code 404 and empty strings.
 */
package com.dalteria.service.client;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;
import net.sf.json.JsonConfig;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class OKHttpClient implements HttpClient {
    private static OkHttpClient client=null;
    private String url;
    static{
        client=new OkHttpClient();
        // Rebuilds the client through its builder so the shared instance gets a two-minute connect
        // timeout, while the other timeouts keep OkHttp's defaults.
        client=client.newBuilder().connectTimeout(2, TimeUnit.MINUTES).build();
    }

    public OKHttpClient(String ip, int port) {
        this.url="http://"+ip+":"+port+"/service/cloud/httpCommandService";
    }

    public OKHttpClient(String url) {
        this.url=url;
    }

    public Result post(Type type, Map params) {
        return post(type, params, null);
    }

    public Result post(Type type, Map params, JsonConfig jsonConfig) {
        try{

            RequestBody requestBody;
            if(type==Type.MAP){
                FormBody.Builder builder=new FormBody.Builder();
                for (Iterator iterator = params.keySet().iterator(); iterator.hasNext();) {
                    String key=(String)iterator.next();
                    // Each value is sent through toString, so a null value throws and the call
                    // ends in the 404 result. Keys must be Strings, or the cast fails the same
                    // way.
                    builder.add(key, params.get(key).toString());
                }
                requestBody=builder.build();
            }else{
                String json;
                // Without a JsonConfig the map is serialized with json-lib's default settings.
                if(jsonConfig==null)
                    json=JSONSerializer.toJSON(params).toString();
                else
                    json=JSONSerializer.toJSON(params, jsonConfig).toString();
                requestBody = RequestBody
                        .create(MediaType.parse("application/json; charset=utf-8"), json);
            }

            Request request = new Request.Builder()
                        .url(this.url)
                        .post(requestBody)
                        .build();
            Response response = client.newCall(request).execute();

            // Reads the whole body and trims it before parsing. The code member must be a numeric
            // string, or parseInt throws and the call returns the 404 result.
            JSONObject jsonObject= JSONObject.fromObject(response.body().string().trim());
            return new Result(jsonObject.get("type").toString(),
                    Integer.parseInt(jsonObject.getString("code")), jsonObject.get("result"));
        }catch (Exception e){
            e.printStackTrace();
            // Callers see transport errors and malformed replies alike as code 404; the stack
            // trace is only printed.
            return new Result("", 404, "");
        }
    }

    public static void main(String[] args) {
        OKHttpClient okHttpClient=new OKHttpClient(System.getProperty("host", "203.0.113.11"), 7070);
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "user");
        params.put("cmd_op","userCheck");
        params.put("userName", "admin");
        params.put("userPwd", "changeme");
        System.out.println(okHttpClient.post(Type.MAP, params).getValue());
    }
}
