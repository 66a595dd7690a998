/*
 * Drives reminders end to end. AlarmPickr is filled in as a user would, using the Ui helpers pick,
 * ok, idle, dialog and find. The chosen type and time are stored in an l001 row for worksheets
 * (inte03 and inte04) or an l003 row for task lists (inte07 and inte06). AlarmScheduler then books
 * an RTC_WAKEUP alarm whose PendingIntent carries the row id and an action taken from
 * ALARM_ACTIONS by kind. Firing that alarm posts a notification for type 0 or starts AlarmAlert
 * for type 1, and sets the stored time to 0. Other tests cover snooze, dismiss, refusing past
 * times, rotation and rescheduling after a reboot.
 */
package com.britenex.torlerix.mod.alarm;

import static com.torlerix.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.britenex.formsxpressdemo.R;
import com.britenex.torlerix.mod.task.TaskHelper;
import com.britenex.torlerix.mod.task.ListTaskItem;
import com.torlerix.ListEntry;
import com.torlerix.ListTop;
import com.torlerix.data.DBAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The adapter is opened at field setup so every helper below can query it. JUnit creates a new
     * test instance per test, so each test gets its own adapter.
     */
    private final DBAdapter db = new DBAdapter(app).open();
    /**
     * The shadow records every set and cancel call, so tests read trigger times and intents
     * directly instead of waiting for them.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    /** Picks type, date and time in the picker the way a user does, then presses Set. */
    private static void pickAndSet(AlarmPickr pickr, int type, Calendar when) {
        // The type button opens a list dialog. pick clicks the item at that index, and in this
        // list index 1 is the one the screen later shows as "Alarm".
        pickr.findViewById(R.id.tv_choice1).performClick();
        pick(type);
        ok();

        pickr.findViewById(R.id.tv_choice2).performClick();
        // Idling lets the dialog appear before its view tree is searched for the picker.
        idle();
        // updateDate takes a zero-based month, which is what Calendar.MONTH returns.
        find(dialog().getWindow().getDecorView(), android.widget.DatePicker.class)
                .updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        ok();
        // Checking the day name on the button proves the chosen date was applied, not just that
        // the dialog closed.
        assertTrue(((Button) pickr.findViewById(R.id.tv_choice2)).getText().toString() // the day's full name
                .endsWith(", " + when.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault())));

        pickr.findViewById(R.id.tv_choice3).performClick();
        idle();
        TimePicker tp = find(dialog().getWindow().getDecorView(), TimePicker.class);
        // setHour takes a 24-hour value, so 18 means 6 pm whatever clock style the picker shows.
        tp.setHour(when.get(Calendar.HOUR_OF_DAY));
        tp.setMinute(when.get(Calendar.MINUTE));
        ok();

        // The second bottom button is Set. Idling runs its save and scheduling before the caller
        // checks the results.
        pickr.findViewById(R.id.inc202_bt_02).performClick();
        idle();
    }

    private static Calendar tomorrowAt(int hour, int minute) {
        // The day is added before the hour and minute are set, so the result is always tomorrow.
        // For example, at 23:50, tomorrowAt(9, 30) gives 09:30 the next day. Seconds and
        // milliseconds are kept from now.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return c;
    }

    private long[] row(String table, long id, String type, String time) {
        // Queries the two named columns of the row with that id and returns them in the order
        // given. That order is type then time, whichever table is used.
        Cursor c = "l001".equals(table) ? db.queryL001ById(new String[]{type, time}, id)
                : db.queryL003ById(new String[]{type, time}, id);
        // This assumes the row exists. A missing id gives an empty cursor, and getLong fails.
        c.moveToFirst();
        long[] r = {c.getLong(0), c.getLong(1)};
        c.close();
        return r;
    }

    private static void assertSameMinute(Calendar expected, long actual) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(actual);
        assertEquals(expected.get(Calendar.DAY_OF_YEAR), c.get(Calendar.DAY_OF_YEAR));
        // Only the day of the year and the minute of the day are compared, so leftover seconds do
        // not matter. For example, 09:30 counts as 9*60+30 = 570.
        assertEquals(expected.get(Calendar.HOUR_OF_DAY) * 60 + expected.get(Calendar.MINUTE),
                c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE));
    }

    private static Intent savedIntent(ShadowAlarmManager.ScheduledAlarm alarm) {
        // Unwraps the alarm's PendingIntent to the broadcast intent it will send.
        return shadowOf(alarm.operation).getSavedIntent();
    }

    @Test
    public void worksheetReminderIsSetFromListTopAndCleared() {
        ListTop top = Robolectric.buildActivity(ListTop.class).setup().get();
        // Idling lets ListTop fill its list, so row 0 and its id exist.
        idle();
        ListView sheets = (ListView) top.findViewById(R.id.lv_01);
        long sheetId = sheets.getItemIdAtPosition(0);
        // A long click opens the row's option list.
        sheets.getChildAt(0).performLongClick();
        idle();
        pick(5); // "Reminder"
        Intent toPicker = shadowOf(top).getNextStartedActivity();
        // toPicker is kept so the picker can be opened again later with the same row.
        AlarmPickr pickr = Robolectric.buildActivity(AlarmPickr.class, toPicker).setup().get();
        // With no stored reminder, the delete icon is hidden.
        assertEquals(View.GONE, pickr.findViewById(R.id.iv_01).getVisibility());

        Calendar when = tomorrowAt(9, 30);
        pickAndSet(pickr, 1, when);

        long[] stored = row("l001", sheetId, "inte03", "inte04");
        // Type 1 is stored, and its time is exactly the alarm's trigger time.
        assertEquals(1, stored[0]);
        assertSameMinute(when, stored[1]);
        // peekNextScheduledAlarm leaves the alarm scheduled, so it can still be checked or cleared
        // afterwards.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(stored[1], alarm.triggerAtTime);
        // ALARM_ACTIONS[0] marks worksheets and [1] marks task lists, as the next test shows.
        // mExtraId carries the row id.
        assertEquals(AlarmScheduler.ALARM_ACTIONS[0], savedIntent(alarm).getAction());
        assertEquals(sheetId, savedIntent(alarm).getLongExtra("mExtraId", -1));

        // Clear: the picker shows the stored reminder and its delete icon removes it
        AlarmPickr again = Robolectric.buildActivity(AlarmPickr.class, toPicker).setup().get();
        // Reopening with the same intent loads the stored reminder, and type 1 shows as "Alarm".
        assertEquals("Alarm", ((Button) again.findViewById(R.id.tv_choice1)).getText().toString());
        // The delete icon sets the stored time to 0, cancels the alarm and finishes the picker.
        again.findViewById(R.id.iv_01).performClick();
        assertEquals(0, row("l001", sheetId, "inte03", "inte04")[1]);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertTrue(again.isFinishing());
    }

    @Test
    public void taskListReminderIsSetThroughThePicker() {
        // addHeader creates the task list row in l003 and returns its id.
        long listId = new TaskHelper(app, db).addHeader("Groceries", System.currentTimeMillis());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The second argument picks the kind: 1 for task lists here, and 0 for the worksheets in
        // the other tests.
        new AlarmScheduler(host).showAlarmPicker(listId, 1);
        AlarmPickr pickr = Robolectric.buildActivity(AlarmPickr.class, shadowOf(host).getNextStartedActivity()).setup().get();

        Calendar when = tomorrowAt(18, 5);
        pickAndSet(pickr, 0, when);

        // In l003 the type lives in inte07 and the time in inte06, the reverse of l001's column
        // order.
        long[] stored = row("l003", listId, "inte07", "inte06");
        assertEquals(0, stored[0]);
        assertSameMinute(when, stored[1]);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(stored[1], alarm.triggerAtTime);
        assertEquals(AlarmScheduler.ALARM_ACTIONS[1], savedIntent(alarm).getAction());
        assertEquals(listId, savedIntent(alarm).getLongExtra("mExtraId", -1));
    }

    @Test
    public void reminderInThePastIsRefused() {
        // A plain worksheet with no reminder yet.
        long id = db.insertL001("Water plants", "Note", 0, 0, "", 0);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new AlarmScheduler(host).showAlarmPicker(id, 0);
        AlarmPickr pickr = Robolectric.buildActivity(AlarmPickr.class, shadowOf(host).getNextStartedActivity()).setup().get();

        // Tomorrow minus two days gives yesterday at 09:30, which is in the past at any hour of
        // the day.
        Calendar yesterday = tomorrowAt(9, 30);
        yesterday.add(Calendar.DAY_OF_MONTH, -2);
        pickAndSet(pickr, 1, yesterday);

        assertEquals("Cannot set a reminder in the past", ShadowToast.getTextOfLatestToast());
        // Refusing the time leaves the stored time at 0 and books no alarm.
        assertEquals(0, row("l001", id, "inte03", "inte04")[1]);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void aRotationClosesTheOpenPickersAndTheyOpenAgain() {
        long id = db.insertL001("Water plants", "Note", 0, 0, "", 0);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new AlarmScheduler(host).showAlarmPicker(id, 0);
        // The controller is kept so the activity can be recreated like a rotation.
        ActivityController<AlarmPickr> screen = Robolectric.buildActivity(AlarmPickr.class, shadowOf(host).getNextStartedActivity()).setup();
        screen.get().findViewById(R.id.tv_choice2).performClick();
        // The date and time dialogs are both opened before the rotation.
        screen.get().findViewById(R.id.tv_choice3).performClick();
        idle();
        // Neither dialog tag is found after recreate, so the screen closes its pickers instead of
        // restoring them.
        screen.recreate();
        idle();
        assertNull(screen.get().getFragmentManager().findFragmentByTag("mDatePickerDialog"));
        assertNull(screen.get().getFragmentManager().findFragmentByTag("mTimePickerDialog"));

        Calendar when = tomorrowAt(9, 30);
        // The new instance must still accept a full pick and save it to the same row.
        pickAndSet(screen.get(), 1, when);
        assertSameMinute(when, row("l001", id, "inte03", "inte04")[1]);
    }

    private long sheetWithReminder(String title, int type, long time) {
        // Stores the type and time, then schedules the alarm directly without going through the
        // picker. The 0 passed to scheduleAlarm is the worksheet kind.
        long id = db.insertL001(title, "Note", 0, 0, "", 0);
        db.updateL001Inte03Inte04(id, type, time);
        new AlarmScheduler(app).scheduleAlarm(id, 0, time);
        return id;
    }

    private long listWithReminder(String title, int type, long time) {
        // Same as above for a task list, with the times in l003 and kind 1.
        long id = new TaskHelper(app, db).addHeader(title, System.currentTimeMillis());
        db.updateL003Inte06Inte07(id, type, time);
        new AlarmScheduler(app).scheduleAlarm(id, 1, time);
        return id;
    }

    /** The alarm time comes: AlarmManager sends the scheduled broadcast to ReminderReceiver. */
    private void fire() {
        // Fires whichever scheduled alarm comes next. Idling lets the receiver's work finish
        // before the checks.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        idle();
    }

    private AlarmAlert startedAlert() {
        // The alert is read from the application's queue because no activity started it. The class
        // check fails fast if something else was launched.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmAlert.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(AlarmAlert.class, started).setup().get();
    }

    @Test
    public void worksheetNotificationFires() {
        // Type 0 with a time one hour ahead leads to a notification rather than an alert.
        long id = sheetWithReminder("Water plants", 0, System.currentTimeMillis() + 3600000);
        fire();

        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        // The notification's title is the worksheet's title.
        assertEquals("Water plants", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ListEntry.class.getName(), open.getComponent().getClassName());
        // Tapping the notification opens ListEntry on that worksheet.
        assertEquals(id, open.getLongExtra("mExtraSheetId", -1));
        // Firing sets the stored time to 0 and starts no activity.
        assertEquals(0, row("l001", id, "inte03", "inte04")[1]);
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        // the alarm of a worksheet deleted meanwhile shows nothing
        db.deleteL001(sheetWithReminder("Gone", 0, System.currentTimeMillis() + 3600000));
        // The alarm for the deleted worksheet adds no notification, so the count stays at 1.
        fire();
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void taskAlarmShowsAlertAndViewOpensTheList() {
        // Type 1 on a task list leads to AlarmAlert instead of a notification.
        long id = listWithReminder("Groceries", 1, System.currentTimeMillis() + 3600000);
        fire();

        AlarmAlert alert = startedAlert();
        assertEquals("Groceries", ((TextView) alert.findViewById(R.id.tv_text)).getText().toString());
        // The stored time is already 0 while the alert is showing.
        assertEquals(0, row("l003", id, "inte07", "inte06")[1]);
        alert.findViewById(R.id.inc202_bt_02).performClick(); // View
        // View opens ListTaskItem, passing the list id in mSelectedHeaderId.
        Intent open = shadowOf(alert).getNextStartedActivity();
        assertEquals(ListTaskItem.class.getName(), open.getComponent().getClassName());
        assertEquals(id, open.getLongExtra("mSelectedHeaderId", -1));
        assertTrue(alert.isFinishing());
    }

    @Test
    public void worksheetAlarmSnoozesAndDismisses() {
        long id = sheetWithReminder("Water plants", 1, System.currentTimeMillis() + 3600000);
        fire();
        AlarmAlert alert = startedAlert();
        // The text only has to start with the title, so more text may follow it.
        assertTrue(((TextView) alert.findViewById(R.id.tv_text)).getText().toString().startsWith("Water plants"));

        // The clock is read before the click, so the trigger must fall within five minutes of a
        // window that covers the time the click takes.
        long before = System.currentTimeMillis();
        alert.findViewById(R.id.inc202_bt_01).performClick(); // Snooze: 5 minutes by default
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmScheduler.ALARM_ACTIONS[0], savedIntent(alarm).getAction());
        assertTrue(alarm.triggerAtTime >= before + 300000 && alarm.triggerAtTime <= System.currentTimeMillis() + 300000);
        // Snooze writes the new trigger time back into the row and keeps type 1.
        long[] stored = row("l001", id, "inte03", "inte04");
        assertEquals(1, stored[0]);
        assertEquals(alarm.triggerAtTime, stored[1]);
        assertTrue(alert.isFinishing());

        // Firing the snoozed alarm brings up a second alert. Dismiss cancels the alarm, sets the
        // time to 0 and starts nothing.
        fire();
        AlarmAlert again = startedAlert();
        again.findViewById(R.id.inc202_bt_03).performClick(); // Dismiss
        assertTrue(again.isFinishing());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals(0, row("l001", id, "inte03", "inte04")[1]);
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void pendingRemindersAreScheduledAgainAfterRebootAndKeptOnDateChange() {
        // now is read once so the expected trigger times match exactly.
        long now = System.currentTimeMillis();
        long sheet = sheetWithReminder("Water plants", 0, now + 3600000);
        // This reminder lies an hour in the past. It is stored, but it must not be booked again
        // after the reboot.
        sheetWithReminder("Old one", 0, now - 3600000);
        long list = listWithReminder("Groceries", 1, now + 7200000);
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Every alarm is cancelled, leaving only the database rows to rebuild from.
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) am.cancel(a.operation); // lost in a reboot

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        // Only the two future reminders come back: the worksheet first with ALARM_ACTIONS[0], then
        // the list with [1]. Each trigger equals its stored time.
        assertEquals(2, scheduled.size());
        assertEquals(sheet, savedIntent(scheduled.get(0)).getLongExtra("mExtraId", -1));
        assertEquals(AlarmScheduler.ALARM_ACTIONS[0], savedIntent(scheduled.get(0)).getAction());
        assertEquals(now + 3600000, scheduled.get(0).triggerAtTime);
        assertEquals(list, savedIntent(scheduled.get(1)).getLongExtra("mExtraId", -1));
        assertEquals(AlarmScheduler.ALARM_ACTIONS[1], savedIntent(scheduled.get(1)).getAction());

        // A date change keeps both alarms and leaves the list's stored time unchanged.
        app.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        idle();
        assertEquals(2, alarms.getScheduledAlarms().size());
        assertEquals(now + 7200000, row("l003", list, "inte07", "inte06")[1]);
    }
}
