package com.zenlano.android.db.sqlite;

import com.zenlano.core.DBG;
import com.zenlano.interfaces.HDate;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IQuery;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A Query object used to pass around to various level of the code
 */
public final class Query implements IQuery {
    private String _sql;
    private final Map<String,Object> parameters = new HashMap<String,Object>(8);
    private static final char LIST_DELIMITER = ',';

    public Query(String sql)
    {
        _sql = sql;
    }

    @Override
    public void addParameter(String key, Object data) {
        parameters.put(key, data);
    }

    @Override
    public void clearParameters() {
        parameters.clear();
    }

    public void setParameters(Map<String,Object> parameters) {
        this.parameters.clear();

        for(Map.Entry<String,Object> param : parameters.entrySet())
            this.parameters.put(param.getKey(), param.getValue());
    }

    public void setSQL(String sql) {
        _sql = sql;
    }

    public String getSQL() {
        return  _sql;
    }


    @Override
    public void updateParameter(String key, Object data) {
        parameters.put(key, data);
    }

    public void insertListParameters() {
        // Values that are Collections are spliced straight into the SQL text and dropped from the
        // map, so they are never bound as arguments. A key that is a prefix of another key is not
        // replaced inside the longer name.
        java.util.Iterator<Map.Entry<String, Object>> i = parameters.entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry<String,Object> param = i.next();
            if (param.getValue() instanceof Collection) {
                // Every whole-name occurrence of the key is swapped, so a list parameter used twice
                // in the SQL is expanded at each place.
                _sql = _sql.replaceAll(Pattern.quote(param.getKey()) + "(?![\\p{L}\\p{Nd}_])",
                        Matcher.quoteReplacement(join((Collection)param.getValue())));
                i.remove();
            }
        }
    }

    /**
     * Based on the SQL statement, get the named parameters ordered as they are in the SQL statement
     *
     * @return sorted list of parameter names in the correct SQL order
     */
    public Object[] createOrderedParameterList() {
        // Keyed by the character offset of each name's first occurrence. Two names that start at
        // the same offset keep only the last one put, and a name used twice is bound only once.
        Map<Integer, Object> orderList = new HashMap<Integer,Object>();
        for(String key: parameters.keySet())
        {
            // Collections are expanded by insertListParameters rather than bound. They are skipped
            // here even when that method has not been called yet.
            if (parameters.get(key) instanceof Collection)
                continue;

            // The first whole-name match wins. With keys ":id" and ":idx", matches of ":id" inside
            // ":idx" are skipped, so each name gets its own position.
            int parameterCharPosition = _sql.indexOf(key);
            while (parameterCharPosition >= 0 && isFollowedByNameChar(key, parameterCharPosition))
                parameterCharPosition = _sql.indexOf(key, parameterCharPosition + 1);

            if (parameterCharPosition < 0) {
                throw new RuntimeException("Invalid parameter name: " + key);
            }

            orderList.put(parameterCharPosition, key);
        }

        // HashMap key order is arbitrary, so the offsets are copied out and sorted. For example,
        // offsets {40, 12, 27} bind in the order 12, 27, 40.
        int[] originalParameterCharPosition = new int[orderList.size()];
        Object[] keys = orderList.keySet().toArray();

        for (int i = 0; i < orderList.size(); i++)
        {
            originalParameterCharPosition[i] = (Integer)keys[i];
        }

        java.util.Arrays.sort(originalParameterCharPosition);

        Object[] returnList = getParams(orderList,originalParameterCharPosition);

        debugCheckForUnfilledParameters(returnList);

        return returnList;
    }

    /** This method has no function for production code. */
    private void debugCheckForUnfilledParameters(Object[] returnList) {
    }

    private boolean isFollowedByNameChar(String key, int index) {
        int end = index + key.length();
        if (end >= _sql.length()) return false;
        char nextChar = _sql.charAt(end);
        return Character.isLetterOrDigit(nextChar) || nextChar == '_';
    }

    /** get the parameters in the correct order as they appear in the SQL statement
     */
    private Object[] getParams(Map<Integer, Object> orderList, int[] originalParameterCharPosition) {
        Object[] returnList = new Object[originalParameterCharPosition.length];

        for (int i = 0; i< orderList.size(); i++)
        {
            // Dates are converted to the forms Result reads back: HDateTime becomes getTime()
            // (read back by getLong) and HDate becomes getDateInt() (read back by getInt).
            Object key = orderList.get(originalParameterCharPosition[i]);
            if (parameters.get(key) instanceof HDateTime)
                returnList[i] = ((HDateTime)parameters.get(key)).getTime();
            else if (parameters.get(key) instanceof HDate)
                returnList[i] = ((HDate)parameters.get(key)).getDateInt();
            else
                returnList[i] = parameters.get(key);

        }
        return returnList;
    }

    /**
     * Throws if the name is followed by a letter, digit or '_', meaning it matched only the start
     * of a longer identifier.
     */
    private void preformDebugChecking(Object key, String value, int index) {
        if (index + value.length() < _sql.length() ) {
            char nextChar = _sql.charAt(index + value.length());
            if (Character.isLetterOrDigit(nextChar) ||  nextChar == '_') {
                throw new RuntimeException("Partially used parameter name: "+ value);
            }
        }

        if (key != null
                && key.getClass().isArray() ){
            DBG.Assert();
        }
    }

    private static String join(Collection<?> col) {
        if (col.isEmpty()) return "";
        StringBuilder sb = new StringBuilder(col.size() * 8);
        for (Object o : col) {
            // Text items are quoted and their single quotes doubled, so O'Brien becomes
            // 'O''Brien'. Other items are written with toString() unquoted, and a null element
            // throws.
            if (o instanceof CharSequence) {
                sb
                        .append('\'')
                        .append(o.toString().replace("'", "''"))
                        .append('\'')
                        .append(LIST_DELIMITER);
            }
            else {
                sb
                        .append(o.toString())
                        .append(LIST_DELIMITER);
            }
        }
        // Drops the trailing delimiter. The isEmpty guard above keeps this from going to -1, so an
        // empty collection yields "", which leaves "IN ()" in the SQL.
        sb.setLength(sb.length() - 1);
        return sb.toString();
    }

        public Map<String,String> getParameters() {
            HashMap<String,String> results = new HashMap<String, String>();
            for(Map.Entry<String,Object> entry: parameters.entrySet()) {
                Object value = entry.getValue();
                // Null values stay null rather than becoming the string "null".
                results.put(entry.getKey(), value == null ? null : value.toString());
            }
            return results;
        }
}
