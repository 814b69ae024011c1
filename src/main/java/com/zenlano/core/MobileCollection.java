/*
 * Serializes a map from typed keys to byte arrays into a compact binary layout and rebuilds it
 * from that layout, with subclasses supplying the conversion between keys and numbers through
 * lookup and getKeyNumber. The layout is a two-byte entry count, then for each entry a four-byte
 * key number, a four-byte length (-1 for a null value) and the value bytes. The deserializing
 * constructor enforces the subclass limits from getMaxItems and getMaxValueSize and requires the
 * collection to end exactly at the end of the array. serializeCollection measures the output in
 * one pass over the map and fills it in a second, optionally limited to a list of keys.
 */
package com.zenlano.core;

import com.zenlano.interfaces.ExportImport;
import com.zenlano.interfaces.IMobileCollection;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** Lightweight map of numbered keys to binary, designed to be sent from web service to mobile.  It can be
 * used as a Map, but a byte[] returned by get *is not* an extra copy - you are actually modifying the object
 * in the MobileCollection, not a copy.  Also, you can get null values returned, since the whole point of this
 * thing is its ability to serialize and deserialize to bytes.
 *
 * @param <K> key type
 */
public abstract class MobileCollection<K> extends HashMap<K,byte[]> implements IMobileCollection <K>
{
    private static final long serialVersionUID = 328421539608674333L;

    // These are the overhead required, other than data.
    // For the collection itself, it is the number of items in the collection, as a short.
    // For a single item in the collection, it is two things:
    //     ID, an int.
    //     length, an int, which routinely is 0 or more.  However, if the value is a null, a -1 length is set
    //     to indicate the value is a null.

    private static final int SHORT_BYTE_SIZE = 2;
    private static final int INT_BYTE_SIZE = 4;
    /**
     * Eight bytes per entry; for example one entry with a 5-byte value serializes to 2 + 8 + 5 =
     * 15 bytes, and one null entry to 2 + 8 = 10.
     */
    private static final int OVERHEAD_PER_TAG = INT_BYTE_SIZE * 2;

	public MobileCollection()
	{
		super();
	}

	/** Given a byte array (typically from the webservice) that represents this object,
	 * deserialize and create data structure accordingly.
	 *
	 * @param oneOrMoreItems serialized collection
	 * @param offset position of the collection within the array
	 */
	public MobileCollection(final byte[] oneOrMoreItems, int offset)
	{
        int nCurrentLocation;
        int nEntries;
        int nKeyNumber;
        int nLengthOfValue;
        byte[] data;
        K tag; // as a type value to store the data by type

		// get number of entries. Typically a small number.
		nEntries = ExportImport.convertBytesToShort(oneOrMoreItems, offset);
        nCurrentLocation = offset + SHORT_BYTE_SIZE;

        // A count of zero passes this check. getMaxItems is called from this constructor, before
        // subclass fields are set, so overrides must not depend on instance fields.
        if (nEntries > this.getMaxItems())
        {
            throw new IllegalArgumentException(this.getClass().getSimpleName() + " number of items (" + nEntries + ") must be between 1 and " + this.getMaxItems());
        }

        for(int idx = 0; idx < nEntries; idx++)
        {
            nKeyNumber = ExportImport.convertBytesToInt(oneOrMoreItems, nCurrentLocation);
            // lookup returns null for a number the subclass does not recognise; the entry is then
            // skipped rather than rejected.
            tag = this.lookup(nKeyNumber);
            nCurrentLocation += INT_BYTE_SIZE;

            // enforce that we are not trying to exceed our buffer based on the length field of the field we are
            // processing
            nLengthOfValue = ExportImport.convertBytesToInt(oneOrMoreItems, nCurrentLocation);
            nCurrentLocation += INT_BYTE_SIZE;

            // For an unknown key the value bytes are still stepped over below, so later entries
            // stay aligned.
            if (tag == null)
            {
                String msg = String.format(Locale.US, "%s: Ignoring unknown key value %d.", this.getClass().getSimpleName(), nKeyNumber);
                Logger.warning(this.getClass().getSimpleName(), msg);
            }
            else
            {
                // A -1 length stores a null value; no data follows, so there is nothing to step
                // over.
                if (nLengthOfValue == -1)
                {
                    // A -1 length marks a null value; no data follows.
                    this.put(tag, null);
                    continue;
                }
                else
                {
                    // The length range is checked only for known keys, before any bytes are
                    // copied.
                    if ((nLengthOfValue < 0) || (nLengthOfValue > this.getMaxValueSize()))
                    {
                        throw new IllegalArgumentException(this.getClass().getSimpleName() + " item length (" + nLengthOfValue + ") must be between 0 and " + this.getMaxValueSize());
                    }

                    data = new byte[nLengthOfValue];
                    System.arraycopy(oneOrMoreItems, nCurrentLocation, data, 0, nLengthOfValue);
                    // A key number that appears twice ends with the later entry, because put
                    // replaces the earlier value.
                    this.put(tag, data);
                }
            }

            // Math.max turns the -1 null marker into a step of zero for unknown keys.
            nCurrentLocation += Math.max(nLengthOfValue, 0);
        }

        // Trailing bytes are rejected: a 15-byte collection at offset 0 inside a 16-byte array
        // ends at 15, not 16, and throws.
        if (nCurrentLocation != oneOrMoreItems.length)
        {
            throw new IllegalArgumentException(this.getClass().getSimpleName() + " size (" +  oneOrMoreItems.length + ") does not agree with the sum of its component lengths (" + nCurrentLocation + ").");
        }

	}

