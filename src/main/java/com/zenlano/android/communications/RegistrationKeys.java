/*
 * Holds two fixed RSA public keys as XML key-value strings, one for encryption and one for
 * signature verification, and turns either into a PublicKey on request. Both public getters pass
 * their string to one private parser. That parser hands the XML to the RSA key factory and rewraps
 * every checked parsing or crypto failure in FalconException. Nothing is cached, so each getter
 * call parses its string again.
 */
package com.zenlano.android.communications;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.PublicKey;

import javax.xml.parsers.ParserConfigurationException;

import lib.core.crypto.HKeyFactory;

import org.xml.sax.SAXException;

public final class RegistrationKeys
{	
	/**
	 * Both key strings are static and shared, so editing either one changes the key that every
	 * later call to its getter returns.
	 */
	private static final String publicEncryptionKeyXML = "<RSAKeyValue><Modulus>sv4Gbt9qxgijnmI/TOd+6jgqqSrh7vJuqzFTBxDACCEtz8D1RCQolyyMjMp9PyXJB1vaKK0gMLnkl85d9hQYD6qbKeOVV66cKoQ+jJruum0V80V7v1bdKXITzqVIs4K0XOA29Vt9e6wtzx/9HiNXmw6MC1CCyITjPsMLdel+wR2yhe7fVh1o1zteeasE0ZUnjhcL84GrZOe5g0IBgltQqdVeJ2ookdkImH1PvDbit3u+v3PRRGUhZFSpATLdC4RpybfCg7ahON36QoVFkYscUiFnv2I/0igRHlkaDuB+Qz907W/JQ0kCqA88OLXNfePHeqDdaynXM7o9LJr+B22hHQ==</Modulus><Exponent>AQAB</Exponent></RSAKeyValue>";
	private static final String publicSignatureVerificationKeyXML = "<RSAKeyValue><Modulus>uwqGG8ZEcraE9INQxP1COHBtVlm24NP6PpJNaI54tmjSqAsVNQLDtwozcGm458vKa12o516rHgYw0D3EKD14EgBU3iV0VHXp/4cAq6AcpsyeiKJ65nEZpvvpUon/5IgXSLfyR9Z2L74jLlPfbxkTKMmyxjdgZeOYP76uAETmkRwZebEDdyr89ZDDBXQXZY3MDyF+1ffCEd15m4zeUT55cQhpry2eY4ZOv6xJHgWvAGRZH/AaX4RJUITyfaX/iU2imZhQOwwg9iaQQLDpPTEQtOWMUcfZWGIzBzgA4UiD0tsKPQ6AUgPzQiTlAN+PfVa5nvZzVs4MxUxCYmqLtD6tXQ==</Modulus><Exponent>AQAB</Exponent></RSAKeyValue>";
		
	/**
	 * The private constructor leaves the static getters as the only way in.
	 */
	private RegistrationKeys()
	{
		//Not intended to be instantiated
	}
	
	/**
	 * FalconException is thrown here without a throws clause, so it is unchecked. A malformed key
	 * string therefore shows up only at run time, as an exception thrown out of whichever getter
	 * asked for it.
	 */
	private static PublicKey getKeyFromXML(String keySpecXML)
	{
		try
		{
			return HKeyFactory.RSA.getPublicKeyFromXMLElement(keySpecXML);			
		}
		catch(GeneralSecurityException exception)
		{
			throw new FalconException(exception);
		}
		catch(SAXException exception)
		{
			throw new FalconException(exception);
		}
		catch(IOException exception)
		{
			throw new FalconException(exception);
		}
		catch(ParserConfigurationException exception)
		{
			throw new FalconException(exception);
		}
		
	}
	
	public static PublicKey getEncryptionKey()
	{
		PublicKey toBeReturned = getKeyFromXML(publicEncryptionKeyXML);
		return toBeReturned;
	}
	
	public static PublicKey getSignatureVerificationKey()
	{
		PublicKey toBeReturned = getKeyFromXML(publicSignatureVerificationKeyXML);
		return toBeReturned;
	}
}
