package com.britenex.torlerix.mod.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torlerix.ListTop;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** What a user does on the list screens, for the task and expense tests. */
public final class Ui {

	/** ListTop, its menu item (31 tasks, 32 expenses), then the screen it starts. */
	public static <T extends Activity> ActivityController<T> fromTop(int menuId, Class<T> screen) {
		ListTop top = Robolectric.buildActivity(ListTop.class).setup().get();
		shadowOf(top).clickMenuItem(menuId);
		return follow(top, screen);
	}

	/** Starts the screen that the activity started last, with its intent. */
	public static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		ActivityController<T> a = Robolectric.buildActivity(screen, intent).setup().visible();
		idle();
		return a;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static AlertDialog dialog() {
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	public static void button(AlertDialog d, int which) {
		d.getButton(which).performClick();
		idle();
	}

	/** Types into the latest dialog's own EditText and confirms. */
	public static void enter(String text) {
		AlertDialog d = dialog();
		((EditText) shadowOf(d).getView()).setText(text);
		button(d, DialogInterface.BUTTON_POSITIVE);
	}

	/** Picks an item of the latest list dialog. */
	public static void choose(int index) {
		shadowOf(dialog()).clickOnItem(index);
		idle();
	}

	/** Long-presses a row and picks the context menu item with that id. */
	public static void context(ListView list, int position, int itemId) {
		list.getChildAt(position).performLongClick();
		AlertDialog menu = dialog();
		ListAdapter items = menu.getListView().getAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			if (((MenuItem) items.getItem(i)).getItemId() == itemId) {
				shadowOf(menu).clickOnItem(i);
				idle();
				return;
			}
		}
		fail("no context item " + itemId);
	}

	public static void click(ListView list, int position) {
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		idle();
	}

	public static String text(ListView list, int position, int viewId) {
		idle();
		return ((TextView) list.getChildAt(position).findViewById(viewId)).getText().toString();
	}

	/** Waits for an export thread: until its progress dialog goes. */
	public static void await(android.app.Dialog progress) throws InterruptedException {
		for (int i = 0; i < 1000 && progress.isShowing(); i++) {
			Thread.sleep(10);
			idle();
		}
	}

	/** Picks a target of the share dialog (material-dialogs list). */
	public static void share(int index) {
		ListView targets = (ListView) shadowOf(dialog()).getView();
		targets.performItemClick(null, index, index);
		idle();
	}

	/** The AlertDialog of a dtpkr2 picker shown under that tag. */
	public static AlertDialog picker(Activity a, String tag) {
		idle();
		return (AlertDialog) ((DialogFragment) a.getFragmentManager().findFragmentByTag(tag)).getDialog();
	}
}
