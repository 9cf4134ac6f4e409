/*
 * Drives the medical claim screens end to end against a stub server: outpatient, inpatient and BAF
 * forms are filled and submitted, detail screens are read and commented on, and sent-back claims
 * are edited and re-submitted. Each test signs in through MedicalSupport, which returns the
 * StubServer whose store the assertions read once the app's requests have landed. Shared helpers
 * fill item fields, pick dates, answer dialogs and attach a camera picture. Many steps wait with
 * waitUntil because loading and uploads finish asynchronously. Several checks rest on the seeded
 * store, such as three existing claims and claim 900 holding one item.
 */
package h2h.telenor.toolkit.medical;

import static h2h.telenor.toolkit.medical.MedicalHubTest.laidOut;
import static h2h.telenor.toolkit.medical.MedicalSupport.click;
import static h2h.telenor.toolkit.medical.MedicalSupport.follow;
import static h2h.telenor.toolkit.medical.MedicalSupport.idle;
import static h2h.telenor.toolkit.medical.MedicalSupport.latestDialog;
import static h2h.telenor.toolkit.medical.MedicalSupport.signIn;
import static h2h.telenor.toolkit.medical.MedicalSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.baf.AddBAFClaimActivity;
import h2h.telenor.toolkit.medicalclaim.AddIpdClaimActivity;
import h2h.telenor.toolkit.medicalclaim.AddOpdClaimActivity;
import h2h.telenor.toolkit.medicalclaim.EditClaimActivity;
import h2h.telenor.toolkit.medicalclaim.EditClaimActivityIPD;
import h2h.telenor.toolkit.medicalclaim.ImageZoom;
import h2h.telenor.toolkit.medicalclaim.MedicalClaimDetail;
import h2h.telenor.toolkit.medicalclaim.MedicalClaimDetailIPD;
import h2h.telenor.toolkit.medicalclaim.MedicalClaimsMyClaims;
import stubserver.StubServer;

