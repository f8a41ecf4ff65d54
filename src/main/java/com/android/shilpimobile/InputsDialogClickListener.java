/*
 * Shows the inputs view's date picker dialog whenever the view this listener is attached to is
 * clicked.
 */
package com.android.shilpimobile;

import android.view.View;

class InputsDialogClickListener implements View.OnClickListener {

    final
    InputsView inputsView;

    InputsDialogClickListener(InputsView inputsView) {
        this.inputsView = inputsView;
    }
    public void onClick(View view) {
        inputsView.datePicker.show();
    }
}
