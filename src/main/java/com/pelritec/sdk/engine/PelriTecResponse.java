/*
 * Holder whose constructor takes a status and headers but stores only the byte array; getBody
 * returns that same array, not a copy.
 */
package com.pelritec.sdk.engine;

import java.util.List;
import java.util.Map;

/**
 * The answer to one request as PelriTecHttpClient hands it on: only its body is read. The HTTP
 * status (or an SDK error code) and the headers the client passes are not kept.
 */
public class PelriTecResponse {

    private byte[] body;

    public PelriTecResponse(int statusCode, Map<String, List<String>> headers, byte[] body) {
        this.body = body;
    }

    public byte[] getBody() {
        return body;
    }
}
