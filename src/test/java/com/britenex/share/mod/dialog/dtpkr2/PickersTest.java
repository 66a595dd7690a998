package com.britenex.share.mod.dialog.dtpkr2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {
    private final List<String> calls = new ArrayList<>();

    private static AlertDialog show(Activity a, DialogFragment f, String tag) {
        f.show(a.getFragmentManager(), tag);
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) f.getDialog();
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void picksADateAndATime() {
        Activity a = Robolectric.setupActivity(Activity.class);
        DatePicker date = DatePicker.newInstance((v, y, m, d) -> calls.add(y + "-" + m + "-" + d), 1999, 2, 28, true);
        date.setOptions(true, false, true);
        date.setDate(2024, 4, 17);
        AlertDialog dialog = show(a, date, "mDatePickerDialog");
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
        android.widget.DatePicker picker = find(dialog.getWindow().getDecorView(), android.widget.DatePicker.class);
        assertEquals(17, picker.getDayOfMonth());
        picker.updateDate(2025, 0, 5);
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());

        TimePickerDialog time = TimePickerDialog.newInstance((h, m) -> calls.add(h + ":" + m), 11, 59, true, true);
        time.setOptions(true, false, true);
        time.setTime(8, 30);
        dialog = show(a, time, "mTimePickerDialog");
        find(dialog.getWindow().getDecorView(), TimePicker.class).setHour(21);
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(List.of("2025-0-5", "21:30"), calls);
    }

    @Test
    public void clearAndCancelReachTheirCallbacks() {
        Activity a = Robolectric.setupActivity(Activity.class);
        DatePicker date = DatePicker.newInstance(new DateSetListener() {
            public void onDateSet(DatePicker v, int y, int m, int d) { calls.add("set"); }
            public void onDateCleared() { calls.add("cleared"); }
            public void onCancel() { calls.add("cancel"); }
        }, 1999, 2, 28, true);
        date.setOptions(true, true, true);
        press(show(a, date, "d"), AlertDialog.BUTTON_NEUTRAL);
        press(show(a, date, "d"), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(List.of("cleared", "cancel"), calls);
    }
}
