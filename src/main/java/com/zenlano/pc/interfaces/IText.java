/*
 * Describes an object whose text can be read and replaced, and which exposes two identifiers.
 */
package com.zenlano.pc.interfaces;

public interface IText
{
    public String getPointCareID();
    public Integer getID();
    public void setText(String text);
    public String getText();
}
