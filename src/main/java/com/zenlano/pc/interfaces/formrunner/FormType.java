/*
 * Maps the one-character form type code to a FormType constant and lists the constant names. An
 * unknown or null code is logged and gives null rather than an exception.
 */
package com.zenlano.pc.interfaces.formrunner;

import com.zenlano.core.Logger;

import java.util.ArrayList;
import java.util.List;

public enum FormType
{
    PHYSICAL_ASSESSMENT('A'),
    BEREAVEMENT_RISK_ASSESSMENT('B'),
    ENTITILEMENT('E'),
    INTERVENTIONS('I'),
    NDP('N'),
    GOALS('G'),
    WOUNDS('W'),
    ELECTRONIC_SIGNATURE('S');

    private final char _fType;

    private FormType(final char ftype)
    {
        _fType = ftype;
    }

    public char getFType()
    {
        return this._fType;
    }
    
    public static FormType getFormType (final Character chr)
    {
        if(chr == null)
        {
            Logger.error("FormRunner", "getFormType == null");
            return null;
        }

        for (FormType formType:values())
        {
            // The char is boxed to a Character for equals, so the comparison is by value and
            // case-sensitive: 'a' finds nothing.
            if (chr.equals(formType._fType))
            {
                return formType;
            }
        }
        Logger.error("FormRunner", "getFormType == " + chr);
        return null;

    }

    public static List<String> getList()
    {
        List<String> list = new ArrayList<String>();
        FormType[] forms = FormType.values();
        for (FormType f : forms)
        {
            // Adds the constant names, such as "PHYSICAL_ASSESSMENT", in declaration order, not
            // the one-character codes.
            list.add(f.toString());
        }
        return list;
    }
}
