/*
 * Drives the medical screens in Robolectric against the backend reset by Backend.fresh, signing an
 * employee in through Session or MedicalSupport.signIn first. Each test builds or follows an
 * activity and uses waitUntil to pump the main looper until asynchronous responses have filled
 * preferences or a list's adapter. It then lays the RecyclerView out so its rows exist as
 * children, reads row text and clicks views. Screen changes are checked by taking the next started
 * intent off the activity's shadow right after each click, so each assertion sees the intent that
 * click produced.
 */
package h2h.telenor.toolkit.medical;

import static h2h.telenor.toolkit.medical.MedicalSupport.click;
import static h2h.telenor.toolkit.medical.MedicalSupport.follow;
import static h2h.telenor.toolkit.medical.MedicalSupport.latestDialog;
import static h2h.telenor.toolkit.medical.MedicalSupport.signIn;
import static h2h.telenor.toolkit.medical.MedicalSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import h2h.telenor.toolkit.Backend;
import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.Session;
import h2h.telenor.toolkit.main.DashboardActivity;
import h2h.telenor.toolkit.about345.ContentModel;
import h2h.telenor.toolkit.about345.WebViewActivity;
import h2h.telenor.toolkit.medicalclaim.AddIpdClaimActivity;
import h2h.telenor.toolkit.medicalclaim.AddOpdClaimActivity;
import h2h.telenor.toolkit.medicalclaim.DependentActivity;
import h2h.telenor.toolkit.medicalclaim.LimitTrackingActivity;
import h2h.telenor.toolkit.medicalclaim.MedicalClaimActivity;
import h2h.telenor.toolkit.medicalclaim.MedicalClaimDetail;
import h2h.telenor.toolkit.medicalclaim.MedicalClaimDetailIPD;
import h2h.telenor.toolkit.medicalclaim.MedicalClaimsMyClaims;
import h2h.telenor.toolkit.medicalclaim.PolicyGuidelinesActivity;
import unnamed.AppSession;

