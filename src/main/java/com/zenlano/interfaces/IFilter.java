/*
 * A single predicate: isAccepted returns true when the given object passes.
 */
package com.zenlano.interfaces;

public interface IFilter {
	boolean isAccepted(Object obj);
}
