/*
 * Binds physician search results from a database cursor to the rows of an autocomplete field
 * backed by a full-text-search data source. bindView expects each row's tag to hold the
 * PhysicianViewHolder made by getViewHolder, so the holder's view lookups run once per row view
 * rather than on every bind. Each bind copies the FullName, Address, Phone and _id columns.
 * convertToString returns FullName, the same column passed to the base constructor, as the text
 * placed in the field when a result is picked.
 */
package com.zenlano.android.pc.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.zenlano.android.pc.ui.R;
import com.zenlano.android.ui.controls.HFTSCursorAdapter;
import com.zenlano.android.ui.controls.HFilterQueryProvider;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IFTSCursorAdapterDataSource;
import com.zenlano.interfaces.IViewHolder;

public class PhysicianSearchAdapter extends HFTSCursorAdapter
{	
	public PhysicianSearchAdapter(Context context, int autoCompleteTextView, IFTSCursorAdapterDataSource dataSource, HFilterQueryProvider filterQueryProvider, int resultsLayoutID, Object[] optionalArgs)
	{
		super(context, autoCompleteTextView, dataSource, filterQueryProvider, resultsLayoutID, RESULT_TEXT_COLUMN, optionalArgs);
	}
	
	private static final String RESULT_TEXT_COLUMN = "FullName";
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) 
	{
		PhysicianViewHolder vh = (PhysicianViewHolder)view.getTag();
		
		// A null Phone column becomes the empty string, so the later setText never receives null.
		String phone = cursor.isNull(cursor.getColumnIndexOrThrow("Phone")) ? "" : cursor.getString(cursor.getColumnIndex("Phone"));
		
		// Set the name
		vh.PhysicianName.setText(cursor.getString(cursor.getColumnIndexOrThrow("FullName")));
		
		// Set the address
		vh.PhysicianAddress.setText(cursor.getString(cursor.getColumnIndexOrThrow("Address")));
			
		// Set the phone
		vh.PhysicianPhone.setText(Utilities.isNullOrEmpty(phone) ? "" : phone);
		
		// Set the ID
		vh.PhysicianID = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));		
	}
	
	static class PhysicianViewHolder implements IViewHolder
	{
		TextView PhysicianName;
		TextView PhysicianAddress;
		TextView PhysicianPhone;
		
		/**
		 * Overwritten from the _id column on every bind and returned by getTag, so a recycled
		 * holder always reports the physician its row currently shows.
		 */
		int PhysicianID; 
		
		PhysicianViewHolder(View v)
		{
			PhysicianName = (TextView)v.findViewById(R.id.physician_name);
			PhysicianAddress = (TextView)v.findViewById(R.id.physiciansearch_address);
			PhysicianPhone = (TextView)v.findViewById(R.id.physiciansearch_phone);

		}
		
		public Object getTag()
		{
			return this.PhysicianID;
		}
	}

	@Override
	protected IViewHolder getViewHolder(View v)
	{
		return new PhysicianViewHolder(v);
	}
	
	@Override 
	public String convertToString(Cursor cursor) 
	{ 
	   return cursor.getString(cursor.getColumnIndexOrThrow(RESULT_TEXT_COLUMN));
	}
}
