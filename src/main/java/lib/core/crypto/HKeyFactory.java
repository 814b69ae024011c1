/*
 * Converts RSA public keys between JCA PublicKey objects and an XML form made of an RSAKeyValue
 * element holding Base64 Modulus and Exponent children. Text input goes through parsePublicKey,
 * which builds a DOM with DTDs refused where the parser supports it and rejects any element
 * outside those three names. getPublicKeyFromXMLElement then pulls out the two numbers, reads them
 * as unsigned, insists on a modulus of at least 2048 bits and asks the platform KeyFactory for the
 * key. encodeRSAPublicKey writes the same element shape back, so its output can be read by the
 * String overload.
 */
package lib.core.crypto;

import com.zenlano.core.Base64;
import com.zenlano.core.XMLUtilities;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public final class HKeyFactory
{
	/**
	 * The three element names are shared by the parser, the extractor and the encoder, so changing
	 * one changes all three formats together.
	 */
	public static final class RSA
	{
		public static final String PUBLIC_KEY_ELEMENT_NAME = "RSAKeyValue";
		private static final String PUBLIC_KEY_MODULUS_ELEMENT_NAME = "Modulus";
		private static final String PUBLIC_KEY_EXPONENT_ELEMENT_NAME = "Exponent";

		/**
		 * Reads b as an unsigned big-endian magnitude: BigInteger(byte[]) expects two's
		 * complement, so {0x80} alone would give -128, while the zero-prefixed {0x00, 0x80} gives
		 * 128. An empty array fails with ArrayIndexOutOfBoundsException at b[0].
		 */
		private static BigInteger createUnsignedBigInteger(byte[] b)
		{
			// If the most significant (sign) bit is not set, the number is positive and the array can be treated as-is.
			if (b[0] >= 0)
				return new BigInteger(b);

			// Otherwise, we have to shift the array to get a well-formed 2's-compliment number (with an extra sign bit).
			// For a positive number, the first byte of the array, which would be "less significant", doesn't effect it,
			// but it does for a negative number, since they have the first "1" bits "leading in".
			byte[] newb = new byte[b.length + 1];
			newb[0] = 0; // This should already be the case.
			// Shifting the bytes one place right leaves index 0 as a zero sign byte, so the value
			// keeps its magnitude and comes out positive.
			System.arraycopy(b, 0, newb, 1, b.length);
			return new BigInteger(newb);
		}

		/**
		 * Accepts either the RSAKeyValue element itself or an element whose RSAKeyValue child is
		 * looked up through XMLUtilities; every failure, checked or not, including the length
		 * check below, reaches the caller wrapped in a RuntimeException.
		 */
		public static PublicKey getPublicKeyFromXMLElement(Element keyElementContainer)
		{
			try
			{
				if (!keyElementContainer.getNodeName().equals(PUBLIC_KEY_ELEMENT_NAME))
					keyElementContainer = XMLUtilities.getUniqueImmediateChildElement(keyElementContainer, PUBLIC_KEY_ELEMENT_NAME);
				String modulusBase64 = XMLUtilities.getUniqueImmediateChildElement(keyElementContainer, PUBLIC_KEY_MODULUS_ELEMENT_NAME).getTextContent();
				String exponentBase64 = XMLUtilities.getUniqueImmediateChildElement(keyElementContainer, PUBLIC_KEY_EXPONENT_ELEMENT_NAME).getTextContent();
				byte[] modulusBytes = Base64.decode(modulusBase64);
				byte[] exponentBytes = Base64.decode(exponentBase64);
				BigInteger modulus = createUnsignedBigInteger(modulusBytes);
				// bitLength is taken on the unsigned value: a 256-byte modulus with its top bit
				// set gives 2048 and passes, while 255 bytes give at most 2040 and are rejected.
				if (modulus.bitLength() < 2048)
					throw new RuntimeException("RSA Key is way too short.  Must be at least 2048 bits");
				// The exponent gets no size check; it is only converted the same unsigned way.
				BigInteger exponent = createUnsignedBigInteger(exponentBytes);
				RSAPublicKeySpec keySpec = new RSAPublicKeySpec(modulus, exponent);
				KeyFactory keyFactory = KeyFactory.getInstance("RSA");
				return keyFactory.generatePublic(keySpec);
			}
			catch (Exception ex)
			{
				// Eliminate potential checked exceptions for callers
				throw new RuntimeException(ex);
			}
		}

		/**
		 * Only element names are checked, not nesting, order or count, so the returned root may
		 * carry any of the three names; the structural lookups happen later in
		 * getPublicKeyFromXMLElement.
		 */
		public static Element parsePublicKey(String publicKeyXmlText) throws IOException, InvalidKeyException, ParserConfigurationException, SAXException
		{
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			// Key documents never need a DTD; refuse one where the parser supports it, and never expand entities.
			try
			{
				// Parsers that do not recognise this feature throw ParserConfigurationException,
				// which is swallowed so parsing still proceeds with entity expansion turned off.
				documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			}
			catch (ParserConfigurationException ignored)
			{
			}
			documentBuilderFactory.setExpandEntityReferences(false);
			DocumentBuilder parser = documentBuilderFactory.newDocumentBuilder();
			Document doc = parser.parse(new ByteArrayInputStream(publicKeyXmlText.getBytes("UTF-8")));
			doc.normalizeDocument();
			// The wildcard returns every element in the document, the root included, so an
			// unexpected root name is rejected too.
			NodeList elementList = doc.getElementsByTagName("*");
			int numElements = elementList.getLength();
			for (int i = 0; i < numElements; i++)
			{
				String tagName = elementList.item(i).getNodeName();
				if (!(tagName.equals(PUBLIC_KEY_ELEMENT_NAME)
						|| tagName.equals(PUBLIC_KEY_MODULUS_ELEMENT_NAME)
						|| tagName.equals(PUBLIC_KEY_EXPONENT_ELEMENT_NAME)))
					throw new InvalidKeyException("Improper public key format.");
			}
			return doc.getDocumentElement();
		}

		/**
		 * Parse errors surface as the declared checked exceptions, while extraction errors surface
		 * as RuntimeException.
		 */
		public static PublicKey getPublicKeyFromXMLElement(String publicKeyXmlText) throws IOException, InvalidKeyException, ParserConfigurationException, SAXException
		{
			return getPublicKeyFromXMLElement(parsePublicKey(publicKeyXmlText));
		}

		/**
		 * BigInteger.toByteArray yields two's complement, so a modulus with its top bit set gains
		 * a leading zero byte; createUnsignedBigInteger accepts both that form and the unprefixed
		 * one.
		 */
		public static String encodeRSAPublicKey(RSAPublicKey key)
		{
			return ("<" + PUBLIC_KEY_ELEMENT_NAME + ">"
					+ "<" + PUBLIC_KEY_MODULUS_ELEMENT_NAME + ">"
							+ Base64.encodeToString(key.getModulus().toByteArray())
					+ "</" + PUBLIC_KEY_MODULUS_ELEMENT_NAME + ">"
					+ "<" + PUBLIC_KEY_EXPONENT_ELEMENT_NAME + ">"
							+ Base64.encodeToString(key.getPublicExponent().toByteArray())
					+ "</" + PUBLIC_KEY_EXPONENT_ELEMENT_NAME + ">"
					+ "</" + PUBLIC_KEY_ELEMENT_NAME + ">");
		}
	}
}
