/*
 * Drives a dialog for editing one care plan's frequency text. The edit box starts with the
 * existing frequency. Picking an active frequency from the list appends its description. When the
 * model enables day capture, seven toggles add or remove day names in the same text. _bodyText
 * carries the starting text into onCreated and afterwards serves only as scratch space in
 * onSelectListItem, emptied after each use. Day toggles go through CarePlanModel.updateDaysOfWeek,
 * which edits this presenter's own copy of the days list; callers read that list back through
 * getDaysOfWeek.
 */
package com.zenlano.pc.business.presenters.visit;

import com.zenlano.android.pc.db.query.CarePlanFrequenciesQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.ListHolder;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.base.UserBoxBasePresenter;
import com.zenlano.pc.constants.DaysOfWeek;
import com.zenlano.pc.interfaces.lw.CarePlanFrequencies;

import java.util.ArrayList;
import java.util.List;

public class CarePlanFrequencyPresenter extends UserBoxBasePresenter
{
    /**
     * View ids for the frequency list row layout and the text inside it, used by onGetListItemData
     * when it builds each row.
     */
    public static final int ITEM_LAYOUT     = 200;
    public static final int ITEM_NAME       = 201;

    /**
     * DAYS_OF_WEEK is the container made visible only when day capture is enabled. Each day then
     * has a label id followed by its toggle id, and onCheckedChanged matches on the toggle ids.
     */
    public static final int DAYS_OF_WEEK    = 300;
    public static final int SUNDAY_LABEL    = 301;
    public static final int SUNDAY          = 302;
    public static final int MONDAY_LABEL    = 303;
    public static final int MONDAY          = 304;
    public static final int TUESDAY_LABEL   = 305;
    public static final int TUESDAY         = 306;
    public static final int WEDNESDAY_LABEL = 307;
    public static final int WEDNESDAY       = 308;
    public static final int THURSDAY_LABEL  = 309;
    public static final int THURSDAY        = 310;
    public static final int FRIDAY_LABEL    = 311;
    public static final int FRIDAY          = 312;
    public static final int SATURDAY_LABEL  = 313;
    public static final int SATURDAY        = 314;

    // id of the user box body edit text
    private static final int BODY_EDIT_TEXT = 101;

    /**
     * Active frequencies loaded once in the constructor; list positions coming from the view index
     * straight into this list.
     */
    private List<CarePlanFrequencies> _list;

    /**
     * Guards the one-time setup in onCreated, so if onCreated runs more than once, the starting
     * text is written and the length limit set only on the first call.
     */
    private boolean _isFirstCreate = true;

    private CarePlanModel mModel;
    /**
     * A separate list filled by addAll in the constructor, so the model's add and remove calls
     * change this list and not the one held by CarePlanInfo.
     */
    private List<DaysOfWeek> mDaysOfWeek = new ArrayList<DaysOfWeek>();

    /**
     * Holds the existing frequency until the first onCreated writes it into the edit box. After
     * that it is only a scratch buffer, and it must be empty when onSelectListItem starts or
     * earlier text would be appended twice.
     */
    private StringBuilder _bodyText = new StringBuilder();

