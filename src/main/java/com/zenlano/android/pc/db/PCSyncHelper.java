/*
 * Decides which local rows are sent up during a sync, and which are removed or reset after the
 * upload and before the download. For each table it picks an SQL template from the table's
 * transmit-select, transmit-delete or receive-delete type and fills in the table name and id
 * lists. Hospice care plan tables go to a separate synchronizer built on the same database. The id
 * lists for paused and unpaused episodes, patient ids and csvids are read from the
 * VisitInfoBeforeSync snapshot, which fillVisitInfoBeforeSync copies from Patients1, so the
 * snapshot must be filled before the first method that needs a list. Each list is cached in a
 * field on first use and never cleared, so later refills of the snapshot are not seen by the same
 * instance.
 */
package com.zenlano.android.pc.db;

import com.zenlano.android.pc.db.query.patientcareplan.HospiceCarePlanSynchronizer;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.interfaces.ISyncHelper;
import com.zenlano.interfaces.ITableInfo;

import java.util.List;

/**
 * PointCare PC Sync Helper that implements all of the logic for deleting records
 * from the local database
 */
public class PCSyncHelper implements ISyncHelper {
	private final IDatabase _db;

	/**
	 * Rows whose VisitStatus is one of these six codes count as done throughout this class. The
	 * same list appears in every done, not-done and changed-visit template, so a change to it must
	 * be made in all of them.
	 */
	private final static String DELETE_DONE =
		"DELETE FROM %s WHERE VisitStatus IN ('M','D','R','O','N','C')";

	private final static String GET_DONE =
        "SELECT * FROM %s WHERE VisitStatus IN ('M','D','R','O','N','C')";

	/**
	 * Deletes done rows outside the paused episodes, plus done rows with transtype 'D' even inside
	 * paused episodes. The second %s takes the comma-separated paused epiid list.
	 */
	private final static String DELETE_DONE_EPISODE =
			"DELETE FROM %s WHERE (VisitStatus IN ('M','D','R','O','N','C')  AND (epiid NOT IN (%s))) OR " +
		    "(VisitStatus IN ('M','D','R','O','N','C') AND (transtype='D'))";

	private final static String DELETE_DONE_EPISODE_SIMPLE =
			"DELETE FROM %s WHERE VisitStatus IN ('M','D','R','O','N','C')";
	
	private final static String DELETE_SOFT_COMPLETE =
		"UPDATE %s SET deleted = 1 WHERE Completed = 1";
	
	/**
	 * Done rows left by DELETE_DONE_EPISODE inside paused episodes are reset to status 'U',
	 * transtype 'S' and no csvid, so neither the done selection nor the changed selection picks
	 * them up again.
	 */
	private final static String UPDATE_DONE_EPISODE =
			"UPDATE %s SET VisitStatus='U', transtype='S', csvid=NULL WHERE VisitStatus IN ('M','D','R','O','N','C') AND (epiid IN (%s))";

	/**
	 * Same reset as UPDATE_DONE_EPISODE, but transtype is left as it is.
	 */
	private final static String UPDATE_PAUSED_CSVID =
			"UPDATE %s SET VisitStatus='U', csvid=NULL WHERE VisitStatus IN ('M','D','R','O','N','C') AND (epiid IN (%s))";
	
	/**
	 * NULL VisitStatus is listed explicitly because in SQL NOT IN yields unknown for NULL, which
	 * would drop those rows from both GET_DONE and this complement.
	 */
	private final static String GETNOT_DONE =
        "SELECT * FROM %s WHERE VisitStatus IS NULL OR VisitStatus NOT IN ('M','D','R','O','N','C')";

	/**
	 * Like DELETE_DONE_EPISODE without the transtype 'D' clause, so every done row in a paused
	 * episode is kept for UPDATE_PAUSED_CSVID.
	 */
	private final static String DELETE_BY_VISIT_WITH_CSVID =
			"DELETE FROM %s WHERE VisitStatus IN ('M','D','R','O','N','C') AND (epiid NOT IN (%s))";
	
	/**
	 * Orders are matched on clientepiid rather than epiid. Their detail rows are removed by order
	 * id through DELETE_ORDER_DETAILS_BY_ORDER_ID.
	 */
	private final static String DELETE_ORDER_BY_CLIENT_EPIID = 
			"DELETE FROM NEWORDERS WHERE clientepiid NOT IN (%s)";
	
