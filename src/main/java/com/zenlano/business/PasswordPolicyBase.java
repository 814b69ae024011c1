/*
 * Enforces a per-account password policy and a failed-login lockout, reading every limit and the
 * lockout state from ISettings through loadCurrentSettings. isPasswordCompliant reloads those
 * settings and then runs each character check, each of which may overwrite one pending error
 * message, before it writes a combined message in its place. logInvalidAttempts raises a counter
 * that is saved back to settings and, at the limit, returns Lockout or WipeData and records the
 * lockout time. isInLockedMode and getMinutesToUnlock compare that stored time with the lockout
 * duration. The view and presenter fields are static, so every instance shares whatever the last
 * five-argument construction stored.
 */
package com.zenlano.business;

import com.zenlano.business.resources.LibraryResourceString;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.ISettings;
import com.zenlano.interfaces.ISettings.SettingType;
import com.zenlano.interfaces.IViewType;

import java.util.Calendar;

public class PasswordPolicyBase
{

	/**
	 * Values handed back by logInvalidAttempts; WarnLastChanceBeforeWipe appears only when wiping
	 * is enabled and exactly one attempt remains.
	 */
	public static enum LockoutAction
	{
		Nothing, Lockout, WarnLastChanceBeforeWipe, WipeData
	}

	private static final int DEFAULT_PASSWORD_ATTEMPTS = 3;
	private static final boolean DEFAULT_WIPE_DATA = false;
	private static final int DEFAULT_LOCKOUT_DURATION = 2;
	private static final int DEFAULT_MIN_COMPLEX_CHARS = 0;
	private static final int DEFAULT_MIN_LENGTH = 4;
	private static final String MAXIMUM_FAILED_ATTEMPTS_MESSAGE = "The maximum number of failed attempts allowed has been reached. The application has been locked out for %s minutes.";
	private static final String MINIMUM_COMPLEX_CHARACTER_VIOLATION = "You must enter at least %s complex character(s) [upper case alpha, numeric or punctuation]. ";
    private static final String MINIMUM_LENGTH_VIOLATION = "You must enter at least %s character(s). ";
    private static final String MINIMUM_UPPER_ALPHA_CHARACTER_VIOLATION = "You must enter at least %s upper case character(s). ";
    private static final String MINIMUM_LOWER_ALPHA_CHARACTER_VIOLATION = "You must enter at least %s lower case character(s). ";
    private static final String MINIMUM_NUMERIC_CHARACTER_VIOLATION = "You must enter at least %s numeric character(s). ";
	/**
	 * Allowed characters are codes 33 to 126, printable ASCII without the space, matching
	 * isCharacterAllowed.
	 */
	private static final String ALLOWED_CHARACTER_VIOLATION = "The entered character is not allowed please enter alphabets,numbers or punctuation characters only.";
	private static final String REVIEW_PASSWORD_REQUIREMENTS = "Please review the following password requirement(s):";
	private static final int DEFAULT_MIN_UPPER_ALPHA_CHARS = 0;
	private static final int DEFAULT_MIN_LOWER_ALPHA_CHARS = 0;
	private static final int DEFAULT_MIN_NUMERIC_CHARS = 0;
	private static final boolean DEFAULT_LOCKOUT_ENABLED = true;
	private static final String PASSWORD_COMPLIANCE_MESSAGE = "Please change your password as your current password doesn't meet your organizations password complexity requirements.";
	private ISettings _settings = null;
	private int _minimumLength = DEFAULT_MIN_LENGTH;
	private int _minimumComplexCharacters = DEFAULT_MIN_COMPLEX_CHARS;
	private int _minUpperAlphaChars = DEFAULT_MIN_UPPER_ALPHA_CHARS;
	private int _minLowerAlphaChars = DEFAULT_MIN_LOWER_ALPHA_CHARS;
	private int _minNumericChars = DEFAULT_MIN_NUMERIC_CHARS;
	private boolean _lockoutEnabled = DEFAULT_LOCKOUT_ENABLED;
	private int _attemptsBeforeLockout = DEFAULT_PASSWORD_ATTEMPTS;
	private int _lockoutDuration = DEFAULT_LOCKOUT_DURATION;
	private boolean _wipeData = DEFAULT_WIPE_DATA;
	/**
	 * Pending message that getErrorMessage hands out once and then clears.
	 */
	private String _errorMessage = "";
	private int _currentInvalidAttempts = 0;
	/**
	 * Starts lockout duration plus 180 minutes in the past, so a fresh instance is unlocked: with
	 * the default duration of 2, elapsed is 182 minutes against a 2 minute lock, and
	 * getMinutesToUnlock returns 0. The initializer sees _lockoutDuration because it is declared
	 * above.
	 */
	private HDateTime _lockoutTime = new HDateTime().add(Calendar.MINUTE, -(_lockoutDuration + 3 * 60));
	private LockoutAction _lockoutAction = LockoutAction.Nothing;

