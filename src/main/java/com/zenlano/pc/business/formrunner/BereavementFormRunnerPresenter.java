/*
 * Form runner presenter whose answers are saved through SaveAnswersFormBereavement. It passes its
 * title, root forms, form type and death-of-patient ID to FormRunnerPresenter unchanged, then runs
 * setup.
 */
package com.zenlano.pc.business.formrunner;

import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.formrunner.delegates.ISaveFormRunnerAnswers;
import com.zenlano.pc.business.formrunner.delegates.SaveAnswersFormBereavement;
import com.zenlano.pc.interfaces.formrunner.FormType;

import java.util.List;

public class BereavementFormRunnerPresenter extends FormRunnerPresenter {

	BereavementFormRunnerPresenter(PCState dpcs,
			String title,
			List<Integer> root_forms,
			FormType formType,
			int deathOfPatientID)
	{
	    super (dpcs, title, root_forms, formType, deathOfPatientID);
	    setup();
	}
	
	@Override
	protected ISaveFormRunnerAnswers createSaveFormRunnerAnswers()
	{
	    // Built from the _db and _helper fields inherited from FormRunnerPresenter.
	    return new SaveAnswersFormBereavement(_db, _helper);
	} 	
	
}
