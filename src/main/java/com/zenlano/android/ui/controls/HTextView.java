/*
 * Lays text into any TextView in one of a fixed set of styles chosen by a bit code, in the static
 * setText. The three constructors pass straight to TextView, so the class adds no state. Bold and
 * italic are applied through the view's typeface, keeping its current family. Underline and
 * strikethrough are applied as spans over the whole text. The HTML code instead parses the label
 * as markup.
 */
package com.zenlano.android.ui.controls;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class HTextView extends TextView
{
    public HTextView(Context context)
    {
        super(context);
    }
    
    public HTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public HTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Only the low 16 bits of style are read, so higher bits are ignored: 0x10002 behaves as 2.
     * The value must equal one of the listed sums exactly. For example 10 is 2 + 8, bold
     * underlined, and 24 is 8 + 16, underlined and struck through. Any other value, such as 0 or
     * 3, reaches the default case and throws. A null textView fails on the first call made on it.
     */
    public static void setText(final TextView textView, final String label, final int style)
    {
        // Style bits: 1 normal, 2 bold, 4 italic, 8 underline, 16 strikethrough, 32 HTML
        switch (style & 0xffff)
        {
            case 1: 
                // setTypeface(current, style) keeps the view's font family and changes only its
                // style. Code 1 therefore resets a view that earlier calls made bold or italic.
                textView.setTypeface(textView.getTypeface(), Typeface.NORMAL);
                textView.setText(label);
                break;
            case 2: 
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                textView.setText(label);
                break;
            case 4:
                textView.setTypeface(textView.getTypeface(), Typeface.ITALIC);
                textView.setText(label);
                break;
            case 6:
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD_ITALIC);
                textView.setText(label);
                break;
            // Codes 8, 16, 24 and 32 leave the typeface alone, so a view made bold by an earlier
            // call stays bold.
            case 8:
                // The SPANNABLE buffer type makes getText return a Spannable. The cast on the next
                // line relies on it and would fail with a plain setText.
                textView.setText(label, TextView.BufferType.SPANNABLE);
                Spannable underline_normal = (Spannable) textView.getText();
                // The span runs from 0 to length, covering the whole label. EXCLUSIVE_EXCLUSIVE
                // keeps text inserted later at either edge from taking the underline.
                underline_normal.setSpan(new UnderlineSpan(), 0, underline_normal.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case 10:
                // The typeface is set before the text, which is harmless because it applies to the
                // view rather than to the spans.
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                textView.setText(label, TextView.BufferType.SPANNABLE);
                Spannable underline_bold = (Spannable) textView.getText();
                underline_bold.setSpan(new UnderlineSpan(), 0, underline_bold.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case 12:
                textView.setTypeface(textView.getTypeface(), Typeface.ITALIC);
                textView.setText(label, TextView.BufferType.SPANNABLE);
                Spannable underline_italic = (Spannable) textView.getText();
                underline_italic.setSpan(new UnderlineSpan(), 0, underline_italic.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case 14:
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD_ITALIC);
                textView.setText(label, TextView.BufferType.SPANNABLE);
                Spannable underline_boldItalic = (Spannable) textView.getText();
                underline_boldItalic.setSpan(new UnderlineSpan(), 0, underline_boldItalic.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case 16:
                textView.setText(label, TextView.BufferType.SPANNABLE);
                Spannable strike = (Spannable) textView.getText();
                strike.setSpan(new StrikethroughSpan(), 0, strike.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case 18:
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                textView.setText(label, TextView.BufferType.SPANNABLE);
                Spannable strike_bold = (Spannable) textView.getText();
                strike_bold.setSpan(new StrikethroughSpan(), 0, strike_bold.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case 20:
                textView.setTypeface(textView.getTypeface(), Typeface.ITALIC);
                textView.setText(label, TextView.BufferType.SPANNABLE);
                Spannable strike_italic = (Spannable) textView.getText();
                strike_italic.setSpan(new StrikethroughSpan(), 0, strike_italic.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case 22:
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD_ITALIC);
                textView.setText(label, TextView.BufferType.SPANNABLE);
                Spannable strike_boldItalic = (Spannable) textView.getText();
                strike_boldItalic.setSpan(new StrikethroughSpan(), 0, strike_boldItalic.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case 24:
                textView.setText(label, TextView.BufferType.SPANNABLE);
                Spannable strike_underline = (Spannable) textView.getText();
                // Two separate span objects are attached over the same range, one for each
                // decoration.
                strike_underline.setSpan(new StrikethroughSpan(), 0, strike_underline.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                strike_underline.setSpan(new UnderlineSpan(), 0, strike_underline.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case 26:
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                textView.setText(label, TextView.BufferType.SPANNABLE);
                Spannable strike_underline_bold = (Spannable) textView.getText();
                strike_underline_bold.setSpan(new StrikethroughSpan(), 0, strike_underline_bold.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                strike_underline_bold.setSpan(new UnderlineSpan(), 0, strike_underline_bold.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case 30:
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD_ITALIC);
                textView.setText(label, TextView.BufferType.SPANNABLE);
                Spannable strike_underline_boldItalic = (Spannable) textView.getText();
                strike_underline_boldItalic.setSpan(new StrikethroughSpan(), 0, strike_underline_boldItalic.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                strike_underline_boldItalic.setSpan(new UnderlineSpan(), 0, strike_underline_boldItalic.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case 32:
                // Only this code interprets tags in the label. Every other code shows the label
                // literally.
                textView.setText(Html.fromHtml(label));
                break;
            default:
                // Unlisted style values land here, including any combination of 32 with other
                // bits.
                throw new RuntimeException("Unsupported Style");
        }
    }
}
