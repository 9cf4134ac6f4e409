/*
 * Exercises the employee dependents screens end to end against a stub HTTP server: listing,
 * enrolling with images, duplicate and age checks, editing, commenting and deleting. Each test
 * reaches these screens through the app's own dashboard, medical hub and list. After each action,
 * tests read the server's in-memory store to confirm what the app sent. The helpers drive the UI
 * as a user would: settle runs queued main-thread work and lays out the window, waitFor repeats
 * settle until a condition holds, and takePhoto answers the camera request with a JPEG written
 * beforehand. Setup resets the backend, grants storage read permission and clears FileProvider's
 * cached roots, which are cleared again after every test.
 */
package h2h.telenor.toolkit.dependents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import h2h.telenor.toolkit.Backend;
import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.Session;
import h2h.telenor.toolkit.main.DashboardActivity;
import h2h.telenor.toolkit.medicalclaim.DependentActivity;
import h2h.telenor.toolkit.medicalclaim.DependentDetail;
import h2h.telenor.toolkit.medicalclaim.EditDependent;
import h2h.telenor.toolkit.medicalclaim.ImageZoom;
import h2h.telenor.toolkit.medicalclaim.MedicalClaimActivity;
import stubserver.StubServer;

/** The dependents jobs, from the dashboard through the medical hub's enrol button, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class DependentsTest {
    /**
     * Started fresh in setup. Tests read its store to see what the app sent, and stop it to make
     * requests fail.
     */
    private StubServer server;

    @Before
    public void startBackend() {
        server = Backend.fresh();
        // Granted up front, so any storage permission check the image code makes passes without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Clearing before each test as well as after means even the first test starts with an
        // empty roots cache.
        forgetFileProviderRoots();
    }

    /** FileProvider keeps the roots it read in a static cache; each test has its own external files folder. */
    @After
    public void forgetFileProviderRoots() {
        try {
            // sCache is a private static field of the AndroidX FileProvider, so it is reached by
            // reflection. If the lookup fails, the test fails as an AssertionError and does not go
            // on with stale roots.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void listShowsTheEmployeesDependentsWithTheirStatus() {
        DependentActivity list = openList();
        assertEquals(3, ((RecyclerView) list.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        View imran = row(list, "Imran Khan");
        assertEquals("CNIC: 3520212345671", text(imran, R.id.textViewEmpCnic));
        assertEquals("Husband", text(imran, R.id.textViewEmpRelation));
        assertEquals("Approved", text(imran, R.id.tv_medicalclaim_dependent_status));
        assertEquals("Sent Back", text(row(list, "Ali Khan"), R.id.tv_medicalclaim_dependent_status));
    }

    @Test
    public void enrolmentSendsTheFormThenTheCnicImagesAndPictures() throws Exception {
        DependentActivity a = openList();
        // The form sets no gender field, yet the gender stored below must be Female, so gender
        // follows from relation position 6.
        fillForm(a, "Zara", 6, "22/3/2012", "4210112345678");
        takePhoto(a, a.findViewById(R.id.iv_medicalclaim_add_dependent_cnicfront));
        takePhoto(a, a.findViewById(R.id.iv_medicalclaim_add_dependent_cnicback));
        RecyclerView grid = a.findViewById(R.id.recyclerViewDep);
        // The photo is taken through the grid's last cell, after which the grid counts two items.
        takePhoto(a, grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.iv_medicalclaim_claim_image));
        assertEquals(2, grid.getAdapter().getItemCount());

        a.findViewById(R.id.medicalclaim_add_dependent_submit).performClick();
        // The submit runs in the background, so the test waits for the success alert instead of a
        // fixed delay.
        waitFor(a, () -> message(latestAlert()).startsWith("Your dependent request has been sent"));

        JsonObject zara = server.store.find("dependents", "EMP_DEP_FIRSTNAME", "Zara");
        assertEquals("Female", zara.get("EMP_DEP_GENDER").getAsString());
        assertEquals("22/3/2012", zara.get("EMP_DEP_DOB").getAsString());
        assertEquals("1", zara.get("IS_ACTIVE").getAsString());
        StringBuilder types = new StringBuilder();
        // Only images belonging to the new dependent are counted, in store order. "123" means
        // types 1, 2 and 3 were stored in that order, one for each image taken, and each has a
        // stored file.
        for (JsonElement e : server.store.list("dependentImages")) {
            JsonObject image = e.getAsJsonObject();
            if (!image.get("DependentID").getAsString().equals(zara.get("EMP_DEP_ID").getAsString())) continue;
            types.append(image.get("imageType").getAsString());
            assertNotNull(server.store.file("medical_dependent_image_url/" + image.get("ImageName").getAsString()));
        }
        assertEquals("123", types.toString());

        // Confirming the alert brings back the list, which reloads and must then show four rows,
        // one more than before the enrolment.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(a, () -> {
            RecyclerView list = a.findViewById(R.id.recyclerview);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 4;
        });
    }

    @Test
    public void aSecondEnrolmentWithTheSameCnicIsRefused() throws Exception {
        DependentActivity a = openList();
        // The CNIC matches an existing dependent's, so the server must refuse the request with a
        // toast.
        fillForm(a, "Imran", 3, "12/5/1985", "3520212345671");
        takePhoto(a, a.findViewById(R.id.iv_medicalclaim_add_dependent_cnicfront));
        takePhoto(a, a.findViewById(R.id.iv_medicalclaim_add_dependent_cnicback));
        a.findViewById(R.id.medicalclaim_add_dependent_submit).performClick();
        waitFor(a, () -> "Dependent Cnic already exists".equals(ShadowToast.getTextOfLatestToast()));
        // The counts are checked after the refusal, to show that no record or image was stored for
        // the refused request.
        assertEquals(4, server.store.list("dependents").size());
        assertEquals(3, server.store.list("dependentImages").size());
    }

    @Test
    public void parentsAndSpousesMustBeAtLeast18YearsOld() {
        DependentActivity a = openList();
        a.findViewById(R.id.medicalclaim_add_dependents_fab).performClick();
        settle(a);
        ((Spinner) a.findViewById(R.id.sp_medicalclaim_add_dependent_relation)).setSelection(2);
        pickDate(a, 2010, 0, 1);
        assertEquals("Age should not be less than 18", ShadowToast.getTextOfLatestToast());
        // The refused date is not kept, so the field still shows its placeholder text.
        assertEquals("Date of Birth", text(a.getWindow().getDecorView(), R.id.tv_medicalclaim_add_dependent_dateofbirth));
    }

    @Test
    public void aSpouseOf18IsAcceptedAndSentWithTheCompletedYears() {
        DependentActivity a = openList();
        LocalDate today = LocalDate.now();
        // fillForm first enters a date exactly 18 years back, which must be accepted and shown; a
        // later date is picked next.
        fillForm(a, "Sana", 4, dmy(today.minusYears(18)), "");
        // Today plus one day minus 19 years is one day short of a 19th birthday, so the completed
        // age is 18. For example, if today is 10/6 of year Y, the birth date is 11/6 of year Y-19,
        // which is 18 years and 364 days ago.
        LocalDate birth = today.plusDays(1).minusYears(19);
        pickDate(a, birth.getYear(), birth.getMonthValue() - 1, birth.getDayOfMonth());
        assertEquals(dmy(birth), text(a.getWindow().getDecorView(), R.id.tv_medicalclaim_add_dependent_dateofbirth));
        a.findViewById(R.id.medicalclaim_add_dependent_submit).performClick();
        waitFor(a, () -> message(latestAlert()).startsWith("Your dependent request has been sent"));
        // The age sent must be the completed years, 18, not the 19 that subtracting the birth year
        // from this year gives.
        assertEquals("18", server.store.find("dependents", "EMP_DEP_FIRSTNAME", "Sana").get("EMP_DEP_AGE").getAsString());
    }

    @Test
    public void aFailedEditRequestClosesTheProgressAndSaysSo() {
        DependentDetail detail = openDetail(openList(), "Ali Khan");
        detail.findViewById(R.id.medicalclaim_edit_dependents_fab).performClick();
        EditDependent edit = Robolectric.buildActivity(EditDependent.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // The edit screen loads its data under a progress dialog. Stopping the server only after
        // that dialog closes makes the submit the failing request, not the load.
        waitFor(edit, () -> !edit.progressDialog.isShowing());
        server.stop();
        edit.findViewById(R.id.medicalclaim_add_dependent_submit).performClick();
        waitFor(edit, () -> "Services are down. Please try later".equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog opened for the failed submit must be closed again, not left
        // spinning.
        assertFalse(edit.progressDialog.isShowing());
    }

    @Test
    public void detailShowsCommentsAndACommentResubmitsTheDependent() {
        DependentDetail detail = openDetail(openList(), "Ali Khan");
        // The admin remarks section shows once comments have loaded, so the test waits for it
        // before counting them.
        waitFor(detail, () -> detail.findViewById(R.id.ly_medicalclaim_claim_detail_admin_remarks).getVisibility() == View.VISIBLE);
        RecyclerView comments = detail.findViewById(R.id.recyclerview);
        assertEquals(1, comments.getAdapter().getItemCount());
        assertEquals("Sent Back", text(detail.getWindow().getDecorView(), R.id.tv_medicalclaim_dependent_status));

        detail.findViewById(R.id.medicalclaim_dependent_detail_comment).performClick();
        settle(detail);
        AlertDialog dialog = latestAlert();
        ((EditText) dialog.findViewById(R.id.editTextDialogUserInput)).setText("Birth certificate sent by mail");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The test waits until the server record reaches state 6 and the comment dialog is no
        // longer the latest showing alert, which means it closed.
        waitFor(detail, () -> "6".equals(server.store.find("dependents", "EMP_DEP_ID", "502").get("IS_ACTIVE").getAsString())
                && latestAlert() != dialog);
        // The new comment plus the one already stored.
        assertEquals(2, server.store.list("dependentComments").size());
    }

    @Test
    public void detailOpensTheCnicImageAndDeletesWithAReason() {
        DependentDetail detail = openDetail(openList(), "Imran Khan");
        View front = detail.findViewById(R.id.iv_cnic_front);
        // The click is repeated on each pass until it starts an activity, because the first clicks
        // may come before the image is ready.
        waitFor(detail, () -> {
            front.performClick();
            return shadowOf(detail).peekNextStartedActivity() != null;
        });
        Intent zoom = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImageZoom.class.getName(), zoom.getComponent().getClassName());
        // The "check" extra carries "server" for an image that came from the server.
        assertEquals("server", zoom.getStringExtra("check"));
        assertTrue(zoom.getStringExtra("image").endsWith("medical_dependent_image_url/IMAGE_20260105_101500_Front.jpg"));

        // Deleting asks first for confirmation, then for a reason, and each dialog is settled
        // before the next one is read.
        detail.findViewById(R.id.medicalclaim_delete_dependents_fab).performClick();
        settle(detail);
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(detail);
        AlertDialog reason = latestAlert();
        ((EditText) reason.findViewById(R.id.editTextDialogUserInput)).setText("Duplicate record");
        reason.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(detail, () -> message(latestAlert()).equals("Dependent deleted successfully."));
        // Deletion changes the record to state 7 and keeps it in the store.
        assertEquals("7", server.store.find("dependents", "EMP_DEP_ID", "501").get("IS_ACTIVE").getAsString());
    }

    @Test
    public void editReplacesTheCnicImagesChangesPicturesAndRefreshesTheDetail() throws Exception {
        DependentActivity list = openList();
        DependentDetail detail = openDetail(list, "Imran Khan");
        detail.findViewById(R.id.medicalclaim_edit_dependents_fab).performClick();
        EditDependent edit = Robolectric.buildActivity(EditDependent.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerView grid = edit.findViewById(R.id.recyclerView);
        // The grid shows two cells once the dependent's images have loaded, so the form is filled
        // before the test changes it.
        waitFor(edit, () -> grid.getChildCount() == 2);
        assertEquals("IMAGE_20260105_101500_Front.jpg", text(edit.getWindow().getDecorView(), R.id.tv_medicalclaim_add_dependent_cnicfront_name));

        ((EditText) edit.findViewById(R.id.et_medicalclaim_add_dependent_firstname)).setText("Imraan");
        takePhoto(edit, edit.findViewById(R.id.iv_medicalclaim_add_dependent_cnicfront));
        takePhoto(edit, edit.findViewById(R.id.iv_medicalclaim_add_dependent_cnicback));
        // The first picture cell is removed, and a new picture is added through the last cell, so
        // one picture is replaced.
        grid.getChildAt(0).findViewById(R.id.medicalclaim_claim_image_cancel).performClick();
        settle(edit);
        takePhoto(edit, grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.iv_medicalclaim_claim_image));
        ((EditText) edit.findViewById(R.id.et_medicalclaim_add_dependent_remarks)).setText("Name spelling corrected");
        edit.findViewById(R.id.medicalclaim_add_dependent_submit).performClick();
        waitFor(edit, () -> message(latestAlert()).startsWith("Your dependent update request has been sent"));
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(edit);

        JsonObject imran = server.store.find("dependents", "EMP_DEP_ID", "501");
        assertEquals("Imraan", imran.get("EMP_DEP_FIRSTNAME").getAsString());
        assertEquals("6", imran.get("IS_ACTIVE").getAsString());
        // Images 801 and 803 must be gone, yet the type string below still lists one image of each
        // type for this dependent.
        assertNull(server.store.find("dependentImages", "imageId", "801"));
        assertNull(server.store.find("dependentImages", "imageId", "803"));
        StringBuilder types = new StringBuilder();
        for (JsonElement e : server.store.list("dependentImages")) {
            if (e.getAsJsonObject().get("DependentID").getAsString().equals("501")) types.append(e.getAsJsonObject().get("imageType").getAsString());
        }
        assertEquals("123", types.toString());
        // The remark is stored as the second comment, after the one that was already there.
        assertEquals("Name spelling corrected", server.store.list("dependentComments").get(1).getAsJsonObject().get("CLAIM_COMMENT").getAsString());
        // Confirming the success alert finishes the edit screen, and the detail and list must then
        // refresh to show the new name.
        assertTrue(edit.isFinishing());
        waitFor(detail, () -> "Imraan Khan".equals(text(detail.getWindow().getDecorView(), R.id.val_emp_name)));
        waitFor(list, () -> row(list, "Imraan Khan") != null);
    }

    // ---- the app's own entry points

    /** Signed in as E1001 (Ayesha Khan): the dashboard's medical tile, the hub's enrol button, then the list it starts. */
    private DependentActivity openList() {
        DashboardActivity dashboard = Session.dashboard("E1001");
        dashboard.findViewById(R.id.btn_medical_claim).performClick();
        MedicalClaimActivity hub = Robolectric.buildActivity(MedicalClaimActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        hub.findViewById(R.id.btn_enroll_dependent).performClick();
        Intent intent = shadowOf(hub).getNextStartedActivity();
        DependentActivity list = Robolectric.buildActivity(DependentActivity.class, intent).setup().get();
        // The list loads in the background, and the row lookups only see laid-out children, so at
        // least one row must exist first.
        waitFor(list, () -> ((RecyclerView) list.findViewById(R.id.recyclerview)).getChildCount() > 0);
        return list;
    }

    private DependentDetail openDetail(DependentActivity list, String name) {
        View row = row(list, name);
        // The name serves as the failure message, so a missing row identifies itself.
        assertNotNull(name, row);
        row.performClick();
        DependentDetail detail = Robolectric.buildActivity(DependentDetail.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // Settling runs the detail's queued work and gives its views a size before callers read or
        // click them.
        settle(detail);
        return detail;
    }

    /** The list's add button, then the form's fields (relation by spinner position, date by the picker). */
    private void fillForm(DependentActivity a, String firstName, int relation, String dob, String cnic) {
        a.findViewById(R.id.medicalclaim_add_dependents_fab).performClick();
        settle(a);
        ((EditText) a.findViewById(R.id.et_medicalclaim_add_dependent_firstname)).setText(firstName);
        ((EditText) a.findViewById(R.id.et_medicalclaim_add_dependent_lastname)).setText("Khan");
        ((Spinner) a.findViewById(R.id.sp_medicalclaim_add_dependent_relation)).setSelection(relation);
        settle(a);
        // dob is day/month/year; the month is turned into the picker's zero-based month, so a
        // month of 3 is passed as 2.
        String[] d = dob.split("/");
        pickDate(a, Integer.parseInt(d[2]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[0]));
        // The shown date must equal the input text exactly, so callers pass it without leading
        // zeros, as dmy writes it.
        assertEquals(dob, text(a.getWindow().getDecorView(), R.id.tv_medicalclaim_add_dependent_dateofbirth));
        ((EditText) a.findViewById(R.id.et_medicalclaim_add_dependent_cnic)).setText(cnic);
        settle(a);
    }

    /**
     * Writes day/month/year with no zero padding, matching how the form shows a picked date.
     */
    private static String dmy(LocalDate date) {
        return date.getDayOfMonth() + "/" + date.getMonthValue() + "/" + date.getYear();
    }

    private void pickDate(Activity a, int year, int month, int day) {
        a.findViewById(R.id.ly_medicalclaim_add_dependent_dateofbirth).performClick();
        // The cast expects the latest dialog to be the date picker this click opened, and fails
        // otherwise.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        // Pressing the positive button delivers the picked date to the form's listener.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(a);
    }

    /** A tap that opens the "Upload Picture Option" dialog; "Camera"; the camera writes temp.jpg and returns OK. */
    private void takePhoto(Activity a, View picker) throws Exception {
        // The JPEG is written before the tap, so the file already exists when the app reads the
        // camera result.
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(image, "jpg", new File(a.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "temp.jpg"));
        picker.performClick();
        settle(a);
        // In this dialog the negative button is the camera choice.
        latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle(a);
        ShadowActivity shadow = shadowOf(a);
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        // The result carries no data, so the app has to read the image from the file rather than
        // from the result intent.
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);
        settle(a);
    }

    // ---- reading the screen

    /** The list row showing that name, or null. */
    private View row(DependentActivity list, String name) {
        RecyclerView rv = list.findViewById(R.id.recyclerview);
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Matches on the name text but returns the row's item layout, the view openDetail
            // clicks. Only rows that are currently laid out are searched.
            if (name.equals(text(rv.getChildAt(i), R.id.textViewEmpName))) return rv.getChildAt(i).findViewById(R.id.ly_medicalclaim_dependent_item);
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static AlertDialog latestAlert() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from newest to oldest and skips dismissed dialogs, so a closed alert is never
        // returned.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog && shown.get(i).isShowing()) return (AlertDialog) shown.get(i);
        }
        return null;
    }

    private static String message(AlertDialog dialog) {
        // Returns "" instead of null when no alert or message view exists, so callers can apply
        // startsWith or equals directly.
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    private static void settle(Activity a) {
        // First runs tasks due within 20 ms of fake time, so short delayed posts also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        View root = a.getWindow().getDecorView();
        // A tall 480x2400 exact layout gives each form field and grid cell a size, so lookups by
        // child index and clicks reach them.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 2400);
        // Layout can post more work, which this second idle runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the background tasks' results show (at most 30 s). */
    private static void waitFor(Activity a, BooleanSupplier shown) {
        // Uses the wall clock because background request threads run in real time, outside the
        // looper's fake clock.
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            settle(a);
            if (shown.getAsBoolean()) return;
            try {
                // The sleep gives background request threads real time to finish between checks.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Fails the test, so a condition that never holds cannot let it pass silently.
        throw new AssertionError("timed out");
    }
}
