/*
 * Robolectric tests for exporting a worksheet from ListEntry to Google Drive, using the server
 * behind GoogleServerRule. The setup writes a worksheet with a text field and a photo field, one
 * record, and the photo file. export() opens ListEntry for that sheet, chooses the export menu
 * item and then a target row. The signed-in test runs the upload service by hand and checks the
 * files the server received, the log and the notification. The other tests check the sign-in
 * prompt and a service start without an intent.
 */
package com.britenex.torlerix.mod.export;

import static com.torlerix.Ui.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.share.mod.api.google.AuthActivityGoogle2;
import com.share.mod.api.google.GoogleAuthClient;
import com.torlerix.ListEntry;
import com.torlerix.data.DBAdapter;
import com.torlerix.data.EnvironmentCheck;
import com.torlerix.data.MyApp;

import google.server.GoogleServerRule;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GoogleDriveExportTest {
    /**
     * The server is reached through the rule, and getRoot() is the folder where the received files
     * appear.
     */
    @Rule public GoogleServerRule google = new GoogleServerRule();
    Application app = RuntimeEnvironment.getApplication();
    ListEntry entry;
    /**
     * Set by the setup and read by export() to open the right worksheet.
     */
    long sheetId;

    @Before
    public void worksheetWithAPhoto() throws Exception {
        DBAdapter db = new DBAdapter(app).open();
        // This local sheetId hides the field of the same name, so it is copied into the field at
        // the end of the method.
        long sheetId = db.insertL001("Visits", "", 1, 1, "", 0);
        db.insertL002(sheetId, "Place", 0, 1, "", "", 0, "");
        db.insertL002(sheetId, "Photo", 5, 2, "", "", 1, "");
        // The record's 30 slots hold Harbour and pic.jpg in the first two, matching the two fields
        // added above. The rest stay null.
        db.insertF001Default(sheetId, new String[] {"Harbour", "pic.jpg", null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null});
        db.close();
        // The folders must exist before the photo is written into MyApp.imageDir on the next line.
        new EnvironmentCheck(app).createFolders(); // as ListTop does at the start
        // These bytes are compared later with the copy the server received.
        Files.write(new File(MyApp.imageDir, "pic.jpg").toPath(), new byte[] {(byte) 0xff, (byte) 0xd8, 1, 2});
        this.sheetId = sheetId;
    }

    /** ListEntry: Export, then the target of that row. */
    private void export(int target) {
        // ListEntry finds its worksheet through the mExtraSheetId extra.
        Intent intent = new Intent(app, ListEntry.class).putExtra("mExtraSheetId", sheetId);
        entry = Robolectric.buildActivity(ListEntry.class, intent).setup().get();
        shadowOf(entry).clickMenuItem(3);
        ListView targets = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // The row index is passed both as the position and as the id of the click.
        targets.performItemClick(null, target, target);
        // Idling the main looper runs the work posted by the click before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void htmlExportPutsThePhotoInTheAlbumAndTheDocumentInTheDriveFolder() throws Exception {
        // Fetching a token with a code issued by the server first means the export goes straight
        // to the upload rather than to the sign-in prompt.
        new GoogleAuthClient(app).fetchToken(google.server.issueCode());
        export(2); // Google Drive. Document

        // Robolectric only records started services, so the test builds UploaderGDocsServiceV2
        // from that intent and calls onStartCommand itself. The wait ends when the service stops
        // itself.
        Intent start = shadowOf(app).getNextStartedService();
        UploaderGDocsServiceV2 service = Robolectric.buildService(UploaderGDocsServiceV2.class, start).create().get();
        service.onStartCommand(start, 0, 1);
        waitFor(() -> shadowOf(service).isStoppedBySelf());

        File photo = new File(google.getRoot(), "picasa/FormsXprDemo/pic.jpg");
        assertArrayEquals(Files.readAllBytes(new File(MyApp.imageDir, "pic.jpg").toPath()), Files.readAllBytes(photo.toPath()));
        String html = new String(Files.readAllBytes(new File(google.getRoot(), "drive/FormsXprDemo/Visits").toPath()), StandardCharsets.UTF_8);
        // The HTML must carry the record's text and an img tag pointing at the photo's media
        // address on the server.
        assertTrue(html, html.contains("Harbour") && html.contains("<img src='" + google.server.baseUrl() + "/media/picasa/FormsXprDemo/pic.jpg'>"));
        String log = new String(Files.readAllBytes(new File(MyApp.demoDataDir, "log_gdocs.txt").toPath()), StandardCharsets.UTF_8);
        assertTrue(log, log.contains("Upload completed."));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The text of the first posted notification must match the message in the log.
        assertEquals("Upload completed.", shadowOf(nm).getAllNotifications().get(0).extras.getString("android.text"));
    }

    @Test
    public void notSignedInTheExportAsksToSignIn() {
        export(3); // Google Drive. Spreadsheet

        // Without a token the export shows a dialog. Its positive button must open
        // AuthActivityGoogle2, and no upload service may be started.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AuthActivityGoogle2.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, shadowOf(app).getNextStartedService());
    }

    @Test
    public void aRestartWithoutIntentStopsTheService() {
        UploaderGDocsServiceV2 service = Robolectric.buildService(UploaderGDocsServiceV2.class).create().get();
        // A null intent, as Android passes when it restarts a sticky service, must make the
        // service stop itself right away.
        service.onStartCommand(null, 0, 1);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
