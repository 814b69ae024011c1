/*
 * Renders one form question at a time inside a ViewFlipper and turns user input into presenter
 * calls that run on a business thread. The presenter drives navigation through next, previous and
 * jumpToQuestion; each posts to the UI thread and rebuilds the question through
 * showDifferentQuestion, which then tells the presenter the question is on screen. Answer rows are
 * built per question type and registered with a view helper, keyed by question and answer
 * position. Later presenter updates look rows up there and are dropped unless they target the
 * currently displayed position. Clicks, text edits, IME actions and vertical swipes become
 * presenter calls, and _allowFirstClick lets the first action after each display through even
 * while processing.
 */
package com.zenlano.android.pc.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.zenlano.android.pc.framework.PCBaseView;
import com.zenlano.android.pc.ui.PCApplication;
import com.zenlano.android.pc.ui.R;
import com.zenlano.android.pc.ui.adapters.PhysicianSearchAdapter;
import com.zenlano.android.pc2_ui.interfaces.IFormRunnerFragment;
import com.zenlano.android.pc2_ui.interfaces.IFormRunnerPresenterListener;
import com.zenlano.android.ui.base.BVListeners;
import com.zenlano.android.ui.base.HFTSCursorAdapterHandler;
import com.zenlano.android.ui.controls.AutoCompleteSearchFilter;
import com.zenlano.android.ui.controls.HEditText;
import com.zenlano.android.ui.controls.HEditTextWatcher;
import com.zenlano.core.HPresenterRunnable;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.constants.Constants;
import com.zenlano.interfaces.exceptions.HControlCastException;
import com.zenlano.pc.business.formrunner.DisplayedAnswer;
import com.zenlano.pc.business.formrunner.DisplayedQuestion;
import com.zenlano.pc.business.formrunner.FormRunnerAuxiliaryResponse;
import com.zenlano.pc.business.formrunner.FormRunnerPresenter;
import com.zenlano.pc.business.formrunner.SearchAnswerModel;
import com.zenlano.pc.interfaces.IListAnswerAdapter;
import com.zenlano.pc.interfaces.formrunner.FormRunnerQuestionType;
import com.zenlano.pc.interfaces.formrunner.FormType;
import com.zenlano.pc.interfaces.formrunner.IFormQuestion;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays a single question at a time from FormRunner.  Each question is added
 * to a ViewFlipper and displayed.  When going back a question the correctness
 * of how the question was displayed is handled by the Presenter.  Again, this
 * view is just setting values and listening for user input.
 */
