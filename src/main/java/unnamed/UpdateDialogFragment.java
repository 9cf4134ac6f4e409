package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Tells that a newer release is out (arguments title, version, link, description, code) and
 * opens its link. DashboardFragment shows it not cancelable, so the prompt stays until followed.
 */
public class UpdateDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments() != null ? getArguments() : new Bundle();
        return new AlertDialog.Builder(requireContext())
                .setTitle(args.getString("title") + " " + args.getString("version"))
                .setMessage(args.getString("description"))
                .setPositiveButton("Update", (dialog, which) ->
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(args.getString("link")))))
                .create();
    }
}
