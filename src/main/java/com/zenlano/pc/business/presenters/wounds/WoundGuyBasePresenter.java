/*
 * Adds nothing to PCWebBasePresenter except a constructor that passes the PCState through.
 */
package com.zenlano.pc.business.presenters.wounds;

import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCWebBasePresenter;

public class WoundGuyBasePresenter extends PCWebBasePresenter {

	public WoundGuyBasePresenter(PCState state) {
		super(state);
	}

}
