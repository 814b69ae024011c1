/*
 * Lists the value kinds an assessment item can hold; five give a fixed character width, while
 * CODE, NUMBER and TEXT return null, leaving width to each item.
 */
package com.zenlano.interfaces.oasis;

public enum OasisItemType {
    CHECKBOX(1),
    CODE,
    DATE(8),
    ICD(8),
    NUMBER,
    TEXT,
    YES_NO(1),
    YES_NO_NA(2)
    ;

    private final Integer fixedLength;
    OasisItemType() {
        this.fixedLength = null;
    }

    OasisItemType(int fixedLength) {
        this.fixedLength = fixedLength;
    }

    public Integer getFixedLength() {
        return fixedLength;
    }

}
