package com.zenlano.interfaces;

import java.util.Map;

/**
 * This interface declares the behavior that a logging 
 * device should have.  
 * This interface also declares the levels that 
 * enable developers to define how much logging information
 * they want written to the log files.
 *  
 *
 */
public interface ILog
{
	/**
	 * Tags name the component in each log line; the group prefixes mark where a logged group
	 * starts and ends.
	 */
	public static final String LOGTAG_FORMRUNNER          = "FormRunner";
	public static final String LOGTAG_APPLICATION         = "App";
	public static final String LOGTAG_DEVICE              = "Device";
	public static final String LOGTAG_MEMORY              = "Mem";
	public static final String LOGTAG_LOGGER              = "Logs";
	public static final String LOGTAG_SHUTDOWN            = "Stop";
	public static final String LOGTAG_STARTUP             = "Start";
	public static final String LOGTAG_GROUPSTART_PREFIX   = "Beg_";
	public static final String LOGTAG_GROUPEND_PREFIX     = "End_";
	public static final String LOGTAG_FALCONCLIENT        = "Falcon";
	public static final String LOGTAG_DATABASE            = "DB";
	public static final String LOGTAG_SYNC                = "Sync";
	public static final String LOGTAG_CALLS               = "Calls";
	public static final String LOGTAG_EVV                 = "EVV";
	public static final String LOGTAG_INPUTMETHOD         = "Input";
	public static final String LOGTAG_POWER               = "Power";
	public static final String LOGTAG_SCRIPTING           = "Script";
	public static final String LOGTAG_FONTSIZE            = "FontSize";
	public static final String LOGTAG_RTC                 = "RTC";
    public static final String LOGTAG_NETWORK             = "Net";
    public static final String LOGTAG_VISITITEM           = "VisitItem";
    public static final String LOGTAG_VALET               = "Valet";
    public static final String LOGTAG_CHECKIN             = "CheckIn";
    public static final String LOGTAG_VISITUTILIZATION    = "VisitUtilization";
    public static final String LOGTAG_TELEPHONY           = "Telephony";
    public static final String LOGTAG_TIMEOUT_HELPER      = "Timeout";
    public static final String LOGTAG_NON_CALL_ACTIVITY   = "Non Call Activity";
    public static final String LOGTAG_CLOCK               = "VisitClock";
    public static final String LOGTAG_TIMEZONE            = "TZ";
    public static final String LOGTAG_STORAGE             = "Storage";
    public static final String LOGTAG_REFERRAL_REQUEST	  = "Referral Request";
    public static final String LOGTAG_CLIENT_CALENDAR     = "Calendar";
    /**
     * Tag for location and GPS log lines.
     */
    public static final String LOGTAG_LOCATION            = "Location";
    
	/**
	 * Levels of logging desired
	 *
	 */
	 
	public static final int LOGLEVEL_VERBOSE = 0x1;
	/**
	 * Levels are single bits so they can be combined into a mask; VERBOSE 0x1 | ERROR 0x8 = 0x9.
	 */
	public static final int LOGLEVEL_INFO    = 0x2;
	public static final int LOGLEVEL_WARNING = 0x4;
	public static final int LOGLEVEL_ERROR   = 0x8;
	public static final int LOGLEVEL_WTF     = 0x10;
	/**
	 * All bits set, so every level passes the mask.
	 */
	public static final int LOGLEVEL_ALL     = 0xFFFFFFFF;
	
	/**
	 * One-letter codes that mark a line's level in the log; the wtf code alone has two letters.
	 */
	public static final String VERBOSE_TYPECODE = "V";
	public static final String INFO_TYPECODE    = "I";
	public static final String WARNING_TYPECODE = "W";
	public static final String ERROR_TYPECODE   = "E";
	public static final String WTF_TYPECODE     = "TF";
	

    /**
     * Describes a set of log files: the file paths, how many were included and how many had
     * errors.
     */
    public static class LogDirectoryInfo
    {
        public int     _filesWithErrors  = 0;
        public int     _filesIncluded    = 0;
        public String[] _files           = null;
    }
    
    /**
     * Sets the desired log level in order to filter what will be 
     * written to the log files.
     * <p>
     * Note: this needs to be used in conjunction with the 
     * setDebug method.  This does not guarantee anything will be
     * written to the log file.
     * @param logLevels represents the levels at which logs need to
     * be written for endpoints to be hit.
     */
	void setLogLevel(int logLevels);
	
	/**
	 * Determines the current level of logging desired.
	 * <p>
	 * Note: this does not guarantee anything will be written to
	 * the log file.
	 * @return the current bit mask for the list of log levels set.
	 */
	int getLogLevel();
	
