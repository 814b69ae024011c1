/*
 * Holds one user's identity and key material, built either from a fresh key collection or by
 * carrying keys over from earlier credentials of the same agent. The constructor resolves each of
 * three keys with keyCollection taking priority over oldUserCredentials, parses the encryption and
 * signature keys into PublicKey objects, and rejects incomplete input. getKeys turns the held
 * bytes back into a MobileKeysCollection, dumpUserRegistrationInfo renders a shortened text
 * summary, and a lazily created map caches tokens per use case. Only the login password and the
 * token cache change after construction.
 */
package com.zenlano.core;

import static com.zenlano.interfaces.constants.EncryptionKeyType.UserDatabaseKey;
import static com.zenlano.interfaces.constants.EncryptionKeyType.UserEncryptionKey;
import static com.zenlano.interfaces.constants.EncryptionKeyType.UserSignatureKey;

import com.zenlano.interfaces.IUserCredentials;
import com.zenlano.interfaces.MobileException;
import com.zenlano.interfaces.constants.EncryptionKeyType;
import com.zenlano.interfaces.constants.HCHBApplications;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.PublicKey;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import lib.core.crypto.HKeyFactory;
import lib.core.crypto.LegacyDBKey;

import org.xml.sax.SAXException;

public final class UserCredentials implements IUserCredentials {
	
	@Override
	public String getServerCode() {
		return serverCode;
	}

	@Override
	public int getAgentID() {
		return agentID;
	}

	@Override
	public PublicKey getUserEncryptionKey() {
		return encryptionKey;
	}

	@Override
	public byte[] getUserEncryptionKeyBytes() {
		return encryptionKeyBytes;
	}

	@Override
	public PublicKey getUserSignatureKey() {
		return signatureKey;
	}

	@Override
	public byte[] getUserSignatureKeyBytes() {
		return signatureKeyBytes;
	}

	@Override
	public byte[] getUserDatabaseKey() {
		return userDatabaseKeyBytes;
	}

	@Override
	public String getUsername() {
		return username;
	}

	@Override
	public boolean isTroubleshootingMode() {
		return troubleshootingMode;
	}

	@Override
	public String getLoginPassword() {
		return loginPassword;
	}

	@Override
	public void setLoginPassword(String loginPassword) {
		this.loginPassword = loginPassword;
	}

	@Override
	public String getDBpassword() {
		return dbPassword;
	}

	private final String serverCode;
	private final String username;
	private final int agentID;
	/**
	 * Unlike the identity and key fields, this can be replaced after construction through
	 * setLoginPassword.
	 */
	private String loginPassword;

	private final String dbPassword;
	private final boolean troubleshootingMode;

	private final PublicKey encryptionKey;
	private final byte[] encryptionKeyBytes;

	private final PublicKey signatureKey;
	private final byte[] signatureKeyBytes;

	private final byte[] userDatabaseKeyBytes;
	
	/**
	 * Stays null until the first setToken call, so getToken must handle the null map.
	 */
	private Map<String, String> mTokenCache;

