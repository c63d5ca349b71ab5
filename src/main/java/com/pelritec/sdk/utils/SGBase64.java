/*
 * Encodes and decodes without line breaks, so each method reads what the other writes.
 */
package com.pelritec.sdk.utils;

import android.util.Base64;

import java.io.IOException;

/**
 * Base64 without line breaks, on android.util.Base64.
 */
public class SGBase64
{
    public static byte[] decode(String encoded) throws IOException
    {
        try
        {
            return Base64.decode(encoded, Base64.NO_WRAP);
        }
        catch (IllegalArgumentException e)
        {
            // Malformed input becomes a checked IOException, so callers handle a single exception
            // type.
            throw new IOException(e);
        }
    }

    public static String encodeBytes(byte[] bytes)
    {
        // NO_WRAP gives one line of text with the padding kept.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
