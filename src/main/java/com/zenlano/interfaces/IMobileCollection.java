package com.zenlano.interfaces;

/**
 * Generic collection (serializable) to handle intra-business
 * component communications.  */

public interface IMobileCollection<KT>
{
	/**
	 * Returns the serialized value stored for the key.
	 */
	public byte[] get( Object key );
	public byte[] serializeCollection( );
}
