package com.zenlano.android.communications;

import com.zenlano.interfaces.ExportImport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.zip.Deflater;

public final class Compression
{
	/// <summary>
	/// This class cannot be instantiated
	/// </summary>
	private Compression()
	{
		
	}
	
	/// <summary>
	/// Compresses a byte array
	/// </summary>
	/// <param name="buffer">byte array to compress</param>
	/// <returns>compressed byte array</returns>
	public static byte[] compress(byte[] buffer)
	{
		// Output layout: 4 bytes compressed length, then 4 bytes original length, then the deflate
		// stream.
		ByteArrayOutputStream bao = new ByteArrayOutputStream(buffer.length / 3);
		
		try 
		{
			// Placeholder for the COMPRESSED size, filled in below
			bao.write(ExportImport.ConvertIntToBytes(0));
			
			// Write the FULL SIZE of the uncompressed file
			bao.write(ExportImport.ConvertIntToBytes(buffer.length));
			
			// Compress the buffer
			Deflater deflater = new Deflater();
			deflater.setInput(buffer);
			deflater.finish();
			
			// Write the data to the stream
			int bytesTotal = 0;
			int bytesCompressed;
			byte[] buf = new byte[256];
			
			// Output is pulled 256 bytes at a time until the deflater has drained everything.
			while (!deflater.finished())
			{
				bytesCompressed = deflater.deflate(buf);
				bytesTotal += bytesCompressed;
				bao.write(buf, 0, bytesCompressed);
			}
			
			// Set the COMPRESSED size in the first 4 bytes of the stream
			ByteBuffer bb = ByteBuffer.wrap(bao.toByteArray());
			bb.position(0);
			bb.putInt(bytesTotal);
			

            return bb.array();		
		} 
		catch (IOException e)
		{
			throw new FalconException(e);
		}
	}
}
