/*
 * Presents a small form where the user types a medication name that a search did not find; an
 * optional title and description replace the view's default texts. Save succeeds only when the
 * trimmed name has at least three characters, and it then closes with the Save code so the parent
 * can read getDrugName.
 */
package com.zenlano.pc.business.presenters.search;

import com.zenlano.business.BasePresenter;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCBasePresenter;

public class MedicationsUnlistedSearchPresenter extends PCBasePresenter
{
   private String _drugName = "";
   /**
    * Null keeps the view's default title; _description works the same way.
    */
   private String _title = null;
   private String _description = null;

   public MedicationsUnlistedSearchPresenter(PCState state, String drugName)
   {
      super(state);
      _drugName = drugName;
   }

   public MedicationsUnlistedSearchPresenter(PCState state, String drugName, String title, String description)
   {
      super(state);
      _drugName = drugName;
      _title = title;
      _description = description;
   }

   @Override
   public void onCreated(IBaseView baseView)
   {
      super.onCreated(baseView);
      // Caps input at 128 characters and shows the name the caller passed in.
      _view.setMaxLength(DRUG_NAME, 128);
      _view.setText(DRUG_NAME, _drugName);
      if (_title != null) _view.setText(TITLE, _title);
      if (_description != null) _view.setText(DESCRIPTION, _description);
      updateSaveButton();
   }

   private void updateSaveButton()
   {
      // Enabled for any non-empty text, including one or two characters or only spaces, which
      // validateFields later rejects.
      _view.setEnabled(UNLISTED_MED_SAVE, _drugName.length() > 0);
   }

   private boolean validateFields()
   {
      // Example: " ab " trims to 2 characters and fails, while "abc" passes.
      return _drugName.trim().length() >= 3;
   }

   private void saveAndClose()
   {
      if (validateFields())
      {
         _resultCode = BasePresenter.ResultCodes.Save.Code;
         _view.close();
      }
      else
         _view.showMessageBox("You must enter additional text in the medication name field");
   }

   @Override
   public boolean onButtonPressed(int id)
   {
      switch (id)
      {
         case UNLISTED_MED_CANCEL:
            _view.close();
            return true;
         case UNLISTED_MED_SAVE:
            saveAndClose();
            return true;
      }
      return super.onButtonPressed(id);
   }

   @Override
   public IBasePresenter.CancelQueryBehavior getCancelBehavior()
   {
      // Any typed text makes leaving ask whether to save; an empty name leaves without a prompt.
      return _drugName.length() > 0 ? IBasePresenter.CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY : IBasePresenter.CancelQueryBehavior.LEAVE;
   }

   @Override
   public boolean onTextEditChanged(int id, String text)
   {
      switch (id)
      {
         case DRUG_NAME:
            // Stored untrimmed; only validateFields trims it.
            _drugName = text;
            updateSaveButton();
            return true;
      }

      return super.onTextEditChanged(id, text);
   }

   public String getDrugName()
   {
      return _drugName;
   }


   public static final int TITLE            = 1;
   public static final int DESCRIPTION      = 2;
   public static final int DRUG_NAME        = 3;
   public static final int UNLISTED_MED_SAVE   = 4;
   public static final int UNLISTED_MED_CANCEL = 5;

}
