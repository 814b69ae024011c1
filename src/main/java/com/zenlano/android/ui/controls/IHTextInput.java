/*
 * Minimal contract for a text input: it takes a text-change runnable, a focus-change listener and
 * an editor-action listener.
 */
package com.zenlano.android.ui.controls;

import android.view.View;
import android.widget.TextView;

import com.zenlano.android.ui.controls.listeners.HEditTextWatcherChangedRunnable;

public interface IHTextInput
{
  public void addTextChangedListener(HEditTextWatcherChangedRunnable r);

  public void setOnFocusChangeListener(View.OnFocusChangeListener listener);

  public void setOnEditorActionListener(TextView.OnEditorActionListener listener);

}
