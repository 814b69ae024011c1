/*
 * Builds PasswordPolicyBase over an ISettings backed by a plain map, so each test can change a
 * setting between calls and read back what the policy writes. Setup turns lockout on, with three
 * failed attempts allowed and a five-minute lock. The tests then check the compliance rules and
 * their message, the forced change of an existing password, the attempt counter that ends in a
 * lockout, and the wipe path that replaces the lockout when it is enabled.
 */
package com.zenlano.business;

import com.zenlano.business.PasswordPolicyBase.LockoutAction;
import com.zenlano.interfaces.ISettings;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The password rules and the lockout that ChangePasswordPresenter applies, read from the
 * account's settings as the program stores them: each check reloads the settings, and the failed
 * attempt counter and lockout time are written back to them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PasswordPolicyRulesTest
{
    /**
     * Every setting is kept as a string, and absent keys read as null, false or zero.
     */
    private final Map<String, String> _stored = new HashMap<>();
    private ISettings _settings;

    @Before
    public void createSettings()
    {
        // A dynamic proxy sends every ISettings call through this handler, with the key as the
        // first argument. Typed getters parse the stored string, so a number written by setValue
        // reads back as a number. Any other method throws, so an unhandled call fails the test.
        _settings = (ISettings) Proxy.newProxyInstance(ISettings.class.getClassLoader(), new Class<?>[] {ISettings.class},
                (proxy, method, args) -> {
                    final String key = String.valueOf(args[0]);
                    final String value = _stored.get(key);
                    switch (method.getName())
                    {
                        case "getValue": return value;
                        case "getValueAsBoolean": return "Y".equals(value);
                        case "getValueAsInt": return value == null ? 0 : Integer.parseInt(value);
                        case "getValueAsLong": return value == null ? 0L : Long.parseLong(value);
                        case "setValue": _stored.put(key, String.valueOf(args[1])); return null;
                        default: throw new UnsupportedOperationException(method.getName());
                    }
                });
        _stored.put(ISettings.CPA_LOCKOUT, "Y");
        _stored.put(ISettings.CPA_FAILED_ALLOWED, "3");
        _stored.put(ISettings.CPA_LOCKOUT_DURATION, "5");
    }

    @Test
    public void newPasswordMustMeetEachRuleOfTheAccountSettings()
    {
        final PasswordPolicyBase policy = new PasswordPolicyBase(_settings, true);
        // No minimums are stored yet, so each reads as 0 and even a two-character password passes.
        assertTrue(policy.isPasswordCompliant("ab", true));

        // settings changed after construction apply to the next check
        _stored.put(ISettings.CPA_MIN_LENGTH, "8");
        _stored.put(ISettings.CPA_MIN_UPPER_ALPHA, "1");
        _stored.put(ISettings.CPA_MIN_NUMERIC, "1");
        _stored.put(ISettings.CPA_MIN_COMPLEX, "2");
        // Seven lower-case letters fail all four rules: 7 is under 8, and there are 0 upper-case
        // letters, 0 digits and 0 complex characters. No lower-case minimum is set, so that rule
        // is not named.
        assertFalse(policy.isPasswordCompliant("abcdefg", true));
        final String message = policy.getErrorMessage();
        assertTrue(message, message.contains("at least 8 character(s)"));
        assertTrue(message, message.contains("at least 1 upper case"));
        assertTrue(message, message.contains("at least 1 numeric"));
        assertTrue(message, message.contains("at least 2 complex"));
        assertFalse(message, message.contains("lower case"));
        // Reading the message clears it, so a second read returns an empty string.
        assertEquals("", policy.getErrorMessage());

        // a space is not an allowed character; upper case and digit count as complex
        assertFalse(policy.isPasswordCompliant("Abcdef 1", true));
        assertTrue(policy.getErrorMessage().contains("not allowed"));
        // Eight characters with one upper-case letter and one digit meet every minimum.
        assertTrue(policy.isPasswordCompliant("Abcdefg1", true));
    }

    @Test
    public void existingPasswordIsNonCompliantWhenTheAccountForcesAChange()
    {
        final PasswordPolicyBase policy = new PasswordPolicyBase(_settings, true);
        // The false argument checks an existing password. Once PW_FORCE_CHANGE is "Y" that check
        // fails, while a new-password check still passes.
        assertTrue(policy.isPasswordCompliant("Abcdefg1", false));
        _stored.put(ISettings.PW_FORCE_CHANGE, "Y");
        assertFalse(policy.isPasswordCompliant("Abcdefg1", false));
        assertTrue(policy.isPasswordCompliant("Abcdefg1", true));
    }

    @Test
    public void lastFailedAttemptLocksOutAndKeepsTheLockInTheSettings()
    {
        final PasswordPolicyBase policy = new PasswordPolicyBase(_settings, true);
        assertFalse(policy.isInLockedMode());
        // With three attempts allowed, the first two return Nothing and the third returns Lockout.
        // The counter is written to the settings after each failure and set back to "0" at the
        // lock.
        assertEquals(LockoutAction.Nothing, policy.logInvalidAttempts());
        assertEquals("1", _stored.get(ISettings.CPA_CURRENT_INVALID_ATTEMPTS));
        assertEquals(LockoutAction.Nothing, policy.logInvalidAttempts());
        assertEquals(LockoutAction.Lockout, policy.logInvalidAttempts());
        assertEquals("0", _stored.get(ISettings.CPA_CURRENT_INVALID_ATTEMPTS));
        assertTrue(policy.getErrorMessage().contains("locked out for 5 minutes"));
        assertTrue(policy.isInLockedMode());
        assertTrue(policy.getMinutesToUnlock() > 0);

        // a policy made later, as the next screen makes it, reads the lock back from the settings
        assertTrue(new PasswordPolicyBase(_settings, true).isInLockedMode());
        // Clearing the lock time in the settings unlocks every policy built afterwards.
        policy.resetLockoutTime();
        assertFalse(new PasswordPolicyBase(_settings, true).isInLockedMode());
    }

    @Test
    public void withWipeOnLockoutTheLastChanceIsWarnedAndTheLastFailureWipes()
    {
        _stored.put(ISettings.CPA_WIPE_DATA_ON_LOCKOUT, "Y");
        final PasswordPolicyBase policy = new PasswordPolicyBase(_settings, true);
        // With wipe enabled the same three attempts go Nothing, then a last-chance warning, then
        // WipeData, and no lockout is set.
        assertEquals(LockoutAction.Nothing, policy.logInvalidAttempts());
        assertEquals(LockoutAction.WarnLastChanceBeforeWipe, policy.logInvalidAttempts());
        assertEquals(LockoutAction.WipeData, policy.logInvalidAttempts());
        assertFalse(policy.isInLockedMode());
    }
}