	private final static String GET_ORDERS_BY_CLIENT_EPIID = 
			"SELECT ORDERID FROM NEWORDERS WHERE CLIENTEPIID NOT IN (%s)";
	
	private final static String DELETE_ORDER_DETAILS_BY_ORDER_ID = 
			"DELETE FROM NEWORDERDETAIL WHERE ORDERID in (%s)";
	
	private final static String GET_VISITS_WITH_CSVID =
        "SELECT * FROM %s WHERE csvid IS NOT NULL AND VisitStatus IN ('M','D','R','O','N','C')";

	/**
	 * Complement of GET_VISITS_WITH_CSVID: a row falls here when it has no csvid or is not done,
	 * so every row lands in exactly one of the two selections.
	 */
	private final static String GETNOT_VISITS_WITH_CSVID =
        "SELECT * FROM %s WHERE (csvid IS NULL) OR VisitStatus IS NULL OR VisitStatus NOT IN ('M','D','R','O','N','C')";

	/**
	 * Changed means a TransType other than 'S'. Rows with NULL TransType do not match, because !=
	 * is unknown for NULL, so they stay.
	 */
	private final static String DELETE_CHANGED_RECORDS =
		"DELETE FROM %s WHERE (TransType != 'S')";
	
	private final static String DELETE_CHANGED_VISITS_ONLY =
        "DELETE FROM %s WHERE (TransType != 'S') AND VisitStatus IN ('M','D','R','O','N','C')";

	/**
	 * Complement of GET_CHANGED_VISITS_ONLY. TransType IS NULL is included because such rows are
	 * never treated as changed.
	 */
	private final static String GETNOT_CHANGED_VISITS_ONLY =
        "SELECT * FROM %s WHERE (TransType = 'S' or TransType IS NULL) OR VisitStatus IS NULL OR VisitStatus NOT IN ('M','D','R','O','N','C')";

	private final static String GET_CHANGED_VISITS_ONLY =
        "SELECT * FROM %s WHERE (TransType != 'S') AND VisitStatus IN ('M','D','R','O','N','C')";

	private final static String GET_CHANGED_RECORDS =
		"SELECT * FROM %s WHERE (TransType != 'S')";

	private final static String GETNOT_CHANGED_RECORDS =
		"SELECT * FROM %s WHERE (TransType = 'S' or TransType IS NULL)";
	
	private final static String DELETE_ALL =
        "DELETE FROM %s";
	
	/**
	 * The condition 1 = 2 is never true, so this returns the table's columns with no rows.
	 */
	private final static String GETNOT_ALL =
        "SELECT * FROM %s WHERE 1 = 2";

	private final static String GET_ALL =
        "SELECT * FROM %s";

	/**
	 * Rows whose VisitStatus is NULL are kept, since NOT IN is not true for NULL.
	 */
	private final static String LOCAL_DELETE_PATIENTSTATUS = "" +
			"DELETE FROM PatientStatus " +
			"WHERE (VisitStatus NOT IN ('A','U','S'))";

	private final static String LOCAL_UPDATE_PATIENT_STATUS = "" +
			"UPDATE PatientStatus " +
			"SET AcceptSync = 2 " +
			"WHERE VisitStatus = 'A'";

	private final static String LOCAL_DELETE_RESTORETABLE = "" +
			"DELETE FROM RestoreTable " +
			"WHERE Epiid NOT IN (%s)";

	private final static String RX_DELETE_ALL = "" +
			"DELETE FROM %s";

	private final static String RX_DELETE_NO_UNPAUSED = "" +
			"DELETE FROM %s " +
			"WHERE (epiid NOT IN (%s))";

	private final static String RX_DELETE_NO_UNPAUSED_PATIENTIDS = "" +
			"DELETE FROM %s " +
			"WHERE (PatientID NOT IN (%s))";
	
	private final static String RX_DELETE_ALL_CSVIDS = "" +
			"DELETE FROM %s " +
			"WHERE (csvid NOT IN (%s))";

	/**
	 * The first %s is the unpaused list and the second the paused list, so only rows of paused
	 * episodes survive. With paused 5,7 and unpaused 3,9, rows with epiid 3 or 9 go and 5 and 7
	 * stay; an epiid 11 absent from the snapshot also goes because it is not in the paused list.
	 */
	private final static String RX_DELETE_PAUSED_EPIS = "" +
			"DELETE FROM %s " +
			"WHERE (epiid IN (%s)) OR (epiid NOT IN (%s))";

