/*
 * Answers wound-care order lookups for an episode directly against OrderHistory. One method builds
 * a list of WoundRelatedOrderHistory objects from the matching rows. The other only checks whether
 * at least one such row exists.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.IWoundRelatedOrder;
import com.zenlano.pc.interfaces.IWoundRelatedOrdersQuery;
import com.zenlano.pc.interfaces.lw.wounds.WoundRelatedOrderHistory;

import java.util.ArrayList;
import java.util.List;

public class OrderHistoryQuery extends BaseQuery implements
		IWoundRelatedOrdersQuery {

	/**
	 * LEFT JOIN keeps wound-care orders even when no OrderTypes row matches their Type. DISTINCT
	 * drops repeated rows that have the same guid, date, type description and text. There is no
	 * ORDER BY, so the order of the returned rows is not fixed.
	 */
	final static String GET_WOUND_RELATED_ORDERS = "SELECT DISTINCT OrderHistory.orderguid, OrderHistory.OrderDate, OrderTypes.Description AS ordertype, OrderHistory.Description AS OrderText " +
			" FROM OrderHistory" +
			" LEFT JOIN OrderTypes ON OrderHistory.Type = OrderTypes.TypeID" +
			" WHERE epiid = @epiid AND WoundCareOrder = 'Y'";

	final static String GET_HAS_WOUND_RELATED_ORDER = "SELECT 1 FROM OrderHistory WHERE epiid = @epiid AND WoundCareOrder = 'Y' LIMIT 1";

	@Override
	public List<IWoundRelatedOrder> getWoundRelatedOrdersForEpisode(
			int episodeId) {
		// The finally block closes the result even if reading a row throws. If the query itself
		// fails before a result exists, result stays null and nothing is closed.
		final List<IWoundRelatedOrder> orders = new ArrayList<IWoundRelatedOrder>();
        IQueryResult result = null;
        try {
            final IQuery query = _db.createQuery(GET_WOUND_RELATED_ORDERS);
            query.addParameter("@epiid", episodeId);
            result = _db.execQuery(query);
            while (result.moveNext()) {
            	orders.add(new WoundRelatedOrderHistory(
            			result.getStringAt("orderguid"),
            			result.getStringAt("OrderText"),
            			result.getStringAt("ordertype"),
            			result.getDateTimeAt("OrderDate")));
            }
        } finally {
            if (result != null) {
                result.close();
            }
        }
        return orders;
	}

	@Override
	public boolean getHasWoundRelatedOrderForEpisode(int episodeId) {
        final IQuery query = _db.createQuery(GET_HAS_WOUND_RELATED_ORDER);
        query.addParameter("@epiid", episodeId);
        // LIMIT 1 stops after the first match. A null scalar means no wound-care row exists for
        // the episode, which gives false.
        return _db.execIntScalar(query) != null;
	}

	public OrderHistoryQuery(final IDatabase Db) {
        super(Db);
    }

}
