package com.zenlano.interfaces;

import java.io.Closeable;

public interface IQueryResult extends Closeable
{
	public boolean hasRows();

	/**
	 * Advances to the next row; returns false when no rows remain.
	 */
	public boolean moveNext();
	
	/**
	 * Positions are counted from 0; returns false when the position is out of range.
	 */
	public boolean moveToPosition(int i);
	
	public boolean moveToFirst();
	
	/**
	 * Is the character value true or false
	 * <p>
	 * Note: Currently stored in the DB with a character:
	 * IsActive -> Y or N
	 * CerPendingTransmission -> Y or N
	 * IsForAdmitDischarge -> T or F
	 */
	boolean getCharAsBooleanAt(int index);
	
    /**
     * Same as getCharAsBooleanAt by index, with the column looked up by name.
     */
    boolean getCharAsBooleanAt(String fieldName);
	
	/**
	 * Index getters count columns from 0; name getters look the column up by name.
	 */
	public String getStringAt(int i);

	public String getStringAt(String fieldName);
	
    public Character getCharAt(int i);
    public Character getCharAt(String fieldName);

    public HDate getDateAt(int i);
    public HDate getDateAt(String fieldName);

    public HDateTime getDateTimeAt(int i);
    public HDateTime getDateTimeAt(String fieldName);

    /**
     * Numeric getters return boxed values, so a null column gives null and not 0.
     */
    public Double getDoubleAt(int i);
    public Double getDoubleAt(String fieldName);

    public Integer getIntAt(int i);
    public Integer getIntAt(String fieldName);

    public Long getLongAt(int i);
    public Long getLongAt(String fieldName);

    public String[] getColumnNames();
    
    /**
     * The platform's own result object, for callers that need it directly.
     */
    public Object getResultSet();
	
	/**
	 * The number of records in the query
	 * @return The number of recoreds in the query result set
	 */
	public int getRowCount();
	
	/**
	 * Closes the result; call it when done so the underlying cursor is released.
	 */
	public void close();

	/**
	 * A particular query has been identified that needs to run in production,
	 * but causes exceptions to be thrown in the typed getters.  This marks
	 * this query as something to ignore
	 */
	public void ignoreColumnTypeErrorsForThisQuery();
}
