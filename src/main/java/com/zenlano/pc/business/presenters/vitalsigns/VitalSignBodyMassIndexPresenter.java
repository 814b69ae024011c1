/*
 * Computes a body mass index from the last entries of the stored height and weight readings
 * instead of taking user input, and shows it as a whole number. The constructor sets up a generic
 * VitalSignsBaseHelper for this sign's code and loads history. onCreated does all the work and
 * stores the result in _helper._value. If either list is empty or either value reads as zero, it
 * shows an error and closes the view. Editing does nothing, and validateData always accepts.
 */
package com.zenlano.pc.business.presenters.vitalsigns;

import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.vitalsigns.VitalSignsBaseHelper;
import com.zenlano.pc.constants.VitalSigns;
import com.zenlano.pc.interfaces.lw.VitalSignReadings;
import com.zenlano.pc.interfaces.lw.VitalSignTypes;

import java.io.IOException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class VitalSignBodyMassIndexPresenter extends VitalSignBasePresenter
{
    public static final int LABEL_VITAL_SIGN = 1;
    public static final int LABEL_VALUE = 2;
    
    public VitalSignBodyMassIndexPresenter(PCState pcstate, VitalSignTypes vsType) throws Exception
    {
        super(pcstate, vsType);
        
        _helper = new VitalSignsBaseHelper(_db, _pcstate, _vitalSignType.getVitalSignCode());
        
        doLoadHistory();
    }
    
    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);
        
        List<VitalSignReadings> heights = _helper.getByVitalSignCode(VitalSigns.HEIGHT.TypeCode);
        List<VitalSignReadings> weights = _helper.getByVitalSignCode(VitalSigns.WEIGHT.TypeCode);
        
        if (heights.size() > 0 && weights.size() > 0)
        {
            // Takes the last element of each list as the reading to use.
            VitalSignReadings height = heights.get(heights.size() - 1);
            VitalSignReadings weight = weights.get(weights.size() - 1);
            
            double heightReading = 0.0;
            double weightReading = 0.0;
            // Default unit, kept if the lookup below throws before it is assigned.
            String weightUom = "LB";
            
            try
            {
                heightReading = Double.parseDouble(_helper.getReadingValue(height));
                weightReading = Double.parseDouble(_helper.getReadingValue(weight));
                weightUom = VitalSignsBaseHelper.getXmlValue(weight, "uom");
            }
            catch (NumberFormatException ignoreIt) { }
            catch (ParserConfigurationException ignoreIt) { }
            catch (IOException ignoreIt) {}
            catch (SAXException ignoreIt) {}
            
            if (weightReading == 0.0 || heightReading == 0.0)
            {
                _view.showMessageBox("An error occurred calculating Body Mass Index. " +
                    "Please make sure you have non-zero reading values for Height and Weight", IBaseView.IconType.ERROR);
                _view.close();
                
                return;
            }
            
            // Converts pounds to kilograms (1 lb = 0.45359237 kg). A weight in any other unit is
            // used as stored.
            if (weightUom.equalsIgnoreCase("LB"))
                weightReading = weightReading * 0.45359237;
            
            // Height is always treated as inches and converted to metres, so 65 in becomes 1.651
            // m.
            heightReading = heightReading * 0.0254;
            Double bmi = VitalSignsBaseHelper.calculateBMI(heightReading, weightReading);
            
            _view.setText(LABEL_VITAL_SIGN, _vitalSignType.getDisplayName());
            // intValue truncates, so a computed 24.96 is shown and stored as 24.
            _view.setText(LABEL_VALUE, String.format("%d", bmi.intValue()));
            _helper._value = bmi.intValue(); 
        }
        else
        {
            _view.showMessageBox("You must enter Height and Weight readings before " +
                "calculating Body Mass Index", IBaseView.IconType.ERROR);
            // Reached when the height list or the weight list is empty.
            _view.close();
        }
    }
    
    @Override
    protected void onEditReading(VitalSignReadings vsr) throws Exception
    {
        // NO EDIT SUPPORT FOR BODY MASS...
    }
    
    @Override
    protected boolean validateData()
    {
        return true;
    }
    
    @Override
    protected String getHistoryHeader()
    {
        return "";
    }
}
