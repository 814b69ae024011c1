package com.zenlano.interfaces;

import java.io.IOException;

public interface IMediaAPI
{
    //Playback methods
    void startPlaying(String filePath) throws IOException;
    
    /**
     * Stops playback started with startPlaying.
     */
    void stopPlaying();
    
    boolean isPlaying();
    
    //recording methods
    void startRecording(String filePath) throws IOException;
    
    void stopRecording();
    
    boolean isRecording();
    
    /**
     * Releases player and recorder resources; call it when media is no longer needed.
     */
    void freeMediaResources();
    
    //Methods for UI Status Manager Callbacks
    void setBaseView(IBaseView baseView);
    
    /**
     * True when a base view is set to receive status callbacks.
     */
    boolean getHasView();
    
}
