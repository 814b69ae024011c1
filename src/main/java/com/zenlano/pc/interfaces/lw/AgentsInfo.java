/*
 * Holds a reduced agent record whose fields can be changed after construction and which presents
 * itself through IAddress for display, search and mapping. Each setter assigns its field and then
 * calls updateLWState, so LWBase is informed after every change. Latitude and longitude have no
 * setters and keep their constructor values, while setGeopoint writes only the separate pair read
 * by getGeopointValues. The IAddress methods read through the upper-case getters, so a change made
 * with setSTREET, setCITY, setSTATE, setZIP or setFullName shows up at once in getAddressString
 * and getSearchString.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IAddress;

public class AgentsInfo extends LWBase implements IAddress{

			private static final long serialVersionUID = 3936136876809723365L;
        private Integer _ROWID;
        private Character _active;
        private Integer _AgentID;
        private String _CITY;
        private String _defaultmileagepaymethod;
        private String _discipline;
        private String _FullName;
        private Double _latitude;
        private Double _longitude;
        private Integer _primaryjobid;
        private String _signaturetitle;
        private String _STATE;
        private String _STREET;
        private String _ZIP;
        // geopoint set through IAddress, kept apart from the stored latitude/longitude
        private Double _tempLat = null;
        private Double _tempLong = null;

        /**
         * Fourteen arguments are stored by position with no checks; building an instance does not
         * call updateLWState, only later setter calls do.
         */
        public AgentsInfo(Integer cROWID, Character cactive, Integer cAgentID, String cCITY,
		String cdefaultmileagepaymethod, String cdiscipline, String cFullName, Double clatitude, Double clongitude,
		Integer cprimaryjobid, String csignaturetitle, String cSTATE, String cSTREET, String cZIP){
                _ROWID=cROWID;
                _active=cactive;
                _AgentID=cAgentID;
                _CITY=cCITY;
                _defaultmileagepaymethod=cdefaultmileagepaymethod;
                _discipline=cdiscipline;
                _FullName=cFullName;
                _latitude=clatitude;
                _longitude=clongitude;
                _primaryjobid=cprimaryjobid;
                _signaturetitle=csignaturetitle;
                _STATE=cSTATE;
                _STREET=cSTREET;
                _ZIP=cZIP;

        }
        public Integer getROWID(){return _ROWID;}
        public void setROWID(Integer newvalue){
            // The assignment comes before updateLWState in every setter here, so the field already
            // holds the new value when that call runs.
            _ROWID=newvalue;
            updateLWState();
         }

        public Character getactive(){return _active;}
        public void setactive(Character newvalue){
            _active=newvalue;
            updateLWState();
         }

        public Integer getAgentID(){return _AgentID;}
        public void setAgentID(Integer newvalue){
            _AgentID=newvalue;
            updateLWState();
         }

        public String getCITY(){return _CITY;}
        public void setCITY(String newvalue){
            _CITY=newvalue;
            updateLWState();
         }

        public String getdefaultmileagepaymethod(){return _defaultmileagepaymethod;}
        public void setdefaultmileagepaymethod(String newvalue){
            _defaultmileagepaymethod=newvalue;
            updateLWState();
         }

        public String getdiscipline(){return _discipline;}
        public void setdiscipline(String newvalue){
            _discipline=newvalue;
            updateLWState();
         }

        public String getFullName(){return _FullName;}
        public void setFullName(String newvalue){
            _FullName=newvalue;
            updateLWState();
         }

        public Integer getprimaryjobid(){return _primaryjobid;}
        public void setprimaryjobid(Integer newvalue){
            _primaryjobid=newvalue;
            updateLWState();
         }

        public String getsignaturetitle(){return _signaturetitle;}
        public void setsignaturetitle(String newvalue){
            _signaturetitle=newvalue;
            updateLWState();
         }

        public String getSTATE(){return _STATE;}
        public void setSTATE(String newvalue){
            _STATE=newvalue;
            updateLWState();
         }

        public String getSTREET(){return _STREET;}
        public void setSTREET(String newvalue){
            _STREET=newvalue;
            updateLWState();
         }

        public String getZIP(){return _ZIP;}
        public void setZIP(String newvalue){
            _ZIP=newvalue;
            updateLWState();
         }

        @Override
        public Double getLatitude(){return _latitude;}
        @Override
        public Double getLongitude(){return _longitude;}
        
        // IAddress
        @Override
        public void setGeopoint(double latitude, double longitude) {
            // Only the two separate geopoint fields change; getLatitude, getLongitude and
            // isMappable keep using the constructor values.
            _tempLat = latitude;
            _tempLong = longitude;
        }

        @Override
        public Double[] getGeopointValues() {
            return new Double[] {_tempLat, _tempLong};
        }
        
        @Override
        public String getAddressString() {
            // Same three-line layout as the full agent record: full name B, street 2 Elm, city Y,
            // state S and zip 9 give B, then 2 Elm, then Y S , 9, each line ending in a newline; a
            // null part appears as the text null.
            StringBuilder addressString = new StringBuilder();
            addressString.append(getName()).append("\n");
            addressString.append(getStreet()).append("\n");
            addressString.append(getCity()).append(" ").append(getState()).append(" , ").append(getZip()).append("\n");
            return addressString.toString();
        }

        @Override
        public boolean isMappable() {
            // Null checks run before the Double values are unboxed; a latitude or longitude of
            // exactly zero makes the record unmappable.
            return getLatitude() != null && getLongitude() != null && getLatitude() != 0 && getLongitude() != 0;
        }

        @Override
        public String getSearchString() {
            // With street 2 Elm, city Y, state S and zip 9 this returns 2 Elm Y, S 9.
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
		public String getAddressType() {
			return "address";
		}
		
		@Override
		public String getPhone() {
			// Always N/A, since this record keeps no phone value.
			return "N/A";
		}
}
