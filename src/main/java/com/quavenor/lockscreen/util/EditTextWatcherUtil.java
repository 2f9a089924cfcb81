/*
 * Limits an EditText to max characters. beforeTextChanged saves the old text; onTextChanged, when
 * the new text is longer than max, rebuilds it from the old text plus as much of the inserted run
 * as fits and puts the cursor after it.
 */
package com.quavenor.lockscreen.util;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

public class EditTextWatcherUtil implements TextWatcher{

	int max;
	EditText editText;
	String beforeText;
	int selectionEnd;
		
	public EditTextWatcherUtil(int max , EditText editText) {
		this.max = max ;
		this.editText = editText;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		beforeText = s.toString();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Editable editable = editText.getText();
		if(s.length() > max){
			String plusString = "";
			// Keeps only as many new characters as fit in place of the replaced ones; if the rest
			// of the text is already full none are kept.
			if(beforeText.length() - before < max){
				// Example with max 5: "abcd" with "xyz" pasted at start 2 gives end 5+2-4+0 = 3,
				// so only "x" is kept, the text becomes "abxcd" and the cursor goes to 3.
				plusString = s.toString().substring(start,max+start-beforeText.length()+before);
			}
			String startString = beforeText.substring(0,start);
			String endString = beforeText.substring(start+before,beforeText.length());
			String newText =  startString.concat(plusString).concat(endString);
			selectionEnd = startString.length() + plusString.length();
			editText.setText(newText);
		}
        if(selectionEnd != 0){
        	Selection.setSelection(editable, selectionEnd);
        	selectionEnd = 0;
        }
	}
}
