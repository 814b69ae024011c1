package com.zenlano.android.ui.utilities;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.zenlano.android.ui.base.HSingleLineInputFilter;
import com.zenlano.android.ui.controls.IEditTextInput;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.ITextInputValidator;

import java.io.InputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UIUtilities 
{
    /**
     * Entries are compared exactly with the caller's string, so case and spacing must match.
     */
    static List<String> vitalsMaxEnabledList = new ArrayList<>(Arrays.asList("WEIGHT", "BLOOD PRESSURE"));

	private UIUtilities()
	{
		//make class uninstantiable
	}
	
	private static Bitmap loadBitmap(final String filename)
    {
		final InputStream is = UIUtilities.class.getResourceAsStream("/com/zenlano/android/ui/resources/" + filename);
		
		if (is == null)
        {
			return null;
		}

		final BitmapFactory.Options options = new BitmapFactory.Options();
		final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		
		// The DisplayMetrics here comes from the system resources, so the target density is the
		// screen's dpi.
		options.inTargetDensity = metrics.densityDpi;
		options.inDensity = DisplayMetrics.DENSITY_HIGH;
		options.inScaled = true;
		
		return BitmapFactory.decodeStream(is, null, options);
	}
	
	/**
	 * Cache keyed by file name that holds every drawable for the life of the process; cleanup only
	 * clears their callbacks and keeps the entries.
	 */
	private static final Map<String, BitmapDrawable> _bitMapMapMap = new HashMap<>();
	
	public static void cleanup() 
    {
		for (BitmapDrawable bitmapDrawable : _bitMapMapMap.values())
			bitmapDrawable.setCallback(null);
	}

	public static BitmapDrawable loadLibraryBitmap(String filename)
    {
		BitmapDrawable drawable = _bitMapMapMap.get(filename);
		
		// Missing files are not cached, so each later request for the same name tries the load
		// again and logs again.
		if (drawable == null) 
        {
			Bitmap bitmap = loadBitmap(filename);
			if (bitmap == null) 
            {
				Logger.warning("Utilities", "Bitmap not found: " + filename);
				return null;
			}			
			
			drawable = new BitmapDrawable(bitmap);
			_bitMapMapMap.put(filename, drawable);
		}
		
		return drawable;
	}

    public static Drawable loadLibraryNinePatch(String filename)
    {
        final InputStream  is = UIUtilities.class.getResourceAsStream("/com/zenlano/android/ui/resources/"+filename);
        // A missing resource gives a null stream, which is passed straight on here.
        return NinePatchDrawable.createFromStream(is, filename) ;
    }

	public static int dipToPixel(float dip, Context context) {
		// converts the dip to pixel
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 15 dip at density 2.75 is 41.25, which becomes
		// 41.
		return (int) (dip * scale + 0.5f);
	}

	public static float pixelToDip(int pixel, Context context) {
		// converts pixel to dip
		final float scale = context.getResources().getDisplayMetrics().density;
		// This multiplies by density the same way dipToPixel does instead of dividing by it.
		return (pixel * scale);
	}
    
    public static int getScreenWidth(final Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
    
    public static int getScreenHeight(final Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

	public static float scaledFontInDips(int fontSize, Context context) {
		final float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (fontSize * scale);
	}

    /**
     * Return dips based on the device pixel density
     * -- Use this function when dealing with images/icons
     */
	public static float scaledDips(int dips, Context context)
    {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (dips * scale);
	}
	
	/**
	 * Scale a color by the specified factor. The result is fully opaque.
	 * The red, green, and blue components will be limited to 255, after scaling by the factor.
	 * @param argbColor Color as a 32 bit int
	 * @param scaleFactor Value to scale the color by. Must not be negative.
	 * @return The scaled color as a 32 bit int
	 */
	public static int scaleColor(int argbColor, double scaleFactor) 
	{
		// Components are only capped at 255 and never floored, so a negative factor is refused
		// here; alpha is dropped and the result is always opaque.
		if (scaleFactor < 0)
			throw new IllegalArgumentException("ScaleFactor must not be less than zero.");
			
		//Scale each individual color component
		int red = (int) (Color.red(argbColor) * scaleFactor);
		int green = (int) (Color.green(argbColor) * scaleFactor);
		int blue = (int) (Color.blue(argbColor) * scaleFactor);
		
		//Limit each color component to 255 (even though scale factors less than 1 can't exceed 255)
		red = red > 255 ? 255 : red;
		green = green > 255 ? 255 : green;
		blue = blue > 255 ? 255 : blue;
		
		//Return the color as a 32 bit integer
		return Color.rgb(red, green, blue);
	}
	
	public static boolean isPortraitOrientation(Context context)
    {
		// Releases that start with "2." go by display rotation; every other release uses the
		// configuration orientation, and square also counts as portrait.
		if (Build.VERSION.RELEASE.startsWith("2.")) 
        {
			int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().
					getOrientation();
			return rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180;
		}
        else 
        {
			Configuration configuration = context.getResources().getConfiguration();
			return configuration.orientation == Configuration.ORIENTATION_PORTRAIT || configuration.orientation == Configuration.ORIENTATION_SQUARE;
		}
	}


	public static void addInputFilter(EditText editor, InputFilter newFilter)
	{
		InputFilter[] filters = editor.getFilters();

		//Make an array one longer than filters
		InputFilter[] newFilters = new InputFilter[filters.length + 1];

		//Copy existing filters to first few elements of new array
		System.arraycopy(filters, 0, newFilters, 0, filters.length);

		//Put new filter as last element
		newFilters[newFilters.length - 1] = newFilter;

		//Set the editors list of filters
		editor.setFilters(newFilters);
	}

	public static <T extends InputFilter> boolean hasInputFilter(EditText editor, Class<T> filterClass)
	{
		InputFilter[] filters = editor.getFilters();

		if (filters != null)
		{
			for (InputFilter filter : filters)
			{
				// The class must match exactly, so subclasses of filterClass are not found.
				if (filter.getClass() == filterClass)
				{
					return true;
				}
			}
		}

		return false;
	}

	public static void addSingleLineInputFilterIfNeeded(EditText editor)
	{
		// A single-line filter is added only when neither multi-line flag is set.
		boolean addFilter = (editor.getInputType() & (InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE)) == 0;

		if (addFilter)
		{
			addInputFilter(editor, new HSingleLineInputFilter());
		}
	}

	public static <T> List<T> getChildViewsByType(ViewGroup rootView, Class<T> clazz)
	{
		List<T> viewList = new ArrayList<>();

		for (int i = 0, z = rootView.getChildCount(); i < z; i++)
		{
			final View v = rootView.getChildAt(i);

			// Depth-first: matches inside a nested group come before the group, and a group that
			// matches is listed too.
			if (v instanceof ViewGroup)
			{
				viewList.addAll(getChildViewsByType((ViewGroup) v, clazz));
			}

			if (clazz.isInstance(v))
			{
				viewList.add(clazz.cast(v));
			}
		}

		return viewList;
	}

	/**
	 * Finds the first parent ViewParent whose Class type is assignable from the
	 * supplied parameter clazz. This Class type can either be a ViewParent subclass
	 * or an interface.
 	 *
	 * @param child A View that has 1 or more ViewParents with a class type that is assignable
	 *              from the type specified with clazz. If more than one ViewParent is assignable
	 *              from the type specified with clazz, then the first such parent is returned.
	 * @param clazz A ViewParent class (subclass or interface)
	 * @param <T> The Type parameter for both the type specified with clazz and the
	 *            type returned by this method
	 * @return The first parent ViewParent whose class type is assignable from the supplied parameter value
	 */
	public static <T> T getFirstParentByType(View child, Class<T> clazz)
	{
		for (ViewParent parent = child.getParent(); parent != null; parent = parent.getParent())
		{
			if (clazz.isInstance(parent))
			{
				return clazz.cast(parent);
			}
		}

		return null;
	}


	public static void setValidator(TextInputLayout textInputLayout, ITextInputValidator validator)
	{
		//TextInputLayout
		textInputLayout.setCounterEnabled(validator.enableCharacterCounter());
		// -1 is passed when the counter is disabled.
		textInputLayout.setCounterMaxLength(validator.enableCharacterCounter() ? validator.getCharactersMaxLength() : -1);

		if (!Utilities.isNullOrEmpty(validator.getHintText()))
		{
			textInputLayout.setHint(validator.getHintText());
		}

		//EditText
		EditText editText = textInputLayout.getEditText();

		// Only edit texts that implement IEditTextInput get the validator; for any other edit text
		// only the layout settings are applied.
		if (editText instanceof IEditTextInput)
		{
			setValidator((IEditTextInput)editText, validator);
		}
	}

	public static void setValidator(IEditTextInput editTextInput, ITextInputValidator validator)
	{
		editTextInput.setCursorAtEnd();
		editTextInput.setCustomValidator(validator);
	}

	/**
	 * This is a utility function that will check to see if the current views orientation is
	 * Landscape or not
	 * @return true if landscape, false otherwise
	 */
	public static boolean isOrientationLandscape(Context c)
	{
		Configuration currConfig = c.getResources().getConfiguration();
		int currentOrientation = currConfig.orientation;
		if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			return true;
		}
		return false;

	}

    public static boolean isVitalSignMaxEnabled(final String vitalSign) {
        return vitalsMaxEnabledList.contains(vitalSign);
    }

    public static String formatCost(final Number cost){
        // A new formatter is built on every call, using the default locale for symbol placement
        // while the currency is fixed to USD with at most two decimals.
        final NumberFormat currency = NumberFormat.getCurrencyInstance();
        currency.setMaximumFractionDigits(2);
        currency.setCurrency(Currency.getInstance("USD"));
        return currency.format(cost);
    }

	public static class LibraryImages {

        public static final String WHEEL_BACKGROUND = "wheel_bg.png";
        public static final String WHEEL_VALUE = "wheel_val.png";
        public static final String CALENDAR_ICON = "calendar.png";
        public static final String TIME_ICON = "time.png";
		public static final String SAVE_BUTTONICON = "SaveIcon.png";
		public static final String DELETE_BUTTONICON = "DeleteIcon.png";
		public static final String ADD_BUTTONICON = "AddIcon.png";
		public static final String NAVIGATE_BACK_ICON = "arrow_goback.png";
        public static final String NAVIGATE_GOTO_ICON = "arrow_goto.png";

		private LibraryImages() { }

	}
}
