/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.zenlano.scripting;

class HJavaFunction {
}
