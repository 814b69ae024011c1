/*
 * Provides a view with no screen behind it, so presenters can be driven and checked in code.
 * Almost every view call does nothing or returns null, zero, false or a fixed enum value. The view
 * keeps three pieces of state: the current presenter, the presenter passed to the last start call,
 * and a list of objects registered as automatic message-box answers. Register answers with
 * addAutoClickMessageBox before the presenter shows a choice-returning message box; the box then
 * returns the first offered button that matches a registered object. Closing the view notifies the
 * current presenter, and setPresenter resets the record of the last launched presenter.
 */
package com.zenlano.pc.interfaces;

import android.content.DialogInterface;

import com.zenlano.core.DBG;
import com.zenlano.interfaces.BereavementDialogSelection;
import com.zenlano.interfaces.ExternalViewType;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.HEditAlertDialogResult;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IMapAPI;
import com.zenlano.interfaces.IMultiSelectTypes;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.interfaces.ITextInputValidator;
import com.zenlano.interfaces.IViewType;
import com.zenlano.interfaces.MVVMViewType;
import com.zenlano.interfaces.OrientationType;
import com.zenlano.interfaces.ViewState;
import com.zenlano.interfaces.structs.MutuallyExclusivePickerItem;
import com.zenlano.interfaces.structs.PickerItem;
import com.zenlano.pc.constants.ViewTypes;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Most members meet the IListAnswerAdapter contract with an empty body or a fixed return value. A
 * caller that reads a value back gets null, 0, false or UNKNOWN, whatever was set before, unless a
 * comment below says otherwise.
 */
public class ITestBaseView  implements IListAnswerAdapter
{

    /**
     * Returns null rather than a directory, so callers get no storage location from this view.
     */
    @Override
    public File getFilesDir()
    {
        return null;
    }

    /**
     * Returns whatever _presenter holds now: the constructor argument or the last setPresenter
     * value, which may be null.
     */
    public IBasePresenter getPresenter()
    {
        return _presenter;
    }

    /**
     * Public, so a caller can read or replace it directly; close() notifies whichever presenter it
     * holds at that moment.
     */
    public IBasePresenter _presenter = null;
    /**
     * Holds the presenter passed to the most recent startView or startViewWithAnimation call, of
     * either overload. Each such call overwrites it, setPresenter clears it to null, and the other
     * launch methods (launchActivity, startMVVMView, startExternalView) leave it unchanged.
     */
    public IBasePresenter _lastPresenterLaunched = null;

    /**
     * Only stores the presenter and makes no call into it; _lastPresenterLaunched starts as null.
     */
    public ITestBaseView (IBasePresenter presenter)
    {
        _presenter = presenter;
    }

    /**
     * Holds the automatic answers used by the showMessageBox overloads that take a button array.
     * Entries are only ever added, never removed, so an answer registered once stays in force for
     * every later message box on this view.
     */
    private List<Object> _autoClickMessageBoxList = new ArrayList<Object>();

    /**
     * Add the message box result to auto click the message box (by returning the set result)
     * @param autoClickMessageBox - the message box you want to return for automatically.
     */
    public void addAutoClickMessageBox(Object autoClickMessageBox)
    {
        _autoClickMessageBoxList.add(autoClickMessageBox);
    }

    /**
     * Clearing _lastPresenterLaunched means a launch recorded before the switch is not reported as
     * a launch made by the new presenter.
     */
    public void setPresenter (IBasePresenter presenter)
    {
        _presenter = presenter;
        _lastPresenterLaunched = null;
    }

    /**
     * Records only the presenter; the view id is ignored, nothing is started, and the launched
     * presenter receives no call from here.
     */
    public void startView(ViewTypes viewid, IBasePresenter presenter){
        _lastPresenterLaunched = presenter;
    }


    /**
     * None of the addTableRow overloads or addTableRowSynchronous keep rows, so later table calls
     * such as setTableRowText or removeTableRows have nothing to act on.
     */
    @Override
    public void addTableRow(int tableID, int rowID, boolean clickable, Object rowTag, IViewType viewId,
                            IBasePresenter presenter){

    }

    public void addTableRow(int tableID, int rowID, boolean clickable, Object rowTag, ViewTypes viewId,
                            IBasePresenter presenter){

    }

    public void addTableRowSynchronous(int tableID, int rowID, boolean clickable, Object rowTag, IViewType viewId, IBasePresenter presenter)
    {

    }

