/*
 * Turns a PelriTecResponse into text on demand; nothing is cached, so each call decodes the body
 * again.
 */
package com.pelritec.sdk.engine;

import java.nio.charset.Charset;

/**
 * Response body as text for PelriTecDataJson.
 */
public class PelriTecResponseJson {

    private PelriTecResponse response;

    public PelriTecResponseJson(PelriTecResponse response) {
        this.response = response;
    }

    /**
     * The body decoded as UTF-8, "" when there is none.
     */
    public String bodyString() {
        if (response == null || response.getBody() == null) {
            return "";
        }
        // Invalid UTF-8 sequences become replacement characters rather than raising an exception.
        return new String(response.getBody(), Charset.forName("UTF-8"));
    }
}
