/*
 * A boolean flag that ignoreNext writes and isNextIgnored reads back.
 */
package com.zenlano.interfaces;

public interface IIgnoreNext {
	void ignoreNext(boolean value);
	   boolean isNextIgnored();
}
