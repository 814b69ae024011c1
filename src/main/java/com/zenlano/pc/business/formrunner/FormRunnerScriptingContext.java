/*
 * Gives form scripts Lua-callable functions that read scores and answers and write answers or
 * footers on one scripting question: the one set through setScriptingQuestion, or else the
 * helper's current question. The constructor registers seven HJavaFunction inner classes with the
 * inherited scripting context. Each inner class checks its Lua arguments, calls a method of this
 * outer object and returns through makeReturnValue, or returns 0 for setters. Writes pass through
 * setScriptTextAnswer, so every answer a script sets gets the same special-question and type
 * checks.
 */
package com.zenlano.pc.business.formrunner;

import com.zenlano.android.pc.datasource.OccurrenceDataSource;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IViewType;
import com.zenlano.pc.business.OccurrenceModel;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.scripting.PCUIScriptingContext;
import com.zenlano.pc.business.scripting.lua.HJavaFunction;
import com.zenlano.pc.constants.ScriptCustomFunctions;
import com.zenlano.pc.constants.ViewTypes;

import java.text.DecimalFormat;
import java.util.List;

import se.krka.kahlua.vm.LuaCallFrame;

/**
 * This object is used to provide scripting context to functions. The individual
 * functions need to be registered here BEFORE they are used.
 */
public class FormRunnerScriptingContext extends PCUIScriptingContext {

    /**
     * Can be used to override scripting question to allow answering other questions
     */
    private DisplayedQuestion _question;
    /**
     * Supplies the fallback question, the form score computation, and the database and visit state
     * used to build footers.
     */
    private final FormRunnerHelper _helper;

    public FormRunnerScriptingContext(final IBasePresenter fHelper, final FormRunnerHelper helper) {
        super(fHelper);
        _helper = helper;
        // A function can only be called from a script by its getMethodName name once it has been
        // registered here.
        registerFunction(new GetQuestionScore());
        registerFunction(new GetFormScore());
        registerFunction(new GetNumericAnswer());
        registerFunction(new SetNumericAnswer());
        registerFunction(new GetTextAnswer());
        registerFunction(new SetTextAnswer());
        registerFunction(new SetFooterWithFunc());
    }

    /**
     * Passing null drops the override, so later calls target the helper's current question again.
     */
    public void setScriptingQuestion(DisplayedQuestion q) {
        _question = q;
    }

    public DisplayedQuestion getScriptingQuestion() {
        if (_question != null)
            return _question;
        else
            return _helper.getCurrentQuestion();
    }

    public Double getScriptNumericAnswer() {
        // Parses the answered text of whichever question getScriptingQuestion resolves to at the
        // moment of the call.
        return Utilities.parseDouble(getScriptingQuestion().getAnsweredText());
    }

    public String getScriptTextAnswer() {
        return getScriptingQuestion().getAnsweredText();

    }

    protected void setScriptNumericAnswer(double val) {
        // The pattern allows up to eight fraction digits and no grouping, and it requires no
        // integer digit: 3.25 gives "3.25", 2.0 gives "2", and 0.5 gives ".5".
        DecimalFormat f = new DecimalFormat("########.########");
        setScriptTextAnswer(f.format(val));
    }

    protected void setScriptTextAnswer(String val) {
        // The special check runs before the type switch, so a non-special question is rejected
        // whatever its type.
        if (!getScriptingQuestion().isSpecial()) {
            throw new RuntimeException("Scripts may only set answers on special questions");
        }
        switch (getScriptingQuestion().getType()) {
            case  NUMERIC:
            case  INTEGER:
            case TEXT:
            case TEMPLATE_TEXT:
                // The value is stored on the question data as given, with no parsing, even for
                // NUMERIC and INTEGER questions.
                getScriptingQuestion().getQuestionData().setAnswer(val);
                break;
            default:
                throw new RuntimeException("Scripts may only set answers on integer, numeric, and text questions");
        }
    }

    protected void setQuestionFooter(String header, String[]colHeaders, List<String[]> rows, IViewType linkViewType, String footerLinkText) {
        // Each call replaces the question's footer with a new one built from these arguments.
        getScriptingQuestion().setQuestionFooter(new DisplayedQuestion.QuestionFooter(header, colHeaders, rows, linkViewType, footerLinkText));
    }

