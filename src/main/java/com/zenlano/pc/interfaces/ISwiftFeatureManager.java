/*
 * Declares one check: whether Swift integration is active for the current visit.
 */
package com.zenlano.pc.interfaces;

public interface ISwiftFeatureManager
{
    boolean isSwiftIntegrationActivatedForCurrentVisit();
}
