/*
 * Package-private constructor runs a form runner for the ENTITILEMENT form type over the given
 * primary forms, calling setup() right after super.
 */
package com.zenlano.pc.business.formrunner;

import com.zenlano.pc.business.PCState;
import com.zenlano.pc.interfaces.formrunner.FormType;

import java.util.List;

public class EntitlementFormRunnerPresenter extends FormRunnerPresenter
{
	EntitlementFormRunnerPresenter(final PCState pcstate,
							  final String        dbName,
							  final List<Integer> primaryformIDs)
	{
		super(pcstate, dbName, primaryformIDs, FormType.ENTITILEMENT,0);        
		setup();
	}
}
