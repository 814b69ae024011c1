/*
 * Loads, checks and saves the vital-sign readings of one type code, whose values are stored as
 * small XML documents such as "<reading><value>72</value></reading>". The constructor resolves the
 * type id, caches the latest reading value, time, height and record, and loads temperature types
 * and the type's settings for the episode's service line. The getters then reuse those cached
 * fields. Saving always marks the previous reading DELETED, removes its alert if it is orphaned,
 * and writes a fresh row built by getBaseReading. Range checks read per-episode limits from
 * getVSPMinMaxByReadingTypeId, where -1 means no limit.
 */
package com.zenlano.pc.business.vitalsigns;

import com.zenlano.android.pc.db.query.BPLocationsQuery;
import com.zenlano.android.pc.db.query.BPPositionsQuery;
import com.zenlano.android.pc.db.query.PulseCharacteristicsQuery;
import com.zenlano.android.pc.db.query.PulseTypesQuery;
import com.zenlano.android.pc.db.query.TempTypesQuery;
import com.zenlano.android.pc.db.query.VitalSignAlertsQuery;
import com.zenlano.android.pc.db.query.VitalSignParametersQuery;
import com.zenlano.android.pc.db.query.VitalSignReadingHistoryQuery;
import com.zenlano.android.pc.db.query.VitalSignReadingsQuery;
import com.zenlano.android.pc.db.query.VitalSignTypesQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.vitalsigns.VitalSignAlertsPresenter;
import com.zenlano.pc.constants.DisciplineCodes;
import com.zenlano.pc.constants.VSPIndex;
import com.zenlano.pc.constants.VisitStatus;
import com.zenlano.pc.constants.VitalSigns;
import com.zenlano.pc.interfaces.lw.BPLocations;
import com.zenlano.pc.interfaces.lw.BPPositions;
import com.zenlano.pc.interfaces.lw.PulseCharacteristics;
import com.zenlano.pc.interfaces.lw.PulseTypes;
import com.zenlano.pc.interfaces.lw.TempTypes;
import com.zenlano.pc.interfaces.lw.VitalSignParameters;
import com.zenlano.pc.interfaces.lw.VitalSignReadingHistory;
import com.zenlano.pc.interfaces.lw.VitalSignReadings;
import com.zenlano.pc.interfaces.lw.VitalSignTypes;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class VitalSignsBaseHelper
{
    /**
     * Shown when there is no reading, no temperature type or an unparsable sub-value.
     */
    private static final String READING_VALUE_BLANK = "--";
    /**
     * Returned instead of the stored value whenever a reading's instrument-max-exceeded flag is
     * set.
     */
    public static final String READING_VALUE_MAX = "Max";
    /**
     * Flag characters that getBaseReading stores from _instrumentMaxExceeded.
     */
    private static final Character INSTRUMENT_MAX_EXCEEDED_YES = 'Y';
    private static final Character INSTRUMENT_MAX_EXCEEDED_NO = 'N';
    
    public static final String VALUE_XML_TAG = "value";

    // <value>%1$s</value> String Format
    public static final String _xmlLayout = "<reading><value>%1$s</value>%2$s</reading>";
    /**
     * Row id of the last reading saved through mainSave; it stays unchanged when the save assigns
     * no row id.
     */
    private int vsrRowId;
    /**
     * Read by getBaseReading, so it must be set before a save for the new row to carry 'Y'.
     */
    public boolean _instrumentMaxExceeded = false;
    /**
     * Written into the value element by the four-argument saveToDb, through string concatenation
     * inside _xmlLayout.
     */
    public Number _value = null;

    public static final String VITAL_SIGNS_ACTION_KEY = "action";
	public static final String VITAL_SIGNS_POSITION_KEY = "vitalSignsPosition";
    public static final String VITAL_SIGNS_CODE_KEY = "vitalSignCode";

    /**
     * Single-character codes for validation levels: C, N and W.
     */
    public enum VitalSignValidationLevel
    {
        CRITICAL('C'),
        NONCRITICAL('N'),
        NONCRITICAL_WARNING('W');

        public final Character _code;

        VitalSignValidationLevel(Character c) { _code = c; }
    }

    protected final IDatabase _db;
    protected final PCState _pcstate;

    /**
     * All three queries share _db and are created once per helper.
     */
    VitalSignReadingsQuery _vsrq;
    VitalSignReadingHistoryQuery _vsrhq;
    VitalSignTypesQuery _vst;

    /**
     * Can be replaced by setReading, but _typeCodeId and the cached values keep whatever the
     * constructor derived from the first code.
     */
    public String _typeCode;

    /**
     * Resolved once from the starting type code; the no-argument constructor sets -1.
     */
    public final Integer _typeCodeId;

    /**
     * An empty or null cache counts as "not yet computed", so getLatestReadingValue queries again;
     * "--" counts as computed.
     */
    private String mLatestReadingValue = "";
    private String mLatestReadingTime = "";
    private String mLatestHeightValueInInches = "";
    /**
     * Source record for the sub-value lookups; setReading can swap it.
     */
    private VitalSignReadings mLatestVitalSignReading = null;

    /**
     * Loaded once, in the constructor; getTemperatureMeasureType(int) scans this list.
     */
    private List<TempTypes> mTempTypes;
    /**
     * Null when the service line has no settings for this code; mVitalSignRequired then stays
     * false.
     */
    private VitalSignTypes mVitalSignsType;
    private boolean mVitalSignRequired;
    private List<VitalSignTypes> mVitalSignTypes;

    /**
     * The order of steps matters: _typeCode and the three queries must be set before the
     * latest-value lookups run, because those lookups use _vsrq and _typeCode. The lookups also
     * rely on their cache fields still holding their empty initial values.
     */
    public VitalSignsBaseHelper(IDatabase db, PCState pcstate, String strTypeCode)
    {
        _db = db;
        this._typeCode = strTypeCode;
        _pcstate = pcstate;
        _vsrq = new VitalSignReadingsQuery(db);
        _vsrhq = new VitalSignReadingHistoryQuery(db);
        _vst = new VitalSignTypesQuery(db);
        _typeCodeId = _vst.getTypeCodeId(_typeCode);
        // Returns null when the type code is null or empty, or when the XML can't be parsed.
        mLatestReadingValue = getDefaultLatestReadingValue();
        // mLatestReadingTime is still "", so this call always queries the database here.
        mLatestReadingTime = getLatestReadingTimeByVitalSignCode();
        mLatestHeightValueInInches = getLatestHeightReading();
        mLatestVitalSignReading = getLatestVitalSignReading();
        mTempTypes = getTemperatureTypes();
        // Service-line settings for this code; they decide the required flag below.
        mVitalSignsType = _vst.getByServiceLineTypeAndVitalSignCode(pcstate.Episode.getServiceLineTypeID(), strTypeCode);
        mVitalSignTypes = _vst.getVitalSignTypesByServiceLineType(pcstate.Episode.getServiceLineTypeID());
        if (mVitalSignsType != null) {
        	mVitalSignRequired = mVitalSignsType.getFieldRequired().charValue() == 'Y';
        }
    }

    /**
     * Sets no database, state, queries or cached lists. Any method that uses _db, _pcstate, _vsrq
     * or mTempTypes needs the other constructor.
     */
    public VitalSignsBaseHelper()
    {
    	super();
    	_db = null;
    	_pcstate = null;
    	_typeCode = null;
    	_typeCodeId = -1;
    }

    public int getRowID()
    {
        return vsrRowId;
    }

    public void setVitalSignRowId(int rowId) {
        this.vsrRowId = rowId;
    }


    /**
     * Characteristics are hidden only during a visit whose discipline is HHA; outside a visit they
     * are always shown.
     */
    public boolean shouldShowCharacteristics()
    {
        if(_pcstate.isInVisit())
            return !DisciplineCodes.HHA.Code.equals(_pcstate.Visit.getDisciplineCode());
        return true;
    }

    /**
     * Fills an alert from a reading. vsp[0] is the lower limit and vsp[1] the upper one, and
     * either may be -1 when no limit is set. The entered value is parsed from the value element,
     * which comes back as "Max" when the instrument flag is set.
     */
    public VitalSignAlertsPresenter.VitalSignAlert getVitalSignAlert(VitalSignReadings vsr, VitalSignTypes vst) throws ParserConfigurationException, IOException, SAXException
    {
    	// We need to use the vital sign type to determine the range
        double[] vsp = getVSPMinMaxByReadingTypeId(vst.getVitalSignTypeId(),_pcstate.Episode.getEpiID(), vsr);

        VitalSignAlertsPresenter.VitalSignAlert vsa = new VitalSignAlertsPresenter.VitalSignAlert();
        vsa._displayName = vst.getDisplayName();

        vsa._enteredValue = Utilities.parseDouble(getReadingValue(vsr));

        vsa._vspMax = vsp[1];
        vsa._vspMin = vsp[0];

        vsa._reading = vsr;
        return vsa;
    }

    /**
     * Only clears the reading's link to its alert and saves the reading; the alert record itself
     * is left in place.
     */
    public void removeAlertReference(VitalSignReadings vsr)
    {
        vsr.setalertid(0);
        VitalSignReadingsQuery.saveLW(_db, vsr);
    }


    /**
     * Wraps getLatestReadingValue, printing any parse exception and returning null.
     */
    public String getDefaultLatestReadingValue()
    {
        try {
            if (! Utilities.isNullOrEmpty(_typeCode))
            	 return getLatestReadingValue(_typeCode);
        } catch (ParserConfigurationException e) {
           e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getVitalSignTypeCode()
    {
        return _typeCode;
    }

    /**
     * Returns the raw type code, the same as getVitalSignTypeCode.
     */
    public String getVitalSignDescription(){
    	return _typeCode;
    }

    /**
     * Loads the episode's parameter row on every call and returns {min, max}. Both are -1 when
     * there is no row, when the type has no branch below, or when the chosen getter returns null.
     * Example: for TEMP with a lower limit of 96.0 and a null upper limit, the result is {96.0,
     * -1}.
     */
    public double[] getVSPMinMaxByReadingTypeId(int typeid, int epiid, VitalSignReadings vsr)
    {

    	VitalSignParameters vsp = new VitalSignParametersQuery(_db).loadByVitalSignsEpiid(epiid);
        // Defaults that survive when no parameter row exists.
        Number minval = -1.0;
        Number maxval = -1.0;

        if(vsp != null)
        {
	        if (typeid == VitalSigns.TEMP.TypeId)
	        {
	            minval = vsp.getTempLower();
	            maxval = vsp.getTempUpper();
	        }
	        else if (typeid == VitalSigns.PULSE.TypeId)
	        {
	            minval = vsp.getPulseLower();
	            maxval = vsp.getPulseUpper();
	        }
	        else if (typeid == VitalSigns.RESPIRATIONS.TypeId)
	        {
	            minval = vsp.getRespLower();
	            maxval = vsp.getRespUpper();
	        }
	        else if (typeid == VitalSigns.WEIGHT.TypeId)
	        {
	        	// Weight and girth pick their limits from the reading's uom element, so vsr must
	        	// be non-null for these types.
	        	String readingXml = vsr.getreading();
	        	// A null document from a failed parse falls through to the non-metric limits.
	        	Document doc = loadReadingDocument(readingXml);

	        	// An empty uom element, or any text other than "KG", selects the general weight
	        	// limits.
	        	boolean isKgsUOM = false;
	        	if (doc != null) {
		        	isKgsUOM =
		        			doc.getDocumentElement().getElementsByTagName("uom").item(0).getChildNodes().item(0) != null &&
		        		doc.getDocumentElement().getElementsByTagName("uom").item(0).getChildNodes().item(0).getNodeValue().equals("KG");
	        	}

	        	if (isKgsUOM)
	        	{
	        		minval = vsp.getWeightKGLower();
		            maxval = vsp.getWeightKGUpper();
	        	}
	        	else {
	        		minval = vsp.getWeightLower();
		            maxval = vsp.getWeightUpper();
	        	}
	        }
	        else if (typeid == VitalSigns.GIRTH.TypeId)
	        {
	        	String readingXml = vsr.getreading();
	        	Document doc = loadReadingDocument(readingXml);
	        	boolean isCmUOM = false;
	        	if (doc != null) {
	        		// An empty or missing uom element, or anything other than "CM", uses the
	        		// inch limits.
	        		isCmUOM = doc.getDocumentElement().getElementsByTagName("uom").item(0) != null &&
	        				doc.getDocumentElement().getElementsByTagName("uom").item(0).getChildNodes().item(0) != null &&
	        				doc.getDocumentElement().getElementsByTagName("uom").item(0)
	        				.getChildNodes().item(0).getNodeValue().equals("CM");
	        	}

	        	if (isCmUOM)
	        	{
	        		minval = vsp.getGirthCMLower();
		            maxval = vsp.getGirthCMUpper();
	        	}
	        	else {
	        		minval = vsp.getGirthLower();
		            maxval = vsp.getGirthUpper();
	        	}
	        }
	        else if (typeid == VitalSigns.O2SAT.TypeId)
	        {
	            minval = vsp.getO2SatLower();
	            maxval = vsp.getO2SatUpper();
	        }
	        else if (typeid == VitalSigns.PROTH.TypeId)
	        {
	            minval = vsp.getPTLevelLower();
	            maxval = vsp.getPTLevelUpper();
	        }
	        else if (typeid == VitalSigns.INR.TypeId)
	        {
	            minval = vsp.getINRLevelLower();
	            maxval = vsp.getINRLevelUpper();
	        }
	        else if (typeid == VitalSigns.PAIN.TypeId)
	        {
	            minval = vsp.getPainLower();
	            maxval = vsp.getPainUpper();
	        }
	        else if (typeid == VitalSigns.BPSYSTOLIC.TypeId)
	        {
	        	minval = vsp.getSystolicBPLower();
	            maxval = vsp.getSystolicBPUpper();
	        }
	        else if (typeid == VitalSigns.BPDIASTOLIC.TypeId)
	        {
	            minval = vsp.getDiastolicBPLower();
	            maxval = vsp.getDiastolicBPUpper();
	        }
	        else if (typeid == VitalSigns.BLOODSUGAR.TypeId)
	        {
	        	// A type element with text "F" selects the FBS limits; any other text, or an
	        	// unparsable reading, selects the RBS limits.
	        	String readingXml = vsr.getreading();
	        	Document doc = loadReadingDocument(readingXml);
	        	boolean isfbg = false;
	        	if (doc != null) {
	        		isfbg = doc.getDocumentElement().getElementsByTagName("type").item(0)
	        				.getChildNodes().item(0).getNodeValue().equals("F");
	        	}

	        	if (isfbg)
	        	{
	        		minval = vsp.getFBSLower();
		            maxval = vsp.getFBSUpper();
	        	}
	        	else
	        	{
	        		minval = vsp.getRBSLower();
		            maxval = vsp.getRBSUpper();
	        	}
	        }
	        else if (typeid == VitalSigns.PALLIATIVE.TypeId)
	        {
	            minval = vsp.getPPSLower();
	            maxval = vsp.getPPSUpper();
	        }
	        else if (typeid == VitalSigns.BODYMASSINDEX.TypeId)
	        {
	            minval = vsp.getBMILower();
	            maxval = vsp.getBMIUpper();
	        }
	        else if (typeid == VitalSigns.KARNOFSKY.TypeId)
	        {
	            minval = vsp.getKarnofskyLower();
	            maxval = vsp.getKarnofskyUpper();
	        }
	        else if (typeid == VitalSigns.FAST.TypeId)
	        {
	            minval = vsp.getFASTLower();
	            maxval = vsp.getFASTUpper();
	        }
			else if (typeid == VitalSigns.NYHA.TypeId)
			{
				minval = vsp.getNYHALower();
				maxval = vsp.getNYHAUpper();
			}
			else if (typeid == VitalSigns.MIDUPPERARM.TypeId)
			{
				minval = vsp.getMUACLower();
				maxval = vsp.getMUACUpper();
			}
			else if (typeid == VitalSigns.ANKLE.TypeId)
			{
				minval = vsp.getAnkleLower();
				maxval = vsp.getAnkleUpper();
			}
			else if (typeid == VitalSigns.THIGH.TypeId)
			{
				minval = vsp.getThighLower();
				maxval = vsp.getThighUpper();
			}

			else if (typeid == VitalSigns.CALF.TypeId)
			{
				minval = vsp.getCalfLower();
				maxval = vsp.getCalfUpper();
			}
			else if (typeid == VitalSigns.INSTEP.TypeId)
			{
				minval = vsp.getInstepLower();
				maxval = vsp.getInstepUpper();
			}
			else if (typeid == VitalSigns.HEADCIRC.TypeId)
			{
				minval = vsp.getHeadCircumferenceLower();
				maxval = vsp.getHeadCircumferenceUpper();
			}
			else
	        {
	            // Types with no configured range, such as HEIGHT, report no limits.
	            minval = -1.0;
	            maxval = -1.0;
	        }
        }

        // A null limit becomes -1 so that isVitalSignParameterValid treats it as unset.
        return new double[] {minval == null ? -1 : minval.doubleValue(), maxval == null ? -1 : maxval.doubleValue() };

    }

    /**
     * Negative or null means "no limit"; zero counts as a real limit. Examples: -1 gives false, 0
     * gives true.
     */
    public static boolean isVitalSignParameterValid(Number d)
    {
        return d != null && d.doubleValue() >= 0.0;
    }


	/**
	 * Parses from a character stream, so no byte encoding is involved. Parser, SAX and IO errors
	 * are logged and give null.
	 */
	private Document loadReadingDocument(String xmlReading) {
		try {

			DocumentBuilderFactory domFactory =  DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = domFactory.newDocumentBuilder();
			InputSource in2 = new InputSource();
			in2.setCharacterStream( new StringReader( xmlReading ) );
			return builder.parse( in2 );

		} catch(ParserConfigurationException pe) {
			 Logger.error(VitalSignsBaseHelper.class.getSimpleName(), pe);
		} catch(SAXException se) {
			 Logger.error(VitalSignsBaseHelper.class.getSimpleName(), se);
		} catch(IOException ioe) {
			Logger.error(VitalSignsBaseHelper.class.getSimpleName(), ioe);
		}
		return null;
	}

	/**
	 * Saves _value as the whole reading. For example, _value 98.6 is written as
	 * "<reading><value>98.6</value></reading>".
	 */
	public void saveToDb(Integer csvid, Character visitstatus, HDateTime time, VitalSignReadings latestReading)
	{
        defaultSave(csvid, visitstatus, time, latestReading);
	}

	private void defaultSave(Integer csvid, Character visitstatus, HDateTime time, VitalSignReadings latestReading){
		// The previous reading is marked deleted before the new row is built and saved.
		VitalSignReadings vsr = deleteVitalSignReadings(csvid, visitstatus, time, latestReading, String.format(_xmlLayout, "" + _value, ""));
		VitalSignReadingsQuery.saveLW(_db, vsr);
	}

    /**
     * Saves caller-supplied reading XML, replacing latestReading when one exists.
     */
    public void saveToDb(Integer csvid, Character visitstatus, HDateTime time, VitalSignReadings latestReading, String reading)
    {
        mainSave(csvid, visitstatus, time, latestReading, reading);
    }

    /**
     * Marks the old reading DELETED, and its orphaned alert removed, then returns a new, unsaved
     * reading with a fresh VSRID that carries the given XML.
     */
    private VitalSignReadings deleteVitalSignReadings(Integer csvid, Character visitstatus, HDateTime time, VitalSignReadings latestReading, String reading){
        doDeleteOldReading(latestReading);
        VitalSignReadings vsr = getBaseReading(csvid, visitstatus, time);
        vsr.setreading(reading);
        return vsr;
    }

    /**
     * Path for a first reading: the new row keeps the reading text passed in.
     */
    private void saveNullVsc(Integer csvid, Character visitstatus, HDateTime time, VitalSignReadings latestReading, String reading){
       VitalSignReadings vsr = deleteVitalSignReadings(csvid, visitstatus, time, latestReading, reading);
        VitalSignReadingsQuery.saveLW(_db, vsr);
    }

    /**
     * With no previous reading, the passed XML is saved as is. Otherwise the new row takes its
     * time and csv/encounter ids from this call. Its reading text, instrument flag, edit source,
     * LW state and VSRID are copied from latestReading.
     */
    private void mainSave(Integer csvid, Character visitstatus, HDateTime time, VitalSignReadings latestReading, String reading){
        if(latestReading == null) {
            saveNullVsc(csvid, visitstatus, time, latestReading, reading);
        }
        else
        {
            // These values are captured before deleteVitalSignReadings runs, because that call
            // sets latestReading's state to DELETED. Reading lwState afterwards would copy DELETED
            // onto the new row.
            char originalInstrumentMaxExceeded = latestReading.getinstrumentmaxexceeded();
            int editSource = latestReading.getEditsource();
            String vsrReading = latestReading.getreading();
			LWBase.LWStates lwState = latestReading.getLWState();
            String vsrID = latestReading.getVSRID();
            VitalSignReadings vsr= deleteVitalSignReadings(csvid, visitstatus, time, latestReading, reading);
            vsr.setLWState(lwState);
            vsr.setreading(vsrReading);
            vsr.setinstrumentmaxexceeded(originalInstrumentMaxExceeded);
            vsr.settimeofreading(time);
            vsr.setEditsource(editSource);
            vsr.setVSRID(vsrID);
            // Outside a visit the new row is always stored with Complete status, whatever
            // visitstatus was passed.
            if(!_pcstate.isInVisit())
            	vsr.setvisitstatus(VisitStatus.Complete.Code);
            VitalSignReadingsQuery.saveLW(_db, vsr);
            if(vsr.getROWID() != null)
                setVitalSignRowId(vsr.getROWID());
        }
    }

    /**
     * Acts only on a non-null, non-zero alert id, and deletes the alert only when the readings
     * query reports it orphaned. doDeleteOldReading saves the DELETED state before calling this.
     */
    protected void deleteAlertIfNeccessary(VitalSignReadings vsr)
	{
        if (vsr.getalertid() != null && vsr.getalertid() != 0)
        {
         VitalSignReadingsQuery vsrq = new VitalSignReadingsQuery(_db);
            if (vsrq.isAlertOrphaned(vsr))
            {
            	VitalSignAlertsQuery vsaq = new VitalSignAlertsQuery(_db);
            	vsaq.deleteAlert(vsr.getalertid());
            }
        }
	}

    /**
     * Returns "Max" for flagged readings, otherwise the text of the first value element.
     */
    public String getReadingValue(VitalSignReadings vsr) throws ParserConfigurationException, IOException, SAXException
    {
    	return getXmlValue(vsr, VitalSignsBaseHelper.VALUE_XML_TAG);
    }

	/**
	 * Order of precedence: the instrument-max flag gives "Max". Next comes the stored reading, and
	 * for FAST the sub-reading when the reading is null. Otherwise the result is "--".
	 */
	public String getHistoricalReadingValue(VitalSignReadingHistory vsrh,
			List<VitalSignReadingHistory> readingHistoryList) {

        boolean instrumentMax = Utilities.toBoolean(vsrh.getInstrumentMax());
		String readingValue = READING_VALUE_BLANK;
		if(instrumentMax) {
			readingValue = READING_VALUE_MAX;
		} else {
			if(vsrh.gettypeid() == VitalSigns.FAST.TypeId) {
				if(vsrh.getreading() != null) {
					readingValue = vsrh.getreading().toString();
				} else if(vsrh.getSubReading() != null) {
					readingValue = vsrh.getSubReading();
				}
			} else {
				if(vsrh.getreading() != null) {
					readingValue =  vsrh.getreading().toString();
				}
			}
		}

		return readingValue;

	}

    /**
     * Parses the string's bytes in the platform default charset and returns the text of the first
     * value element.
     */
    protected String getReadingValueFromXml(String xml) throws ParserConfigurationException, IOException, SAXException
    {
    	DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = factory.newDocumentBuilder();
        ByteArrayInputStream inputStream=new ByteArrayInputStream(xml.getBytes());
        Document doc = builder.parse(inputStream);
        NodeList myNodeList = doc.getElementsByTagName(VitalSignsBaseHelper.VALUE_XML_TAG);

        return myNodeList.item(0).getChildNodes().item(0).getNodeValue();
    }


    /**
     * The csv id comes from the current visit, or is -1 during an encounter. The VSP limits start
     * at -1 until updateWithVSP fills them. A null collection time becomes the current time.
     */
    protected VitalSignReadings getBaseReading(Integer csvid, Character visitstatus, HDateTime timeOfCollection)
    {
    	int csvId = _pcstate.Encounter.isEncounter() ? -1 : _pcstate.Visit.getCsvID();

        VitalSignReadings vsr = new VitalSignReadings();
        vsr.setalertid(0);
        vsr.setcsvid(csvId);
        vsr.setencounterid(_pcstate.Encounter.getEncounterID());
        // Uses the helper's flag, not anything in the reading XML.
        vsr.setinstrumentmaxexceeded(_instrumentMaxExceeded ? INSTRUMENT_MAX_EXCEEDED_YES : INSTRUMENT_MAX_EXCEEDED_NO);
        vsr.setLWState(LWBase.LWStates.NEW);
        if  (timeOfCollection != null)
        {
          vsr.settimeofreading(timeOfCollection);
        }
        else
        {
          vsr.settimeofreading(new HDateTime());
        }
        vsr.setvisitstatus(visitstatus);
        vsr.setvitalsigncode(_typeCode);
        vsr.setvspmin(-1.0);
        vsr.setvspmax(-1.0);
        // Every new row gets a new random VSRID; mainSave overwrites it with the old one when
        // replacing.
        vsr.setVSRID(UUID.randomUUID().toString());

        return vsr;
    }


	/**
	 * A null reading is ignored. The deleted state is saved before the alert cleanup so the orphan
	 * check runs after the change.
	 */
	public void doDeleteOldReading(VitalSignReadings vsr)
	{
        if(vsr != null){
            vsr.setLWState(LWBase.LWStates.DELETED);
            VitalSignReadingsQuery.saveLW(_db, vsr);
            deleteAlertIfNeccessary(vsr);
        }
	}

	/**
	 * Parses the reading unless the tag is "value" and the instrument flag is set, in which case
	 * it returns "Max". Other tags are always parsed. A missing element or an empty element gives
	 * "". Example: "<reading><value>72</value></reading>" with tag "value" gives "72".
	 */
	public static String getXmlValue(VitalSignReadings vsr, String valueString) throws ParserConfigurationException, SAXException, IOException
	{
		String returnString = "";
		if((valueString.equals(VALUE_XML_TAG) && !Utilities.toBoolean(vsr.getinstrumentmaxexceeded())) || !valueString.equals(VALUE_XML_TAG)){
			String readingXml = vsr.getreading();
	        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	        DocumentBuilder builder = factory.newDocumentBuilder();
	        ByteArrayInputStream inputStream=new ByteArrayInputStream(readingXml.getBytes());
	        Document doc = builder.parse(inputStream);
	        NodeList myNodeList = doc.getElementsByTagName(valueString);
	        String value = "";
	        try{
		        // A missing element makes item(0) null and throws the NullPointerException caught
		        // below.
		        if(myNodeList.item(0).getChildNodes().getLength() != 0){
		        	value = myNodeList.item(0).getChildNodes().item(0).getNodeValue();
		        }
	        }catch(NullPointerException npe){
	        	// missing element: leave the value empty
	        }
	        if(value != null) {
	        	returnString = value;
	        }

	     } else if(valueString.equals(VALUE_XML_TAG) && Utilities.toBoolean(vsr.getinstrumentmaxexceeded())){
	    	 returnString = READING_VALUE_MAX;
	     }
		return returnString;
	}


    /**
     * A non-empty cached value is returned without querying. Otherwise the last element of the
     * list is treated as the latest. Blood pressure joins the last systolic and diastolic values,
     * for example "120 / 80", or "120 / ?" when there is no diastolic reading.
     */
    public String getLatestReadingValue(String vitalSignCode) throws ParserConfigurationException, SAXException, IOException
    {
        if(!Utilities.isNullOrEmpty(mLatestReadingValue)) return mLatestReadingValue;

        // Caching "--" means a code with no readings keeps returning "--" on later calls without
        // querying again.
        mLatestReadingValue = "--";
        List<VitalSignReadings> vitalSignReadings = null;

        if(vitalSignCode.equals(VitalSigns.BLOODPRESSURE.TypeCode)){
        	vitalSignReadings = getByVitalSignCode(VitalSigns.BPSYSTOLIC.TypeCode);
        	List<VitalSignReadings> vitalSignReadings1 = getByVitalSignCode(VitalSigns.BPDIASTOLIC.TypeCode);
        	if(vitalSignReadings.size() > 0){
        		mLatestReadingValue = getXmlValue(vitalSignReadings.get(vitalSignReadings.size() - 1), VALUE_XML_TAG);
        		// A systolic "Max" is shown alone, with no diastolic part.
        		if(!mLatestReadingValue.equals(READING_VALUE_MAX)){
        			if(vitalSignReadings1.size() > 0){
        				mLatestReadingValue +=" / ";
        				mLatestReadingValue +=getXmlValue(vitalSignReadings1.get(vitalSignReadings1.size() - 1), VALUE_XML_TAG);
                    } else {
                    	mLatestReadingValue +=" / ?";
                    	Logger.warning(this.getClass().getSimpleName(), "Diastolic Reading is missing! Systolic Reading: " + mLatestReadingValue);
                    }
        		}
        	}
        	return mLatestReadingValue;
        } else {
            vitalSignReadings = getByVitalSignCode(vitalSignCode);
            if(vitalSignReadings.size() > 0){
            	if (vitalSignReadings.get(vitalSignReadings.size() - 1).getreading() != null) {
            		mLatestReadingValue = getXmlValue(vitalSignReadings.get(vitalSignReadings.size() - 1), VALUE_XML_TAG);
            	} else {
            		// Clearing the cache to "" makes the next call query again.
            		return mLatestReadingValue = "";
            	}
            }
        }

        return mLatestReadingValue;
    }

    /**
     * Cached once found; stays null and is queried again while no reading exists.
     */
    public VitalSignReadings getLatestVitalSignReading()
    {
        if (mLatestVitalSignReading != null) return mLatestVitalSignReading;
        List<VitalSignReadings> vitalSignReadings = getByVitalSignCode(_typeCode);
        if (vitalSignReadings.size() > 0)
            mLatestVitalSignReading = vitalSignReadings.get(vitalSignReadings.size() - 1);
        return mLatestVitalSignReading;
    }

    /**
     * Returns "--" when there are no readings. The result is formatted as month/day/year
     * hours:minutes AM/PM and passed through htmlSafe. It is not stored back into
     * mLatestReadingTime.
     */
    public String getLatestReadingTimeByVitalSignCode()
    {
    	if(!Utilities.isNullOrEmpty(mLatestReadingTime)) return mLatestReadingTime;
        List<VitalSignReadings> vitalSignReadings = getByVitalSignCode(_typeCode);
        if (vitalSignReadings.isEmpty()) return "--";
        HDateTime readingTime = vitalSignReadings.get(vitalSignReadings.size() - 1).gettimeofreading();
    	return Utilities.htmlSafe(HDateTime.DateFormat_MDY_HM_AMPM.format(readingTime));
    }

    /**
     * Returns null when the latest height XML can't be parsed.
     */
    public String getLatestHeightReading()
    {
        try
        {
        	return getLatestHeightReadingInInches();
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        }
        catch (SAXException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Gives the raw value text of the last HEIGHT reading in this visit or encounter; a non-empty
     * cached value wins. "--" is returned without being cached.
     */
    private String getLatestHeightReadingInInches() throws ParserConfigurationException, SAXException, IOException
    {
        if (!Utilities.isNullOrEmpty(mLatestHeightValueInInches)) return mLatestHeightValueInInches;

        List<VitalSignReadings> vitalSignReadings = getByVitalSignCode(VitalSigns.HEIGHT.TypeCode);
        if (vitalSignReadings.isEmpty()) return "--";

        return mLatestHeightValueInInches = getXmlValue(vitalSignReadings.get(vitalSignReadings.size() - 1), VALUE_XML_TAG);
    }

	/**
	 * Reads a named sub-element from the cached latest reading, giving "--" when there is none and
	 * null on parse errors.
	 */
	public String getLatestSubValueReading(String value)
    {
        try
        {
        	return getLatestSubValueReadingByTag(value);
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        }
        catch (SAXException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return null;
    }

	/**
	 * Parses the tag's text as a temperature type id. Non-numeric text, such as "--" when there is
	 * no latest reading, gives "--". After a parse exception the id stays 0 and is looked up as 0.
	 */
	public String getTemperatureMeasureType(String value)
	{
		// Get the value
		int temperatureTypeId = 0;
		try{
			temperatureTypeId = Integer.parseInt(getLatestSubValueReadingByTag(value));
		}catch(NumberFormatException nfe){
			return READING_VALUE_BLANK;
		}catch(ParserConfigurationException e){
			e.printStackTrace();
		}catch(SAXException e){
			e.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}
		return getTemperatureMeasureType(temperatureTypeId);
	}

	/**
	 *  Get the String name of the temp type
	 * @param tempTypeId ID of the temp type
	 * @return String name of the temp type
	 */
	public String getTemperatureMeasureTypeByTempTypeId(String tempTypeId)
	{
		// Get the value
		String valueString = tempTypeId;
		// A null id gives "--" rather than an exception.
		if(valueString == null){
			return READING_VALUE_BLANK;
		}
		int temperatureTypeId = 0;
		try{
			temperatureTypeId = Integer.parseInt(valueString);
		}catch(NumberFormatException nfe){
			return READING_VALUE_BLANK;
		}
		return getTemperatureMeasureType(temperatureTypeId);
	}

	/**
	 * Uses the cached reading rather than querying, so its result follows the constructor or
	 * setReading.
	 */
	private String getLatestSubValueReadingByTag(String value) throws ParserConfigurationException, SAXException, IOException
	{
		if (mLatestVitalSignReading == null)
            return READING_VALUE_BLANK;
		return getXmlValue(mLatestVitalSignReading, value);
	}

	/**
	 * Scoped to the current visit's csv id and encounter id; callers take the last element as the
	 * latest.
	 */
	public List<VitalSignReadings> getByVitalSignCode(String typeCode)
    {
        return _vsrq.getByCsvAndVitalSignCode(_pcstate.Visit.getCsvID(), _pcstate.Encounter.getEncounterID(), typeCode);
    }

	/**
	 * Every reading for the visit's csv id, whatever its code.
	 */
	public List<VitalSignReadings> getByVitalSignCodeDashboard()
    {
        return _vsrq.loadByCsvid(_pcstate.Visit.getCsvID());
    }


	public List<VitalSignReadings> getNoFormRunnerVitalsDashboardByCsvID() {
		return _vsrq.loadNoFormRunnerByCsvid(_pcstate.Visit.getCsvID());
	}

	public List<VitalSignReadings> getFormRunnerVitalsByCsvID() {
		return _vsrq.loadFormRunnerByCsvid(_pcstate.Visit.getCsvID());
	}


	public List<VitalSignReadings> getByVitalSignCodeOutOfVisitDashboard()
    {
        return _vsrq.getEnteredVitalSignReadingsOrderedByTypeAndTimestamp(_pcstate.Visit.getCsvID(), _pcstate.Encounter.getEncounterID());
    }

    /**
     * History spans the whole episode, not just the current visit.
     */
    public List<VitalSignReadingHistory> getHistoryByVitalSignCodeId(int typeCodeId)
    {
        return _vsrhq.loadVitalsByEpiidAndVitalTypeId(_pcstate.Episode.getEpiID(), typeCodeId);
    }

    /**
     * Returns true when neither limit is set, for FAST, or for an empty reading. A flagged
     * instrument maximum or an unparsable value gives false. Example: limits 60 and 100 with a
     * reading of 110 give false; limits -1 and 100 with a reading of 20 give true.
     */
    public boolean isWithinVSP(VitalSignTypes vitalSignType, VitalSignReadings vsr, int epiid) throws Exception
	{
		double[] vspValues = getVSPMinMaxByReadingTypeId(vitalSignType.getVitalSignTypeId(), epiid, vsr);
		double minValue = vspValues[0];
		double maxValue = vspValues[1];

		// One valid limit is enough to check that side; FAST is never range-checked.
		if ((!isVitalSignParameterValid(minValue) && !isVitalSignParameterValid(maxValue))
				|| vitalSignType.getVitalSignCode().equals(VitalSigns.FAST.TypeCode))
		{
			return true;
		}

		if (vsr.getreading().trim().length() > 0)
		{
			String readingValue = getXmlValue(vsr, VALUE_XML_TAG);

			// If the reading is marked as 'instrument max exceeded', then we know it is outside min/max errors, regardless
			// of the technical parameters of min/max thresholds
			if (Utilities.toBoolean(vsr.getinstrumentmaxexceeded()))
			{
				return false;
			}

			Double value = Utilities.parseDouble(readingValue);
			if (value == null) return false;

			if (isVitalSignParameterValid(minValue) &&
				value.doubleValue() < minValue) return false;

			if (isVitalSignParameterValid(maxValue) &&
				value.doubleValue() > maxValue) return false;
		}

		return true;
	}

	/**
	 * Copies the current limits onto the reading and forces an update save, even for a reading
	 * that is still NEW.
	 */
	public void updateWithVSP(VitalSignTypes vitalSignType, VitalSignReadings vsr, int epiid)
	{
		double[] vspValues = getVSPMinMaxByReadingTypeId(vitalSignType.getVitalSignTypeId(), epiid, vsr);
		Double minValue = vspValues[0];
		Double maxValue = vspValues[1];

		vsr.setvspmin(minValue);
		vsr.setvspmax(maxValue);
		vsr.setLWState(LWBase.LWStates.CHANGED); // Just make sure .. we do an update no matter what here ..
		VitalSignReadingsQuery.saveLW(_db, vsr);
	}


    /**
     * Uses the type's sanity bounds, not the episode limits. Zero is treated as "no value" and
     * passes. Bounds that are both 0 mean no check. Example: with bounds 0 to 300, 350 fails,
     * while 0 and 150 pass.
     */
    public boolean checkSanity(int serviceLineTypeID, Number value){
		VitalSignTypesQuery vst = new VitalSignTypesQuery(_db);
		VitalSignTypes vitalSignType = vst.getByServiceLineTypeAndVitalSignCode(serviceLineTypeID, _typeCode);

        Number hcValue = value;
        if(hcValue != null && hcValue.doubleValue() == 0.0)
            hcValue = null;

		// If we have a specific richer VST, use its sanity constraints
		if (vitalSignType != null)
		{
			// A single non-zero bound enables both comparisons, so with bounds 0 to 300 a value of
			// -5 fails.
			if (vitalSignType.getMinReading().doubleValue() != 0.0 || vitalSignType.getMaxReading().doubleValue() != 0.0)
			{
				if(hcValue == null) 
                    return true;

                if (hcValue.doubleValue() < vitalSignType.getMinReading().doubleValue())
                    return false;
                if (hcValue.doubleValue() > vitalSignType.getMaxReading().doubleValue())
                    return false;
			}
		}

		return true;
	}

	/**
	 * Helper Method to check sanity from the action class when needed
	 *
	 * @param db
	 *            - database connection
	 * @param pcstate
	 *            - current state of the application
	 * @param vsi
	 *            - enum that maps to the Vital Sign Type Id
	 * @param value
	 *            - Value from the reading from the xml
	 * @return true if the reading is within range
	 */
	public static boolean checkSanity(IDatabase db, 
                                      PCState pcstate, 
                                      VSPIndex vsi, 
                                      Double value)
	{
        // A missing type configuration is logged and treated as sane. Otherwise a full helper is
        // built, running every constructor query, just to call the instance check.
        final int serviceLineTypeID = pcstate.Episode.getServiceLineTypeID();
        
        VitalSignTypesQuery vstq = new VitalSignTypesQuery(db);        
        VitalSignTypes vst = vstq.getByServiceLineTypeAndVitalSignType(serviceLineTypeID, vsi._vitalSignTypeId);
        
        if(vst == null) {
            Logger.warning("VSP", "Ingoring missing vital sign '" + vsi._displayString + "'");
            return true;
        }
        
        VitalSignsBaseHelper helper = new VitalSignsBaseHelper(db, pcstate, vst.getVitalSignCode());
        return helper.checkSanity(serviceLineTypeID, value);
	}
	
	/**
	 * Weight divided by height squared. Example: 70 and 1.75 give 70 / 3.0625, about 22.86. A zero
	 * height gives Infinity or NaN under double arithmetic.
	 */
	public static Double calculateBMI(Double heightInMeters, Double weight){
        return weight / (heightInMeters * heightInMeters);
    }
	
	/**
	 * The first temperature type with a matching id wins; no match gives "".
	 */
	public String getTemperatureMeasureType(int tempTypeId){
		for(TempTypes tempType : mTempTypes){
			if(tempType.getTempTypeID() == tempTypeId){
				return tempType.getDescription();
			}
		}
		return "";
	}
	
	/**
	 * Each of these list loaders runs a fresh query on every call.
	 */
	public List<TempTypes> getTemperatureTypes(){
		return new TempTypesQuery(_db).getTempTypes();
	}
	
	public List<BPLocations> getBPlocations(){
		return new BPLocationsQuery(_db).getLocations();
	}
	
	public List<BPPositions> getBPPositions(){
		return new BPPositionsQuery(_db).getPositions();
	}

	/**
	 * Comes from the service-line settings read in the constructor; it is false when those
	 * settings are missing.
	 */
	public boolean isVitalSignTypesRequired(){
		return mVitalSignRequired;
	}

	/**
	 * The first type with a matching code decides; an unknown code gives false.
	 */
	public boolean isVitalSignTypesRequired(String vitalSignTypeCode) {
		for (VitalSignTypes vst : mVitalSignTypes) {
			if (vst.getVitalSignCode().equals(vitalSignTypeCode)) {
				return vst.getFieldRequired().charValue() == 'Y'; 
			}
		}
		return false;
	}
	
	public List<PulseTypes> getPulseTypes(){
		return new PulseTypesQuery(_db).getTypes();
	}

	/**
	 * When characteristics are hidden, gives an empty list instead of querying.
	 */
	public List<PulseCharacteristics> loadPulseCharacteristics() {
		if(shouldShowCharacteristics())
			return new PulseCharacteristicsQuery(_db).getCharacteristics();
		return new ArrayList<PulseCharacteristics>();
	}
	/**
	 * Switches the code and the record used by the sub-value lookups. _typeCodeId, the required
	 * flag and the other cached values keep their old values.
	 */
	public void setReading(String code, VitalSignReadings vsr) {
		_typeCode = code;
		mLatestVitalSignReading = vsr;
	}

	/**
	 * The base helper reports no unit of measure.
	 */
	public String getVitalSignUOM() {
		return "";
	}
}
