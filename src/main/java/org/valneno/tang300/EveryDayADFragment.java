/*
 * Fills the ad slots of the daily poem pager. MyViewPagerAdapter creates one for each null-poem
 * entry, and its view is the inflated R.layout.fragment_everyday_ad layout.
 */
package org.valneno.tang300;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class EveryDayADFragment extends Fragment {


    /**
     * It takes no arguments, so the fragment manager can rebuild it with the default constructor.
     */
    public static EveryDayADFragment newInstance() {
        return new EveryDayADFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_everyday_ad, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FrameLayout fl = view.findViewById(R.id.ll_root);

    }

}