	private final static String RX_DELETE_PAUSED_PATIENTIDS = "" +
			"DELETE FROM %s " +
			"WHERE (PatientID IN (%s)) OR (PatientID NOT IN (%s))";
	
	private final static String RX_DELETE_UNPAUSED_CSVIDS = "" +
			"DELETE FROM %s " +
			"WHERE (csvid IN (%s)) OR (csvid NOT IN (%s))";

	private final static String RX_DELETE_PATIENTS = "" +
			"DELETE FROM %s " +
			"WHERE VisitStatus IN ('A','P','X','L')";

	/**
	 * An episode or patient counts as paused when any snapshot row for it has VisitStatus 'U' or
	 * 'S'.
	 */
	private final static String GET_PAUSED_EPIS = "" +
			"SELECT DISTINCT(epiid) FROM VisitInfoBeforeSync " +
			"WHERE VisitStatus IN ('U','S')";

	private final static String GET_PAUSED_PATIENTIDS = "" +
			"SELECT DISTINCT(PatientID) FROM VisitInfoBeforeSync " +
			"WHERE VisitStatus IN ('U','S')";
	
	/**
	 * Unpaused ids are every snapshot id outside the paused list, so an id with both paused and
	 * other rows counts only as paused.
	 */
	private final static String GET_UNPAUSED_PATIENTIDS = ""
			+ "SELECT DISTINCT(PatientID) " +
			"FROM VisitInfoBeforeSync " +
				"WHERE PatientID NOT IN (%s)";
	
	private final static String GET_UNPAUSED_EPIS = ""
			+ "SELECT DISTINCT(epiid) " +
			"FROM VisitInfoBeforeSync " +
				"WHERE epiid NOT IN (%s)";

	private final static String GET_ALL_EPIS = ""
			+ "SELECT DISTINCT(epiid) " +
			"FROM VisitInfoBeforeSync ";

	private final static String GET_ALL_PATIENTIDS = ""
			+ "SELECT DISTINCT(PatientID) " +
			"FROM VisitInfoBeforeSync ";
	
	private final static String GET_ALL_CSVIDS = ""
			+ "SELECT DISTINCT(csvid) " +
			"FROM VisitInfoBeforeSync ";

	private final static String GET_UNPAUSED_CSVIDS = ""
			+ "SELECT DISTINCT(csvid) " +
			"FROM VisitInfoBeforeSync " +
				"WHERE csvid NOT IN (%s)";

	/**
	 * Paused csvids are the csvids of every snapshot row in a paused episode, whatever that row's
	 * own status.
	 */
	private final static String GET_PAUSED_CSVIDS = ""
			+ "SELECT DISTINCT(csvid) " +
			"FROM VisitInfoBeforeSync " +
				"WHERE epiid IN (%s)";

	/**
	 * Support for downloading and uploading hospice care plan records
	 */
    private final HospiceCarePlanSynchronizer mHospiceCarePlanSyncHelper;

	private final static String VISIT_SYNC_INFO_DELETE =
        "DELETE FROM VisitInfoBeforeSync";

	/**
	 * Copies each distinct (csvid, epiid, PatientID, VisitStatus) combination from Patients1. One
	 * episode can have several rows here, and the DISTINCT in the id queries collapses them.
	 */
	private final static String VISIT_SYNC_INFO_SELECT_FROM_PATIENTS1 = "" +
			"INSERT INTO VisitInfoBeforeSync (csvid, epiid, PatientID, VisitStatus) "+
			"SELECT DISTINCT csvid, PATIENTS1.epiid,PatientID,VisitStatus " +
			"FROM Patients1";

	/**
	 * Cached comma-separated id list: null means not yet read, and an empty string means read with
	 * no rows. Callers test for the empty string with length() == 0 before putting the list into
	 * an IN clause.
	 */
	private String _unpausedEpis;

	private String _pausedEpis;
	
	private String _allCsvids;
	
	private String _pausedCsvids;

	private String _unpausedCsvids;
	
	private String _pausedPatientIds;

	private String _allEpis;
	
	private String _unpausedPatientIds;
	
	private String _allPatientIds;

