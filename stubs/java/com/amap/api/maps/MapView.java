package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the map SDK's map view (the map renderer; not served by Maven Central). It draws no map
 * and fetches nothing: each marker shows as a solid red box with its title, one row a marker so that
 * none hides another, the rows from north to south and each box placed across the width from west to
 * east by its coordinates. A tap on a marker hands its object to the marker-click listener.
 */
public class MapView extends FrameLayout {

    public interface OnMarkerClickListener {
        void onMarkerClick(Object object);
    }

    private OnMarkerClickListener listener;

    public MapView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0xCF, 0xE8, 0xCF));
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.listener = listener;
    }

    public void addMarker(double latitude, double longitude, String title, final Object object) {
        TextView marker = new TextView(getContext());
        marker.setText(title);
        marker.setTextColor(Color.WHITE);
        marker.setPadding(16, 8, 16, 8);
        StateListDrawable shape = new StateListDrawable();
        shape.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.rgb(0x8E, 0x00, 0x00)));
        shape.addState(new int[0], new ColorDrawable(Color.rgb(0xD3, 0x2F, 0x2F)));
        marker.setBackground(shape);
        marker.setTag(new double[]{latitude, longitude});
        marker.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onMarkerClick(object);
            }
        });
        addView(marker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        List<View> markers = new ArrayList<View>();
        double west = Double.MAX_VALUE, east = -Double.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View marker = getChildAt(i);
            markers.add(marker);
            west = Math.min(west, at(marker)[1]);
            east = Math.max(east, at(marker)[1]);
        }
        Collections.sort(markers, new Comparator<View>() {
            @Override
            public int compare(View a, View b) {
                return Double.compare(at(b)[0], at(a)[0]);
            }
        });
        int y = 8;
        for (View marker : markers) {
            int free = Math.max(0, getWidth() - marker.getMeasuredWidth());
            int x = east > west ? (int) ((at(marker)[1] - west) / (east - west) * free) : free / 2;
            marker.layout(x, y, x + marker.getMeasuredWidth(), y + marker.getMeasuredHeight());
            y += marker.getMeasuredHeight() + 8;
        }
    }

    private static double[] at(View marker) {
        return (double[]) marker.getTag();
    }
}
