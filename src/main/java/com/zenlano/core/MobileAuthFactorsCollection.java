/*
 * Holds authentication factors keyed by AuthenticationFactorType in MobileCollection's binary
 * form, converting each type to and from its numeric code. Before serializing, it adds a random
 * RandomPadding entry when password material is short, and it allows at most 20 entries when
 * reading.
 */
package com.zenlano.core;

import com.zenlano.interfaces.constants.AuthenticationFactorType;

import java.util.Map;

import lib.core.crypto.SecureRandomSource;

public class MobileAuthFactorsCollection extends MobileCollection<AuthenticationFactorType>
{
    /**
     * The padding target is this many bytes for each password-type entry counted together, not for
     * each entry separately.
     */
    private static final int MIN_BYTES_PER_PASSWORD = 16;

    private static final long serialVersionUID = -5774129734206391668L;

    public MobileAuthFactorsCollection()
    {
        // no items
    }

    public MobileAuthFactorsCollection(final byte[] oneOrMoreItems, int offset)
    {
        super(oneOrMoreItems, offset);
    }

    public MobileAuthFactorsCollection(final byte[] oneOrMoreItems)
    {
        super(oneOrMoreItems, 0);
    }

    @Override
    public byte[] serializeCollection()
    {
        // Make sure the password length is at least MIN_BYTES_PER_PASSWORD by adding some
        // random padding.  Short passwords would make a brute force search against the
        // encrypted message cheap.  Because AES encrypts in 16 byte blocks, at least 8 bytes
        // are always added when padding is needed.

        int totalPasswordBytes = 0;
        int passwordCount = 0;

        for (Map.Entry<AuthenticationFactorType, byte[]> i : this.entrySet())
        {
            AuthenticationFactorType factor = i.getKey();

            // Only Password, NewPassword and OneTimePassword count toward the target; all other
            // factor types are ignored.
            switch(factor)
            {
                case Password:
                case NewPassword:
                case OneTimePassword:
                    totalPasswordBytes += i.getValue().length;
                    passwordCount++;
                    break;
            }
        }

        // Example: passwords of 10 and 20 bytes expect 32, fall 2 short and get the 8-byte
        // minimum; a single 4-byte password falls 12 short and gets 12 random bytes.
        int totalExpectedBytes = passwordCount * MIN_BYTES_PER_PASSWORD;
        int bytesNeeded = totalExpectedBytes - totalPasswordBytes;

        if (bytesNeeded > 0)
        {
            bytesNeeded = Math.max(8, bytesNeeded);
            byte[] paddingData = SecureRandomSource.getSource().getBytes(bytesNeeded);
            // The padding is put into this collection itself, so it stays after the call, and each
            // later call that needs padding replaces it.
            this.put(AuthenticationFactorType.RandomPadding, paddingData);
        }

        return super.serializeCollection();
    }

    @Override
    protected AuthenticationFactorType lookup(int key)
    {
        return AuthenticationFactorType.lookupCode(key);
    }

    @Override
    protected int getKeyNumber(AuthenticationFactorType key)
    {
        return key.getCode();
    }

    @Override
    public byte[] get(Object keyObject)
    {
        // A non-null key of any other type throws IllegalArgumentException naming its class; null
        // is passed through to HashMap.get.
        if ((keyObject != null) && !(keyObject instanceof AuthenticationFactorType))
        {
            throw new IllegalArgumentException(keyObject.getClass().getName());
        }

        return super.get(keyObject);
    }

    @Override
    public int getMaxItems()
    {
        // Lower than the base limit of 100; the deserializing constructor rejects any collection
        // with more entries.
        return 20;
    }
}