    @Override
    public void addTableRow(int tableID, int rowID, boolean clickable, Object rowTag, IViewType viewId,
                            IBasePresenter presenter, Integer rowNumber) {
    }

    /**
     * Records the presenter exactly as the ViewTypes overload does, so either kind of view id
     * leaves it in _lastPresenterLaunched.
     */
    @Override
    public void startView(IViewType viewType, IBasePresenter presenter){
        _lastPresenterLaunched = presenter;
    }

    /**
     * The showMessageBox overloads without a button array show nothing, return nothing and ignore
     * the registered answers.
     */
    public void showMessageBox(String msg)
    {
    }

    public void showMessageBox(String title, String msg, IconType iconType) {
    }

    public void showMessageBox(String msg, IconType iconType) {
    }


    /**
     * Returns null instead of any selected text, whatever spinner id is passed.
     */
    @Override
    public String getDropDownListSelectedText(int spinnerID)
    {
        return null;
    }

    /**
     * Returns 0 for every presenter id; there is no text to place a cursor in.
     */
    public int getCurrentCursorPosition(int presenterID) { return 0; }

    public void setDropDownListItems(int spinnerID, List<String> spinnerArray, int defaultPosition, boolean isHide) {
    }

    public void setDropDownListItems(int spinnerID, List<String> spinnerArray, int defaultPosition, boolean isHide, String overrideString) {
    }

    public void setDropDownListItems(int spinnerID, String[] spinnerArray) {
    }

    /**
     * Stores nothing, so isChecked still returns false afterwards.
     */
    @Override
    public void setCheckButton(int valueID, boolean isChecked){

    }

    @Override
    public void addRadioButtons(int radioGroupID, IBasePresenter presenter, Map<Object, String> descriptionKeyValues,
                                Object defaultKey)
    {

    }

    @Override
    public void setTitle(String Title)
    {
    }

    /**
     * Returns the first button that was registered for auto click.
     */
    @Override
    public <U> U showMessageBox(final String message, final U[] result, final IconType iconType)
    {

        // The outer loop walks the offered buttons in array order and the inner loop scans every
        // registered answer, so the array order sets priority, not the order of registration. For
        // example, with result {YES, NO} and registered answers {NO, YES}, YES is returned.
        // Matching uses ==, so only the identical object counts; an equal but distinct instance,
        // such as another String with the same characters, does not match.
        for(U button : result)
        {
            for(Object autoClick : _autoClickMessageBoxList)
            {
                if(button == autoClick)
                {
                    return button;
                }
            }
        }
        // Reached when result is empty or none of its buttons was registered; DBG.Assert is called
        // with false, and the presenter then receives null.
        DBG.Assert(false);
        return null;
    }

    /**
     * Uses the same lookup and the same registered answers as the overload without a title; the
     * title and message are not used.
     */
    @Override
    public <U> U showMessageBox(final String title, final String message, final U[] result, final IconType iconType) {

        for (U button : result) {
            for (Object autoClick : _autoClickMessageBoxList) {
                if (button == autoClick) {
                    return button;
                }
            }
        }
        // Handles the no-match case as the other overload does: the assertion call, then a null
        // result.
        DBG.Assert(false);
        return null;
    }

    /**
     * Returns UNKNOWN whatever message or radio button id is passed; no dialog is shown, and
     * dismissBereavementDialog has nothing to close.
     */
    @Override
    public BereavementDialogSelection showBereavementAlertDialog(String message, int radioButtonID) {
        return BereavementDialogSelection.UNKNOWN;
    }

    @Override
    public void dismissBereavementDialog() {

    }


    @Override
    public void close()
    {
        // Reads the field once into a local, so the null check and the call see the same presenter
        // even if _presenter is reassigned in between.
        IBasePresenter p = _presenter;
        // With no presenter set, close does nothing. Otherwise the presenter is told with true;
        // _lastPresenterLaunched and the registered answers are left unchanged.
        if(p!=null)
            p.viewHasBeenClosed(true);
    }

    /**
     * The question navigation calls (jumpToQuestion, next, previous and refresh) do nothing and
     * keep no record of the episode id, patient type or increment flag.
     */
    @Override
    public void jumpToQuestion(int epiid, Object patientType, boolean isPlus1Increment)
    {
    }

    @Override
     public void next(int epiid, Object patientType, boolean isPlus1Increment)
    {
    }

    @Override
    public void previous(int epiid, Object patientType, boolean isPlus1Increment)
    {
    }

    @Override
     public void refresh(int epiid, Object patientType, boolean isPlus1Increment)
    {
    }

