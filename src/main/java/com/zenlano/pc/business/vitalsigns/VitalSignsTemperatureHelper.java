/*
 * Holds one temperature reading and its type, and writes them as a small XML document through the
 * base helper's save inside a transaction. It reads the value and type back out of stored
 * readings. It also publishes the patient's latest reading through a LiveData and reports a fixed
 * description and a Fahrenheit unit.
 */
package com.zenlano.pc.business.vitalsigns;

import androidx.lifecycle.MutableLiveData;

import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.constants.VitalSigns;
import com.zenlano.pc.interfaces.lw.VitalSignReadings;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class VitalSignsTemperatureHelper extends VitalSignsBaseHelper {
    private final static String mDescription = "Temperature";
    private final static String mUOM = "°F";

    /**
     * Public and null by default; saveToDb formats whatever is here, and string concatenation
     * turns a null into the text "null" inside the XML.
     */
    public Double _temperature = null;
    public Integer _type = null;
    private final MutableLiveData<String> mDataApi = new MutableLiveData<>();

    public VitalSignsTemperatureHelper(IDatabase db, PCState pcstate) {
        super(db, pcstate, VitalSigns.TEMP.TypeCode  );
    }

    /**
     * Opens a transaction only if none is active, and commits or rolls back only the one it
     * opened. Exceptions are rethrown unchecked, so a failed save reaches the caller.
     */
    public void saveToDb(Integer csvId, Character visitStatusCode, HDateTime modTime, VitalSignReadings vsr ) {
        Boolean b = false;
        if (!_db.inTransaction()) {
            _db.beginTransaction();
            b = true;
        }

        try {
            // Example: with _temperature 98.6 and _type 2 the payload is
            // <reading><value>98.6</value><typeid>2</typeid></reading>, with the type element
            // filling the second placeholder.
            saveToDb(csvId, visitStatusCode, modTime, vsr,
                    String.format("<reading><value>%1$s</value>%2$s</reading>", _temperature + "",  "<typeid>" + _type + "</typeid>"));

            if (b)
                _db.commitTransaction();

        } catch (Exception e) {
            if (b)
                _db.rollbackTransaction();
            throw new RuntimeException(e);
        }
    }

    public String getReadingValue(VitalSignReadings reading) throws ParserConfigurationException, IOException, SAXException {
        return getXmlValue(reading, "value");
    }

    /**
     * setValue is synchronous and must run on the main thread; the same LiveData instance is
     * returned on every call, so existing observers receive each refresh.
     */
    public MutableLiveData<String> getReadingValueLive(String patientID) throws IOException, SAXException, ParserConfigurationException {
        mDataApi.setValue(getLatestReadingValue(patientID));
        return mDataApi;
    }

    /**
     * Reads the typeid element written by saveToDb and converts its text with Utilities.parseInt.
     */
    public Integer getTypeId(VitalSignReadings reading) throws ParserConfigurationException, IOException, SAXException {
        return Utilities.parseInt(getXmlValue(reading, "typeid"));
    }



    @Override
    public String getVitalSignDescription() {
        return mDescription;
    }

    @Override
    public String getVitalSignUOM() {
        return mUOM;
    }
}