	/**
	 * Static, so constructing another instance with views replaces them for all instances.
	 */
	private static IViewType _viewTypeChangePasswordPresenter;
	private static IBaseView _viewLoginPresenter;
    private static IBasePresenter _changePasswordPresenter;
	private static boolean _passwordChanged;

	/**
	 * Calls viewHasBeenClosed on changePasswordPresenter straight away, so it must not be null;
	 * settings are loaded only when users exist, otherwise the defaults stay.
	 */
	public PasswordPolicyBase(ISettings settings, IBaseView viewLoginPresenter, IViewType viewTypeChangePasswordPresenter,
	                          IBasePresenter changePasswordPresenter, boolean hasUsersSetup)
	{
		_settings = settings;
		_viewLoginPresenter = viewLoginPresenter;
		_viewTypeChangePasswordPresenter = viewTypeChangePasswordPresenter;
        _changePasswordPresenter = changePasswordPresenter;
        _changePasswordPresenter.viewHasBeenClosed(false);
        if(hasUsersSetup)
            loadCurrentSettings();

		setErrorMessage("");			
	}

    /**
     * Leaves the static view fields as they are, so launchChangePassword uses whatever an earlier
     * construction stored.
     */
    public PasswordPolicyBase(ISettings settings, boolean hasUsersSetup)
    {
        _settings = settings;
        if(hasUsersSetup)
            loadCurrentSettings();          
        
        setErrorMessage("");            
    }

	/**
	 * _settings stays null here, so loadCurrentSettings does nothing and the defaults remain.
	 */
	public PasswordPolicyBase()
	{
		loadCurrentSettings();
		setErrorMessage("");
	}

    public static boolean getPasswordChanged()
    {
      return _passwordChanged;
    }
    
    public static void setPasswordChanged(boolean changed)
    {
      _passwordChanged = changed;
    }

    /**
     * Overwrites every policy field from the per-account settings; the last two setters also write
     * their values straight back to settings.
     */
    private void loadCurrentSettings()
    {
        if(_settings != null)
        {
            this.setMinLength(_settings.getValueAsInt("MinimumCharacterRequirements", SettingType.CONFIGPERACCOUNT));
            this.setMinComplexCharacters(_settings.getValueAsInt("ComplexCharacterRequirements", SettingType.CONFIGPERACCOUNT));
            this.setMinUpperAlphaChars(_settings.getValueAsInt("MinUpperAlphaChars", SettingType.CONFIGPERACCOUNT));
            this.setMinLowerAlphaChars(_settings.getValueAsInt("MinLowerAlphaChars", SettingType.CONFIGPERACCOUNT));
            this.setMinNumericCharacters(_settings.getValueAsInt("MinNumericChars", SettingType.CONFIGPERACCOUNT));
            this.setLockoutEnabled(_settings.getValueAsBoolean("LockoutFeature", SettingType.CONFIGPERACCOUNT));
            this.setAttemptsBeforeLockout(_settings.getValueAsInt("AttemptsBeforeLockout", SettingType.CONFIGPERACCOUNT));
            this.setLockoutDuration(_settings.getValueAsInt("LockoutRestrictionInMinutes", SettingType.CONFIGPERACCOUNT));
            this.setWipeData(_settings.getValueAsBoolean("LockoutWipeData", SettingType.CONFIGPERACCOUNT));
            // LockoutTime is kept as the long from HDateTime.getTime, the same form setLockoutTime
            // writes.
            this.setLockoutTime(HDateTime.valueOf(_settings.getValueAsLong("LockoutTime", SettingType.CONFIGPERACCOUNT)));
            this.setCurrentInvalidAttempts(_settings.getValueAsInt("CurrentInvalidAttempts", SettingType.CONFIGPERACCOUNT));
        }        
    }

