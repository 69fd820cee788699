/*
 * Builds a screen of entry tiles and a banner that open other screens, sizing the banner from the
 * screen width. initialView finds the views and sets the banner size, setListener routes every tap
 * to onClick, and onClick chooses the target by view id, with recharge needing a login first.
 */
package com.qualator.global.briretix.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.tools.BrireTixUIs;
import com.qualator.global.briretix.ui.BaseFragment;
import com.qualator.global.briretix.ui.activity.BuyCarActivity;
import com.qualator.global.briretix.ui.activity.PayEntryActivity;
import com.qualator.global.briretix.ui.activity.RankActivity;
import com.qualator.global.briretix.ui.manager.LoginManager;

/**
 * 发现界面
 * 
 */
public class FoundFragment extends BaseFragment implements View.OnClickListener {

	private View mRootView;
	/**
	 * Banner height is screen width divided by this; a 1080-pixel-wide screen gives (int)(1080 /
	 * 4.8) = 225 pixels.
	 */
	private static final float BANNER_WIDTH_HEIGHT_RATIO = 4.8f;
	private FrameLayout mRank, mRecharge, mStore, mSquare;
	private ImageView mBanner;
	/**
	 * Created once and reused when the view is rebuilt.
	 */
	private RelativeLayout.LayoutParams mLayoutParams;

	@Override
	protected void initialData() {
	}

	@Override
	protected void initialView() {
		mRank = (FrameLayout) mRootView.findViewById(R.id.fragment_found_rank);
		mRecharge = (FrameLayout) mRootView
				.findViewById(R.id.fragment_found_recharge);
		mStore = (FrameLayout) mRootView.findViewById(R.id.fragment_found_store);
		mSquare = (FrameLayout) mRootView
				.findViewById(R.id.fragment_found_square);
		mBanner = (ImageView) mRootView.findViewById(R.id.fragment_found_banner);
		if (mLayoutParams == null) {
			mLayoutParams = new RelativeLayout.LayoutParams(BrireTixUIs.getScreenWidth(),
					(int) (BrireTixUIs.getScreenWidth() / BANNER_WIDTH_HEIGHT_RATIO));
		}
		mBanner.setLayoutParams(mLayoutParams);
	}

	@Override
	public void onClick(View v) {
		// Rank and store open the same activity with different string keys; the square tile only
		// shows a toast.
		switch (v.getId()) {
		case R.id.fragment_found_rank:
			// 跳转到排行版
			RankActivity.lanuch(getActivity(), "rank");
			break;
		case R.id.fragment_found_recharge:
			// 跳转到充值界面
			if (!LoginManager.checkLogin(getActivity())) {
				return;
			}
			PayEntryActivity.launch(getActivity());
			break;
		case R.id.fragment_found_store:
			// 跳转到商城界面
			RankActivity.lanuch(getActivity(), "store");
			break;
		case R.id.fragment_found_square:
			// 确认使用
			Toast.makeText(getActivity(),
					R.string.fragment_found_square_confirm, Toast.LENGTH_SHORT)
					.show();
			break;
		case R.id.fragment_found_banner:
			// 跳转到首冲界面
			BuyCarActivity.launch(getActivity(), 1);
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_found, container, false);
		return mRootView;
	}

	@Override
	protected void setListener() {
		// All five tiles share this fragment as their listener, so onClick must handle each of
		// their ids.
		mRank.setOnClickListener(this);
		mRecharge.setOnClickListener(this);
		mStore.setOnClickListener(this);
		mSquare.setOnClickListener(this);
		mBanner.setOnClickListener(this);
	}
}
