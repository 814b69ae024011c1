package com.zenlano.business.presenters;

import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.ISettings;
import com.zenlano.interfaces.ISystemAPI;

import java.util.List;

/*
	This class is used to sort out whether we can nag the agent about the
	update to Valet.
*/
public class ValetNagHelper {
	public static final String DB_SCHEMA_VERSION = "DBVersion";
	public static final String DB_LAST_TIME_ASKED_ABOUT_UPGRADE = "LastTimeAskedAboutUpgrade";
	public static final String DB_VALET_MESSAGE_FROM_FALCON = "ValetMesssageFromFalcon";
	public static final String DB_SCHEMA_VERSION_SERVER = "ServerSchemaVersion";
	
	private static final String LOGTAG = "ValetNagHelper";

	private final ISystemAPI _system;
	private final ISettings _settings;
	
	private final boolean _nagEnabled;
	private final String _latestVersion;
	
	public ValetNagHelper(final ISystemAPI system, final ISettings settings, final boolean nagEnabled,
			final String latestVersion){
		_system = system;
		_settings = settings;
		_nagEnabled = nagEnabled;
		_latestVersion = latestVersion;
	}
	
	public boolean areWeBelowLatestVersion(){
		if (Utilities.isNullOrEmpty(_latestVersion))
		{
			Logger.info(LOGTAG, "Could not get latest version number.");
			return false;
		}
		
		final String currVersion = _system.Application().getProgramVersion(); 
		// Comparison goes part by part, numerically, so "1.10.0" is above "1.9.0".
		if (currVersion == null || currVersion.equals(""))
		{
			Logger.info(LOGTAG, "Could not get current version number.");
			return false;
		}
		
		return isCurrentVersionLessThanLatestVersion(currVersion, _latestVersion);
	}
	
	private static boolean isCurrentVersionLessThanLatestVersion(final String thisVersion,
			final String latestVersion){		
		final List<Integer> latestVersionNumbers = Utilities.splitToIntegers(latestVersion, ".", true);
		final List<Integer> thisVersionNumbers = Utilities.splitToIntegers(thisVersion, ".", true);
		
		// Versions with different part counts are not compared and give false, e.g. "1.2" against
		// "1.2.3".
		if (latestVersionNumbers.size() != thisVersionNumbers.size()){
			Logger.error(LOGTAG, "Error comparing this version '" + thisVersion + "' and latest version '" +
					latestVersion + "'");
			
			return false;
		}
		
		// The first differing part decides; all parts equal gives false.
		for (int i = 0, size = thisVersionNumbers.size(); i < size; ++i)
		{
			final int thisVersionNumber = thisVersionNumbers.get(i).intValue();
			final int latestVersionNumber = latestVersionNumbers.get(i).intValue();
			
			if (thisVersionNumber == latestVersionNumber)
				continue;
			else if (thisVersionNumber < latestVersionNumber)
				return true;
			else
				return false;
		}
		
		return false;
	}
	
	/*
	 * Compare the first three parts of the program version with the latest version. If the
	 * latest version is higher, assume it changes schema.
	 */
	public boolean willLatestVersionUpgradeSchema(){
		if (Utilities.isNullOrEmpty(_latestVersion)){
			Logger.info(LOGTAG, "Could not get latest version number.");
			return false;
		}

		final String currVersion = _system.Application().getProgramVersion(); 
		if (Utilities.isNullOrEmpty(currVersion)){
			Logger.info(LOGTAG, "Could not get current version number.");
			return false;
		}

		return checkIfLatestVersionWillUpgradeSchema(currVersion, _latestVersion);
	}
	
	private static boolean checkIfLatestVersionWillUpgradeSchema(final String thisVersion,
			final String latestVersion){		
		final List<Integer> latestVersionNumbers = Utilities.splitToIntegers(latestVersion, ".", true);
		final List<Integer> thisVersionNumbers = Utilities.splitToIntegers(thisVersion, ".", true);
		
		if (latestVersionNumbers.size() != thisVersionNumbers.size()){
			Logger.error(LOGTAG, "Error comparing this version '" + thisVersion + "' and latest version '" +
					latestVersion + "'");
			
			return false;
		}
		
		int sizeofCheck = thisVersionNumbers.size();
		if (sizeofCheck > 3)
			sizeofCheck = 3;
		
		for (int i = 0; i < sizeofCheck; i++){
			final int thisVersionNumber = thisVersionNumbers.get(i).intValue();
			final int latestVersionNumber = latestVersionNumbers.get(i).intValue();
			
			if (thisVersionNumber == latestVersionNumber)
				continue;
			else if (thisVersionNumber < latestVersionNumber)
				return true;
			else
				return false;
		}
		
		return false;
	}
	
	
	/**
	 * See if the schema version is the same between the database and the
	 * falcon server version.
	 * 
	 * If the values are different, reject the request to update Valet.
	 * 
	 * If either value is 0 or less, skip this check
	 */
	public static boolean schemaIsSameBetweenDBAndServer(ISettings settings) {
		// Zero or negative means the version is unknown, and an unknown version never blocks.
		int serverVer = settings.getValueAsInt(DB_SCHEMA_VERSION_SERVER, ISettings.SettingType.DB);
		
		if (serverVer <= 0)
			return true;
		
		int deviceVer = settings.getValueAsInt(DB_SCHEMA_VERSION, ISettings.SettingType.DB);
		
		if (deviceVer <= 0)
			return true;
		
		return serverVer == deviceVer;
	}
	
	/*
	 * Nagging must be enabled, the schema must match unless a mismatch is allowed, and the agent
	 * must not have been asked within the given number of minutes.
	 */
	public boolean canWeNagAgent(boolean canNagIfSchemaMismatch, int minutesToNotNag){
		if (!_nagEnabled)
			return false;
		
		if (!canNagIfSchemaMismatch){
			if (!schemaIsSameBetweenDBAndServer(_settings)){
				Logger.info(LOGTAG, "Not asking user to update due to DB and Falcon schema mismatch");
				return false;
			}
		}
		
		// The long literal makes the product 64-bit; e.g. 1440 minutes gives 86,400,000 ms.
		long nagingTimeframe_millis = minutesToNotNag * 60000L;
		
		String lastAsked = _settings.getValue(DB_LAST_TIME_ASKED_ABOUT_UPGRADE, ISettings.SettingType.DB);
		
		HDateTime now = new HDateTime();

		// Never asked before means the agent may be nagged at once.
		if (lastAsked == null || lastAsked.length() <= 0)
			return true;

		HDateTime asked = HDateTime.valueOf(lastAsked);	
		
		// how long since we last asked?
		long differenceBetween_millis = now.getTime() - asked.getTime(); 
		
		// A last-asked time more than the window in the future also allows nagging, so a clock
		// moved back cannot block nags indefinitely.
		boolean nagAgent = differenceBetween_millis> nagingTimeframe_millis || differenceBetween_millis < (0 - nagingTimeframe_millis);
		
		if (!nagAgent)		
			Logger.info(LOGTAG, "Not nagging agent because we asked within the last " + minutesToNotNag + " minutes.");
			

		return nagAgent;
	}
}
