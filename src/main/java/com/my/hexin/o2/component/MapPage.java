/*
 * A map tab page that sets up the shared top bar with only its title shown, then puts a
 * MapFragment into the content container through the tab activity's fragment manager once
 * inflation finishes.
 */
package com.my.hexin.o2.component;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.my.hexin.o2.R;
import com.my.hexin.o2.fragment.MapFragment;
import com.my.hexin.o2.util.PageJumpUtil;
import com.zhy.autolayout.AutoLinearLayout;

public class MapPage extends AutoLinearLayout{

    public MapPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView(){
        Button left_bar_btn=(Button)findViewById(R.id.left_bar_btn);
        left_bar_btn.setVisibility(View.GONE);

        TextView top_bar_tv = (TextView) findViewById(R.id.top_bar_tv);
        top_bar_tv.setText(getResources().getString(R.string.map));

        TextView right_bar_tv = (TextView) findViewById(R.id.right_bar_tv);
        right_bar_tv.setVisibility(View.GONE);

        FragmentManager fragmentManager = PageJumpUtil.getmTabActivity().getSupportFragmentManager();
        // The fragment is placed in R.id.content, so that container must be part of the tab
        // activity's view hierarchy.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        MapFragment mMapFragment = new MapFragment();
        fragmentTransaction.replace(R.id.content, mMapFragment);
        // The commit does not fail if the activity has already saved its state, but the
        // transaction can then be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

}