    /**
     * Compares by key number, so filter keys match entries whose number is the same; a null filter
     * matches everything.
     */
    private boolean keyMatchesFilter(K[] addressFilter, int nItemKey)
    {
        if (addressFilter == null)
        {
            return true;
        }

        for(K filterKey : addressFilter)
        {
            if (nItemKey == this.getKeyNumber(filterKey))
            {
                return true;
            }
        }

        return false;
    }

    /** Returns the same as serializeCollection will, except you can limit what items are put in the output.
     *
     * @param addressFilter keys to include, or null for all items
     */
    public byte[] serializeCollection(K[] addressFilter)
    {
        int nCurrentLocation = 0;
        int nEntryCount = 0;
        int nTagValue;
        byte[] one = null;
        byte[] oneOrMoreItems = null;
        int nOverheadNeededForThis = SHORT_BYTE_SIZE;  // overhead for # items

        // Measure how much space we need first
        for(Map.Entry<K,byte[]> i : this.entrySet())
        {
            nTagValue = this.getKeyNumber(i.getKey());

            if (keyMatchesFilter(addressFilter, nTagValue))
            {
                one = i.getValue();
                nEntryCount++;
                if (one == null)
                {
                    nOverheadNeededForThis += OVERHEAD_PER_TAG;
                }
                else
                {
                    nOverheadNeededForThis += one.length + OVERHEAD_PER_TAG;
                }
            }
        }

        oneOrMoreItems = new byte[nOverheadNeededForThis];  // allow room for # of items.

        // Output # of items, as a short.
        ExportImport.ConvertShortToBytes((short)nEntryCount, oneOrMoreItems, nCurrentLocation);
        nCurrentLocation += SHORT_BYTE_SIZE;

        // Go back through collection and spool into output.
        for(Map.Entry<K,byte[]> i : this.entrySet())
        {
            nTagValue = this.getKeyNumber(i.getKey());

            if (keyMatchesFilter(addressFilter, nTagValue))
            {
                one = i.getValue();

                ExportImport.ConvertIntToBytes(nTagValue, oneOrMoreItems, nCurrentLocation);
                nCurrentLocation += INT_BYTE_SIZE;

                if (one == null)
                {
                    // A null value is written as length -1 with no data, which the deserializing
                    // constructor turns back into a null entry.
                    ExportImport.ConvertIntToBytes(-1, oneOrMoreItems, nCurrentLocation);
                    nCurrentLocation += INT_BYTE_SIZE;
                }
                else
                {
                    ExportImport.ConvertIntToBytes(one.length, oneOrMoreItems, nCurrentLocation);
                    nCurrentLocation += INT_BYTE_SIZE;
                    System.arraycopy(one, 0, oneOrMoreItems, nCurrentLocation, one.length);
                    nCurrentLocation += one.length;
                }
            }
        }

        return oneOrMoreItems;
    }

    /** Serializes every item in the collection.
     *
     * @return the byte array for this object.
     */
    @Override
    public byte[] serializeCollection()
    {
        return this.serializeCollection(null);
    }

    protected abstract K lookup(int code);

    protected abstract int getKeyNumber(final K dto);

    /** how many entries we should allow - up to 100.
     */
    public int getMaxItems()
    {
        return 100;
    }

    /** how big a data entry can be - 32k for each.
     */
    public int getMaxValueSize()
    {
        return 32768;
    }
}