	/**
	 * Returns false and only logs when no login view has been stored; otherwise clears the
	 * presenter's closed flag, shows the compliance notice and opens the change-password view.
	 */
	public boolean launchChangePassword()
	{
		boolean retValue = false;
		if (_viewLoginPresenter != null)
		{
            _changePasswordPresenter.viewHasBeenClosed(false);
			_viewLoginPresenter.showNotification(PASSWORD_COMPLIANCE_MESSAGE);
			_viewLoginPresenter.startView(_viewTypeChangePasswordPresenter, _changePasswordPresenter);
			retValue = true;
		}

        if (!retValue)
        {
          Logger.info("Login", "View is null for PasswordPolicy. Cannot launch LoginChangePassword");
        }

		return retValue;
	}

	public Integer getMinimumLength()
	{
		return _minimumLength;
	}

	public void setMinLength(Integer value)
	{
		_minimumLength = value;
	}

	public Integer getMinComplexChars()
	{
		return _minimumComplexCharacters;
	}

	public void setMinComplexCharacters(Integer value)
	{
		_minimumComplexCharacters = value;
	}

	public void setMinUpperAlphaChars(int minUpperAlphaChars)
	{
      this._minUpperAlphaChars = minUpperAlphaChars;
	}

	public int getMinUpperAlphaChars()
	{
      return _minUpperAlphaChars;
	}

    public void setMinLowerAlphaChars(int minLowerAlphaChars)
    {
      this._minLowerAlphaChars = minLowerAlphaChars;    
    }

    public int getMinLowerAlphaChars()
    {
       return _minLowerAlphaChars;
    }

    public void setMinNumericCharacters(int minNumericChars)
    {
      this._minNumericChars = minNumericChars;
    }

    public int getMinNumericChars()
    {
      return _minNumericChars;
    }

	public boolean getLockoutEnabled()
	{
		return _lockoutEnabled;
	}

	public void setLockoutEnabled(boolean value)
	{
		_lockoutEnabled = value;
	}

	public int getAttemptsBeforeLockout()
	{
		return _attemptsBeforeLockout;
	}

	public void setAttemptsBeforeLockout(int value)
	{
		_attemptsBeforeLockout = value;
	}

	public Integer getLockoutDuration()
	{
		return _lockoutDuration;
	}

	public void setLockoutDuration(int value)
	{
		_lockoutDuration = value;
	}

	public boolean getWipeData()
	{
		return _wipeData;
	}

	public void setWipeData(boolean value)
	{
		_wipeData = value;
	}

	public String getLockOutMessage()
	{
		return String.format(MAXIMUM_FAILED_ATTEMPTS_MESSAGE, getLockoutDuration());
	}

	/**
	 * Read-once: a non-empty message is cleared before it is returned, so a second call yields an
	 * empty string.
	 */
	public String getErrorMessage()
	{
		if(_errorMessage.length()>0)
		{
			String copy = _errorMessage;
			setErrorMessage("");
			return copy;
		}
		else
			return _errorMessage;
	}

	protected void setErrorMessage(String value)
	{
		_errorMessage = value;
	}

	public Integer getCurrentInvalidAttempts()
	{
		return _currentInvalidAttempts;
	}

	/**
	 * Saving the count to settings lets a new instance pick it up again through
	 * loadCurrentSettings.
	 */
	protected void setCurrentInvalidAttempts(Integer value)
	{
        _currentInvalidAttempts = value;
        if(_settings != null)
            _settings.setValue("CurrentInvalidAttempts", String.valueOf(_currentInvalidAttempts), SettingType.CONFIGPERACCOUNT);
	}

	private HDateTime getLockoutTime()
	{
		return _lockoutTime;
	}

	protected void setLockoutTime(HDateTime value)
	{
		_lockoutTime = value;
		if(_settings != null)
            _settings.setValue("LockoutTime", String.valueOf(_lockoutTime.getTime()), SettingType.CONFIGPERACCOUNT);
	}

