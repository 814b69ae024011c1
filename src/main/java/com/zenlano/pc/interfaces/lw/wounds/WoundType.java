/*
 * Declares a class with no fields or methods of its own.
 */
package com.zenlano.pc.interfaces.lw.wounds;

public class WoundType
{
}