public class FormRunnerQuestionView extends PCBaseView implements
        IListAnswerAdapter, IFormRunnerPresenterListener
{
    // Ref to view handler for displayed question
    private FormRunnerQuestionViewHelper _viewHelper;

    // Controls for navigate FormRunner form
    private Button _nextButton;
    /**
     * Navigation buttons are wired once in onSetup; each click is routed through a *ButtonPress
     * method and reaches the presenter as a numeric action id.
     */
    private Button _prevButton;
    private Button _historyButton;
    private Button _referenceButton;
    /**
     * Holds one child per question layout; the child to show is chosen by the helper's
     * getViewFlipperPosition() in showDifferentQuestion.
     */
    private ViewFlipper _viewFlipper;

    // LayoutInflater used for formatting the rows of questions
    private LayoutInflater _layoutInflater = null;

    // Used to track the Fragment opened for a question
    private Fragment _currentViewReference = null;

    // keep track of the question we currently have on the screen, and
    // whether it's the last question in the currently filtered FormRunner 
    // question set
    int _currentlyDisplayedQuestionPosition = 0;
    /**
     * Set from the presenter on every question change and read only by showOrHideKeyboard.
     */
    boolean _isLastAnsweredQuestion = true;
    /**
     * Read by EditTextWatcher to decide whether typed text must parse as an INTEGER or NUMERIC
     * value before it is sent to the presenter.
     */
    DisplayedQuestion _currentQuestion = null;

    /**
     * A scroll offset below this many pixels counts as being at the top, so a downward finger
     * swipe may go to the previous question.
     */
    private static final int EDGE_THRESHOLD = 10; //px
    /**
     * Vertical finger travel must exceed this many pixels before a release counts as a swipe; with
     * 200, a 150px drag does nothing.
     */
    private static final int MIN_TOUCH = 200; //px

    /**
     * -1 marks that no press is being tracked; it is reset to -1 in onTouchUp after every release,
     * so the next DOWN or MOVE records a fresh start point.
     */
    private float _oldYTouchValue = -1;
    /**
     * Both edge flags are captured at touch start rather than at release, so a swipe is judged by
     * where the content was scrolled when the finger went down.
     */
    private boolean _atTop = true;
    private boolean _atBottom = true;
    
    /**
     * We need to allow the first click always, even while the presenter is processing.
     */
    private boolean _allowFirstClick = true;
    
    /**
     * Searches the current question's view first, so control ids that repeat across flipper
     * children resolve to the visible question. If nothing is found and the id equals the
     * physician picker's presenter layout id, that value is used as a lookup key and the view
     * returned is text1 of answer row 0. Any other miss falls back to the activity's own lookup,
     * which is how the flipper and buttons in onSetup are found.
     */
    @Override
    public View findViewById(int id)
    {
        View view = (
                _viewHelper == null ? null : _viewHelper
                        .getQuestionView(_currentlyDisplayedQuestionPosition));

        view = (view == null ? null : view.findViewById(id));

        if (view == null)
        {
            if (id == FormRunnerQuestionType.PHYSICIAN_PICKER.PresenterLayoutID)
            {
                view = (_viewHelper.getAnswerRow(
                        _currentlyDisplayedQuestionPosition, 0));
                view = (view == null ? null : view
                        .findViewById(android.R.id.text1));
            }
            else
            {
                view = super.findViewById(id);
            }
        }

        return view;
    }

    /**
     * The layout must be set and the helper created before any lookup, because findViewById
     * consults the helper before falling back to the activity.
     */
    @Override
    public void onSetup(Bundle bundle)
    {
        super.onSetup(bundle);
        setContentView(R.layout.formrunner_questionflipper);

        // load the question view helper
        _viewHelper = new FormRunnerQuestionViewHelper(this);
        // The question position is still 0 here, so this lookup resolves only through the activity
        // fallback unless the helper already yields a view for that position.
        _viewFlipper = (ViewFlipper)findViewById(R.id.frq_questionflipper);

        // Load controls for navigating the FormRunner
        _prevButton = (Button)findViewById(R.id.btnPrevious);
        _historyButton = (Button)findViewById(R.id.btnOverview);
        _nextButton = (Button)findViewById(R.id.btnNext);
        _referenceButton = (Button)findViewById(R.id.btnReference);

        // Wire up click actions for buttons
        _prevButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                previousButtonPress();
            }
        });

        _nextButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                nextButtonPress();
            }
        });

        _historyButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                historyButtonPress();
            }
        });

        _referenceButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                referenceButtonPress();
            }
        });

        // Wire up the inflator for adding in question's answers
        _layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * This will add in a new question to the already existing questions
     * 
     */
    private  ViewGroup addQuestion(final int questionNumber, final DisplayedQuestion frq)
    {
        // The helper is given the question before the layout is created, so its later row and view
        // lookups refer to this question.
        _viewHelper.setQuestion(frq);

        // Create the layout holding the question
        ViewGroup qview = _viewHelper.createQuestionLayout(_viewFlipper,questionNumber);
        // Add question text
        final TextView qtv = (TextView)qview.findViewById(R.id.frq_question);
        // Question text is set before the answers are inflated; the goal table and
        // intervention/goal header are also filled before the answer loop.
        setQuestionText(qtv, frq);
        
        setInterventionGoalText(qview, frq);

        // Answer rows are numbered from 0 in the order of getPossibleAnswers(), and that index
        // becomes the answer position used by click listeners and by setAnswerRow.
        int answerindex = 0;
        LinearLayout ansholder = (LinearLayout)qview.findViewById(R.id.frq_answerholder);
        for (DisplayedAnswer ans : frq.getPossibleAnswers())
        {
            // Get answer layout resource
            int qid = getResourceID(frq.getType().PresenterLayoutID);
            View answerLayout ; 

            // In a list question, an answer whose text is only dashes is drawn with the DIVIDER
            // layout instead of the question type's layout. It still goes through createAnswer and
            // keeps its index.
            if (frq.isListQuestion() && isDivider(ans.getAnswerTextToDisplay()))
            {
                int dividerQuestionId = getResourceID(FormRunnerQuestionType.DIVIDER.PresenterLayoutID);
                answerLayout = _layoutInflater.inflate(dividerQuestionId, ansholder, false);
            }
            else
            {
                // Normal rows are a divider wrapper with the type-specific layout inflated into
                // its formrunner_row_holder, attached immediately (true), so text1 is reachable
                // from answerLayout.
                answerLayout = _layoutInflater.inflate(R.layout.formrunner_divider, ansholder, false);
                _layoutInflater.inflate(qid, (ViewGroup)answerLayout.findViewById(R.id.formrunner_row_holder), true);
            }

            // The row is attached before createAnswer runs, so focus requests and text setting in
            // createAnswer act on a view already in the hierarchy.
            ansholder.addView(answerLayout);

            // Setup answer
            createAnswer(frq, ans, answerLayout, questionNumber, answerindex);
            answerindex++;
        }

        // Runs after every answer row is registered, because it fetches rows from the helper by
        // position.
        showOrHideKeyboard(frq);

        View detailsButton = qview.findViewById(R.id.btnShowDetails);
        if(detailsButton != null) {
            detailsButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    // The details button, present only in layouts that contain it, sends action id
                    // 35 through the same gated buttonPress path as the navigation buttons.
                    buttonPress(35);
                }
            });        	
        }
        
        //when we support swipe to go to the next/previous page, the controller has control
        //of when we advance to the next question if the answer is valid
        qview.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent touchevent)
            {
                return onAnyTouch(touchevent);
            }
        });

        return qview;
    }

    /**
     * The goal table, the related-goals label and the interventions divider are revealed only when
     * the question has goals. The intervention/goal header is checked on every question
     * regardless.
     */
    private void setInterventionGoalText(ViewGroup qview , DisplayedQuestion frq){
        if(frq.hasGoals()){
            TableLayout tl = (TableLayout) qview.findViewById(R.id.fr_question_table);
            setGoalText(tl, frq);
            ((TextView)qview.findViewById(R.id.frq_related_goals)).setVisibility(View.VISIBLE);
            qview.findViewById(R.id.frq_interventions_divider).setVisibility(View.VISIBLE);
        }
        showInterventionGoalHeader(qview, frq);
    }

    /**
     * Adds one centred, bold 20sp title row spanning every column of the footer table. The 20dp
     * bottom margin is converted to pixels with rounding; at density 2.0 that is (int)(40 + 0.5) =
     * 40px.
     */
    private void buildTableHeader(DisplayedQuestion frq, TableLayout tl){
        TextView tv = new TextView(this);
        tv.setText(frq.getQuestionFooter().getHeader());

        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; at density 1.5, 30.5 becomes
        // 30 and 30.0 + 0.5 gives 30, while 20*1.75 = 35.0 gives 35.
        int dpAsPixels = (int) (20*scale + 0.5f);

        TableRow tr = new TableRow(this);
        TableLayout.LayoutParams trParams = new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT);

        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        params.span = frq.getQuestionFooter().getColumnHeaders().length;
        params.bottomMargin = dpAsPixels;
        tv.setLayoutParams(params);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
        tr.addView(tv);
        tr.setLayoutParams(trParams);
        tl.addView(tr);
    }

    /**
     * Appends one TableRow per String[] in tableRows, one bold 20sp cell per element, all sharing
     * a single params object. Each cell is parsed as HTML, and with headers set it is wrapped in
     * <u> so header cells show underlined. An empty row is added to the table before the data
     * rows.
     */
    private void buildTableRows(TableLayout tl, List<String[]> tableRows, boolean headers)
    {
        TableRow tr;
        TableRow.LayoutParams params;

        tr = new TableRow(this);
        TableLayout.LayoutParams trParams = new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT);
        tr.setLayoutParams(trParams);
        params = new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        tr = new TableRow(this);
        tl.addView(tr);

        for (String[] row : tableRows)
        {
            tr = new TableRow(this);
            tr.setLayoutParams(trParams);
            int count = 0;
            for (String item : row)
            {
                TextView tv2 = new TextView(this);
                if(headers){
                    tv2.setText(Html.fromHtml(String.format("<u>%s</u>", item)));
                } else {
                    tv2.setText(Html.fromHtml(item));
                }
                tv2.setLayoutParams(params);
                tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                tv2.setTypeface(tv2.getTypeface(), Typeface.BOLD);
                // Only the first cell of each row is centred and the remaining cells are left
                // aligned; count is per row, so every row restarts at 0.
                if(count++ == 0){
                    tv2.setGravity(Gravity.CENTER);
                } else {
                    tv2.setGravity(Gravity.LEFT);
                }
                tr.addView(tv2);
            }
            tl.addView(tr);
        }
    }

    /**
     * Builds the footer only when the footer exists, has at least one row and has a non-empty
     * header; otherwise the footer container keeps its layout visibility. Any exception while
     * building is caught and logged, so a bad footer does not abort showing the question.
     */
    private void setQuestionFooter(ViewGroup qview, final DisplayedQuestion frq){

        try {
            if(frq.getQuestionFooter() != null && !Utilities.isNullOrEmpty(frq.getQuestionFooter().getRows()) && !Utilities.isNullOrEmpty(frq.getQuestionFooter().getHeader())){
                qview.findViewById(R.id.fr_question_footer).setVisibility(View.VISIBLE);
                TableLayout tl = (TableLayout) qview.findViewById(R.id.fr_question_footer_table);
                buildTableHeader(frq, tl);

                List<String[]> list = new ArrayList<>();
                // The column headers are copied into a single String[] row so they can go through
                // buildTableRows with underlining. The header row is drawn before the data rows,
                // so column titles sit above the values.
                String[] strings = new String[frq.getQuestionFooter().getColumnHeaders().length];
                list.add(strings);
                for (int i = 0; i<frq.getQuestionFooter().getColumnHeaders().length; i++){
                    strings[i] = frq.getQuestionFooter().getColumnHeaders()[i];
                }
                buildTableRows(tl, list, true);
                buildTableRows(tl, frq.getQuestionFooter().getRows(), false);
                // The link needs a FormRunnerPresenter, non-empty link text and a report type,
                // because the click handler casts the presenter and passes it the report type.
                if(_presenter instanceof FormRunnerPresenter && !Utilities.isNullOrEmpty(frq.getQuestionFooter().getFooterLinkText()) && frq.getQuestionFooter().getLinkReportType() != null){
                    // Found through this class's findViewById, which searches the current
                    // question's view first; showDifferentQuestion has already set the current
                    // position before this method runs.
                    TextView tv2 = (TextView) findViewById(R.id.fr_question_footer_link);
                    Spanned spanned = Html.fromHtml(String.format("<u><b><font color=\"#7aedff\">%s</font></b></u>", frq.getQuestionFooter().getFooterLinkText()));
                    tv2.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            ((FormRunnerPresenter) _presenter).setReportView(frq.getQuestionFooter().getLinkReportType());
                            // The report view is set on the presenter before action id 150 is
                            // sent, so the presenter has the report type when it handles the
                            // button.
                            buttonPress(150);
                        }
                    });
                    tv2.setText(spanned);
                }
            }
        } catch(Exception e){
            Logger.errorThrowInDebug("FormRunnerQuestion.setQuestionFooter()" , e);
        }
    }

    
    /**
     * Each goal adds its description row followed by a divider row, so n goals produce 2n rows.
     * The table is made visible on the first goal.
     */
    private void setGoalText(TableLayout tl, DisplayedQuestion frq){
        if(frq.hasGoals()){
            for(IFormQuestion goal : frq.getGoals()){
                tl.setVisibility(View.VISIBLE);
                tl.addView(createGoalTextRow(goal.getDescription()), new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
                tl.addView(createTableDivider(), new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * Goal text is drawn in white with alpha 0x99, a partly transparent white, and is not parsed
     * as HTML, unlike footer cells.
     */
    private TableRow createGoalTextRow(String description){
        TableRow tr = new TableRow(this);

        TableRow.LayoutParams params = new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT);

        tr.setLayoutParams(params);
        TextView tv2 = new TextView(this);
        tv2.setLayoutParams(params);
        tv2.setTextColor(Color.parseColor("#99FFFFFF"));
        tv2.setText(description);
        tr.addView(tv2);
        return tr;
    }

    /**
     * The divider row has no children; its look comes entirely from the list_divider background.
     */
    private TableRow createTableDivider() {
        TableRow tr = new TableRow(this);
        tr.setBackgroundResource(R.drawable.list_divider);
        tr.setVisibility(View.VISIBLE);
        return tr;
    }

    /**
     * The form type comes from getLW() on the displayed question. Only INTERVENTIONS and GOALS
     * show a title; other form types leave the title and its divider untouched.
     */
    private void showInterventionGoalHeader(ViewGroup qview, DisplayedQuestion frq){
        IFormQuestion ifq = frq.getLW();
        if (ifq.getFormType() == FormType.INTERVENTIONS){
            setInterventionGoalTitle(qview, "INTERVENTION");
        }

        if (ifq.getFormType() == FormType.GOALS){
            setInterventionGoalTitle(qview, "GOAL");
        }
    }

    /**
     * Assumes the question layout contains both the title and its divider; they are shown
     * together.
     */
    private void setInterventionGoalTitle(ViewGroup qview, String text){
        TextView interventionTitle = (TextView) qview.findViewById(R.id.frq_interventions_goals_title);
        View divider = qview.findViewById(R.id.frq_interventions_goals_divider);
        interventionTitle.setText(text);
        divider.setVisibility(View.VISIBLE);
        interventionTitle.setVisibility(View.VISIBLE);
    }

    /**
     * A divider is text made only of '-' characters and longer than three after trimming. "----"
     * and "  -----  " qualify, "---" does not, "--x-" fails at 'x', and null or blank text gives
     * size 0 and returns false.
     */
    private boolean isDivider(final String text)
    {
        final String trimmedText = (text == null ? "" : text).trim();
        int size = trimmedText.length();
        for (int i = 0; i < size; i++)
        {
            char c = trimmedText.charAt(i);
            if (c != '-')
                return false;
        }

        return (size > 3);
    }

    /**
     * Set the question text
     * 
     * @param tv
     * @param frq
     */
    private void setQuestionText(final TextView tv, final DisplayedQuestion frq)
    {
        tv.setText(frq.getQuestionTextModified());
    }

    /**
     * Populate the answer row.
     * 
     * @param dq  Question being displayed
     * @param da  Answer (answer row) to display
     * @param row Containing viewgroup for the answer
     * @param questionPosition Position the question is within the masterlist of questions
     * @param answerPosition Position within the question the row is at
     */
    void createAnswer(final DisplayedQuestion dq, final DisplayedAnswer da,
            final View row, final int questionPosition, final int answerPosition)
    {
        // notify listener that the row's UI component has been created
        _viewHelper.addRow(questionPosition, answerPosition, row);

        // Get the answer element
        final View value = row.findViewById(android.R.id.text1);
        // The answer view is either a plain TextView or an AutoCompleteSearchFilter wrapping one;
        // txtView always ends up as the inner text view so the shared code below can set text on
        // it.
        String ansText;
        AutoCompleteSearchFilter filter;
        final TextView txtView;

        if (value instanceof AutoCompleteSearchFilter)
        {
            filter = (AutoCompleteSearchFilter)value;
            txtView = filter.getAutoCompleteTextView();
        }
        else
        {
            filter = null;
            txtView = (TextView)value;
        }

        // setup based on question type specifics
        if (txtView != null)
        {
            // Null display text becomes "", so each answer row gets a non-null starting text
            // before the type-specific setup overwrites it.
            ansText = da.getAnswerTextToDisplay();
            ansText = (ansText == null ? "" : ansText);

            txtView.setText(ansText);

            switch (dq.getType())
            {
            // List-style answers are CheckedTextViews whose checked state and colours come from
            // the DisplayedAnswer; clicking sends the question and answer positions to the
            // presenter through onAnswerClick.
            case SINGLE_LIST:
            case YES_NO_LIST:
            case MULTIPLE_LIST:
            case EXCEPTION_CODES:
                txtView.setOnClickListener(new onAnswerClick(
                        questionPosition, answerPosition));

                // Set answer checkbox text
                ((CheckedTextView)txtView).setChecked(da.isChecked());
                txtView.setBackgroundColor(da.getColor());
                txtView.setTextColor(da.getForegroundColor());
                break;
            // ICD rows show their text and forward clicks by position; no checked state or colour
            // is applied here.
            case ICD_DIAGNOSIS_CODE:
            case ICD_PROCEDURE_CODE:
                txtView.setOnClickListener(new onAnswerClick(
                        questionPosition, answerPosition));
                break;
            case DATE:
            case DATE_FUTURE:
                txtView.setOnClickListener(new onAnswerClick(
                        questionPosition, answerPosition));
                // An empty answered date shows "Pick a Date" as a prompt; any other value is shown
                // as returned. onDateClick then handles taps by sending action id 40.
                String dateText = da.getAnsweredDateAsString();
                if (dateText.equals("")){
                    txtView.setText("Pick a Date");
                }
                else{
                    txtView.setText(dateText);
                }
                txtView.setOnClickListener(new onDateClick(questionPosition));
                break;
            case INTEGER:
            case NUMERIC:
            case TEXT:

                // The watcher is added before setText, so the initial answer load fires the
                // watcher's first change, which EditTextWatcher absorbs through _textHasBeenSet
                // instead of sending it to the presenter.
                final HEditText etext = (HEditText)txtView;

                etext.requestFocus();
                // IME_ACTION_NEXT makes the keyboard's action key arrive at EditorAction, which
                // forwards the current text to the presenter.
                etext.setImeOptions(EditorInfo.IME_ACTION_NEXT);

                etext.setOnEditorActionListener(new EditorAction());
                etext.addTextChangedListener(new EditTextWatcher(
                        etext));

                etext.setText(da.getAnsweredText());
                etext.setHint("");

                break;
                
            // TEMPLATE_TEXT prefers the answered text and falls back to the answer's display text
            // when nothing has been answered, so a fresh question starts with the template.
            case TEMPLATE_TEXT: 
                String answeredText = da.getAnsweredText();
                if(Utilities.isNullOrEmpty(answeredText)) {
                    answeredText = da.getAnswerTextToDisplay();
                }
            	final HEditText textEditor = (HEditText)txtView;

                textEditor.requestFocus();
                textEditor.setImeOptions(EditorInfo.IME_ACTION_NEXT);

                textEditor.setOnEditorActionListener(new EditorAction());
                textEditor.addTextChangedListener(new EditTextWatcher(
                		textEditor));

                textEditor.setText(answeredText);
                textEditor.setHint("");
            	break;
            case PHYSICIAN_PICKER:
            {
                // Picker rows use the filter wrapper rather than txtView, because the search and
                // clear buttons live on the wrapper.
                initAutoCompleteTextView(filter, dq, da.getAnsweredText());
            }
                break;
            default:
                // Do nothing
            }
        }
    }

    /**
     * Initalize an auto complete control with a full text search adapter with all the
     * listener requirements needed for an autocomplete box.  As well
     * as perform logic for enabling and disabling the ability to edit
     * results, based on the pre-populated search results.
     * 
     * @param autoTextView
     * @param dq
     * @param answerText
     */
    private void initAutoCompleteTextView(final AutoCompleteSearchFilter autoTextView,
            final DisplayedQuestion dq, final String answerText)
    {
        // Initialize a full text search adapter on the autocomplete control
        final String [] criteria = new String[] { ((FormRunnerPresenter)_presenter).getBranchCode() };

        // Uses the branch code from a FormRunnerPresenter cast as the search criterion; with any
        // other presenter type this cast throws. getAdapterClassName also throws for every
        // question type but PHYSICIAN_PICKER.
        _ftsCursorAdapterHandler = new HFTSCursorAdapterHandler(this,
                autoTextView,getAdapterClassName(dq),getResourceID(170), criteria);

        // Wire up item listener that handles when a item is selected
        final BVListeners.HAutoCompleteTextViewItemListener autoCompletelistener = new BVListeners.HAutoCompleteTextViewItemListener(
                this,this._presenter, dq.getType().PresenterLayoutID, autoTextView);
        // Item selection, the search button and the clear button each get a BVListeners listener
        // keyed by the question type's PresenterLayoutID. That is the id the presenter later
        // passes to clearAutoCompleteSearchFilter, and which findViewById maps to answer row 0.
        autoTextView.getAutoCompleteTextView().setOnItemClickListener(
                autoCompletelistener);

        // Wire up editor action to auto complete box
        autoTextView.getAutoCompleteTextView().setOnEditorActionListener(
                new EditorAction());

        // Wire up the text change listener which controls when the search text is being set used to allow searching
        // on each character
        autoTextView.getAutoCompleteTextView().addTextChangedListener(
                new EditTextWatcher(autoTextView.getAutoCompleteTextView()));

        // Wireup the search button listener.
        final BVListeners.HAutoCompleteTextViewSearchListener dialogSearchlistener = new BVListeners.HAutoCompleteTextViewSearchListener(
                this, this._presenter, dq.getType().PresenterLayoutID, autoTextView);
        autoTextView.getSearchButton().setOnClickListener(dialogSearchlistener);

        // Wireup the clear listener.
        final BVListeners.HAutoCompleteTextViewClearListener listener = new BVListeners.HAutoCompleteTextViewClearListener(
                this,this._presenter, dq.getType().PresenterLayoutID);
        autoTextView.getClearButton().setOnClickListener(listener);

        autoTextView.requestFocus();
        autoTextView.setText(answerText);

        // When the first answer already holds a selected search item, combo editor mode is turned
        // off; with no search answer or no selection it stays on so the user can type.
        final SearchAnswerModel sada= dq.getFirstAnswer().getSearchAnswer();

        if (sada != null && sada.isSelectedItem())
            autoTextView.setComboEditorMode(false);
        else
            autoTextView.setComboEditorMode(true);
    }

    /**
     * Get the ClassName for the auto-complete adapter depending on the currently active question
     * 
     * @param dq
     * @return
     */
    private String getAdapterClassName(final DisplayedQuestion dq)
    {
        // PHYSICIAN_PICKER is the only question type with a search adapter; any other type
        // reaching this throws a RuntimeException.
        switch (dq.getType())
        {
        case PHYSICIAN_PICKER:
            return PhysicianSearchAdapter.class.getName();

        default:
            throw new RuntimeException("No adapter defined for question type");
        }
    }

    /**
     * Create a answer row for selecting a specific exception code.
     * 
     * @param dq
     * @param selectionName
     * @param row
     */
    void createAnswer(final DisplayedQuestion dq,
            String selectionName, View row, int questionUniqueKey, int answerUniqueKey)
    {
        // Save the ref to the android View so the row can be updated directly
        _viewHelper.addRow(questionUniqueKey, answerUniqueKey, row);   

        // Builds rows added later by setAnswerRow(text) when no row exists at that position. The
        // row is registered under the given keys first, so a following setAnswerRow can find it.
        final TextView value = (TextView)row.findViewById(android.R.id.text1);

        if (value != null)
        {
            value.setText(selectionName);

            // Only ICD rows become clickable here; every other type shows the text with no
            // listener.
            switch (dq.getType())
            {
            case ICD_DIAGNOSIS_CODE:
            case ICD_PROCEDURE_CODE:
                value.setOnClickListener(new onAnswerClick(
                        questionUniqueKey, answerUniqueKey));
                break;
            default:
                // Do nothing
            }
        }
    }

    // Track the fragment currently displayed for the question
    @Override
    public void onAddViewReference(final Fragment newView)
    {
        // The tracked fragment decides whether next and previous must save fragment data before
        // the navigation action is sent.
        _currentViewReference = newView;
    }

    /**
     * Remove any fragments that are currently loaded.
     */
    private void removeFragments()
    {
        // Removes only the tracked fragment, and only when the manager holds at least one
        // fragment. commitNow removes it synchronously, before showDifferentQuestion builds the
        // next question.
        final FragmentManager fm = getSupportFragmentManager();

        if (fm.getFragments().size() > 0 && _currentViewReference != null)
        {
            fm.beginTransaction().remove(_currentViewReference).commitNow();
            _currentViewReference = null;
        }
    }

    /**
     * Clears the reference whichever fragment is passed, so the next navigation goes straight to
     * buttonPress.
     */
    @Override
    public void onRemoveViewReference(final Fragment newView)
    {
        _currentViewReference = null;
    }

    /**
     * The presenter is valid while the view is not busy.
     */
    protected boolean isPresenterValid()
    {
        // Reports the presenter as valid exactly when isViewBusy() is false.
        return !isViewBusy();
    }

    /**
     * Saves the fragment's data and then performs the given button action.
     * @param f the fragment to save
     * @param newButtonAction what operation we're going to complete after saving the fragment
     */
    private void saveFragmentData(final IFormRunnerFragment f, final int newButtonAction)
    {
        // Nothing happens when the fragment is invalid, so the navigation action is not sent until
        // the user fixes the fragment. On SUCCESS the saved value goes to the presenter for the
        // current position before the action id is sent, so the presenter has the answer when it
        // navigates. EXCEPTION shows a message, and any other status is ignored.
        if (f.isValid())
        {
            f.save().observe(this, new Observer<FormRunnerAuxiliaryResponse>()
            {
                @Override
                public void onChanged(final FormRunnerAuxiliaryResponse response)
                {
                    if (response.getResponseStatus() == Constants.ResponseStatus.SUCCESS)
                    {
                        // Pass the saved aux answer to the presenter
                        ((FormRunnerPresenter)_presenter).onAuxAnswerChanged(
                                _currentlyDisplayedQuestionPosition,
                                response.getHistoryDisplayReading(),
                                response.getAnswerValue());

                        Logger.info(getClass().getName(), String.format(
                                "saveFragmentData() with answer text %s and aux id %s",
                                response.getHistoryDisplayReading(), response.getAnswerValue()));
                        buttonPress(newButtonAction);
                    }
                    else if (response.getResponseStatus() == Constants.ResponseStatus.EXCEPTION)
                    {
                        showMessageBox("Unable To Save Answer, Close Form And Try Again");
                    }
                }
            });
        }
    }

    /**
     * With a fragment open, the next action (id 31) is sent only after the fragment saves; without
     * one it is sent at once.
     */
    protected void nextButtonPress()
    {
        if (_currentViewReference != null && _currentViewReference instanceof IFormRunnerFragment)
        {
            IFormRunnerFragment f = ((IFormRunnerFragment)_currentViewReference);
            saveFragmentData(f, 31);
        }
        else
        {
            buttonPress(31);
        }
    }

    /**
     * Mirrors nextButtonPress with action id 32, including the save-first rule for an open
     * fragment.
     */
    protected void previousButtonPress()
    {
        if (_currentViewReference != null && _currentViewReference instanceof IFormRunnerFragment)
        {
            IFormRunnerFragment f = ((IFormRunnerFragment)_currentViewReference);
            saveFragmentData(f, 32);
        }
        else
        {
            buttonPress(32);
        }
    }

    protected void historyButtonPress()
    {
        buttonPress(33);
    }

    protected void referenceButtonPress()
    {
        buttonPress(50);
    }

    /**
     * The first press after each question display always passes, since showDifferentQuestion
     * resets _allowFirstClick. Later presses pass only when isProcessing() is false, and a blocked
     * press is dropped, not queued. The presenter runs on the business thread and is re-checked
     * for null there.
     */
    protected void buttonPress(final int id)
    {
        if(_allowFirstClick || !isProcessing()){
	        _allowFirstClick = false;
	        
	        getApp().postBusiness(new HPresenterRunnable(getPresenter()){
	            @Override
	            public void runThis()
	            {
	                if (_presenter != null)
	                {
	                    _presenter.onButtonPressed(id);
	                }
	            }
	        });
        }
    }

    /**
     * Presenter callbacks may arrive off the UI thread, so each posts its work to the UI thread.
     * previous, next and jumpToQuestion differ only in their in and out animations, and
     * jumpToQuestion uses no animation.
     */
    @Override
    public void previous(final int questionPosition, final Object frq, final boolean isLastQuestion)
    {
        getApp().postToUI(new Runnable()
        {
            @Override
            public void run()
            {
                showDifferentQuestion(questionPosition, (DisplayedQuestion)frq, isLastQuestion,
                        R.anim.slide_in_from_top, R.anim.slide_out_to_bottom);
            }
        });
    }

    @Override
    public void next(final int questionPosition, final Object frq, final boolean isLastQuestion)
    {
        getApp().postToUI(new Runnable()
        {
            @Override
            public void run()
            {
                showDifferentQuestion(questionPosition, (DisplayedQuestion)frq, isLastQuestion,
                        R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
            }
        });
    }

    @Override
    public void jumpToQuestion(final int questionPosition, final Object frq,
            final boolean isLastQuestion)
    {
        getApp().postToUI(new Runnable()
        {
            @Override
            public void run()
            {
                showDifferentQuestion(questionPosition, (DisplayedQuestion)frq, isLastQuestion,
                        R.anim.no_animation, R.anim.no_animation);
            }
        });
    }

    /**
     * Does nothing; a refresh request leaves the displayed question unchanged.
     */
    @Override
    public void refresh(final int questionPosition, final Object frq, final boolean isLastQuestion)
    {

    }

    /**
     * Position and current question are set first, because addQuestion's row lookups, findViewById
     * and the isCurrentlyDisplayedQuestion checks in queued updates all read them.
     * _allowFirstClick is reset so the first action on the new question gets through. The old
     * fragment is removed before the new layout is built.
     */
    private void showDifferentQuestion(final int questionPosition, final DisplayedQuestion frq,
            final boolean isLastQuestion, final int in, final int out)
    {
        _currentlyDisplayedQuestionPosition = questionPosition;
        _currentQuestion = frq;
        _isLastAnsweredQuestion = isLastQuestion;
        _allowFirstClick = true;
        removeFragments();
        final ViewGroup questionView = addQuestion(questionPosition, frq);
        // The footer is built after addQuestion because it fills tables inside the returned
        // question view.
        setQuestionFooter(questionView, frq);

        //ICD Specifics
        final View icdLayout = questionView.findViewById(R.id.frq_ICDlayout);
        // The ICD section is shown only when the layout has it and the question is an ICD
        // question; its Add button sends action id 34.
        if (icdLayout != null && frq.isICDQuestion())
        {
            icdLayout.setVisibility(View.VISIBLE);
            Button addButton = (Button)icdLayout
                    .findViewById(R.id.btnAdd);
            addButton
                    .setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            buttonPress(34);
                        }
                    });
        }

        // Start animation and display new question
        _viewFlipper.setInAnimation(this, in);
        _viewFlipper.setOutAnimation(this, out);
        // Animations are set before the child changes, so the flip uses the direction chosen by
        // the caller.
        _viewFlipper.setDisplayedChild(_viewHelper.getViewFlipperPosition());

        // Notify the presenter that the question is displayed
        getApp().postBusiness(new Runnable()
        {
            @Override
            public void run()
            {
                // Posted to the business thread after the flipper shows the new child, so
                // onQuestionDisplayed runs after the new child is selected; it needs a
                // FormRunnerPresenter.
                if (_presenter != null)
                {
                    ((FormRunnerPresenter)_presenter).onQuestionDisplayed();
                }
            }
        });
    }

    /**
     * Updates a row's checked state. Updates for a position other than the displayed one are
     * dropped, and rows whose text1 is not a CheckedTextView are left as they are.
     */
    @Override
    public void setAnswerRow(final int questionPosition, final int answerPosition,
            final boolean checked)
    {
        getApp().postToUI(new Runnable()
        {
            @Override
            public void run()
            {
                if (!isCurrentlyDisplayedQuestion(questionPosition))
                {
                    return;
                }

                View row = _viewHelper.getAnswerRow(questionPosition,
                        answerPosition);
                final View checkLabel = (row == null ? null
                        : row.findViewById(android.R.id.text1));
                if (checkLabel instanceof CheckedTextView)
                {
                    ((CheckedTextView)checkLabel).setChecked(checked);
                }
            }
        });
    }

    //Replaces user selection with dispositionText, or just appends dispositionText
    //if there is no user selection. Does nothing if the field is not an EditText
    @Override
    public void replaceAnswerTextSelection(final int questionPosition, final String dispositionText)
    {
        // The swap handles a reversed selection, so start 8 and end 3 replace characters 3 to 8. A
        // negative selection index means there is no cursor, and the text is appended instead;
        // either way the cursor then goes through setCursor.
        getApp().postToUI(new Runnable()
        {
            @Override
            public void run()
            {
                if (!isCurrentlyDisplayedQuestion(questionPosition))
                {
                    return;
                }

                // Only answer row 0 is edited, since text questions have a single input row.
                View row = _viewHelper.getAnswerRow(questionPosition, 0);
                row = (row == null ? null : row
                        .findViewById(android.R.id.text1));
                if (row == null)
                {
                    return;
                }

                if (row instanceof EditText)
                {
                    EditText et = ((EditText)row);

                    StringBuilder sb = new StringBuilder(et.getText());

                    int start = et.getSelectionStart();
                    int end = et.getSelectionEnd();
                    if (start > end)
                    {
                        int tmp = end;
                        end = start;
                        start = tmp;
                    }
                    if (start < 0 || end < 0)
                    {
                        //no selection, append disposition like older version of app.
                        et.setText(sb.append(dispositionText).toString());
                        setCursor(et);
                    }
                    else
                    {
                        sb.replace(start, end, dispositionText);
                        et.setText(sb.toString());
                        //Put the cursor after the first '*', if any
                        setCursor(et);
                    }
                }
            }

        });
    }

    /**
     * Puts the cursor just after the first '*', otherwise at the end. For "Dose * mg" the '*' is
     * at index 5, so the cursor goes to 6; for "abc" it goes to 3.
     */
    private void setCursor(EditText et)
    {
        if (et.getText().toString().contains("*"))
        {
            et.setSelection(et.getText().toString().indexOf("*") + 1);
        }
        else
        {
            et.setSelection(et.length());
        }

    }

    /**
     * The id is resolved through this class's findViewById, so controls in the displayed question
     * come before activity-level ones, and a missing view is ignored.
     */
    @Override
    public void setEnabled(final int id, final boolean enabled)
    {
        getApp().postToUI(new Runnable()
        {
            @Override
            public void run()
            {
                View view = findViewById(id);

                if (view != null)
                {
                    view.setEnabled(enabled);
                }
            }
        });
    }

    @Override
    public void setAnswerRow(final int questionPosition, final int answerPosition,
            String fText)
    {
        // Null text is turned into "" before posting, so the UI runnable never handles null.
        final String text = (fText == null ? "" : fText);
        getApp().postToUI(new Runnable()
        {
            @Override
            public void run()
            {
                if (!isCurrentlyDisplayedQuestion(questionPosition))
                {
                    return;
                }

                View row = _viewHelper.getAnswerRow(questionPosition,
                        answerPosition);
                View value = (row == null ? null : row
                        .findViewById(android.R.id.text1));
                // When no row or text1 exists at this position, a new row is inflated the same way
                // addQuestion builds normal rows and filled through the ICD-aware createAnswer.
                // This lets the presenter add answer rows to a question already on screen.
                if (row == null || value == null)
                {
                    final DisplayedQuestion frq = _viewHelper.getQuestion();

                    final LinearLayout ansholder = (LinearLayout)_viewHelper
                            .getQuestionView(questionPosition)
                            .findViewById(R.id.frq_answerholder);
                    final int qid = FormRunnerQuestionView.this.getResourceID(frq.getType().PresenterLayoutID);
                    final View answerLayout = _layoutInflater.inflate(R.layout.formrunner_divider, ansholder, false);
                    _layoutInflater.inflate(qid, (ViewGroup)answerLayout.findViewById(R.id.formrunner_row_holder), true);

                    ansholder.addView(answerLayout);

                    // Setup answer
                    createAnswer(frq, text, answerLayout, questionPosition, answerPosition);
                }
                else
                {
                    // An existing row is made visible again first, so a row hidden by an earlier
                    // empty update reappears when it gets text.
                    row.setVisibility(View.VISIBLE);
                    if (value instanceof TextView)
                    {
                        ((TextView)value).setText(text);

                        // For an EditText the cursor moves to the end of the new text, for example
                        // position 4 for "12.5"; empty text skips setSelection and returns. A
                        // non-edit TextView with empty text is hidden with INVISIBLE, so it keeps
                        // its space in the layout.
                        if (value instanceof EditText)
                        {
                            int length = text.length();
                            if (length <= 0)
                            {
                                return;
                            }
                            ((EditText)value).setSelection(length);
                        }
                        else if (text == null || text.equals(""))
                        {
                            row.setVisibility(View.INVISIBLE);
                        }

                    }
                }

            }
        });
    }

    /**
     * The background colour is applied only when the registered row view is itself a TextView. A
     * missing row is logged with its question position, answer position and colour instead of
     * failing.
     */
    @Override
    public void setAnswerRow(final int questionPosition, final int answerPosition,
            final int color)
    {
        getApp().postToUI(new Runnable()
        {
            @Override
            public void run()
            {
                if (!isCurrentlyDisplayedQuestion(questionPosition))
                {
                    return;
                }

                View row = _viewHelper.getAnswerRow(questionPosition,
                        answerPosition);
                if (row != null && (row instanceof TextView))
                {
                    row.setBackgroundColor(color);
                }
                else if (row == null)
                {
                    Logger.error("setAnswerRowUI", questionPosition + "," + answerPosition + ","
                            + color);
                }
            }
        });
    }

    /**
     * The id is the question type's PresenterLayoutID; through findViewById it resolves to text1
     * of answer row 0. If that view is not an AutoCompleteSearchFilter, an HControlCastException
     * is thrown on the UI thread.
     */
    @Override
    public void clearAutoCompleteSearchFilter(final int id)
    {
        getApp().postToUI(new Runnable()
        {
            @Override
            public void run()
            {
                final View v = findViewById(id);
                if (!(v instanceof AutoCompleteSearchFilter))
                {
                    throw new HControlCastException(id, v,
                            AutoCompleteSearchFilter.class);
                }

                ((AutoCompleteSearchFilter)v).onClear();
            }
        });
    }

    /**
     * Throws unconditionally, so answer text cannot be read back through this view.
     */
    @Override
    public String getAnswerText(int questionKey)
    {
        throw new RuntimeException();
    }

    /**
     * Is the current question based on the returned position
     * 
     * @param questionPosition
     * @return
     */
    protected boolean isCurrentlyDisplayedQuestion(final int questionPosition)
    {
        // Queued UI updates and click listeners compare their stored position with this value, so
        // work meant for a question that has since been replaced is skipped.
        return _currentlyDisplayedQuestionPosition == questionPosition;
    }

    // Base class ptr to application
    protected PCApplication getApp()
    {
        // The Application is cast to PCApplication, which supplies postToUI, postBusiness and
        // getSystem used throughout this class.
        return (PCApplication)getApplication();
    }

    /**
     * Text-type questions look up answer row 0, and every other type looks up the row registered
     * under ListView.INVALID_POSITION. In each case the soft keyboard is hidden for the text1 view
     * found, and nothing happens if there is none.
     */
    void showOrHideKeyboard(final DisplayedQuestion dq)
    {
        View edittextView = null;

        switch (dq.getType())
        {
        case NUMERIC:
        case INTEGER:
        case TEXT:
        case TEMPLATE_TEXT:
            View keyboardRow = _viewHelper.getAnswerRow(dq.getQuestionPosition(),0);
            edittextView = keyboardRow == null ? null : keyboardRow.findViewById(android.R.id.text1);
            
            if (edittextView == null) { return; }
            if (edittextView != null && edittextView instanceof HEditText && _isLastAnsweredQuestion)
            {
                getApp().getSystem().InputMethods().hideSip(edittextView);
            }
            else
            {
                getApp().getSystem().InputMethods().hideSip(edittextView);
            }
            break;
        case DATE:
        case DATE_FUTURE:
        default:
            View buttonRow = _viewHelper.getAnswerRow(dq.getQuestionPosition(),
                    ListView.INVALID_POSITION);
            edittextView = buttonRow == null ? null : buttonRow.findViewById(android.R.id.text1);
            
            if (edittextView == null) { return; }
            getApp().getSystem().InputMethods().hideSip(edittextView);
            break;
        }

    }

    /**
     * Handle the onTouchEvents by capturing and processing an up/down swipe.
     */
    @Override
    public boolean onTouchEvent(MotionEvent touchevent)
    {
        // With no question loaded in the helper, touches are not handled; otherwise they go to the
        // swipe logic shared with each question view's touch listener.
        return _viewHelper.isEmpty() ? false : onAnyTouch(touchevent);
    }

    /**
     * DOWN, or the first MOVE after a release, records the start Y and whether the question's
     * scroll view is at its top or bottom. The row under INVALID_POSITION is cast to a ScrollView
     * holding frq_answerholder. Only UP can return true, and only for a qualifying swipe.
     */
    public boolean onAnyTouch(MotionEvent touchevent)
    {
        boolean ret = false;

        switch (touchevent.getAction())
        {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            if (_oldYTouchValue == -1 || touchevent.getAction() == MotionEvent.ACTION_DOWN)
            {
                _oldYTouchValue = touchevent.getY();
                View answerRow = _viewHelper.getAnswerRow(_currentlyDisplayedQuestionPosition,
                        ListView.INVALID_POSITION);
                ScrollView pc = (ScrollView)answerRow;
                ViewGroup holder = (ViewGroup)pc.findViewById(R.id.frq_answerholder);

                _atTop = pc.getScrollY() < EDGE_THRESHOLD;
                // At bottom means the content does not extend past the visible area. With holder
                // height 1000, scrollY 200 and view height 800, 1000 > 1000 is false, so _atBottom
                // is true.
                _atBottom = holder.getHeight() > pc.getScrollY() + pc.getHeight() ? false : true;
            }
            break;
        case MotionEvent.ACTION_UP:
            return onTouchUp(touchevent);
        default:
        }

        return ret;
    }

    /**
     * diff is start Y minus end Y. Start 100 and end 350 give diff -250, so a downward drag of 250
     * triggers previous when _atTop. Start 500 and end 250 give diff 250, triggering next when
     * _atBottom. The start point is cleared first, so every release ends tracking.
     */
    public boolean onTouchUp(MotionEvent touchevent)
    {
        boolean ret = false;
        final float newY = touchevent.getY();
        final int diff = (int)(_oldYTouchValue - newY);
        _oldYTouchValue = -1;

        // Swipe up
        if (_atTop && -diff > MIN_TOUCH)
        {
            previousButtonPress();
            ret = true;
        }
        // Swipe down more than min
        else if (_atBottom && diff > MIN_TOUCH)
        {
            nextButtonPress();

            ret = true;
        }

        return ret;
    }

    /**
     * Runnable action for processing base events for answering a question.
     */
    class onAnswerClick implements View.OnClickListener
    {
        /**
         * Sends a list or ICD row click to the presenter with its question and answer positions.
         * Clicks from a question that is no longer displayed are ignored, and the same first-click
         * and isProcessing gating as buttonPress applies.
         */
        int _questionPosition;
        int _answerPosition;

        public onAnswerClick(final int questionPosition, final int answerPosition)
        {
            _questionPosition = questionPosition;
            _answerPosition = answerPosition;
        }

        @Override
        public void onClick(View v)
        {
            if (!isCurrentlyDisplayedQuestion(_questionPosition))
                return;

            // Only queue up to give the user more responsive experience and stop runaway unhandled exceptions from being propogated 
            // via the UI
            if (_allowFirstClick || !isProcessing()){
            	_allowFirstClick = false;
	            ThreadLock.postToBusiness(new HPresenterRunnable(
	                    FormRunnerQuestionView.this)
	            {
	                @Override
	                public void runThis()
	                {
	                    if (_presenter != null)
	                    {
	                        _presenter.onListItemClick(_questionPosition, _answerPosition, null);
	                    }
	                }
	            });
            }
        }
    }

    /**
     * Runnable action for launching the calendar for a date question.
     * 
     */
    class onDateClick implements View.OnClickListener
    {
        /**
         * Date rows do not pass their answer position; a tap sends action id 40 through the same
         * stale-question check and first-click and isProcessing gating as onAnswerClick.
         */
        final int _questionPosition;
        
        public onDateClick(final int questionPosition)
        {
            _questionPosition = questionPosition;
        }

        @Override
        public void onClick(View v)
        {

            if (!isCurrentlyDisplayedQuestion(_questionPosition))
                return;

            // Only queue up to give the user more responsive experience and stop runaway unhandled exceptions from being propogated 
            // via the UI
            if (_allowFirstClick || !isProcessing()){
            	_allowFirstClick = false;            	            	
	            ThreadLock.postToBusiness(new HPresenterRunnable(
	                    FormRunnerQuestionView.this)
	            {
	                @Override
	                public void runThis()
	                {
	                    if (_presenter != null)
	                    {
	                        _presenter.onButtonPressed(40);
	                    }
	                }
	            });
            }
        }
    }

    /**
     * a TextWatcher for Edit Text boxes in the Form Runner
     */
    class EditTextWatcher extends HEditTextWatcher
    {

        /**
         * Starts false so the first text change after the watcher is attached, the initial setText
         * in createAnswer, is absorbed and not sent to the presenter. It is set false again before
         * a rejected number is restored, so the restoring change is absorbed as well.
         */
        boolean _textHasBeenSet = false;
        String _oldText = "";
        /**
         * Set only by the AutoCompleteTextView constructor; when non-null, changes made while the
         * control is performing a completion are ignored.
         */
        AutoCompleteTextView _autoCompleteTextView = null; 
        
        public EditTextWatcher(AutoCompleteTextView actv) 
        {
            super(actv);
            _autoCompleteTextView = actv; 
        }
        
        public EditTextWatcher(HEditText et)
        {
            super(et);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
            // The text before each change is kept so an invalid numeric entry can be rolled back
            // to it.
            _oldText = s == null ? "" : s.toString();

            super.beforeTextChanged(s, start, count, after);
        }

        @Override
        public void onTextChanged(final CharSequence newText, int start, int count, int after)
        {
            super.onTextChanged(newText, start, count, after);

            final String newTextStr = newText == null ? "" : newText.toString();
            
            // We bail out from posting any text to the presenter if we are still in "autoComplete" mode as determined when we have 
        	// currently have autocomplete text box and Completion of that box has not yet been performed 
        	
            if (_autoCompleteTextView != null)
            {
                if (_autoCompleteTextView.isPerformingCompletion())
                {
                    // if this text change event is induced by selection, do nothing
                    return;
                }                
            }                
            
            // While we are loading data set the _textHasBeenSet variable only
            if (!_textHasBeenSet)
            {
                _textHasBeenSet = true;
                return;
            }

            // Reject text that doesn't parse as a number and restore the previous text
            boolean doNotUpdateBackend = false;
            // Only non-empty input to a number question is checked, so clearing the field is still
            // sent. For INTEGER, "12a", "-" and "99999999999" all fail Integer.parseInt and are
            // rolled back through setAnswerRow on row 0. For NUMERIC a lone "." is accepted so a
            // decimal can be typed, while "1.2.3" is rolled back.
            if (_currentQuestion != null
                    && _currentQuestion.isNumberQuestion()
                    && newTextStr != null && !newTextStr.equals(""))
            {
                switch (_currentQuestion.getType())
                {
                case INTEGER:
                {
                    try
                    {
                        Integer.parseInt(newTextStr);
                    }
                    catch (NumberFormatException ne)
                    {
                        doNotUpdateBackend = true;
                        // Restore the previous text
                        String oldStr = _oldText;
                        _textHasBeenSet = false;
                        setAnswerRow(_currentlyDisplayedQuestionPosition, 0, oldStr);
                    }
                    break;
                }
                case NUMERIC:
                {
                    try
                    {
                        if (!newTextStr.equals("."))
                        {
                            Double.parseDouble(newTextStr);
                        }
                    }
                    catch (NumberFormatException ne)
                    {
                        doNotUpdateBackend = true;
                        // Restore the previous text
                        String oldStr = _oldText;
                        _textHasBeenSet = false;
                        setAnswerRow(_currentlyDisplayedQuestionPosition, 0, oldStr);
                    }
                    break;
                }
                default:
                {
                    break;
                }
                }
            }

            if (doNotUpdateBackend) { return;}
                                    
            // The position is captured on the UI thread, so the business-thread call reports the
            // question that was edited even if the display changes before it runs.
            final int position = _currentlyDisplayedQuestionPosition;

            // Query business layer with new text which may cause a refresh of the question and sub questions 
            ThreadLock.postToBusiness(new HPresenterRunnable(FormRunnerQuestionView.this)
            {
                @Override
                public void runThis()
                {
                    if (_presenter != null)
                    {
                        _presenter.onTextEditChanged(position, newTextStr == null ? "" : newTextStr);
                    }
                }
            });
        }
    }

    /**
     * Provides support for handling the enter key from an edit text and submits the
     * text to the business layer.
     * 
     */
    private class EditorAction implements TextView.OnEditorActionListener
    {
        /**
         * Treats GO, SEARCH, SEND, DONE and NEXT the same: the field's current text and the
         * displayed position go to the presenter's onIMEAction, and true is returned so the system
         * does not handle the action further. A non-EditText view throws, and any other action
         * returns false.
         */
        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
        {
            if (actionId == EditorInfo.IME_ACTION_GO
                    || actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_SEND
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || actionId == EditorInfo.IME_ACTION_NEXT)
            {
                if (!(view instanceof EditText))
                {
                    throw new RuntimeException();
                }

                final String text = ((EditText)view).getText().toString();
                final int position = _currentlyDisplayedQuestionPosition;

                ThreadLock.postToBusiness(new HPresenterRunnable(FormRunnerQuestionView.this)
                {
                    @Override
                    public void runThis()
                    {
                        if (_presenter != null)
                        {
                            _presenter.onIMEAction(position, text);
                        }
                    }
                });

                return true;
            }
            return false;
        }
    }
}
