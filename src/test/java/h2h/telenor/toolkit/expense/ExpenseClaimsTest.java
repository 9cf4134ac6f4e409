/*
 * Tests expense claims against a fresh stub server. It covers the my-claims list reached from the
 * dashboard tile, the new-claim form with a camera receipt, and the claim details screen with its
 * history and attachments. Claims are seeded by posting JSON through the app's HttpApi to URLs
 * built from string resources, and the reply must carry ExpenseClaimID. Background work is awaited
 * by waitFor, which advances the main looper in 20 ms steps for up to 10 s. Dialog buttons are
 * pressed through the latest AlertDialog. Outcomes are checked on screen and in the server store's
 * expenseClaims and tasks lists and its stored files.
 */
package h2h.telenor.toolkit.expense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import h2h.telenor.toolkit.Backend;
import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.Session;
import h2h.telenor.toolkit.expenseclaim.ExpenseClaimAddActivity;
import h2h.telenor.toolkit.expenseclaim.ExpenseClaimDetailsActivity;
import h2h.telenor.toolkit.main.DashboardActivity;
import h2h.telenor.toolkit.medicalclaim.PictureModel;
import h2h.telenor.toolkit.myactions.MyActionAttachmentsActivity;
import stubserver.StubServer;
import unnamed.ExpenseClaimDetailsFragment;
import unnamed.ExpenseClaimFragment;
import unnamed.ExpenseClaimListFragment;
import unnamed.HttpApi;
import unnamed.ImagePreviewFragment;

