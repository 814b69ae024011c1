/*
 * Writes application log entries as one-line XML-like elements to timestamp-named files in a
 * shared log directory, optionally AES-encrypting each entry, and later merges those files back
 * into one plaintext string for export. Each public level method checks its bit in the level mask,
 * takes the shared lock, may forward to a subclass debugger sink, and then calls log. log formats
 * the entry, writes it through writeEncrypted or writeUnencrypted, and starts a new file when the
 * current one grows too large. startLogging closes the current file, prunes old files against the
 * total space limit, installs the key and opens the next file; the write helpers call it on demand
 * through ensureLogging when no file is open. Every file path is built from _logDirPath, so
 * setLogDir has to be called before the first entry is written.
 */
package com.zenlano.core;

import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.HSimpleDateFormat;
import com.zenlano.interfaces.ILog;
import com.zenlano.interfaces.ISettings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Logger class for all logging levels for all applications
 */
public abstract class LoggerInstance implements ILog {

    /**
     * AES works on 16-byte blocks; writeEncrypted, the two scratch buffers and combineLogFiles all
     * move encrypted data in units of this size.
     */
    private static final int AES_BLOCK_SIZE = 16;
    /**
     * The suffix records whether a file's entries are encrypted, and the numeric timestamp name is
     * the same either way; files with neither suffix are ignored by retention and by
     * combineLogFiles.
     */
    private static final String LOG_FILE_EXTENSION_ENCRYPTED = ".log";
    private static final String LOG_FILE_EXTENSION_UNENCRYPTED = ".txt";

    /**
     * Maximum size of a single log file, and maximum amount of space all log files are allowed to utilize
     */
    private static final int MAXIMUM_INDIVIDUAL_FILE_SIZE_BYTES = 128 * 1024; // 128k
    /**
     * That is 131072 bytes per file and 2097152 bytes in total, so about sixteen full files fit
     * before the oldest ones are deleted.
     */
    private static final int MAXIMUM_SPACE_ALLOWED_BYTES = 2 * 1024 * 1024; // 2 megabytes

    /**
     * Continually used to convert timestamp to string
     */
    private static HSimpleDateFormat _dateFormatter = new HSimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Ensure thread-safety, mainly with log file rollover
     */
    private static final Object _lock = new Object();

    /**
     * Null whenever no file is open; ensureLogging treats null as the signal to open a new file
     * before writing.
     */
    private volatile FileOutputStream _writer;

    /**
     * Static, so every instance shares one directory, and the static enforceRetentionLimits reads
     * it directly.
     */
    private static String _logDirPath;

    /**
     * Flag used in encryption
     */
    private boolean _debug = false;

    /**
     * Configured log level
     */
    private int _logLevel = -1;

    /**
     * Set to false if we want option of non-encrypted logging
     */
    private boolean _useEncryption = true;

    /**
     * Buffer used in encryption scenario
     */
    private final byte[]  _encryptedBuffer = new byte[AES_BLOCK_SIZE];

    /**
     * Buffer used in encryption when handling data not evenly divisible by AES block size
     */
    private final byte[] _partialBuffer = new byte[AES_BLOCK_SIZE];

    /**
     * Application settings object reference
     */
    private ISettings _settings = null;

    /**
     * Used to detect system clock tampering
     */
    private HDateTime _lastTimestamp = new HDateTime();

    /**
     * Kept alongside the cipher so a file rollover can reopen with the same key and
     * combineLogFiles can build a decrypting cipher from it.
     */
    private SecretKeySpec _aesKey = null;

    /**
     * The current AES encryption mechanism
     */
    private Cipher _aesEncrypter = null;

    /**
     * Helps us detect when files exceed maximum size
     */
    private volatile int _bytesWritten = 0;

    /**
     * Each construction resets the shared static formatter to GMT, so every instance stamps its
     * entries in GMT.
     */
    public LoggerInstance() {
        TimeZone gmtTimeZone = TimeZone.getTimeZone("GMT");
        _dateFormatter.setTimeZone(gmtTimeZone);
    }

