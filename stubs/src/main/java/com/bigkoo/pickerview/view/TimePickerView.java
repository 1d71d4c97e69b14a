// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview.view.TimePickerView): year ... second wheels, those
// the type switches on shown; the chosen date is kept within the range.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final NumberPicker[] mWheels = new NumberPicker[6];
    private final OnTimeSelectListener mListener;
    private final Calendar mStartDate;
    private final Calendar mEndDate;

    public TimePickerView(Context context, int layoutRes, CustomListener customListener, OnTimeSelectListener listener,
                          boolean[] type, String[] labels, Calendar date, Calendar startDate, Calendar endDate) {
        super(context, layoutRes, customListener, "");
        mListener = listener;
        mStartDate = startDate;
        mEndDate = endDate;
        // Only the years of startDate and endDate bound the wheels here, and months, days and
        // times keep their full spans even at the range ends; the library narrows those wheels
        // there, while this stub clamps the date in returnData instead.
        int[] min = {startDate == null ? 1900 : startDate.get(Calendar.YEAR), 1, 1, 0, 0, 0};
        int[] max = {endDate == null ? 2100 : endDate.get(Calendar.YEAR), 12, 31, 23, 59, 59};
        Calendar current = date == null ? Calendar.getInstance() : date;
        NumberPicker.OnValueChangeListener monthChanged = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                mWheels[2].setMaxValue(selected().getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        for (int i = 0; i < 6; i++) {
            final String label = labels[i];
            NumberPicker wheel = addWheel();
            wheel.setMinValue(min[i]);
            wheel.setMaxValue(max[i]);
            wheel.setValue(Math.max(min[i], Math.min(max[i], current.get(FIELDS[i]) + (i == 1 ? 1 : 0))));
            wheel.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return value + label;
                }
            });
            wheel.setVisibility(type[i] ? View.VISIBLE : View.GONE);
            mWheels[i] = wheel;
        }
        mWheels[0].setOnValueChangedListener(monthChanged);
        mWheels[1].setOnValueChangedListener(monthChanged);
        monthChanged.onValueChange(mWheels[1], 0, 0);
    }

    private Calendar selected() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mWheels[0].getValue(), mWheels[1].getValue() - 1, 1,
                mWheels[3].getValue(), mWheels[4].getValue(), mWheels[5].getValue());
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(mWheels[2].getValue(), calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return calendar;
    }

    @Override
    public void returnData() {
        Calendar calendar = selected();
        if (mStartDate != null && calendar.before(mStartDate)) {
            calendar = mStartDate;
        }
        if (mEndDate != null && calendar.after(mEndDate)) {
            calendar = mEndDate;
        }
        // This stub passes null as v, where the library passes the clicked view.
        mListener.onTimeSelect(calendar.getTime(), null);
    }
}
