package com.zenlano.interfaces;

import java.util.Objects;

/**
 * Represents a particular feature of the app that is requiring a file be
 * uploaded to the server.
 */
public enum FileUploadType {
    WoundImage("WoundImage");

    private final String value;

    FileUploadType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Lookup FileUploadType by its string value
     */
    public static FileUploadType toEnum(String value) {
        // An unknown value returns null rather than throwing.
        Objects.requireNonNull(value, "value cannot be null.");
        for (FileUploadType v : values())
            if (v.getValue().equals(value)) return v;
        return null;
    }
}
