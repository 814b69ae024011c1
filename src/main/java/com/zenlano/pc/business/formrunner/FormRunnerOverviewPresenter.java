package com.zenlano.pc.business.formrunner;

import com.zenlano.business.BasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.ResourceString;

import java.util.List;

/**
 * Handles the answer overview screen.
 */
public class FormRunnerOverviewPresenter extends BasePresenter {

    FormRunnerHelper _helper;
    int _startingPosition; //this is the starting position in the physical list (map'd)
    public static final int TITLEBAR = 10;
    public static final int LISTVIEW = 30;
    public static final int BTNCLOSE = 50;
    public static final int NO_JUMP = -1;
    int _closeAndJumpToPosition = NO_JUMP;
    boolean _rotated = false;

    //maps displayed position to the 'real' index and useful for edit/done columns within the list
    List<Integer> _mapDisplayedPositionToRealPosition;

    public FormRunnerOverviewPresenter(final FormRunnerHelper helper, final int startingPosition){
        _helper = helper;
	    // The list opens at the real position passed to the constructor.
	    _startingPosition = startingPosition;
        _helper.updateAllPotentialWarnings(); //make sure the warnings are all updated
        _mapDisplayedPositionToRealPosition = _helper.getOverviewMapping();
    }

	@Override
	public void onCreated(final IBaseView baseView) {
		super.onCreated(baseView);
		if (_helper.getFormName() == null) {
			_view.setVisible(TITLEBAR, IBaseView.VisibilityType.GONE);
		} else {
			_view.setText(TITLEBAR, _helper.getFormName());
		}
        // _rotated makes the jump happen only on the first onCreated, so re-creating the view
        // keeps the user's scroll position.
        if(_startingPosition >= 0 && !_rotated) {
            _view.goToListPosition(LISTVIEW, getListPosition(_startingPosition));
            _rotated = true;
        }
	}

    /**
     * Uses the map of displayed question position to real position (dependent on categories)
     * and returns the real question position.
     */
    private int getRealPosition(final int displayedPosition){
        // Out-of-range displayed positions give -1.
        return displayedPosition >= 0 && displayedPosition < _mapDisplayedPositionToRealPosition.size() ?
                _mapDisplayedPositionToRealPosition.get(displayedPosition) : -1 ;
    }

    /**
     * this simply returns the 'displayed' position in the list that the client code should
     * go to for the realPosition passed in.
     */
    private int getListPosition(final int realPosition){
        final int p = _mapDisplayedPositionToRealPosition.indexOf(realPosition);
	    // A real position that is not displayed falls back to the top of the list.
	    return p != -1 ? p : 0;
    }

    /**
     * This is the index within the real list that the FormRunner presenter should jump to if
     * jumping is applicable.
     */
    public int getJumpPosition(){
        // Returns NO_JUMP (-1) unless a row was clicked. A click outside the mapping also yields
        // -1.
        return _closeAndJumpToPosition;
    }

    @Override
	public boolean onButtonPressed(final int id) {
		switch (id) {
		case BTNCLOSE:
            _view.closeWithAnimation(3002, 3003);
			break;
		}
		return true;
	}

	@Override
	public void onListItemClick(final int listViewId, final int position, final Object rowTag) {
        if(position >= 0){
            _closeAndJumpToPosition = getRealPosition(position);
        }
        _view.closeWithAnimation(3002, 3003);
	}

    @Override
    public void onBackRequested() {
        _view.closeWithAnimation(3002, 3003);
    }

    @Override
	public Object getListItemData(int listView, final int questionPosition) {
        // The real position may be -1 for an unmapped row. What getQuestion does with -1 is up to
        // the helper.
        return _helper.getQuestion(getRealPosition(questionPosition));
	}

	@Override
	public int getListItemCount(int listView) {
        return _mapDisplayedPositionToRealPosition.size();
	}

    public FormRunnerHelper getHelper(){
        return _helper;
    }

	@Override
	public void setDefaultTitle() {
		if (_helper.getPCState() != null && _helper.getPCState().isInVisit()) {
			if (_helper.getPCState().Visit.isValid()) {
                _view.setTitle(_helper.getPCState().Visit.getServiceCode() + " - "
                        + _helper.getPCState().Patient.getPatientName());
			}
		} else {
			_view.setTitle(ResourceString.APP_NAME_LONG.toString());
		}
	}

	@Override
	public Integer getToolbarIcon() {
		if (_helper.getPCState() != null
				&& _helper.getPCState().isInVisit()
				&& _helper.getPCState().Visit.isValid()
				&& _helper.getPCState().Patient.hasHazardousDrugs()) {
			return Integer.valueOf(1084);
		} else {
			return null;
		}
	}

}
