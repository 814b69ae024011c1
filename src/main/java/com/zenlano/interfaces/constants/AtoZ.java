/*
 * Each constant stores its letter text and its position counted from 1, so A has Location 1 and Z
 * has 26. getIndex walks values() in order to map text back to a constant.
 */
package com.zenlano.interfaces.constants;

/**
 * The letters of the alphabet index, each with its text and its one-based position.
 */
public enum AtoZ {
    A("A", 1),
    B("B", 2),
    C("C", 3),
    D("D", 4),
    E("E", 5),
    F("F", 6),
    G("G", 7),
    H("H", 8),
    I("I", 9),
    J("J", 10),
    K("K", 11),
    L("L", 12),
    M("M", 13),
    N("N", 14),
    O("O", 15),
    P("P", 16),
    Q("Q", 17),
    R("R", 18),
    S("S", 19),
    T("T", 20),
    U("U", 21),
    V("V", 22),
    W("W", 23),
    X("X", 24),
    Y("Y", 25),
    Z("Z", 26);

    public final String Value;
    public final int Location;

    AtoZ(String value, int location) {
        Value = value;
        Location = location;
    }

    /** The letter whose text is the given text, ignoring case; null for any other text. */
    public static AtoZ getIndex(String text) {
        // A linear scan of 26 entries: equalsIgnoreCase lets "q" find Q, while null, "" or "AB"
        // match nothing, so the method returns null.
        for (AtoZ letter : values()) {
            if (letter.Value.equalsIgnoreCase(text))
                return letter;
        }
        return null;
    }
}
