/*
 * Keeps one shared instance that maps int codes to message strings. code2msg looks a code up by
 * its decimal text and returns "" when there is no entry.
 */
package com.pelritec.sdk.model;

import java.util.HashMap;

/**
 * Lazy singleton: the JVM initialises PelriTecBaseHolder only on the first getInstance call.
 */
public class PelriTecBase {
    private HashMap<String, String> codeMessages = new HashMap<>();

    public static PelriTecBase getInstance() {
        return PelriTecBaseHolder.instance;
    }

    private PelriTecBase() {
    }

    /**
     * The key is the signed decimal text, so code -4 is looked up as "-4".
     */
    public String code2msg(int code) {
        String codeString = Integer.toString(code);
        return codeMessages.containsKey(codeString)
                ? codeMessages.get(codeString)
                : "";
    }

    private static class PelriTecBaseHolder {
        private static final PelriTecBase instance = new PelriTecBase();
    }
}
