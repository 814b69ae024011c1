/*
 * Read-only holder for one route entry: the constructor sets all five values and only getters
 * follow, so nothing in the class changes an instance after it is built.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class Routes extends LWBase {

	public Routes() {
		super();
	}
	
	public Routes(
		Integer cROWID,
		Character cactive,
		String cDescription,
		Integer cRouteID,
		Integer csortorder
	) {
		     _ROWID = cROWID;
		     _active = cactive;
		     _Description = cDescription;
		     _RouteID = cRouteID;
		     _sortorder = csortorder;
	}
	
	private Integer _ROWID;
	public Integer getROWID() {
		return _ROWID;
	}

	private Character _active;
	public Character getactive() {
		return _active;
	}

	private String _Description;
	public String getDescription() {
		return _Description;
	}

	private Integer _RouteID;
	public Integer getRouteID() {
		return _RouteID;
	}

	private Integer _sortorder;
	public Integer getsortorder() {
		return _sortorder;
	}

    /**
     * Returns the description alone, so wherever a Routes object is turned into text it shows just
     * its description and not its ids or sort order.
     */
    @Override
    public String toString()
    {
        return _Description;
    }
}
