/*
 * Reads and writes Facilities rows through the database held by BaseQuery. Each load method
 * appends a WHERE and ORDER BY clause to SelectFacilities, binds its parameters, runs the query
 * and hands the result to fillListFromCursor. That method turns each row into an object through
 * fillFromCursor and then closes the result. Loaded objects start in the UNCHANGED state. Callers
 * change that state, and saveLW then writes an update or a delete to match it and resets it to
 * UNCHANGED.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.Facilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class FacilitiesQuery extends BaseQuery
{
    
    /**
     * The left join can yield one row for each matching RelatedFacilities row, and DISTINCT
     * collapses rows that come out identical. The aliases such as FROWID and Fcity are the keys
     * fillFromCursor reads, so renaming one means changing both places.
     */
    public static final String SelectFacilities =
        "SELECT DISTINCT F.ROWID AS FROWID,F.active AS Factive,F.city AS Fcity,F.fax AS Ffax,F.id AS Fid," +
        "name AS name,rftid AS rftid," +
        "F.state AS Fstate,F.street AS Fstreet,telephone AS telephone,F.zip AS Fzip " +
        "FROM Facilities as F left join RelatedFacilities as RF on F.[id] = RF.[faid]" +
        " ";
    
    /**
     * Every listed column is rewritten from the object and matched on ROWID. The @ names must
     * match the keys saveLW puts in its map.
     */
    public static final String UpdateFacilities =
        " UPDATE Facilities SET id=@id,name=@name,telephone=@telephone,rftid=@rftid,street=@street,city=@city,state=@state,zip=@zip,fax=@fax,active=@active WHERE ROWID=@ROWID";
    
    public FacilitiesQuery(IDatabase db)
    {
        super(db);
    }
    
    /**
     * Builds one Facilities object from the current row without advancing the cursor. It marks the
     * object UNCHANGED, so saveLW writes nothing for it until its state is changed.
     */
    public static Facilities fillFromCursor(IQueryResult queryResult)
    {
        Facilities lw = new Facilities(queryResult.getIntAt("FROWID"),
                        queryResult.getCharAt("Factive"), queryResult.getStringAt("Fcity"), 
                        queryResult.getStringAt("Ffax"), queryResult.getIntAt("Fid"), 
                        queryResult.getStringAt("name"), queryResult.getIntAt("rftid"), 
                        queryResult.getStringAt("Fstate"), queryResult.getStringAt("Fstreet"), 
                        queryResult.getStringAt("telephone"), queryResult.getStringAt("Fzip"));
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }
    
    public static List<Facilities> fillListFromCursor(IQueryResult queryResult)
    {
        // getRowCount only sizes the list; rows are added while moveNext succeeds, so an empty
        // result gives an empty list. The result is closed here, so callers must not read from it
        // afterwards.
        List<Facilities> listlw = new ArrayList<Facilities>(queryResult.getRowCount());
        while (queryResult.moveNext()) {
            listlw.add(fillFromCursor(queryResult));
        }
        queryResult.close();
        return listlw;
    }
    
    public static void saveLW(IDatabase db, Facilities row)
    {
        BaseQuery dataQuery = new BaseQuery(db);
        // Only CHANGED and DELETED reach the database, and any other state writes nothing. In
        // every case the state is then reset to UNCHANGED, so calling saveLW again on the same
        // object writes nothing.
        switch(row.getLWState())
        {
        case CHANGED:
            {
                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                hashMap.put("@id",row.getF_id());
                hashMap.put("@name",row.getname());
                hashMap.put("@telephone",row.gettelephone());
                hashMap.put("@rftid",row.getrftid());
                hashMap.put("@street",row.getF_street());
                hashMap.put("@city",row.getF_city());
                hashMap.put("@state",row.getF_state());
                hashMap.put("@zip",row.getF_zip());
                hashMap.put("@fax",row.getF_fax());
                hashMap.put("@active",row.getF_active());
                hashMap.put("@ROWID",row.getF_ROWID());
                dataQuery.updateRow(UpdateFacilities, hashMap);
            }
            break;
            case DELETED:
            {
                dataQuery.deleteRow(row.getF_ROWID(), "Facilities");
            }
            break;
        }
        row.setLWState(LWBase.LWStates.UNCHANGED);
    }
    
    public List<Facilities> loadAllActiveForType(int rftid)
    {
        // Keeps only active facilities ('Y') whose rftid equals the argument, sorted by name.
        IQuery query = _db.createQuery(SelectFacilities + " WHERE " +
            "(rftid=@rftid)" + " AND " +
            "(active = 'Y')" +
            " ORDER BY name");
        query.addParameter("@rftid", rftid);
        IQueryResult query_result = _db.execQuery(query);
        return fillListFromCursor(query_result);
    }
    
    public List<Facilities> loadAllActiveByName(String name)
    {
        IQuery query = _db.createQuery(SelectFacilities + " WHERE " +
            "  " +
            "(active = 'Y')" +
            " AND " +
            "(name LIKE @name ESCAPE '~' )" +
            " ORDER BY name");
        // Wraps the name in % wildcards for a substring match: "med" becomes "%med%" and matches
        // any name containing it. Because '~' is declared as the LIKE escape, a '~' followed by %
        // or _ in the argument matches that character literally.
        query.addParameter("@name", "%" + name + "%");
        IQueryResult query_result = _db.execQuery(query);
        return fillListFromCursor(query_result);
    }
    
    public List<Facilities> loadAllActiveByNameAndType(int rftid, String name)
    {
        // Applies both filters together: the exact type, the name substring and active only.
        IQuery query = _db.createQuery(SelectFacilities + " WHERE " +
            "(rftid=@rftid)" + " AND " +
            "(active = 'Y')" + " AND " +
            "(name LIKE @name ESCAPE '~' )" +
            " ORDER BY name");
        query.addParameter("@rftid", rftid);
        query.addParameter("@name", "%" + name + "%");
        IQueryResult query_result = _db.execQuery(query);
        return fillListFromCursor(query_result);
    }
    
    
    public List<Facilities> loadAllFacilities()
    {
    	// Returns every active facility whatever its type, ordered by name.
    	IQuery query = _db.createQuery(SelectFacilities + " WHERE active = 'Y' ORDER BY NAME");
    	IQueryResult query_result = _db.execQuery(query);
    	return fillListFromCursor(query_result);
    }
    
}
