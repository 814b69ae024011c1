/*
 * Holds one treatment-code row: row id, active flag, add-on, goal and order text, code id, code
 * string and a wound-related flag. The constructor is the only place values are set and each has a
 * getter with no setter, so updateLWState is never called from this class.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class TreatmentCodes extends LWBase {
			public TreatmentCodes(
			Integer cROWID,
			Character cactive,
			String cAddOn ,
			String cGoalText ,
			String cOrderText ,
			Integer ctc_id,
			String cTcCode ,
			Character cWoundRelated
			) {
		// Assigns each field straight from its argument, null included, since every field is a
		// boxed or reference type.
		this._ROWID = cROWID;
		this._active = cactive;
		this._AddOn = cAddOn;
		this._GoalText = cGoalText;
		this._OrderText = cOrderText;
		this._tc_id = ctc_id;
		this._TcCode = cTcCode;
		this._WoundRelated = cWoundRelated;
	}

		private Integer _ROWID;
		public Integer getROWID(){
			return this._ROWID;
		}

		private Character _active;
		public Character getactive(){
			return this._active;
		}

		private String _AddOn;
		public String getAddOn(){
			return this._AddOn;
		}

		private String _GoalText;
		public String getGoalText(){
			return this._GoalText;
		}

		private String _OrderText;
		public String getOrderText(){
			return this._OrderText;
		}

		private Integer _tc_id;
		public Integer gettc_id(){
			return this._tc_id;
		}

		private String _TcCode;
		public String getTcCode(){
			return this._TcCode;
		}

		private Character _WoundRelated;
		public Character getWoundRelated(){
			return this._WoundRelated;
		}

	}
