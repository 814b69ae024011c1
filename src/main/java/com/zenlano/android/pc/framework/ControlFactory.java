/*
 * Builds, per screen or row type, a ControlMap that pairs small integer keys with Android resource
 * identifiers and carries the presenter passed in. One static method switches on the ViewTypes
 * value and adds a fixed set of pairs for that type. Keys only mean something within one type, so
 * key 1 names a different control in each case. Most values are view IDs, but some are layout
 * resources, so one map can also name the layouts of its nested items.
 */
package com.zenlano.android.pc.framework;

import com.zenlano.android.pc.ui.R;
import com.zenlano.android.ui.base.ControlMap;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.pc.constants.ViewTypes;

/**
 * Holds only static code; the private constructor blocks instances.
 */
public class ControlFactory
{
	private ControlFactory()
	{		
	}

	private static final String CLASS_NAME = "ControlFactory";
	
	

	/**
	 * A null vType throws NullPointerException at the switch, before any mapping is added.
	 */
	public static ControlMap getControlMapping(final ViewTypes vType, final IBasePresenter presenter)
	{	
		ControlMap map = new ControlMap();
		// The presenter is set before the switch, so even a map for an unknown type still carries
		// it.
		map.setPresenter(presenter);
		
		switch (vType)
		{
		case MedErrorsDrug:
		    map.addMapping(1, R.id.mederr_med_biohazard);
			map.addMapping(2, R.id.mederr_med_name);
			break;
        case OasisAlertFormRowQuestion:
            map.addMapping(1, R.id.oasis_edit_question);
			map.addMapping(2, R.id.oasis_edit_original_ans);
			map.addMapping(3, R.id.oasis_edit_changed_ans);
			map.addMapping(4, R.id.oasis_edit_changed_by);
			map.addMapping(5, R.id.oasis_edit_accept);
			map.addMapping(6, R.id.oasis_edit_decline);
			map.addMapping(7, R.id.oasis_edit_reason_for_change);
			map.addMapping(9, R.id.oasis_edit_spinner_reasons);
			map.addMapping(8, R.id.oasis_edit_lbl_reason);
			map.addMapping(10, R.id.oasis_edit_lbl_comments);
			map.addMapping(11, R.id.oasis_edit_comments);
			break;
		case SupplyRequisitionAddEditRow:
			map.addMapping(1, R.id.ctlDelMethodSpinner);
			map.addMapping(2, R.id.ctlQtyEditText);
			map.addMapping(3, R.id.ctlTotalUnitsTextView);
			map.addMapping(4, R.id.ctlTotalCostTextView);
			map.addMapping(5, R.id.ctlPkgNameTextView);
			map.addMapping(6, R.id.ctlItemNumberTextView);
			map.addMapping(7, R.id.ctlVendorTextView);
			map.addMapping(8, R.id.ctlPkgDescTextView);
			map.addMapping(9, R.id.ctlUnitsPerPkgTextView);
			map.addMapping(10, R.id.ctlCostPerPkgTextView);
			map.addMapping(11, R.id.ctlFormularyTextView);
			map.addMapping(12, R.id.ctlParTextView);
			map.addMapping(13, R.id.lblParExceptionTitle);
			map.addMapping(14, R.id.ctlParExceptionEditText);
			break;
		case FormRunnerPathwaysQuestionRow:
 			map.addMapping(31, R.id.questionLayout);
 			map.addMapping(30, R.id.check);
 			break;
 		// The instruction-group cases use blocks of hundreds: 1xx for the care category, 2xx for a
 		// question, 3xx for an exception code and 4xx for details. Keys ending in 01 hold the
 		// layout for that item, and a parent also gets its child's layout key, such as 201 here
 		// and 301 and 401 under the question.
 		case FormRunnerIGsCareCategory:
			map.addMapping(100, R.layout.ig_carecategory);
			map.addMapping(110, R.id.visititem_name);
			map.addMapping(111, R.id.visititem_icon);
			map.addMapping(120, R.id.visititem_container);
			map.addMapping(201, R.layout.ig_question);
 			break;
 		case FormRunnerIGsQuestion:
			map.addMapping(201, R.layout.ig_question);
			map.addMapping(210, R.id.igquestion_text);
			map.addMapping(211, R.id.igquestion_lastvisitdate);
			map.addMapping(222, R.id.igquestion_lastvisitdatelayout);
			map.addMapping(212, R.id.igquestion_btnPositive);
			map.addMapping(213, R.id.igquestion_btnNegative);
			map.addMapping(220, R.id.igquestion_exceptioncodes_container);
			map.addMapping(221, R.id.igquestion_goals_container);
			map.addMapping(301, R.layout.ig_exceptioncode);
			map.addMapping(401, R.layout.ig_details);
 			break;
 		case FormRunnerIGsExceptionCodes:
			map.addMapping(301, R.layout.ig_exceptioncode);
			// Key 310 points at the platform's built-in text1 ID rather than an app resource.
			map.addMapping(310, android.R.id.text1);
 			break;
 		case FormRunnerIGsDetails:
			map.addMapping(401, R.layout.ig_details);
			map.addMapping(402, R.id.igdetails_showdetails_layout);
			map.addMapping(410, R.id.igdetails_details_text);
			map.addMapping(411, R.id.igdetails_btnAdd);
			map.addMapping(412, R.id.igdetails_details_label);
 			break;
		case ElectronicFormQuestion:
			map.addMapping(1, R.id.agree);
			map.addMapping(2, R.id.disagree);
			map.addMapping(3, R.id.view_full_question);
			map.addMapping(4, R.id.required);
			break;
        case WoundGuyReportRowDetailPicture:
            map.addMapping(50, R.id.woundSurfaceViewRow);
			map.addMapping(5, R.id.row_table_layout);
            // Keys 2 and 13 are layouts for the column row and the heading row, not view IDs.
            map.addMapping(2, R.layout.wound_guy_report_column_row);
            map.addMapping(13, R.layout.wound_guy_report_row_heading);
            break;
        case WoundGuyReportRowColumns:
            map.addMapping(31, R.id.column1);
			map.addMapping(32, R.id.column2);
			map.addMapping(33, R.id.column3);
			map.addMapping(34, R.id.column4);
			map.addMapping(35, R.id.column5);
			map.addMapping(36, R.id.column6);
			map.addMapping(37, R.id.column7);
			map.addMapping(38, R.id.column8);
			map.addMapping(39, R.id.column9);
			map.addMapping(40, R.id.column10);
			break;
        case WoundGuyReportRowWound:
            map.addMapping(30, R.id.wound_description);
            break;
        // These four types fall through to one shared block, so each of them gets keys 101 to 105.
        case POCBlock21Intevention:
        case POCBlock21Goal:
        case PocLabelHeaderPresenter:
        case TemplateOrders:
                map.addMapping(101, androidx.work.R.id.title);
                map.addMapping(102, R.id.interventionsVisitsLabel);
                map.addMapping(103, R.id.interventions);
                map.addMapping(104, R.id.goalLabel);
                map.addMapping(105, R.id.goals);
                break;
		// An unmapped type is reported through Logger.errorThrowInDebug with an
		// IllegalArgumentException naming it; if that call returns, the method goes on and returns
		// a map with the presenter and no mappings.
		default:
			Logger.errorThrowInDebug(
					CLASS_NAME,
					new IllegalArgumentException(String.format(
							"Unknown ViewType - %s", vType.name())));
			break;
		}
		
		return map;
	}
}
