/*
 * Radio-button press callbacks, with an overload that also passes the button's tag.
 */
package com.zenlano.interfaces.events;

public interface IRadioButtonEventListener
{

    boolean onRadioButtonPressed(final int controlID);
    boolean onRadioButtonPressed(final int controlID,Object tag);

}
