/*
 * Shows the privacy protocol from the raw resource privacy_protocol in a frameless, rounded
 * dialog. The dialog cannot be cancelled with back or an outside tap, so the agree button is the
 * only way out. Agree calls IListener.agree and then dismisses, but it does nothing until a
 * listener is present. The listener comes either from setListener or, in onAttach, from a host
 * that implements IListener.
 */
package org.valneno.tang300;

import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class UserPrivacyProtocolDialog extends DialogFragment {
    private static final String TAG = "UserPrivacyProtocolDialog";
    private IListener listener;

    /**
     * Callback run when the user taps agree, before the dialog is dismissed.
     */
    public interface IListener {
        void agree();
    }

    public static UserPrivacyProtocolDialog newInstance() {
        return new UserPrivacyProtocolDialog();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // After recreation the listener set by the caller is gone; a host that is one takes its
        // place.
        if (listener == null && context instanceof IListener) listener = (IListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate so it applies before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Round_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_privacy_protocol, container);
        TextView tv = view.findViewById(R.id.tv);
        // The scrolling movement method lets a long protocol text scroll inside the TextView.
        tv.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv.setText(read());

        view.findViewById(R.id.btn_agree).setOnClickListener(view0 -> {
            // With no listener the tap is ignored and the dialog stays open, since it cannot be
            // cancelled.
            if (listener != null) {
                listener.agree();
                Objects.requireNonNull(getDialog()).dismiss();
            }
        });

        TextView tvTitle0 = view.findViewById(R.id.tv_title0);

        tvTitle0.setText(R.string.privacy_protocol);
        // requireNonNull throws when the fragment is not shown as a dialog, because getDialog then
        // returns null.
        Objects.requireNonNull(this.getDialog()).setCanceledOnTouchOutside(false);
        this.getDialog().setCancelable(false);
        return view;
    }

    private String read() {
        StringBuilder sb = new StringBuilder();
        // Lines are read as UTF-8 and rejoined with the platform line separator, so the last line
        // also ends with one. On an IOException while reading, the text read so far is returned.
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(getResources().openRawResource(R.raw.privacy_protocol), StandardCharsets.UTF_8))) {
            sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append(System.getProperty("line.separator"));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Must be called before the user taps agree; the listener is not kept across recreation of the
     * fragment, where a host that implements IListener is taken instead.
     */
    void setListener(IListener listener) {
        this.listener = listener;
    }
}
