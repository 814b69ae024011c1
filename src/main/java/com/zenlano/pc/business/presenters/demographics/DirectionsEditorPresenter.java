/*
 * Lets the user edit the free-text directions for the current visit. The constructor seeds
 * `_directions` from the episode's demographics. `onCreated` shows that text and caps the field at
 * the schema length of the Demographics Directions column. Every edit replaces `_directions` in
 * memory. Save checks that text is present, writes it in one transaction through
 * `Visit.updateDirectionsCsvid`, sets the Save result code and closes the view. Cancel closes the
 * view without writing.
 */
package com.zenlano.pc.business.presenters.demographics;

import com.zenlano.business.BasePresenter;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.interfaces.lw.Demographics;

public class DirectionsEditorPresenter extends PCBasePresenter
{
       /**
        * Working copy of the text. It is null when the episode has no demographics or no
        * directions, and each edit replaces it.
        */
       private String _directions;
       private static final String TABLE_NAME = "Demographics";

       /**
        * View item ids that the view passes back so this presenter can tell its controls apart.
        */
       public final static int DIRECTIONS_TEXT = 10;
       public final static int SAVE_BUTTON = 12;
       public final static int CANCEL_BUTTON = 13;

       public DirectionsEditorPresenter(PCState state)
       {
              super(state);

              // When there are no demographics, `_directions` stays null, and `validateFields`
              // then asks for text before anything is saved.
              Demographics demo = _pcstate.Episode.getDemographics();
              if (demo != null)
              {
                     //can be null
                     _directions = demo.getDirections();
              }
       }

       @Override
       public boolean onTextEditChanged(int viewItemId, String text)
       {
              // Returning true marks the edit as handled. The text stays in memory until Save
              // writes it.
              _directions = text;

              return true;
       }

       @Override
       public void onCreated(IBaseView view)
       {
              super.onCreated(view);

              _view.setText(DIRECTIONS_TEXT, _directions);

              // The limit is read from the schema, so the field cannot take more characters than
              // the column holds.
              _view.setMaxLength(
                            DIRECTIONS_TEXT,
                            BusinessApplication.getSchemaTableColumn("Demographics", "Directions")
                                          .getLength());
       }

       private boolean validateFields()
       {
              String validationMessage = null;
              // Null and empty both fail. Whitespace-only text passes, because only the length is
              // checked.
              if (_directions == null || _directions.length() == 0)
                     validationMessage = "Please enter some text.";

              if (validationMessage != null)
              {
                     _view.showNotification(validationMessage);
                     return false;
              }
              return true;
       }

       private void saveAndClose()
       {
              // Validation runs before the write, so empty text never reaches the database. The
              // view closes only after a successful save, so a failed write leaves the editor open
              // with the user's text.
              if (!validateFields()) return;
              if (!saveRecord()) return;

              // The result code is set before `close` so the parent sees that a save happened.
              _resultCode = BasePresenter.ResultCodes.Save.Code;
              _view.close();
       }

       @Override
       public IBasePresenter.CancelQueryBehavior getCancelBehavior()
       {
              // This is returned whether or not the text changed, so leaving always prompts.
              return IBasePresenter.CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY;
       }

       private boolean saveRecord()
       {
              try
              {
                     _db.beginTransaction();

                     _pcstate.Visit.updateDirectionsCsvid(_directions);

                     _db.commitTransaction();
                     return true;
              }
              catch (Exception ex)
              {
                     // Rolling back discards the partial transaction. The error is logged and
                     // shown, and false keeps the editor open.
                     _db.rollbackTransaction();
                     Logger.error(logTag(), ex);
                     _view.showMessageBox("Error saving directions.");
                     return false;
              }
       }

       @Override
       public boolean onButtonPressed(int viewItemId)
       {
              switch (viewItemId)
              {
                     case SAVE_BUTTON:
                            saveAndClose();
                            return true;

                     case CANCEL_BUTTON:
                            _view.close();
                            return true;
              }
              // Ids other than Save and Cancel go to the base handler.
              return super.onButtonPressed(viewItemId);
       }

}
