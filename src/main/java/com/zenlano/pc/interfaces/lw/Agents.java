/*
 * Carries one agent record in final fields and presents it through IAddress so address-aware code
 * can show, search and map it. The IAddress methods map onto the upper-case getters, such as
 * getStreet to getSTREET and getName to getFullName, and build display and search text from them.
 * The only mutable state is the geopoint pair written by setGeopoint, which leaves untouched the
 * stored latitude and longitude that getLatitude and isMappable read.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IAddress;

public class Agents extends LWBase implements IAddress{

	    private static final long serialVersionUID = 3936136876809723365L;
        private final Long _ROWID;
        private final Character _active;
        private final Integer _AgentID;
        private final String _cellphone;
        private final String _CITY;
        private final String _defaultmileagepaymethod;
        private final String _discipline;
        private final String _firstname;
        private final String _FullName;
        private final String _lastname;
        private final Double _latitude;
        private final Double _longitude;
        private final Integer _primaryjobid;
        private final String _signaturetitle;
        private final String _STATE;
        private final String _STREET;
        private final String _workerphone;
        private final String _ZIP;
        private final String _email;
        
        // geopoint set through IAddress, kept apart from the stored latitude/longitude
        private Double _tempLat = null;
        private Double _tempLong = null;
        
        /**
         * Nineteen arguments are stored by position with no checks; nulls are kept and only matter
         * later in getPhone, isMappable and the text builders.
         */
        public Agents(Long cROWID, Character cactive, Integer cAgentID, String ccellphone, String cCITY,
        		String cdefaultmileagepaymethod, String cdiscipline, String cfirstname, String cFullName, String clastname,
        		Double clatitude, Double clongitude, Integer cprimaryjobid, String csignaturetitle, String cSTATE, String cSTREET,
        		String cworkerphone, String cZIP, String cemail){
   			_ROWID=cROWID;
			_active=cactive;
			_AgentID=cAgentID;
			_cellphone=ccellphone;
			_CITY=cCITY;
			_defaultmileagepaymethod=cdefaultmileagepaymethod;
			_discipline=cdiscipline;
			_firstname=cfirstname;
			_FullName=cFullName;
			_lastname=clastname;
			_latitude=clatitude;
			_longitude=clongitude;
			_primaryjobid=cprimaryjobid;
			_signaturetitle=csignaturetitle;
			_STATE=cSTATE;
			_STREET=cSTREET;
			_workerphone=cworkerphone;
			_ZIP=cZIP;
			_email=cemail;

        }

        public Long getROWID(){return _ROWID;}
        public Character getActive(){return _active;}
        public Integer getAgentID(){return _AgentID;}
        public String getCellphone(){return _cellphone;}
        public String getCITY(){return _CITY;}
        public String getDefaultmileagepaymethod(){return _defaultmileagepaymethod;}
        public String getDiscipline(){return _discipline;}
        public String getFirstname(){return _firstname;}
        public String getFullName(){return _FullName;}
        public String getLastname(){return _lastname;}
        @Override
        public Double getLatitude(){return _latitude;}
        @Override
        public Double getLongitude(){return _longitude;}
        public Integer getPrimaryjobid(){return _primaryjobid;}
        public String getSignaturetitle(){return _signaturetitle;}
        public String getSTATE(){return _STATE;}
        public String getSTREET(){return _STREET;}
        public String getWorkerphone(){return _workerphone;}
        public String getZIP(){return _ZIP;}
        public String getEmail(){return _email;}
        
        // IAddress
        @Override
        public void setGeopoint(double latitude, double longitude) {
            // The primitive doubles are boxed here, so after this call getGeopointValues returns
            // two non-null values; before any call both entries are null.
            _tempLat = latitude;
            _tempLong = longitude;
        }

        @Override
        public Double[] getGeopointValues() {
            // Returns a new two-element array in latitude, longitude order, so changing it does
            // not touch the fields.
            return new Double[] {_tempLat, _tempLong};
        }
        
        @Override
        public String getAddressString() {
            // Builds three newline-ended lines: name A, street 1 Main, city X, state Y and zip Z
            // give A, then 1 Main, then X Y , Z, with the space before the comma kept. A null part
            // is appended as the text null.
            StringBuilder addressString = new StringBuilder();
            addressString.append(getName()).append("\n");
            addressString.append(getStreet()).append("\n");
            addressString.append(getCity()).append(" ").append(getState()).append(" , ").append(getZip()).append("\n");
            return addressString.toString();
        }

        @Override
        public boolean isMappable() {
            // The null checks come first so short-circuiting stops before the Double values are
            // unboxed for the zero tests; latitude 0.0 or longitude 0.0 counts as not mappable.
            return getLatitude() != null && getLongitude() != null && getLatitude() != 0 && getLongitude() != 0;
        }

        @Override
        public String getSearchString() {
            // Same parts on one line without the name: 1 Main, X, Y, Z give 1 Main X, Y Z.
            return getStreet() + " " + getCity() + ", " + getState() + " " + getZip();
        }

		@Override
		public String getStreet() {
			return getSTREET();
		}

		@Override
		public String getCity() {
			return getCITY();
		}

		@Override
		public String getState() {
			return getSTATE();
		}

		@Override
		public String getZip() {
			return getZIP();
		}

		@Override
		public String getName() {
			return getFullName();
		}
		
		@Override
		public String getPhone() {
			// Only null falls back to N/A; an empty cellphone string is returned as it is.
			if (getCellphone()!=null)
				return getCellphone();
			else
				return "N/A";
		}

		@Override
		public String getAddressType() {
			return "address";
		}
}
