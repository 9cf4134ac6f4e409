/*
 * Opens screens that no caller in the app starts, each from its own explicit intent, and checks
 * what they show or start. Each test begins from a reset backend and builds its activity through
 * start, which also drains the main looper so posted work has run before any assertion. The tests
 * cover the claims chart's twelve monthly columns, the gallery pick on the upload screen, the
 * signed-in employee's letter list and the link it opens, and the dependant dialog's refusal to
 * add before a relation is chosen.
 */
package h2h.telenor.toolkit.internals;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import h2h.telenor.toolkit.Backend;
import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.Session;
import h2h.telenor.toolkit.employeeletter.DependantsList;
import h2h.telenor.toolkit.employeeletter.EmpLetterDependantAddItemDialog;
import h2h.telenor.toolkit.employeeletter.Employee_PDF_SubCat_Activity;
import h2h.telenor.toolkit.main.DeptClaimsChartActivity;
import h2h.telenor.toolkit.medicalclaim.UploadImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screens nothing in the app starts: each opens from its own intent. */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {

    @Before
    public void setUp() {
        Backend.fresh();
    }

    /**
     * Builds and resumes the activity, then runs every task queued on the main looper, so
     * callbacks posted during setup have finished before the caller reads views.
     */
    private static <T extends Activity> T start(Class<T> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void deptClaimsChartShowsAColumnPerMonth() {
        DeptClaimsChartActivity chart = start(DeptClaimsChartActivity.class);
        Fragment fragment = chart.getSupportFragmentManager().findFragmentById(R.id.container);
        DeptClaimsChartActivity.ClaimsChartFragment claims = (DeptClaimsChartActivity.ClaimsChartFragment) fragment;
        assertEquals(12, claims.chartTop.getColumnChartData().getColumns().size());
        assertEquals("Jan", new String(claims.chartData.getAxisXBottom().getValues().get(0).getLabelAsChars()));
    }

    @Test
    public void uploadImagePicksFromTheGallery() {
        UploadImageActivity upload = start(UploadImageActivity.class);
        upload.findViewById(R.id.upload_image).performClick();
        Intent pick = shadowOf(upload).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
    }

    @Test
    public void employeeLettersListsTheSignedInEmployeesLettersAndOpensOne() {
        Session.signIn("E1001");
        Employee_PDF_SubCat_Activity letters = start(Employee_PDF_SubCat_Activity.class);
        ListView list = letters.findViewById(R.id.lv_employee_letters);
        // The list gets its adapter only after loading, so the test waits before counting; signing
        // in as E1001 first is what makes its two letters the expected ones.
        Session.until(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Salary Certificate E1001.pdf", list.getAdapter().getItem(0));
        shadowOf(list).performItemClick(0);
        Intent view = shadowOf(letters).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The expected URI is the letters base string plus the file name with spaces escaped, e.g.
        // 'Salary Certificate E1001.pdf' becomes 'Salary%20Certificate%20E1001.pdf'.
        assertEquals(letters.getString(R.string.employee_letters_files) + "Salary%20Certificate%20E1001.pdf",
                view.getDataString());
    }

    @Test
    public void visaDependantDialogAddsTheDependantOnceRelationIsChosen() {
        // The dialog is a framework fragment, so it needs a host activity's framework fragment
        // manager; the letters screen serves only as that host.
        Activity host = start(Employee_PDF_SubCat_Activity.class);
        EmpLetterDependantAddItemDialog dialog = new EmpLetterDependantAddItemDialog();
        dialog.show(host.getFragmentManager(), "dependant");
        // Commits the show transaction at once so rootView and addButton exist before the fields
        // are filled.
        host.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        // Counts relative to the current size because DependantsList.instance is shared and may
        // already hold entries.
        int before = DependantsList.instance.dependants.size();
        ((EditText) dialog.rootView.findViewById(R.id.et_first_name)).setText("Sara");
        ((EditText) dialog.rootView.findViewById(R.id.et_last_name)).setText("Khan");
        ((EditText) dialog.rootView.findViewById(R.id.et_passport)).setText("ab123");
        // With no relation selected yet, this click must add nothing.
        dialog.addButton.performClick();
        assertEquals(before, DependantsList.instance.dependants.size());
        ((Spinner) dialog.rootView.findViewById(R.id.sp_relation)).setSelection(1);
        dialog.addButton.performClick();
        assertEquals(before + 1, DependantsList.instance.dependants.size());
        // The typed passport 'ab123' ends up shown upper-cased as 'AB123'.
        assertEquals("AB123", dialog.passportEdit.getText().toString());
    }
}