	/**
	 * When isNewPassword is false, _settings is read directly for pwForceChange, so this path
	 * needs settings to be present; a true value there fails the password even if every character
	 * rule passes.
	 */
	public boolean isPasswordCompliant(String aPassword, boolean isNewPassword)
	{
		loadCurrentSettings();

		// All six checks run before anything is decided, so every violated rule appears in the
		// combined message.
		boolean returnValue = false;
		boolean charactersAllowed = validatePasswordCharacters(aPassword);
		boolean minComplexCharacters = validateComplexCharacters(aPassword);
		boolean minLengthCharacters = validateLength(aPassword);
		boolean minUpperAlpha = validateUpperAlphaCharacters(aPassword);
		boolean minLowerAlpha = validateLowerAlphaCharacters(aPassword);
		boolean minNumericChars = validateNumericCharacters(aPassword);
		boolean passwordCompliance = true;

		if (!isNewPassword)
		{
			String jsSetting = _settings.getValue("pwForceChange", SettingType.CONFIGPERACCOUNT);
			if (!Utilities.isNullOrEmpty(jsSetting))
			{
				if (Utilities.toBoolean(jsSetting))
					passwordCompliance = false;
			}
		}

		String violationMessage = REVIEW_PASSWORD_REQUIREMENTS;

		// Assigned rather than appended because it comes first; for a minimum of 8 and "abc" the
		// text becomes the review heading, a blank line, then "You must enter at least 8
		// character(s). ".
		if (!minLengthCharacters)
			violationMessage = REVIEW_PASSWORD_REQUIREMENTS + String.format("\n\n") + String.format(MINIMUM_LENGTH_VIOLATION, getMinimumLength());

		if (!charactersAllowed)
			violationMessage += "\n\n" + ALLOWED_CHARACTER_VIOLATION;

		if (!minComplexCharacters)
			violationMessage += String.format("\n\n") + String.format(MINIMUM_COMPLEX_CHARACTER_VIOLATION, getMinComplexChars());

        if (!minUpperAlpha)
            violationMessage += String.format("\n\n") + String.format(MINIMUM_UPPER_ALPHA_CHARACTER_VIOLATION, getMinUpperAlphaChars());
    
        if (!minLowerAlpha)
            violationMessage += String.format("\n\n") + String.format(MINIMUM_LOWER_ALPHA_CHARACTER_VIOLATION, getMinLowerAlphaChars());

        if (!minNumericChars)
            violationMessage += String.format("\n\n") + String.format(MINIMUM_NUMERIC_CHARACTER_VIOLATION, getMinNumericChars());

		// Appended with no blank line in front, unlike the other requirements.
		if (!passwordCompliance)
			violationMessage += LibraryResourceString.Password_NonCompliant.toString();

		// The combined text replaces whatever single message the validators left, so callers see
		// every failed rule together.
		if (!charactersAllowed || !minLengthCharacters || !minComplexCharacters || !passwordCompliance ||
              !minUpperAlpha || !minLowerAlpha || !minNumericChars)
		{
			setErrorMessage(violationMessage);
		}

		if (passwordCompliance && charactersAllowed && minLengthCharacters && minComplexCharacters && minUpperAlpha && minLowerAlpha && minNumericChars)
			returnValue = true;

		return returnValue;
	}

	private void setLockoutAction(LockoutAction action)
	{
		_lockoutAction = action;
	}

	public LockoutAction getLockoutAction()
	{
		return _lockoutAction;
	}

	/**
	 * Sets and logs its own message, which isPasswordCompliant later replaces with the combined
	 * text.
	 */
	private boolean validateLength(String aPassword)
	{
		boolean lengthNotViolated = true;

		if (aPassword.length() < getMinimumLength())
		{
			lengthNotViolated = false;
			setErrorMessage(String.format(MINIMUM_LENGTH_VIOLATION, getMinimumLength().toString()));
            Logger.info("PASSWORD_POLICY", _errorMessage);
		}
		return lengthNotViolated;
	}

    private boolean validateUpperAlphaCharacters(String aPassword)
    {
       boolean upperAlphaNotViolated = true;

       Integer upperChars = upperAlphaCharCount(aPassword);
       if (upperChars < getMinUpperAlphaChars())
       {
          upperAlphaNotViolated = false;
          setErrorMessage(String.format(MINIMUM_UPPER_ALPHA_CHARACTER_VIOLATION, getMinUpperAlphaChars()));
          Logger.info("PASSWORD_POLICY", _errorMessage);    
       }
       return upperAlphaNotViolated;
    }

