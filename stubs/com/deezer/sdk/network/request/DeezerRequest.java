// Stand-in for the Deezer Android SDK, which is not served here.
package com.deezer.sdk.network.request;

import java.util.HashMap;
import java.util.Map;

/** A request to a path of the Deezer service, with its parameters and an id handed back with the answer. */
public class DeezerRequest {
    private final String path;
    private final Map<String, String> params = new HashMap<>();
    private Object id;

    public DeezerRequest(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    public Object getId() {
        return id;
    }

    public void setId(Object id) {
        this.id = id;
    }
}
