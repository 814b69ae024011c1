/*
 * Serializable pair of presenter IDs, one for an overflow menu's button and one for its layout,
 * fixed at construction.
 */
package com.zenlano.business;

import java.io.Serializable;

public class OverflowMenuHolder implements Serializable{
    /**
     * Both IDs are final and set only in the constructor, so they cannot change afterwards.
     */
    private final int _overflowMenuButtonPresenterID;
    private final int _overflowMenuLayoutPresenterID;

    public OverflowMenuHolder(int overflowMenuButtonPresenterID, int overflowMenuLayoutPresenterID) {
        this._overflowMenuButtonPresenterID = overflowMenuButtonPresenterID;
        this._overflowMenuLayoutPresenterID = overflowMenuLayoutPresenterID;
    }

    public int getOverflowMenuButtonPresenterID() {
        return _overflowMenuButtonPresenterID;
    }

    public int getOverflowMenuLayoutPresenterID() {
        return _overflowMenuLayoutPresenterID;
    }
}
