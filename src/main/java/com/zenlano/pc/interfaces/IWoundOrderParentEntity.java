/*
 * Lets an entity report whether it has a wound order.
 */
package com.zenlano.pc.interfaces;

public interface IWoundOrderParentEntity
{
    boolean hasWoundOrder();
}
