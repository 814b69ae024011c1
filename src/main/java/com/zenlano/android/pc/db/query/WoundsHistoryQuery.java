/*
 * Loads WoundsHistory records from the WoundsHistory table for an episode id, optionally narrowed
 * to one process id. Each load method builds a parameterized query on the IDatabase that the
 * constructor passes to BaseQuery, runs it, and hands the cursor to fillListFromCursor. That
 * method walks the cursor row by row through fillFromCursor and then closes it. The column aliases
 * in the SQL must match the names fillFromCursor reads, so renaming a column means changing both
 * the SQL and the mapping.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.WoundsHistory;

import java.util.ArrayList;
import java.util.List;

public final class WoundsHistoryQuery extends BaseQuery
{
        /**
         * Each column is aliased to its own name, so the result columns are exactly the names
         * fillFromCursor looks up. The trailing space lets a WHERE or ORDER BY clause be appended
         * directly.
         */
        public static final String SelectWoundsHistory = "SELECT ROWID AS ROWID,Active AS Active,bodypart AS bodypart,depth AS depth,Edges AS Edges,epiid AS epiid,Epithelialization AS Epithelialization,ExAmount AS ExAmount,ExType AS ExType,Granulation AS Granulation,healed AS healed,Length AS Length,location AS location,NecAmount AS NecAmount,NecType AS NecType,NoMeasurementsTaken AS NoMeasurementsTaken,otherdesc AS otherdesc,otherwoundtype AS otherwoundtype,PeripheralEdema AS PeripheralEdema,PeripheralInduration AS PeripheralInduration,ProcessID AS ProcessID,SurfaceArea AS SurfaceArea,SurrSkinColor AS SurrSkinColor,TotalScore AS TotalScore,Undermining AS Undermining,underminingreading AS underminingreading,VisitDate AS VisitDate,Width AS Width,woundbed AS woundbed,woundstage AS woundstage,woundtype AS woundtype FROM WoundsHistory as WH ";

        public WoundsHistoryQuery(IDatabase db)
        {
        // pass the db to the base for common operations
        super(db);
        }

        /**
         * Reads only the row the cursor is currently on, so the caller must already have moved
         * onto a row. The arguments are positional and must stay in the order of the WoundsHistory
         * constructor: ints, chars, doubles, strings and the date are read with the getter
         * matching each column's use.
         */
        public static WoundsHistory fillFromCursor(IQueryResult qr)
        {
        WoundsHistory r = new WoundsHistory(
            qr.getIntAt("ROWID"),
            qr.getCharAt("Active"),
            qr.getIntAt("bodypart"),
            qr.getDoubleAt("depth"),
            qr.getIntAt("Edges"),
            qr.getIntAt("epiid"),
            qr.getIntAt("Epithelialization"),
            qr.getIntAt("ExAmount"),
            qr.getIntAt("ExType"),
            qr.getIntAt("Granulation"),
            qr.getCharAt("healed"),
            qr.getDoubleAt("Length"),
            qr.getIntAt("location"),
            qr.getIntAt("NecAmount"),
            qr.getIntAt("NecType"),
            qr.getCharAt("NoMeasurementsTaken"),
            qr.getStringAt("otherdesc"),
            qr.getStringAt("otherwoundtype"),
            qr.getIntAt("PeripheralEdema"),
            qr.getIntAt("PeripheralInduration"),
            qr.getIntAt("ProcessID"),
            qr.getDoubleAt("SurfaceArea"),
            qr.getIntAt("SurrSkinColor"),
            qr.getIntAt("TotalScore"),
            qr.getIntAt("Undermining"),
            qr.getDoubleAt("underminingreading"),
            qr.getDateTimeAt("VisitDate"),
            qr.getDoubleAt("Width"),
            qr.getIntAt("woundbed"),
            qr.getIntAt("woundstage"),
            qr.getIntAt("woundtype")
            );

        // The record is tagged UNCHANGED because its values come straight from the database rather
        // than from an edit.
        r.setLWState(LWBase.LWStates.UNCHANGED);
        return r;
        }

        /**
         * Converts every remaining row of the cursor into a WoundsHistory and closes the cursor.
         * An empty result yields an empty list, not null.
         */
        public static List<WoundsHistory> fillListFromCursor (IQueryResult qr)
        {
        // The row count only presizes the list; the loop below decides how many entries are
        // actually added.
        List<WoundsHistory> list = new ArrayList<WoundsHistory>(qr.getRowCount());
        // moveNext advances before each read and returns false after the last row, so the first
        // row is not skipped.
        while (qr.moveNext())
        {
            list.add(fillFromCursor(qr));
        }

        // The cursor is closed only after the loop finishes, so callers receive a plain list and
        // never handle the cursor.
        qr.close(); // we built the list, close the database cursor
        return list;
        }
      /**
       * Returns all history rows for one episode. The ORDER BY groups rows by Location, then
       * orders them by VisitDate and, for equal dates, by TotalScore.
       */
      public List<WoundsHistory> loadByWoundsHistoryEpiid(int p_epiid)
      {
        IQuery query = _db.createQuery(
            "SELECT ROWID AS ROWID,Active AS Active,bodypart AS bodypart,depth AS depth,Edges AS Edges,epiid AS epiid,Epithelialization AS Epithelialization,ExAmount AS ExAmount,ExType AS ExType,Granulation AS Granulation,healed AS healed,Length AS Length,location AS location,NecAmount AS NecAmount,NecType AS NecType,NoMeasurementsTaken AS NoMeasurementsTaken,otherdesc AS otherdesc,otherwoundtype AS otherwoundtype,PeripheralEdema AS PeripheralEdema,PeripheralInduration AS PeripheralInduration,ProcessID AS ProcessID,SurfaceArea AS SurfaceArea,SurrSkinColor AS SurrSkinColor,TotalScore AS TotalScore,Undermining AS Undermining,underminingreading AS underminingreading,VisitDate AS VisitDate,Width AS Width,woundbed AS woundbed,woundstage AS woundstage,woundtype AS woundtype FROM WoundsHistory as WH  where epiid = @epiid ORDER BY Location, VisitDate, TotalScore"
            );

        // The episode id is bound as the named parameter @epiid instead of being concatenated into
        // the SQL text.
        query.addParameter("@epiid", p_epiid);
        return WoundsHistoryQuery.fillListFromCursor(_db.execQuery(query));
      }
      /**
       * A processID of 0 means the process filter is not applied. For example, (5, 0) returns
       * every row of episode 5, while (5, 3) returns only the rows of episode 5 whose processid is
       * 3.
       */
      public List<WoundsHistory> loadByWoundsHistoryEpiid(int p_epiid, int processID)
      {
          IQuery query = null;

          // In this case the query is the same as the single-argument overload, so results match
          // that method.
          if (processID == 0)
          {
            query = _db.createQuery(
                "SELECT ROWID AS ROWID,Active AS Active,bodypart AS bodypart,depth AS depth,Edges AS Edges,epiid AS epiid,Epithelialization AS Epithelialization,ExAmount AS ExAmount,ExType AS ExType,Granulation AS Granulation,healed AS healed,Length AS Length,location AS location,NecAmount AS NecAmount,NecType AS NecType,NoMeasurementsTaken AS NoMeasurementsTaken,otherdesc AS otherdesc,otherwoundtype AS otherwoundtype,PeripheralEdema AS PeripheralEdema,PeripheralInduration AS PeripheralInduration,ProcessID AS ProcessID,SurfaceArea AS SurfaceArea,SurrSkinColor AS SurrSkinColor,TotalScore AS TotalScore,Undermining AS Undermining,underminingreading AS underminingreading,VisitDate AS VisitDate,Width AS Width,woundbed AS woundbed,woundstage AS woundstage,woundtype AS woundtype FROM WoundsHistory as WH  where (epiid = @epiid) ORDER BY Location, VisitDate, TotalScore"
                );

            query.addParameter("@epiid", p_epiid);
          }
          else
          {
            // Both ids must match. Ordering is identical to the unfiltered query, so callers can
            // rely on the same Location, VisitDate, TotalScore sequence.
            query = _db.createQuery(
                "SELECT ROWID AS ROWID,Active AS Active,bodypart AS bodypart,depth AS depth,Edges AS Edges,epiid AS epiid,Epithelialization AS Epithelialization,ExAmount AS ExAmount,ExType AS ExType,Granulation AS Granulation,healed AS healed,Length AS Length,location AS location,NecAmount AS NecAmount,NecType AS NecType,NoMeasurementsTaken AS NoMeasurementsTaken,otherdesc AS otherdesc,otherwoundtype AS otherwoundtype,PeripheralEdema AS PeripheralEdema,PeripheralInduration AS PeripheralInduration,ProcessID AS ProcessID,SurfaceArea AS SurfaceArea,SurrSkinColor AS SurrSkinColor,TotalScore AS TotalScore,Undermining AS Undermining,underminingreading AS underminingreading,VisitDate AS VisitDate,Width AS Width,woundbed AS woundbed,woundstage AS woundstage,woundtype AS woundtype FROM WoundsHistory as WH  where (epiid = @epiid AND processid = @processid) ORDER BY Location, VisitDate, TotalScore"
                );

            query.addParameter("@epiid", p_epiid);
            query.addParameter("@processid", processID);
          }

        // Whichever branch was taken, the query already has all its parameters bound before it is
        // executed.
        return WoundsHistoryQuery.fillListFromCursor(_db.execQuery(query));
      }
        }
