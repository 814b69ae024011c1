/*
 * Loads every answer for one therapy assessment item. From that list it builds a data-entry subset
 * of active answers and finds the lowest and highest relative weight for both the full set and the
 * active set. Reporting exposes the full list and its weight range, and DataEntry the active list
 * and its range; both are inner objects reading the same outer fields. Lookups by answer ID or
 * short description always search the full list, even when called from DataEntry.
 */
package com.zenlano.pc.business.therapy;

import com.zenlano.android.pc.db.query.TherapyAssessmentItemAnswersQuery;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.interfaces.lw.TherapyAssessmentItemAnswers;

import java.util.ArrayList;
import java.util.List;

public class TherapyAnswerList {

    // Keep a copy of the entire list of answers for the question
    protected List<TherapyAssessmentItemAnswers> _fullAnswerList;

    // Active answers, used for data entry.
    // These are loaded when the 'prepareAnswerList' method is called
    protected List<TherapyAssessmentItemAnswers> _dataEntryAnswerList;

    /**
     * The minimums start at the largest int and the maximums at the smallest, so the first
     * non-null weight replaces both.
     */
    protected int _minWeight = Integer.MAX_VALUE;
    protected int _maxWeight = Integer.MIN_VALUE;
    protected int _minWeightActive = Integer.MAX_VALUE;
    protected int _maxWeightActive = Integer.MIN_VALUE;

    protected final int _taiid;

    public final ReportingSpecific Reporting = new ReportingSpecific();
    public final DataEntrySpecific DataEntry = new DataEntrySpecific();

    /**
     * Skips loading, so both lists stay null until _fullAnswerList is filled and prepareAnswerList
     * runs; getters or lookups before then return or hit null.
     */
    protected TherapyAnswerList(int taiid) {
        _taiid = taiid;
    }

    // For the given question find all of the possible answers.
    public TherapyAnswerList(final IDatabase db, final int taiid) {
        _taiid = taiid;

        loadAnswerList(db);
        prepareAnswerList();
    }

    protected void loadAnswerList(IDatabase db) {
        TherapyAssessmentItemAnswersQuery query = new TherapyAssessmentItemAnswersQuery(db);

        _fullAnswerList = query.loadAnswers(_taiid);
    }

    /**
     * The weight fields are not reset here, so a second call folds the earlier extremes into the
     * new ones.
     */
    protected void prepareAnswerList() {
        _dataEntryAnswerList = new ArrayList<TherapyAssessmentItemAnswers>();

        // Collect items to show in data entry
        for (TherapyAssessmentItemAnswers current : _fullAnswerList) {
            final Integer relativeWeight = current.getrelativeweight();

            // Answers without a weight can still join the active list but are left out of every
            // min and max. Example: weights 2, 5 and 9, with only 2 and 5 active, give a full
            // range of 7 and an active range of 3.
            if (relativeWeight != null) {
                if (relativeWeight.intValue() > _maxWeight)
                    _maxWeight = relativeWeight;

                if (relativeWeight.intValue() < _minWeight)
                    _minWeight = relativeWeight;
            }

            if (Utilities.toBoolean(current.getactive())) {
                _dataEntryAnswerList.add(current);

                if (relativeWeight != null) {
                    if (relativeWeight.intValue() > _maxWeightActive)
                        _maxWeightActive = relativeWeight;

                    if (relativeWeight.intValue() < _minWeightActive)
                        _minWeightActive = relativeWeight;
                }
            }
        }

        // If no weights were found at this point, then set the weights
        // to default values
        if (_minWeight == Integer.MAX_VALUE)
            _minWeight = _maxWeight = 0;

        // After defaulting to 0 and 0, weightsAreValid reports false; the same happens when every
        // weight really is 0.
        if (_minWeightActive == Integer.MAX_VALUE)
            _minWeightActive = _maxWeightActive = 0;
    }

    /**
     * Compares each boxed ID with equals, so an answer whose ID is null throws; a miss is logged
     * and returns null.
     */
    public TherapyAssessmentItemAnswers getAnswerData(final int answerID) {
        for (TherapyAssessmentItemAnswers current : _fullAnswerList) {
            if (current.getid().equals(answerID))
                return current;
        }

        Logger.warning("Therapy", "Answer ID " + answerID + " not found in cache for question " + _taiid);
        return null;
    }

    /**
     * The first case-insensitive match wins, and a null argument throws NullPointerException.
     */
    public TherapyAssessmentItemAnswers getAnswerDataByShortDescription(final String shortDescription) {
        for (TherapyAssessmentItemAnswers current : _fullAnswerList) {
            if (shortDescription.equalsIgnoreCase(current.getdescriptionshort()))
                return current;
        }

        return null;
    }

    public class ReportingSpecific {

        public List<TherapyAssessmentItemAnswers> getPossibleAnswers() {
            return _fullAnswerList;
        }

        public int getWeightRange() {
            return _maxWeight - _minWeight;
        }

        public boolean weightsAreValid() {
            return _minWeight != 0 || _maxWeight != 0;
        }
    }

    public class DataEntrySpecific {

        public List<TherapyAssessmentItemAnswers> getPossibleAnswers() {
            return _dataEntryAnswerList;
        }

        public int getWeightRange() {
            return _maxWeightActive - _minWeightActive;
        }

        public boolean weightsAreValid() {
            return _minWeightActive != 0 || _maxWeightActive != 0;
        }

        /**
         * The lists match when both active lists are the same size and every active answer here
         * has a short description found, ignoring case, anywhere in the other list's full list.
         * The match is not one-to-one, so two answers sharing a description can both pair with one
         * answer.
         */
        public boolean answerListsAreCompatible(final TherapyAnswerList ansImportedList) {
            if (_dataEntryAnswerList.size() != ansImportedList._dataEntryAnswerList.size())
                return false;

            for (TherapyAssessmentItemAnswers answerImported : _dataEntryAnswerList) {
                final TherapyAssessmentItemAnswers answerCurrentAgency = ansImportedList.getAnswerDataByShortDescription(answerImported
                        .getdescriptionshort());

                if (answerCurrentAgency == null) {
                    return false;
                }
            }

            return true;
        }
    }
}
