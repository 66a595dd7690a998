/*
 * Drives a worksheet export to Dropbox from end to end under Robolectric. seed() builds a
 * worksheet with a text field, an image field and one entry. exportFromListEntry() walks the
 * ListEntry menu to get the service intent, and upload() runs UploaderDrbxServiceV1 until it stops
 * and returns its export log. The dropbox.root property points the upload at a temporary folder,
 * set before each test and cleared after, so the tests read uploaded files back from disk. The
 * tests cover a linked account, a missing link, an image folder blocked by a plain file, and a
 * restart with no intent.
 */
package com.torlerix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.britenex.torlerix.mod.export.UploaderDrbxServiceV1;
import com.torlerix.data.DBAdapter;
import com.torlerix.data.MyApp;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

/** Export of a worksheet to Dropbox: ListEntry's export and the uploader service UploaderDrbxServiceV1. */
@RunWith(RobolectricTestRunner.class)
public class DropboxExportTest {
    /**
     * TemporaryFolder gives each test a fresh directory, removed when the test ends, so files
     * uploaded in one test never show up in another.
     */
    @Rule public TemporaryFolder temp = new TemporaryFolder();
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Upload target named by dropbox.root; after an upload the tests look for the export and image
     * subfolders beneath it.
     */
    File root;
    /**
     * Row id returned by insertL001 in seed(), passed as mExtraSheetId to both the activity and
     * the service.
     */
    long sheet;

    @After
    public void dropStandInFolder() {
        // Clearing the property keeps the path from outliving this test's temporary folder.
        System.clearProperty("dropbox.root");
    }

    @Before
    public void seed() throws Exception {
        root = temp.newFolder("dropbox");
        // Set before any export runs, so the upload writes under root, where the assertions look.
        System.setProperty("dropbox.root", root.getPath());
        // Empties the demo data directory so files left by an earlier test, such as
        // log_export.txt, do not carry over.
        BackupLocalTest.clear(new File(MyApp.demoDataDir));
        new File(MyApp.exportDir).mkdirs();
        new File(MyApp.imageDir).mkdirs();
        // A one-byte p.jpg, named by the entry's Photo value below, gives the upload an image to
        // copy.
        Files.write(new File(MyApp.imageDir, "p.jpg").toPath(), new byte[] {1});
        DBAdapter db = new DBAdapter(app).open();
        sheet = db.insertL001("Visits", "", 0, 0, "", 0);
        // Name has input type 0 in column 0; Photo has input type 5 in column 1.
        db.insertL002(sheet, "Name", 0, 0, "", "", 0, "");
        db.insertL002(sheet, "Photo", 5, 0, "", "", 1, "");
        // One slot per column, 30 in all; only the two columns that have fields are filled and the
        // rest stay null.
        String[] cols = new String[30];
        cols[0] = "Alice";
        cols[1] = "p.jpg";
        db.insertF001Default(sheet, cols);
        db.close();
    }

    /** ListEntry's menu Export, item "Dropbox. CSV"; returns the service intent it started, if any. */
    Intent exportFromListEntry() {
        Intent start = new Intent(app, ListEntry.class).putExtra("mExtraSheetId", sheet);
        ListEntry entries = Robolectric.buildActivity(ListEntry.class, start).setup().get();
        // Item id 3 opens the Export choice dialog.
        entries.onOptionsItemSelected(new RoboMenuItem(3));
        // Idling the main looper lets the dialog show before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).performItemClick(null, 4, 4);
        shadowOf(Looper.getMainLooper()).idle();
        // Null when no service was started, which notLinkedGivesItsErrors relies on.
        return shadowOf(app).getNextStartedService();
    }

    /**
     * The upload does not finish inside startCommand, so Ui.waitFor polls until the service stops
     * itself before the log is read.
     */
    static String upload(Intent intent) throws Exception {
        UploaderDrbxServiceV1 service = Robolectric.buildService(UploaderDrbxServiceV1.class, intent).create().startCommand(0, 1).get();
        Ui.waitFor(() -> shadowOf(service).isStoppedBySelf());
        return new String(Files.readAllBytes(new File(MyApp.demoDataDir, "log_export.txt").toPath()));
    }

    @Test
    public void exportUploadsTheCsvFileAndItsImages() throws Exception {
        // A stored ACCESS_KEY and ACCESS_SECRET pair is what lets the export start the service.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("ACCESS_KEY", "k").putString("ACCESS_SECRET", "s").commit();
        Intent intent = exportFromListEntry();
        assertEquals(UploaderDrbxServiceV1.class.getName(), intent.getComponent().getClassName());
        String log = upload(intent);
        String[] exported = new File(root, "export").list();
        // Exactly one CSV is uploaded, named from the title Visits followed by a space and ending
        // in .csv.
        assertEquals(1, exported.length);
        assertTrue(exported[0], exported[0].startsWith("Visits ") && exported[0].endsWith(".csv"));
        String csv = new String(Files.readAllBytes(new File(root, "export/" + exported[0]).toPath()));
        assertTrue(csv, csv.contains("Alice"));
        // The Photo column's p.jpg is copied into the image folder beside export.
        assertArrayEquals(new String[] {"p.jpg"}, new File(root, "image").list());
        assertTrue(log, log.contains("Upload completed."));
        // The first posted notification must carry the same completion text as the log.
        Notification last = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Upload completed.", last.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void notLinkedGivesItsErrors() throws Exception {
        // With no key pair stored, the export starts no service and shows the authentication
        // dialog.
        assertNull(exportFromListEntry());
        assertEquals("Dropbox authentication", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Starting the service directly skips the dialog, so the test checks how the service
        // itself handles the missing link.
        Intent intent = new Intent(app, UploaderDrbxServiceV1.class).putExtra("mExtraExportFormat", 1).putExtra("mExtraSheetId", sheet);
        String log = upload(intent);
        assertTrue(log, log.contains(" .error. 938. Dropbox link not established"));
        // Nothing at all is written under root, not even the export folder.
        assertEquals(0, root.list().length);
    }

    @Test
    public void imageFolderErrorStopsBeforeTheFileUpload() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("ACCESS_KEY", "k").putString("ACCESS_SECRET", "s").commit();
        // A plain file named image takes the path the image folder needs, so the uploader cannot
        // use it as a folder.
        new File(root, "image").createNewFile();
        String log = upload(new Intent(app, UploaderDrbxServiceV1.class).putExtra("mExtraExportFormat", 1).putExtra("mExtraSheetId", sheet));
        // The error stops the upload before the CSV is sent, so no export folder appears.
        assertFalse(new File(root, "export").exists());
        // Pieces from split minus one counts the markers, provided text follows the last one;
        // exactly one End of upload is expected.
        assertEquals(1, log.split("End of upload").length - 1);
        assertTrue(log, log.contains(" .error. 907."));
    }

    @Test
    public void aRestartWithoutIntentStopsTheService() {
        UploaderDrbxServiceV1 service = Robolectric.buildService(UploaderDrbxServiceV1.class).create().get();
        // A null intent, which Android passes when it restarts a service that returned
        // START_STICKY, must make onStartCommand stop the service.
        service.onStartCommand(null, 0, 1);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
