package com.zenlano.android.pc.ui.adapters;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import com.zenlano.android.pc.ui.R;
import com.zenlano.android.ui.controls.HBaseAdapter;
import com.zenlano.android.ui.controls.HTextView;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.business.formrunner.DisplayedAnswer;
import com.zenlano.pc.business.formrunner.DisplayedQuestion;
import com.zenlano.pc.business.formrunner.FormRunnerHelper;
import com.zenlano.pc.business.formrunner.FormRunnerOverviewPresenter;
import com.zenlano.pc.business.formrunner.FormRunnerPresenter;
import com.zenlano.pc.constants.icdcodes.ICDTypes;
import com.zenlano.pc.interfaces.formrunner.ActualAnswer;

/**
 * Shows each question's text with a bulleted summary of its saved answers.
 */
public class FormRunnerHistoryAdapter extends HBaseAdapter
{
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		synchronized (_lock)
		{
			//If the adapter isn't ready, defer to the base adapter
			if (!_adapterCanLoad)
			{
				return super.getView(position, convertView, parent);
			}
			
			final DisplayedQuestion question = (DisplayedQuestion)getItem(position);
			View rowView = inflateOrRecycleRow(convertView,R.layout.formrunner_group,position,false);
			
			final HTextView questionText = (HTextView)rowView.findViewById(R.id.formrunnergroup_question);
			questionText.setText(question.getQuestionTextUnmodified());
			
			// When there are no possible answers, the summary section is not touched.
			if ((question.getPossibleAnswers() != null) && (question.getPossibleAnswers().size() > 0))
			{
				setSummaries(question, rowView);
			}

			return rowView;
		}
	}
	
	protected void setSummaries(DisplayedQuestion question, View v)
	{
		v.findViewById(R.id.formrunnergroup_reviewll).setVisibility(View.VISIBLE);
		final HTextView summary = (HTextView)v.findViewById(R.id.formrunnergroup_summary);
		
		SpannableStringBuilder sb = new SpannableStringBuilder("");
		// The helper may be null. ICD answers are then left out of the summary, but other answers
		// still appear.
		FormRunnerHelper helper = getHelper();
		
		for(DisplayedAnswer da : question.getPossibleAnswers())
		{	
			ActualAnswer savedAnswer = da.getAnsweredData();
			
			// Unanswered possible answers add nothing to the summary.
			if(savedAnswer == null)
				continue;
			
			//different settings for ICD questions
			if(question.isICDQuestion())
			{
				if (savedAnswer.getText() != null && helper != null)
					createICDAnswerRows(question, sb, helper, savedAnswer);
				// ICD rows get no colour span. This continue skips the highlighting below.
				continue;
			}
			
			// index of first character
			int start = sb.length();
			
			// stored text
			if (savedAnswer.getText() != null)
			{
				createAnswerRow(sb, savedAnswer.getText());
			}
			// text for a date
			else if (savedAnswer.getDate() != null)
			{
				createAnswerRow(sb, HDateTime.DateFormat_MDYYYY.format(savedAnswer.getDate()));
			}
			// text for a selectable answer
			else if (savedAnswer.isChecked())
			{
				createAnswerRow(sb, da.getAnswerTextToDisplay());
			}
			else
			{
				// An answer with no text, no date and no check mark adds no row, so no span is
				// made for it.
				continue;
			}
			
			BackgroundColorSpan color = new BackgroundColorSpan(da.getColor());
			// the +2 skips the bullet and space prepended to the row; the -1 excludes the trailing newline
			sb.setSpan(color, start + 2, sb.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		}
		
		// remove last \n
		if (sb.length() >= 1)
			sb.delete(sb.length() - 1, sb.length());
		
		summary.setText(sb);
	}

	private FormRunnerHelper getHelper() {
        FormRunnerHelper helper = null;
		if (this._presenter instanceof FormRunnerOverviewPresenter)
			helper = ((FormRunnerOverviewPresenter)_presenter).getHelper();
		else if (this._presenter instanceof FormRunnerPresenter)
			helper = ((FormRunnerPresenter)_presenter).getHelper();
		else
			Logger.error("FormRunnerHistoryAdapter", "Could not load the formrunner helper");
        return helper;
    }
	
	/**
	 * add the rows of answers to text view (there can be multiple answers)
	 */
	private void createICDAnswerRows(DisplayedQuestion question, SpannableStringBuilder sb, FormRunnerHelper helper, ActualAnswer savedAnswer)
	{
		// The saved text is a comma-separated list of diagnosis IDs. Each ID becomes its own
		// bullet row.
		String[] strings = savedAnswer.getText().split(",");
		ICDTypes  icdType = FormRunnerPresenter.getICDType(question);
		for(int i = 0; i < strings.length; i++)
		{
			String answerText = helper.getDiagnosisFromDiagID(strings[i], icdType).getDisplayString();
			createAnswerRow(sb, answerText);
		}
	}
	
	/**
	 * add an answer row to the text view with a bullet and newline
	 * @param text - spannablestringbuilder we'll be writing to
	 * @param input - answer string to be appended
	 * 
	 */
	private void createAnswerRow(SpannableStringBuilder text, String input)
	{
		// Each row is "•", a space, the text and a newline. The span offsets in setSummaries rely
		// on this exact shape.
		text.append('\u2022').append(' ').append(input).append('\n');
	}
}
