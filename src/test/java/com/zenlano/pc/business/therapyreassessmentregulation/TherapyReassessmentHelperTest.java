/*
 * Checks TherapyReassessmentHelper's static rules against settings installed through
 * BusinessTestApplication and against fixed visit numbers. Settings are read once and kept, so
 * forgetSettings runs before and after every test and again before a second install within a test;
 * without it a test would see an earlier test's settings. The enabling checks take a service line
 * ID, a discipline code and the episode flag, and each assertion changes one of them from the one
 * case that passes.
 */
package com.zenlano.pc.business.therapyreassessmentregulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenlano.pc.business.BusinessTestApplication;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.constants.ServiceLineType;
import com.zenlano.pc.constants.TherapyReassessmentType;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Therapy reassessment: when the reminders apply to a visit, and which visit number a
 * 13th or 19th visit reassessment is reported for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TherapyReassessmentHelperTest
{
    /** Each setting keeps the settings object it first read; these tests install their own. */
    @Before
    @After
    public void forgetSettings() throws Exception
    {
        BusinessTestApplication.forgetSettings();
    }

    @Test
    public void remindersNeedTheSettingTheEpisodeFlagHomeHealthAndATherapyDiscipline() throws Exception
    {
        // Only the older setting is on; the 2015 setting is left out.
        BusinessTestApplication.install(null, Collections.singletonMap("EnableTherapyReassessment", "Y"));
        final int homeHealth = ServiceLineType.HomeHealth.ID;

        // Home health, PT and the flag set: the combination that turns reminders on.
        assertTrue(TherapyReassessmentHelper.isTherapyReassessmentEnabled(homeHealth, "PT", true));
        assertFalse(TherapyReassessmentHelper.isTherapyReassessmentEnabled(homeHealth, "PT", false));
        assertFalse(TherapyReassessmentHelper.isTherapyReassessmentEnabled(homeHealth, "SN", true));
        assertFalse(TherapyReassessmentHelper.isTherapyReassessmentEnabled(ServiceLineType.Hospice.ID, "OT", true));
        // the 2015 rules have a setting of their own
        assertFalse(TherapyReassessmentHelper.isTherapyReassessment2015Enabled(homeHealth, "PT", true));

        forgetSettings();
        // With no settings at all the reminders stay off even for ST with the flag set.
        BusinessTestApplication.install(null, Collections.<String, String>emptyMap());
        assertFalse(TherapyReassessmentHelper.isTherapyReassessmentEnabled(homeHealth, "ST", true));
    }

    @Test
    public void reminders2015FollowTheirOwnSetting() throws Exception
    {
        BusinessTestApplication.install(null,
                Collections.singletonMap("EnableTherapyReassessmentFeaturesInHHfor2015", "Y"));

        assertTrue(TherapyReassessmentHelper.isTherapyReassessment2015Enabled(ServiceLineType.HomeHealth.ID, "OT", true));
        // The 2015 setting does not turn on the older check.
        assertFalse(TherapyReassessmentHelper.isTherapyReassessmentEnabled(ServiceLineType.HomeHealth.ID, "OT", true));
    }

    @Test
    public void visitNumberInTheReassessmentWindowIsReported()
    {
        // 13th visit window is 11-13, 19th visit window 17-19; the later number wins when both fit
        assertEquals(12, TherapyReassessmentHelper.determineVisitNumber(TherapyReassessmentType.THIRDTEENTH, 12, 15));
        // Both 11 and 13 fit the 11-13 window, so the later, 13, is reported; in the line above
        // only 12 fits.
        assertEquals(13, TherapyReassessmentHelper.determineVisitNumber(TherapyReassessmentType.THIRDTEENTH, 11, 13));
        assertEquals(17, TherapyReassessmentHelper.determineVisitNumber(TherapyReassessmentType.NINETEENTH, 17, 21));
        // Neither 9 nor 10 fits the window, and the second number, 10, comes back.
        assertEquals(10, TherapyReassessmentHelper.determineVisitNumber(TherapyReassessmentType.THIRDTEENTH, 9, 10));
        // For THIRTY_DAY the second number, 20, is returned though 12 lies in the 13th visit
        // window.
        assertEquals(20, TherapyReassessmentHelper.determineVisitNumber(TherapyReassessmentType.THIRTY_DAY, 12, 20));
    }
}
