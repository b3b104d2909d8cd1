package com.my.hexin.o2.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.hexin.o2.R;

/**
 * The map tab. The map renderer is not rebuilt here: a plain placeholder shows in its place.
 */
public class MapFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView placeholder = new TextView(getActivity());
        placeholder.setText(R.string.map);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(Color.rgb(0xCF, 0xE8, 0xCF));
        placeholder.setTextColor(Color.DKGRAY);
        return placeholder;
    }
}
