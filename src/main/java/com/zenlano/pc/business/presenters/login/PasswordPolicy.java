/*
 * Builds the password policy from the base class and passes it whether any users are set up. The
 * static method copies each USR_PWD_ setting into its CPA_ counterpart. The length, complexity,
 * character-count, failed-attempt and duration values pass through getValueAsInt and
 * String.valueOf, so they are stored as plain decimal integers. The lockout and wipe-on-lockout
 * values are copied as raw strings.
 */
package com.zenlano.pc.business.presenters.login;

import com.zenlano.business.PasswordPolicyBase;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.ISettings;
import com.zenlano.interfaces.IViewType;
import com.zenlano.pc.business.Settings;

public class PasswordPolicy extends PasswordPolicyBase
{
    public PasswordPolicy(ISettings settings)
    {
        // hasUsersSetup is read at construction time, so a policy keeps the answer that held when
        // it was built.
        super (settings, AccountManagement.hasUsersSetup());
    }
    
    public PasswordPolicy(ISettings settings, IBaseView viewLoginPresenter, IViewType viewTypeChangePasswordPresenter, IBasePresenter changePasswordPresenter)
    {
        super (settings, viewLoginPresenter, viewTypeChangePasswordPresenter, changePasswordPresenter, AccountManagement.hasUsersSetup());
    }
    
    public static void setUserPasswordPolicySettingsByPCEnvironment()
    {
        //get values for user-defined password policy settings

        int minLen = Settings.USR_PWD_MIN_LENGTH.getValueAsInt();
        // Converting through an int and back stores the value as decimal text whatever form the
        // source setting held.
        Settings.CPA_MIN_LENGTH.setValue(String.valueOf(minLen));
        
        int minComplexity = Settings.USR_PWD_MIN_COMPLEX.getValueAsInt();
        Settings.CPA_MIN_COMPLEX.setValue(String.valueOf(minComplexity));
        
        int minUpperAlpha = Settings.USR_PWD_UPPER_ALPHA_CHARS.getValueAsInt();
        Settings.CPA_MIN_UPPER_ALPHA.setValue(String.valueOf(minUpperAlpha));
        
        int minLowerAlpha = Settings.USR_PWD_LOWER_ALPHA_CHARS.getValueAsInt();
        Settings.CPA_MIN_LOWER_ALPHA.setValue(String.valueOf(minLowerAlpha));
        
        int minNumerics = Settings.USR_PWD_NUMERIC_CHARS.getValueAsInt();
        Settings.CPA_MIN_NUMERIC_CHARS.setValue(String.valueOf(minNumerics));
        
        // This one is copied as text with no int conversion, unlike the numeric settings around
        // it.
        Settings.CPA_LOCKOUT.setValue(Settings.USR_PWD_LOCKOUT.getValue());

        int failedAllowed = Settings.USR_PWD_FAILED_ALLOWED.getValueAsInt();
        Settings.CPA_FAILED_ALLOWED.setValue(String.valueOf(failedAllowed));

        int lockoutDuration = Settings.USR_PWD_LOCKOUT_DURATION.getValueAsInt();
        Settings.CPA_LOCKOUT_DURATION.setValue(String.valueOf(lockoutDuration));

        // This is also copied as raw text.
        Settings.CPA_WIPE_DATA_ON_LOCKOUT.setValue(Settings.USR_PWD_WIPE_DATA_ON_LOCKOUT.getValue());

    }
    
}
