/*
 * Named list type for Point values, adding nothing beyond ArrayList.
 */
package com.zenlano.core;

import java.util.ArrayList;

public final class PointList extends ArrayList<Point> {
	private static final long serialVersionUID = -3395973248223627312L;
}
