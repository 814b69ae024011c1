package com.zenlano.android.pc.ui.adapters;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.chip.Chip;
import com.zenlano.android.pc.framework.PCUtilities;
import com.zenlano.android.pc.ui.R;
import com.zenlano.android.ui.controls.HBaseExpandableListAdapter;
import com.zenlano.android.ui.utilities.UIUtilities;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.presenters.PatientListPresenter;
import com.zenlano.pc.constants.VisitStatus;
import com.zenlano.pc.interfaces.lw.OasisEditsJoinOasisEditResponses;
import com.zenlano.pc.interfaces.lw.Patients1;

/**
 * Adapter for Expandable List
 */
public class PatientExpandableListAdapter extends HBaseExpandableListAdapter
{
	/**
	 * Captured from the first group view's parent so that onGroupExpanded can collapse other
	 * groups; it stays null until a group row is drawn.
	 */
	private ExpandableListView _lv = null;
	/**
	 * Colors are ARGB, so the high byte is alpha: this one has zero alpha and draws fully
	 * transparent, while RED and GREEN are partly transparent tints.
	 */
	private static final int BLACK = 0x00FFF700;
	private static final int RED = 0x3FFF302F;
	private static final int GREEN = 0x3033FF00;
	
	/**
	 * Set the values explicitly on the group row
	 * 
	 * @param groupView - View of the group row
	 * @param info - Group data
	 */
	private void setPatientGroupData(View groupView, PatientListPresenter.DayInfo info )
	{
		TextView groupDate = (TextView)findViewById(groupView, R.id.parentrow2_date);
		TextView groupDay = (TextView)findViewById(groupView, R.id.parentrow2_day);
		TextView groupNumber = (TextView)findViewById(groupView, R.id.parentrow2_number);
		
		// A null date marks the overdue group, which shows an empty date text.
		groupDate.setText(info.getDate() == null ? "" : HDateTime.DateFormat_MD.format(info.getDate()));
			
		HDateTime today = new HDateTime();
		String dayOfWeek = null;
		
		// A null date is the overdue bucket; this test must come before the date comparisons
		// below, which would throw on a null date.
		if (displayDates(info))
		{
			groupView.setBackgroundColor(RED);
			dayOfWeek = "Overdue Visits";
		}
		else if ((info.getDate().getYear()  == today.getYear()) &&
				(info.getDate().getMonth() == today.getMonth()) &&
				(info.getDate().getDate()  == today.getDate())) 
		{
			dayOfWeek = "Today";
			groupView.setBackgroundColor(GREEN);
		}
		else
		{	// show the day of the week
			dayOfWeek = info.getDate().getDayOfWeekShort(); 
			groupView.setBackgroundColor(BLACK);
		}
			
		groupDay.setText(dayOfWeek);
		// The count in brackets is the number of patients in the group, for example "(3)".
		groupNumber.setText("(" + String.valueOf(info.getListPatients().size()) + ")");
	}
	
	/**
	 * Set the values explicitly on the group row
	 * 
	 * @param groupView - View of the group row
	 * @param info - Group data
	 */
	private void setAlertGroupData(View groupView, PatientListPresenter.OasisEditInfo info )
	{
		// An empty alert group is hidden entirely rather than shown with a zero count.
		if(info.getListSize() == 0)
		{
			groupView.setVisibility(View.GONE);
			return;
		}
		
		groupView.setVisibility(View.VISIBLE);
		TextView groupTitle = (TextView)findViewById(groupView, R.id.parentrow_alerttitle);
		TextView groupNumber = (TextView)findViewById(groupView, R.id.parentrow_alertnumber);
		
		groupTitle.setText("OASIS Alerts");
		groupView.setBackgroundColor(RED);
		groupNumber.setText("(" + String.valueOf(info.getListSize()) + ")");
	}
	