/** The medical hub, the claims list, limits and policy guidelines, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class MedicalHubTest {

    /**
     * Measures and lays the list out by hand, since Robolectric draws no frames. The plain ints
     * are read as MeasureSpecs in UNSPECIFIED mode with sizes 1080 and 4000. The 4000-pixel height
     * leaves room for the rows these tests read to be attached, so getChildAt(n) is the row at
     * adapter position n.
     */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(1080, 4000);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test
    public void hubKeepsTheMedicalProfileAndOpensEachScreen() {
        // Starts from a freshly reset backend; Session.dashboard then returns the dashboard
        // activity for employee E1001.
        Backend.fresh();
        DashboardActivity dashboard = Session.dashboard("E1001");
        click(dashboard.findViewById(R.id.btn_medical_claim));
        MedicalClaimActivity hub = follow(dashboard, MedicalClaimActivity.class);
        // The hub keeps the employee's medical profile in the preference file named by
        // preference_file_key_emp. The file is filled only after a response arrives, so the test
        // polls for EmpType before reading the other keys, which default to empty strings while
        // missing.
        SharedPreferences emp = hub.getSharedPreferences(hub.getString(R.string.preference_file_key_emp), Context.MODE_PRIVATE);
        waitUntil("the medical profile", () -> "Permanent".equals(emp.getString("EmpType", "")));
        assertEquals("03001110001", emp.getString("EmpEasyPayAccount", ""));
        assertEquals("ayesha.khan@staff.example", emp.getString("EmpEmail", ""));

        // Each click is followed at once by taking the next started intent, so the queue holds
        // only that click's intent and the four buttons are checked one at a time.
        click(hub.findViewById(R.id.btn_claim));
        assertEquals(MedicalClaimsMyClaims.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        click(hub.findViewById(R.id.btn_limit_tracking));
        assertEquals(LimitTrackingActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        click(hub.findViewById(R.id.btn_enroll_dependent));
        assertEquals(DependentActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        click(hub.findViewById(R.id.btn_policy_guidelines));
        assertEquals(PolicyGuidelinesActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myClaimsListsTheServersClaimsAndOpensTheDetailOfEachType() {
        signIn("E1001");
        // setup() drives the activity to the resumed state, but the claims arrive later, hence the
        // wait for exactly three adapter items.
        MedicalClaimsMyClaims screen = Robolectric.buildActivity(MedicalClaimsMyClaims.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        waitUntil("the claims", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        laidOut(list);
        // Newest first: the sent-back inpatient claim 902, the approved inpatient claim 901, the outpatient claim 900.
        TextView firstId = list.getChildAt(1).findViewById(R.id.tv_medicalclaim_opd_claim_id);
        // Row 1 holds claim 901, so this checks both the newest-first order and the status text of
        // that row.
        assertEquals("901", firstId.getText().toString());
        assertEquals("Approved", ((TextView) list.getChildAt(1).findViewById(R.id.tv_medicalclaim_claim_status)).getText().toString());
        // Row 2 is outpatient claim 900; its amount is shown in the "Rs. N/-" form, here 2500.
        assertEquals("Rs. 2500/-", ((TextView) list.getChildAt(2).findViewById(R.id.tv_medicalclaim_limittracking_balance)).getText().toString());

        // Clicking an inpatient row and then an outpatient row shows that the item click picks the
        // detail activity by claim type.
        click(list.getChildAt(0).findViewById(R.id.ly_medicalclaim_claim_item));
        assertEquals(MedicalClaimDetailIPD.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        click(list.getChildAt(2).findViewById(R.id.ly_medicalclaim_claim_item));
        assertEquals(MedicalClaimDetail.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // The add button shows the tips first; only its Ok opens the outpatient form.
        click(screen.findViewById(R.id.medicalclaim_claim_opd_fab));
        // The tips dialog is the latest dialog Robolectric has recorded, and its neutral button
        // acts as the Ok.
        AlertDialog tips = (AlertDialog) latestDialog();
        click(tips.getButton(DialogInterface.BUTTON_NEUTRAL));
        assertEquals(AddOpdClaimActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The second button opens the inpatient form directly, with no dialog in between.
        click(screen.findViewById(R.id.fab));
        assertEquals(AddIpdClaimActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // The patient list of the claim forms: the placeholder, then the employee's dependents.
        waitUntil("the dependents", () -> AppSession.dependentList.size() > 1);
        // AppSession.dependentList is shared static state filled in the background. Index 0 is the
        // placeholder whose toString is the hint text, and the employee's dependents follow it.
        assertEquals("Patient Name", AppSession.dependentList.get(0).toString());
    }

    @Test
    public void limitsAreComputedFromTheClaimsHeld() {
        signIn("E1001");
        LimitTrackingActivity screen = Robolectric.buildActivity(LimitTrackingActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        waitUntil("the limits", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 7);
        laidOut(list);
        // OPD-General: 60000, of which claim 900 used 2500.
        assertEquals("OPD-General", ((TextView) list.getChildAt(0).findViewById(R.id.tv_medicalclaim_limittracking_headname)).getText().toString());
        // The claimlimit view shows the amount used, 2500, and the balance view the remainder,
        // 60000 − 2500 = 57500.
        assertEquals("2500", ((TextView) list.getChildAt(0).findViewById(R.id.tv_medicalclaim_limittracking_claimlimit)).getText().toString());
        assertEquals("57500", ((TextView) list.getChildAt(0).findViewById(R.id.tv_medicalclaim_limittracking_balance)).getText().toString());
    }

    @Test
    public void contractStaffSeeTheirOwnCovers() {
        // E1005 is shown eight limit heads rather than E1001's seven, and the first head's balance
        // is 30000.
        signIn("E1005");
        LimitTrackingActivity screen = Robolectric.buildActivity(LimitTrackingActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        waitUntil("the limits", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 8);
        laidOut(list);
        assertEquals("30000", ((TextView) list.getChildAt(0).findViewById(R.id.tv_medicalclaim_limittracking_balance)).getText().toString());
    }

    @Test
    public void policyGuidelinesListTheFilesAndOpenOne() {
        signIn("E1001");
        PolicyGuidelinesActivity screen = Robolectric.buildActivity(PolicyGuidelinesActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        waitUntil("the files", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        laidOut(list);
        // The click passes the row's ContentModel as the serializable extra "file", which the test
        // reads back from the started intent.
        click(list.getChildAt(0).findViewById(R.id.about_content_layout));
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
        ContentModel file = (ContentModel) open.getSerializableExtra("file");
        assertEquals("Medical Policy.pdf", file.name);
        // The space in the file name appears as %20 in the URL, and only the path suffix is
        // compared, not the host.
        assertTrue(file.url.endsWith("/files/medical_file_url/Medical%20Policy.pdf"));
    }
}