	/**
	 * The hospice care plan synchronizer shares this database handle. The id caches start null and
	 * are filled lazily.
	 */
	public PCSyncHelper(final IDatabase db) {
		_db = db;
		mHospiceCarePlanSyncHelper = new HospiceCarePlanSynchronizer(db);
	}

	/**
	 * Deletes PatientStatus rows outside statuses A, U and S, marks the remaining 'A' rows with
	 * AcceptSync 2, then drops RestoreTable rows of episodes outside the paused list. That list
	 * comes from getPausedEpiids, so VisitInfoBeforeSync must already be filled.
	 */
	public void processLocalTables() {
		_db.execNonQueryRaw(LOCAL_DELETE_PATIENTSTATUS);
		_db.execNonQueryRaw(LOCAL_UPDATE_PATIENT_STATUS);
		_db.execNonQueryRaw(String.format(LOCAL_DELETE_RESTORETABLE, getPausedEpiids() ) );
	}

	/**
	 * Writes one verbose log entry: a header line, then one line per Patients1 row in csvid order,
	 * reading the four columns as three integers and a character.
	 */
	public void logPatients1Tx() {
		final StringBuilder html = new StringBuilder(1024);
		html.append("\n" + "csvid  epiid  patientid  visitstatus");

		final IQuery query = _db.createQuery("SELECT csvid,epiid,patientid,visitstatus FROM Patients1 ORDER BY csvid");
		final IQueryResult result = _db.execQuery(query);
		while (result.moveNext()) {
			html.append(String.format("\n%d %d %d %c", result.getIntAt(0), result.getIntAt(1), result.getIntAt(2), result.getCharAt(3)));
		}
		result.close();
		Logger.verbose("Sync", html.toString());
	}

	/**
	 * Maps the table's transmit-select type to one query over that table and returns the open
	 * result. A type without a case is logged and raises a RuntimeException.
	 */
	@Override
	public IQueryResult selectRowsForUpload(final ITableInfo table) {
		final ITableInfo.TXSelect type = table.getTxSelect();
		switch (type) {
		case ALL: return getAll(table.getTableName());
		case DONE: return getDone(table.getTableName());
		case VISITS_WITH_CSVID: return getVisitsWithCsvid(table.getTableName());
		case CHANGED_VISITS: return getChangedVisitsOnly(table.getTableName());
		case CHANGED_RECORDS: return getChangedRecords(table.getTableName());
		case HOSPICE_CARE_PLAN: return mHospiceCarePlanSyncHelper.selectRowsForUpload(table.getTableName());
		default:
			Logger.error("POINTCARE", "Invalid transmit type: " + type.toString() + " on table " + table.getTableName());
			throw new RuntimeException("Invalid transmit type: " + type.toString());
		}
	}

	/**
	 * Returns the rows that the matching selectRowsForUpload call leaves out, using each
	 * template's complement. For DONE, rows with NULL VisitStatus fall here.
	 */
	@Override
	public IQueryResult selectRowsForUploadIncomplete(final ITableInfo table) {
		final ITableInfo.TXSelect type = table.getTxSelect();
		switch (type) {
		// Tables that upload everything (hospice care plan rows too, all sent by their own
		// synchronizer) have no incomplete remainder, so null is returned rather than a result.
		case ALL:
		case HOSPICE_CARE_PLAN: return null;
		case DONE: return getNotDone(table.getTableName());
		case VISITS_WITH_CSVID: return getNotVisitsWithCsvid(table.getTableName());
		case CHANGED_VISITS: return getNotChangedVisitsOnly(table.getTableName());
		case CHANGED_RECORDS: return getNotChangedRecords(table.getTableName());
		default:
			Logger.error("POINTCARE", "Invalid transmit type: " + type.toString() + " on table " + table.getTableName());
			throw new RuntimeException("Invalid transmit type: " + type.toString());
		}
	}

	/*
	 * The id lists below are built once as comma-separated strings and cached.
	 */
	private String getPausedEpiids() {
		// Builds a list such as "4,8,15" by putting a comma before every value but the first. With
		// no rows the cached value is the empty string.
		if (_pausedEpis == null) {
			final StringBuilder csv = new StringBuilder();
			final IQueryResult result = _db.execRawQuery(GET_PAUSED_EPIS);
			boolean first = true;
			while (result.moveNext()) {
				if (first) {
					csv.append(result.getStringAt(0));
					first = false;
				} else {
					csv.append("," + result.getStringAt(0));
				}
			}
			result.close();
			_pausedEpis = csv.toString();
		}
		return _pausedEpis;
	}

