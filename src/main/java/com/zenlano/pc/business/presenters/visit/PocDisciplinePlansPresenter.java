/*
 * Lets the user build discipline-plan text by picking phrases loaded through
 * POCTextQuery.loadDCPlansList. Each pick is appended to whatever is already in edit field 101,
 * with a comma between, and pushed back through updateBodyText. The field's maximum length is the
 * length of the DC column in the FEFDevelopment schema table. Cancel closes with the Cancel code;
 * the save handler returns true without storing anything here.
 */
package com.zenlano.pc.business.presenters.visit;

import com.zenlano.android.pc.db.query.POCTextQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.ListHolder;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.base.UserBoxBasePresenter;
import com.zenlano.pc.interfaces.lw.POCText;

import java.util.List;

public class PocDisciplinePlansPresenter extends UserBoxBasePresenter {

	public PocDisciplinePlansPresenter(final PCState state) {
		super(state, UserBoxBasePresenter.UserBoxType.UB_TYPE_EDIT_LIST, false, false);
		
		// Loaded once; row positions from the view index straight into this list.
		_list = POCTextQuery.loadDCPlansList(_db);
		
	}
	
	private List<POCText> _list;
	
	public static final int POCN_ITEM_LAYOUT = 200;
	public static final int POCN_ITEM_NAME = 201;
	private StringBuilder _bodyText = new StringBuilder();
	
	@Override
	public void onCreated(final IBaseView view) {
		super.onCreated(view);
		_view.setMaxLength(101, BusinessApplication.getSchemaTableColumn("FEFDevelopment", "DC").getLength());
		
	}

	@Override
	protected boolean onCancelButton() {
		_resultCode = BasePresenter.ResultCodes.Cancel.Code;
		_view.close();
		return true;
	}

	@Override
	protected int onGetListItemCount(final int viewId) {
		return _list.size();
	}

	@Override
	protected Object onGetListItemData(final int viewId, final int i) {
		ListHolder holder = new ListHolder(POCN_ITEM_LAYOUT);
		holder.setText(POCN_ITEM_NAME, _list.get(i).getdescription());
		holder.setSelectableInMultiSelectMode(true);
		return holder;
	}

	@Override
	protected void onSelectListItem(final int index) {
		POCText item = _list.get(index);
		
		//Load existing comments from screen.
		
		_bodyText.append(_view.getEditText(101));
		// The screen text is read fresh on each pick, so manual edits are kept; the comma goes in
		// only when that text is non-empty, e.g. "Weekly review" plus "Call MD" gives "Weekly
		// review, Call MD".
		if (_bodyText.length()>0)
			_bodyText.append(", ");
		
			
		_bodyText.append(item.getdescription());
		updateBodyText(_bodyText.toString());
		// Reset so the next pick starts only from the screen text and doesn't repeat this one.
		_bodyText = new StringBuilder();
		
	}
	
	@Override
	protected boolean onSaveButton() {
		return true;
	}

}
