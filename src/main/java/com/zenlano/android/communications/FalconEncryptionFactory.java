/*
 * Chooses the encryption handler for each message type from keys set earlier. Registration
 * requests use the fixed RegistrationKeys, and device and user requests use the keys passed to
 * initialize(). Data transfers get a session encryption built from the 32-byte key passed to
 * setSessionKey(). A pre-authentication request stores its handler so the matching response type
 * can take it once, and taking it clears it. Callers must therefore set the needed keys first and
 * ask for a request type before its response.
 */
package com.zenlano.android.communications;

import com.zenlano.android.communications.messages.Messages;

import java.security.GeneralSecurityException;
import java.security.PublicKey;

import lib.core.crypto.IFalconEncryptionHandler;
import lib.core.crypto.PreAuthenticationEncryption;
import lib.core.crypto.SessionEncryption;

/**
 * The factory creates and initializes an instance of the encryption handler for this specific request/response.
 **/
public final class FalconEncryptionFactory
{
    /**
     * Null until setSessionKey stores an array; the array is kept as passed, not copied.
     */
    private byte[] sessionKey;
    /**
     * Handler of the last pre-authentication request, waiting for its response; null once a
     * response has taken it.
     */
    private PreAuthenticationEncryption mostRecentPreAuthEncryptionInstance;
    private PublicKey deviceEncryptionKey;
    private PublicKey deviceSignatureKey;
    private PublicKey userEncryptionKey;
    private PublicKey userSignatureKey;

    public FalconEncryptionFactory()
    {
    }

    /**
     * Any argument may be null; the check waits until getInstance, which throws
     * IllegalStateException only for types whose key pair is missing.
     */
    public void initialize(PublicKey deviceEncrKey, PublicKey deviceSigKey, PublicKey userEncrKey, PublicKey userSigKey)
    {
        deviceEncryptionKey = deviceEncrKey;
        deviceSignatureKey = deviceSigKey;
        userEncryptionKey = userEncrKey;
        userSignatureKey = userSigKey;
    }

    /**
     * Null clears the key. Any length other than 32 bytes, such as 16, throws
     * IllegalArgumentException and keeps the previous key.
     */
    public void setSessionKey(byte[] aesKey)
    {
        if (aesKey == null)
        {
            sessionKey = null;
            return;
        }
        if (aesKey.length != 32) throw new IllegalArgumentException("AES key size must be 256 bits");
        sessionKey = aesKey;
    }

    /**
     * Builds a new handler on each call and rethrows crypto setup failures as the unchecked
     * FalconException.
     */
    private IFalconEncryptionHandler getSessionEncryptionHandler()
    {
        try
        {
            return new SessionEncryption(sessionKey);
        }
        catch (GeneralSecurityException e)
        {
            throw new FalconException(e);
        }
    }

    /**
     * Message types not listed return null rather than throwing.
     */
    public IFalconEncryptionHandler getInstance(Messages messageType)
    {
        switch (messageType)
        {
            case RegisterDevice:
            case RslRegisterDevice:
                mostRecentPreAuthEncryptionInstance = new PreAuthenticationEncryption(
                        RegistrationKeys.getEncryptionKey(), RegistrationKeys.getSignatureVerificationKey());
                return mostRecentPreAuthEncryptionInstance;

            case DeviceCheckInRequest:
            case RegisterUserRequest:
            case RESET_PASSWORD_REQUEST_LEGACY:
                if (deviceEncryptionKey == null || deviceSignatureKey == null)
                {
                    throw new IllegalStateException("Device registration keys are missing.");
                }
                mostRecentPreAuthEncryptionInstance = new PreAuthenticationEncryption(deviceEncryptionKey, deviceSignatureKey);
                return mostRecentPreAuthEncryptionInstance;

            case AUTHENTICATE_LEGACY_REQUEST:
                if (userEncryptionKey == null || userSignatureKey == null)
                {
                    throw new IllegalStateException("User registration keys are missing.");
                }
                mostRecentPreAuthEncryptionInstance = new PreAuthenticationEncryption(userEncryptionKey, userSignatureKey);
                return mostRecentPreAuthEncryptionInstance;

            case DownloadAttachment:
            case DownloadAttachmentResponse:
            case DownloadDataResponse:
            case RslDownloadDataResponse:
            case DownloadRestoreDataResponse:
            case DownloadJSONResponse:
            case UploadData:
            case UploadFile:
            case RslUploadData:
            case UploadLogFile:
            case RslUploadLogFile:
            case ChangePasswordRequest:
            case ChangePasswordResponse:
                if (sessionKey == null)
                {
                    throw new IllegalStateException("Session key not initialized.");
                }
                return getSessionEncryptionHandler();

            case AuthorizedCommandResponse:
            case RegisterDeviceResponse:
            case RslRegisterDeviceResponse:
            case RegisterUserResponse:
            case DeviceCheckInResponse:
            case AUTHENTICATE_LEGACY_RESPONSE:
            case ResetPasswordResponse:
                // The handler is handed over and cleared, so two response types without a new
                // request between them make the second throw.
                if (mostRecentPreAuthEncryptionInstance == null)
                {
                    throw new IllegalStateException("PreAuthentication object must be initialized and cannot be reused.");
                }
                PreAuthenticationEncryption preauth = mostRecentPreAuthEncryptionInstance;
                mostRecentPreAuthEncryptionInstance = null;
                return preauth;

            default:
                return null;
        }
    }
 }
