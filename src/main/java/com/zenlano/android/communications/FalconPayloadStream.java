package com.zenlano.android.communications;

import com.zenlano.core.Logger;
import com.zenlano.interfaces.IEncryptionStream;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import lib.core.crypto.IFalconEncryptionHandler;

/**
 * Exposes a packet's payload after optional decryption and then optional zlib decompression, with
 * the decoded length known up front.
 */
public final class FalconPayloadStream extends InputStream {

    /**
     * Wraps a source stream and performs the zlib decompression, then buffers the result.
     */
    private final static class HInflationStream extends InputStream {
        /**
         * The stream begins with two big-endian ints, the compressed length and then the inflated
         * length, followed by zlib data.
         */
        HInflationStream(InputStream inputstream) throws IOException {
            try {
                _compressedInputStream = inputstream;
                _compressedDataLen = readInt(inputstream);
                _inflatedDataLen = readInt(inputstream);

                if (_compressedDataLen < 0) {
                    throw new IllegalArgumentException(String.format("_compressedDataLen=%d", _compressedDataLen));
                }
                if (_inflatedDataLen < 0) {
                    throw new IllegalArgumentException(String.format("_inflatedDataLen=%d", _inflatedDataLen));
                }

                // Buffers are capped at BUFFER_SIZE, so a 500-byte payload gets 500 bytes and a
                // 10000-byte payload gets 2048.
                _inflatedBuffer = new byte[(_inflatedDataLen >= BUFFER_SIZE) ? BUFFER_SIZE : _inflatedDataLen];
                _compressedBuffer = new byte[(_compressedDataLen >= BUFFER_SIZE) ? BUFFER_SIZE : _compressedDataLen];
            } catch (Throwable e) {
                // Releases the source stream and the Inflater if the header is short or invalid.
                close();
                throw e;
            }
        }

        public int getInflatedDataLen() {
            return _inflatedDataLen;
        }

        private boolean refillInflatedBuffer() throws IOException {
            if (_inflater.needsInput()) {
                final int readLen = _compressedInputStream.read(_compressedBuffer, 0, _compressedBuffer.length);
                if (readLen > 0) {
                    _inflater.setInput(_compressedBuffer, 0, readLen);
                }
            }

            try {
                _inflatedBufferLen = _inflater.inflate(_inflatedBuffer, 0, _inflatedBuffer.length);
            } catch (DataFormatException e) {
                throw new FalconException(e);
            }

            // Inflating zero bytes is treated as the end of the data, and the end is checked
            // against both declared lengths so truncated or padded data fails rather than passing
            // silently.
            if (_inflatedBufferLen == 0) {
                if (!_inflater.finished()) throw new FalconException("Inflater should be finished but isn't!");
                if (_inflater.getBytesRead() != _compressedDataLen) {
                    throw new FalconException("Bytes read " + _inflater.getBytesRead() + " != " + _compressedDataLen);
                }
                if (_inflater.getBytesWritten() != _inflatedDataLen) {
                    throw new FalconException("Bytes written " + _inflater.getBytesWritten() + " != " + _inflatedDataLen);
                }
                return false;
            }

            _inflatedBufferReadPos = 0;
            return true;
        }

        @Override
        public int read(final byte[] buf, int offset, int len) throws IOException {
            int read = 0;

            while (len > 0) {
                int bufferBytesAvailable = _inflatedBufferLen - _inflatedBufferReadPos;
                if (bufferBytesAvailable < 1) {
                    if (!refillInflatedBuffer()) {
                        // Returns the bytes already copied, and -1 only when nothing was read, as
                        // InputStream requires.
                        return read == 0 ? -1 : read;
                    } else {
                        // A refill resets the read position to 0, so the whole refilled buffer is
                        // available.
                        bufferBytesAvailable = _inflatedBufferLen;
                    }
                }

                final int chunk = (len > bufferBytesAvailable) ? bufferBytesAvailable : len;
                System.arraycopy(_inflatedBuffer, _inflatedBufferReadPos, buf, offset, chunk);
                _inflatedBufferReadPos += chunk;
                len -= chunk;
                offset += chunk;
                read += chunk;
            }
            return read;
        }

        @Override
        public int read() throws IOException {
            if (_inflatedBufferReadPos >= _inflatedBufferLen) {
                if (!refillInflatedBuffer()) return -1;
            }
            return _inflatedBuffer[_inflatedBufferReadPos++] & 0xFF;
        }

        @Override
        public void close() throws IOException {
            _compressedInputStream.close();
            if (_inflater != null) _inflater.end();
            _inflatedBuffer = null;
            _inflater = null;
            super.close();
        }

        private final InputStream _compressedInputStream;
        private final int _compressedDataLen;
        private final int _inflatedDataLen;
        private int _inflatedBufferReadPos = 0;
        private int _inflatedBufferLen = 0;
        private byte[] _inflatedBuffer;
        private byte[] _compressedBuffer;
        private Inflater _inflater = new Inflater(false); // expects zlib-wrapped data (header and checksum).
    }