	private String getAllEpiids() {
		if (_allEpis == null) {
			final StringBuilder csv = new StringBuilder();
			final IQueryResult result = _db.execRawQuery(GET_ALL_EPIS);
			boolean first = true;
			while (result.moveNext()) {
				if (first) {
					csv.append(result.getStringAt(0));
					first = false;
				} else {
					csv.append("," + result.getStringAt(0));
				}
			}
			result.close();
			_allEpis = csv.toString();
		}
		return _allEpis;
	}

	/**
	 * If nothing is paused, every episode is unpaused and the all-episodes list is reused.
	 * Otherwise the snapshot is queried for epiids outside the paused list; the length check keeps
	 * an empty NOT IN () out of that query.
	 */
	private String getUnpausedEpiis() {
		if (_unpausedEpis == null) {
			final StringBuilder csv = new StringBuilder();
			final String paused = getPausedEpiids();
			if (paused.length() == 0) {
				_unpausedEpis = getAllEpiids();
			} else {
				String sql = String.format(GET_UNPAUSED_EPIS, paused);
				final IQueryResult result = _db.execRawQuery(sql);
				boolean first = true;
				while (result.moveNext()) {
					if (first) {
						csv.append(result.getStringAt(0));
						first = false;
					} else {
						csv.append("," + result.getStringAt(0));
					}
				}

				result.close();
				_unpausedEpis = csv.toString();
			}
		}
		return _unpausedEpis;
	}

	private String getPausedPatientIds() {
		if (_pausedPatientIds == null) {
			final StringBuilder csv = new StringBuilder();
			final IQueryResult result = _db.execRawQuery(GET_PAUSED_PATIENTIDS);
			boolean first = true;
			while (result.moveNext()) {
				if (first) {
					csv.append(result.getStringAt(0));
					first = false;
				} else {
					csv.append("," + result.getStringAt(0));
				}
			}
			result.close();
			_pausedPatientIds = csv.toString();
		}
		return _pausedPatientIds;
	}

	/**
	 * Same derivation as getUnpausedEpiis, keyed on PatientID.
	 */
	private String getUnpausedPatientIds() {
		if (_unpausedPatientIds == null) {
			final StringBuilder csv = new StringBuilder();
			final String paused = getPausedPatientIds();
			if (paused.length() == 0) {
				_unpausedPatientIds = getAllPatientIds();
			} else {
				String sql = String.format(GET_UNPAUSED_PATIENTIDS, paused);
				final IQueryResult result = _db.execRawQuery(sql);
				boolean first = true;
				while (result.moveNext()) {
					if (first) {
						csv.append(result.getStringAt(0));
						first = false;
					} else {
						csv.append("," + result.getStringAt(0));
					}
				}

				result.close();
				_unpausedPatientIds = csv.toString();
			}
		}
		return _unpausedPatientIds;
	}

	private String getAllPatientIds() {
		if (_allPatientIds == null) {
			final StringBuilder csv = new StringBuilder();
			final IQueryResult result = _db.execRawQuery(GET_ALL_PATIENTIDS);
			boolean first = true;
			while (result.moveNext()) {
				if (first) {
					csv.append(result.getStringAt(0));
					first = false;
				} else {
					csv.append("," + result.getStringAt(0));
				}
			}
			result.close();
			_allPatientIds = csv.toString();
		}
		return _allPatientIds;
	}

	
	private String getAllCsvids() {
		if (_allCsvids == null) {
			final StringBuilder csv = new StringBuilder();
			final IQueryResult result = _db.execRawQuery(GET_ALL_CSVIDS);
			boolean first = true;
			while (result.moveNext()) {
				if (first) {
					csv.append(result.getStringAt(0));
					first = false;
				} else {
					csv.append("," + result.getStringAt(0));
				}
			}
			result.close();
			_allCsvids = csv.toString();
		}
		return _allCsvids;
	}
	
