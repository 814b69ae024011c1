/*
 * Shows the first stored photo of a wound and lets the user retake it. The constructor loads the
 * wound's photo metadata, keeps the first record and reads its bytes. onCreated then shows those
 * bytes, or, if none were read, reports the failure and closes. The retake button opens a camera
 * view. When that child finishes with a Save result, the new photo replaces the stored one under
 * the same metadata record and the view closes.
 */
package com.zenlano.pc.business.presenters.wounds;

import com.zenlano.business.BasePresenter;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.WoundImageRepository;
import com.zenlano.pc.business.presenters.CameraPresenter;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.wounds.PatientICCWoundImages;
import com.zenlano.pc.interfaces.lw.wounds.PatientICCWounds;

import java.util.List;

public class WoundImageGalleryPresenter extends BasePresenter
{
    public final static int GO_BACK_BUTTON  = 10;
    public final static int RETAKE_BUTTON   = 20;
    public final static int PREVIEW         = 15;

    private final PCState _pcstate;
    private final String  _hintText;

    private byte[]                  _photoData;
    private PatientICCWoundImages   _patientICCWoundImage;
    private final WoundImageRepository _imageRepository;

    WoundImageGalleryPresenter(PCState pcState, PatientICCWounds wound, String hintText, WoundImageRepository imageRepository)
    {
        _pcstate = pcState;
        _hintText = hintText;
        _imageRepository = imageRepository;

        // Only the first metadata record is used; with an empty list both the record and the photo
        // stay null, which onCreated treats as a failed load.
        final List<PatientICCWoundImages> metaDataList = imageRepository.loadWoundPhotosMetaData(wound);
        if(! metaDataList.isEmpty() )
        {
            _patientICCWoundImage = metaDataList.get(0);

            // load the photo
            try
            {
                _photoData = imageRepository.loadPhoto(_patientICCWoundImage);
            }
            catch (Exception e)
            {
                // A failed read leaves _photoData null, so the view closes in onCreated instead of
                // showing an image.
                Logger.errorThrowInDebug("WoundImageGalleryPresenter", e);
            }
        }
    }

    @Override
    protected void onCreated(IBaseView baseView)
    {
        super.onCreated(baseView);

        if( _photoData != null )
            _view.setImage(PREVIEW, _photoData);
        else
        {
            _view.showMessageBox("Unable to load requested photo");
            closeView();
        }
    }

    public boolean onButtonPressed(int buttonID)
    {
        switch(buttonID)
        {
            case GO_BACK_BUTTON:
                closeView();
                return true;

            case RETAKE_BUTTON:
                // launch the camera
                final CameraPresenter cameraPresenter = new CameraPresenter(_pcstate, _hintText);
                // The camera's result comes back through childFinished.
                _view.startView(ViewTypes.Camera, cameraPresenter);
                return true;

            default:
                return false;
        }
    }

    @Override
    public void childFinished(IBasePresenter child)
    {
        // A cancelled camera, or any other child, leaves this view open with the old photo.
        if( child.getResultCode() == ResultCodes.Save.Code &&
            child instanceof CameraPresenter)
        {
            CameraPresenter cameraPresenter = ((CameraPresenter)child);

            try
            {
                // Writes over the record chosen in the constructor; on an exception the view stays
                // open after the message.
                _imageRepository.replacePhoto(_patientICCWoundImage, cameraPresenter.getPhotoData());
                closeView();
            }
            catch (Exception e)
            {
                _view.showMessageBox("Error saving photo");
                Logger.errorThrowInDebug("WoundImageGalleryPresenter",e);
            }
        }
    }

    @Override
    public void setDefaultTitle()
    {
        // With no state or no visit the app name is shown; inside a visit whose data is not valid
        // the title is left as it was.
        if (_pcstate == null || !_pcstate.isInVisit())
        {
            _view.setTitle(ResourceString.APP_NAME_LONG.toString());
        }
        else if (_pcstate.Visit.isValid())
        {
            _view.setTitle(_pcstate.Visit.getServiceCode() + " - " + _pcstate.Patient.getPatientName());
        }
    }

    @Override
    public Integer getToolbarIcon()
    {
        // The icon is returned only when a valid visit is in progress and the patient has
        // hazardous drugs; otherwise null.
        return ( _pcstate != null && _pcstate.isInVisit() ) &&
                 _pcstate.Visit.isValid() &&
                 _pcstate.Patient.hasHazardousDrugs() ?
                 R.drawable.ndps_small :
                 null;
    }
}
