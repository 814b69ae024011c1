/*
 * Serves random bytes to the whole process from one pooled buffer filled by SecureRandom, handing
 * them out from the top index downward and, once the pool is spent, XOR-ing fresh SecureRandom
 * output into it before continuing. Only nextBytes(byte[], int, int) is synchronized; the other
 * helpers go through it.
 */
package lib.core.crypto;

import java.security.SecureRandom;

/**
 * This class greatly reduces the number of requests made to the SecureRandom source,
 * though only at the expense of some consumed memory.
 */
public class SecureRandomSource
{
	private static final int BUFFER_LEN = 509;
	private static final SecureRandomSource singleton = new SecureRandomSource();
	private final SecureRandom randomSource;
	private final byte[] randBuffer;
	private final byte[] tempBuffer;
	private int randBufferReadPos;

	private SecureRandomSource()
	{
		randBuffer = new byte[BUFFER_LEN];
		tempBuffer = new byte[BUFFER_LEN];
		randBufferReadPos = 0;

		randomSource = new SecureRandom();

		// Populate the random buffer:
		randomSource.nextBytes(randBuffer);
	}

	public static final SecureRandomSource getSource()
	{
		return SecureRandomSource.singleton;
	}

	private void refillRandomBuffer()
	{
		// Refill the buffer with new random bytes and XOR that with the old content:
		randomSource.nextBytes(tempBuffer);
		for (int i = BUFFER_LEN - 1; i >= 0; --i)
			randBuffer[i] = (byte)(randBuffer[i] ^ tempBuffer[i]);

		// Reset the read position to the end (reads then move downwards):
		randBufferReadPos = BUFFER_LEN - 1;
	}

	public synchronized void nextBytes(byte[] bytes, int offset, int length)
	{
		for (int i = 0; i < length; ++i)
		{
			// Refill is lazy: the constructor leaves the position at 0, so the first call returns
			// index 0, and the next byte requested triggers a refill and reads from 508 downward.
			if (randBufferReadPos < 0)
				refillRandomBuffer();

			bytes[offset + i] = randBuffer[randBufferReadPos--];
		}
	}

	public void nextBytes(byte[] bytes)
	{
		nextBytes(bytes, 0, bytes.length);
	}

	public byte[] getBytes(int length)
	{
		byte[] bytes = new byte[length];
		nextBytes(bytes);
		return bytes;
	}
}
