/*
 * Holds a weight value with its unit and weighing method, which are set through accessors. It
 * saves them as an XML reading through the base helper inside a transaction that it opens only
 * when none is active. getReadingValue reads back the value element of a stored reading.
 */
package com.zenlano.pc.business.vitalsigns;

import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.constants.VitalSigns;
import com.zenlano.pc.interfaces.lw.VitalSignReadings;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class VitalSignsWeightHelper extends VitalSignsBaseHelper {

    /**
     * All three start null and are concatenated into the XML as they are, so an unset field is
     * written as the text null.
     */
    private Double weight = null;
    private String method = null;
    private String uom = null;


    public VitalSignsWeightHelper(IDatabase db, PCState pcstate) {
        super(db, pcstate, VitalSigns.WEIGHT.TypeCode);
    }

    /**
     * A transaction is begun only when none is active, so an enclosing caller keeps control of
     * commit. Failures roll back a transaction begun here and are rethrown to the caller.
     */
    public void saveToDb(Integer csvId, Character visitStatusCode, HDateTime modTime, VitalSignReadings vsr) {
        Boolean b = false;
        if (!_db.inTransaction()) {
            _db.beginTransaction();
            b = true;
        }

        try {
            // Example: weight 150.0, uom lb and method scale give
            // <reading><value>150.0</value><uom>lb</uom><weightmethod>scale</weightmethod></reading>,
            // with uom always written before method.
            saveToDb(csvId, visitStatusCode, modTime, vsr,
                    String.format("<reading><value>%1$s</value>%2$s</reading>", weight + "", "<uom>" + uom + "</uom><weightmethod>" + method + "</weightmethod>"));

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

    public Double getWeight() {
        return weight;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getUom() {
        return uom;
    }

    public void setUom(String uom) {
        this.uom = uom;
    }
}
