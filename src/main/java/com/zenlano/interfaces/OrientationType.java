/*
 * Maps the two supported orientations to Android's ActivityInfo screen-orientation codes, which
 * getCode returns.
 */
package com.zenlano.interfaces;

import android.content.pm.ActivityInfo;

public enum OrientationType
{
    Portrait(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT),
    Landscape(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

    private int _code;

    private OrientationType(int code)
    {
        this._code = code;
    }

    public int getCode()
    {
        return this._code;
    }
}