    /**
     * The list-view group, position and multi-select calls change nothing, so no expanded group or
     * scroll position can be read back.
     */
    @Override
    public void collapseListViewAllGroups(int listViewId){

    }

    @Override
    public void expandListViewGroup(int listViewId, int groupPosition){

    }

    @Override
    public void collapseListViewGroup(int listViewId, int groupPosition){

    }

    @Override
    public void goToListPosition(int listViewId, int position){

    }

    @Override
    public void goToListPosition(int listViewId, int groupPosition, int childPosition){

    }

    @Override
    public void refreshList(int spinnerID, int localGroupPosition, int localChildPosition){

    }

    @Override
    public void startMultiSelect(int listViewId, IMultiSelectTypes multiSelectTypes){

    }

    @Override
     public void changeMenuItemText(int itemID, CharSequence itemText)
    {
    }

    /**
     * The animation ids are ignored; only the presenter is recorded, the same as in startView.
     */
    public void startViewWithAnimation(ViewTypes viewid, IBasePresenter presenter,int enterAnim,int exitAnim)
    {
         _lastPresenterLaunched = presenter;
    }

    @Override
    public void startViewWithAnimation(IViewType viewid, IBasePresenter presenter,int enterAnim,int exitAnim)
    {
         _lastPresenterLaunched = presenter;
    }

    @Override
     public void goHome()
    {

    }

    @Override
    public void setImage(int imageViewPresenterID, byte[] imageBytes) {

    }

    @Override
    public void setImage(int imageViewPresenterID, int imageID){

    }

    /**
     * Returns false for every id, even after setEnabled(id, true), because setEnabled stores
     * nothing.
     */
    @Override
     public boolean getEnabled(int presenterID) {
        return false;
    }

    @Override
     public void setEnabled(int presenterID, boolean enable)
    {

    }

    /**
     * The visibility, focus, radio-group and menu-enable calls have no effect and store no state.
     */
    @Override
    public void setVisible(int presenterID, VisibilityType visblity) {

    }

    @Override
    public void setFocus(int presenterID, boolean focus)
    {

    }

    @Override
    public void checkGroupRadioButton(int id, int value){

    }

    @Override
    public void clearGroupRadioButton(int id){

    }

    @Override
    public void setEnableMenuItem(int itemID, boolean enable)
    {

    }

    @Override
    public void showNotification(Object messageResourceID){

    }

    @Override
    public void showNotification(CharSequence messageString){

    }

    /**
     * Together with isProcessing, always reports not busy. This matches startWorkInProgress and
     * finishWorkInProgress, which track nothing.
     */
    @Override
     public boolean isViewBusy() { return false; }

    @Override
    public boolean isProcessing(){ return false; }

    @Override
    public void stopAdapter( int adapterID) {

    }


    @Override
    public void closeWithAnimation(int enterAnim, int exitAnim) {

    }


    /**
     * Shows no progress dialog and records no message, so finishWorkInProgress has nothing to end.
     */
    @Override
     public void startWorkInProgress(String message) {
    }

    @Override
    public void startWorkInProgress(String title, String message){

    }

    /**
     * The cancel listener is never stored, so it is never invoked.
     */
    @Override
    public void startWorkInProgress(final String title, final String message, DialogInterface.OnCancelListener cancel){

    }


    @Override
     public void finishWorkInProgress() { }


    @Override
     public void refreshList(int id, int position)
    {

    }

    @Override
     public void startAdapter( int adapterID)
    {

    }

    /**
     * Text set through setText or setTextHtml is discarded; getEditText and getAnswerText still
     * return null.
     */
    @Override
     public void setText(int Id, String Value)
    {
    }

    @Override
    public void setTextHtml(int Id, String Value){

    }

    @Override
    public void setText(int id, String text, int color) {
    }


    /**
     * Returns null for every id, never an empty string.
     */
    @Override
    public String getEditText(int Id) {
        return null;
    }

    /**
     * Returns false for every id, regardless of any earlier setCheckButton call.
     */
    @Override
    public boolean isChecked(int id) { return false; }

    public void fixDropDownPosition(int buttonID, int listID){

    }

    /**
     * Returns null rather than the default selection or an empty list; each multi-select and
     * mutually exclusive picker overload does the same.
     */
    public List<PickerItem> selectFromMultipleList(String title, String description, List<PickerItem> defaultSelectedItemValues){
        return null;
    }

