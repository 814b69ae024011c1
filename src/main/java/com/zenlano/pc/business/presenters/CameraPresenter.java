package com.zenlano.pc.business.presenters;

import com.zenlano.business.BasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.constants.AppPermission;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.interfaces.ICameraView;

import java.util.Arrays;
import java.util.List;

public final class CameraPresenter extends PCBasePresenter
{
	/**
	 * The hint text that is displayed above the camera preview
	 */
	private final String hintText;
	/**
	 * Holds the last picture taken; set back to null on discard, so hasResult reflects only a
	 * picture the user has not thrown away.
	 */
	private byte[] jpgData;

	public static final int
		TAKE_PHOTO_BUTTON = 1,
		GO_BACK_BUTTON = 2,
		HINT_TEXT_VIEW = 3,
		DISCARD_PHOTO_BUTTON = 10,
		SAVE_PHOTO_BUTTON = 11;

	@Override
	public List<AppPermission> getRequiredAppPermissions()
	{
		// Both permissions are required before the camera view can be used.
		return Arrays.asList(AppPermission.CAMERA, AppPermission.WRITE_EXTERNAL_STORAGE);
	}

	public CameraPresenter(final PCState state)
	{
		// Empty hint text by default, so the hint view always gets a non-null string.
		this(state, "");
	}

	public CameraPresenter(final PCState state, final String hintText)
	{
		super(state);
		this.hintText = hintText;
	}

	@Override
	protected void onCreated(final IBaseView view)
	{
		super.onCreated(view);
		_view.setText(HINT_TEXT_VIEW, hintText);
	}

	@Override
	public boolean onButtonPressed(final int viewID)
	{
		switch (viewID)
		{
			case TAKE_PHOTO_BUTTON:
				takePhotoButtonPressed();
				return true;
			case GO_BACK_BUTTON:
				goBackButtonPressed();
				return true;
			case DISCARD_PHOTO_BUTTON:
				discardButtonPressed();
				return true;
			case SAVE_PHOTO_BUTTON:
				saveButtonPressed();
				return true;
			default:
				return super.onButtonPressed(viewID);
		}
	}

	/**
	 * Returns null when the view does not implement ICameraView; every caller checks for that and
	 * does nothing in that case.
	 */
	private ICameraView cameraView()
	{
		return (_view instanceof ICameraView) ? (ICameraView)_view : null;
	}

	private void saveButtonPressed()
	{
		// The photo data stays in jpgData, so the parent can read it through getPhotoData once
		// this view has closed.
		setResultCode(BasePresenter.ResultCodes.Save);
		closeView();
	}

	private void discardButtonPressed()
	{
		this.jpgData = null;
		final ICameraView cameraView = cameraView();
		if(cameraView != null)
			cameraView.discardPicture();
	}

	private void takePhotoButtonPressed()
	{
		final ICameraView cameraView = cameraView();
		if(cameraView != null)
			cameraView.takePicture();
	}

	private void goBackButtonPressed()
	{
		this.jpgData = null;
		closeView();
	}

	/**
	 * This is to be called after a picture is taken.  It is expected that the camera view
	 * will call this method.
	 * @param data the JPEG data of the picture that was taken
	 */
	public void onPictureTaken(final byte[] data)
	{
		//If nothing was taken the data should be null so don't save the data and just leave the camera on
		if(data != null && data.length > 0)
		{
			// Empty or null data is ignored, so jpgData keeps its previous value and the camera
			// stays open.
			this.jpgData = data;
			final ICameraView cameraView = cameraView();
			if(cameraView != null)
				cameraView.showSaveOrDiscardPicture(data);
		}
	}

	/**
	 * Is there a result for this presenter.  For example if the user has taken a photo and choose 'save'
	 * then there will be a result.  If they hit back before taking a photo, or if they took a photo and hit discard
	 * there will not be a result.
	 * @return true if there is a photo
	 */
	public boolean hasResult()
	{
		return jpgData != null;
	}

	/**
	 * Get the photo data that was saved
	 * @return the data of the photo took or null if there is no photo data
	 */
	public byte[] getPhotoData()
	{
		return this.jpgData;
	}
}
