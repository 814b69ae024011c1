/*
 * Callback that lets a listener react when a wound is clicked.
 */
package com.zenlano.pc.business.presenters.wounds;

import com.zenlano.pc.interfaces.lw.wounds.IWound;

public interface IWoundClicked {
    boolean onWoundClicked(IWound wound);
}
