/*
 * Serves a fixed two-level list of license notices to the view. Each of three groups (OpenSSL,
 * SQLCipher, Lua) holds a title row and exactly one child row. The child carries the license body
 * read from resource strings when the presenter is constructed. The list callbacks index that list
 * directly and ignore listId.
 */
package com.zenlano.business.presenters;

import com.zenlano.business.BasePresenter;
import com.zenlano.business.ListHolder;

import java.util.ArrayList;

public class LicenseInformationPresenter extends BasePresenter
	{

	/**
	 * View ids for the list and the layouts and text fields of its group and child rows.
	 */
	public final static int LIST                        = 10;
	public final static int LIST_GROUPROW_LAYOUT        = 11;
	public final static int LIST_GROUPROW_TEXT          = 12;
	public final static int LIST_CHILDROW_LAYOUT        = 13;
	public final static int LIST_CHILDROW_TEXT          = 14;

	private ArrayList<ListHolder> _license = new ArrayList<ListHolder>();

	public LicenseInformationPresenter()
		{
		initialize();
		}

	private static String SQLCipherLiscenseText()
	{
		return _system.Resources().getResourceString("SQLCipherLicenseText");
	}


	private static String openSSLLicenseText()
	{
		return _system.Resources().getResourceString("OpenSSLLicenseText");
	}

	private static String LuaLicenseText()
	{
		return _system.Resources().getResourceString("KahluaLicenseText");
	}


	private static ListHolder createGroupLH(final String license, final String licensetext)
		{
		ListHolder lh_group = new ListHolder(LIST_GROUPROW_LAYOUT);
		lh_group.setText(LIST_GROUPROW_TEXT, license);

		// single child holding the license body
		ListHolder lh = new ListHolder(LIST_CHILDROW_LAYOUT);
		// Example child text: "Regarding OpenSSL ...\n\n" followed by the resource text.
		lh.setText(LIST_CHILDROW_TEXT, "Regarding " + license + " ...\n\n" + licensetext);
		lh_group.addChild(lh);

		return lh_group;
		}

	private void initialize()
		{
		// Insertion order fixes the group indices: 0 OpenSSL, 1 SQLCipher, 2 Lua.
		_license.add(createGroupLH("OpenSSL", openSSLLicenseText()));
		_license.add(createGroupLH("SQLCipher", SQLCipherLiscenseText()));
		_license.add(createGroupLH("Lua", LuaLicenseText()));
		}

	@Override
	public int getListItemCount(int listId)
		{
		// Always 3, whatever listId is passed.
		return _license.size();
		}

	@Override
	public Object getListItemData(int listId, int groupId)
		{
		return _license.get(groupId);
		}

	@Override
	public int getListItemCount(int listId, int groupId)
		{
		// Every group has one child, so only childId 0 is valid in getListItemData.
		return 1;
		}

	@Override
	public Object getListItemData(int listId, int groupId, int childId)
		{
		return _license.get(groupId).getChild(childId);
		}

	}