	/**
	 * Set child data for OasisEdits
	 * 
	 * @param childView - View of the OasisEdits row
	 * @param response - OasisEdits data
	 */
	private void setChildOasisEditData(View childView, OasisEditsJoinOasisEditResponses response)
	{
		ImageView splash = (ImageView)findViewById(childView, R.id.oasisalert_icon);
		TextView name = (TextView)findViewById(childView, R.id.oasisalert_name);
		TextView type = (TextView)findViewById(childView, R.id.oasisalert_visittype);
		TextView date = (TextView)findViewById(childView, R.id.oasisalert_visitdate);
		
		// Only a value of exactly 1 counts as completed; any other value shows the empty checkbox.
		if(response.getCompleted().intValue() == 1)
		{
			splash.setImageResource(R.drawable.checkbox_checked);
		}
		else
		{
			splash.setImageResource(R.drawable.checkbox_empty); 
		}
		
		name.setText(response.getPatientLName() + ", " + response.getPatientFName());
		type.setText(response.getServiceCode());
		date.setText(HDateTime.DateFormat_MDY.format(response.getVisitDate()));			
	}
	
	/**
	 * Set the values explicitly on the child row
	 * 
	 * @param childView - View of the child row
	 * @param patient - Child data
	 */
	private void setChildPatientData(View childView, Patients1 patient )
	{
		ImageView iconStatus = ( ImageView )findViewById(childView, R.id.icon11_icon);
		VisitStatus visitStatus = VisitStatus.getVisitStatus(patient.getVisitStatus());
		
		iconStatus.setImageResource(PCUtilities.getVisitStatusIconResIDForLists(_view, visitStatus));
		
		TextView txtSVC = (TextView)findViewById(childView, R.id.icon11_svc);
		txtSVC.setText(patient.getSvcCode());

		Chip chip = (Chip)findViewById(childView, R.id.chip_rolling_calendar);
		// Only the first chip alert is shown, even when there are several.
		if (patient.getChipAlerts().size() > 0)
		{
			chip.setText(patient.getChipAlerts().get(0).chipText);
			chip.setVisibility(View.VISIBLE);
		} else
		{
			chip.setVisibility(View.GONE);
		}

		// Each indicator is set both to VISIBLE and to GONE because recycled rows keep the
		// visibility from whichever patient used them before.
		if ( patient.HasVisitAlert )
		{
			ImageView iconAlert = ( ImageView )findViewById(childView, R.id.visitrow_alerticon);
			iconAlert.setVisibility(View.VISIBLE);
			iconAlert.setImageResource(_view.getImageResourceID(1060));
		}
		else
		{
			ImageView iconAlert = ( ImageView )findViewById(childView, R.id.visitrow_alerticon);
			iconAlert.setVisibility(View.GONE);
		}
			
		if ( patient.HasPatientProgramAlert )
		{
			ImageView iconProgAlert = ( ImageView )findViewById(childView, R.id.visitrow_patientProgramAlert);
			iconProgAlert.setVisibility(View.VISIBLE);
		}
		else
		{
			ImageView iconProgAlert = ( ImageView )findViewById(childView, R.id.visitrow_patientProgramAlert);
			iconProgAlert.setVisibility(View.GONE);
		}
		
		if (patient.HasPharmacyAlert)
		{
			findViewById(childView, R.id.visitrow_pharmacyAlert).setVisibility(View.VISIBLE);
		} else findViewById(childView, R.id.visitrow_pharmacyAlert).setVisibility(View.GONE);
		findViewById(childView, R.id.visitrow_biohazard).setVisibility(patient.getHasHazardousDrugsWarning() ? View.VISIBLE : View.GONE);

		TextView ctlTherapyVisitNumber = (TextView)findViewById(childView, R.id.ctlTherapyVisitNumber);
		TextView ctlTherapyReassessWarning = (TextView)findViewById(childView, R.id.ctlTherapyReassessWarning);
		// Both therapy controls are reset first so that a recycled row never keeps a previous
		// patient's therapy text.
		ctlTherapyVisitNumber.setVisibility(View.GONE);
		ctlTherapyReassessWarning.setVisibility(View.GONE);

		// Add warning if therapy reassessment is enabled.
		if (Settings.ENABLETHERAPYREASSESSMENT.getValueAsBoolean() ||
				Settings.ENABLETHERAPYREASSESSMENT2015.getValueAsBoolean())
		{
			showTherapyReassessmentItems(childView, patient, ctlTherapyVisitNumber, ctlTherapyReassessWarning);
		}

		TextView txtName = (TextView)findViewById(childView, R.id.icon11_name);
		// When a middle initial is present it becomes "A. ", so the name reads "First A. Last -
		// BR"; without one it reads "First Last - BR".
		String mi = !Utilities.isNullOrEmpty(patient.getMi()) ? patient.getMi() + ". " : "";
		String branch = !Utilities.isNullOrEmpty(patient.getbranchcode()) ? " - " + patient.getbranchcode() : "";
		txtName.setText(mi.equals("") ? patient.getFirstName()  + " " + patient.getLastName() + branch :
										patient.getFirstName() + " " + mi + patient.getLastName() + branch);
		
		TextView date = (TextView)findViewById(childView, R.id.icon11_date);
		// The date was already shown or made invisible by getChildPatientView, so text is only
		// formatted for overdue rows.
		if (date.getVisibility() == View.VISIBLE)
			date.setText(HDateTime.DateFormat_MD.format(patient.getVisitDate()));
		
		TextView start = ( TextView )findViewById(childView, R.id.icon11_start);
		TextView end = ( TextView )findViewById(childView, R.id.icon11_end);
		
		// Start and end times are only shown in landscape; in portrait both are hidden.
		if ( UIUtilities.isPortraitOrientation(_context))
		{
			start.setVisibility(View.GONE);
			end.setVisibility(View.GONE);
		}
		else
		{
			start.setVisibility(View.VISIBLE);
			end.setVisibility(View.VISIBLE);
		
			HDateTime service = patient.getstarttime();
			if ( service != null )
				start.setText(HDateTime.TimeFormat_HM.format(service));
			else
				start.setText("");		
			
			service = patient.getendtime();
			if ( service != null )
				end.setText(HDateTime.TimeFormat_HM.format(service));
			else
				end.setText("");
		}
	}
		
