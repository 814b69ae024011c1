package com.zenlano.core;

import com.zenlano.interfaces.ILog;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * Static wrapper around the configured {@link ILog} instance.
 */

public class Logger {
    private Logger() {
        // we do not want instances of this class
    }

    /**
     * Calls that run longer than this are logged as warnings by logServiceCall.
     */
    private static final long EXCESSIVE_SERVICE_CALL_TIME = 10000; // NOTE: this in milliseconds.. so 10000 == 10 seconds

    /**
     * Every call below goes to this instance. While it is null, setters do nothing and getters
     * return null, 0 or false, so logging before setLogInstance is lost without any error.
     */
    private static ILog _log;

    public static void setLogInstance(ILog iLog) {
        _log = iLog;
    }

    public static ILog getLogInstance() {
        return _log;
    }

    public static boolean isEncrypted() {
        return _log != null && _log.isEncrypted();
    }

    public static void setLastWtfError(final String stackTrace) {
        if (_log != null) {
            _log.setLastWtfError(stackTrace);
        }
    }

    public static String getLastWtfError() {
        if (_log != null) {
            return _log.getLastWtfError();
        }
        
        return null;
    }

    public static String getLogDirPath() {
        if (_log == null) {
            return null;
        }

        return _log.getLogDirPath();
    }

    public static void setLogDir(String dir) {
        if (_log != null) {
            _log.setLogDir(dir);
        }
    }

    public static void close() {
        if (_log != null) {
            _log.close();
        }
    }

    public static void setDebug(boolean debug) {
        if (_log != null) {
            _log.setDebug(debug);
        }
    }

    public static void setLogLevel(int newLogLevel) {
        if (_log != null) {
            _log.setLogLevel(newLogLevel);
        }
    }

    public static int getLogLevel() {
        if (_log == null) {
            // 0 is returned when no log instance is set, and callers cannot tell this apart from a
            // real level of 0.
            return 0;
        }

        return _log.getLogLevel();
    }

    public static void setEncryption(boolean useEncryption) {
        if (_log != null) {
            _log.setEncryption(useEncryption);
        }
    }

    public static boolean getEncryption() {
        return _log != null && _log.getEncryption();
    }

    public static void startLogging(String encryptionKey) {

        if (_log != null) {
            // A null key is passed through as null rather than split. What a null key means is
            // left to the log instance.
            byte[] binaryKey = (encryptionKey == null) ? null : Utilities.splitToBytes(encryptionKey);
            _log.startLogging(binaryKey);
        }
    }

    /** get a new encryption key for logger **/
    public static String getLoggerKey() {
        try {
            SecretKey secret;
            // Builds a fresh random 128-bit AES key and returns it joined into a string, in the
            // form that startLogging later splits back into bytes.
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(128);
            secret = generator.generateKey();
            byte[] binaryKey = secret.getEncoded();
            return Utilities.join(binaryKey);
        }
        catch (NoSuchAlgorithmException e) {
            // If AES is not available, this reports through wtf and returns an empty string, never
            // null. If no log instance is set, the report is dropped.
            Logger.wtf("Logs", e);
            // Callers must treat the empty string as the failure result, not as a key.
            return "";
        }
    }


    /**
     * Writes toString() of the throwable followed by each frame on its own line. The cause is not
     * included, because the callers walk getCause themselves.
     */
    private static String getStackTraceString(Throwable throwable) {
        StringBuilder stackTraceBuilder = new StringBuilder(throwable.toString());

        StackTraceElement[] elements = throwable.getStackTrace();

        for (StackTraceElement element : elements) {
            stackTraceBuilder.append('\n');
            stackTraceBuilder.append(element.toString());
        }

        return stackTraceBuilder.toString();
    }

