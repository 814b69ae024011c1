/*
 * Reads the Languages lookup table into Languages objects, either every row or only the rows
 * flagged active 'Y'. Both loaders build their SQL from SelectLanguages plus the shared OrderBy
 * text. They map rows through fillListFromCursor, which calls fillFromCursor once per row and
 * closes the cursor.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.Languages;

import java.util.ArrayList;
import java.util.List;

/**
 * Business Domain Object Relational Mapper (ORM)
 * This class is designed to manage the proper serialization and deserialization of
 * Languages objects.
 */
public final class LanguagesQuery extends BaseQuery
{
    public LanguagesQuery(IDatabase db)
    {
        super(db);
    }

    
   
    /**
     * 
     * @param cursor
     * @return Languages
     */
    public  static Languages fillFromCursor(IQueryResult cursor)
    {
        
        Languages lw = new Languages(
      cursor.getIntAt("ROWID"),
cursor.getCharAt("active"),
cursor.getStringAt("Description"),
cursor.getIntAt("LanguageID"),
cursor.getIntAt("SortOrder"));
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }
    
    public static List<Languages> fillListFromCursor(IQueryResult query)
    {
        List<Languages> list =  new ArrayList<Languages>(query.getRowCount());
        while (query.moveNext())
             list.add(LanguagesQuery.fillFromCursor(query));

        query.close();
        return list;
    }

    /**
     * The trailing space lets OrderBy, which has no leading space, be appended directly in
     * loadAll.
     */
    public static final String SelectLanguages = 
        "SELECT ROWID AS ROWID,active AS active,Description AS Description,LanguageID AS LanguageID, SortOrder AS SortOrder FROM Languages as L ";
    
    /**
     * Rows are sorted by SortOrder, with Description breaking ties. For example, two languages
     * that both have SortOrder 1 come out in alphabetical order.
     */
    public static final String OrderBy = 
        "ORDER BY SortOrder, Description";
    
    public static List<Languages> loadAll(IDatabase db)
    {
        String sql = SelectLanguages + OrderBy;
        
        IQuery query = db.createQuery(sql);
        return  fillListFromCursor(db.execQuery(query)); 
    }
    
    public static List<Languages> loadAllActive(IDatabase db)
    {
        // The space after the WHERE clause keeps it separate from the OrderBy text that follows.
        String sql = SelectLanguages + 
            " WHERE (active = 'Y') " + OrderBy;
        
        IQuery query = db.createQuery(sql);
        return  fillListFromCursor(db.execQuery(query)); 
    }
}
