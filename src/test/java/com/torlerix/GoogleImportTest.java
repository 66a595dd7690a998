/*
 * Runs the Google Drive import through ListImportGDocs1 and ListImportFile2 against
 * GoogleServerRule, which serves the spreadsheets a test registers with google.sheet. A token is
 * first fetched with a code the rule's server issues. The first screen lists spreadsheets
 * (viewState 1), then the chosen spreadsheet's worksheets (viewState 2). Picking a worksheet
 * starts the preview, which imports every row. Other tests cover a worksheet deleted from the
 * server, no sign-in, and a revoked token.
 */
package com.torlerix;

import static com.torlerix.ImportScreens.entries;
import static com.torlerix.ImportScreens.rows;
import static com.torlerix.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.britenex.formsxpressdemo.R;
import com.share.mod.api.google.AuthActivityGoogle2;
import com.share.mod.api.google.GoogleAuthClient;
import com.torlerix.data.SheetRecord;

import google.server.GoogleServerRule;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoogleImportTest {
    /**
     * google.sheet returns the file behind a spreadsheet, so deleting that file removes the sheet
     * from the server.
     */
    @Rule public GoogleServerRule google = new GoogleServerRule();

    @Test
    public void importsTheChosenWorksheetAsALinkedWorksheet() throws Exception {
        // The first line is the header, so only Ann and Bob come through as rows.
        google.sheet("Contacts", "Name,Phone\nAnn,555-1\nBob,555-2\n");
        google.sheet("Stock", "Item\nbolt\n");
        // Stores a token so the import screens find a signed-in account.
        new GoogleAuthClient(RuntimeEnvironment.getApplication()).fetchToken(google.server.issueCode());

        ListImportGDocs1 docs = Robolectric.buildActivity(ListImportGDocs1.class, ImportScreens.importFrom("Google Drive")).setup().get();
        ListView list = docs.findViewById(R.id.lv_01);
        // Lists load in the background, so each step waits for viewState before reading the rows.
        waitFor(() -> docs.viewState == 1);
        assertEquals(Arrays.asList("Contacts", "Stock"), rows(list));

        list.performItemClick(null, 0, 0);
        waitFor(() -> docs.viewState == 2);
        // Row 0 of the second level goes back; each spreadsheet here has one worksheet, Sheet1.
        assertEquals(Arrays.asList("<< Back to Spreadsheet list", "Sheet1"), rows(list));

        // Position 1 is Sheet1, not the back row.
        list.performItemClick(null, 1, 1);
        waitFor(() -> !docs.progressDialog.isShowing());
        Intent preview = shadowOf(docs).getNextStartedActivity();
        ListImportFile2 file = Robolectric.buildActivity(ListImportFile2.class, preview).setup().get();
        waitFor(() -> !file.progressDialog.isShowing());
        // The preview joins each row's cells with a comma and a space.
        assertEquals(Arrays.asList("Ann, 555-1", "Bob, 555-2"), rows((ListView) file.findViewById(R.id.lv_01)));

        file.importAllButton.performClick();
        // Import all asks for confirmation; idling the looper shows that dialog, and idling after
        // the click runs its handler.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> !file.progressDialog.isShowing());
        assertEquals("Success\n2 items imported", ShadowToast.getTextOfLatestToast());
        // The new worksheet is named spreadsheet-worksheet, and its gdriveId has the
        // key&od6&millis form that EditSheetTest also uses for a linked sheet.
        SheetRecord sheet = ImportScreens.sheet(file, "Contacts-Sheet1");
        assertTrue(sheet.gdriveId, sheet.gdriveId.matches("Contacts&od6&\\d+"));
        // Stored entries join cells with a bare comma.
        assertEquals(Arrays.asList("Ann,555-1", "Bob,555-2"), entries(file, sheet.sheetId, 2));
    }

    @Test
    public void aWorksheetTheServerNoLongerHasShowsTheFetchError() throws Exception {
        java.io.File contacts = google.sheet("Contacts", "Name\nAnn\n");
        new GoogleAuthClient(RuntimeEnvironment.getApplication()).fetchToken(google.server.issueCode());
        ListImportGDocs1 docs = Robolectric.buildActivity(ListImportGDocs1.class, ImportScreens.importFrom("Google Drive")).setup().get();
        ListView list = docs.findViewById(R.id.lv_01);
        waitFor(() -> docs.viewState == 1);
        list.performItemClick(null, 0, 0);
        waitFor(() -> docs.viewState == 2);
        // Removing the backing file after listing makes the server answer the worksheet fetch with
        // a 400.
        contacts.delete();
        list.performItemClick(null, 1, 1);
        waitFor(() -> !docs.progressDialog.isShowing());
        assertEquals("Error: 400. Bad Request", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void withoutSignInItAsksToSignInAndARevokedLinkShowsTheError() throws Exception {
        Intent start = ImportScreens.importFrom("Google Drive");
        ListImportGDocs1 docs = Robolectric.buildActivity(ListImportGDocs1.class, start).setup().get();
        // Without a token, a dialog asks to sign in; its positive button starts
        // AuthActivityGoogle2.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AuthActivityGoogle2.class.getName(), shadowOf(docs).getNextStartedActivity().getComponent().getClassName());

        // A refresh token the server rejects, so relaunching the screen ends in the server's 400
        // error.
        PreferenceManager.getDefaultSharedPreferences(docs).edit().putString("key_googleo_refr_token", "1-revoked").commit();
        ListImportGDocs1 again = Robolectric.buildActivity(ListImportGDocs1.class, start).setup().get();
        waitFor(() -> !again.progressDialog.isShowing());
        assertEquals("Error: 400. Bad Request", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
