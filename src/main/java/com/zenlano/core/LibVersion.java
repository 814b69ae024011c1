/*
 * Holds one public string constant, VERSION, read statically without an instance.
 */
package com.zenlano.core;

public class LibVersion
{
    public static final String VERSION = "NOCHECK";
}