	/**
	 * Unpaused csvids are the snapshot csvids outside the paused csvid list. With no paused
	 * csvids, the all-csvids list is reused.
	 */
	private String getUnpausedCsvids() {
		if (_unpausedCsvids == null) {
			final StringBuilder csv = new StringBuilder();
			final String paused = getPausedCsvids();
			if (paused.length() == 0) {
				_unpausedCsvids = getAllCsvids();
			} else {
				final String sql = String.format(GET_UNPAUSED_CSVIDS, paused);
				final IQueryResult result = _db.execRawQuery(sql);
				boolean first = true;
				while (result.moveNext()) {
					if (first) {
						csv.append(result.getStringAt(0));
						first = false;
					} else {
						csv.append("," + result.getStringAt(0));	
					}
				}

				result.close();
				_unpausedCsvids = csv.toString();
			}
		}
		
		return _unpausedCsvids;
	}

	/**
	 * Derived from the paused epiids, not from row status. With no paused episodes no query runs
	 * and the empty string is cached. Values are read with getIntAt and turned into text, unlike
	 * the other lists, which read strings.
	 */
	private String getPausedCsvids() {
		if (_pausedCsvids == null) {
			final StringBuilder csv = new StringBuilder();
			final String paused = getPausedEpiids();
			if (paused.length() > 0) {
				final String sql = String.format(GET_PAUSED_CSVIDS, paused);
				final IQueryResult result = _db.execRawQuery(sql);
				boolean first = true;
				while (result.moveNext()) {
					if (first) {
						csv.append(result.getIntAt(0).toString());
						first = false;
					} else {
						csv.append("," + result.getIntAt(0).toString());	
					}
				}

				result.close();
			}
			_pausedCsvids = csv.toString();
		}

		return _pausedCsvids;
	}
	
	/**
	 * Empties the snapshot and then refills it from Patients1, so rows from an earlier fill do not
	 * remain. Id lists already cached in this instance are not rebuilt.
	 */
	public void fillVisitInfoBeforeSync() {
		_db.execNonQueryRaw(VISIT_SYNC_INFO_DELETE);
		_db.execNonQueryRaw(VISIT_SYNC_INFO_SELECT_FROM_PATIENTS1);

	}

	/**
	 * Each of these getters formats its template with the table name and returns the open result
	 * of execRawQuery. The table name is inserted as text, not bound as a parameter.
	 */
	public IQueryResult getChangedRecords(final String table) {
		final String sql = String.format(GET_CHANGED_RECORDS, table);
		return _db.execRawQuery(sql);
	}

	public IQueryResult getChangedVisitsOnly(final String table) {
		final String sql = String.format(GET_CHANGED_VISITS_ONLY, table);
		return _db.execRawQuery(sql);
	}

	public IQueryResult getVisitsWithCsvid(final String table) {
		final String sql = String.format(GET_VISITS_WITH_CSVID, table);
		return _db.execRawQuery(sql);
	}

	public IQueryResult getAll(final String table) {
		final String sql = String.format(GET_ALL, table);
		return _db.execRawQuery(sql);
	}

	public IQueryResult getDone(final String table) {
		final String sql = String.format(GET_DONE, table);
		return _db.execRawQuery(sql);
	}

	public IQueryResult getNotChangedRecords(final String table) {
		final String sql = String.format(GETNOT_CHANGED_RECORDS, table);
		return _db.execRawQuery(sql);
	}

	public IQueryResult getNotChangedVisitsOnly(final String table) {
		final String sql = String.format(GETNOT_CHANGED_VISITS_ONLY, table);
		return _db.execRawQuery(sql);
	}

	public IQueryResult getNotVisitsWithCsvid(final String table) {
		final String sql = String.format(GETNOT_VISITS_WITH_CSVID, table);
		return _db.execRawQuery(sql);
	}

	public IQueryResult getNotAll(final String table) {
		final String sql = String.format(GETNOT_ALL, table);
		return _db.execRawQuery(sql);
	}

	public IQueryResult getNotDone(final String table) {
		final String sql = String.format(GETNOT_DONE, table);
		return _db.execRawQuery(sql);
	}

	private void deleteEpisode(final String table) {
		// First determine if the epis table is empty. If so then delete all
		// done else
		// just delete from epis table what is not in the epis table.
		final String paused = getPausedEpiids();
		if (paused.length() == 0) {
			// No epis in the table so we can just perform this more simple logic
			_db.execNonQueryRaw(String.format(DELETE_DONE_EPISODE_SIMPLE, table));
		} else {
			// The delete runs before the reset so that done rows with transtype 'D' in paused
			// episodes are removed. In the other order, the update would first rewrite them to
			// status 'U' and transtype 'S', and they would survive.
			_db.execNonQueryRaw(String.format(DELETE_DONE_EPISODE, table, paused));
            _db.execNonQueryRaw(String.format(UPDATE_DONE_EPISODE, table, paused));
		}
	}