    /**
     * Log the URL of a REST service along with how long the call took. Calls taking longer than
     * {@link #EXCESSIVE_SERVICE_CALL_TIME} are logged as warnings, others as info.
     * 
     * @param callingObject The tag to log under.
     * @param url The URL of the service that is getting called.
     * @param startTimeInMilliseconds The System.currentTimeMillis() value of when the call was
     *            started, usually right before executing the call.
     * @param responseCode The REST service response code.
     */
    public static void logServiceCall(
            final String callingObject,
            final String url,
            final long startTimeInMilliseconds,
            final int responseCode) {
        
        // startTimeInMilliseconds must come from System.currentTimeMillis(), not nanoTime, or this
        // difference has no meaning.
        final long takenTime = (System.currentTimeMillis() - startTimeInMilliseconds);
        final String message = String.format(Locale.US, "Call to %s took %d ms (response code %d).", url, takenTime, responseCode);

        // The comparison is strictly greater, so a call taking exactly 10000 ms is logged as info.
        // If the clock goes backwards, takenTime is negative and the call logs as info.
        if (takenTime > EXCESSIVE_SERVICE_CALL_TIME) {
            warning(callingObject, message);
        }
        else {
            info(callingObject, message);
        }
    }

    /**
     * Log the URL of a REST service along with how long the call took, followed by the exception.
     * @param callingObject The tag to log under.
     * @param url The URL of the service that is getting called.
     * @param startTimeInMilliseconds The System.currentTimeMillis() value of when the call was
     *            started, usually right before executing the call.
     * @param exception The REST service exception.
     */
    public static void logServiceCall(
            final String callingObject,
            final String url,
            final long startTimeInMilliseconds,
            final Exception exception) {

        // Every call that ends in an exception is logged at error level, whatever its duration.
        error(callingObject,
              String.format(Locale.US,
                            "Call to %s took %d milliseconds.",
                            url,
                            System.currentTimeMillis() - startTimeInMilliseconds),
              exception);
    }

    /**
     * https://developer.android.com/reference/android/util/Log.html#VERBOSE
     * 
     * Verbose is the lowest priority of the log levels.
     * 
     * @param tag classname
     * @param msg Message to log
     */
    public static void verbose(String tag, String msg) {
        if (_log != null) {
            _log.verbose(tag, msg);
        }
    }

    /**
     * https://developer.android.com/reference/android/util/Log.html#ERROR
     * 
     * Error level priority is used for capturing exceptions. Any unrecoverable application
     * malfunction should be included here. ERROR priority is a lot louder than WARN, VERBOSE,
     * DEBUG, or INFO.
     * 
     * @param tag classname
     * @param msg Message to log
     * @param throwable throwable to log
     */

    public static void error(String tag, String msg, Throwable throwable) {
        // The message goes first, then the throwable chain. A null message is dropped by
        // error(String, String) while the throwable is still logged.
        error(tag, msg);
        error(tag, throwable);
    }

    /**
     * https://developer.android.com/reference/android/util/Log.html#ERROR
     * 
     * Error level priority is used for capturing exceptions. Any unrecoverable application
     * malfunction should be included here. ERROR priority is a lot louder than WARN, VERBOSE,
     * DEBUG, or INFO.
     * 
     * @param tag classname
     * @param msg Message to log; null messages are ignored
     */
    public static void error(String tag, String msg) {
        // Null messages are dropped here, unlike warning, info and wtf, which pass null on to the
        // log instance.
        if (_log != null && msg != null) {
            _log.error(tag, msg);
        }
    }

    /**
     * https://developer.android.com/reference/android/util/Log.html#ERROR
     * 
     * Error level priority is used for capturing exceptions. Any unrecoverable application
     * malfunction should be included here. ERROR priority is a lot louder than WARN, VERBOSE,
     * DEBUG, or INFO.
     * 
     * @param tag classname
     * @param throwable throwable to log
     */
    public static void error(String tag, Throwable throwable) {
        // Walks the whole cause chain, writing one stack trace per throwable with a "Caused by:"
        // line between each pair. A null throwable writes nothing. A chain that loops back on
        // itself never ends.
        while (throwable != null) {
            error(tag, getStackTraceString(throwable));
            throwable = throwable.getCause();
            if (throwable != null) {
                error(tag, "Caused by:");
            }
        }
    }

    /**
     * https://developer.android.com/reference/android/util/Log.html#ERROR
     * 
     * Logs the throwable at error level.
     * 
     * @param tag classname
     * @param throwable throwable to log
     */
    public static void errorThrowInDebug(String tag, Throwable throwable) {
        // This is always logged at error level and never throws, whether or not debug is set.
        error(tag, throwable);
    }