    public CarePlanFrequencyPresenter(PCState pcstate, CarePlanPresenter.CarePlanInfo carePlanInfo, CarePlanModel model)
    {
        super(pcstate, UserBoxType.UB_TYPE_EDIT_LIST, false, false);

        // A null or empty frequency leaves the buffer empty, so the edit box starts blank.
        if (!Utilities.isNullOrEmpty(carePlanInfo.getFrequency()))
            _bodyText.append(carePlanInfo.getFrequency());

        setHeading("Edit Care Plan Frequency");

        _list = new CarePlanFrequenciesQuery(_db).loadActiveFrequencies();
        mDaysOfWeek.addAll(carePlanInfo.getDaysOfWeek());
        mModel = model;
    }

    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);

        if (_isFirstCreate)
        {
            // Caps typed input at the declared length of the CarePlan frequency column.
            _view.setMaxLength(
                    BODY_EDIT_TEXT,
                    BusinessApplication.getSchemaTableColumn("CarePlan", "frequency").getLength());

            updateBodyText(_bodyText.toString());
            // Emptied here because onSelectListItem builds on this buffer and reads the current
            // text from the view itself.
            _bodyText = new StringBuilder();

            _isFirstCreate = false;
        }

        // Runs on every create, so the toggles are redrawn from mDaysOfWeek, which holds the
        // user's changes so far.
        setupDaysOfWeek();
        _view.setCursorAtEnd(BODY_EDIT_TEXT);
    }

    private void setupDaysOfWeek()
    {
        // With capture off this returns before making the days container visible or setting any
        // toggle.
        if (!mModel.captureDaysOfWeekEnabled())
        {
            return;
        }

        _view.setVisible(DAYS_OF_WEEK, IBaseView.VisibilityType.VISIBLE);

        _view.setText(SUNDAY_LABEL, String.valueOf(DaysOfWeek.SUNDAY.mFirstLetter));
        // Each toggle starts checked when its day's id is in mDaysOfWeek, and each label shows
        // only the day's first letter.
        _view.setCheckButton(SUNDAY, mModel.dayOfWeekSelected(mDaysOfWeek, DaysOfWeek.SUNDAY.mId));

        _view.setText(MONDAY_LABEL, String.valueOf(DaysOfWeek.MONDAY.mFirstLetter));
        _view.setCheckButton(MONDAY, mModel.dayOfWeekSelected(mDaysOfWeek, DaysOfWeek.MONDAY.mId));

        _view.setText(TUESDAY_LABEL, String.valueOf(DaysOfWeek.TUESDAY.mFirstLetter));
        _view.setCheckButton(TUESDAY, mModel.dayOfWeekSelected(mDaysOfWeek, DaysOfWeek.TUESDAY.mId));

        _view.setText(WEDNESDAY_LABEL, String.valueOf(DaysOfWeek.WEDNESDAY.mFirstLetter));
        _view.setCheckButton(WEDNESDAY, mModel.dayOfWeekSelected(mDaysOfWeek, DaysOfWeek.WEDNESDAY.mId));

        _view.setText(THURSDAY_LABEL, String.valueOf(DaysOfWeek.THURSDAY.mFirstLetter));
        _view.setCheckButton(THURSDAY, mModel.dayOfWeekSelected(mDaysOfWeek, DaysOfWeek.THURSDAY.mId));

        _view.setText(FRIDAY_LABEL, String.valueOf(DaysOfWeek.FRIDAY.mFirstLetter));
        _view.setCheckButton(FRIDAY, mModel.dayOfWeekSelected(mDaysOfWeek, DaysOfWeek.FRIDAY.mId));

        _view.setText(SATURDAY_LABEL, String.valueOf(DaysOfWeek.SATURDAY.mFirstLetter));
        _view.setCheckButton(SATURDAY, mModel.dayOfWeekSelected(mDaysOfWeek, DaysOfWeek.SATURDAY.mId));
    }

    /**
     * Returns the live list rather than a copy, so it reflects toggles made while the dialog was
     * open.
     */
    public List<DaysOfWeek> getDaysOfWeek()
    {
        return mDaysOfWeek;
    }

    @Override
    protected boolean onCancelButton()
    {
        _resultCode = BasePresenter.ResultCodes.Cancel.Code;
        _view.close();
        return true;
    }

    @Override
    protected int onGetListItemCount(int listViewId)
    {
        return _list.size();
    }

    @Override
    protected Object onGetListItemData(int listViewId, int position)
    {
        ListHolder lh = new ListHolder(ITEM_LAYOUT);
        lh.setText(ITEM_NAME,
                _list.get(position).getdescription());
        lh.setSelectableInMultiSelectMode(true);
        return lh;
    }

    @Override
    protected void onSelectListItem(int position)
    {
        CarePlanFrequencies freq = _list.get(position);

        // Starts from what is in the edit box now, so anything the user typed is kept. Example:
        // text "Daily" and picking "Weekly" gives "Daily, Weekly", while an empty box gives just
        // "Weekly".
        _bodyText.append(_view.getEditText(BODY_EDIT_TEXT));

        if (_bodyText.length() > 0)
            _bodyText.append(", ");

        _bodyText.append(freq.getdescription());
        updateBodyText(_bodyText.toString());
        _view.setCursorAtEnd(BODY_EDIT_TEXT);

        // clear out the internal buffer
        _bodyText = new StringBuilder();
    }

    @Override
    public boolean onCheckedChanged(int id, boolean value)
    {
        // Each toggle passes the current edit text to the model, which updates mDaysOfWeek and
        // returns the text with the day added or removed. Ids that are not day toggles go to the
        // base class, and returning true reports the event as handled.
        switch (id)
        {
            case SUNDAY:
                updateBodyText(mModel.updateDaysOfWeek(mDaysOfWeek, DaysOfWeek.SUNDAY, value, _view.getEditText(BODY_EDIT_TEXT)));
                break;
            case MONDAY:
                updateBodyText(mModel.updateDaysOfWeek(mDaysOfWeek, DaysOfWeek.MONDAY, value, _view.getEditText(BODY_EDIT_TEXT)));
                break;
            case TUESDAY:
                updateBodyText(mModel.updateDaysOfWeek(mDaysOfWeek, DaysOfWeek.TUESDAY, value, _view.getEditText(BODY_EDIT_TEXT)));
                break;
            case WEDNESDAY:
                updateBodyText(mModel.updateDaysOfWeek(mDaysOfWeek, DaysOfWeek.WEDNESDAY, value, _view.getEditText(BODY_EDIT_TEXT)));
                break;
            case THURSDAY:
                updateBodyText(mModel.updateDaysOfWeek(mDaysOfWeek, DaysOfWeek.THURSDAY, value, _view.getEditText(BODY_EDIT_TEXT)));
                break;
            case FRIDAY:
                updateBodyText(mModel.updateDaysOfWeek(mDaysOfWeek, DaysOfWeek.FRIDAY, value, _view.getEditText(BODY_EDIT_TEXT)));
                break;
            case SATURDAY:
                updateBodyText(mModel.updateDaysOfWeek(mDaysOfWeek, DaysOfWeek.SATURDAY, value, _view.getEditText(BODY_EDIT_TEXT)));
                break;
            default:
                return super.onCheckedChanged(id, value);
        }

        return true;
    }

    @Override
    protected boolean onSaveButton()
    {
        return true;
    }
}