    protected int getQuestionScore() {
        DisplayedQuestion dq = getScriptingQuestion();
        return dq.getScoreForThisQuestion();
    }

    protected int getFormScore() {
        DisplayedQuestion dq = getScriptingQuestion();
        // The helper computes the form score relative to the resolved scripting question.
        return this._helper.computeFormScore(dq);
    }

    private final class GetQuestionScore extends HJavaFunction {
        @Override
        public int call(LuaCallFrame callFrame, int nArguments) {
            // A script that passes any argument fails here instead of having the argument ignored.
            if (nArguments != 0)
                throw new IllegalArgumentException("Expected no arguments");
            // The int score is boxed as a Double because Lua numbers are doubles.
            return makeReturnValue(callFrame,
                    new Double(getQuestionScore()));
        }

        @Override
        public String getMethodName() {
            return "getQuestionScore";
        }
    }

    private final class GetFormScore extends HJavaFunction {
        @Override
        public int call(LuaCallFrame callFrame, int nArguments) {
            if (nArguments != 0)
                throw new IllegalArgumentException("Expected no arguments");
            return makeReturnValue(callFrame,
                    new Double(getFormScore()));
        }

        @Override
        public String getMethodName() {
            return "getFormScore";
        }
    }

    private final class GetNumericAnswer extends HJavaFunction {
        @Override
        public int call(LuaCallFrame callFrame, int nArguments) {
            if (nArguments != 0)
                throw new IllegalArgumentException("Expected no arguments");
            return makeReturnValue(callFrame,
                    getScriptNumericAnswer());
        }

        @Override
        public String getMethodName() {
            return "getNumericAnswer";
        }
    }

    private final class SetNumericAnswer extends HJavaFunction {
        @Override
        public int call(LuaCallFrame callFrame, int nArguments) {
            // Reads the first Lua argument, named "num", as a Double and forwards it to the
            // numeric setter, which formats it as text.
            Double arg0  = (Double) getArg(callFrame, nArguments, 0, "num", Double.class, true);
            setScriptNumericAnswer(arg0);
            return 0;
        }

        @Override
        public String getMethodName() {
            return "setNumericAnswer";
        }
    }

    private final class GetTextAnswer extends HJavaFunction {
        @Override
        public int call(LuaCallFrame callFrame, int nArguments) {
            if (nArguments != 0)
                throw new IllegalArgumentException("Expected no arguments");
            return makeReturnValue(callFrame,
                    getScriptTextAnswer());
        }

        @Override
        public String getMethodName() {
            return "getTextAnswer";
        }
    }

    private final class SetTextAnswer extends HJavaFunction {
        @Override
        public int call(LuaCallFrame callFrame, int nArguments) {
            // Reads the first Lua argument, named "answer", as a String and stores it through the
            // same checks as the numeric setter.
            String arg0  = (String) getArg(callFrame, nArguments, 0, "answer", String.class, true);
            setScriptTextAnswer(arg0);
            return 0;
        }

        @Override
        public String getMethodName() {
            return "setTextAnswer";
        }
    }

    private final class SetFooterWithFunc extends HJavaFunction {
        @Override
        public int call(LuaCallFrame callFrame, int nArguments) {
            Double arg0  = (Double) getArg(callFrame, nArguments, 0, "funcid", Double.class, true);
            // Lua passes the function id as a double; it is truncated to an int for the lookup, so
            // 3.0 and 3.7 both map to id 3.
            ScriptCustomFunctions funcId = ScriptCustomFunctions.fromInteger(arg0.intValue());
            switch (funcId) {
                case OCCURRENCEFALLSSUMMARY:
                    // The summary is built from the helper's database, application and visit state
                    // at the moment the script runs.
                    OccurrenceModel om = new OccurrenceModel(new OccurrenceDataSource(_helper._db, _helper.getApplication()), _helper._pcstate, null);
                    setQuestionFooter(om.getFallsSummaryHeader(), om.getFallSummaryColumnHeaders(), om.getOccurrenceSummaryDetail(), ViewTypes.QIEventsReport, ResourceString.Falls_Details_Link.toString());
                    break;
                default:
                    // An id that maps to no footer function fails with the id in the message.
                    throw new RuntimeException(String.format("No Function Mapped For ID %d", arg0.intValue()));
            }
            return 0;
        }

        @Override
        public String getMethodName() {
            return "setFooterWithFunc";
        }
    }

}
