package app.ui.media;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.cameraview.AspectRatio;

import java.util.Arrays;
import java.util.Set;

/**
 * Lists the camera's aspect ratios with the current one checked. Picking one hands it to the
 * hosting activity's Listener and closes the dialog. The ratios travel in the arguments as their
 * "x:y" strings.
 */
public class AspectRatioDialog extends DialogFragment {

    public interface Listener {
        void onAspectRatioSelected(AspectRatio ratio);
    }

    public static AspectRatioDialog create(Set<AspectRatio> ratios, AspectRatio current) {
        String[] names = new String[ratios.size()];
        int i = 0;
        for (AspectRatio ratio : ratios) {
            names[i++] = ratio.toString();
        }
        Bundle args = new Bundle();
        args.putStringArray("ratios", names);
        args.putString("current", current == null ? null : current.toString());
        AspectRatioDialog dialog = new AspectRatioDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String[] names = getArguments().getStringArray("ratios");
        // -1, no row checked, when the current ratio is not in the list.
        int checked = Arrays.asList(names).indexOf(getArguments().getString("current"));
        return new AlertDialog.Builder(requireContext())
                .setSingleChoiceItems(names, checked, (dialog, which) -> {
                    ((Listener) requireActivity()).onAspectRatioSelected(AspectRatio.parse(names[which]));
                    dismiss();
                })
                .create();
    }
}