/**
 * Expense claims: my claims from the dashboard tile, then a new claim with a receipt and a claim's
 * details, each started by the intent that the my-claims list sends.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpenseClaimsTest {
    /**
     * The stub backend; tests read its store to see what the app posted, and one test stops it.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.fresh();
        // Android creates the providers of the manifest at start; Robolectric only on first use.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
    }

    @Test
    public void myClaimsListTheLastThreeMonthsAndLeadToNewClaimAndDetails() throws Exception {
        DashboardActivity dashboard = Session.dashboard("E1005");
        // The first claim is dated 120 days back, outside the three-month window, and the second 3
        // days back, so the list must show only the recent one.
        submit("E1005", "1005", daysAgo(120), "2000");
        String recent = submit("E1005", "1005", daysAgo(3), "450");
        dashboard.findViewById(R.id.btnEC).performClick();
        // Runs the fragment transaction started by the tile click, so the list fragment is in the
        // coordinator container when it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ExpenseClaimListFragment list = (ExpenseClaimListFragment) dashboard.getSupportFragmentManager().findFragmentById(R.id.coordinator);
        // Waits until the list view and its adapter exist and the fragment's task field is back to
        // null, which the test treats as the load having ended.
        waitFor(() -> list.listView != null && list.listView.getAdapter() != null && list.task == null);
        assertEquals(1, list.listView.getAdapter().getCount());
        // The row is built straight from the adapter with no convert view, so its texts can be
        // read without laying out the ListView.
        View row = list.listView.getAdapter().getView(0, null, list.listView);
        assertEquals(recent, text(row, R.id.textViewExpenseClaimID));
        assertEquals("Meals & Entertainment", text(row, R.id.textViewExpenseClaimDescription));
        assertEquals("450", text(row, R.id.textViewAmount));
        assertEquals("Submitted", text(row, R.id.textViewStatus));

        // Clicking the row must start the details activity with the claim id as EC_ID and its type
        // description as EC_NAME.
        list.listView.performItemClick(row, 0, 0);
        Intent details = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ExpenseClaimDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(recent, details.getStringExtra("EC_ID"));
        assertEquals("Meals & Entertainment", details.getStringExtra("EC_NAME"));

        // the new-claim action; a claim submitted there reloads the list
        shadowOf(dashboard).clickMenuItem(R.id.action_new);
        // Robolectric only records the started activity, so the test checks the intent and then
        // posts the claim itself instead of filling the add screen.
        Intent add = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ExpenseClaimAddActivity.class.getName(), add.getComponent().getClassName());
        // A claim dated today is posted before the result arrives, so the list reloaded on
        // RESULT_OK finds 2 claims within the window.
        submit("E1005", "1005", daysAgo(0), "800");
        shadowOf(dashboard).receiveResult(add, Activity.RESULT_OK, new Intent().putExtra("result", -1));
        waitFor(() -> list.listView.getAdapter().getCount() == 2);
    }

    @Test
    public void newClaimWithAReceiptGoesToTheBudgetOwner() throws Exception {
        // The add activity is built directly from its intent, so only a signed-in session is
        // needed, not a dashboard.
        Session.signIn("E1001");
        ExpenseClaimAddActivity add = Robolectric.buildActivity(ExpenseClaimAddActivity.class, newClaimIntent()).setup().get();
        ExpenseClaimFragment form = form(add);
        pick(form, "Travel & Conveyance", "Fuel (per km)");
        // After the subtype is picked, the form fills the rate (25), the division and the approver
        // from what the server returns for E1001.
        assertEquals("25", form.rateField.getText().toString());
        assertEquals("Technology", form.divisionField.getText().toString());
        assertEquals("Bilal Ahmed", form.approverField.getText().toString());
        form.purposeField.setText("Client visit");
        form.descriptionField.setText("Islamabad to Rawalpindi and back");
        form.quantityField.setText("12");
        form.advanceField.setText("100");
        // The amount is quantity times rate, 12 × 25 = 300, and the total is amount less advance,
        // 300 − 100 = 200.
        assertEquals("300", form.amountField.getText().toString());
        assertEquals("200", form.totalField.getText().toString());
        form.addSubtypeButton.performClick();
        // The final panel appears only once a line is accepted; the last test shows it staying
        // INVISIBLE for a line without an amount.
        assertEquals(View.VISIBLE, form.finalPanel.getVisibility());

        // a receipt from the camera, through the picture grid's own dialog
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // The picture grid must be laid out so that its first cell exists and can be clicked.
        layout(form.photoRecycler);
        form.photoRecycler.getChildAt(0).findViewById(R.id.iv_medicalclaim_claim_image).performClick();
        // In the picture grid's dialog the negative button starts the camera intent that is read
        // next.
        click(DialogInterface.BUTTON_NEGATIVE);
        Intent camera = shadowOf(add).getNextStartedActivity();
        // A 40×30 solid bitmap is written as temp.jpg in the activity's external Pictures dir.
        // That is the file this test expects the camera result to be read from, because the result
        // itself carries no data.
        Bitmap receipt = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        receipt.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(new File(add.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "temp.jpg"))) {
            receipt.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
        // photoList is static and reached through the class; after the camera result it must hold
        // 2 entries.
        assertEquals(2, ExpenseClaimFragment.photoList.size());

        form.submitButton.performClick();
        // The submit button opens a confirmation dialog, and its positive button sends the claim.
        click(DialogInterface.BUTTON_POSITIVE);
        // The latest dialog's title changes to "Success" only after the post returns, so the test
        // waits for it.
        waitFor(() -> "Success".equals(title(ShadowDialog.getLatestDialog())));
        JsonObject claim = last("expenseClaims");
        assertEquals("E1001", claim.get("EmpCode").getAsString());
        // NetAmount matches the 200 total computed on the form, and the line keeps the quantity of
        // 12.
        assertEquals("200", claim.get("NetAmount").getAsString());
        assertEquals("12", line(claim).get("Quantity").getAsString());
        String receiptName = claim.getAsJsonArray("Images").get(0).getAsJsonObject().get("ExpenseClaimImage").getAsString();
        // The name recorded in the claim's first Images entry must match a file stored under
        // expanse_claim_files/, which shows that the receipt was uploaded.
        assertNotNull(server.store.file("expanse_claim_files/" + receiptName));
        JsonObject task = last("tasks");
        assertEquals("Expense Claim", task.get("Processname").getAsString());
        // The approval task links to the claim through Requestid = ExpID and goes to E1002 for a
        // claim by E1001.
        assertEquals(claim.get("ExpID").getAsString(), task.get("Requestid").getAsString());
        assertEquals("E1002", task.get("ApproverEmpCode").getAsString());

        // The positive button of the success dialog finishes the add screen with RESULT_OK, which
        // the my-claims list reloads on.
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
    }

    @Test
    public void claimDetailsShowTheLineHistoryAndAttachments() throws Exception {
        Session.signIn("E1001");
        String id = submitWithReceipt("bill.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpenseClaimDetailsActivity.class)
                .putExtra("EC_ID", id).putExtra("EC_NAME", "Meals & Entertainment");
        ExpenseClaimDetailsActivity details = Robolectric.buildActivity(ExpenseClaimDetailsActivity.class, intent).setup().get();
        ExpenseClaimDetailsFragment view = (ExpenseClaimDetailsFragment) details.getSupportFragmentManager().findFragmentById(R.id.maps_container);
        // The details panel becomes visible only after the claim has loaded.
        waitFor(() -> view.detailsPanel.getVisibility() == View.VISIBLE);

        assertEquals("Ayesha Khan", view.employeeNameView.getText().toString());
        assertEquals("JG4", view.jobGroupView.getText().toString());
        assertEquals("Client lunch", view.subtypeView.getText().toString());
        assertEquals("3500", view.totalAmountField.getText().toString());
        // The request date is today's, from daysAgo(0) in submit, shown as dd-MMM-yyyy in
        // Locale.US.
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(new Date()), view.requestDateView.getText().toString());
        // The expense date is the fixed ExpenseDate from submit's line, shown again in dd-MMM-yyyy
        // form.
        assertEquals("04-Dec-2026", view.expenseDateView.getText().toString());
        layout(view.historyRecyclerView);
        assertEquals(1, view.historyRecyclerView.getAdapter().getItemCount());
        // The history list is laid out first so that its single row exists to read.
        assertEquals("Submitted", text(view.historyRecyclerView.getChildAt(0), R.id.textViewStatusValue));

        // an image attachment opens the attachment pager, one page per attachment
        layout(view.imagesRecyclerView);
        view.imagesRecyclerView.getChildAt(0).findViewById(R.id.iv_medicalclaim_claim_image).performClick();
        // The pager is built from the intent the image click started, because Robolectric does not
        // launch it.
        MyActionAttachmentsActivity pager = Robolectric.buildActivity(MyActionAttachmentsActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.vpager)).getAdapter().getCount());
        ImagePreviewFragment page = (ImagePreviewFragment) pager.getSupportFragmentManager().getFragments().get(0);
        // The page URL is the expanse_claim_files resource, then the claim id, then "_" and the
        // image name; for an id of 42 it ends in 42_bill.jpg.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.expanse_claim_files) + id + "_bill.jpg", page.fileUrl);

        // the attachment icon copies the first attachment into the app's downloads, off the main thread
        view.attachmentIcon.performClick();
        File copy = new File(details.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), id + "_bill.jpg");
        // The copy is written off the main thread, so the test waits until the file has content.
        waitFor(() -> copy.length() > 0);
    }

    @Test
    public void claimDetailsThatCannotLoadCloseTheirDialogAndShowNoOtherClaim() throws Exception {
        Session.signIn("E1001");
        // The claim is posted while the server is still up, so only the details load fails.
        String id = submit("E1001", "1001", daysAgo(0), "3500");
        server.stop();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpenseClaimDetailsActivity.class)
                .putExtra("EC_ID", id).putExtra("EC_NAME", "Meals & Entertainment");
        ExpenseClaimDetailsActivity details = Robolectric.buildActivity(ExpenseClaimDetailsActivity.class, intent).setup().get();
        ExpenseClaimDetailsFragment view = (ExpenseClaimDetailsFragment) details.getSupportFragmentManager().findFragmentById(R.id.maps_container);
        // Waits until the progress dialog has been created and then dismissed after the failed
        // load.
        waitFor(() -> view.progressDialog != null && !view.progressDialog.isShowing());
        // A failed load must leave the details panel hidden, so no other claim's data shows.
        assertTrue(view.detailsPanel.getVisibility() != View.VISIBLE);
    }

    @Test
    public void aLineWithoutAmountIsRefusedAndAFreeAmountNeedsNoQuantity() throws Exception {
        Session.signIn("E1002");
        ExpenseClaimFragment form = form(Robolectric.buildActivity(ExpenseClaimAddActivity.class, newClaimIntent()).setup().get());
        // Before any line has been added, the final panel starts INVISIBLE.
        assertEquals(View.INVISIBLE, form.finalPanel.getVisibility());
        pick(form, "Travel & Conveyance", "Taxi fare");
        // For this subtype the form shows "N/A" for quantity and lets the amount be typed.
        assertEquals("N/A", form.quantityField.getText().toString());
        assertTrue(form.amountField.isEnabled());
        assertEquals("Sara Malik", form.approverField.getText().toString());

        form.purposeField.setText("Airport");
        form.descriptionField.setText("Taxi to the airport");
        form.addSubtypeButton.performClick();
        // With no amount entered the line is refused, and the panel stays INVISIBLE.
        assertEquals(View.INVISIBLE, form.finalPanel.getVisibility());

        form.amountField.setText("900");
        form.addSubtypeButton.performClick();
        // The same line with an amount of 900 is accepted.
        assertEquals(View.VISIBLE, form.finalPanel.getVisibility());
        form.submitButton.performClick();
        click(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "Success".equals(title(ShadowDialog.getLatestDialog())));
        // The N/A quantity is posted as "0", NetAmount is the typed 900, and for E1002 the task
        // goes to E1003.
        assertEquals("0", line(last("expenseClaims")).get("Quantity").getAsString());
        assertEquals("900", last("expenseClaims").get("NetAmount").getAsString());
        assertEquals("E1003", last("tasks").get("ApproverEmpCode").getAsString());
    }

    /** The intent the my-claims list's new-claim action sends. */
    private static Intent newClaimIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), ExpenseClaimAddActivity.class);
    }

    private static ExpenseClaimFragment form(ExpenseClaimAddActivity add) {
        // The add and details activities both host their fragment in maps_container.
        return (ExpenseClaimFragment) add.getSupportFragmentManager().findFragmentById(R.id.maps_container);
    }

    private static void pick(ExpenseClaimFragment form, String type, String subtype) {
        // The types list and the approver text load in the background, so both must be present
        // before a type is chosen.
        waitFor(() -> form.expenseTypeSpinner.getAdapter() != null && form.approverField.length() > 0);
        form.expenseTypeSpinner.setSelection(position(form.expenseTypeSpinner.getAdapter(), type));
        // The add-type button loads the subtypes, which must be present before one is selected.
        form.addTypeButton.performClick();
        waitFor(() -> form.subTypes.size() > 0);
        form.subTypeSpinner.setSelection(position(form.subTypeSpinner.getAdapter(), subtype));
        // Selecting a subtype fills the rate and GL code in the background, so the test waits for
        // both.
        waitFor(() -> form.rateField.length() > 0 && form.glCodeField.length() > 0);
    }

    private static int position(android.widget.SpinnerAdapter adapter, String label) {
        // Finds the spinner position by exact label; a label not in the adapter fails the test
        // with the label as the message.
        for (int i = 0; i < adapter.getCount(); i++) if (label.equals(adapter.getItem(i))) return i;
        throw new AssertionError(label);
    }

    /** A claim posted with the app's HttpApi as the new-claim screen builds it. */
    private static String submit(String empCode, String empId, String requestDate, String amount) throws Exception {
        // Values are inserted into the JSON text without escaping, so the arguments must not
        // contain quotes or backslashes.
        String body = "{\"EmpCode\":\"" + empCode + "\",\"EmpID\":\"" + empId + "\",\"EmployeeID\":\"" + empId + "\",\"ExpenseTypeId\":\"12\",\"RequestDate\":\""
                + requestDate + "\",\"StatusId\":\"2\",\"ExpenseClaimMasterDetail\":[{\"DimensionId\":\"1201\",\"DimensionType\":\"Client lunch\","
                + "\"Purpose\":\"Client visit\",\"Description\":\"Lunch with the client\",\"ExpenseDate\":\"12/4/2026\",\"Quantity\":\"0\",\"Rate\":\"0\","
                + "\"Amount\":\"" + amount + "\",\"Advance\":\"0\",\"TotalAmount\":\"" + amount + "\"}]}";
        // Posts to the submit URL, then returns the server's ExpenseClaimID for later lookups.
        String reply = new HttpApi().postJsonWithTimeouts(url(R.string.method_get_expenseclaim_submit_claim), body);
        return JsonParser.parseString(reply).getAsJsonObject().get("ExpenseClaimID").getAsString();
    }

    /** A claim of today with one receipt, uploaded as the new-claim screen uploads it. */
    private String submitWithReceipt(String name) throws Exception {
        String id = submit("E1001", "1001", daysAgo(0), "3500");
        PictureModel picture = new PictureModel();
        picture.ImageName = name;
        picture.ImageBitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        picture.ExpanseClaimID = id;
        PictureModel placeholder = new PictureModel();
        placeholder.ImageName = "";
        ArrayList<PictureModel> pictures = new ArrayList<>();
        pictures.add(picture);
        pictures.add(placeholder);
        // The picture is uploaded with E1001 and 1001 to the upload-image URL, and the claim id
        // set on it ties the stored file to the claim.
        new HttpApi().uploadExpenseImages(url(R.string.method_get_expenseclaim_upload_image), new String[]{"", "E1001", "1001"}, pictures);
        return id;
    }

    private static String daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        // Moves the calendar back by days and formats as MM/dd/yyyy in the default locale;
        // daysAgo(3) on the 10th of a month gives the 7th.
        return new SimpleDateFormat("MM/dd/yyyy").format(c.getTime());
    }

    private JsonObject last(String list) {
        JsonArray items = server.store.list(list);
        // Takes the newest entry of a store list, so it assumes the list is not empty.
        return items.get(items.size() - 1).getAsJsonObject();
    }

    private static JsonObject line(JsonObject claim) {
        return claim.getAsJsonArray("ExpenseClaimMasterDetail").get(0).getAsJsonObject();
    }

    private static String url(int method) {
        // Endpoints are the expense_claim_ref resource followed by the method's resource string.
        return RuntimeEnvironment.getApplication().getString(R.string.expense_claim_ref) + RuntimeEnvironment.getApplication().getString(method);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String title(Dialog dialog) {
        // Returns null both when no dialog exists and when the dialog has no alertTitle view.
        TextView title = dialog == null ? null : dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        return title == null ? null : title.getText().toString();
    }

    private static void layout(RecyclerView view) {
        // Measures 1080 wide exactly and at most 1920 high, then lays out, so the RecyclerView
        // creates its child rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, 1920);
    }

    private static void waitFor(BooleanSupplier condition) {
        // idleFor moves the main looper's clock forward so delayed posts run, while the real 20 ms
        // sleep lets background threads make progress; the limit is 10 s of wall time.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
