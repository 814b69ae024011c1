/*
 * Lists the episode's infection reports by site and onset date, and opens the infection control
 * screen to add, edit or view one. The constructor loads the reports and the active sites once,
 * and each report's site is matched against that cached list. Results from the infection screen
 * come back through addItemData and changeItemData, which update the in-memory list. Deleting a
 * report first removes its labs and then saves the report as DELETED.
 */
package com.zenlano.pc.business.presenters.prnform;

import com.zenlano.android.pc.db.query.InfectionReportQuery;
import com.zenlano.android.pc.db.query.LabsQuery;
import com.zenlano.android.pc.db.query.SiteQuery;
import com.zenlano.business.ListHolder;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.patientmeds.HazardousDrugsModel;
import com.zenlano.pc.constants.Source;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.InfectionReport;
import com.zenlano.pc.interfaces.lw.Site;

import java.util.List;

public class InfectionsListPresenter extends PrnBaseListPresenter
{
	public static final int INFECTIONS_LIST_ITEM_SITE = 13;
	public static final int INFECTIONS_LIST_ITEM_DATE = 14;

	private List<InfectionReport> _infections;
	private List<Site> _sites;

	private final HazardousDrugsModel _hazardousDrugsModel;

	public InfectionsListPresenter(final PCState pcstate,
								   final Source source,
								   final HazardousDrugsModel hazardousDrugsModel)
	{
		super(pcstate, source);
		_hazardousDrugsModel = hazardousDrugsModel;

		loadInfections();
		loadSites();
	}

	/**
	 * The list id is ignored; the count is always the number of loaded reports.
	 */
	@Override
	public int getListItemCount(int listId)
	{
			return _infections.size();
	}

	@Override
	public Object getListItemData(int listViewId, int position)
	{
		ListHolder result = new ListHolder(12);

		final InfectionReport infectionReport = _infections.get(position);

		final int textColor = getItemTextColor(position);

		// A report whose site is not among the active sites gets null from getSiteByID and a blank
		// site column.
		final Site site = getSiteByID(infectionReport.getSiteID());
		result.setText(INFECTIONS_LIST_ITEM_SITE, site != null ? site.getDescription() : "");
		result.setForegroundColor(INFECTIONS_LIST_ITEM_SITE, textColor);

		result.setText(INFECTIONS_LIST_ITEM_DATE, HDateTime.DateFormat_EEEMDYYYY.format(infectionReport.getDateOfOnset()));
		result.setForegroundColor(INFECTIONS_LIST_ITEM_DATE, textColor);

		return result;
	}

	@Override
	protected boolean isItemEditable(int position)
	{
		final InfectionReport infectionReport = _infections.get(position);

		// A report with no encounter id is checked as encounter 0.
		return super.isItemEditable(infectionReport.getcsvid(), infectionReport.getSourceID(),
				infectionReport.getEncounterID() != null ? infectionReport.getEncounterID() : 0);
	}

	private void loadInfections()
	{
		_infections = (new InfectionReportQuery(_db)).loadByEpiid(_pcstate.Episode.getEpiID());
	}

	private void loadSites()
	{
		_sites = SiteQuery.loadAllActiveSites(_db);
	}

	/**
	 * Returns null when no row is selected, which getCurrentPosition reports as -1.
	 */
	private InfectionReport getCurrentInfection()
	{
		final int currentPosition = getCurrentPosition();

		if (currentPosition == -1)
		{
			return null;
		}

		return _infections.get(currentPosition);
	}

	/**
	 * Scans the cached active sites in order; the int id is boxed to compare with each Integer
	 * site id.
	 */
	private Site getSiteByID(final int siteID)
	{
		for (Site site : _sites)
		{
			if (site.getSiteID().equals(siteID))
			{
				return site;
			}
		}

		return null;
	}

	@Override
	protected void onAdd()
	{
		// A null report starts a new one. The true flag is passed here and from onEdit; onView
		// passes false.
		final InfectionControlPresenter presenter = new InfectionControlPresenter(_pcstate, null, _source, true,
				_hazardousDrugsModel);

		_view.startView(ViewTypes.InfectionControl, presenter);
	}

	@Override
	protected void onEdit()
	{
		final InfectionControlPresenter presenter = new InfectionControlPresenter(_pcstate, getCurrentInfection(),
				_source, true, _hazardousDrugsModel);

		_view.startView(ViewTypes.InfectionControl, presenter);
	}

	/**
	 * Requires a selected row. The report's labs are deleted first by report id. The report is
	 * then saved with state DELETED and finally dropped from the list.
	 */
	@Override
	protected void onDelete()
	{
		InfectionReport infectionReport = getCurrentInfection();
		deleteLabs(infectionReport);

		infectionReport.setLWState(LWBase.LWStates.DELETED);

		InfectionReportQuery.saveLW(_db, infectionReport);
		_infections.remove(getCurrentPosition());
	}

	@Override
	protected void onView()
	{
		final InfectionControlPresenter presenter = new InfectionControlPresenter(_pcstate, getCurrentInfection(),
				_source, false, _hazardousDrugsModel);

		_view.startView(ViewTypes.InfectionControl, presenter);
	}

	/**
	 * Only an InfectionControlPresenter can supply the data; any other presenter type throws
	 * IllegalArgumentException.
	 */
	@Override
	protected void addItemData(final IBasePresenter presenter)
	{
		if (!(presenter instanceof InfectionControlPresenter))
		{
			throw new IllegalArgumentException();
		}

		final InfectionControlPresenter infectionControlPresenter = (InfectionControlPresenter) presenter;

		_infections.add(infectionControlPresenter.getData());
	}

	@Override
	protected void changeItemData(final IBasePresenter presenter)
	{
		if (!(presenter instanceof InfectionControlPresenter))
		{
			throw new IllegalArgumentException();
		}

		final InfectionControlPresenter infectionControlPresenter = (InfectionControlPresenter) presenter;

		// Removing and then inserting at the same index replaces the row in place. For example, at
		// position 2 of 5 reports, the edited report becomes element 2 and the count stays 5.
		_infections.remove(getCurrentPosition());
		_infections.add(getCurrentPosition(), infectionControlPresenter.getData());
	}

	/**
	 * Discards all lab related items associated with an infection report
	 * @param infectionReport - infection report associated with labs that must be discarded
	 */
	public void deleteLabs(final InfectionReport infectionReport)
	{
		LabsQuery.deleteByInfectionID(infectionReport.getReportID(), _db);
	}
}
