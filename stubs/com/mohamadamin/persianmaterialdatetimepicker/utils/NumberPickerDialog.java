// Part of the stand-in for the Persian date-time picker library (stubs/, see README): the plain
// dialog behind its date and time pickers, a row of number pickers and a button that hands on the
// values chosen.
package com.mohamadamin.persianmaterialdatetimepicker.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public abstract class NumberPickerDialog extends DialogFragment {
    private DialogInterface.OnCancelListener onCancelListener;
    private int[][] ranges;

    /** Each range is {min, max, first value}. */
    protected void setRanges(int[]... ranges) {
        this.ranges = ranges;
    }

    protected abstract void onValuesSet(int[] values);

    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout row = new LinearLayout(getActivity());
        final NumberPicker[] pickers = new NumberPicker[ranges.length];
        for (int i = 0; i < ranges.length; i++) {
            pickers[i] = new NumberPicker(getActivity());
            pickers[i].setMinValue(ranges[i][0]);
            pickers[i].setMaxValue(ranges[i][1]);
            pickers[i].setValue(ranges[i][2]);
            row.addView(pickers[i], new LinearLayout.LayoutParams(0, -2, 1));
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(getTag())
                .setView(row)
                .setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int[] values = new int[pickers.length];
                        for (int i = 0; i < pickers.length; i++) {
                            values[i] = pickers[i].getValue();
                        }
                        onValuesSet(values);
                    }
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialog);
        }
    }
}
