/*
 * Maps GPSVisitLocations rows, which carry csvid and VisitStatus columns, to GPSVisitLocations
 * objects and saves them according to their LW state. loadByGPSVisitLocationsCsvid selects the
 * rows for a csvid, and fillListFromCursor turns the cursor into UNCHANGED objects. saveLW and
 * saveLWList write changes back, with getSchemaFieldsFromLW supplying the parameters for both the
 * insert and the update string. deleteBy removes rows directly by type code and csvid, without
 * regard to any object's state.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.constants.GPSReadingType;
import com.zenlano.pc.interfaces.lw.GPSVisitLocations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class GPSVisitLocationsQuery extends BaseQuery
{
        /**
         * The column aliases are the names fillFromCursor reads. The selected ROWID is what later
         * updates and deletes use, and the trailing space allows a WHERE clause to be appended.
         */
        public final static String SelectGPSVisitLocations = 
"SELECT ROWID AS ROWID,csvid AS csvid,elapsedTime AS elapsedTime,latitude AS latitude,longitude AS longitude,msg AS msg,timestamp AS timestamp,type AS type,valid AS valid,VisitStatus AS VisitStatus FROM GPSVisitLocations as GPSVL ";

        /**
         * All nine parameters come from getSchemaFieldsFromLW; the row id comes back from
         * insertRow rather than being listed.
         */
        public final static String InsertGPSVisitLocations = 
" INSERT INTO GPSVisitLocations ( csvid,elapsedTime,latitude,longitude,msg,timestamp,type,valid,VisitStatus) VALUES (@csvid,@elapsedTime,@latitude,@longitude,@msg,@timestamp,@type,@valid,@VisitStatus)";

        public final static String UpdateGPSVisitLocations = 
" UPDATE GPSVisitLocations SET csvid = @csvid,elapsedTime = @elapsedTime,latitude = @latitude,longitude = @longitude,msg = @msg,timestamp = @timestamp,type = @type,valid = @valid,VisitStatus = @VisitStatus WHERE ROWID = @ROWID";

        /** Constructor
         */
        public GPSVisitLocationsQuery(IDatabase db)
        {
        super(db);
        }

        // Methods for single item
        public static GPSVisitLocations fillFromCursor(IQueryResult qr)
        {
            // Requires a cursor positioned on a row. VisitStatus, like valid, is read as a char,
            // and the argument order must follow the GPSVisitLocations constructor.
            GPSVisitLocations lw = new GPSVisitLocations(qr.getIntAt("ROWID"),
          qr.getIntAt("csvid"),
          qr.getIntAt("elapsedTime"),
          qr.getDoubleAt("latitude"),
          qr.getDoubleAt("longitude"),
          qr.getStringAt("msg"),
          qr.getDateTimeAt("timestamp"),
          qr.getStringAt("type"),
          qr.getCharAt("valid"),
          qr.getCharAt("VisitStatus"));
            // Freshly loaded objects count as saved, so calling saveLW on them writes nothing.
            lw.setLWState(LWBase.LWStates.UNCHANGED);
            return lw;

        }

        public static List<GPSVisitLocations> fillListFromCursor(IQueryResult qr)
        {
            // The list is sized from the row count, and the cursor is closed once every row has
            // been read.
            List<GPSVisitLocations> al = new ArrayList<GPSVisitLocations>(qr.getRowCount());
            while (qr.moveNext())
            {
                GPSVisitLocations lw = fillFromCursor(qr);
                al.add(lw);
            }
            qr.close();
            return al;
        }

        private static HashMap<String, Object> getSchemaFieldsFromLW(GPSVisitLocations lw)
        {
            HashMap<String, Object> info = new HashMap<String, Object>();
        info.put("@csvid", lw.getcsvid());
        info.put("@elapsedTime", lw.getelapsedTime());
        info.put("@latitude", lw.getlatitude());
        info.put("@longitude", lw.getlongitude());
        info.put("@msg", lw.getmsg());
        info.put("@timestamp", lw.gettimestamp());
        info.put("@type", lw.gettype());
        info.put("@valid", lw.getvalid());
        info.put("@VisitStatus", lw.getVisitStatus());

            return info;
        }

        public static void saveLW(IDatabase db, GPSVisitLocations lw)
        {
             BaseQuery qry = new BaseQuery(db);
        switch(lw.getLWState())
            {
                case CHANGED:
                HashMap<String, Object> info = getSchemaFieldsFromLW(lw);
                    // Only this branch needs @ROWID: the insert has no ROWID parameter, while the
                    // WHERE clause of the update does.
                    info.put("@ROWID", lw.getROWID());
                    qry.updateRow(UpdateGPSVisitLocations,  info);
                    break;
                case DELETED:
                    qry.deleteRow(lw.getROWID(), "GPSVisitLocations");
                    break;
                case NEW:
                    // The returned row id is cast to int and kept on the object, so a later save
                    // targets that row.
                    lw.setROWID((int)qry.insertRow(InsertGPSVisitLocations, getSchemaFieldsFromLW(lw)));
                    break;
                case UNCHANGED: break;
            }
            // The state is reset after every branch, which is why saveLWList must record DELETED
            // items before calling saveLW.
            lw.setLWState(LWBase.LWStates.UNCHANGED);
        }

        public static void saveLWList(IDatabase db, List<GPSVisitLocations> listObject)
        {
            List<GPSVisitLocations> deletedList = new ArrayList<GPSVisitLocations>();
            for (GPSVisitLocations lw : listObject)
            {
                if (lw.getLWState() == LWBase.LWStates.DELETED)
                deletedList.add(lw);
                saveLW(db, lw);
            }
            for (int i = 0; i < deletedList.size(); i++ )
            {
                // Deleted objects leave the list only after the loop, which avoids
                // ConcurrentModificationException; remove matches items by equals.
                listObject.remove(deletedList.get(i));
            }
        }

        // Query Methods

        public List<GPSVisitLocations>  loadByGPSVisitLocationsCsvid(int csvid)
        {
            // Returns all rows for the csvid, or an empty list when none match.
            IQuery qry = _db.createQuery(SelectGPSVisitLocations +
" where csvid = @csvid");
            qry.addParameter("@csvid", csvid);

            return  fillListFromCursor(_db.execQuery(qry));
        }

        // Delete ALL the records associated with a given entity
        public static void deleteBy(IDatabase db, final GPSReadingType type, int csvid)
        {
            // Deletes only rows that match both the type code and the csvid. Objects that are
            // already loaded keep their state and are not touched.
            IQuery qry = db.createQuery("DELETE FROM GPSVisitLocations WHERE type=@readingType AND csvid=@readingID");

            qry.addParameter("@readingType", type.Code);
            qry.addParameter("@readingID", csvid);

            db.execNonQuery(qry);
        }

}
