package com.zenlano.pc.constants;

/**
 * Values for nonvisittime table
 */
public enum NonVisitTimeStatuses
{
    /**
     * Single-char status codes O, D and A as stored in the nonvisittime table.
     */
    Open('O'),
    Decline('D'),
    Approved('A');

    NonVisitTimeStatuses(char code) {
        Code = code;
    }

    /**
     * The character that represents the value for database storage.
     */
    public final char Code;
}
