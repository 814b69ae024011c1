/*
 * Holds one vaccine-source lookup row (row id, active flag, description, source id), set only
 * through the constructor and read through getters; with no setters, updateLWState is never called
 * from this class.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class VaccineSources extends LWBase {
			public VaccineSources(
			Integer cROWID,
			Character cactive,
			String cvacsdesc ,
			Integer cvacsid
			) {
		// Every argument is stored as given, null included.
		this._ROWID = cROWID;
		this._active = cactive;
		this._vacsdesc = cvacsdesc;
		this._vacsid = cvacsid;
	}

		private Integer _ROWID;
		public Integer getROWID(){
			return this._ROWID;
		}

		private Character _active;
		public Character getactive(){
			return this._active;
		}

		private String _vacsdesc;
		public String getvacsdesc(){
			return this._vacsdesc;
		}

		private Integer _vacsid;
		public Integer getvacsid(){
			return this._vacsid;
		}

	}
