/*
 * Builds outgoing request packets of one packet class for one session. Each call to create makes a
 * new instance through its no-argument constructor and gives it the session, a payload file path
 * and the request message. It then compresses and encrypts the payload as the option bits say and
 * stores the result as the outgoing payload. The option byte is kept on the packet unchanged, so
 * the flags describing the payload stay with it.
 */
package com.zenlano.android.communications;

import com.zenlano.android.communications.messages.Messages;

import lib.core.crypto.IFalconEncryptionHandler;

/**
 * Factory class 
 */
public class FilePacketFactory<T extends FilePacketBase> {
    
    private final Class<T>      _type;
    private final IFalconSessionState           _sessionState;
    
    /**
     * Private, so instances come only from CreateFactory; both arguments are checked here, so
     * later calls never fail on a missing type or session.
     */
    private FilePacketFactory(IFalconSessionState sessionState, Class<T> type)
    {
        if ( null == type )
            throw new NullPointerException("type cannot be null");
        
        if ( null == sessionState )
            throw new NullPointerException("sessionState cannot be null");
        
        _type               = type;
         _sessionState     = sessionState;
    }
    
    public static <T extends FilePacketBase> FilePacketFactory<T> CreateFactory(IFalconSessionState sessionState, Class<T> type)
    {
        return new FilePacketFactory<T>(sessionState, type);
    }
    
    private T getInstance()  
    {
        try
        {
            // Reflection needs an accessible no-argument constructor; any failure, checked or
            // unchecked, becomes a FalconException naming the type.
            T packet = _type.newInstance();
            
            packet.setSessionState( this._sessionState );
            
            return packet;
        }
        catch (Exception e) {
            throw new FalconException ("Type '" + _type.getName() + "' must have a default constructor.  Unable to create an instance.", e);
        }
    }
    
    /**
     * Create and return a new FilePacketBase instance, with specified values
     */
    public T create(Messages requestMessage, byte packetOptions, byte [] payload, String suggestedPayloadFileName)
    {
        // Bit 1: compressed, bit 2: encrypted
        boolean isCompressed = (packetOptions & 1) != 0;
        // Options 3 set both flags; options 0 send the payload exactly as given.
        boolean isEncrypted = (packetOptions & 2) != 0;
        
        // Validate the options
        if ( null == payload && (isCompressed || isEncrypted) )
            throw new UnsupportedOperationException("Packet options are not allowed unless a payload is present.");
                    
        T packet = getInstance();

        // The instance is new, so this first call cannot hit the set-only-once check in
        // setFilePath.
        packet.setFilePath(_sessionState.getFilePacketDirectory(), suggestedPayloadFileName );

        packet._messageTypeRequest  = requestMessage;

        // Set the outgoing payload, and packet options.
        packet._outgoingPacketOptions = packetOptions;
        
        // Compression runs before encryption, so with options 3 the stored bytes are the encrypted
        // form of the compressed payload.
        if (isCompressed)
            payload = Compression.compress( payload );

        // Get the encryption handler
        IFalconEncryptionHandler e = this._sessionState.getEncryptionFactory().getInstance( requestMessage );
        // Sanity check encryption flag
        if (e == null && isEncrypted || e != null && !isEncrypted)
            throw new IllegalArgumentException( requestMessage.name() + ": Encryption argument/flag/packet option disagrees with the encryption factory." );

        if ( isEncrypted )
            payload = e.encryptRequest( payload );
        
        // Since we've done the individual compression/encryption, do not request the payload to be compressed/encrypted again.
        packet.setOutgoingPayload( payload );
        
        return packet;
    }
}
