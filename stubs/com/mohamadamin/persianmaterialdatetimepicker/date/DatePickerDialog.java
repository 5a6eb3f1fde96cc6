// Stand-in for the Persian date-time picker library's DatePickerDialog (stubs/, see README): a plain
// dialog with year, month and day pickers. The month shows from 1 and is handed on from 0, as the
// library does.
package com.mohamadamin.persianmaterialdatetimepicker.date;

import com.mohamadamin.persianmaterialdatetimepicker.utils.NumberPickerDialog;

public class DatePickerDialog extends NumberPickerDialog {
    private OnDateSetListener listener;

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth);
    }

    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.listener = listener;
        dialog.setRanges(new int[]{1300, 1499, year}, new int[]{1, 12, monthOfYear + 1}, new int[]{1, 31, dayOfMonth});
        return dialog;
    }

    @Override
    protected void onValuesSet(int[] values) {
        listener.onDateSet(this, values[0], values[1] - 1, values[2]);
    }
}
