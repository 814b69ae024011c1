/*
 * Runs a medication name search against the local database instead of FDB, lists the matches and
 * records the row the user picks. The search button queries by the filter text, and when nothing
 * matches it either shows a message or, during a visit when getAuxButton is false, opens
 * MedicationsUnlistedSearchPresenter to take a new name. The aux button instead loads the
 * medications already stored for the current episode. The picked or entered medication is held in
 * _selectedDrugItem, which callers read through getNewMed and getID, and a newly entered name
 * carries ID -1.
 */
package com.zenlano.pc.business.presenters.search;

import com.zenlano.android.pc.db.query.MedicationsQuery;
import com.zenlano.android.pc.db.query.MedsSearchQuery;
import com.zenlano.android.pc.db.query.PatientMedsQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.ListHolder;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.Medications;

import java.util.ArrayList;
import java.util.List;

public class NonFDBSearchPresenter extends BaseSearchPresenter
{
   private List<MedsSearchDrugItem> _drugList        = new ArrayList<MedsSearchDrugItem>();
   /**
    * Starts as an empty item with ID 0 and a null name until a row is selected or an unlisted name
    * is accepted.
    */
   private MedsSearchDrugItem       _selectedDrugItem = new MedsSearchDrugItem();

   public NonFDBSearchPresenter(PCState state)
   {
      super(state);
   }

   @Override
   public void onCreated(IBaseView _view)
   {
      super.onCreated(_view);
      setSearchFilter("");
   }

   @Override
   public void onSeekBarProgressChanged(int id, int progress, boolean fromUser)
   {
      super.onSeekBarProgressChanged(id, progress, fromUser);
   }

   private boolean isAnOutOfVisitFeature()
   {
      return !_pcstate.isInVisit();
   }

   /**
    * The search button has been pressed, this should start a record search
    */
   @Override
   protected void onSearchButton()
   {
      String drugName = getFilter();
      List<Medications> medList = MedicationsQuery.getBySearch(_db, drugName);
      if(medList == null || medList.isEmpty())
      {
         // When getAuxButton is true, or outside a visit, an empty result only shows a message;
         // the unlisted-name screen opens only during a visit when getAuxButton is false.
         if(getAuxButton())
            _view.showMessageBox("Could not find that medication in the database");
         else
         {
            if(isAnOutOfVisitFeature())
            {
               _view.showMessageBox("Could not find that medication in the database");
            }
            else
            {
               // The child opens prefilled with the search text, and its result comes back through
               // childFinished.
               _view.startView(ViewTypes.MedicationsUnlisted, new MedicationsUnlistedSearchPresenter(_pcstate, drugName));
            }
         }
      }
      else
      {
         fillList(medList);
      }
   }

   /**
    * The dialog pop-up has been closed.  Accept the entered drug name unless it
    * already exists.
    */
   @Override
   public void childFinished(IBasePresenter child) 
   {
      // The finished child is treated as the unlisted-name presenter started by onSearchButton.
      MedicationsUnlistedSearchPresenter pres = (MedicationsUnlistedSearchPresenter)child;

      // Do we have valid results from the child? (i.e. the save button was hit).
      if(pres != null && pres.getResultCode() == BasePresenter.ResultCodes.Save.Code)
      {
         String drugName = pres.getDrugName();

         // A name already stored as an unlisted medication for this episode, or present in the
         // medications table, is refused with a message, and this screen stays open.
         if(PatientMedsQuery.unlistedMedExists(_db, _pcstate.Episode.getEpiID(), drugName) ||
            MedicationsQuery.medExists(_db, drugName))
         {
            String msg = String.format("The medication name, '%s', already exists.", drugName);
            _view.showMessageBox(msg);
         }
         else
         {
            // ID -1 marks a user-typed name with no database row, and getID returns it to the
            // caller.
            _selectedDrugItem.name = drugName;
            _selectedDrugItem.id = -1;
            _resultCode = BasePresenter.ResultCodes.Save.Code;
            _view.close();
         }
      }
   }

   public String getNewMed()
   {
      return _selectedDrugItem.name;
   }

   public int getID()
   {
      return _selectedDrugItem.id;
   }

   private void fillList(List<Medications> medList)
   {
      // The adapter for control 107 stays stopped while _drugList is rebuilt and is restarted
      // afterwards; the progress of control 104 is reset to 0.
      _view.stopAdapter(107);
      _drugList.clear();
      _view.setProgressPercent(104, 0);

      for(Medications med : medList)
      {
         MedsSearchDrugItem di = new MedsSearchDrugItem();
         di.id = med.getMedicationID();
         di.name = med.getMedicationName();
         _drugList.add(di);
      }

      _view.startAdapter(107);
   }

   /**
    * Reads MedID and Description columns and closes the result; like the other overload it
    * stops and restarts the adapter.
    */
   private void fillList(IQueryResult r)
   {
      _view.stopAdapter(107);
      _drugList.clear();
      _view.setProgressPercent(104, 0);

      while(r.moveNext())
      {
         int id = r.getIntAt("MedID");
         String drugName = r.getStringAt("Description");
         MedsSearchDrugItem di = new MedsSearchDrugItem();
         di.id = id;
         di.name = drugName;
         _drugList.add(di);
      }

      r.close();

      _view.startAdapter(107);
   }

   @Override
   public Object getListItemData(int id, int index)
   {
      // Row layout 110 shows only the name, in control 111; the ID is not displayed.
      ListHolder r = new ListHolder(110);

      MedsSearchDrugItem di = _drugList.get(index);
      r.setText(111, di.name);
      r.setSelectableInMultiSelectMode(true);

      return r;
   }

   @Override
   public int getListItemCount(int id)
   {
      if(_drugList == null) return 0;
      return _drugList.size();
   }

   @Override
   protected void onAuxButton()
   {
      // A null result shows the message; a non-null one is read to its end and closed by fillList,
      // which leaves the list empty if there are no rows.
      IQueryResult r = new MedsSearchQuery(_db).loadByEpiid(_pcstate.Episode.getEpiID());
      if(r != null)
      {
         fillList(r);
      }
      else
      {
         _view.showMessageBox("No medications found for this client.");
      }
   }

   @Override
   protected void onSelectListItem(int index)
   {
      // An index of -1 leaves the previous selection unchanged.
      if(index != -1)
         _selectedDrugItem = _drugList.get(index);
   }
}
