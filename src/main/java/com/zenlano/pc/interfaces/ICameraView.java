/*
 * Declares the camera view steps: setup, capture, offering the captured bytes to save, and
 * discarding.
 */
package com.zenlano.pc.interfaces;

public interface ICameraView
{
    void setUpCamera();

    void showSaveOrDiscardPicture(byte[] data);

    void takePicture();

    void discardPicture();
}
