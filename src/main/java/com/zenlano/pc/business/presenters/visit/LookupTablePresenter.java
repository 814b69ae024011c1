/*
 * Shows a checkable list of lookup items plus an optional free-text field. Tapping a row flips
 * that item's Selected flag and redraws the row; after the view closes, the caller reads the
 * result through getSelectedItemList and getOtherText. Heading, name and other text are pushed to
 * the view once in onCreated, and later edits to the field are copied back through
 * onTextEditChanged. Save and Cancel only set the result code and close.
 */
package com.zenlano.pc.business.presenters.visit;

import com.zenlano.business.BasePresenter;
import com.zenlano.business.ListHolder;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.structs.LookUpTableItem;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCBasePresenter;

import java.util.List;

public class LookupTablePresenter extends PCBasePresenter {

    /**
     * View ids for the screen's widgets; 107 to 109 name the parts of each list row.
     */
    public static final int LUT_HEADING = 100;
    public static final int LUT_OTHER_TEXT = 101;
    public static final int LUT_LIST = 102;
    public static final int LUT_NAME = 103;
    public static final int LUT_SAVE = 104;
    public static final int LUT_CANCEL = 105;
    public static final int LUT_OTHER_TITLE = 106;

    //Item layout items
    public static final int LUT_ITEM_LAYOUT = 107;
    public static final int LUT_ITEM_NAME = 108;
    public static final int LUT_ITEM_SELECTED = 109;

    private String _heading = "";
    private String _otherText = "";
    private String _name = "";

    /**
     * Visibility flags, read only in onCreated.
     */
    private boolean _showOther = true;
    private boolean _showOtherLabel = true;
    private boolean _replaceOther = true;

    private List<LookUpTableItem> _lookupList = null;

    /**
     * Maximum length applied to the other-text field in onCreated.
     */
    private int _otherMaxLen = 100;
    
    public LookupTablePresenter(PCState pcstate)
    {
    	super(pcstate);
    }

    public LookupTablePresenter(PCState pcstate, List<LookUpTableItem> lookupitems, String heading, String name, String otherLabel, String otherText, 
    							boolean showOther, boolean showOtherLabel, boolean replaceOther, int otherMaxLen)
    {
    	super(pcstate);
    	_lookupList = lookupitems;
    	// A null heading becomes an empty string; a null name is kept as is.
    	_heading = (heading == null ? "" : heading);
    	_otherText = (otherText == null ? "" : otherText.trim());
        _name = name;
        _otherText = otherText;
        _showOther = showOther;
        _replaceOther = replaceOther;
        
        // The label flag comes from the caller only when replaceOther is true; otherwise it keeps
        // its default of true and the label shows.
        if(replaceOther)
        	_showOtherLabel = showOtherLabel;
        
        _otherMaxLen = otherMaxLen;

    }

    @Override
    public void onCreated(IBaseView view) {
        super.onCreated(view);

        _view.setMaxLength(LUT_OTHER_TEXT, _otherMaxLen);
        _view.setText(LUT_HEADING, _heading);
        _view.setText(LUT_OTHER_TEXT, _otherText);
        _view.setText(LUT_NAME, _name);
        
        if (_otherText != null && _otherText.length()>0)
        	_view.setText(LUT_OTHER_TEXT, _otherText);
        _view.setVisible(LUT_OTHER_TITLE, _showOtherLabel ? IBaseView.VisibilityType.VISIBLE : IBaseView.VisibilityType.GONE);
        _view.setVisible(LUT_OTHER_TEXT, _showOther ? IBaseView.VisibilityType.VISIBLE : IBaseView.VisibilityType.GONE);
    }
    

    @Override
    public IBasePresenter.CancelQueryBehavior getCancelBehavior() {
        return IBasePresenter.CancelQueryBehavior.LEAVE;
    }

    @Override
    public boolean onTextEditChanged(int viewId, String newText) {
        switch (viewId) {
            case LUT_OTHER_TEXT:
                // Keeps _otherText equal to what is typed, so getOtherText returns the edited
                // value.
                _otherText = newText;
                return true;
        }
        return super.onTextEditChanged(viewId, newText);
    }

    @Override
    public boolean onButtonPressed(int viewId) {
        switch (viewId) {
            case LUT_SAVE:
                if (verify()) {
                    _resultCode = BasePresenter.ResultCodes.Save.Code;
                    _view.close();
                }
                return true;
            case LUT_CANCEL:
                _resultCode = BasePresenter.ResultCodes.Cancel.Code;
                _view.close();
                return true;
        }
        return super.onButtonPressed(viewId);
    }

    @Override
    public void onListItemClick(final int viewId,
                                final int index,
                                final java.lang.Object rowTag) {
    	// Each click flips the flag, so a second click on the same row clears it; only that row is
    	// redrawn.
    	_lookupList.get(index).Selected = !_lookupList.get(index).Selected;
        _view.refreshList(LUT_LIST, index);

        super.onListItemClick(viewId, index, rowTag);
    }
    @Override
    public int getListItemCount(final int viewId) {
        return _lookupList.size();
    }

    @Override
    public java.lang.Object getListItemData(final int viewId,
                                            final int index) {
        // A new holder is built on each call from the item's current name and flag, so a refreshed
        // row shows the toggled state.
        final ListHolder holder = new ListHolder(LUT_ITEM_LAYOUT);

        final LookUpTableItem lut = _lookupList.get(index);

        holder.setText(LUT_ITEM_NAME, lut.Name);
        // The image id follows the selected state: CHECK_CHECKED when selected, CHECK_NOTCHECKED when not.
        holder.setImage(LUT_ITEM_SELECTED, lut.Selected ? Icons.ListIcons.CHECK_CHECKED : Icons.ListIcons.CHECK_NOTCHECKED);
        holder.setSelectableInMultiSelectMode(true);
        return holder;
    }


    /**
     * Null is ignored; the value reaches the view only in onCreated, so call this before the view
     * is created.
     */
    public void setHeading(String heading) {
        if (heading != null)
            _heading = heading;
    }


    /**
     * Same null rule and timing as setHeading.
     */
    public void setOtherText(String otherText) {
        if (otherText != null)
            _otherText = otherText;
    }


   public String getOtherText() {
        return _otherText;
   }
   
   /**
    * Joins the IDs of selected items with commas in list order, e.g. IDs 3, 7 and 9 with 3 and 9
    * selected give "3,9"; no selection gives an empty string.
    */
   public String getSelectedItemList() {
	   StringBuilder builder = new StringBuilder();
	   boolean first = true;
	   for (LookUpTableItem item : _lookupList) {
		   if (item.Selected) {
			   if (!first) {
				   builder.append(",");
			   } else {
				   first = false;
			   }
			   builder.append(item.ID);
		   }
	   }
	   return builder.toString();
   }
  
   private boolean verify() {
	   return true;
   }
}