    @Override
    public List<PickerItem> selectFromMultipleList(String title, String description, List<PickerItem> defaultSelectedItemValues, boolean changeSelection) {
        return null;
    }


    @Override
    public List<MutuallyExclusivePickerItem> selectFromMutuallyExclusiveMultipleList(String title, String description, List<MutuallyExclusivePickerItem> defaultSelectedItemValues){
        return null;
    }

    /**
     * Returns index 0, the first entry, whatever the list or default index. It returns 0 even when
     * the list is empty.
     */
    @Override
    public int selectFromSingleChoiceList(String title, CharSequence[] list, int defaultSelectedItem) {
        return 0;
    }

    @Override
    public int selectFromSingleChoiceList(String title, CharSequence[] list, int defaultSelectedItem, int okButtonResourceID) {
        return 0;
    }

    @Override
    public void openUrlInBrowser(String url){

    }

    /**
     * The String[] overload returns index 0. The generic overloads return null rather than any
     * element of the list.
     */
    @Override
    public int showContextMenu(String title, String[] list) {
        return 0;
    }

    @Override
    public <U> U showContextMenu(String title, U[] list){
        return null;
    }

    @Override
    public <U> U showContextMenu(String title, List<U> list){
        return null;
    }

    @Override
    public <U, V> U showContextMenu(String title, List<V> list, List<U> list2){
        return null;
    }

    /**
     * Returns null, so the caller gets no dialog result. The input filter, maximum length and
     * validator are never applied.
     */
    @Override
    public HEditAlertDialogResult showEditAlertDialog(String title, final String editTextTitle, final String actionButtonText,
                                                      String inputFilterRegex, int editTextMaxLength, String defaultText) {
        return null;
    }

    @Override
    public HEditAlertDialogResult showEditAlertDialog(String title, final String editTextTitle, final String actionButtonText,
                                                      String inputFilterRegex, int editTextMaxLength, String defaultText,
                                                      ITextInputValidator textInputValidator) {
        return null;
    }

    /**
     * Each date and time picker returns null, never the given default, minimum or maximum.
     */
    @Override
    public HDateTime pickDate(HDateTime defaultDate, HDateTime minDate, HDateTime maxDate) {
        return null;
    }

    @Override
     public HDateTime pickDate(HDateTime defaultDate, HDateTime minDate, HDateTime maxDate, Map<HDateTime,String> disabledDates) {
        return null;
    }

    @Override
    public HDateTime pickDate(HDateTime defaultDate, HDateTime minDate, HDateTime maxDate, boolean displaySanity) {
        return null;
    }

    @Override
    public HDateTime pickDateTime(HDateTime defaultTime, HDateTime minTime, HDateTime maxTime, boolean displaySanity) {
        return null;
    }

    @Override
    public HDateTime pickDateTime(HDateTime defaultTime, HDateTime minTime, HDateTime maxTime, boolean displaySanity, boolean is24HourFormat){
        return null;
    }

    @Override
    public HDateTime pickTime(HDateTime defaultTime, HDateTime minTime, HDateTime maxTime){
        return null;
    }

    @Override
    public HDateTime pickTime(HDateTime defaultTime, HDateTime minTime, HDateTime maxTime, boolean display24HourView){
        return null;
    }

    @Override
    public void setActionBarIcon(int icon){

    }

    /**
     * Returns 0 for every seek bar; setSeekBarMax and setSeekBarPosition store nothing.
     */
    @Override
    public int getSeekBarPosition(int seekbarID) {

        return 0;
    }

    @Override
    public void setSeekBarMax(int seekBarId, int value){

    }

    @Override
     public void setSeekBarPosition(int seekBarID, int seekBarPosition)
    {

    }

    /**
     * The tab calls add, show, hide or select nothing, so the view keeps no tab state.
     */
    @Override
     public void addTab(int tabHostID, int tabContentID, int imageID, String label){

    }

    @Override
     public void showTab(int tabHostID, int tabID, int imageID, String label){

    }

    @Override
     public void hideTab(int tabHostID, int tabID, int imageID, String label) {

    }

    @Override
     public void setCurrentTab(int tabHostID, int tabID)
    {

    }

    public void setTabHeight(int tabHostID, int height){

    }

    /**
     * The combo box, cursor, selection and input filter setters ignore their arguments. Validators
     * passed here are never called.
     */
    public void setComboBoxSuggestions(int viewID, List<String> suggestions, int caretPosition, String selectedWordInput) {

    }

    public void setCursorAtEnd(int viewID){

    }