	private void deleteOnlyVisitWithCsvid(final String table) {
		// First determine if the epis table is empty. If so then delete
		// all done else just delete from epis table what is not in the epis table.

		final String paused = getPausedEpiids();
		
		// NEWORDERDETAIL is handled only through its NEWORDERS parent below, so its own entry does
		// nothing.
		if (table.compareToIgnoreCase("NEWORDERDETAIL")==0)
			 return;
			
		if (table.compareToIgnoreCase("NEWORDERS")==0) {
			/*
			 * Need to delete rows in this table from the NEWORDERDETAIL table 
			 * first and then from the NEWORDERS table.
			 */ 
				final IQueryResult result = _db.execRawQuery(String.format(GET_ORDERS_BY_CLIENT_EPIID, paused));
			// Order ids are gathered while the NEWORDERS rows still exist. The detail delete needs
			// them, and the orders are deleted afterwards.
			final StringBuilder csv = new StringBuilder();
			boolean first = true;
			while (result.moveNext()) {
				if (first) {
					csv.append(result.getStringAt(0));
					first = false;
				} else {
					csv.append("," + result.getStringAt(0));

				}
			}
			result.close();
			_db.execNonQueryRaw(String.format(DELETE_ORDER_DETAILS_BY_ORDER_ID, csv.toString() ));
			
			// Only orders whose clientepiid is not in the paused list are deleted here.
			_db.execNonQueryRaw(String.format(DELETE_ORDER_BY_CLIENT_EPIID, paused));
			// Returns so that the generic done-visit delete below never runs against NEWORDERS.
			return;   
		}
		
		if (paused.length() == 0) {
			// No epis in the table so we can just perform this more simple logic
			_db.execNonQueryRaw(String.format(DELETE_DONE, table));
		} else {
			// Done rows of unpaused episodes are deleted, then done rows of paused episodes get
			// status 'U' and lose their csvid. Unlike deleteEpisode, transtype is kept.
			_db.execNonQueryRaw(String.format(DELETE_BY_VISIT_WITH_CSVID, table, paused));
            _db.execNonQueryRaw(String.format(UPDATE_PAUSED_CSVID, table, paused));
		}
	}

	private void deleteAll(final String table) {
		final String sql = String.format(DELETE_ALL, table);
		_db.execNonQueryRaw(sql);
	}

	private void deleteDone(final String table) {
		final String sql = String.format(DELETE_DONE, table);
		_db.execNonQueryRaw(sql);
	}
	
	private void deleteSoftComplete(final String table) {
		final String sql = String.format(DELETE_SOFT_COMPLETE, table);
		_db.execNonQueryRaw(sql);
	}

	private void deleteChangedRecords(final String table) {
		final String sql = String.format(DELETE_CHANGED_RECORDS, table);
		_db.execNonQueryRaw(sql);
	}

	private void deleteChangedVisitRecords(final String table) {
		final String sql = String.format(DELETE_CHANGED_VISITS_ONLY, table);
		_db.execNonQueryRaw(sql);
	}

	/**
	 * Applies each table's transmit-delete rule in list order. Each rule runs its statements at
	 * once, so when an unknown type throws, tables earlier in the list are already changed.
	 * UNDEFINED tables are only logged.
	 */
	@Override
	public void performPostUploadDeletes(final List<ITableInfo> list) {
		for (final ITableInfo ti : list) {
			final String tableName = ti.getTableName();
			final ITableInfo.TXDelete type = ti.getTxDelete();
			switch (type) {
			case ALL: deleteAll(tableName); break;
			case DONE: deleteDone(tableName); break;
			case SOFT_DELETE : deleteSoftComplete(tableName); break;
			case DONE_EPI: deleteEpisode(tableName); break;
			case VISITS_WITH_CSVID: deleteOnlyVisitWithCsvid(tableName); break;
			case CHANGED_RECORDS: deleteChangedRecords(tableName); break;
			case CHANGED_VISITS: deleteChangedVisitRecords(tableName); break;
			case HOSPICE_CARE_PLAN: mHospiceCarePlanSyncHelper.performPostUploadDeletes(tableName); break;
			case UNDEFINED:
				Logger.verbose("Sync","Skipping cleanup of table " + tableName);
				break;
			default: throw new RuntimeException("Invalid post-transmit deletion type for table " + tableName + ": " + type.toString());
			}
		}
	}