	/**
	 * Create a UserCredentials object whose keys are either as prescribed by
	 * KeyCollection, or (if it's null!) copied from oldUserCredentials.
	 *
	 * oldUserCredentials must be non-null if keyCollection==null
	 */
	public UserCredentials(IUserCredentials oldUserCredentials, String serverCode, String username, int agentID, String loginPassword,
			MobileKeysCollection keyCollection, boolean newWebServiceFlow, boolean troubleshootingMode){
		
		// Old credentials may only be reused for the same agent; with a mismatched agentID nothing
		// is resolved or stored. A null oldUserCredentials skips this check.
		if(oldUserCredentials != null && oldUserCredentials.getAgentID() != agentID)
			throw new MobileException("Credential mismatch.");
		
		// Derived only from serverCode and agentID, not from any key or password argument.
		dbPassword = LegacyDBKey.getLegacyDBPassword(serverCode, agentID);

		this.serverCode = serverCode;
		this.username = username;
		this.agentID = agentID;
		this.loginPassword = loginPassword;
		this.troubleshootingMode = troubleshootingMode;

		// Bytes are resolved before the PublicKey because instantiateKey parses them; null bytes
		// give a null key without an exception.
		this.encryptionKeyBytes = getEncryptionKeyBytes(oldUserCredentials,keyCollection);
		this.encryptionKey = instantiateKey(encryptionKeyBytes);

		this.signatureKeyBytes = getSignatureKeyBytes(oldUserCredentials, keyCollection);
		this.signatureKey = instantiateKey(signatureKeyBytes);

		// The database key is kept only as raw bytes and is never parsed.
		this.userDatabaseKeyBytes = getUserDatabaseKeyBytes(oldUserCredentials,keyCollection);

		// All three keys must be present unless newWebServiceFlow is true; in that flow any of
		// them may be null and the matching getters then return null.
		boolean mandatoryKeysFind =  (this.encryptionKeyBytes != null && this.signatureKeyBytes != null && this.userDatabaseKeyBytes != null);
		if (!mandatoryKeysFind && !newWebServiceFlow) {
			throw new IllegalArgumentException("Vital credentials/secrets are missing.");
		}
		// Runs after key parsing, so an unparsable key throws a RuntimeException before a missing
		// username or serverCode is reported. This check applies in both flows.
		if (Utilities.isNullOrEmpty(username) || Utilities.isNullOrEmpty(serverCode)) {
			throw new MobileException("Vital credentials/secrets are missing.");
		}
	}
	
	/**
	 * Get the encryption key to use in the new UserCredentails.
	 * If keyCollection has one, use it.  Otherwise, if oldUserCredentials is non-null, use it.  Otherwise, null.
	 */
	private byte[] getEncryptionKeyBytes(IUserCredentials oldUserCredentials, MobileKeysCollection keyCollection)
	{
		byte[] keyBytes = keyCollection!=null ? keyCollection.get(UserEncryptionKey) : null;
		
		if(keyBytes==null && oldUserCredentials!=null)
			keyBytes = oldUserCredentials.getUserEncryptionKeyBytes();
		
		return keyBytes;
	}
	
	/**
	 * Get the signature key to use in the new UserCredentails.
	 * If keyCollection has one, use it.  Otherwise, if oldUserCredentials is non-null, use it.  Otherwise, null.
	 */
	private byte[] getSignatureKeyBytes(IUserCredentials oldUserCredentials, MobileKeysCollection keyCollection)
	{
		byte[] keyBytes = keyCollection!=null ? keyCollection.get(UserSignatureKey) : null;
		
		if(keyBytes==null && oldUserCredentials!=null)
			keyBytes = oldUserCredentials.getUserSignatureKeyBytes();
		
		return keyBytes;
	}
	
	/**
	 * Get the database key to use in the new UserCredentails.
	 * If keyCollection has one, use it.  Otherwise, if oldUserCredentials is non-null, use it.  Otherwise, null.
	 */
	private byte[] getUserDatabaseKeyBytes(IUserCredentials oldUserCredentials, MobileKeysCollection keyCollection)
	{		
		byte[] keyBytes = keyCollection!=null ? keyCollection.get(UserDatabaseKey) : null;
		
		if(keyBytes==null && oldUserCredentials!=null)
			keyBytes = oldUserCredentials.getUserDatabaseKey();
		
		return keyBytes;
	}
	
	/**
	 * Turns the bytes into a String with the platform default charset and reads it as an
	 * XML-encoded RSA public key. Any of the four parse failures is rethrown unchecked, which
	 * aborts the constructor.
	 */
	private static PublicKey instantiateKey(byte[] keyBytes) {
		PublicKey key = null;
		if (keyBytes != null) {
			final String keyString = new String(keyBytes);
			try {
				key = HKeyFactory.RSA.getPublicKeyFromXMLElement(keyString);
			} catch (InvalidKeyException | IOException | ParserConfigurationException	| SAXException e) {
				throw new RuntimeException(e);
			}
		}
		return key;
	}

