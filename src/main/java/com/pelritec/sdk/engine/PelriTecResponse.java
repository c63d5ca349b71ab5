package com.pelritec.sdk.engine;

import java.util.List;
import java.util.Map;

/**
 * HTTP status (or an SDK error code), headers and body of one request.
 */
public class PelriTecResponse {

    private int statusCode;
    private Map<String, List<String>> headers;
    private byte[] body;

    public PelriTecResponse(int statusCode, Map<String, List<String>> headers, byte[] body) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public byte[] getBody() {
        return body;
    }
}