    /**
     * Character.isUpperCase accepts any Unicode capital, so such letters count here even though
     * validatePasswordCharacters rejects them.
     */
    private static Integer upperAlphaCharCount(String aPassword)
    {
       Integer count = 0;
       for (char letter : aPassword.toCharArray())
       {
          Character aChar = Character.valueOf(letter);
          if (Character.isUpperCase(aChar))
             count++;
       }
       return count;
    }

    private boolean validateLowerAlphaCharacters(String aPassword)
    {
       boolean lowerAlphaNotViolated = true;

       Integer lowerChars = lowerAlphaCharCount(aPassword);
       if (lowerChars < getMinLowerAlphaChars())
       {
          lowerAlphaNotViolated = false;
          setErrorMessage(String.format(MINIMUM_LOWER_ALPHA_CHARACTER_VIOLATION, getMinLowerAlphaChars()));
          Logger.info("PASSWORD_POLICY", _errorMessage);    
       }
       return lowerAlphaNotViolated;
    }

    private static Integer lowerAlphaCharCount(String aPassword)
    {
       Integer count = 0;
       for (char letter : aPassword.toCharArray())
       {
          Character aChar = Character.valueOf(letter);
          if (Character.isLowerCase(aChar))
             count++;
       }
       return count;
    }

    private boolean validateNumericCharacters(String aPassword)
    {
       boolean numericNotViolated = true;

       Integer numericChars = numericCharCount(aPassword);
       if (numericChars < getMinNumericChars())
       {
          numericNotViolated = false;
          setErrorMessage(String.format(MINIMUM_NUMERIC_CHARACTER_VIOLATION, getMinNumericChars()));
          Logger.info("PASSWORD_POLICY", _errorMessage);    
       }
       return numericNotViolated;
    }

    private static Integer numericCharCount(String aPassword)
    {
       Integer count = 0;
       for (char letter : aPassword.toCharArray())
       {
          Character aChar = Character.valueOf(letter);
          if (Character.isDigit(aChar))
             count++;
       }
       return count;
    }


	/**
	 * Complex means digit, upper-case letter or ASCII punctuation; lower-case letters never count.
	 */
	private boolean validateComplexCharacters(String aPassword)
	{
		boolean complexNotViolated = true;
        
        Integer complexCharsCount = complexCharacterCount(aPassword);
		if (complexCharsCount < getMinComplexChars())
		{

			complexNotViolated = false;
			setErrorMessage(String.format(MINIMUM_COMPLEX_CHARACTER_VIOLATION, getMinComplexChars().toString()));
            Logger.info("PASSWORD_PLOICY", _errorMessage);
		}

		return complexNotViolated;
	}
	
	/**
	 * Example: "aB3!" counts B, 3 and ! for a total of 3.
	 */
	private static Integer complexCharacterCount(String aPassword)
	{
		Integer count = 0; 
		 for (char letter : aPassword.toCharArray())
         {
             Character aChar= Character.valueOf(letter);

             if (Character.isDigit(aChar) || Character.isUpperCase(aChar) || isPunctuation(aChar))
                 count++;
         }
		return count;
	}

	/**
	 * Stops at the first disallowed character and returns false; an empty password returns true.
	 */
	private static Boolean validatePasswordCharacters(String aPassword)
	{
		Boolean isInvalid = true;
		for (char letter : aPassword.toCharArray())
		{
			Character aChar = Character.valueOf(letter);


			if (!isCharacterAllowed(aChar))
			{
				isInvalid = false;
				break;
			}
		}
		return isInvalid;
	}

	private static boolean isCharacterAllowed(Character aChar)
	{
		boolean isValid = true;

		Integer i = (int) aChar;
		if (i < 33 || i > 126)
			isValid = false;

		return isValid;
	}

	/**
	 * With lockout disabled the count is left untouched and Nothing is returned. Example with a
	 * limit of 3 and wiping on: going from 1 to 2 failures leaves 1 attempt and returns
	 * WarnLastChanceBeforeWipe; the third failure reaches the limit and returns WipeData.
	 */
	public LockoutAction logInvalidAttempts()
	{
		if (getLockoutEnabled())
		{

			Integer invalidAttempts = getCurrentInvalidAttempts();
			invalidAttempts++;
			setCurrentInvalidAttempts(invalidAttempts);

			if (maxAttemptsReached())
			{
				 return handleMaxAttemptsReached();
			}
			else
			{
				if (getDisplayHardLockOutWarning())
				{
					return LockoutAction.WarnLastChanceBeforeWipe;
				}
			}
		}
		return LockoutAction.Nothing;
	}

