/*
 * Keeps inputsView.currentSegment in step with the spinner's selected item, which the submit
 * listener appends to several request keys; clearing the selection leaves the old value.
 */
package com.android.shilpimobile;

import android.view.View;
import android.widget.AdapterView;

class InputsItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final
    InputsView inputsView;
    InputsItemSelectedListener(InputsView inputsView) {
        this.inputsView = inputsView;
    }
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        inputsView.currentSegment = (String) parent.getSelectedItem();
    }
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
