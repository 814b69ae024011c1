/*
 * Checks that resources looked up by name at run time actually exist in the test build. Strings go
 * through ResourcesAPI using each enum constant's stored key, falling back to the constant's name.
 * Colours are checked against a fixed list of names, control images must load from the classpath,
 * and the HTML report header is scanned for asset references that must open. A missing resource
 * shows up as a null, a zero colour or a failed asset open, and each assertion message names the
 * constant, field or path that failed.
 */
package com.zenlano.android.core.android;

import android.app.Application;

import com.zenlano.android.ui.utilities.UIUtilities;
import com.zenlano.business.resources.LibraryResourceString;
import com.zenlano.core.HtmlUtils;
import com.zenlano.pc.business.ResourceString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * Resources read by name: strings and colours through ResourcesAPI (each ResourceString and
 * LibraryResourceString constant by its key, else its name; the colours the presenters name), the
 * controls' images from the classpath, and the report header's assets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesByNameTest
{
    /**
     * One ResourcesAPI over the Robolectric application serves every test, and the tests only read
     * through it.
     */
    private final ResourcesAPI _api = new ResourcesAPI(RuntimeEnvironment.getApplication());

    /**
     * Reads the enum's private _key field by reflection, and a null key means the constant is
     * looked up by name(). An enum with no _key field makes getDeclaredField throw, which fails
     * the test.
     */
    private static String key(Enum<?> constant) throws Exception
    {
        final Field field = constant.getDeclaringClass().getDeclaredField("_key");
        field.setAccessible(true);
        final String key = (String) field.get(constant);
        return key == null ? constant.name() : key;
    }

    @Test
    public void everyResourceStringConstantResolves() throws Exception
    {
        // Every constant of both enums must resolve, so adding a constant without a matching
        // string resource fails here with the constant's name in the message.
        for (ResourceString s : ResourceString.values())
            assertNotNull("ResourceString." + s.name(), _api.getResourceString(key(s)));
        for (LibraryResourceString s : LibraryResourceString.values())
            assertNotNull("LibraryResourceString." + s.name(), _api.getResourceString(key(s)));
        // a key given in parentheses wins over the constant's name
        assertEquals(_api.getResourceString("AppNameLong"), _api.getResourceString(key(ResourceString.APP_NAME_LONG)));
        // an unknown name gives null, not an exception
        assertNull(_api.getResourceString("no_such_string_resource"));
    }

    @Test
    public void coloursNamedByThePresentersResolve()
    {
        final String[] names = { "ColumnHeadingColor", "FR_CONFLICT_DISABLED", "FR_CRITICAL", "FR_POTENTIAL_CRITICAL",
                "FR_POTENTIAL_WARNING", "FR_TEXT", "FR_WARNING", "LabelDisabledTextColor", "LabelNormalTextColor",
                "ListBlack", "ListDarkGray", "ListLightGray", "MedicationRed", "TextColorNormal", "TextColorPurple",
                "TextColorRed", "materialDesignDisabledTextColor", "materialDesignWhiteText",
                "MedUnderstandingBlue", "MedUnderstandingYellow" };
        // A colour of 0 is taken as unresolved, so every listed name must give a non-zero value.
        for (String name : names)
            assertNotEquals(name, 0, _api.getResourceColor(name));
        // the form-runner conflict colours must tell the states apart
        assertNotEquals(_api.getResourceColor("FR_CRITICAL"), _api.getResourceColor("FR_WARNING"));
        assertNotEquals(_api.getResourceColor("FR_POTENTIAL_CRITICAL"), _api.getResourceColor("FR_POTENTIAL_WARNING"));
    }

    @Test
    public void libraryImagesLoadFromTheClasspath() throws Exception
    {
        // Every public field of LibraryImages is read statically as a file name, so any new field
        // there must name a bitmap that loads.
        for (Field field : UIUtilities.LibraryImages.class.getFields())
            assertNotNull(field.getName(), UIUtilities.loadLibraryBitmap((String) field.get(null)));
        // the date picker's month arrows
        assertNotNull(UIUtilities.loadLibraryBitmap("LeftArrow.png"));
        assertNotNull(UIUtilities.loadLibraryBitmap("RightArrow.png"));
    }

    @Test
    public void reportHeaderAssetsExist() throws Exception
    {
        final Matcher m = Pattern.compile("file:///android_asset/([^\"]+)").matcher(new HtmlUtils().buildHTMLHeader());
        int count = 0;
        while (m.find())
        {
            try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(m.group(1)))
            {
                assertNotEquals(m.group(1), -1, in.read());
            }
            count++;
        }
        // Exactly four asset references are expected in the header, so adding or removing one
        // there needs this count changed too.
        assertEquals(4, count);
    }
}
