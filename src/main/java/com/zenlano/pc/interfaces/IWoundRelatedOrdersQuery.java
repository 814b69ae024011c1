/*
 * Looks up wound-related orders for an episode id, either as a yes/no check or as a list.
 */
package com.zenlano.pc.interfaces;

import java.util.List;

public interface IWoundRelatedOrdersQuery
{
    boolean getHasWoundRelatedOrderForEpisode(int episodeId);
    List<? extends IWoundRelatedOrder> getWoundRelatedOrdersForEpisode(int episId);
}
