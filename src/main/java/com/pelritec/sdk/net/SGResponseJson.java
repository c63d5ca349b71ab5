/*
 * Adds nothing to PelriTecResponseJson; it gives the delegate a type in the sdk.net package.
 */
package com.pelritec.sdk.net;

import com.pelritec.sdk.engine.PelriTecResponse;
import com.pelritec.sdk.engine.PelriTecResponseJson;

/**
 * Answer handed to an SGHttpRequestDelegate; bodyString() may be read any number of times.
 */
public class SGResponseJson extends PelriTecResponseJson {

    public SGResponseJson(PelriTecResponse response) {
        super(response);
    }
}
