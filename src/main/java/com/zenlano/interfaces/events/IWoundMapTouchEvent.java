/*
 * Callback that receives the touched zones as a list of integers.
 */
package com.zenlano.interfaces.events;

import java.util.List;

public interface IWoundMapTouchEvent
{
    void notifyTouchedZones(List<Integer> zones);    
}
