/*
 * Turns the date picked in the dialog into text with the inputs view's date format. It stores the
 * text in MainActivity.selectedDate, where the submit listener finds it, and shows it in the date
 * view.
 */
package com.android.shilpimobile;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class InputsDateSetListener implements DatePickerDialog.OnDateSetListener {
    final InputsView inputsView;
    InputsDateSetListener(InputsView inputsView) {
        this.inputsView = inputsView;
    }
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar tmp = Calendar.getInstance();
        // monthOfYear is zero-based, as Calendar.set expects, so it passes through unchanged.
        tmp.set(year, monthOfYear, dayOfMonth);
        MainActivity.selectedDate = inputsView.dateFormat.format(tmp.getTime());
        inputsView.selectedDateView.setText(MainActivity.selectedDate);
    }
}
