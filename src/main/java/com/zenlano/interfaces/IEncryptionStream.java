/*
 * Reports, as an int, the length of the stream's content after decryption.
 */
package com.zenlano.interfaces;

public interface IEncryptionStream {
    int getDecryptedStreamLength();
}