    public void setCursorAtPosition(int viewID, int caretPosition){

    }

    public void setSelection(int viewID, int start, int end){

    }

    public void setTextInputValidator(int viewID, ITextInputValidator validator){

    }

    public void setTextInputCharactersFilter(int viewID, String acceptedPattern, String clearedStringIfDoesntFits) {

    }

    public void setTextInputCharactersFilter(int viewID, String acceptedPattern){

    }

    public void setListItemInputValidator(int listId, int listItemIndex, int viewID, ITextInputValidator validator) {

    }

    public void setListItemInputValidator(int listId, int listItemIndex, int childItemIndex, int viewID, ITextInputValidator validator) {

    }

    public void setAutoCompleteSearchFilterText(int viewID, String text){

    }

    public void clearAutoCompleteSearchFilter(int viewID){

    }

    /**
     * These table layout and cell setters act on no stored rows and keep nothing.
     */
    @Override
    public void collapseTableRowColumn(int tableid, int columnId, boolean onOff){

    }

    @Override
    public void stretchTableRowColumns(int tableid, boolean stretch){

    }

    @Override
    public void setTableRowText(int tableId, int rowId, int columnId, String text){

    }

    @Override
    public void setTableRowImage(int tableId, int rowId, int columnId, int imageId){

    }

    @Override
     public void setMaxLength(int presenterID, int length)
    {

    }

    @Override
    public void removeTableRows(int tableID) {

    }


    public void removeTableRows(int tableID, IBaseView view){

    }

    @Override
    public void showKeyboardOnStartup(int presenterID)
    {

    }


    public void scrollToControl(int presenterID){

    }

    public void scrollToTag(int scrollViewID, Object tagOfControlToScrollTo){

    }

    public void removeAllChildren(int presenterID){

    }

    /**
     * Animations, date values and tags are not applied or stored.
     */
    @Override
    public void startAnimation(int presenterID, int animationID){

    }

    @Override
     public void setDateTime(int presenterID, HDateTime value)
    {

    }

    @Override
    public void setDateTime(int presenterID, HDateTime value, boolean showDate){

    }

    @Override
    public void setTag(int presenterID, Object value){

    }

    @Override
     public String getAnswerText(int presenterID) { return null; }

    @Override
     public void replaceAnswerTextSelection(int presenterID, String replacement) {}

    @Override
     public void setMapListener(IMapAPI mapListener) { }



    public void startChildAdapter(int adapterId, int parentPosition){

    }

    public void stopChildAdapter(int adapterId, int parentPosition){

    }

    /**
     * The formatting setters (decimal places, colours and background image) have no effect.
     */
    @Override
     public void setMaxDecimalPlaces(int presenterID, int numberOfDecimalPlaces)
    {

    }

     @Override
     public void setTextColor(int presenterID, int color)
    {

    }

    @Override
    public void setBackgroundColor(int presenterID, int colorValue){

    }

    @Override
     public void setBackgroundImage(int presenterID, int backgroundImageResourceID)
    {

    }


    @Override
     public void forceUIUpdate()
    {

    }

    @Override
    public void updateScreenDensity()
    {

    }

    /**
     * The menu setup calls build no menu, so later calls such as setMenuItemVisible or
     * changeMenuItemText have no item to change.
     */
    @Override
     public void setupMenuItem(int itemGroup, int itemID, int itemOrder, CharSequence title, int imageResourceID, boolean enable, boolean isVisible){

    }

    @Override
    public void setupMenuItem(int itemGroup, int itemID, int itemOrder, CharSequence title, int imageResourceID, boolean enable){

    }

    @Override
     public void setupMenuItem(int itemGroup, int itemID, int itemOrder, CharSequence title, int imageResourceID)
    {

    }

    @Override
    public void setupSubMenuItem(int parentMenuID, int itemGroup, int itemID, int itemOrder, CharSequence title, boolean enable){

    }

    @Override
     public void setupSubMenuItem(int parentMenuID, int itemGroup, int itemID, int itemOrder, CharSequence title)
    {

    }

    @Override
     public void setMenuItemVisible(int itemID, boolean visible)
    {

    }


    @Override
    public void setProgressPercent(int progressBarId, int percent){

    }

    @Override
     public void setOrientation(OrientationType orientation)
    {

    }


    @Override
     public void setError(int textViewId, String message)
    {

    }

    @Override
    public void setHintOnEmptyText(int textViewId, String message){

    }

