/*
 * Shows a menu page whose single clickable layout opens the wealth ranking for the current room,
 * which it reads from the host AnchorRoomActivity.
 */
package com.qualator.global.briretix.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.ui.activity.AnchorRoomActivity;
import com.qualator.global.briretix.ui.activity.WealthRankActivity;

public class MoreFragment extends LoadingFragment implements View.OnClickListener{
    private View mView;
    private LinearLayout mMagnateLayout;

    @Override
    protected void initialView() {
        super.initialView();
        // mView is set in onCreateView, so this lookup depends on that having run first.
        mMagnateLayout = (LinearLayout) mView.findViewById(R.id.magnate_layout);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_more,container,false);

        return mView;
    }

    @Override
    protected void initialData() {
        super.initialData();
    }

    @Override
    protected void setListener() {
        super.setListener();
        mMagnateLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.magnate_layout:
                // The host must be an AnchorRoomActivity with a non-null mRoom, and its roomId is
                // passed on as a string.
                AnchorRoomActivity anchorRoomActivity = (AnchorRoomActivity) getActivity();
                WealthRankActivity.launch(anchorRoomActivity, String.valueOf(anchorRoomActivity.mRoom.roomId));
                break;
        }
    }
}
