/*
 * Holds encryption keys sent by a server, keyed by EncryptionKeyType, in MobileCollection's binary
 * form, converting each key type to and from its ID. checkForRequiredkeys lets a caller reject a
 * response that lacks any of the key types it needs.
 */
package com.zenlano.core;

import com.zenlano.interfaces.constants.EncryptionKeyType;

public class MobileKeysCollection extends MobileCollection<EncryptionKeyType>
{
    private static final long serialVersionUID = -886743070391356461L;

    public MobileKeysCollection()
    {
        // no items
    }

    /** Given a series of bytes that represents | nroftags (short) | <one or more with format id/len/data:
     * This is not a set of data to encrypt, this is a collection of target results to decrypt and utilize.
     *
     * @param oneOrMoreKeys encrypted bytes from the server.
     * @param offset position of the collection within the array
     */
    public MobileKeysCollection(final byte[] oneOrMoreKeys, int offset)
    {
        super(oneOrMoreKeys, offset);
    }

    public MobileKeysCollection(final byte[] oneOrMoreKeys)
    {
        super(oneOrMoreKeys, 0);
    }

    @Override
    protected EncryptionKeyType lookup(int key)
    {
        // Returning null for an unknown ID makes the base constructor skip that entry with a
        // warning.
        return EncryptionKeyType.lookup(key);
    }

    @Override
    protected int getKeyNumber(EncryptionKeyType key)
    {
        return key.getID();
    }

    @Override
    public byte[] get(Object keyObject)
    {
        // A non-null key of any other type throws IllegalArgumentException naming its class; null
        // is passed through to HashMap.get.
        if ((keyObject != null) && !(keyObject instanceof EncryptionKeyType))
        {
            throw new IllegalArgumentException(keyObject.getClass().getName());
        }

        return super.get(keyObject);
    }

    /**
     * Views the key shipped from the server: if it has none, or it does not have
     * _all_ of the required keys, throw an exception.
     *
     * @param address What thing this is associated with, as a caller, to make for prettier error messages.
     * @param serverpull The collection as shipped from the server.
     *
     * @param requiredKeys - one or more encryption key types
     */
    public static void checkForRequiredkeys(Object address, MobileKeysCollection serverpull, EncryptionKeyType... requiredKeys)
    {
        // A null or empty collection is accepted only when no key types are required; otherwise it
        // fails with the "No keys present" message.
        if ((serverpull == null) || (serverpull.size() == 0))
        {
            if (requiredKeys.length == 0)
            {
                return;
            }

            // A String address is used as given; any other object is named by its simple class
            // name in the message.
            String add = (address instanceof String) ? address.toString() : address.getClass().getSimpleName();
            throw new IllegalArgumentException(String.format("%s: No keys present in response.", add));
        }

        // Stops at the first missing key type, in the order given, and names only that one in the
        // message.
        for (EncryptionKeyType etype : requiredKeys)
        {
            if (!serverpull.containsKey(etype))
            {
                String add = (address instanceof String) ? address.toString() : address.getClass().getSimpleName();
                throw new IllegalArgumentException(String.format("%s: Response missing %s.", add, etype.name()));
            }
        }
    }


}
