/*
 * Adds no members to IProgressBarPresenter, so any implementation of that contract fits under this
 * type name.
 */
package com.zenlano.interfaces;

public interface IValetPresenter extends IProgressBarPresenter
{
}
