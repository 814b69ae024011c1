/*
 * Cross-checks ControlFactory's control mappings against real layouts. For every view type in
 * ROWS, it fetches the type's ControlMap, inflates each listed row layout in a themed context, and
 * then walks the map. An entry pointing at a layout resource must inflate by itself, and any other
 * entry must be found by id in at least one of the row's layouts. A view id renamed or removed
 * from a layout, or a mapping left pointing at a missing id, fails with the type, key and resource
 * name in the message.
 */
package com.zenlano.android.pc.framework;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import androidx.appcompat.view.ContextThemeWrapper;

import com.zenlano.android.pc.ui.R;
import com.zenlano.android.ui.base.ControlMap;
import com.zenlano.pc.constants.ViewTypes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The row and sub-layout maps of ControlFactory against the layouts that show those rows: every
 * mapped view id is found in the row's layout, and every mapped layout inflates.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ControlFactoryLayoutsTest
{
    /** Each row view type of ControlFactory with the layouts its rows are inflated from. */
    private static final Object[][] ROWS = {
        { ViewTypes.MedErrorsDrug, new int[] { R.layout.mederr_drug_row } },
        { ViewTypes.OasisAlertFormRowQuestion, new int[] { R.layout.oasis_edit_row } },
        { ViewTypes.SupplyRequisitionAddEditRow, new int[] { R.layout.supply_requisition_add_edit_row } },
        { ViewTypes.FormRunnerPathwaysQuestionRow, new int[] { R.layout.formrunner_pathways_question_row } },
        { ViewTypes.FormRunnerIGsCareCategory, new int[] { R.layout.ig_carecategory } },
        { ViewTypes.FormRunnerIGsQuestion, new int[] { R.layout.ig_question } },
        { ViewTypes.FormRunnerIGsExceptionCodes, new int[] { R.layout.ig_exceptioncode } },
        { ViewTypes.FormRunnerIGsDetails, new int[] { R.layout.ig_details } },
        { ViewTypes.ElectronicFormQuestion, new int[] { R.layout.electronic_form_question_row } },
        { ViewTypes.WoundGuyReportRowDetailPicture, new int[] { R.layout.wound_guy_report_row_detail_picture } },
        { ViewTypes.WoundGuyReportRowColumns, new int[] { R.layout.wound_guy_report_column_row } },
        { ViewTypes.WoundGuyReportRowWound, new int[] { R.layout.wound_guy_report_row_heading } },
        { ViewTypes.POCBlock21Intevention, new int[] { R.layout.poc_block21_goal_row, R.layout.poc_block21_title_row } },
        { ViewTypes.POCBlock21Goal, new int[] { R.layout.poc_block21_goal_row, R.layout.poc_block21_title_row } },
        { ViewTypes.PocLabelHeaderPresenter, new int[] { R.layout.poc_block21_goal_row, R.layout.poc_block21_title_row } },
        { ViewTypes.TemplateOrders, new int[] { R.layout.poc_block21_goal_row, R.layout.poc_block21_title_row } },
    };

    @Test
    public void everyMappedControlIsInTheRowLayouts()
    {
        // The app theme is applied so that theme attributes in the layouts resolve during
        // inflation.
        final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        final LayoutInflater inflater = LayoutInflater.from(context);
        // rows are added to a TableLayout, as BVRunnables.AddTableRow does
        final ViewGroup table = new TableLayout(context);

        for (Object[] row : ROWS)
        {
            final ViewTypes type = (ViewTypes) row[0];
            // Fetched with a null second argument. A type with an empty map fails at once;
            // otherwise the loop below would pass with nothing checked.
            final ControlMap map = ControlFactory.getControlMapping(type, null);
            assertFalse(type + " has no mapping", map.getMap().isEmpty());

            final List<View> layouts = new ArrayList<View>();
            for (int layout : (int[]) row[1])
                layouts.add(inflater.inflate(layout, table, false));

            for (Map.Entry<Integer, Integer> entry : map.getMap().entrySet())
            {
                final int resource = entry.getValue();
                // getResourceName throws for an unknown id, so a mapped id that is missing from
                // the resources fails here, before the search.
                final String name = type + " key " + entry.getKey() + " -> "
                        + context.getResources().getResourceName(resource);
                // Mapped sub-layouts are not part of the row's own layouts, so they are only
                // checked to inflate.
                if ("layout".equals(context.getResources().getResourceTypeName(resource)))
                {
                    assertNotNull(name, inflater.inflate(resource, table, false));
                    continue;
                }
                boolean found = false;
                // The id may sit in any one of the row's layouts. For example, the POC rows map
                // ids from both the goal row and the title row.
                for (View layout : layouts)
                    found |= layout.findViewById(resource) != null;
                assertTrue(name + " is in none of the row's layouts", found);
            }
        }
    }
}
