/*
 * Stand-in for the maker's own agreement library (com.thjhsoft.protocal), written for this app:
 * the first-run dialog that asks the user to accept the user agreement, the children's agreement
 * and the privacy policy. Only what StartActivity calls.
 */
package com.thjhsoft.protocal;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class UserAgreeFirstDialog extends DialogFragment {

    public interface IListener {
        void agree();

        void refuse();

        void showAgreement();

        void showSafe();

        void childAgreement();
    }

    private IListener listener;

    /**
     * The seven flags are kept in the arguments but not read: the app passes one fixed set and
     * always offers all three documents, so nothing depends on them. rawId (the privacy text) is
     * kept likewise; the privacy link goes through IListener.showSafe, which names it itself.
     */
    public static UserAgreeFirstDialog newInstance(String appName, boolean b1, boolean b2, boolean b3,
                                                   boolean b4, boolean b5, boolean b6, boolean b7, int rawId) {
        Bundle args = new Bundle();
        args.putString("appName", appName);
        args.putBooleanArray("flags", new boolean[]{b1, b2, b3, b4, b5, b6, b7});
        args.putInt("rawId", rawId);
        UserAgreeFirstDialog dialog = new UserAgreeFirstDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String appName = requireArguments().getString("appName");
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, 0);
        TextView message = new TextView(requireContext());
        message.setText("欢迎使用" + appName + "！在使用前，请仔细阅读下列协议与政策。"
                + "点击“同意”即表示您已阅读并同意其全部内容；点击“不同意”将退出应用。");
        root.addView(message);
        root.addView(link("《用户协议》", () -> listener.showAgreement()));
        root.addView(link("《儿童个人信息保护规则》", () -> listener.childAgreement()));
        root.addView(link("《隐私政策》", () -> listener.showSafe()));
        // The buttons close the dialog themselves after the listener has been told.
        return new AlertDialog.Builder(requireContext())
                .setTitle("用户协议与隐私政策")
                .setView(root)
                .setPositiveButton("同意", (d, which) -> listener.agree())
                .setNegativeButton("不同意", (d, which) -> listener.refuse())
                .create();
    }

    private TextView link(String text, Runnable action) {
        TextView tv = new TextView(requireContext());
        tv.setText(text);
        tv.setTextColor(Color.rgb(0x19, 0x55, 0xC8));
        tv.setPaintFlags(tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        tv.setPadding(0, pad, 0, pad);
        tv.setOnClickListener(v -> action.run());
        return tv;
    }
}
