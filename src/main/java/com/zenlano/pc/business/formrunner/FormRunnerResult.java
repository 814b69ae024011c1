package com.zenlano.pc.business.formrunner;

import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.interfaces.lw.IFormAnswers;

import java.util.ArrayList;
import java.util.List;

/**
 * This object keeps track of the results from FormRunner.
 * <p/>
 * This class can be interrogated when the FormRunner closes to determine if anything
 * should happen because of the answers given in FormRunner.
 */
public class FormRunnerResult implements Cloneable {

    /**
     * Both lists are final and are returned live, so callers see and can change later additions.
     */
    private final List<IFormAnswers> _savedListToTempTable = new ArrayList<IFormAnswers>();
    private final List<IFormAnswers> _savedListToUploadTable = new ArrayList<IFormAnswers>();
    private final IDatabase _db;

    public FormRunnerResult(IDatabase db) {
        _db = db;
    }

    public void clear() {
        _savedListToTempTable.clear();
        _savedListToUploadTable.clear();
    }


    public void setSaveToUploadTable(final IFormAnswers lw) {
        _savedListToUploadTable.add(lw);
    }


    public void setSaveToTempTable(final IFormAnswers lw) {
        _savedListToTempTable.add(lw);
    }


    public List<IFormAnswers> getSaveListToUploadTable() {
        return _savedListToUploadTable;
    }


    public List<IFormAnswers> getSaveListToTempTable() {
        return _savedListToTempTable;
    }

    @Override
    public FormRunnerResult clone() {
        // The clone gets its own copies of both lists; the answers themselves are shared.
        final FormRunnerResult copy = new FormRunnerResult(_db);
        copy._savedListToTempTable.addAll(_savedListToTempTable);
        copy._savedListToUploadTable.addAll(_savedListToUploadTable);
        return copy;
    }

    private boolean isComplete() {
        // A result counts as complete once at least one answer is queued for the upload table. A
        // null result is never complete.
        return _savedListToUploadTable != null && _savedListToUploadTable.size() > 0;
    }

    public static boolean isComplete(final FormRunnerResult frr) {
        return frr == null ? false : frr.isComplete();
    }


}
