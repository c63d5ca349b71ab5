/*
 * Static wrappers over org.json that return defaults or null instead of throwing, so callers can
 * chain lookups on parsed server text without try blocks.
 */
package com.pelritec.sdk.utils;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lenient org.json lookups: nothing throws; a missing key or a JSON null gives the default, numbers and
 * objects come back as their text when read as a String.
 */
public class SGJson
{
    // null for null, invalid or non-object text
    public static JSONObject parse(String json)
    {
        if (json == null)
            return null;
        try
        {
            // Text that is valid JSON but not an object, such as "[1]", fails here and gives null
            // too.
            return new JSONObject(json);
        }
        catch (JSONException e)
        {
            return null;
        }
    }

    // never null: an empty array for null or invalid text
    public static JSONArray parseAsArray(String json)
    {
        if (json != null)
        {
            try
            {
                return new JSONArray(json);
            }
            catch (JSONException e)
            {
            }
        }
        return new JSONArray();
    }

    public static int queryAsInt(JSONObject jo, String key)
    {
        return queryAsInt(jo, key, 0);
    }

    // numeric strings such as "1000" are read as numbers
    public static int queryAsInt(JSONObject jo, String key, int defaultValue)
    {
        if (jo == null)
            return defaultValue;
        // A non-numeric string gives the default, and a fraction is truncated: 12.7 gives 12.
        return jo.optInt(key, defaultValue);
    }

    // true/false, "true"/"false", 1/0 and "1"/"0"
    public static boolean queryAsBoolean(JSONObject jo, String key, boolean defaultValue)
    {
        if (jo == null)
            return defaultValue;
        Object value = jo.opt(key);
        if (value instanceof Boolean)
            return (Boolean) value;
        // Any non-zero number is true, so 2 gives true.
        if (value instanceof Number)
            return ((Number) value).intValue() != 0;
        if (value instanceof String)
        {
            String str = (String) value;
            if (str.equalsIgnoreCase("true") || str.equals("1"))
                return true;
            // Other strings, such as "yes", fall through to the default.
            if (str.equalsIgnoreCase("false") || str.equals("0"))
                return false;
        }
        return defaultValue;
    }

    public static String queryAsString(JSONObject jo, String key)
    {
        return queryAsString(jo, key, "");
    }

    public static String queryAsString(JSONObject jo, String key, String defaultValue)
    {
        // isNull is true both for a missing key and for JSON null, so both give the default
        // instead of the text "null".
        if (jo == null || jo.isNull(key))
            return defaultValue;
        return jo.optString(key, defaultValue);
    }

    // null if absent or not an object
    public static JSONObject queryAsObject(JSONObject jo, String key)
    {
        if (jo == null)
            return null;
        return jo.optJSONObject(key);
    }

    // null if absent or not an array
    public static JSONArray queryAsArray(JSONObject jo, String key)
    {
        if (jo == null)
            return null;
        // Null rather than an empty array, unlike parseAsArray.
        return jo.optJSONArray(key);
    }

    public static JSONObject getAsObject(JSONArray array, int index)
    {
        if (array == null)
            return null;
        // Also null for an index out of range or an element that is not an object.
        return array.optJSONObject(index);
    }

    // the Bundle's entries as JSON object text, nested Bundles as nested objects
    public static String jsonString(Bundle bundle)
    {
        // A null Bundle gives "{}".
        return toJSONObject(bundle).toString();
    }

    private static JSONObject toJSONObject(Bundle bundle)
    {
        JSONObject jo = new JSONObject();
        if (bundle == null)
            return jo;
        for (String key : bundle.keySet())
        {
            Object value = bundle.get(key);
            try
            {
                // Nested Bundles are converted recursively; every other value goes through
                // JSONObject.wrap, and a value that wrap turns into null is left out, because put
                // with null removes the key.
                jo.put(key, value instanceof Bundle ? toJSONObject((Bundle) value) : JSONObject.wrap(value));
            }
            catch (JSONException e)
            {
                // A failing entry, such as a NaN double, is printed and skipped, and the loop goes
                // on with the rest.
                e.printStackTrace();
            }
        }
        return jo;
    }
}
