package com.zenlano.interfaces.constants;

/**
 * Key kinds with a stable numeric ID, an algorithm family and a storage place.
 */
public enum EncryptionKeyType
{
	// These methods are by no means exclusive.  For example, a RSA public key may be used to encrypt and verify signatures.

	RegistrationEncryptionKey	(0x01, CryptoType.RSAPublic,  EncryptionKeyPersistenceLocation.HardCoded),
	RegistrationSignatureKey	(0x02, CryptoType.RSAPublic,  EncryptionKeyPersistenceLocation.HardCoded),
	DeviceEncryptionKey         (0x03, CryptoType.RSAPublic,  EncryptionKeyPersistenceLocation.DeviceRegistrationFile),
	DeviceSignatureKey          (0x04, CryptoType.RSAPublic,  EncryptionKeyPersistenceLocation.DeviceRegistrationFile),
	UserEncryptionKey			(0x05, CryptoType.RSAPublic,  EncryptionKeyPersistenceLocation.PerUserKeyStore),
	UserSignatureKey            (0x06, CryptoType.RSAPublic,  EncryptionKeyPersistenceLocation.PerUserKeyStore),
	UserDatabaseKey				(0x07, CryptoType.AES, 		  EncryptionKeyPersistenceLocation.PerUserKeyStore),

	/**
	 * Session keys are AES and held in memory only, which the constructor check permits.
	 */
	SessionKey					(0x0A, CryptoType.AES, 		  EncryptionKeyPersistenceLocation.NotPersisted),

	DevicePublicKey             (0x0B, CryptoType.RSAPublic,  EncryptionKeyPersistenceLocation.DeviceRegistrationFile),
	DeviceToken					(0x0C, CryptoType.Hash,		  EncryptionKeyPersistenceLocation.DeviceRegistrationFile),
	/**
	 * IDs 0x08 and 0x09 are not assigned; lookup returns null for them.
	 */
	DeviceID					(0x0D, CryptoType.OtherPrivate,EncryptionKeyPersistenceLocation.DeviceRegistrationFile),
	;
	
	private final int keyType;
	private final EncryptionKeyPersistenceLocation persistenceLocation;
	
	public static enum EncryptionKeyPersistenceLocation { 
		/*
		 * The key is stored in a per-user key store protected by a user password.
		 */
		PerUserKeyStore,
		/*
		 * The key is saved in a file on the local filesystem.
		 * These keys identify the device, not any particular user.
		 */
		DeviceRegistrationFile, 
		/*
		 * The key is built into the application.
		 */
		HardCoded,
		/*
		 *	Passphrases or session keys that are never saved
		 */
		NotPersisted
	}
	
	/**
	 * Private, so callers cannot see a key's algorithm family; it is checked only in the
	 * constructor.
	 */
	private enum CryptoType 
	{
		RSAPublic,
		RSAPrivate,
		AES,
		Hash,
		OtherPrivate // example is DeviceID
	}
	
	/**
	 * Construction fails when any AES or RSA private key is declared with storage outside a
	 * per-user key store or memory only. Because the check runs while the enum loads, a bad new
	 * constant makes the whole enum fail to initialise.
	 */
	EncryptionKeyType(final int keyTypeID, final CryptoType cryptoType, final EncryptionKeyPersistenceLocation persistenceLoc) {
		
		if( (cryptoType == CryptoType.RSAPrivate || cryptoType == CryptoType.AES) 
				&& persistenceLoc != EncryptionKeyPersistenceLocation.PerUserKeyStore
				&& persistenceLoc != EncryptionKeyPersistenceLocation.NotPersisted) {
			throw new RuntimeException("A private key must be password-protected at all times.");
		}
		keyType = keyTypeID;
		persistenceLocation = persistenceLoc;
	}

	/**
	 * Linear scan over all constants; returns null when no key has this ID.
	 */
	public static EncryptionKeyType lookup(final int keyID)
	{
		for (EncryptionKeyType keyType : EncryptionKeyType.values())
		{
			if(keyType.getID() == keyID)
			{
				return keyType;
			}
		}
		return null;
	}
	
	public int getID() {
		return keyType;
	}
	
	public EncryptionKeyPersistenceLocation getPersistenceLocation() {
		return persistenceLocation;
	}
}
