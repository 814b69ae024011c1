/*
 * Checks that the RegisterDevice response handler refuses a reply whose signature comes from a
 * freshly generated key. It also checks that the factory then refuses a second response handler
 * for the same request. The request handler is made and used first, and the response handler comes
 * from the same factory afterwards.
 */
package com.zenlano.android.communications;

import com.zenlano.android.communications.messages.Messages;

import lib.core.crypto.IFalconEncryptionHandler;

import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.SignatureException;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

/**
 * Registering the device: the request is sealed with the built-in registration keys, and
 * the answer is taken only if the registration server signed it; an answer signed by any other
 * key is refused, and one request admits one answer.
 */
public class RegisterDeviceEncryptionTest
{
    @Test
    public void answerNotSignedByTheRegistrationServerIsRefused() throws Exception
    {
        final FalconEncryptionFactory factory = new FalconEncryptionFactory();
        final IFalconEncryptionHandler request = factory.getInstance(Messages.RegisterDevice);
        assertNotNull(request.encryptRequest("<RegisterDevice/>".getBytes(StandardCharsets.UTF_8)));

        // a well-formed answer frame (padding count, one AES block, RSA-2048 signature) signed by
        // a key that is not the registration server's
        final byte[] answer = new byte[1 + 16 + 256];
        // Byte 0 is the padding count and the block stays zero: only the signature should decide
        // the outcome.
        answer[0] = 1;
        final KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        final Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(generator.generateKeyPair().getPrivate());
        // Signs bytes 0 to 16, the count and the block, so the signature covers exactly what
        // precedes offset 17.
        signature.update(answer, 0, 17);
        final byte[] signed = signature.sign();
        // An RSA-2048 signature is 256 bytes, which fills offsets 17 to 272 of the 273-byte frame
        // exactly.
        System.arraycopy(signed, 0, answer, 17, signed.length);

        final IFalconEncryptionHandler response = factory.getInstance(Messages.RegisterDeviceResponse);
        try
        {
            response.decryptResponse(answer);
            fail("an answer not signed by the registration server was taken");
        }
        catch (SignatureException expected)
        {
        }
        try
        {
            // Asked again after the refused answer: the first response handler still counts as
            // used, so a failed answer doesn't reopen the slot.
            factory.getInstance(Messages.RegisterDeviceResponse);
            fail("a second answer was admitted for one request");
        }
        catch (IllegalStateException expected)
        {
        }
    }
}
