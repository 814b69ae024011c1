/*
 * A presenter extension that pushes an integer progress value, status text and message boxes with
 * an icon type.
 */
package com.zenlano.interfaces;

public interface IProgressBarPresenter extends IBasePresenter
{
    
    public void updateProgress(final int progress);
    
    public void updateText(final String text);

    public void showMessageBox(final String message, final IBaseView.IconType type);
}