	private void deleteAllRowsRX(final String table) {
		final String sql = String.format(RX_DELETE_ALL, table);
		_db.execNonQueryRaw(sql);
	}

	/**
	 * Keeps only rows of paused episodes. With no paused episodes every row goes; with no unpaused
	 * ones, the simpler NOT IN template is used so no empty IN () list is formed.
	 */
	private void deleteEpisodeRX(final String table) {
		final String unPausedEpis;
		final String sql;

		final String pausedEpis = getPausedEpiids();
		if (pausedEpis.length() == 0) {
			sql = String.format(RX_DELETE_ALL, table);
		} else {
			unPausedEpis = getUnpausedEpiis();
			if (unPausedEpis.length() == 0) {
				sql = String.format(RX_DELETE_NO_UNPAUSED, table, pausedEpis);
			} else {
				sql = String.format(RX_DELETE_PAUSED_EPIS, table, unPausedEpis, pausedEpis);
			}
		}
		_db.execNonQueryRaw(sql);
	}

	/**
	 * Same three-way choice as deleteEpisodeRX, keyed on PatientID instead of epiid.
	 */
	private void deletePatientIDRX(final String table) {
		final String unPausedPatients;
		final String sql;

		final String pausedPatients = getPausedPatientIds();
		if (pausedPatients.length() == 0) {
			sql = String.format(RX_DELETE_ALL, table);
		} else {
			unPausedPatients = getUnpausedPatientIds();
			if (unPausedPatients.length() == 0) {
				sql = String.format(RX_DELETE_NO_UNPAUSED_PATIENTIDS, table, pausedPatients);
			} else {
				sql = String.format(RX_DELETE_PAUSED_PATIENTIDS, table, unPausedPatients, pausedPatients);
			}
		}
		_db.execNonQueryRaw(sql);
	}

	/**
	 * Keeps rows whose csvid is paused: a row goes if its csvid is unpaused or absent from the
	 * snapshot. With all csvids 1,2,3 and 2 paused, the unpaused list is 1,3, so rows with csvid
	 * 1, 3 or 4 are deleted and rows with csvid 2 remain. With no unpaused csvids, only csvids
	 * missing from the snapshot are deleted.
	 */
	private void deleteCsvidNotPausedRX(final String table) {
		final String unPausedCsvids;
		final String sql;
		final String paused;

		paused = getPausedCsvids();
		if (paused.length() == 0) {
			sql = String.format(RX_DELETE_ALL, table);
		} else {
			unPausedCsvids = getUnpausedCsvids();
			if (unPausedCsvids.length() == 0) {
				sql = String.format(RX_DELETE_ALL_CSVIDS, table, getAllCsvids());
			} else {
				sql = String.format(RX_DELETE_UNPAUSED_CSVIDS, table, unPausedCsvids, getAllCsvids());
			}
		}
		_db.execNonQueryRaw(sql);

	}
	
	/**
	 * Removes rows whose VisitStatus is A, P, X or L. Other statuses, NULL included, stay.
	 */
	private void deletePatientTableRX(final String table) {
		_db.execNonQueryRaw(String.format(RX_DELETE_PATIENTS, table));
	}
	
	/**
	 * Applies each table's receive-delete rule in list order. Unlike the post-upload pass there is
	 * no skip case, so a type without a case throws after earlier tables have already been
	 * cleared.
	 */
	@Override
	public void performPreDownloadDeletes(final List<ITableInfo> list) {
		for (final ITableInfo ti : list) {
			final String table = ti.getTableName();
			final ITableInfo.RXDelete type = ti.getRxDelete();
			switch (type) {
			case ALL: deleteAllRowsRX(table); break;
			case EPI: deleteEpisodeRX(table); break;
			case VISIT_STATUS : deletePatientTableRX(table); break;
			case EPI_NOT_PAUSED: deleteCsvidNotPausedRX(table); break;
			case PATIENTID : deletePatientIDRX(table); break;
			case HOSPICE_CARE_PLAN : mHospiceCarePlanSyncHelper.performPreDownloadDeletes(table); break;
			default : throw new RuntimeException("Invalid pre-download deletion type for table " + table + ": " + type.toString());
			}
		}
	}
}