	/**
	 * Uses >= so a saved count already above a lowered limit still triggers the limit.
	 */
	private boolean maxAttemptsReached()
	{
		return (getCurrentInvalidAttempts() >= getAttemptsBeforeLockout());
	}

	/**
	 * Resets the saved counter first, so the next cycle starts at zero. Wiping sets no lockout
	 * time, while a plain lockout records the current time, which is also saved to settings.
	 */
	private LockoutAction handleMaxAttemptsReached()
	{
		LockoutAction lockoutAction = LockoutAction.Lockout;

		resetCurrentAttempts();

		if (getWipeData())
		{
			lockoutAction = LockoutAction.WipeData;
		}
		else
		{
			// getErrorMessage consumes the pending text before it is rebuilt with the lockout
			// notice; with nothing pending the result starts with a newline.
			setErrorMessage(getErrorMessage() + "\n" + String.format(MAXIMUM_FAILED_ATTEMPTS_MESSAGE, String.valueOf(getLockoutDuration())));
            Logger.info("PASSWORD_POLICY", _errorMessage);
			setLockoutTime(new HDateTime());
		}

		return lockoutAction;
	}

	/**
	 * Example: a limit of 3 with 2 saved failures leaves 1.
	 */
	public int getAttemptsLeft()
	{
		return getAttemptsBeforeLockout() - getCurrentInvalidAttempts();
	}

	/**
	 * While locked, each call also zeroes the counter, so failures counted before the lock do not
	 * carry past it.
	 */
	public boolean isInLockedMode()
	{
		boolean isLocked = getLockoutEnabled() && getMinutesToUnlock() > 0;
		if(isLocked)
			resetCurrentAttempts();

		return isLocked;
	}

	/**
	 * Works in seconds despite the local names. A part minute left counts as a whole minute, so
	 * the lockout holds until its whole duration has passed.
	 */
	public long getMinutesToUnlock()
	{
		long lockoutTime = getLockoutTime().getTime()/1000;
		long currentTime = new HDateTime().getTime()/1000;

		long timeInMinutesElapsed = currentTime - lockoutTime;
		long secondsLockoutTimeInMinutes = getLockoutDuration().intValue() * 60;
		// Example: a 2 minute duration gives 120 seconds; 30 seconds elapsed leaves 90, so (90 +
		// 59) / 60 is 2; 61 seconds elapsed leaves 59, giving 1.
		long minutesRemaining = (secondsLockoutTimeInMinutes - timeInMinutesElapsed);

		if (minutesRemaining <= 0)
			minutesRemaining = 0;

		return (minutesRemaining + 59)/60;
	}

	/**
	 * Covers the four ASCII ranges between 33 and 126 that hold neither digits nor letters, so
	 * together with digits and letters these ranges fill the whole allowed range.
	 */
	private static boolean isPunctuation(Character aChar)
	{
		Integer i = (int) aChar;

		return (i >= 33 && i <= 47) || 
		       (i >= 58 && i <= 64) ||
		       (i >= 91 && i <= 96) ||
		       (i >= 123 && i <= 126);
	}

	/**
	 * Also writes the zero count to settings through setCurrentInvalidAttempts.
	 */
	public void resetCurrentAttempts()
	{
		 setLockoutAction(LockoutAction.Nothing);
		 setCurrentInvalidAttempts(0);
	}

	/**
	 * Determines based on current PasswordPolicy settings if a warning message needs to be
	 * display. A warning is display when a hard data lockout is in place and the user has 1 attempt.
	 */
	protected boolean getDisplayHardLockOutWarning()
	{
		return getWipeData() && getAttemptsLeft() == 1;
	}

    /**
     * Uses the current duration, so getMinutesToUnlock returns 0 at once, and the new time is
     * saved to settings.
     */
    public void resetLockoutTime()
    {
        // Just set to reverse of lockoutTime since any subtraction will be negative
        setLockoutTime(new HDateTime().add(Calendar.MINUTE, -(_lockoutDuration + 3 * 60)));        
    }
}
