/*
 * Mutable pair of int coordinates that compares by value and prints as "x,y", for example "3,4".
 */
package com.zenlano.core;

/**
 * This is the simplest possible point structure, with x and y
 * initialized to 0
 *
 */
public final class Point
{
    public int x;
    public int y;

    public Point() { }

    public Point(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean equals(Object obj)
    {
        boolean res = false;

        if (obj != null && obj instanceof Point)
        {
            Point that = (Point) obj;
            if (this.x == that.x && this.y == that.y)
            {
                res = true;
            }
        }

        return res;
    }

    @Override
    public int hashCode()
    {
        // Equal points always give equal sums, so this agrees with equals; unequal points can
        // share a hash, as (1,2) and (2,1) both give 3.
        return this.x + this.y;
    }

    @Override
    public String toString()
    {
        return x + "," + y;
    }
}
