/*
 * A mutable result holder the edit alert dialog fills, either at once through the two-argument
 * constructor or field by field after the empty one.
 */
package com.zenlano.interfaces;

/**
 * What the edit alert dialog returns: the button (0 the action button, 1 cancel) and the text
 * entered, null on cancel.
 */
public class HEditAlertDialogResult
{
    /**
     * With the empty constructor this starts at 0, the action button's value, until it is set.
     */
    private int _resultValue;
    private String _resultText;

    public HEditAlertDialogResult()
    {
    }

    public HEditAlertDialogResult(int resultValue, String resultText)
    {
        _resultValue = resultValue;
        _resultText = resultText;
    }

    public int getResultValue()
    {
        return _resultValue;
    }

    public void setResultValue(int resultValue)
    {
        _resultValue = resultValue;
    }

    public String getResultText()
    {
        return _resultText;
    }

    public void setResultText(String resultText)
    {
        _resultText = resultText;
    }
}
