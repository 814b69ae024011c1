/*
 * Holds one vaccine-type lookup row (row id, active flag, description, type id). Values come only
 * from the constructor and are read through getters; there are no setters.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class VaccineTypes extends LWBase {
			public VaccineTypes(
			Integer cROWID,
			Character cactive,
			String cvactdesc ,
			Integer cvactid
			) {
		// Arguments are kept as passed, null included.
		this._ROWID = cROWID;
		this._active = cactive;
		this._vactdesc = cvactdesc;
		this._vactid = cvactid;
	}

		private Integer _ROWID;
		public Integer getROWID(){
			return this._ROWID;
		}

		private Character _active;
		public Character getactive(){
			return this._active;
		}

		private String _vactdesc;
		public String getvactdesc(){
			return this._vactdesc;
		}

		private Integer _vactid;
		public Integer getvactid(){
			return this._vactid;
		}

	}