    /**
     * https://developer.android.com/reference/android/util/Log.html#WARN Warn level priority
     * should be used for recoverable errors or unusual code paths, a warning log is the best
     * default for things that a minor issues worth writing to the log.
     * 
     * @param tag classname
     * @param msg Message to log
     */
    public static void warning(String tag, String msg) {
        if (_log != null) {
            _log.warning(tag, msg);
        }
    }

    /**
     * https://developer.android.com/reference/android/util/Log.html#WARN Warn level priority
     * should be used for recoverable errors or unusual code paths, a warning log is the best
     * default for things that a minor issues worth writing to the log.
     * 
     * @param tag classname
     * @param throwable throwable to log
     */
    public static void warning(String tag, Throwable throwable) {
        while (throwable != null) {
            warning(tag, getStackTraceString(throwable));
            throwable = throwable.getCause();
            if (throwable != null) {
                warning(tag, "Caused by:");
            }
        }
    }

    /**
     * https://developer.android.com/reference/android/util/Log.html#WARN Warn level priority
     * should be used for recoverable errors or unusual code paths, a warning log is the best
     * default for things that a minor issues worth writing to the log.
     * 
     * @param tag classname
     * @param msg Message to log
     * @param throwable throwable to log
     */
    public static void warning(String tag, String msg, Throwable throwable) {
        warning(tag, msg);
        warning(tag, throwable);
    }

    /**
     * 
     * https://developer.android.com/reference/android/util/Log.html#ASSERT
     * 
     * "A pretty serious failure has occurred and your app is about to go to die."
     * 
     * @param tag classname
     * @param msg message to log
     */
    public static void wtf(String tag, String msg) {
        if (_log != null) {
            _log.wtf(tag, msg);
        }
    }

    /**
     * https://developer.android.com/reference/android/util/Log.html#ASSERT (see
     * Log.e(String,Throwable) documentation)
     * 
     * "A pretty serious failure has occurred and your app is about to go to die."
     * 
     * @param tag classname
     * @param throwable throwable to log
     * @see #getStackTraceString
     */
    public static void wtf(String tag, Throwable throwable) {
        while (throwable != null) {
            wtf(tag, getStackTraceString(throwable));
            throwable = throwable.getCause();
            if (throwable != null) {
                // The "Caused by:" separator here goes out at error level, not wtf, so one chain
                // is split across two levels.
                error(tag, "Caused by:");
            }
        }
    }

    /**
     * Log an informational message together with key-value pairs.
     * 
     * @param tag classname
     * @param msg text to log
     * @param extras the key-value pairs to log
     */
    public static void info(String tag, String msg, Map<String, String> extras) {
        if (_log != null) {
            _log.info(tag, msg, extras);
        }
    }

    /**
     * Log key-value pairs at info level.
     * 
     * @param tag classname
     * @param extras the key-value pairs to log
     */
    public static void info(String tag, Map<String, String> extras) {
        if (_log != null) {
            _log.info(tag, extras);
        }
    }

    /**
     * Log an informational code trail message.
     * 
     * @param tag classname
     * @param msg simple text to log
     */
    public static void info(String tag, String msg) {
        if (_log != null) {
            _log.info(tag, msg);
        }
    }

    public static String combineLogFiles(final ILog.LogDirectoryInfo logDirectory) {
        if (_log != null) {
            return _log.combineLogFiles(logDirectory);
        }
        
        return null;
    }

