/*
 * Screen for entering one note. The caller passes an optional note type for the title and optional
 * starting text as intent extras. When Save is pressed, the typed text is sent back under the same
 * note key. Cancel, or saving an empty note, ends the screen without an OK result.
 */
package com.zenlano.android.pc2_ui.ui.base

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zenlano.android.pc2_ui.R

class NoteActivity  : AppCompatActivity() {

    companion object {
        const val NOTE_TYPE = "note_type"
        const val NOTE_REQUEST = 1
        const val NOTE = "note"
    }

    /**
     * Holds the latest typed text; it is the only value Save reads.
     */
    private var note = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.view_note_screen)

        // Setup the dynamic title text
        intent.getStringExtra(NOTE_TYPE)?.let {type ->
            if (type.isNotEmpty()) {
                val title = findViewById<TextView>(R.id.note_title)
                // The type is inserted into the title prefix string resource, and an empty type
                // leaves the layout's title unchanged.
                title.text = getString(R.string.note_title_prefix, type)
            }
        }

        // Setup any initial note text
        intent.getStringExtra(NOTE)?.let {note ->
            if (note.isNotEmpty())
                findViewById<EditText>(R.id.input_note).setText(note)
        }

        // Setup the note text handling
        val inputText = findViewById<EditText>(R.id.input_note)
        // The watcher is attached after the initial text is set, so note tracks only user edits
        // and stays empty until the first change.
        inputText.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                note = s.toString()
            }
        })

        // Setup the Cancel button
        val cancelButton = findViewById<TextView>(R.id.cancel_button)
        cancelButton.setOnClickListener {
            onCancel()
        }

        // Setup the Save Button
        val saveButton = findViewById<TextView>(R.id.save_button)
        saveButton.setOnClickListener {
            onSave()
        }
    }

    private fun onSave() {
        // The result is put on the launching intent itself; with an empty note no result is set
        // before finish.
        if (note.isNotEmpty()) {
            intent.putExtra(NOTE, note)
            setResult(RESULT_OK, intent)
        }
        finish()
    }

    private fun onCancel() {
        setResult(RESULT_CANCELED, intent)
        finish()
    }
}
