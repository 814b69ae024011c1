/*
 * Read access to one user's login identity and key material: agent id, server code, username,
 * passwords, a database key, and public encryption and signature keys, each of which is also
 * available as raw bytes. Named tokens can be set and read, and the login password can be
 * replaced.
 */
package com.zenlano.interfaces;

import java.security.PublicKey;

public interface IUserCredentials
{
    public abstract int getAgentID();

    public abstract String getDBpassword();

    public abstract String getLoginPassword();

    public abstract String getServerCode();

    public abstract byte[] getUserDatabaseKey();

    public abstract PublicKey getUserEncryptionKey();

    public abstract byte[] getUserEncryptionKeyBytes();

    public abstract PublicKey getUserSignatureKey();

    public abstract byte[] getUserSignatureKeyBytes();

    public abstract String getUsername();

    public boolean isTroubleshootingMode();

    public void setLoginPassword(final String passwd);
    public void setToken(final String key, final String value);
    public String getToken(final String key);

    public String dumpUserRegistrationInfo();
}
