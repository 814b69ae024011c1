package com.zenlano.android.communications;

import com.zenlano.core.UnsupportedValueException;
import com.zenlano.interfaces.HDate;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.HSimpleDateFormat;
import com.zenlano.interfaces.IColumnInfo;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.interfaces.ITableInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class FalconRow
{
    private final List<String> _values;
    private final boolean _allowExplicitNulls;

    public FalconRow(List<CommunicationColumn> columns, ITableInfo tInfo, IQueryResult result,
                     boolean allowExplicitNulls)
    {
        _values = new ArrayList<String>(columns.size());
        _allowExplicitNulls = allowExplicitNulls;

        for (CommunicationColumn c : columns) addColumn(c, tInfo, result);
    }

    private void addColumn(CommunicationColumn c, ITableInfo tInfo, IQueryResult result)
    {
        String colName = c.Name;
        IColumnInfo info = tInfo.getColumnInfo(colName);
        IColumnInfo.BaseDataType colType = info.getColumnType();

        switch (colType)
        {
            case Char: addCharColumn(c, info, result); break;
            case Date: addDateColumn(c, result); break;
            case DateTime: addDateTimeColumn(c, info, result); break;
            case Double:
            case Numeric:
                addDoubleColumn(c, result); break;
            case Int: addIntegerColumn(c, result); break;
            case Long: addLongIntegerColumn(c, result); break;
            case String: addStringColumn(c, result); break;
            default:
            {
                throw new UnsupportedValueException(colType);
            }
        }
    }
    private void addCharColumn(CommunicationColumn c, IColumnInfo cInfo, IQueryResult result)
    {
        String sValue = null;

        if (cInfo.getLength() > 1)
        {
            sValue = result.getStringAt(c.Name);
            if (sValue != null)
            {
                sValue = sValue.replace("\n", "\r\n");
                sValue = sValue.replace("\u0003", "");
                sValue = sValue.replace("\u0002", "");
            }
        }
        else
        {
            Character cValue = result.getCharAt(c.Name);
            if (cValue != null)
            {
                sValue = cValue.toString();
            }
        }
        _values.add(sValue);
    }
    private void addDateTimeColumn(CommunicationColumn c, IColumnInfo cInfo, IQueryResult result)
    {
        HDateTime dt = result.getDateTimeAt(c.Name);

        // Columns flagged as UTC are formatted with the UTC sync format.
        HSimpleDateFormat formatter = cInfo.getDateTimeIsUTC() ?
                HDateTime.DateFormat_YMD_HMS_Sync_UTC :
                HDateTime.DateFormat_YMD_HMS_Sync;

        if (dt == null) _values.add(null);
        else _values.add(formatter.format(dt));
    }
    private void addDateColumn(CommunicationColumn c, IQueryResult result)
    {
        HDate dt = result.getDateAt(c.Name);
        if (dt == null) _values.add(null);
        else _values.add(String.format(Locale.US,"%04d-%02d-%02d", dt.getYear(), dt.getMonth() + 1, dt.getDayOfMonth()));
    }
    private void addDoubleColumn(CommunicationColumn c, IQueryResult result)
    {
        Double col = result.getDoubleAt(c.Name);
        if (col == null) _values.add(null);
        else _values.add(col.toString());
    }
    private void addIntegerColumn(CommunicationColumn c, IQueryResult result)
    {
        Integer col = result.getIntAt(c.Name);
        if (col == null) _values.add(null);
        else _values.add(col.toString());
    }
    private void addLongIntegerColumn(CommunicationColumn c, IQueryResult result)
    {
        Long col = result.getLongAt(c.Name);
        if (col == null) _values.add(null);
        else _values.add(col.toString());
    }
    private void addStringColumn(CommunicationColumn c, IQueryResult result)
    {
        String sValue = result.getStringAt(c.Name);
        if (sValue != null)
        {
            sValue = sValue.replace("\n", "\r\n");
            sValue = sValue.replace("\u0003", "");
            sValue = sValue.replace("\u0002", "");
        }
        _values.add(sValue);
    }

    public List<String> getValues() {return _values;}

    public boolean getAllowExplicitNulls() {return _allowExplicitNulls;}
}
