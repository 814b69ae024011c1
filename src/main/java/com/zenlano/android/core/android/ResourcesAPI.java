package com.zenlano.android.core.android;

import android.content.Context;
import android.util.Patterns;

import com.zenlano.interfaces.IResourcesAPI;

public class ResourcesAPI implements IResourcesAPI
{
  private Context _context;
  
  public ResourcesAPI(Context context)
  {
    _context = context;
  }

  /**
   * Return the string for the given resource identifier.
   * @param resName resource name
   * @return String resource or null if not found
   */
  @Override
  public String getResourceString(String resName)
  {
    //TODO: could cache this to improve performance using two Dictionaries. 
    //  One for bad resNames and a good one for resName->Resource Id does that matter?
    int resId = _context.getResources().getIdentifier(resName, "string", _context.getPackageName());
    // getIdentifier returns 0 for an unknown name, which is turned into null here rather than an
    // exception.
    return (resId != 0) ? _context.getString(resId) : null;
  }
  
  /**
   * Return the color for the given resource identifier.
   * @param resName resource name
   * @return Integer value of the color resource or 0 if not found
   */
  @Override
  public int getResourceColor(String resName)
  {
    //TODO: could cache this to improve performance using two Dictionaries. 
    //  One for bad resNames and a good one for resName->Resource Id does that matter?
    int resId = _context.getResources().getIdentifier(resName, "color", _context.getPackageName());
    // A missing colour gives 0, which is also the value of fully transparent black, so callers
    // cannot tell the two apart.
    return (resId != 0) ? _context.getResources().getColor(resId) : 0;
  }

  @Override
  public boolean isEmailAddressValid(String emailAddress)
  {
    // A null address counts as invalid rather than throwing.
    return emailAddress != null && Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches();
  }
}
