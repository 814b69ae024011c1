/*
 * Reads the Allergies table as Allergies objects, each holding an id, description and active flag.
 * Every query appends a filter or order clause to the shared SelectAllergies string. The static
 * methods run on a database passed in, and getAllergy uses the one held by the instance. List
 * results go through fillListFromCursor, which reads every row and closes the cursor.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.Allergies;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access class for Allergies
 */
public final class AllergiesQuery extends BaseQuery {

   public AllergiesQuery(IDatabase db)
   {
      super(db);
   }

   /**
    * Builds the object from the three selected columns, then marks it as matching the stored row.
    */
   public static Allergies fillFromCursor(IQueryResult cursor)
   {
      Allergies allergies = new Allergies(
        cursor.getCharAt(     "active"),
        cursor.getIntAt(      "AllergyID"),
        cursor.getStringAt(      "Description") 
      );
      allergies.setLWState(LWBase.LWStates.UNCHANGED);

      return allergies;
   }

   /**
    * Calls moveNext before each read, so an empty result gives an empty list. The cursor is closed
    * before returning.
    */
   public static List<Allergies> fillListFromCursor(IQueryResult cursor)
   {
      List<Allergies> list = new ArrayList<Allergies>(cursor.getRowCount());

      while(cursor.moveNext())
         list.add(fillFromCursor(cursor));

      cursor.close();
      return list;
   }

   /**
    * The search text is escaped and wrapped in % wildcards before binding. "pen*" becomes "pen"
    * plus a trailing %, matching descriptions that start with "pen". "cill" becomes "%cill%",
    * matching it anywhere. Only active allergies are returned, sorted by description. A null
    * search throws NullPointerException at endsWith.
    */
   public static List<Allergies> getBySearch(IDatabase db, String search)
   {
   	   // a trailing '*' means prefix match, otherwise match anywhere
   	   String search2 = 	  search.endsWith("*") ?
   			  Utilities.escapeLikeClauseText(search.substring(0,search.length()-1)) + "%"
	           : "%" + Utilities.escapeLikeClauseText(search) + "%";
   	      // ESCAPE '~' declares ~ as the escape character for the bound pattern.
   	      IQuery query = db.createQuery(AllergiesQuery.SelectAllergies + " WHERE (Description LIKE @search ESCAPE '~' ) AND (active='Y') ORDER BY Description");
   	        
   	        query.addParameter("@search",search2);
   	        
   	        IQueryResult cursor = db.execQuery(query);
   	          return AllergiesQuery.fillListFromCursor(cursor);
   }
      
   /**
    * Matches the description exactly and does not filter on active, so an inactive allergy can be
    * returned. Returns null when nothing matches.
    */
   public Allergies getAllergy(String allergyName)
   {	  
	   
      IQuery query = _db.createQuery(AllergiesQuery.SelectAllergies + " WHERE Description=@allergyName");
      query.addParameter("@allergyName", allergyName);
   
      IQueryResult cursor = _db.execSingleResult(query);
      Allergies allergies = (cursor.hasRows() ? fillFromCursor(cursor) : null);
      cursor.close();
      return allergies;
   }

   public static List<Allergies> loadAllActive(IDatabase db)
   {
      IQuery query = db.createQuery(AllergiesQuery.SelectAllergies + " WHERE (active = 'Y') ORDER BY Description");
      
      IQueryResult cursor = db.execQuery(query);
      return fillListFromCursor(cursor);
   }
      
   /**
    * Unlike loadAllActive, this keeps inactive allergies too, sorted by description.
    */
   public static List<Allergies> loadAll(IDatabase db)
   {
      IQuery query = db.createQuery(AllergiesQuery.SelectAllergies + " ORDER BY Description");
      
      IQueryResult cursor = db.execQuery(query);
      return fillListFromCursor(cursor);
   }
      
   /**
    * Each column is aliased to its own name for fillFromCursor. The trailing space keeps appended
    * WHERE and ORDER BY clauses separate.
    */
   public final static String SelectAllergies =
      "SELECT " +
         "active AS active," +
         "AllergyID AS AllergyID," +
         "Description AS Description" +
      " FROM Allergies as A" +
             " ";
    }
