/*
 * Joins the button, radio-button and list listener contracts and adds callbacks for tabs,
 * checkboxes, table rows, menu items, text edits, IME actions, list views, seek bars, autocomplete
 * selection and drop-downs, so one implementation receives all of these events.
 */
package com.zenlano.interfaces.events;

import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IListEventListener;
import com.zenlano.interfaces.OrientationType;

public interface IEventListener extends IButtonEventListener, IRadioButtonEventListener, IListEventListener
{
    /**
     * Receives the created view together with its orientation.
     */
    void onCreatedFromView(final IBaseView view, final OrientationType oType);

    void onTabChanged(int controlId, int newTabIndex);
    boolean onCheckedChanged(int controlId, boolean isChecked);
    boolean onTableRowPressed(int controlId, int row, Object data);


    boolean onOptionsItemSelected(int itemID);
    boolean onTextEditChanged(int controlId, String text);
    void onIMEAction(int controlId, String text);
    boolean onListViewSelection(int controlId, int whichItem, long id);

    void onSeekBarStartTrackingTouch(int controlId);
    void onSeekBarStopTrackingTouch(int controlId);
    void onSeekBarProgressChanged(int controlId, int position, boolean fromUser);

    void onAutoCompleteTextViewSelect(int controlId,long id,Object data);

    <T> void onDropDownItemClick(int controlId, T data);

    void onDropDownItemSelected(int controlId, int position, String id, long rowId);
}
