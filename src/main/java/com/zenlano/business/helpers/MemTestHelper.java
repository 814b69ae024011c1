/*
 * Tests memory by allocating 4 MB byte arrays and running six write-then-verify patterns over
 * every block for a given number of passes. A verify mismatch throws HMemoryTestException, which
 * stops the whole run. runTests first works out the block count, either by rounding up the
 * requested megabytes or by allocating until OutOfMemoryError. It reports the chosen size once,
 * allocates all blocks, then loops passes → tests → write every block → verify every block. It
 * reports progress through the optional callback after each block step.
 */
package com.zenlano.business.helpers;

import com.zenlano.core.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MemTestHelper {


	/**
	 * Callbacks for runTests: onMemorySizeChosen fires once, before allocation, with the
	 * rounded-up total in MB. onProgress fires with the current test name and a running percentage
	 * starting at 0.
	 */
	public interface IMemTestProgress
	{
		void onMemorySizeChosen(int MB);
		void onProgress(String testName, double percentComplete);
	}

	public static class HMemoryTestException extends Exception
	{
		private static final long serialVersionUID = -7160187022798861934L;

		public HMemoryTestException(String message)
		{
			super(message);
		}
	}

	/**
	 * Each block is 4 * 1024 * 1024 = 4194304 bytes, a multiple of 8 as the sequence tests
	 * require.
	 */
	public static final int MEMTEST_BLOCK_SIZE_MB = 4;

	private static int calculateNumBlocks(int numMB) 
	{
		int numBlocks = 0;
		if (numMB > 0)
		{
			// Example: 10 MB gives (10 + 3) / 4 = 3 blocks, so 12 MB is actually tested.
			numBlocks = (numMB + MEMTEST_BLOCK_SIZE_MB - 1) / MEMTEST_BLOCK_SIZE_MB;	// round up
		}
		else
		{
			// zero means use as much as possible
			List<byte[]> list = new ArrayList<byte[]>(64);
			while (true)
			{
				try
				{
					byte[] block = allocateMemoryTestingBlock();
					list.add(block);
					++numBlocks;
				}
				catch (OutOfMemoryError e)
				{
					break; // the block that failed to allocate is not counted
				}
			}
		}

		return numBlocks;
	}

	/**
	 * @throws HMemoryTestException 
	 * @note if "numMB" <= 0, then take as much as possible
	 */
	public static void runTests(int numMB, final int numIterations, final IMemTestProgress progressInterface) throws HMemoryTestException
	{
		final double SWC = 0.0;
		
		if (progressInterface != null) {
			progressInterface.onProgress("Initializing", SWC);
		}
		MemTest[] tests = new MemTest[] {
				new MemTest_Pattern_00000000(),
				new MemTest_Pattern_01010101(),
				new MemTest_Pattern_10101010(),
				new MemTest_Pattern_11111111(),
				new MemTest_Ascending_Sequence(),
				new MemTest_Descending_Sequence(),
		};
		
		int numBlocks = calculateNumBlocks(numMB);
		
		double percentComplete = SWC;
		byte[][] blocks = new byte[numBlocks][]; 
		// Each block is counted twice per test (write and verify), per pass. Example: 6 tests, 3
		// blocks, 1 pass gives 100 / 36 ≈ 2.78 per step, reaching 100 after 36 steps.
		final double iterPct = 100.0 / (tests.length * 2.0 * numBlocks * numIterations); 

		int totalMB = numBlocks * MEMTEST_BLOCK_SIZE_MB;
		if (progressInterface != null) {
			progressInterface.onMemorySizeChosen(totalMB);
		}
	
		// All blocks are allocated before any test runs; an OutOfMemoryError here propagates to
		// the caller unchecked.
		for (int i = 0 ; i < numBlocks ; ++i)
		{
			blocks[i] = allocateMemoryTestingBlock();
		}
		
		int passCount = 1;
		for (/**/ ; passCount <= numIterations ; ++passCount)
		{
			for (MemTest test : tests)
			{
				if (progressInterface != null) {
					progressInterface.onProgress(test.name(), percentComplete);
				}
				// Every block is written before any is verified, so each check sees its data after
				// all other blocks have been filled.
				for (int i = 0 ; i < numBlocks ; ++i)
				{
					byte[] block = blocks[i];
					// The block index lets the sequence tests stamp each block differently, so
					// data landing in the wrong block is detected.
					test.write(block, i);
					if (progressInterface != null) {
						percentComplete += iterPct;
						progressInterface.onProgress(test.name(), percentComplete);
					}
				}
			
				for (int i = 0 ; i < numBlocks ; ++i)
				{
					byte[] block = blocks[i];
					test.verify(block, i);
					if (progressInterface != null) {
						percentComplete += iterPct;
						progressInterface.onProgress(test.name(), percentComplete);
					}
				}
			}
			// Reached only when every test of the pass verified without throwing.
			Logger.verbose("Mem", "Mem Test pass " + passCount + " of " + numIterations + ": OK.  MB=" + totalMB);
		}
	}
	
	private static byte[] allocateMemoryTestingBlock() {
		return new byte[MEMTEST_BLOCK_SIZE_MB * 1024 * 1024];
	}

	
	/**
	 * Fills each 8-byte slot with a counter in the first 4 bytes, starting at buf.length and
	 * dropping by one per slot. The next 4 bytes hold the bitwise complement of the block number;
	 * for block 2 that is ~2 = -3, bytes FF FF FF FD.
	 */
	private static class MemTest_Descending_Sequence extends MemTest
	{
		@Override
		public void write(final byte[] buf, int blockNumber)
		{
			final int length = buf.length;
			
			final int blockNumber32 = ~blockNumber;
			int seq = length;

			for (int i = 0 ; i < length ; i += 8)
			{
				writeInt(buf, i + 4, blockNumber32);
				writeInt(buf, i, seq);
				--seq;
			}
		}
		
		@Override
		public void verify(final byte[] buf, int blockNumber) throws HMemoryTestException
		{
			final int length = buf.length;
			
			final int blockNumber32 = ~blockNumber;
			int seq = length;

			for (int i = 0 ; i < length ; i += 8)
			{
				verifyInt(buf, i + 4, blockNumber32);
				verifyInt(buf, i, seq);
				--seq;
			}
		}
	}

	/**
	 * Fills each 8-byte slot with the block number, then the slot's byte offset. Example: block 1,
	 * offset 16 stores 00 00 00 01 00 00 00 10.
	 */
	private static class MemTest_Ascending_Sequence extends MemTest
	{
		@Override
		public void write(byte[] buf, int blockNumber)
		{
			final int length = buf.length;
			for (int i = 0 ; i < length ; i += 8)
			{
				writeInt(buf, i, blockNumber);
				writeInt(buf, i + 4, i);
			}
		}
		
		@Override
		public void verify(byte[] buf, int blockNumber) throws HMemoryTestException
		{
			final int length = buf.length;
			for (int i = 0 ; i < length ; i += 8)
			{
				verifyInt(buf, i, blockNumber);
				verifyInt(buf, i + 4, i);
			}
		}
	}
	
	private static class MemTest_Pattern_11111111 extends MemTest
	{
		@Override
		protected void write(byte[] buf, int blockNumber)
		{
			// (byte)-1 has all eight bits set.
			Arrays.fill(buf, (byte)-1);
		}
		
		@Override
		protected void verify(byte[] buf, int blockNumber) throws HMemoryTestException
		{
			int i = 0;
			
			for (byte b: buf)
			{
				// Stops at the first differing byte and reports its index and signed value.
				if (b != (byte)-1)
					throw new HMemoryTestException(name() + ": Memory[" + i + "]=" + b + " (expected -1)");
				++i;
			}
		}
	}

	private static class MemTest_Pattern_10101010 extends MemTest
	{
		@Override
		protected void write(byte[] buf, int blockNumber)
		{
			Arrays.fill(buf, (byte)-86);	// 0xAA as a signed byte
		}
		
		@Override
		protected void verify(byte[] buf, int blockNumber) throws HMemoryTestException
		{
			int i = 0;
			
			for (byte b: buf)
			{
				if (b != (byte)-86)
					throw new HMemoryTestException(name() + ": Memory[" + i + "]=" + b + " (expected 170)");
				++i;
			}
		}
	}

	private static class MemTest_Pattern_01010101 extends MemTest
	{
		@Override
		protected void write(byte[] buf, int blockNumber)
		{
			Arrays.fill(buf, (byte)0x55);
		}
		
		@Override
		protected void verify(byte[] buf, int blockNumber) throws HMemoryTestException
		{
			int i = 0;
			
			for (byte b: buf)
			{
				if (b != (byte)0x55)
					throw new HMemoryTestException(name() + ": Memory[" + i + "]=" + b + " (expected 85)");
				++i;
			}
		}
	}

	private static class MemTest_Pattern_00000000 extends MemTest
	{
		@Override
		protected void write(byte[] buf, int blockNumber)
		{
			Arrays.fill(buf, (byte)0);
		}
		
		@Override
		protected void verify(byte[] buf, int blockNumber) throws HMemoryTestException
		{
			int i = 0;
			
			for (byte b: buf)
			{
				if (b != (byte)0)
					throw new HMemoryTestException(name() + ": Memory[" + i + "]=" + b + " (expected 0)");
				++i;
			}
		}
	}

	/**
	 * Base for the patterns; name() strips the prefix and turns underscores into spaces, so
	 * MemTest_Pattern_00000000 shows as "Pattern 00000000".
	 */
	private static abstract class MemTest
	{
		public String name()
		{
			return getClass().getSimpleName().replace("MemTest_", "").replace('_', ' ');
		}
		
		protected abstract void write(byte[] buf, int blockNumber);
		protected abstract void verify(byte[] buf, int blockNumber) throws HMemoryTestException;
		
		/**
		 * Big-endian: 0x01020304 is stored as 01 02 03 04 at offset..offset+3.
		 */
		protected final static void writeInt(final byte[] buf, final int offset, final int value)
		{
			buf[offset] = (byte)((value >>> 24) & 0xFF);
			buf[offset + 1] = (byte)((value >>> 16) & 0xFF);
			buf[offset + 2] = (byte)((value >>> 8) & 0xFF);
			buf[offset + 3] = (byte)(value & 0xFF);
		}
		
		protected final void verifyByte(final byte[] buf, final int offset, final byte value) throws HMemoryTestException
		{
			byte memValue = buf[offset];
			if (memValue != value)
				throw new HMemoryTestException(name() + ": Memory[" + offset + "]=" + memValue + " (expected " + value + ")");
		}
		
		/**
		 * Checks bytes in the same order writeInt stores them, so the exception names the exact
		 * failing byte offset.
		 */
		protected final void verifyInt(final byte[] buf, final int offset, final int value) throws HMemoryTestException
		{			
			verifyByte(buf, offset, (byte)((value >>> 24) & 0xFF));
			verifyByte(buf, offset + 1, (byte)((value >>> 16) & 0xFF));
			verifyByte(buf, offset + 2, (byte)((value >>> 8) & 0xFF));
			verifyByte(buf, offset + 3, (byte)(value & 0xFF));
		}
	}
}
