/*
 * Declares posting a parameter map, encoded by Type, with optional json-lib serialization
 * settings.
 */
package com.dalteria.service.client;

import java.util.Map;

import net.sf.json.JsonConfig;

public interface HttpClient {
    enum Type{
        MAP,JSON
    }
    Result post(Type type, Map params);
    Result post(Type type, Map params, JsonConfig jsonConfig);
}
