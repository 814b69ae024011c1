package com.zenlano.pc.business.services.orders;

import com.zenlano.pc.clientcalendar.frequencybasedplotting.INewOrderDetails;
import com.zenlano.pc.interfaces.INewOrdersQuery;
import com.zenlano.pc.interfaces.IPatientPOCOrdersGoals;
import com.zenlano.pc.interfaces.lw.FutureInterventionAndGoals;
import com.zenlano.pc.interfaces.lw.NewOrderDetailLW;

import java.util.List;

/**
 * Holds the editable values of an order detail and writes them back to the
 * underlying NewOrderDetailLW when there is one.
 * 
 */
public class NewOrderDetailWrapper implements IPatientPOCOrdersGoals, INewOrderDetails {

	/**
	 * Builds a blank detail with its own LW, so saveToLW has a target; the tcId of -1 marks it as
	 * never saved.
	 */
	public NewOrderDetailWrapper()
	{
		_cachedLW = new NewOrderDetailLW();
        _cachedLW.setTcId(-1); // mark the lw as new
	}
	/**
	 * <p>
	 * Constructor used when populating from the NDP query. Does NOT correspond
	 * to an existing NewOrderDetailLW, so the cached LW object stays null.
	 * 
	 * @param ndp
	 */
    public NewOrderDetailWrapper(INewOrdersQuery.NDP ndp) {
    	// No cached LW is set here, so saveToLW does nothing and getLW builds a fresh LW on every
    	// call.
    	_tcid = ndp.getTcid();
        _treat = 0;
        _viewed = false;
        _tcCode = ndp.TcCode;
        _orderText = ndp.getOrderText();
        _goalText = ndp.getGoalText();
        _Qid = ndp.Qid;

    }

	/**
	 * <p>
	 * Constructor used when populating from a NewOrderDetailLW that had been
	 * previously saved.
	 * 
	 * @param lw
	 */
    public NewOrderDetailWrapper(NewOrderDetailLW lw, List<FutureInterventionAndGoals> _futureInGs) {

        // The second parameter is ignored; future interventions and goals are set later through
        // setFutureInGs.
        if (lw == null)
            throw new RuntimeException("New Order Detail LW cannot be null");
        
        _cachedLW = lw;

        // Populate the fields from the LW
        _tcid = lw.getTcId();
        _treat = lw.getTreat();
        _orderText = lw.getNOD_OrderText();
        _goalText = lw.getNOD_goaltext();
        _tcCode = lw.getTcCode();
        
    }
    
    /**
     * With no cached LW, every call returns a new object, so edits made to the result are not
     * kept.
     */
    public NewOrderDetailLW getLW() {
        if (_cachedLW != null)
            return _cachedLW;

        return new NewOrderDetailLW(-1, -1, _goalText, "", _orderText,
                _tcid, _treat, ' ', _tcCode);
    }
    

    String _tcCode;

    @Override
    public Integer getTcid() {
        return _tcid;
    }

    public void setTcid(int value) {
        _tcid = value;
    }

    @Override
    public int getTreat() {
        return _treat;
    }

    @Override
    public String getGoalText() {
        return _goalText;
    }

    @Override
    public String getOrderText() {
        return _orderText;
    }

    public boolean getViewed() {
        return _viewed;
    }

    public void setTreat(int value) {
        _treat = value;
    }

    @Override
    public void setGoalText(String value) {
        _goalText = value;
    }

    @Override
    public void setOrderText(String value) {
        _orderText = value;
    }

    public void setViewed(boolean value) {
        _viewed = value;
    }

    public Integer getQid() {
        return _Qid;
    }

    public void setQid(Integer qid) {
        _Qid = qid;
    }

    /**
     * Copies the edited fields back only when an LW exists; the viewed flag, Qid and future
     * interventions and goals are never copied.
     */
    public void saveToLW() {
        
        if (_cachedLW != null) {
            _cachedLW.setTcId(_tcid);
            _cachedLW.setTreat(_treat);
            _cachedLW.setTcCode(_tcCode);
            _cachedLW.setNOD_OrderText(_orderText);
            _cachedLW.setNOD_goaltext(_goalText);
        }
        
        }
    
    /**
     * Null only for wrappers built from an NDP.
     */
    NewOrderDetailLW _cachedLW;

    int _tcid;

    int _treat;

    String _goalText;

    String _orderText;

    boolean _viewed = false;

    Integer _Qid;
    
    public void setFutureInGs(
            List<FutureInterventionAndGoals> futureInterventionAndGoals) {
        _futureInterventionsAndGoalsList = futureInterventionAndGoals;
        
    }
    
    public List<FutureInterventionAndGoals> getFutureInGs() {
        return _futureInterventionsAndGoalsList;
    }
    
    List<FutureInterventionAndGoals> _futureInterventionsAndGoalsList;

}