	/**
	 * Skipping nulls means a collection built in the new web service flow may hold fewer than
	 * three entries.
	 */
	private static void addKeyIfNotNull(MobileKeysCollection collection, EncryptionKeyType keyType, byte[] key){
		if(key != null)
			collection.put(keyType, key);
	}

	/**
	 * Builds a new collection on each call; it can be passed back to the constructor as
	 * keyCollection to rebuild equivalent credentials.
	 */
	public MobileKeysCollection getKeys(){
		MobileKeysCollection collection = new MobileKeysCollection();
		addKeyIfNotNull(collection, UserEncryptionKey, getUserEncryptionKeyBytes());
		addKeyIfNotNull(collection, UserSignatureKey, getUserSignatureKeyBytes());
		addKeyIfNotNull(collection, UserDatabaseKey, getUserDatabaseKey());
		return collection;
	}

	private static String formatRSAKeyForDump(PublicKey key){
		// Needs a non-null key whose text, after removing the prefix, has at least 35 characters,
		// or substring throws.
		return key.toString().replace("OpenSSLRSAPublicKey{", "").substring(0,35);
	}

	private  static void formatBytesForDump(StringBuilder builder, byte[] sqlcirpherKey){
		// Keeps the first 30 characters of the converted key, so the key must be long enough for
		// that or substring throws.
		builder.append(Utilities.byteArrayToHexString(sqlcirpherKey).substring(0,30));
		builder.append("...");
	}

	/**
	 * Newline, bullet and space, so each detail line in the dump starts with "• ".
	 */
	private static final String NEWLINE_SPACE = "\n" + '\u2022' + ' ';

	@Override
	public String dumpUserRegistrationInfo()
	{
		StringBuilder builder = new StringBuilder();
		// For agentID 42 the label is "Worker ID 42" under Pointcare and "AC ID 42" otherwise.
		String prefix = Client.Client == HCHBApplications.Pointcare ? "Worker ID " : "AC ID ";
		String acIDLabel = prefix + agentID;

		// Only this branch reads the keys, and it needs both PublicKeys to be non-null. The
		// header's own newline plus NEWLINE_SPACE leaves a blank line, giving for example "User
		// Registration for AC ID 42\n\n• Agency: X\n• UserEncryptionKey: ...".
		if(KeyStorageMulti.isUserRegisteredForV19(serverCode, agentID))
			{
			builder.append("User Registration for ");
			builder.append(acIDLabel);
			builder.append('\n');
			builder.append(NEWLINE_SPACE);
			builder.append("Agency: ");
			builder.append(serverCode);
			builder.append(NEWLINE_SPACE);
			builder.append(UserEncryptionKey.name());
			builder.append(": ");
			builder.append(formatRSAKeyForDump(getUserEncryptionKey()));
			builder.append("...");
			builder.append(NEWLINE_SPACE);
			builder.append(UserSignatureKey.name());
			builder.append(": ");
			builder.append(formatRSAKeyForDump(getUserSignatureKey()));
			builder.append("...");
			builder.append(NEWLINE_SPACE);
			builder.append(UserDatabaseKey.name());
			builder.append(": ");
			formatBytesForDump(builder, this.userDatabaseKeyBytes);
		}
		else
		{
			// Unregistered users get a single line such as "AC ID 42 is not V19-registered.", and
			// no key is touched.
			builder.append(acIDLabel);
			builder.append(" is not V19-registered.");
		}
		return builder.toString();
	}

	@Override
	public String getToken(String useCase) {
		// Returns null both before any token was stored and for a use case never set.
		return mTokenCache != null ? mTokenCache.get(useCase) : null;
	}

	@Override
	public void setToken(String useCase, String token) {
		// Creates the map on first use; a later call with the same useCase overwrites the earlier
		// token.
		if (mTokenCache == null) {
			mTokenCache = new HashMap<String, String>();
		}
		mTokenCache.put(useCase, token);
	}
}
