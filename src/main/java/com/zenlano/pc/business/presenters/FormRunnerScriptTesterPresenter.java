package com.zenlano.pc.business.presenters;

import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.formrunner.FormRunnerHelper;
import com.zenlano.pc.business.formrunner.FormRunnerScriptingContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Agent app presenter for allowing to enter and test form runner scripts.
 */
public class FormRunnerScriptTesterPresenter extends PCBasePresenter {
    
// CONSTANTS
  
    // list of EditText IDs
    public static final int QUESTION_ANSWER = 1; // question answer box
    public static final int FORM_SCORE = 2; // Form score
    public static final int QUESTION_SCORE = 3; // question score
    public static final int SCRIPT = 4; // script text
    public static final int OUTPUT = 5; // script output

    // list of Button IDs
    public static final int NEXT_SCRIPT_BUTTON = 7;
    public static final int PREV_SCRIPT_BUTTON = 6;
    
    // list of Menu item IDs
    public static final int MENU_RUN = 101; // run script menu button

    // maximum script buffers to keep for stepping through previous/next scripts
    private static final int MAX_HISTORY_ENTRIES = 100;

    // message shown when stepping past either end of the script history
    private static final String END_OF_HISTORY_LIST = "No more history entries";

// FIELDS

	private int _instanceNumber = 0; // numbers the test script names

    private final FormRunnerHelper _helper = null;

    // history scripts 
    private final List<String> _scriptHistory = new ArrayList<String>(MAX_HISTORY_ENTRIES + 1);
    private int _scriptHistoryPos = 0;
    
    // ->--------- EditText fields -----------<-
    
    // question answer
    private String _questionAnswer = "";
    
    // form score
    private int _cumulativeFormScore = 0;

    // question score
    private int _questionScore = 0;
    
    // script
    private String _script = "";
    private String _scriptName = "";
    
    // output log
    private String _output = "";
    
    /** script language instance. */
    private HybridFormRunnerScriptingContext _scriptingContext = new HybridFormRunnerScriptingContext();
    
// methods
    
    /**
     * Construct presenter.
     */
    FormRunnerScriptTesterPresenter() {
        super(null);
    }
    
    @Override
    public void onCreated(IBaseView view) {
        super.onCreated(view);
        
        // populate editboxes with initial values
        _view.setMaxLength(QUESTION_ANSWER, 7900);
        _view.setMaxLength(SCRIPT, 7900);
        _view.setMaxLength(OUTPUT, 7900);
        _view.setText(QUESTION_ANSWER, _questionAnswer);        
        _view.setText(QUESTION_SCORE, Integer.toString(_questionScore));        
        _view.setText(FORM_SCORE, Integer.toString(_cumulativeFormScore));        
        _view.setText(SCRIPT, _script);
        _view.setText(OUTPUT, _output);
    }

    @Override
    public void onMenuSetup() {
        _view.setupMenuItem(0, MENU_RUN, 0, "Run", 0);
    }

	@Override
	public void setDefaultTitle() {
		_view.setTitle("Form Runner Script Tester");
	}

    /**
     * Call me back when the text of a text control changes.
     * @return true if the view should use this text; if false the view will
     * ignore the changed data.
     */
    @Override
    public boolean onTextEditChanged(int id, String text)
    {
        switch (id) {
            case SCRIPT:
                _script = text;
                return true;
            case QUESTION_ANSWER:
                _questionAnswer = text;
                return true;
            case QUESTION_SCORE:
                // A score that does not parse as an int is refused: the field keeps its old value
                // and the view is told to ignore the text.
                final Integer score = Utilities.parseInt(text);
                if(score != null){
                    _questionScore = score;
                    return true; // view should use this text
                }
                
                return false;
            case FORM_SCORE:
                final Integer formscore = Utilities.parseInt(text);
                if(formscore != null){
                    _cumulativeFormScore = formscore;
                    return true; // view should use this text
                }
                
                return false;
        }

        return super.onTextEditChanged(id, text);
    }

   
    /**
     * Menu item selected.
     */
    @Override
    public boolean onOptionsItemSelected(int itemID) {
        switch (itemID) {
            case MENU_RUN:
                runScript();
                return true;
        }
        
        return super.onOptionsItemSelected(itemID);
    }

    @Override
    public boolean onButtonPressed(int id)
    {
        switch (id) {
            case PREV_SCRIPT_BUTTON:
                onPrevScript();
                return true;
            case NEXT_SCRIPT_BUTTON:
                onNextScript();
                return true;
        }
        
        return super.onButtonPressed(id);
    }
    
