/*
 * Wraps java.util.Base64 for byte arrays: encoding passes straight through, while decode first
 * turns lenient input into the strict standard form the JDK decoder takes.
 */
package com.zenlano.core;

import java.nio.charset.StandardCharsets;

/**
 * Base64 text for byte arrays. Encoding uses the standard alphabet with padding and no line
 * breaks; decoding also accepts the URL-safe alphabet (as in JWT segments), missing padding and
 * whitespace.
 */
public final class Base64 {
    private Base64() {
    }

    public static String encodeToString(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    /** Throws IllegalArgumentException for text that is not Base64. */
    public static byte[] decode(String text) {
        String s = text.replaceAll("\\s", "").replace('-', '+').replace('_', '/');
        // Pads to a multiple of four: six characters get "==", but a length one past a multiple of
        // four gets "===", which the decoder rejects with IllegalArgumentException.
        while (s.length() % 4 != 0)
            s += "=";
        return java.util.Base64.getDecoder().decode(s.getBytes(StandardCharsets.US_ASCII));
    }
}
