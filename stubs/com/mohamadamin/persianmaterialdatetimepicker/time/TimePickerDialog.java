// Stand-in for the Persian date-time picker library's TimePickerDialog (stubs/, see README): a plain
// dialog with an hour and a minute picker, always in 24-hour form.
package com.mohamadamin.persianmaterialdatetimepicker.time;

import com.mohamadamin.persianmaterialdatetimepicker.utils.NumberPickerDialog;

public class TimePickerDialog extends NumberPickerDialog {
    private OnTimeSetListener listener;

    public interface OnTimeSetListener {
        void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute);
    }

    public static TimePickerDialog newInstance(OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourMode) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.listener = listener;
        dialog.setRanges(new int[]{0, 23, hourOfDay}, new int[]{0, 59, minute});
        return dialog;
    }

    @Override
    protected void onValuesSet(int[] values) {
        listener.onTimeSet(null, values[0], values[1]);
    }
}
