package org.valneno.tang300;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A confirmation dialog that offers to continue or to quit, and reports quitting through
 * IListener.
 */
public class QuitDialogFragment extends DialogFragment {
    private static final String TAG = "QuitDialogFragment";

    public interface IListener {
        void quit();
    }

    /**
     * The same instance is returned to every caller. volatile together with the second null check
     * inside the lock means getInstance creates only one; the system makes its own through the
     * public constructor when it restores a shown dialog.
     */
    private static volatile QuitDialogFragment dialog;

    private IListener listener;

    public static QuitDialogFragment getInstance() {
        if (dialog == null) {
            synchronized (QuitDialogFragment.class) {
                if (dialog == null) {
                    dialog = new QuitDialogFragment();
                }
            }
        }
        return dialog;
    }

    public QuitDialogFragment(){}
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.quit_dialog_title)
                .setPositiveButton(
                        R.string.continue_game,
                        (dialog, which) -> {
                            dialog.dismiss();
                        }
                )
                .setNegativeButton(
                        R.string.exit,
                        (dialog, which) -> listener.quit()
                )
                .create();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView()");
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }
}
