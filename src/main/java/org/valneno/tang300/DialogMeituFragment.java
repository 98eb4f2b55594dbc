/*
 * Shows one encrypted image asset inside a fragment. The asset name travels from newInstance
 * through the arguments bundle to onCreate. onViewCreated then opens "bg/" plus that name from the
 * app assets, decrypts it with the AES cipher from FileEncryptUtils while BitmapFactory decodes
 * it, and puts the result into the layout's ImageView.
 */
package org.valneno.tang300;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import java.io.IOException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

import org.valneno.business.FileEncryptUtils;

public class DialogMeituFragment extends Fragment {
    private String imgName;

    public static DialogMeituFragment newInstance(String imgName) {
        DialogMeituFragment fragment = new DialogMeituFragment();
        Bundle args = new Bundle();
        // The name is stored with putSerializable, but onCreate reads it back with getString; that
        // works because the stored value is a String.
        args.putSerializable("imgName", imgName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built without newInstance has no arguments, so imgName stays null.
        if (getArguments() != null) {
            imgName = getArguments().getString("imgName");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_meitu_select, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView imageView = view.findViewById(R.id.iv);

        Cipher cipher = null;
        try {
            // A failure here is only printed, and the cipher stays null.
            cipher = FileEncryptUtils.getDecodeAESCipher();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bitmap bitmap = null;
        try (CipherInputStream in = new CipherInputStream(getResources().getAssets().open("bg/" + imgName), cipher)) {
            // Bytes are decrypted while BitmapFactory reads them, and the stream is closed after. A
            // missing asset throws IOException, which leaves the bitmap null.
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // decodeStream also returns null for bytes it cannot decode. In that case the ImageView
        // keeps whatever the layout gave it.
        if (bitmap != null) {
            imageView.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
        }
    }

}