	/**
	 * Displays the therapy visit number and therapy alert items.
	 * @param childView the patient view data.
 	 * @param patient the patient whose info should be shown on the child view.
	 * @param ctlTherapyVisitNumber the therapy visit number control.
	 * @param ctlTherapyReassessWarning the therapy reassessment warning control.
	 */
	private void showTherapyReassessmentItems(View childView, Patients1 patient, TextView ctlTherapyVisitNumber, TextView ctlTherapyReassessWarning) {
		// If the 2015 therapy reasessment warning needs to be shown and set the displays
		if (patient.Is30DayTherapyReassess2015)
		{
			ctlTherapyReassessWarning.setVisibility(View.VISIBLE);
			ctlTherapyReassessWarning.setTextColor(0xFFFF8C00);
			ctlTherapyReassessWarning.setText(patient.TherapyReassessAlertText);
		}
		else if (Utilities.toBoolean(patient.getEnableTherapyReassessment2015()))
		{
			// Don't perform the 2011 therapy logic if 2015 is being used.
			return;
		}
		else if (Utilities.toBoolean(patient.getEnableTherapyReassessment2011()))
		{
			// A visit number of 0 or less leaves the number control hidden.
			if (patient.getTherapyVisitNumber() > 0)
			{
				ctlTherapyVisitNumber.setVisibility(View.VISIBLE);
				ctlTherapyVisitNumber.setText(String.format("Therapy VN %d", patient.getTherapyVisitNumber()));
			}

			// If warning needs to be shown and set the display
			if (patient.Is13thTherapyReassess || patient.Is19thTherapyReassess || patient.Is30DayTherapyReassess)
			{
				ctlTherapyReassessWarning.setVisibility(View.VISIBLE);

				// If warning about actually doing OASIS, then show in blue -- otherwise orange
				if (!Utilities.isNullOrEmpty(patient.TherapyReassessAlertText) &&
						patient.TherapyReassessAlertText.contains("Visit - Single Discipline"))
				{
					ctlTherapyReassessWarning.setTextColor(Color.BLUE);
				}
				else
				{
					ctlTherapyReassessWarning.setTextColor(0xFFFF8C00);
				}

				ctlTherapyReassessWarning.setText(patient.TherapyReassessAlertText);
			}
		}
	}


	/**
	 * Get the view for a single child object
	 * 
	 * @param groupPosition - Parent row position in the list
	 * @param childPosition - Child row position in the list
	 * @param isLastChild - is this the last child in the group
	 * @param convertView - View for the child row
	 * @param parent - Parent view group
	 */
	@Override
	public View getChildView( int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent )
	{		
		// The load check and the row building run under the same lock as the base adapter's state.
		synchronized ( _lock )
		{
			if ( ! this._adapterCanLoad )
				return super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
			
			View childView = null;
			Object data = getChild(groupPosition, childPosition);
			
			if(data instanceof OasisEditsJoinOasisEditResponses)
			{
				childView = getChildAlertView(convertView, (OasisEditsJoinOasisEditResponses)data);
			}
			else if(data instanceof Patients1)
			{
				childView = getChildPatientView(convertView, (Patients1)data, groupPosition);
			}
			
			// Returns null when the child is neither an OASIS edit nor a patient.
			return childView;
		}
	}
	
