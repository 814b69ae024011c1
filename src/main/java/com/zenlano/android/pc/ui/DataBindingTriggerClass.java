/*
 * Declares an empty public class with no declared fields or methods.
 */
package com.zenlano.android.pc.ui;

public class DataBindingTriggerClass {
}