    public void setSettings(ISettings settings) {
        _settings = settings;
    }

    /**
     * A null key clears both fields, which makes isEncrypted false; checked cipher errors are
     * rethrown unchecked, so an unusable key propagates out of startLogging as a RuntimeException.
     */
    private void setEncryptionKey(byte[] aesByteKey) {
        Cipher aesEncrypter = null;
        SecretKeySpec aesKey = null;

        if (aesByteKey != null) {
            try {
                aesKey = new SecretKeySpec(aesByteKey, "AES");
                Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
                aes.init(Cipher.ENCRYPT_MODE, aesKey);
                aesEncrypter = aes;
            } catch (NoSuchAlgorithmException e) {
                throw new RuntimeException(e);
            } catch (NoSuchPaddingException e) {
                throw new RuntimeException(e);
            } catch (InvalidKeyException e) {
                throw new RuntimeException(e);
            }
        }

        _aesKey = aesKey;
        _aesEncrypter = aesEncrypter;
    }

    /**
     * Escapes & first so the entities added for >, < and the double quote are not escaped a second
     * time, e.g. a<b becomes a&lt;b; null becomes an empty string.
     */
    private static String makeXMLSafe(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace(">", "&gt;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    /**
     * Setting _writer to null lets ensureLogging open a fresh file on the next write; an
     * IOException from close is swallowed.
     */
    public void close() {
        if (_writer != null) {
            try {
                _writer.close();
                _writer = null;
            } catch (IOException e) {
                // ignore
            }
        }
    }

    /**
     * With _debug false a file is encrypted whenever a key is installed; with _debug true,
     * _useEncryption must also be true. Example: debug on, _useEncryption off and a key set gives
     * false, so entries go to a plaintext .txt file.
     */
    public boolean isEncrypted() {
        return (!_debug || _useEncryption) && _aesEncrypter != null;
    }

    public String getLogDirPath() {
        return _logDirPath;
    }

    /**
     * Only the first path takes effect: once _logDirPath is set, a call with a different path
     * changes nothing. A trailing separator is stripped so paths later built with File.separator
     * do not double it.
     */
    public void setLogDir(String logDirPath) {
        synchronized (_lock) {
            String existingLoggingDir = _logDirPath;
            if (existingLoggingDir == null || existingLoggingDir.equals(logDirPath)) {
                if (logDirPath.endsWith(File.separator)) {
                    _logDirPath = logDirPath.substring(0, logDirPath.length() - 1);
                } else {
                    _logDirPath = logDirPath;
                }
            }
        }
    }

    public void setDebug(boolean debug) {
        _debug = debug;
    }

    public void setLogLevel(int logLevel) {
        _logLevel = logLevel;
    }

    public int getLogLevel() {
        return _logLevel;
    }

    /**
     * When _debug is false the flag is forced to true, so setDebug(true) must come first for a
     * plaintext choice to take effect.
     */
    public void setEncryption(boolean useEncryption) {
        _useEncryption = _debug ? useEncryption : true; // Release version has encryption forced on
    }

    public boolean getEncryption() {
        return isEncrypted();
    }

    /**
     * Decide what the next log file should be called, intelligently
     * @return Path to the next log file
     */
    private File getNewLogFileName() {
        File parent = new File(_logDirPath);
        String[] fileNames = parent.list();

        long timeStamp = System.currentTimeMillis();
        long existingTimeStamp = 0;

        if (fileNames.length > 0) {
            Arrays.sort(fileNames);

            // Names are sorted as strings, and timestamps of equal digit count sort numerically,
            // so the first name with a log suffix found from the end carries the newest timestamp.
            for (int i = fileNames.length - 1; i >= 0; i--) {
                String name = fileNames[i];
                if (name.endsWith(LOG_FILE_EXTENSION_ENCRYPTED)) {
                    existingTimeStamp = Long.parseLong(name.substring(0, name.length() - LOG_FILE_EXTENSION_ENCRYPTED.length()));
                    break;
                } else if (name.endsWith(LOG_FILE_EXTENSION_UNENCRYPTED)) {
                    existingTimeStamp = Long.parseLong(name.substring(0, name.length() - LOG_FILE_EXTENSION_UNENCRYPTED.length()));
                    break;
                }
            }
        }

        // Keeps file names strictly increasing even if the clock went back or two files start
        // within one millisecond: newest file 1000 and now 998 gives 1001.
        if (existingTimeStamp >= timeStamp) {
            timeStamp = existingTimeStamp + 1;
        }

        String logFileExtension = isEncrypted() ? LOG_FILE_EXTENSION_ENCRYPTED : LOG_FILE_EXTENSION_UNENCRYPTED;
        return new File(_logDirPath + File.separator + String.valueOf(timeStamp) + logFileExtension);
    }

    /**
     * Closes the current log file and starts a new one.
     * @param encryptionKey AES key for the new file, or null for unencrypted logging
     */
    public void startLogging(byte[] encryptionKey) {
        File parent;
        // Both flags are read before the lock, from the state left by the previous file, so the
        // messages below can tell a first start from a rollover and report a switch into encrypted
        // mode.
        boolean alreadyLogging = (_writer != null);
        boolean preExistingEncrypted = alreadyLogging && (_aesEncrypter != null);

        synchronized (_lock) {

            // Closing first means the finished file's full size is counted by
            // enforceRetentionLimits, and pruning runs before the new file exists, so the new file
            // is never a deletion candidate.
            close();
            enforceRetentionLimits();

            // Reset before any entry goes into the new file; otherwise the info calls below would
            // see the old size and roll over again at once.
            _bytesWritten = 0;

            // The key must be installed before getNewLogFileName, which picks .log or .txt from
            // isEncrypted.
            setEncryptionKey(encryptionKey);

            parent = new File(_logDirPath);
            if (!parent.exists()) {
                if (!parent.mkdirs()) {
                    // If the directory cannot be created, or the file cannot be opened below,
                    // _writer stays null; each later write retries through ensureLogging and is
                    // dropped if opening still fails.
                    return;
                }
            }

            File f = getNewLogFileName();

            try {
                _writer = new FileOutputStream(f);
                if (alreadyLogging) {
                    // _writer is already assigned, so this entry becomes the first one in the new
                    // file; the lock is reentrant, so the nested call does not block.
                    verbose("Logs", "Starting " + f.getName());
                }
            } catch (FileNotFoundException e) {
                return;
            }
        }

        // These messages are written after the lock is released and go through info, which takes
        // the lock again; they appear only when the info bit 2 is set.
        if (!preExistingEncrypted && isEncrypted()) {
            String category;
            if (alreadyLogging) {
                category = "Logs";
            } else {
                category = "Start";
            }
            info(category, "Switching to encrypted mode.");
        } else if (!alreadyLogging) {
            info(alreadyLogging ? "Logs" : "Start", "Using unencrypted mode.");
        }

        if (!alreadyLogging) {
            info("Start", "LogDir=" + _logDirPath);
        }
    }

    /**
     * Starts a new log file, keeping the current key if encryption is active.
     */
    private void startLogging() {
        // Reuses the installed key only while encryption is in effect, so a debug build with
        // encryption turned off rolls into a plaintext file.
        if (_aesKey != null && isEncrypted()) {
            startLogging(_aesKey.getEncoded());
        } else {
            startLogging(null);
        }
    }

    /**
     * Called by both write helpers, so the first entry, or the first one after a failed open,
     * opens a file on demand.
     */
    private void ensureLogging() {
        if (_writer == null) {
            startLogging();
        }
    }

    /**
     * Log-level 1
     * @param tag
     * @param msg
     */
    public void verbose(String tag, String msg) {
        // _logLevel is a bit mask: 1 verbose, 2 info, 4 warning, 8 error, 16 wtf. The default -1
        // has every bit set; a value of 12 enables only warning and error.
        if ((_logLevel & 1) != 0) {
            synchronized (_lock) {
                if (_debug) {
                    logDebuggerVerbose(tag, msg);
                }
                log("V", tag, msg);
            }
        }
    }

    /**
     * Log-level 8
     * @param tag
     * @param msg
     */
    public void error(String tag, String msg) {
        if ((_logLevel & 8) != 0) {
            synchronized (_lock) {
                if (_debug) {
                    logDebuggerError(tag, msg);
                }
                log("E", tag, msg);
                // error and wtf both store their message as the last TF error in settings, so a
                // later error overwrites an earlier wtf message.
                setLastWtfError(msg);
            }
        }
    }

    /**
     * Log-level 4
     * @param tag
     * @param msg
     */
    public void warning(String tag, String msg) {
        if ((_logLevel & 4) != 0) {
            synchronized (_lock) {
                if (_debug) {
                    logDebuggerWarning(tag, msg);
                }
                log("W", tag, msg);
            }
        }
    }

    /**
     * Log-level 16 or 0x10
     * This is when you're pretty sure there's a problem
     * @param tag
     * @param msg
     */
    public void wtf(String tag, String msg) {
        if ((_logLevel & 0x10) != 0) {
            synchronized (_lock) {
                if (_debug) {
                    logDebuggerWTF(tag, msg);
                }
                log("TF", tag, msg);
                setLastWtfError(msg);
            }
        }
    }

    /**
     * Log-level 2
     * @param tag
     * @param msg
     * @param attributes
     */
    public void info(String tag, String msg, Map<String, String> attributes) {
        if ((_logLevel & 2) != 0) {
            synchronized (_lock) {
                // The debugger sink is skipped for a null message, but the file still gets an
                // element that carries the attributes.
                if (_debug && msg != null) {
                    logDebuggerInfo(tag, msg);
                }
                log("I", tag, msg, attributes);
            }
        }
    }

    /**
     * Log-level 2 (another version)
     * @param tag
     * @param attributes
     */
    public void info(String tag, Map<String,String> attributes) {

        if ((_logLevel & 2) != 0) {
            synchronized (_lock) {
                // Only logged to file, not to the debugger
                log("I", tag, null, attributes);
            }
        }
    }

    /**
     * Log-level 2 (another version)
     * @param tag
     * @param msg
     */
    public void info(String tag, String msg) {
        // Passing null attributes gives an element with only ts and tag.
        info(tag, msg, null);
    }

    /**
     * Rolls over to a new log file once the current one is too large.
     */
    private void enforceIndividualFileSizeLimits() {
        // Checked after each write, so a file can exceed 131072 bytes by up to one entry before
        // the next file starts.
        if(_bytesWritten > MAXIMUM_INDIVIDUAL_FILE_SIZE_BYTES) {
            // Create a new file
            startLogging();

            // The above call automatically enforces retention limits
        }
    }

    /**
     * Helper function that calculates the total size used by the logs
     * to test if we need to delete the oldest ones.
     */
    private static void enforceRetentionLimits() {
        // A missing directory lists as null and is skipped; only sizes of files with a log suffix
        // count toward the total.
        File logDirectory = new File(_logDirPath);
        String[] logFiles = logDirectory.list();

        if (logFiles == null) {
            return;
        }

        // How much total space is taken up by all logs?
        long totalSizeInBytes = 0;
        for (String file : logFiles) {
            if(file.endsWith(LOG_FILE_EXTENSION_ENCRYPTED) || file.endsWith(LOG_FILE_EXTENSION_UNENCRYPTED)) {
                File logFile = new File(_logDirPath + File.separatorChar + file);
                totalSizeInBytes += logFile.length();
            }
        }

        if (totalSizeInBytes > MAXIMUM_SPACE_ALLOWED_BYTES) {
            // Sort array, which ends up being sorted by timestamp due to how we name our log files
            Arrays.sort(logFiles);

            int i = 0;
            // Deletes from the oldest name onward until the total fits; the last name in sorted
            // order is never deleted. A failed delete leaves the total unchanged and the loop
            // moves on to the next name.
            while (totalSizeInBytes > MAXIMUM_SPACE_ALLOWED_BYTES && i < logFiles.length - 1) {
                String file = logFiles[i++];
                if (file.endsWith(LOG_FILE_EXTENSION_ENCRYPTED) || file.endsWith(LOG_FILE_EXTENSION_UNENCRYPTED)) {
                    File logFile = new File(_logDirPath + File.separatorChar + file);
                    long size = logFile.length();
                    boolean result;
                    try {
                        result = logFile.delete();
                        if(result) {
                            totalSizeInBytes -= size;
                        }
                    } catch(Exception ex) {
                        // If a file delete fails, we don't care; just continue
                    }
                }
            }
        }
    }

    /**
     * Generic log function with additional attributes
     * @param logType
     * @param tag
     * @param msg
     * @param attributes
     */
    private void log(final String logType, final String tag, final String msg, final Map<String,String> attributes) {

        // Every caller holds _lock, which the shared scratch buffers and _lastTimestamp depend on.
        // Only the message and attribute values pass through makeXMLSafe; the tag and attribute
        // keys are written as given.
        HDateTime ts = new HDateTime();
        StringBuilder output = new StringBuilder(256);
        output.append('<');
        output.append(logType);
        output.append(" ts=\"");
        output.append(_dateFormatter.format(ts));
        output.append('"');

        if (!Utilities.isNullOrEmpty(tag)) {
            output.append(" tag=\"");
            output.append(tag);
            output.append('"');
        }

        if (attributes != null) {
            StringBuilder output2 = new StringBuilder();

            for (Map.Entry<String,String> addyEntry : attributes.entrySet()) {
                output2.append(' ');
                output2.append(addyEntry.getKey());
                output2.append("=\"");
                output2.append(makeXMLSafe(addyEntry.getValue()));
                output2.append('"');
            }
            output.append(output2);
        }

        if (Utilities.isNullOrEmpty(msg)) {
            output.append("/>\n");
        } else {
            output.append('>');
            output.append(makeXMLSafe(msg));
            output.append("</");
            output.append(logType);
            output.append(">\n");
        }

        String ret = output.toString();

        if (isEncrypted()) {
            this.writeEncrypted(ret.getBytes());
        } else {
            writeUnencrypted(ret);
        }

        // Runs after the write, so the entry that crosses the limit stays in the old file.
        this.enforceIndividualFileSizeLimits();

        // _lastTimestamp is updated before the warning, so the nested log call measures against
        // this entry and cannot warn again about the same jump. A jump of under one second
        // truncates to 0 and is not reported.
        long seconds = (ts.getTime() - _lastTimestamp.getTime()) / 1000;
        _lastTimestamp = ts;

        if(seconds < 0) {
            warning("RTC", "System clock was set back at least " + (-seconds) + " seconds.");
        }
    }

    /**
     * Version of the log function that is simpler
     * @param logType
     * @param tag
     * @param msg
     */
    private void log(String logType, String tag, String msg) {
        log(logType, tag, msg, null);
    }

    private void writeEncrypted(byte[] bytes) {
        // Example: a 37-byte entry is 2 full blocks plus 5 leftover bytes, written as 3 encrypted
        // blocks, 48 bytes.
        int nBlocks = bytes.length / AES_BLOCK_SIZE;
        int nLeftover = bytes.length % AES_BLOCK_SIZE;

        try {
            ensureLogging();
            if (_writer == null) {
                return;
            }

            // Write out as many full blocks as possible
            for (int blockIndex = 0; blockIndex < nBlocks; blockIndex++)
            {
                // In ECB mode with no padding each 16-byte block is encrypted on its own, so
                // entries can be appended block by block and decryptSingleLog can decrypt the
                // whole file in one pass.
                _aesEncrypter.update(bytes, blockIndex * AES_BLOCK_SIZE, AES_BLOCK_SIZE, _encryptedBuffer);
                _writer.write(_encryptedBuffer);
            }

            // If there is data left over, pad it and write it to file
            if (nLeftover > 0) {

                // The tail is filled with zero bytes to make a full block; decryptSingleLog
                // removes the NUL characters after decrypting.
                System.arraycopy(bytes, nBlocks * AES_BLOCK_SIZE, _partialBuffer, 0, nLeftover);
                Arrays.fill(_partialBuffer, nLeftover, AES_BLOCK_SIZE-1, (byte) 0);
                _aesEncrypter.update(_partialBuffer, 0, AES_BLOCK_SIZE, _encryptedBuffer);
                _writer.write(_encryptedBuffer);
            }

            // _bytesWritten then grows by whole encrypted blocks, e.g. 48 for the 37-byte entry.
            // I/O and cipher errors drop the entry with no signal to the caller.
            _writer.flush();

            // Indicates how many bytes have been written to the log file.
            _bytesWritten += (nLeftover != 0 ? nBlocks + 1 : nBlocks) * AES_BLOCK_SIZE;

        } catch(IOException ex) {
            // Silently mask the error.
        } catch(GeneralSecurityException ex) {
            // ignore
        }
    }

    private void writeUnencrypted(String data) {
        try {
            ensureLogging();
            if (_writer == null) {
                return;
            }

            _writer.write(data.getBytes());
            _writer.flush();
            // The counter grows by the string's character count rather than its encoded byte
            // count.
            _bytesWritten += data.length();
        } catch(IOException ex) {
            // ignore
        }
    }

    /**
     * Deletes the list of files specified in a LogDirectoryInfo object.
     * @param logInfo - LogDirectoryInfo object
     */
    public void deleteLogFiles(ILog.LogDirectoryInfo logInfo) {
        // File.delete reports failure through its return value, which is ignored here; only an
        // exception thrown in this block produces an info entry.
        for(String fileName : logInfo._files) {
            try {
                File f = new File(_logDirPath + File.separator + fileName);
                f.delete();
            } catch (Exception ex) {
                info("AndroidLogger", "File may not exist or may be in use: " + fileName);
            }
        }
    }

    /**
     * Function which combines all log files from the specified directory into a single
     * unencrypted output for the exporter.
     *
     * @param logInfo LogDirectoryInfo object. Receives the list of files in the log directory,
     *                the number of files included and, in _filesWithErrors, the number of
     *                files that could not be read.
     * @return String of unencrypted log output
     */
    public String combineLogFiles(ILog.LogDirectoryInfo logInfo) {
        // Output is the contents of every log file, oldest first, with encrypted files decrypted,
        // so callers get one plaintext stream of entries.
        StringBuffer output = new StringBuffer();

        File logDirectory = new File(_logDirPath);
        String[] logFiles = null;

        byte[] buffer = new byte[1024];
        byte[] aesBuffer = new byte[AES_BLOCK_SIZE];

        FileInputStream fs;
        logInfo._filesIncluded = 0;
        logInfo._filesWithErrors = 0;

        logFiles = logDirectory.list();
        // The same array is then sorted in place, so the caller receives the names oldest first,
        // and the file opened by startLogging below is not in it; passing logInfo to
        // deleteLogFiles afterwards removes only the combined files.
        logInfo._files = logFiles;

        int blk;

        // Sort order to go oldest-to-newest.
        Arrays.sort(logFiles);

        // Make sure the current log file is finished
        info("Logs","Switching log files before combining.");
        // Starting a new file closes the one being written so its contents are complete; the
        // announcement above goes into that old file before it closes, provided the info bit is
        // set.
        startLogging();

        for (String file : logFiles) {
            String fullFileName = _logDirPath + File.separator + file;

            // Recovering from encrypted logs
            if(file.endsWith(LOG_FILE_EXTENSION_ENCRYPTED)) {
                try {
                    fs = new FileInputStream(fullFileName);
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();

                    // Reads whole 16-byte blocks only; a short read ends the loop, so a trailing
                    // partial block is left out before decryption.
                    blk = fs.read(aesBuffer);
                    while (blk == AES_BLOCK_SIZE) {
                        bytes.write(aesBuffer); // buffer doesn't get re-initialized so we can do this directly
                        blk = fs.read(aesBuffer);
                    }
                    fs.close();

                    // Every encrypted file is decrypted with the key held now, and a file written
                    // under another key gives unreadable text rather than an error; if no key is
                    // held, the cipher setup fails and the file is reported as an err element.
                    String decoded = decryptSingleLog(bytes.toByteArray());
                    output.append(decoded);
                    logInfo._filesIncluded++;
                } catch (FileNotFoundException ex) {
                    // do nothing. this file could not be opened at the time it was attempted to be loaded.
                } catch (Exception ex) {
                    // Other failures are recorded inline as an err element holding the escaped
                    // message and counted in _filesWithErrors; a file that could not be opened is
                    // skipped and not counted.
                    output.append("<err>Exception: " + file + ": " + makeXMLSafe(ex.getMessage()) + "</err>\n");
                    logInfo._filesWithErrors++;
                }
            }
            // Recovering from unencrypted logs
            else if(file.endsWith(LOG_FILE_EXTENSION_UNENCRYPTED)) {
                try {

                    int nRead;
                    fs = new FileInputStream(fullFileName);

                    // Plain files are copied through in 1024-byte chunks decoded as UTF-8, until
                    // read returns -1.
                    nRead = fs.read(buffer);
                    while (nRead != -1) {
                        if (nRead > 0) {
                            output.append(new String(buffer, 0, nRead, "UTF-8"));
                        }
                        nRead = fs.read(buffer);
                    }
                    fs.close();

                    logInfo._filesIncluded++;
                } catch (FileNotFoundException ex) {
                    // do nothing. this file could not be opened at the time it was attempted to be loaded.
                } catch (Exception ex) {
                    output.append("<err>Exception: " + file + ": " + makeXMLSafe(ex.getMessage()) + "</err>\n");
                    logInfo._filesWithErrors++;
                }
            }
        }

        return output.toString();
    }

    /**
     * Builds a fresh decrypting cipher from _aesKey for each file and leaves the shared encrypting
     * cipher untouched; data must be a whole number of 16-byte blocks, which combineLogFiles
     * guarantees.
     */
    private String decryptSingleLog(final byte[] data) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {

        Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
        aes.init(Cipher.DECRYPT_MODE, _aesKey);
        byte[] output = aes.doFinal(data);
        return new String(output).replace("\0", "");
    }

    /**
     * Closes the file as a fallback when the instance is collected; any Throwable is ignored.
     */
    @Override
    protected void finalize() {
        try {
            this.close();
            super.finalize();
        } catch (Throwable ex) {
            // ignore
        }
    }


    /**
     * Returns the full printStackTrace text, including any causes, as one string.
     */
    public String convertExceptionToString(Exception ex) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        ex.printStackTrace(pw);
        return sw.toString();
    }

    /**
     * Without settings the message is not stored, and getLastWtfError then returns null.
     */
    public void setLastWtfError(final String errorMsg) {
        if (_settings != null) {
            _settings.setValue("TF_ERROR", errorMsg, ISettings.SettingType.CONFIG);
        }
    }

    public String getLastWtfError() {
        return _settings == null ? null : _settings.getValue("TF_ERROR", ISettings.SettingType.CONFIG);
    }

    /**
     * Debugger logging functions
     */
    protected abstract void logDebuggerVerbose(final String tag, final String msg);

    /**
     * The debugger sinks are called only when _debug is true, and always while the caller holds
     * _lock.
     */
    protected abstract void logDebuggerWarning(final String tag, final String msg);

    protected abstract void logDebuggerError(final String tag, final String msg);

    protected abstract void logDebuggerInfo(final String tag, final String msg);

    protected abstract void logDebuggerWTF(final String tag, final String msg);
}
