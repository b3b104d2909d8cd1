/*
 * Builds the map tab's view in code from every mall that MallListBiz returns, one marker per mall.
 * Each marker carries its MallBody, and the click listener casts that object back to decide
 * between a toast and opening the mall.
 */
package com.my.hexin.o2.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.MapView;
import com.my.hexin.o2.bean.Address;
import com.my.hexin.o2.bean.mall.MallBody;
import com.my.hexin.o2.biz.MallListBiz;
import com.my.hexin.o2.util.PageJumpUtil;

/**
 * The map tab: each mall of the local mall table as a marker at its coordinates; a tap on a marker
 * opens the mall as a tap on it in the business list does.
 */
public class MapFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapView mapView = new MapView(getActivity());
        for (MallBody mMallBody : MallListBiz.getAllMall()) {
            Address mAddress = mMallBody.getMallAddress();
            // The MallBody is attached to the marker so onMarkerClick gets it back; a latitude or
            // longitude that is not a number throws NumberFormatException here.
            mapView.addMarker(Double.parseDouble(mAddress.getLatitude()), Double.parseDouble(mAddress.getLongitude()),
                    mMallBody.getMallName(), mMallBody);
        }
        mapView.setOnMarkerClickListener(new MapView.OnMarkerClickListener() {
            @Override
            public void onMarkerClick(Object object) {
                MallBody model = (MallBody) object;
                // Status "0" shows the notice that the mall is under construction and cannot be
                // visited yet; any other status, null included, opens the mall by id.
                if ("0".equals(model.getMallStatus())) {
                    PageJumpUtil.showToast("该商业体正在建设中，暂时无法访问！");
                } else {
                    PageJumpUtil.goToMall(model.getMallId());
                }
            }
        });
        return mapView;
    }
}
