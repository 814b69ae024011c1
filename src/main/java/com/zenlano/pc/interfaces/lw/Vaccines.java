/*
 * Holds one vaccine lookup row: row id, active flag, description, vaccine id, and a vactid field
 * named like the id in VaccineTypes. Values come only from the constructor and have no setters.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class Vaccines extends LWBase {
			public Vaccines(
			Integer cROWID,
			Character cactive,
			String cvacdesc ,
			Integer cvacid,
			Integer cvactid
			) {
		// Each of the five fields takes its argument as is, null included.
		this._ROWID = cROWID;
		this._active = cactive;
		this._vacdesc = cvacdesc;
		this._vacid = cvacid;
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

		private String _vacdesc;
		public String getvacdesc(){
			return this._vacdesc;
		}

		private Integer _vacid;
		public Integer getvacid(){
			return this._vacid;
		}

		private Integer _vactid;
		public Integer getvactid(){
			return this._vactid;
		}

	}