	/**
	 * Retrieve a view for a single patient child object.
	 * 
	 * @param convertView - View for the child row
	 * @param data - Patient data
	 * 
	 * @return Populated View
	 */
	private View getChildPatientView(View convertView, Patients1 data, int groupPosition)
	{
		View childView = inflateOrRecycleRow(convertView, R.layout.patientlist_childrow);

		TextView date = (TextView)childView.findViewById(R.id.icon11_date); 
		// Child dates are only visible under the overdue group (null date); INVISIBLE keeps the
		// layout space in place.
		if (this.displayDates(this.getGroup(groupPosition)))
		{
			date.setVisibility(View.VISIBLE);
		}
		else
		{
			date.setVisibility(View.INVISIBLE);
		}			
		
        this.setChildPatientData(childView, data);
        
        return childView;
	}
	
	
	/**
	 * Retrieve a view for a single Oasis Edit child object.
	 * 
	 * @param convertView - View for the child row
	 * @param data - Oasis Edit data
	 * 
	 * @return Populated View
	 */
	private View getChildAlertView(View convertView, OasisEditsJoinOasisEditResponses data)
	{
		View childView = inflateOrRecycleRow(convertView, R.layout.patientlist_childrowoasisalerts);
		
		this.setChildOasisEditData(childView, data);
        
        return childView;
	}
	
	/**
	 * Returns true only for an Info group whose date is null, which marks it as the overdue group.
	 */
	private boolean displayDates(Object group)
	{
		if (group instanceof PatientListPresenter.Info)
		{
			PatientListPresenter.Info info = (PatientListPresenter.Info)group;
			if (info.getDate() == null) 
			{
				return true;
			}
		}
		
		return false;
	}
    
	/**
	 * Get the view for a single group in the list
	 * 
	 * @param groupPosition - Parent row position in the list
	 * @param isExpanded - is the children expanded
	 * @param convertView - View for the group row
	 * @param parent - Parent view group
	 */
	@Override
	public View getGroupView( int groupPosition, boolean isExpanded, View convertView, ViewGroup parent )
	{
		synchronized ( _lock )
		{
			if ( ! this._adapterCanLoad )
				return super.getGroupView(groupPosition, isExpanded, convertView, parent);
			
			if ( _lv == null )
				_lv = ( ExpandableListView )parent;
			
			View groupView = null;
			Object group = getGroup(groupPosition);
			
			if( group instanceof PatientListPresenter.OasisEditInfo )
			{
				PatientListPresenter.OasisEditInfo data = (PatientListPresenter.OasisEditInfo)group;
				
				groupView = inflateOrRecycleRow(convertView, R.layout.patientlist_grouprowoasisalerts); 
				setAlertGroupData( groupView, data);
			}
			else 
			{
				groupView = inflateOrRecycleRow(convertView, R.layout.patientlist_grouprow); 
				// Any group that is not an OASIS alert group is assumed to be a DayInfo; another
				// type would fail the cast.
				setPatientGroupData( groupView, (PatientListPresenter.DayInfo)group);
			}

						
			return groupView;
		}
	}

	/**
	 * When a new group is selected, collapse the current group and expand the requested one
	 */
	@Override
	public void onGroupExpanded( int groupPosition )
	{
		// The lookup is skipped until getGroupView has captured the list view.
		super.onGroupExpanded(groupPosition);
		
		if ( _lv == null )
			return;
		
		//collapse all the other groups
		int groupCount = getGroupCount();
		// Only one group stays open at a time: every other group is collapsed before the expanded
		// one is selected.
		for ( int i = 0; i < groupCount; i++ )
			if ( i != groupPosition )
				_lv.collapseGroup(i);
		
		_lv.setSelectedGroup(groupPosition);
		
		Animation animation = AnimationUtils.loadAnimation(_lv.getContext(), R.anim.slide_in_up);
		_lv.startAnimation(animation);
	}
}
