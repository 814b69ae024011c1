package com.zenlano.android.core.android;

import android.media.MediaPlayer;
import android.media.MediaRecorder;

import com.zenlano.core.Logger;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IMediaAPI;

import java.io.IOException;

/**
 * Media - Android abstraction for media APIs.
 */
public class MediaAPI implements IMediaAPI,
								 MediaPlayer.OnCompletionListener,
								 MediaRecorder.OnInfoListener
{
    // Media stuff
    private MediaRecorder mRecorder = null;
    /**
     * Each start call replaces the field with a new instance; a previous one is not released here.
     */
    private MediaPlayer   mPlayer = null;
    private boolean       mIsRecording;
    private IBaseView     mBaseView;

    /**
     * Start recording audio
     * @param storeFile The output file to record into.
     */
	@Override
    public void startRecording( final String storeFile )
    	throws IOException
    {
	    mRecorder = new MediaRecorder();
	    mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
	    mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
	    mRecorder.setOutputFile( storeFile );
	    mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
	    // When this limit is hit, the recorder calls onInfo with MAX_DURATION_REACHED.
	    mRecorder.setMaxDuration( 60000 );		// 60 seconds

	    mRecorder.setOnInfoListener( this );

	    try
	    {
	        mRecorder.prepare();
	        mRecorder.start();

	        mIsRecording = true;
	    }
	    catch (IOException ex)
	    {
	    	// mIsRecording becomes true only after start() succeeds, so it is still false when
	    	// prepare() or start() throws here.
	    	if ( mIsRecording )
	    	{
		    	mRecorder.stop();
			    mIsRecording = false;
	    	}

	        Logger.error( this.getClass().getSimpleName(),  ex );
	        throw ex;
	    }
    }

	/**
	 * Are we recording?
	 */
	@Override
	public boolean isRecording()
	{
		// Both checks are needed. The flag is still set after a max-duration stop until
		// stopRecording runs.
		return ( mRecorder != null ) && mIsRecording;
	}

	/**
	 * Stop recording audio.
	 */
	@Override
    public void stopRecording()
    {
        if (mRecorder != null)
        {
    	    mRecorder.stop();
    	    mRecorder.release();
    	    mRecorder = null;

    	    mIsRecording = false;
        }
    }

	/**
	 * Start playing audio given the file name.
	 * @param fileName
	 * @throws IOException
	 */
	@Override
    public void startPlaying( final String fileName )
    	throws IOException
    {
	    mPlayer = new MediaPlayer();
	    try
	    {
	        mPlayer.setDataSource( fileName );
	        mPlayer.prepare();
	        // The completion listener is set after start(). A clip that ends before this line may
	        // not report completion.
	        mPlayer.start();

	        // Setup to get notification on completion of playback
	        mPlayer.setOnCompletionListener( this );
	    }
	    catch (IOException ex)
	    {
	        // When setDataSource or prepare fails, the player is released and mPlayer is cleared,
	        // so isPlaying and stopPlaying do not act on this player.
	        mPlayer.release();
	        mPlayer = null;
	        Logger.error( this.getClass().getSimpleName(),  ex );
	        throw ex;
	    }
    }

	/**
	 * Is audio playing?
	 */
	@Override
	public boolean isPlaying()
	{
		return ( mPlayer != null ) && mPlayer.isPlaying();
	}

	/**
	 * Stop playing the audio and release the player.
	 */
	@Override
    public void stopPlaying()
    {
      if (mPlayer != null)
      {
    	  mPlayer.stop();
    	  mPlayer.release();
    	  mPlayer = null;
      }
    }

	/**
	 * This frees up media resources, either before destroy, or when recording
	 * or playback is complete.
	 */
	@Override
	public void freeMediaResources()
	{
		stopRecording();
		stopPlaying();

		// Free up the activity we are referencing since this can leak memory
		mBaseView = null;
	}

	/**
	 * In order to coordinate the playback/recording completion with the UI, 
	 * there needs to be a reference to the activity that allows us to communicate
	 * events.
	 */
	@Override
	public void setBaseView( final IBaseView baseView )
	{
		mBaseView = baseView;
	}

	@Override
	public boolean getHasView()
	{
		return ( mBaseView != null );
	}

	/**
	 * Callback from audio playback to tell us that it's done.
	 */
	@Override
	public void onCompletion( final MediaPlayer mp )
	{
        // Requires setBaseView to have been called and freeMediaResources not to have cleared it.
        mBaseView.onAudioPlaybackCompleted();
    }

	/**
	 * Callback from recording to tell us that recording is done
	 */
	@Override
	public void onInfo( final MediaRecorder mr, final int what, final int extra )
	{
		// This is how we find out that we have recorded 60 seconds
		// and so we must stop recording.
		if ( what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED )
		{
	        // Only notifies the view. The recorder is released only when stopRecording is called.
	        mBaseView.onAudioRecordingStopped();
		}
	}
}