    @Override
     public void hideSIP(){

    }

    @Override
     public void setComboBoxTextInputAllowed(int comboBoxId, boolean isAllowed)
    {

    }

    /**
     * Returns null instead of a stream and creates no file. FileNotFoundException is declared but
     * never thrown.
     */
    @Override
    public FileOutputStream createReadableOutputStream(String name) throws FileNotFoundException {
        return null;
    }

    /**
     * The callback is never invoked. Unlike startView, this call does not touch
     * _lastPresenterLaunched.
     */
    @Override
    public void launchActivity(MVVMViewType activityId, Map<String, Object> parameters, IActivityCallback callback){

    }


    @Override
    public void onAudioPlaybackCompleted()
    {

    }

    @Override
    public void onAudioRecordingStopped()
    {

    }

    /**
     * The progress dialog calls show nothing and keep no progress value.
     */
    @Override
    public void startProgressDialog(String title, String message)
    {
    	
    }
    @Override
    public void updateProgressDialog(int progress)
    {
    	
    }

    /**
     * Returns null; no view state is kept.
     */
    @Override
    public ViewState getViewState()
    {
        return null;
    }

    @Override
    public void startExternalView(ExternalViewType externalViewType, Map<String, Object> params){

    }

    @Override
    public void launchAndroidDisplaySettingsMenu(){

    }

    /**
     * Neither startMVVMView overload nor startExternalView records anything, so only the startView
     * and startViewWithAnimation overloads leave a trace.
     */
    @Override
    public void startMVVMView(MVVMViewType areaViewType, int requestCode, Map<String, Object> initParams){

    }

    @Override
    public void startMVVMView(MVVMViewType areaViewType){

    }

    public void setDropDownListSetSelection(int viewID, int index) {}
    public void setDropDownListSetSelection(int viewID, int index,boolean ignoreSelection){}
    /**
     * Ignores the items, like the other setDropDownListItems overloads;
     * getDropDownListSelectedText still returns null.
     */
    public <T> void setDropDownListItems(int viewID, List<T> items)
    {
    }


    /**
     * The recycler-list item setters and chip group calls have no effect and keep nothing per
     * position.
     */
    @Override
    public void setListItemText(int recyclerViewId, int viewId, int textViewId, String otherIdsString){

    }

    @Override
    public void setListItemText(int recyclerViewId,int groupPosition ,int viewId, int textViewId, String otherIdsString){

    }

    @Override
    public void setListItemViewFocus(int recyclerViewId, int position, int viewId, boolean value){

    }


    @Override
    public void setListItemChipGroup(int recyclerViewId, int viewId, int chipGroupId, int otherIdsString){

    }
    @Override
    public void setListItemChipGroup(int recyclerViewId,int groupPosition , int viewId, int chipGroupId, int otherIdsString){

    }
    @Override
    public void clearListItemChipGroup(int recyclerViewId,int groupPosition ,int viewId, int chipGroupId){

    }

    @Override
    public void clearListItemChipGroup(int recyclerViewId, int viewId, int chipGroupId){

    }

    @Override
    public void setListItemViewEnable(int recyclerViewId, int position, int viewId, boolean value){

    }

    @Override
    public void setListItemViewFocus(int recyclerViewId,int groupPosition , int childPosition, int viewId, boolean value,boolean isInputField){

    }

    @Override
    public void setListItemVisiblity(int recyclerViewId,int groupPosition , int otherIdsString, VisibilityType visibilityType){

    }

    @Override
    public void setListItemViewEnable(int recyclerViewId,int groupPosition , int childPosition, int viewId, boolean value){

    }
    @Override
    public void setListItemVisiblity(int recyclerViewId, int groupPosition, int childPosition, int otherIdsString, VisibilityType visibilityType){

    }


    /**
     * The setAnswerRow overloads change no row and store nothing.
     */
    @Override
    public void setAnswerRow(int spinnerID, int localGroupPosition, int localChildPosition){

    }

    @Override
    public void setAnswerRow(int spinnerID, int localPosition, boolean value){

    }
    @Override
    public void setAnswerRow(int textViewId, int color, String text){

    }

    /**
     * Both list sources, a query result or a list of string maps, are ignored and nothing is
     * bound.
     */
    public void setListItems(int id, int resType, int[] viewIds, String[] fromClauses, IQueryResult queryResult)
    {

    }

    public void setListItems(int id, int resType, int[] viewIds, String[] fromClauses, List<HashMap<String, String>> listItems)
    {

    }



}
