/*
 * Reads Salt, EmpCode and EmpID from the signed-in preferences, posts them as JSON in the
 * background and fills the list with the returned file names. onCreateView shows a progress dialog
 * and starts the task. onPostExecute dismisses the dialog and hands the response to showLetters,
 * which replaces the letters field. The click listener indexes into that same field, so list rows
 * and letters stay aligned only because both are built from one parsed array in the same order.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.employeeletter.ContentFileName;
import h2h.telenor.toolkit.employeeletter.EmployeePDFRequestModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The signed-in employee's letters: asks the employee service for them with Salt, EmpCode and
 * EmpID and lists their file names; a tap opens the letter's file.
 */
public class EmployeeLettersFragment extends Fragment {

    public ListView letterList;
    public ProgressDialog progressDialog;
    /**
     * Holds the parsed response, and row positions in letterList index into it, so it should only
     * be replaced together with the list adapter.
     */
    public List<ContentFileName> letters = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_employee_letters, container, false);
        letterList = (ListView) rootView.findViewById(R.id.lv_employee_letters);
        letterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only spaces are encoded before the name is appended to the files base string,
                // e.g. "Offer Letter.pdf" becomes "Offer%20Letter.pdf". Other characters go in as
                // they are.
                String url = getString(R.string.employee_letters_files) + letters.get(position).FILENAME.replace(" ", "%20");
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });

        SharedPreferences prefs = new PreferencesBuilder()
                .setContext(AppConstants.appContext)
                .setEncryptKeys(true)
                .setEncryptValues(true)
                .setName(getString(R.string.preference_file_key))
                .setPassword(AppConstants.prefsPassword)
                .build();
        EmployeePDFRequestModel model = new EmployeePDFRequestModel();
        // A missing entry reads as null and goes into the request model as null.
        model.Salt = prefs.getString("Salt", null);
        model.EmpCode = prefs.getString("EmpCode", null);
        model.EmpID = prefs.getString("EmpID", null);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading Letters ...");
        progressDialog.show();
        // The JSON body is built on the main thread, and only the network call runs in
        // doInBackground.
        new LettersTask(JsonUtils.toJsonObject(model).toString()).execute();
        return rootView;
    }

    public class LettersTask extends AsyncTask<Void, Void, String> {
        public final String requestBody;

        public LettersTask(String requestBody) {
            this.requestBody = requestBody;
        }

        @Override
        public String doInBackground(Void... params) {
            try {
                // Any exception from the call is caught and turned into null, which onPostExecute
                // treats as nothing to show.
                return new HttpApi().postJsonWithTimeouts(getString(R.string.emp_service_ref) + getString(R.string.method_get_employee_letters), requestBody);
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPostExecute(String result) {
            if (progressDialog != null)
                progressDialog.dismiss();
            // The dialog is dismissed first, so it closes even when the result is dropped. isAdded
            // keeps a late response from touching the views of a fragment that has left its
            // activity.
            if (result == null || !isAdded())
                return;
            showLetters(result);
        }
    }

    /** Expects a JSON array of {ErrMessage, FileID, FileName, Icon}. */
    public final void showLetters(String result) {
        try {
            // If parsing throws, including on a null array, the catch leaves letters and the list
            // as they were.
            letters = new ArrayList<>(Arrays.asList(new Gson().fromJson(result, ContentFileName[].class)));
            List<String> names = new ArrayList<>();
            for (ContentFileName letter : letters)
                names.add(letter.FILENAME);
            letterList.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
