/*
 * Reads GPSLocations rows into GPSLocations objects and writes them back according to each
 * object's LW state. Lookups append a WHERE clause to SelectGPSLocations and pass the cursor to
 * fillFromCursor, which marks each object UNCHANGED. saveLW picks an update, delete or insert from
 * that state, using the parameter map from getSchemaFieldsFromLW, and saveLWList runs saveLW over
 * a whole list. Instance lookups use the inherited _db, while the static methods take the database
 * as an argument.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.constants.GPSReadingType;
import com.zenlano.pc.interfaces.lw.GPSLocations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class GPSLocationsQuery extends BaseQuery
{
        /**
         * Each alias matches a name that fillFromCursor reads. ROWID is selected so a loaded
         * object can later be updated or deleted by it, and the trailing space lets callers append
         * a WHERE clause.
         */
        public final static String SelectGPSLocations = 
"SELECT ROWID AS ROWID,elapsedTime AS elapsedTime,id AS id,latitude AS latitude,longitude AS longitude,msg AS msg,timestamp AS timestamp,type AS type,valid AS valid FROM GPSLocations as GPSL ";

        /**
         * ROWID is not inserted; saveLW stores the id that insertRow returns instead. Each @ name
         * here must match a key from getSchemaFieldsFromLW.
         */
        public final static String InsertGPSLocations = 
" INSERT INTO GPSLocations ( elapsedTime,id,latitude,longitude,msg,timestamp,type,valid) VALUES (@elapsedTime,@id,@latitude,@longitude,@msg,@timestamp,@type,@valid)";

        public final static String UpdateGPSLocations = 
" UPDATE GPSLocations SET elapsedTime = @elapsedTime,id = @id,latitude = @latitude,longitude = @longitude,msg = @msg,timestamp = @timestamp,type = @type,valid = @valid WHERE ROWID = @ROWID";

        /** Constructor
         */
        public GPSLocationsQuery(IDatabase db)
        {
        super(db);
        }

        // Methods for single item
        public static GPSLocations fillFromCursor(IQueryResult qr)
        {
            // The cursor must already sit on a row, and the argument order must match the
            // GPSLocations constructor.
            GPSLocations lw = new GPSLocations(qr.getIntAt("ROWID"),
          qr.getIntAt("elapsedTime"),
          qr.getIntAt("id"),
          qr.getDoubleAt("latitude"),
          qr.getDoubleAt("longitude"),
          qr.getStringAt("msg"),
          qr.getDateTimeAt("timestamp"),
          qr.getStringAt("type"),
          qr.getCharAt("valid"));
            lw.setLWState(LWBase.LWStates.UNCHANGED);
            return lw;

        }

        public static List<GPSLocations> fillListFromCursor(IQueryResult qr)
        {
            // Consumes and closes the cursor, so an empty result gives an empty list.
            List<GPSLocations> al = new ArrayList<GPSLocations>(qr.getRowCount());
            while (qr.moveNext())
            {
                GPSLocations lw = fillFromCursor(qr);
                al.add(lw);
            }
            qr.close();
            return al;
        }

        private static HashMap<String, Object> getSchemaFieldsFromLW(GPSLocations lw)
        {
            HashMap<String, Object> info = new HashMap<String, Object>();
        info.put("@elapsedTime", lw.getelapsedTime());
        info.put("@id", lw.getid());
        info.put("@latitude", lw.getlatitude());
        info.put("@longitude", lw.getlongitude());
        info.put("@msg", lw.getmsg());
        info.put("@timestamp", lw.gettimestamp());
        info.put("@type", lw.gettype());
        info.put("@valid", lw.getvalid());

            return info;
        }

        public static void saveLW(IDatabase db, GPSLocations lw)
        {
             BaseQuery qry = new BaseQuery(db);
        switch(lw.getLWState())
            {
                case CHANGED:
                HashMap<String, Object> info = getSchemaFieldsFromLW(lw);
                    // The update also needs the row id, so an object loaded with ROWID 7 and then
                    // marked CHANGED rewrites only row 7.
                    info.put("@ROWID", lw.getROWID());
                    qry.updateRow(UpdateGPSLocations,  info);
                    break;
                case DELETED:
                    qry.deleteRow(lw.getROWID(), "GPSLocations");
                    break;
                case NEW:
                    lw.setROWID((int)qry.insertRow(InsertGPSLocations, getSchemaFieldsFromLW(lw)));
                    break;
                case UNCHANGED: break;
            }
            // Every branch ends here, so saving the same object again does nothing, and a DELETED
            // object also becomes UNCHANGED.
            lw.setLWState(LWBase.LWStates.UNCHANGED);
        }

        public static void saveLWList(IDatabase db, List<GPSLocations> listObject)
        {
            // The state is checked before saveLW resets it. Removal waits until after the loop,
            // because removing items inside the for-each would throw
            // ConcurrentModificationException.
            List<GPSLocations> deletedList = new ArrayList<GPSLocations>();
            for (GPSLocations lw : listObject)
            {
                if (lw.getLWState() == LWBase.LWStates.DELETED)
                deletedList.add(lw);
                saveLW(db, lw);
            }
            for (int i = 0; i < deletedList.size(); i++ )
            {
                listObject.remove(deletedList.get(i));
            }
        }

        // Query Methods

        public GPSLocations findLocation(int id, GPSReadingType type)
        {
            IQuery qry = _db.createQuery(
                SelectGPSLocations +

                " WHERE id = @id AND type = @type");

            qry.addParameter("@id", id);
            qry.addParameter("@type", type.Code);
            IQueryResult qrlocation = _db.execSingleResult(qry);

            GPSLocations lw = null;

            // With no matching row the method returns null.
            if (qrlocation.hasRows())
                lw = fillFromCursor(qrlocation);

            qrlocation.close();

            return lw;
        }

        public static void deleteBy(IDatabase db, int id, GPSReadingType type)
        {
            // Removes every row for this reading id and type code in one statement, without
            // loading any objects.
            IQuery qry = db.createQuery("DELETE FROM GPSLocations WHERE type=@readingType AND id=@readingID");

            qry.addParameter("@readingType", type.Code);
            qry.addParameter("@readingID", id);

            db.execNonQuery(qry);
        }
    }