    /**
     * @return the log files of the log directory, combined as one HTML page; never null.
     */
    public static String combineLogFilesForHTMLViewing() {
        StringBuilder toEmail = new StringBuilder(8192).append("<html><body><pre class=\"bodyText\">");
        final String logs = combineLogFiles(new ILog.LogDirectoryInfo());
        if (logs != null) toEmail.append(logs.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
        return toEmail.append("</pre></body></html>").toString();
    }

    public static void deleteLogFiles(final ILog.LogDirectoryInfo logDirectory) {
        if (_log != null) {
            _log.deleteLogFiles(logDirectory);
        }
    }

    public static String convertExceptionToString(final Exception e) {
        if (_log == null) {
            // Returns null when no log instance is set, so callers must handle a null result.
            return null;
        } else {
            return _log.convertExceptionToString(e);
        }
    }

    // Text field values longer than this are truncated in getLogString
    private final static int MAX_FIELD_CHAR_LIMIT = 200;
    
    /**
     * @param fieldName This can be either a name or an idName or something. It's simply a label that helps identify the object being logged.
     * @param value The object that gets converted to a log string so that properties can be outputted as name-value pairs.
     * @return The string that represents the object.
     */
    public static String getLogString(String fieldName, Object value){
        // The output looks like name(SimpleClass)={a=1; b="x"} followed by a trailing space, so
        // that several calls can be concatenated. A null value gives "name=null; ".
        StringBuilder builder = new StringBuilder(fieldName);
        if(value != null){
            builder.append('(').append(value.getClass().getSimpleName()).append(')');
        }
        builder.append('=');

        if(value != null){
            builder.append('{');

            // Not taking inheritance into account.
            Field[] fields = value.getClass().getDeclaredFields();
            boolean needDelimiter = false;

            // Only primitive, enum, Number, CharSequence, Character, array and List fields are
            // written; fields of any other type are skipped silently, with no delimiter. Static
            // fields are included as well, since getDeclaredFields returns them too.
            for(Field field:fields) {
                try {
                    Class<?> fieldClass = field.getType();
                    // Fields are made accessible before reading. A field that still cannot be read
                    // is logged as "err; ", and a field that throws this way still leaves
                    // needDelimiter as it was.
                    field.setAccessible(true);
                    Object fieldObj = field.get(value);

                    if (fieldClass.isPrimitive()
                            || fieldClass.isEnum()
                            || Number.class.isAssignableFrom(fieldClass)) {
                        if (needDelimiter) {
                            builder.append("; ");
                        } else {
                            needDelimiter = true;
                        }
                        builder.append(field.getName());
                        builder.append('=');
                        builder.append((fieldObj == null) ? "null" : fieldObj.toString());
                    }else if (
                            (CharSequence.class.isAssignableFrom(fieldClass))
                                    || (Character.class.isAssignableFrom(fieldClass))
                            ){
                        if (needDelimiter) {
                            builder.append("; ");
                        } else {
                            needDelimiter = true;
                        }
                        builder.append(field.getName());
                        builder.append('=');

                        if(fieldObj == null){
                            builder.append("null");
                        } else {
                            String fieldStr = fieldObj.toString();
                            builder.append('"');
                            if(fieldStr.length() > MAX_FIELD_CHAR_LIMIT){
                                // Keeps only the first MAX_FIELD_CHAR_LIMIT characters and reports
                                // how many were cut. For example, a 250-character value prints 200
                                // characters followed by " ... [ 50 CHARACTERS TRUNCATED ]".
                                builder.append(fieldStr.substring(0, MAX_FIELD_CHAR_LIMIT)).append(" ... [ ").append(fieldStr.length()-MAX_FIELD_CHAR_LIMIT).append(" CHARACTERS TRUNCATED ]");
                            } else {
                                builder.append(fieldStr);
                            }
                            builder.append('"');
                        }
                    }
                    else if(fieldClass.isArray()){
                        if (needDelimiter) {
                            builder.append("; ");
                        } else {
                            needDelimiter = true;
                        }
                        builder.append(field.getName());
                        builder.append('=');
                        // Only the component type and the length are written, never the contents.
                        // For example, an int[3] prints as int[3], and a null array prints as
                        // int[null].
                        builder.append(fieldClass.getComponentType().getSimpleName()).append("[").append((fieldObj == null)? "null":Array.getLength(fieldObj)).append(']');
                    } else if(List.class.isAssignableFrom(fieldClass)){
                        if (needDelimiter) {
                            builder.append("; ");
                        } else {
                            needDelimiter = true;
                        }
                        builder.append(field.getName());
                        // Only the size is logged, so a null list shows as List<null> and a
                        // three-element list as List<3>.
                        builder.append("=List<").append((fieldObj == null)? "null":((List)fieldObj).size()).append('>');
                    }
                } catch(NullPointerException e){
                    // A NullPointerException from any of the steps above is logged as "null-err; "
                    // instead of "err; ", and both markers carry their own trailing delimiter.
                    builder.append("null-err; ");
                } catch(Exception e){
                    // Eat all the exceptions here, don't let it blow up on the user.
                    builder.append("err; ");
                }
            }
            builder.append('}');
        } else {
            builder.append("null;");

        }
        builder.append(' ');
        return builder.toString();
    }

}