/** Adding, viewing, commenting on and re-submitting claims, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class MedicalClaimFormsTest {

    /**
     * Opens the claims list and blocks until its adapter holds at least one row, so later row
     * clicks and reload counts work on loaded data; tests that ignore the returned screen call it
     * so this loading has happened first.
     */
    static MedicalClaimsMyClaims myClaims() {
        MedicalClaimsMyClaims screen = Robolectric.buildActivity(MedicalClaimsMyClaims.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        waitUntil("the claims", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return screen;
    }

    /** Picks today's date in the date picker the given row opens. */
    static void pickToday(View dateRow) {
        // Takes latestDialog on the assumption that the row's picker is the newest dialog;
        // confirming without changing it keeps the date the picker opened on.
        click(dateRow);
        DatePickerDialog picker = (DatePickerDialog) latestDialog();
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    static void select(Spinner spinner, int position) {
        // Waits until the adapter has more than position entries, e.g. position 2 needs at least
        // three, since entries may arrive from a load; the idle afterwards runs any selection
        // callback posted to the looper.
        waitUntil("spinner entry " + position, () -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > position);
        spinner.setSelection(position);
        idle();
    }

    static void text(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    /** Fills an item's fields under root (today as its date, no amount when null) and adds it. */
    static void addItem(View root, String serial, int patient, int nature, String amount) {
        // Spinner positions are adapter indices; the outpatient test uses 1 for the employee and 2
        // for the approved dependent.
        text(root, R.id.et_medicalclaim_claim_opd_serial_number, serial);
        select(root.findViewById(R.id.sp_medicalclaim_claim_opd_patientname), patient);
        select(root.findViewById(R.id.sp_medicalclaim_claim_opd_natureofexpense), nature);
        pickToday(root.findViewById(R.id.ly_medicalclaim_add_dependent_dateofbirth));
        // A null amount leaves the field untouched, which anItemWithoutAmountIsRefused relies on
        // to reach the 'Please enter amount' error.
        if (amount != null) text(root, R.id.et_medicalclaim_claim_opd_amount, amount);
        click(root.findViewById(R.id.btn_medicalclaim_claim_opd_add));
    }

    /**
     * Runs pending fragment transactions and the looper so the dialog fragment tagged "Dialog" is
     * attached and has a view; callers look up the dialog's fields under the returned root.
     */
    static View shownDialog(Activity host) {
        host.getFragmentManager().executePendingTransactions();
        idle();
        return ((DialogFragment) host.getFragmentManager().findFragmentByTag("Dialog")).getView();
    }

    /** Takes a picture through the grid's add tile and the camera choice. */
    static void attachCameraPicture(Activity screen) throws Exception {
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File pictures = screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The add tile is the grid's last child, and children exist only after layout, so the grid
        // is laid out before the tile is chosen.
        RecyclerView grid = laidOut(screen.findViewById(R.id.recyclerView));
        click(grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.iv_medicalclaim_claim_image));
        // The chooser's negative button is the camera choice, which starts an activity for result.
        click(((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        // The started intent is kept so the result below can be delivered to that same request.
        Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        Bitmap shot = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.BLUE);
        // The picture is written to temp.jpg in the app's external pictures folder before the
        // result arrives, because the result carries no data intent (null) and the file is the
        // only place the picture exists.
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "temp.jpg"))) {
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        idle();
    }

    /**
     * Depends on the store list keeping insertion order, so the last element is the most recently
     * created claim; an empty list would make the index -1 and throw.
     */
    static JsonObject newestClaim(StubServer server) {
        JsonArray claims = server.store.list("medicalClaims");
        return claims.get(claims.size() - 1).getAsJsonObject();
    }

    /**
     * Counts image records whose ClaimID text equals claimId; e.g. one uploaded picture for claim
     * 900 gives 1.
     */
    static int imagesOf(StubServer server, String claimId) {
        int n = 0;
        for (JsonElement e : server.store.list("medicalClaimImages"))
            if (e.getAsJsonObject().get("ClaimID").getAsString().equals(claimId)) n++;
        return n;
    }

    @Test
    public void outpatientClaimIsSubmittedWithItsItemsAndPicture() throws Exception {
        StubServer server = signIn("E1001");
        MedicalClaimsMyClaims list = myClaims();
        // The second patient entry used for the dialog item is a dependent, so the dependents list
        // must hold more than one entry before the form opens.
        waitUntil("the dependents", () -> unnamed.AppSession.dependentList.size() > 1);
        click(list.findViewById(R.id.medicalclaim_claim_opd_fab));
        // The neutral button of the claim-type chooser opens the outpatient form, which follow
        // returns as the next started activity.
        click(((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL));
        AddOpdClaimActivity form = follow(list, AddOpdClaimActivity.class);

        // The first item, inline: the employee as patient, a consulting fee.
        addItem(form.getWindow().getDecorView(), "R-77", 1, 1, "1500");
        // The total label reads 'Rs. ' plus the summed amounts plus '/-'; 1500 gives 'Rs. 1500/-',
        // and adding 700 below makes it 'Rs. 2200/-'.
        assertEquals("Rs. 1500/-", ((TextView) form.findViewById(R.id.medicalclaim_claim_add_opd_total_amount)).getText().toString());

        // A second item through the add-item dialog: the approved dependent, optical.
        click(form.findViewById(R.id.ly_medicalclaim_claim_add_opd_add_more_item));
        View dialog = shownDialog(form);
        addItem(dialog, "R-78", 2, 4, "700");
        assertEquals("Rs. 2200/-", ((TextView) form.findViewById(R.id.medicalclaim_claim_add_opd_total_amount)).getText().toString());

        attachCameraPicture(form);
        // The picture taken opens full screen from the grid.
        click(laidOut(form.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.iv_medicalclaim_claim_image));
        ImageZoom zoom = follow(form, ImageZoom.class);
        // ImageZoom's content root holds the image view as its first child; a drawable there means
        // the captured file was loaded.
        assertNotNull(((ImageView) ((ViewGroup) zoom.findViewById(android.R.id.content)).getChildAt(0)).getDrawable());

        click(form.findViewById(R.id.medicalclaim_add_dependent_submit));
        // Submission first asks for confirmation; only its positive button sends the claim.
        click(((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // The message check lets the wait pass any other dialog, such as progress, until the
        // newest dialog is the alert carrying the success text.
        waitUntil("the success dialog", () -> latestDialog() instanceof AlertDialog && latestDialog().isShowing()
                && ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString().contains("submitted for review"));
        // Its Ok closes the form and reloads the claims list, which now holds the new claim.
        click(((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(form.isFinishing());
        RecyclerView claims = list.findViewById(R.id.recyclerview);
        // Three claims already listed plus the new one give four rows.
        waitUntil("the reloaded list", () -> claims.getAdapter().getItemCount() == 4);

        JsonObject claim = newestClaim(server);
        assertEquals("OPD", claim.get("CLAIM_TYPE").getAsString());
        // A newly submitted claim is stored with status 1, whereas the answered and re-submitted
        // claims later in this class reach 6.
        assertEquals(1, claim.get("STATUS_ID").getAsInt());
        JsonArray items = claim.getAsJsonArray("items");
        assertEquals(2, items.size());
        // Patient position 2 is the dependent whose stored full name starts with Imran; only the
        // first word is compared.
        assertEquals("Imran", items.get(1).getAsJsonObject().get("PATIENT_NAME").getAsString().split(" ")[0]);
        // Exactly one image record points at the new claim's id, matching the single picture
        // attached.
        assertEquals(1, imagesOf(server, claim.get("CLAIM_ID").getAsString()));
    }

    @Test
    public void bafClaimSendsTheEmployeeFolioTotalAndRemarks() throws Exception {
        StubServer server = signIn("E1001");
        myClaims();
        waitUntil("the dependents", () -> unnamed.AppSession.dependentList.size() > 1);
        // Counted before submitting so the wait can look for growth instead of a fixed total.
        int before = server.store.list("medicalClaims").size();
        // The BAF form is built directly rather than reached from the list's buttons.
        AddBAFClaimActivity form = Robolectric.buildActivity(AddBAFClaimActivity.class).setup().get();
        View root = form.getWindow().getDecorView();
        text(root, R.id.et_medicalclaim_claim_opd_folio_number, "F-12");
        addItem(root, "R-9", 1, 1, "900");
        text(root, R.id.et_medicalclaim_add_claim_remarks, "Receipts for March");
        attachCameraPicture(form);

        click(form.findViewById(R.id.medicalclaim_add_dependent_submit));
        click(((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitUntil("the claim on the server", () -> server.store.list("medicalClaims").size() > before);
        JsonObject claim = newestClaim(server);
        assertEquals("E1001", claim.get("CREATE_BY").getAsString());
        assertEquals("F-12", claim.get("FOLIO_NO").getAsString());
        // The single 900 item makes the claim total 900, stored as a string.
        assertEquals("900", claim.get("P_CLAIM_TOTAL_AMOUNT").getAsString());
        assertEquals("Receipts for March", claim.get("Comments").getAsString());
    }

    @Test
    public void anItemWithoutAmountIsRefused() {
        signIn("E1001");
        myClaims();
        AddOpdClaimActivity form = Robolectric.buildActivity(AddOpdClaimActivity.class).setup().get();
        // With no amount the add click is refused, so the error, an empty item list and the hidden
        // bottom button are checked below.
        addItem(form.getWindow().getDecorView(), "R-1", 1, 2, null);
        assertEquals("Please enter amount", ((EditText) form.findViewById(R.id.et_medicalclaim_claim_opd_amount)).getError().toString());
        assertEquals(0, form.claimItems.size());
        assertEquals(View.GONE, form.findViewById(R.id.bottom_button).getVisibility());
    }

    @Test
    public void inpatientClaimIsSubmittedFromTheClaimsList() throws Exception {
        StubServer server = signIn("E1001");
        MedicalClaimsMyClaims list = myClaims();
        // Unlike the outpatient path, this button opens the inpatient form with no chooser.
        click(list.findViewById(R.id.fab));
        AddIpdClaimActivity form = follow(list, AddIpdClaimActivity.class);
        View root = form.getWindow().getDecorView();
        select(form.findViewById(R.id.sp_medicalclaim_claim_ipd_type), 1);
        select(form.findViewById(R.id.sp_medicalclaim_claim_opd_patientname), 1);
        pickToday(form.findViewById(R.id.ly_medicalclaim_add_claim_dateOfAdmit));
        text(root, R.id.et_medicalclaim_add_claim_diagnosis, "Dengue");
        text(root, R.id.et_medicalclaim_add_claim_hospital_name, "General Hospital");
        text(root, R.id.et_medicalclaim_add_claim_doctir_name, "Dr. Sana");

        click(form.findViewById(R.id.ly_medicalclaim_claim_add_opd_add_more_item));
        View dialog = shownDialog(form);
        text(dialog, R.id.et_medicalclaim_claim_ipd_item_receipt_no, "H-9");
        pickToday(dialog.findViewById(R.id.ly_medicalclaim_claim_ipd_item_date_receipt));
        select(dialog.findViewById(R.id.sp_medicalclaim_claim_ipd_natureofexpense), 1);
        text(dialog, R.id.et_medicalclaim_claim_ipd_amount, "30000");
        click(dialog.findViewById(R.id.btn_medicalclaim_claim_ipd_add));
        assertEquals("Rs. 30000/-", ((TextView) form.findViewById(R.id.medicalclaim_claim_add_opd_total_amount)).getText().toString());

        attachCameraPicture(form);
        click(form.findViewById(R.id.medicalclaim_add_dependent_submit));
        click(((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Waits for both the fourth stored claim and its one image so the asserts see a finished
        // upload; newestClaim is evaluated inside the condition because the claim appears only
        // after the request.
        waitUntil("the claim on the server", () -> server.store.list("medicalClaims").size() == 4
                && imagesOf(server, newestClaim(server).get("CLAIM_ID").getAsString()) == 1);
        JsonObject claim = newestClaim(server);
        assertEquals("Dengue", claim.get("P_DAGNOSIS").getAsString());
        assertEquals("30000", claim.getAsJsonArray("items").get(0).getAsJsonObject().get("AMOUNT_CLAIMED").getAsString());
    }

    @Test
    public void anAdmitDateAfterTheDischargeIsRefused() {
        signIn("E1001");
        myClaims();
        AddIpdClaimActivity form = Robolectric.buildActivity(AddIpdClaimActivity.class).setup().get();
        // Discharge is set to yesterday first; choosing today as the admit date then puts
        // admission after discharge, so the admit label must keep its placeholder ' Admit Date '.
        click(form.findViewById(R.id.ly_medicalclaim_add_claim_dateOfDischarge));
        DatePickerDialog picker = (DatePickerDialog) latestDialog();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Calendar months start at 0, the same base updateDate takes, so the three values pass
        // through unchanged.
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        pickToday(form.findViewById(R.id.ly_medicalclaim_add_claim_dateOfAdmit));
        assertEquals(" Admit Date ", ((TextView) form.findViewById(R.id.tv_medicalclaim_add_claim_dateOfAdmit)).getText().toString());
    }

    /** Opens the detail screen of the claim at the given list row. */
    static <T extends Activity> T openRow(MedicalClaimsMyClaims list, int row, Class<T> detail) {
        // Rows exist as children only after layout, so laidOut runs before a row is picked by
        // index; rows follow the list's order, newest first.
        RecyclerView rows = laidOut(list.findViewById(R.id.recyclerview));
        click(rows.getChildAt(row).findViewById(R.id.ly_medicalclaim_claim_item));
        return follow(list, detail);
    }

    @Test
    public void outpatientDetailShowsItemsCommentsAndTakesAComment() {
        StubServer server = signIn("E1001");
        MedicalClaimsMyClaims list = myClaims();
        // Row 2 is claim 900, the outpatient claim the asserts below look up by CLAIM_ID.
        MedicalClaimDetail detail = openRow(list, 2, MedicalClaimDetail.class);
        RecyclerView items = detail.findViewById(R.id.recyclerview);
        RecyclerView comments = detail.findViewById(R.id.recyclerview1);
        waitUntil("items and comments", () -> items.getAdapter() != null && comments.getAdapter() != null);
        assertEquals(1, items.getAdapter().getItemCount());
        assertEquals(1, comments.getAdapter().getItemCount());
        // The totals are filled after the items load, so the wait ends only once the balance text
        // ends with '/-'.
        waitUntil("the totals", () -> ((TextView) detail.findViewById(R.id.tv_medicalclaim_limittracking_balance)).getText().toString().endsWith("/-"));
        assertEquals("Rs. 2500/-", ((TextView) detail.findViewById(R.id.tv_medicalclaim_limittracking_balance)).getText().toString());

        // Sent back: the employee answers, which re-submits the claim.
        click(detail.findViewById(R.id.medicalclaim_claim_detail_comment));
        AlertDialog ask = (AlertDialog) latestDialog();
        ((EditText) ask.findViewById(R.id.editTextDialogUserInput)).setText("Prescription attached");
        click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        JsonObject claim = server.store.find("medicalClaims", "CLAIM_ID", "900");
        // Answering the sent-back claim moves it to status 6 and stores the text as EMP_COMMENT;
        // the store then holds three comment records in all.
        waitUntil("the comment on the server", () -> claim.get("STATUS_ID").getAsInt() == 6);
        assertEquals("Prescription attached", claim.get("EMP_COMMENT").getAsString());
        assertEquals(3, server.store.list("medicalClaimComments").size());
    }

    @Test
    public void inpatientDetailShowsTheHospitalisation() {
        signIn("E1001");
        MedicalClaimsMyClaims list = myClaims();
        MedicalClaimDetailIPD detail = openRow(list, 1, MedicalClaimDetailIPD.class);
        TextView hospital = detail.findViewById(R.id.tv_hospital_name);
        waitUntil("the detail", () -> hospital.getText().length() > 0);
        assertEquals("City Hospital", hospital.getText().toString());
        // The paid amount shows without the '/-' suffix, and the edit button is hidden for this
        // claim.
        assertEquals("Rs. 40000", ((TextView) detail.findViewById(R.id.tv_medicalclaim_limittracking_paid_amount)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_opdlist_paidamount).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.medicalclaim_edit_dependents_fab).getVisibility());
    }

    @Test
    public void outpatientClaimIsEditedAndResubmitted() throws Exception {
        StubServer server = signIn("E1001");
        MedicalClaimsMyClaims list = myClaims();
        MedicalClaimDetail detail = openRow(list, 2, MedicalClaimDetail.class);
        RecyclerView items = detail.findViewById(R.id.recyclerview);
        waitUntil("the items", () -> items.getAdapter() != null);
        click(detail.findViewById(R.id.medicalclaim_edit_dependents_fab));
        EditClaimActivity edit = follow(detail, EditClaimActivity.class);

        // Change the amount of the existing item through its row.
        RecyclerView rows = laidOut(edit.findViewById(R.id.recyclerview_item));
        // Clicking an item row opens the change dialog under the "Dialog" tag.
        click(rows.getChildAt(0));
        View change = shownDialog(edit);
        // An emptied amount is refused, as on the add form, before the valid 2000 is entered.
        text(change, R.id.et_medicalclaim_claim_opd_amount, "");
        click(change.findViewById(R.id.btn_medicalclaim_claim_opd_add));
        assertEquals("Please enter amount", ((EditText) change.findViewById(R.id.et_medicalclaim_claim_opd_amount)).getError().toString());
        text(change, R.id.et_medicalclaim_claim_opd_amount, "2000");
        click(change.findViewById(R.id.btn_medicalclaim_claim_opd_add));
        // And add one more.
        click(edit.findViewById(R.id.ly_medicalclaim_claim_add_opd_add_more_item));
        edit.getFragmentManager().executePendingTransactions();
        View add = shownDialog(edit);
        addItem(add, "R-200", 1, 2, "400");
        // claimItems is static on EditClaimActivity, and here it holds the edited item plus the
        // added one.
        assertEquals(2, EditClaimActivity.claimItems.size());

        // The claim was sent back for a missing prescription: it goes again only with a picture.
        click(edit.findViewById(R.id.medicalclaim_add_dependent_submit));
        // Submitting without any picture only shows this toast and sends nothing.
        assertEquals("please select attachments!", ShadowToast.getTextOfLatestToast());
        attachCameraPicture(edit);
        click(edit.findViewById(R.id.medicalclaim_add_dependent_submit));
        click(((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        JsonObject claim = server.store.find("medicalClaims", "CLAIM_ID", "900");
        waitUntil("the re-submitted claim and its picture", () -> claim.get("STATUS_ID").getAsInt() == 6 && imagesOf(server, "900") == 1);
        JsonArray stored = claim.getAsJsonArray("items");
        assertEquals(2, stored.size());
        // The edited item keeps its server id 9001, so the server updates it instead of adding a
        // third item.
        assertEquals("9001", stored.get(0).getAsJsonObject().get("CLAIM_DETAIL_ID").getAsString());
        assertEquals("2000", stored.get(0).getAsJsonObject().get("AMOUNT_CLAIMED").getAsString());
        assertEquals("400", stored.get(1).getAsJsonObject().get("AMOUNT_CLAIMED").getAsString());
        // The added medicine item gets its cover (the hub was not opened, so the employee type is
        // unknown and the non-permanent table applies).
        assertEquals(15, stored.get(1).getAsJsonObject().get("COVERAGE_TYPE_ID").getAsInt());
    }

    @Test
    public void anItemDeletedWhileEditingLeavesTheServerClaim() {
        StubServer server = signIn("E1001");
        MedicalClaimsMyClaims list = myClaims();
        MedicalClaimDetail detail = openRow(list, 2, MedicalClaimDetail.class);
        RecyclerView items = detail.findViewById(R.id.recyclerview);
        waitUntil("the items", () -> items.getAdapter() != null);
        click(detail.findViewById(R.id.medicalclaim_edit_dependents_fab));
        EditClaimActivity edit = follow(detail, EditClaimActivity.class);
        click(edit.findViewById(R.id.ly_medicalclaim_claim_add_opd_add_more_item));
        View add = shownDialog(edit);
        addItem(add, "R-300", 1, 3, "900");

        // The item already on the server goes after a confirmation.
        click(laidOut(edit.findViewById(R.id.recyclerview_item)).getChildAt(0).findViewById(R.id.cancel));
        click(((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        JsonObject claim = server.store.find("medicalClaims", "CLAIM_ID", "900");
        // Waits until the server's item list is empty and the success alert is showing before
        // dismissing it.
        waitUntil("the deletion", () -> claim.getAsJsonArray("items").size() == 0
                && ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString().contains("deleted successfully"));
        click(((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Only the locally added 900 item remains, so the total drops to 'Rs. 900/-'.
        assertEquals(1, EditClaimActivity.claimItems.size());
        assertEquals("Rs. 900/-", ((TextView) edit.findViewById(R.id.medicalclaim_claim_add_opd_total_amount)).getText().toString());
    }

    @Test
    public void inpatientClaimIsEditedAndResubmitted() throws Exception {
        StubServer server = signIn("E1001");
        MedicalClaimsMyClaims list = myClaims();
        // Claim 902, sent back, is the first row (newest first).
        MedicalClaimDetailIPD detail = openRow(list, 0, MedicalClaimDetailIPD.class);
        // claimItems is set once the detail load finishes, which marks the screen as ready.
        waitUntil("the detail", () -> detail.claimItems != null);
        // Its picture, loaded from the server, opens full screen.
        RecyclerView pictures = detail.findViewById(R.id.recyclerView);
        waitUntil("the pictures", () -> pictures.getAdapter() != null && pictures.getAdapter().getItemCount() == 1);
        click(laidOut(pictures).getChildAt(0).findViewById(R.id.iv_medicalclaim_claim_image));
        ImageZoom zoom = follow(detail, ImageZoom.class);
        // The zoom screen gets a URL ending in the stored image path and downloads it, so the
        // drawable is awaited separately below.
        assertTrue(zoom.getIntent().getStringExtra("image").endsWith("/files/medical_claim_image_url/IMAGE_20260130_101500_Claim.jpg"));
        ImageView shown = (ImageView) ((ViewGroup) zoom.findViewById(android.R.id.content)).getChildAt(0);
        waitUntil("the downloaded picture", () -> shown.getDrawable() != null);

        click(detail.findViewById(R.id.medicalclaim_edit_dependents_fab));
        EditClaimActivityIPD edit = follow(detail, EditClaimActivityIPD.class);
        // pictures is a static list on EditClaimActivityIPD, and the wait expects two entries once
        // the claim's picture has loaded.
        waitUntil("the claim's picture", () -> EditClaimActivityIPD.pictures != null && EditClaimActivityIPD.pictures.size() == 2);

        RecyclerView rows = laidOut(edit.findViewById(R.id.recyclerview_item));
        // Inpatient items open their change dialog from the row's edit icon rather than the row
        // itself.
        click(rows.getChildAt(0).findViewById(R.id.iv_medicalclaim_claim_add_ipd_enpense_item_edit));
        View change = shownDialog(edit);
        text(change, R.id.et_medicalclaim_claim_ipd_amount, "12000");
        click(change.findViewById(R.id.btn_medicalclaim_claim_ipd_add));
        // A new picture replaces the one on the server.
        attachCameraPicture(edit);
        // Cancelling the first grid tile removes the server's picture, which the wait below
        // confirms by image 9101 being gone and claim 902 keeping a single image.
        click(laidOut(edit.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.medicalclaim_claim_image_cancel));

        click(edit.findViewById(R.id.medicalclaim_add_dependent_submit));
        click(((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        JsonObject claim = server.store.find("medicalClaims", "CLAIM_ID", "902");
        waitUntil("the re-submitted claim and its pictures", () -> claim.get("STATUS_ID").getAsInt() == 6
                && server.store.find("medicalClaimImages", "imageId", "9101") == null && imagesOf(server, "902") == 1);
        assertEquals("12000", claim.getAsJsonArray("items").get(0).getAsJsonObject().get("AMOUNT_CLAIMED").getAsString());
        // The hospital stay loaded with the claim goes back unchanged.
        assertEquals("1/28/2026", claim.get("P_ADMISSION_DATE").getAsString());
        assertEquals("1/30/2026", claim.get("P_DISCHARGE_DATE").getAsString());
    }
}
