/*
 * Declares four facility list filter choices with no attached data.
 */
package com.zenlano.pc.constants;

public enum FacilityListFilter {
    All, Name, Type, NameAndType;
}
