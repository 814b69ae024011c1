/*
 * Drives PhysicianSearchPresenter over a fresh database holding five physicians, of whom only
 * Carter is inactive. The view is a dynamic Proxy for IBaseView and IPhysicianSearchView: text
 * reads and writes go to _texts keyed by field id, message boxes are added to _messages, close
 * sets _closed, and any other call returns false, 0, 0L or null by its return type. Tests put text
 * in SEARCH_TEXT, press SEARCH_ACTION, and read each letter's count and rows back through the
 * presenter's list methods, whose ListHolder carries the Physician.
 */
package com.zenlano.pc.business.presenters;

import android.database.DataSetObserver;

import com.zenlano.android.pc.ui.adapters.ViewlessHeaderListAdapter;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.ListHolder;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.pc.business.BusinessTestApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.interfaces.IPhysicianSearchView;
import com.zenlano.pc.interfaces.lw.Physician;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Physician lookup: the list is grouped by the first letter of the last name, browsing
 * reads each letter's active physicians from the database, and a search of three or more
 * characters narrows the letters to the matching physicians.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PhysicianSearchTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Group positions of the letters A, B and C in the list of 26 letters.
     */
    private static final int A = 0;
    private static final int B = 1;
    private static final int C = 2;

    private IDatabase _db;
    /**
     * Attached to the proxy view in openSearch before each test.
     */
    private PhysicianSearchPresenter _presenter;
    /**
     * Stands in for the screen's text fields, keyed by field id.
     */
    private final Map<Integer, String> _texts = new HashMap<>();
    private final List<String> _messages = new ArrayList<>();
    private boolean _closed;

    @Before
    public void openSearch() throws Exception
    {
        _db = BusinessTestApplication.createDatabase(folder.getRoot());
        BusinessTestApplication.install(_db, Collections.<String, String>emptyMap());
        addPhysician(1, "Adams", "Roland", "Y");
        addPhysician(2, "Allen", "Bob", "Y");
        addPhysician(3, "Brown", "Lana", "Y");
        addPhysician(4, "Bryant", "Dan", "Y");
        addPhysician(5, "Carter", "Eve", "N");

        _presenter = new PhysicianSearchPresenter(new PCState(_db));
        // The proxy implements both interfaces, so the presenter can use it as either view.
        final IBaseView view = (IBaseView) Proxy.newProxyInstance(IBaseView.class.getClassLoader(),
                new Class<?>[] {IBaseView.class, IPhysicianSearchView.class}, (proxy, method, args) -> {
                    switch (method.getName())
                    {
                        // A field that was never set reads as the empty string.
                        case "getEditText": return _texts.getOrDefault(args[0], "");
                        case "setText": _texts.put((Integer) args[0], String.valueOf(args[1])); return null;
                        case "showMessageBox": _messages.add(String.valueOf(args[0])); return null;
                        case "close": _closed = true; return null;
                        // Identity hashCode and equals keep the proxy usable as a key and equal to
                        // itself. Otherwise the fallback below would answer 0 and false.
                        case "hashCode": return System.identityHashCode(proxy);
                        case "equals": return proxy == args[0];
                    }
                    // A method with a primitive return type cannot return null through a Proxy
                    // without a NullPointerException on unboxing, so these calls get false, 0 or
                    // 0L.
                    final Class<?> type = method.getReturnType();
                    if (type == boolean.class)
                        return false;
                    if (type == int.class)
                        return 0;
                    return type == long.class ? (Object) 0L : null;
                });
        // Attaching the view loads the browse list before any test runs.
        _presenter.onCreatedFromView(view, null);
    }

    @After
    public void close()
    {
        _db.close();
    }

    /**
     * PhysicianID, RealPhysID and AZID all get the same id, and the active flag is Y or N.
     */
    private void addPhysician(final int id, final String last, final String first, final String active)
    {
        final IQuery insert = _db.createQuery("INSERT INTO Physician (PhysicianID, RealPhysID, LastName, FirstName, active, AZID) "
                                              + "VALUES (@id, @id, @last, @first, @active, @id)");
        insert.addParameter("@id", id);
        insert.addParameter("@last", last);
        insert.addParameter("@first", first);
        insert.addParameter("@active", active);
        _db.execNonQuery(insert);
    }

    /**
     * Takes the Physician from the ListHolder at a letter's child row. In these tests a letter's
     * first physician is row 1.
     */
    private Physician row(final int letter, final int childRow)
    {
        final ListHolder holder = (ListHolder) _presenter.getListItemData(PhysicianSearchPresenter.LISTVIEW_ID, letter, childRow);
        return (Physician) holder.getReturnTagReference();
    }

    /**
     * The text is set first because the presenter reads it back through getEditText when the
     * search is pressed.
     */
    private void search(final String text)
    {
        _texts.put(PhysicianSearchPresenter.SEARCH_TEXT, text);
        _presenter.onButtonPressed(PhysicianSearchPresenter.SEARCH_ACTION);
    }

    private int count(final int letter)
    {
        return _presenter.getListItemCount(PhysicianSearchPresenter.LISTVIEW_ID, letter);
    }

    @Test
    public void browsingListsTheActivePhysiciansOfEachLetter()
    {
        // The list always has 26 letter groups, even for letters with no physicians.
        assertEquals(26, _presenter.getListItemCount(PhysicianSearchPresenter.LISTVIEW_ID));
        assertEquals(2, count(A));
        assertEquals(2, count(B));
        // Carter is the only C physician and is inactive, so C is empty.
        assertEquals(0, count(C));
        // Within a letter the rows follow last-name order, so Adams comes before Allen.
        assertEquals("Adams", row(A, 1).getLastName());
        assertEquals("Allen", row(A, 2).getLastName());
        assertEquals("Bryant", row(B, 2).getLastName());
    }

    @Test
    public void searchNarrowsTheLettersAndClearingReturnsToBrowsing()
    {
        // Two characters are under the minimum of three, so only the message is shown and browsing
        // is unchanged.
        search("an");
        assertEquals(Collections.singletonList(ResourceString.PS_SearchMinCharacters.toString()), _messages);
        assertEquals(2, count(A));

        // Bryant is the only match, so the A group empties.
        search("bry");
        assertEquals(0, count(A));
        assertEquals(1, count(B));
        assertEquals("Bryant", row(B, 1).getLastName());

        // a first name matches too, and the rows of a later letter follow the earlier letters' rows
        search("lan");
        // Roland matches in A and Lana matches in B, both on first names.
        assertEquals(1, count(A));
        assertEquals(1, count(B));
        assertEquals("Adams", row(A, 1).getLastName());
        assertEquals("Brown", row(B, 1).getLastName());

        // Clearing writes the empty string to the search field and brings back the full browse
        // counts.
        _presenter.onButtonPressed(PhysicianSearchPresenter.CLEAR_SEARCH);
        assertEquals("", _texts.get(PhysicianSearchPresenter.SEARCH_TEXT));
        assertEquals(2, count(A));
        assertEquals(2, count(B));
    }

    @Test
    public void theListTellsItsObserversTheNarrowedRowCount()
    {
        final ViewlessHeaderListAdapter adapter = new ViewlessHeaderListAdapter();
        adapter.setPresenter(_presenter);
        adapter.setListViewId(PhysicianSearchPresenter.LISTVIEW_ID);
        adapter.startAdapter();
        // The count includes the letter rows: 26 letters plus the 4 active physicians.
        assertEquals(26 + 4, adapter.getCount());
        // A one-element array lets the observer callback record the count.
        final int[] seen = {-1};
        adapter.registerDataSetObserver(new DataSetObserver()
        {
            @Override
            public void onChanged()
            {
                seen[0] = adapter.getCount();
            }
        });

        // 26 letter rows and Bryant
        search("bry");
        // The notify runs onChanged, which records the count after the search has narrowed it.
        adapter.notifyDataSetChanged();
        assertEquals(26 + 1, seen[0]);
    }

    @Test
    public void aLastNameOutsideTheLettersLeavesTheOtherMatchesInTheirLetters()
    {
        // Alana matches "lan", but her AZID is then set to 0, outside the lettered groups.
        addPhysician(6, "de Souza", "Alana", "Y");
        _db.execNonQueryRaw("UPDATE Physician SET AZID = 0 WHERE PhysicianID = 6");

        search("lan");
        // The matches in A and B are unchanged, and the physician with AZID 0 is not added to
        // either letter.
        assertEquals(1, count(A));
        assertEquals(1, count(B));
        assertEquals("Adams", row(A, 1).getLastName());
        assertEquals("Brown", row(B, 1).getLastName());
    }

    @Test
    public void choosingAPhysicianHandsItToTheCallerAndCloses()
    {
        // "all" matches Allen only, so Allen is the first row under A.
        search("all");
        final Physician allen = row(A, 1);
        assertEquals("Allen", allen.getLastName());
        _presenter.onListItemClick(PhysicianSearchPresenter.LISTVIEW_ID, 1, allen);
        // The clicked object itself becomes the selection, and the presenter ends with a Save
        // result and closes its view.
        assertSame(allen, _presenter.getSelectedPhysician());
        assertEquals(BasePresenter.ResultCodes.Save.Code, _presenter.getResultCode());
        assertTrue(_closed);
    }
}