    private final boolean _encrypted;
    private final boolean _compressed;
    private static final int BUFFER_SIZE = 2048;
    private int _payloadLengthInBytes;
    private InputStream _payloadStream;

    /**
     * Creates a new instance.
     * @param wholeFile A packet file, possibly compressed and/or encrypted. The stream
     * starting at this position will have compression/encryption as specified.
     * @param handler The handler to use for (de)crypting the file. Pass null for unencrypted files.
     * @param isCompressed True if the file or encrypted data stream is compressed.
     */
    public FalconPayloadStream(File wholeFile, IFalconEncryptionHandler handler, boolean isCompressed) throws IOException {
        _encrypted = (handler != null);
        _compressed = isCompressed;

        // An empty packet is accepted and yields a zero-length payload, with no decryption or
        // header parsing.
        if (wholeFile.length() == 0) // this is perfectly acceptable in the Android case.
        {
            _payloadStream = new ByteArrayInputStream(new byte[0]);
            _payloadLengthInBytes = 0;

            // don't run the rest of the code.
            return;
        }

        final InputStream inStream = _encrypted ? handler.openInputStream(wholeFile) : new FileInputStream(wholeFile);
        // The file length is cast to int, so files of 2 GiB or more do not give a correct length.
        preparePayload(inStream, (int) wholeFile.length());
    }

    /**
     * Creates a new instance.
     * @param wholeFile A packet, possibly compressed and/or encrypted. The stream
     * starting at this position will have compression/encryption as specified.
     * @param handler The handler to use for (de)crypting the data. Pass null for unencrypted data.
     * @param isCompressed True if the data or encrypted data stream is compressed.
     */
    public FalconPayloadStream(byte[] wholeFile, IFalconEncryptionHandler handler, boolean isCompressed) throws IOException {
        _encrypted = (handler != null);
        _compressed = isCompressed;

        if (wholeFile.length == 0) // this is perfectly acceptable in the Android case.
        {
            _payloadStream = new ByteArrayInputStream(new byte[0]);
            _payloadLengthInBytes = 0;

            // don't run the rest of the code.
            return;
        }

        final InputStream inStream = _encrypted ? handler.openInputStream(wholeFile) : new ByteArrayInputStream(wholeFile);
        preparePayload(inStream, wholeFile.length);
    }

    private void preparePayload(InputStream inStream, int packetLen) throws IOException {
        if (_compressed) {
            inStream = new HInflationStream(inStream);
        }

        _payloadStream = inStream;

        if (_compressed) {
            // Compressed payloads take their length from the inflated length in the header, not
            // from the packet size.
            _payloadLengthInBytes = ((HInflationStream) inStream).getInflatedDataLen();
        } else {
            // Uncrypted, uncompressed data uses the raw packet length; encrypted data needs the
            // stream to be an IEncryptionStream.
            _payloadLengthInBytes = _encrypted ? ((IEncryptionStream) inStream).getDecryptedStreamLength() : packetLen;
        }
    }

    public int payloadLengthInBytes() {
        return _payloadLengthInBytes;
    }

    /**
     * Read up to "len" bytes from the stream into the byte array, starting at "offset".
     * @return The number of bytes read, or -1 if the stream is at EOF.
     */
    @Override
    public int read(final byte[] buf, int offset, int len) throws IOException {
        return _payloadStream.read(buf, offset, len);
    }

    @Override
    public int read() throws IOException {
        return _payloadStream.read();
    }

    /**
     * Reads until the payload length is filled or the stream ends, which leaves any unread tail
     * zeroed; the stream is closed afterward.
     */
    public byte[] readAll() throws IOException {
        byte[] b = new byte[_payloadLengthInBytes];
        int pos = 0;
        while (pos < b.length) {
            final int n = _payloadStream.read(b, pos, b.length - pos);
            if (n < 0) break;
            pos += n;
        }
        _payloadStream.close();
        return b;
    }

    public String readAllAsString() throws IOException {
        final byte[] b = readAll();
        int strLen = b.length;

        // On the off chance that this string is zero terminated, cut it off in the conversion
        if (strLen > 0 && b[strLen - 1] == '\0') strLen--;

        return new String(b, 0, strLen);
    }

    public int readInt() throws IOException {
        return readInt(_payloadStream);
    }

    public static int readInt(InputStream stream) throws IOException {
        byte[] c = new byte[4];
        // Reads until all 4 bytes arrive; reaching the end of the stream first counts as end
        // of packet.
        int got = 0;
        while (got < 4) {
            final int n = stream.read(c, got, 4 - got);
            if (n < 0) throw new IOException("End of packet while parsing an int");
            got += n;
        }
        // Big-endian, for example 00 00 01 00 gives 256.
        return ByteBuffer.wrap(c).getInt();
    }

    @Override
    public void close() {
        if (_payloadStream != null) try {
            _payloadStream.close();
        } catch (IOException ioe) {
            Logger.warning("Falcon", ioe);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // A fallback that closes the stream if the caller never did; close() logs IOExceptions
        // instead of throwing them.
        close();
        super.finalize();
    }

}
