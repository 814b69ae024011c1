/*
 * Read-only view of a wound, implemented by PatientICCWounds; its ID and number come back as int,
 * while its type ID and anatomical location are boxed and can be null.
 */
package com.zenlano.pc.interfaces.lw.wounds;

import com.zenlano.interfaces.HDateTime;

public interface IWound {

    boolean canBeChanged();

    Integer getAnatomicalLocation();

    HDateTime getOnsetDate();

    int getWoundID();

    int getWoundNumber();

    Integer getWoundTypeID();

    String getWoundTypeOther();

    String getWoundLocationID();

    boolean isWoundActive();
}
