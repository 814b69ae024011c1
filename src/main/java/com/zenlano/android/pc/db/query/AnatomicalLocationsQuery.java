/*
 * Reads anatomical location rows from the AnatomicalLocations table, always filtered by a version
 * string, and turns each row into an AnatomicalLocations object. Each lookup method adds a WHERE
 * clause to the shared SELECT, and the gender variant also adds an ORDER BY. It then binds its
 * parameters, runs the query on the inherited _db and passes the cursor to fillListFromCursor,
 * which builds one object per row through fillFromCursor and closes the cursor.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.wounds.AnatomicalLocations;

import java.util.ArrayList;
import java.util.List;

public class AnatomicalLocationsQuery extends BaseQuery {
	public AnatomicalLocationsQuery(IDatabase db) 	{
		super(db);
	}
	
	/**
	 * Reads the row the cursor is currently on, so the caller must already have moved onto a row.
	 * The column keys match the aliases in SelectAnatomicalLocations, so renaming only one side
	 * breaks the read.
	 */
	public static AnatomicalLocations fillFromCursor(IQueryResult cursor) {
		AnatomicalLocations l = new 	AnatomicalLocations(
			cursor.getIntAt("ROWID"),
			cursor.getCharAt("Active"),
			cursor.getStringAt("BoundingBox"),
			cursor.getStringAt("Description"),
			cursor.getCharAt("Gender"),
			cursor.getStringAt("Hierarchy"),
			cursor.getIntAt("HierarchyLevel"),
			cursor.getStringAt("ImageName"),
			cursor.getIntAt("LocationID"),
			cursor.getStringAt("Parent"),
			cursor.getStringAt("ShortDescription"),
			cursor.getIntAt("HighLevelX"),
			cursor.getIntAt("HighLevelY")
			);
		// The object is marked UNCHANGED because it mirrors a row just read from the table.
		l.setLWState(LWBase.LWStates.UNCHANGED);
		return l;

	}
	public static List<AnatomicalLocations> fillListFromCursor(IQueryResult cursor) {
		// Reads the cursor to its end and closes it, so the caller cannot reuse it afterwards. The
		// row count is used only to presize the list.
		List<AnatomicalLocations> list = new ArrayList<AnatomicalLocations>(cursor.getRowCount());
		while (cursor.moveNext()) {
			list.add(fillFromCursor(cursor));
		}
		cursor.close();
		return list;
	}
	public static final String SelectAnatomicalLocations =
		"SELECT ROWID AS ROWID,Active AS Active,BoundingBox AS BoundingBox,Description AS Description,Gender AS Gender,Hierarchy AS Hierarchy,HierarchyLevel AS HierarchyLevel,ImageName AS ImageName,LocationID AS LocationID,Parent AS Parent,ShortDescription AS ShortDescription,HighLevelX AS HighLevelX,HighLevelY AS HighLevelY,Version AS Version FROM AnatomicalLocations as AL ";
	
	public List<AnatomicalLocations> getAll(final String version) {
		IQuery query = _db.createQuery(
			SelectAnatomicalLocations + 
			" WHERE version = @version"
			);
		query.addParameter("@version", version);
		IQueryResult cursor = _db.execQuery(query);
		return fillListFromCursor(cursor);
	}
	
	public AnatomicalLocations getByHierachy(final String version, final String aHierarchy) {
		IQuery query = _db.createQuery(
			SelectAnatomicalLocations + 
			" WHERE hierarchy = @hierarchy AND version = @version"
			);
		query.addParameter("@hierarchy", aHierarchy);
		query.addParameter("@version", version);
		List<AnatomicalLocations> locations = fillListFromCursor(_db.execQuery(query));
		// Returns only the first matching row, or null when none match. With no ORDER BY, the
		// query does not fix which row comes first when several match.
		return locations.isEmpty() ? null : locations.get(0);
	}
	
	public List<AnatomicalLocations> getByParent(final String version, final String aParent) {
		IQuery query = _db.createQuery(
			SelectAnatomicalLocations + 
			" WHERE parent = @parent AND version = @version"
			);
		query.addParameter("@parent", aParent);
		query.addParameter("@version", version);
		return fillListFromCursor(_db.execQuery(query));
	}
	
	public List<AnatomicalLocations> getByParentOrderByGender(
		final String version, final String aParent, Character gender) {
		String suffix = " ORDER BY";
		// Null is tested first so the Character is never unboxed while null. A null or 'M' gender
		// ranks M rows 1, A rows 2 and F rows 3. Any other value, such as 'F', swaps the ranks of
		// M and F. Rows with any other gender get 100 and sort last.
		if (null == gender || gender == 'M') {
			suffix += " (CASE WHEN GENDER = 'M' THEN 1 WHEN GENDER = 'A' THEN 2 WHEN GENDER = 'F' THEN 3 ELSE 100 END)";
		} else {
			suffix += " (CASE WHEN GENDER = 'F' THEN 1 WHEN GENDER = 'A' THEN 2 WHEN GENDER = 'M' THEN 3 ELSE 100 END)";
		}
		
		IQuery query = _db.createQuery(
			SelectAnatomicalLocations +
			" WHERE parent = @parent AND version = @version" + suffix);
		query.addParameter("@parent", aParent);
		query.addParameter("@version", version);
		
		return fillListFromCursor(_db.execQuery(query));
	}
}