    /**
     * Build stack trace.
     * @param e initial script exception
     * @return full stack trace for script exception.
     */
    private String buildStackTrace(Throwable e) {
        final StringBuilder result = new StringBuilder();
        result.append("Script Error\n");
        
        while (e != null) {
            // Each level of the cause chain is written as its exception line followed by its
            // frames, with "Caused by:" between levels.
            result.append(e.toString() + "\n");
            
            final StackTraceElement[] stackTrace = e.getStackTrace();
            for (final StackTraceElement stackTraceElement : stackTrace) {
                result.append(stackTraceElement.toString());
                result.append("\n");
            }
            
            e = e.getCause();
            if(e != null)
                result.append("Caused by:");
        }

        return result.toString();
    }
    
    private void onPrevScript() {
        if (_scriptHistoryPos <= 0) {
            _view.showNotification(END_OF_HISTORY_LIST);
            return;
        }
        
        // Stepping back moves the position first and then loads that entry, so position 0 is the
        // oldest script kept and the button stops there.
        setScript(_scriptHistory.get(--_scriptHistoryPos));
    }

    private void onNextScript() {
        if (_scriptHistoryPos >= _scriptHistory.size()-1) {
            _view.showNotification(END_OF_HISTORY_LIST);
            return;
        }
        
        // Position is at most size-1, so an empty history or sitting on the newest entry shows the
        // end-of-history notice instead of reading past the list.
        setScript(_scriptHistory.get(++_scriptHistoryPos));
    }

    private void setAnswer(final String text) {
        _questionAnswer = text;
        _view.setText(QUESTION_ANSWER, _questionAnswer);     

    }

    private void setOutput(final String text) {
        _output = text;
        _view.setText(OUTPUT, _output);     
    }

    private void setScript(final String text) {
        _script = text;
        _view.setText(SCRIPT, _script);     
    }

    /**
     * Update script history.
     */
    private void updateScriptHistory() {
        final int oldPos = _scriptHistory.size();
       
        // Running the same script twice in a row adds no new entry, so history holds no
        // back-to-back duplicates.
        if (_scriptHistory.size() > 0 && _scriptHistory.get(oldPos-1).equals(_script)) {
            return; // no new script info
        }

        _scriptHistory.add(_script);
        // Add first, then drop the oldest, so the list briefly holds MAX_HISTORY_ENTRIES + 1
        // items, which matches its initial capacity; once 100 entries exist, the 101st add evicts
        // index 0.
        if (oldPos >= MAX_HISTORY_ENTRIES) {
            _scriptHistory.remove(0);
        }

        // Every run resets browsing to the newest entry, even if the user had stepped back to an
        // older script.
        _scriptHistoryPos = _scriptHistory.size()-1;
    }
    
    /**
     * Run the current script.
     */
    private void runScript() {
        // History is updated before running, so a script that throws is still kept for recall.
        updateScriptHistory();
        
        try {
            setOutput("");
			// Each run gets a fresh name, TestScript_0, TestScript_1 and so on, numbered per
			// presenter instance.
			_scriptName = "TestScript_"+_instanceNumber++;
            _scriptingContext.run(_script, _scriptName );
            setOutput("OK");
        }
        // catch everything and report it as script output
        catch (Exception ex) {
            // The full cause chain goes to the output box; the printed trace also goes to the
            // console log.
            setOutput(buildStackTrace(ex));
            ex.printStackTrace();
        }
    }

// inner classes

    /**
     * Form runner scripting object.
     */
    private class HybridFormRunnerScriptingContext extends FormRunnerScriptingContext {
        public HybridFormRunnerScriptingContext() {
            // The presenter's helper field is final and set to null, so the scripting context is
            // always built with a null helper.
            super(FormRunnerScriptTesterPresenter.this, _helper);
        }

        @Override
        public Double getScriptNumericAnswer() {
            // Returns whatever parseDouble gives for the raw answer text, so non-numeric answers
            // reach the script unconverted.
            return Utilities.parseDouble(_questionAnswer);
        }

        @Override
        public String getScriptTextAnswer() {
            return _questionAnswer;
        }

        @Override
        protected void setScriptNumericAnswer(double val) {
            // A numeric answer set by a script is stored as text in the answer box, e.g. 3 becomes
            // "3.0".
            setAnswer(Double.toString(val));
        }

        @Override
        protected void setScriptTextAnswer(String val) {
            setAnswer(val);
        }

        @Override
        protected int getFormScore() {
            return _cumulativeFormScore; 
        }

        @Override
        protected int getQuestionScore() {
            return _questionScore;
        }
    }
}
