/*
 * Shows the static About Us page and fills tv_version with the installed app's versionName, read
 * from the PackageManager.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import h2h.telenor.toolkit.R;

/**
 * The static About Us page opened from the drawer. It shows the installed version in tv_version.
 */
public class AboutUsFragment extends Fragment {

    public AboutUsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_about_us, container, false);
        TextView versionText = (TextView) rootView.findViewById(R.id.tv_version);
        // If the package lookup fails, the error is only printed and tv_version keeps the text
        // from the layout.
        try {
            String versionName = getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0).versionName;
            // campus_version is a format string that takes the version name as its single
            // argument.
            versionText.setText(getString(R.string.campus_version, versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Declares no methods and is not used by the code here.
     */
    public interface OnFragmentInteractionListener {
    }
}