	/**
	 * Specify the location that the log files will be written to.
	 * @param logDir the path of the folder where the log files are
	 * written.
	 */
	void setLogDir(String logDir);
	
	/**
	 * Specify whether debug logging occurs in the logging 
	 * framework
	 * @param debug true to enable debug logging.
	 */
	void setDebug(boolean debug);
	
	/**
	 * Gets the last recorded wtf event.
	 * @return the last recorded wtf event or null if no wtf events 
	 * have been recorded.
	 */
	String getLastWtfError();
	
	/**
	 * Sets the last recorded wtf error.
     * @param error An exception message that represents what's 
     * being logged for the wtf event.
	 */
	void setLastWtfError(String error);
	
	//needed for exception logging
    /**
     * Converts an exception stack trace to a String object.
     * @param e the exception to be converted.
     * @return a String representation of the exception.
     */
    String convertExceptionToString(Exception e);
    
    /**
     * Logs the current information object to the current log level
     * if INFOLOG is desired.
     * @param tag specifies an object's LOGTAG_... to be logged as part
     * of the header information in the log line item.
     * @param info message that gets printed to the log line item for 
     * the current Information level of logging.
     */
	void info(String tag, String info);
	
    /**
     * Logs the current information object to the current log level
     * if INFOLOG is desired.
     * @param tag specifies an object's LOGTAG_... to be logged as part
     * of the header information in the log line item.
     * @param info message that gets printed to the log line item for 
     * the current Information level of logging.
     * @param metrics the map of metrics to include to the log line item
     */
    void info(String tag, String info, Map<String, String> metrics);
    
    /**
     * Logs the specified metrics to the current log for the current log 
     * level if INFOLOG is desired.
     * @param tag specifies an object's LOGTAG_... to be logged as part
     * of the header information in the log line item.
     * @param metrics the map of metrics names and values to include 
     * into the current info message.
     */
	void info(String tag, Map<String, String> metrics);
	
	/**
	 * Logs the current verbose object to the current log level
	 * if VERBOSELOG is desired.
	 * @param tag specifies an object's LOGTAG_... to be logged as part
	 * of the header information in the log line item.
	 * @param verbose message that gets printed to the log line item for
	 * the current VERBOSE level of logging.
	 */
	void verbose(String tag, String verbose);
	
	/**
	 * Logs the current warning object to the current log level
	 * if WARNINGLOG is desired.
	 * @param tag specifies an object's LOGTAG_... to be logged as part
	 * of the header information in the log line item.
	 * @param warning message that gets printed to the log line item for
	 * the current warning level of logging.
	 */
	void warning(String tag, String warning);
	
	/**
	 * Logs the current error object to the current log level
	 * if ERRORLOG is desired.
	 * @param tag specifies an object's LOGTAG_... to be logged as part
	 * of the header information in the log line item.
	 * @param error message that gets printed to the log line item for
	 * the current error level of logging.
	 */
	void error(String tag, String error);
	
    /**
     * Logs the current wtf object to the current log level
     * if WTFLOG is desired.
     * @param tag specifies an object's LOGTAG_... to be logged as part
     * of the header information in the log line item.
     * @param wtf message that gets printed to the log line item for
     * the current wtf level of logging.
     */
    void wtf(String tag, String wtf);

    /**
     * Cleans up any resources held by the logging device.
     */
	void close();

	/**
	 * This method is an attempt to combine all the log files in the
	 * specified file path.
	 * @param logDirInfo filters certain types of log files from being
	 * used within the combine function.
	 * @return the path to the combined file that was created.
	 */
	public String combineLogFiles(com.zenlano.interfaces.ILog.LogDirectoryInfo logDirInfo);
	
	/**
	 * Gets the current location of the logDirectory.
	 * @return the current log directory.
	 */
	public String getLogDirPath();

	/**
	 * Add the logging key to encrypt log entries
	 * @param key Key to encrypt log entries with
	 */
	public void startLogging(byte[] key);

    /**
     * Switches encryption of new log entries on or off; entries need the key given to
     * startLogging.
     */
    public void setEncryption(boolean encrypt);

    public boolean getEncryption();

    /**
     * Determines if the logging has been encrypted
     * @return True if logging is encrypted
     */
    public boolean isEncrypted();

    /**
     * Supplies the settings the logger reads its configuration from.
     */
    public void setSettings(ISettings settings);

	/**
	 * Delete all log files in a logging directory
	 * @param logDirInfo Logging directory to delete
	 */
	public void deleteLogFiles(LogDirectoryInfo logDirInfo);
}
