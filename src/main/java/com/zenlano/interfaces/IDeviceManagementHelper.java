/*
 * Handles device registration per user id. It updates registration for a user and a collection of
 * EncryptionKeyType values, and checks whether the device is registered for a given user or for
 * any user. It returns a user's device id, token and public keys. Persistent and extra info come
 * in clear and Base64 clear forms, and extra info also in a per-user encrypted form.
 * createOrReplaceDeviceManagementEntry writes an entry from a user id, device id, two info
 * strings, a token and a folder.
 */
package com.zenlano.interfaces;

import com.zenlano.interfaces.constants.EncryptionKeyType;

import java.security.PublicKey;

public interface IDeviceManagementHelper {
    void updateDeviceRegistration(IApplication context, String userName, IMobileCollection<EncryptionKeyType> keyTypes);
    boolean isDeviceRegisteredFor(String userId);
    boolean isDeviceRegisteredSomewhere();
    String getDeviceID(String userId);
    String getDeviceToken(String userId);
    /**
     * Three key getters exist: a general public key, a signature key and an encryption key, each
     * looked up by user id.
     */
    PublicKey getDevicePublicKey(String userId);
    PublicKey getDevicePublicSignatureKey(String userId);
    PublicKey getDevicePublicEncryptionKey(String userId);
    String getDevicePersistentInfoClear();
    String getDevicePersistentInfoBase64Clear();
    String getDeviceExtraInfoClear();
    String getDeviceExtraInfoBase64Clear();
    void createOrReplaceDeviceManagementEntry(String userId, String deviceId, String persistentInfo, String extraInfo, String deviceToken, String folder);
    String getDeviceExtraInfoEncrypted(String userId);
}
