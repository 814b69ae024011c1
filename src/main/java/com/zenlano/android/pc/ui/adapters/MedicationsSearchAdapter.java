/*
 * Shows medication search results from a full-text-search cursor as autocomplete rows. The
 * constructor hands the base class the result-text column and sets the delay on the supplied
 * filter query provider. `getViewHolder` caches each row's icon and name views in a
 * `MedicationsViewHolder`. `bindView` fills that holder from the current cursor row and stores an
 * `FDBMedication` built from the same row, which the holder then returns through `getTag`.
 */
package com.zenlano.android.pc.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlano.android.pc.ui.R;
import com.zenlano.android.ui.controls.HFTSCursorAdapter;
import com.zenlano.android.ui.controls.HFilterQueryProvider;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IFTSCursorAdapterDataSource;
import com.zenlano.interfaces.IViewHolder;
import com.zenlano.pc.business.patientmeds.FDBMedication;
import com.zenlano.pc.constants.MedIdSource;

public class MedicationsSearchAdapter extends HFTSCursorAdapter {

    /**
     * Column the base class uses as the result text; `bindView` reads the same column as the
     * medication's description.
     */
    private static final String RESULT_TEXT_COLUMN = "med_medid_desc";
    private static final int FILTER_QUERY_DELAY = 450;
    
    public MedicationsSearchAdapter(final Context context,
                                    final int autoCompleteTextViewID,
                                    final IFTSCursorAdapterDataSource ftsDataSource,
                                    final HFilterQueryProvider filterQueryProvider,
                                    final int resultsLayoutID,
                                    final Object[] optionalArgs) {
        super(context, autoCompleteTextViewID, ftsDataSource, filterQueryProvider, resultsLayoutID, RESULT_TEXT_COLUMN, optionalArgs);
        // The delay is set on the caller's provider object, so it also applies wherever else that
        // provider is used.
        filterQueryProvider.setDelay(FILTER_QUERY_DELAY);
    }

    @Override
    protected IViewHolder getViewHolder(View view) {
        return new MedicationsViewHolder(view);
    }

    @Override
    public void bindView(View view, Context context, Cursor cur) {
        // Assumes the row's tag is a `MedicationsViewHolder`; any other tag makes this cast throw
        // `ClassCastException`.
        MedicationsViewHolder holder = (MedicationsViewHolder)view.getTag();
        // `getColumnIndexOrThrow` throws `IllegalArgumentException` if the query lacks the column;
        // the raw int is also passed on to `FDBMedication`.
        final Integer hazardous = cur.getInt(cur.getColumnIndexOrThrow("isHazardous")); 
        holder.HazardousIcon.setVisibility(Utilities.toBoolean(hazardous) ? View.VISIBLE : View.GONE);
        holder.MedicationName.setText(cur.getString(cur.getColumnIndexOrThrow("medDesc")));
        // A new record is built on every bind because recycled rows must not keep the previous
        // row's medication; the source is always `EnhancedFDB`.
        holder.Medication = new FDBMedication(
                cur.getInt(cur.getColumnIndexOrThrow("_id")),
                cur.getInt(cur.getColumnIndexOrThrow("routed_med_id")),
                cur.getString(cur.getColumnIndexOrThrow("med_medid_desc")),
                MedIdSource.EnhancedFDB.ID,
                cur.getString(cur.getColumnIndexOrThrow("med_strength")),
                cur.getString(cur.getColumnIndexOrThrow("med_strength_uom")),
                cur.getString(cur.getColumnIndexOrThrow("med_dosage_form_desc")),
                cur.getString(cur.getColumnIndexOrThrow("med_route_desc")),
                cur.getString(cur.getColumnIndexOrThrow("etc_name")),
                cur.getString(cur.getColumnIndexOrThrow("tm_alt_medid_desc")),
                hazardous);
    }

    static class MedicationsViewHolder implements IViewHolder {
        
        ImageView HazardousIcon;
        TextView MedicationName;
        
        /**
         * Stays null until `bindView` first runs for this row, so `getTag` returns null before
         * then.
         */
        Object Medication;
        
        MedicationsViewHolder(View v) {
            HazardousIcon =(ImageView) v.findViewById(R.id.medication_hazardous_icon);
            MedicationName = (TextView) v.findViewById(R.id.medication_name);
        }
        
        @Override
        public Object getTag() {
            return Medication;
        }
   
    }

}
