/*
 * Maps string tags to new fragment instances and swaps them into a container view.
 * getFragmentInstanceByTag builds the fragment for a tag, falling back to LivesFragment for
 * unknown tags, and always stores the tag under "intent_data" in its arguments. Several tags share
 * one class, so that argument is what differs between those instances. switchPageFragment reuses a
 * fragment already registered under the tag or builds one, replaces the container with it under
 * that tag, optionally records the change on the back stack under the same name, and commits
 * allowing state loss.
 */
package com.qualator.global.briretix.ui.manager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.qualator.global.briretix.ui.fragment.ChatPrivateFragment;
import com.qualator.global.briretix.ui.fragment.ChatPublicFragment;
import com.qualator.global.briretix.ui.fragment.ClipsFragment;
import com.qualator.global.briretix.ui.fragment.FoundFragment;
import com.qualator.global.briretix.ui.fragment.GiftBoxFragment;
import com.qualator.global.briretix.ui.fragment.LivesFragment;
import com.qualator.global.briretix.ui.fragment.MoreFragment;
import com.qualator.global.briretix.ui.fragment.PersonalFragment;
import com.qualator.global.briretix.ui.fragment.RankFragment;
import com.qualator.global.briretix.ui.fragment.RecommendListFragment;
import com.qualator.global.briretix.ui.fragment.StoreFragment;
import com.qualator.global.briretix.ui.fragment.UserListFragment;

public class FragmentHelperManager {

	/**
	 * Each tag serves as the FragmentManager tag, the back-stack name and the intent_data value.
	 */
	public static final String FRAGMENT_TAG_LIVE = "live";
	public static final String FRAGMENT_TAG_CLIPS = "clips";
	public static final String FRAGMENT_TAG_FOUND = "found";
	public static final String FRAGMENT_TAG_PERSONAL = "personal";

	public static final String FRAGMENT_TAG_OTHER_FUN = "other_function";
	
	/** 动态一级页面 */
	public static final String FRAGMENT_TAG_CATEGORY = "categoryList";
	
	/** 动态二级页面 */
	public static final String FRAGMENT_TAG_UGC = "ugcList";
	
	/** 直播推荐 */
	public static final String FRAGMENT_TAG_RECOMMEND = "recomendList";
	//主播房间
	public static final String FRAGMENT_TAG_GIFT_BOX = "gift_box";
	public static final String FRAGMENT_TAG_CHAT_PRIVATE = "chat_private";
	public static final String FRAGMENT_TAG_CHAT_PUBLIC = "chat_public";
	public static final String FRAGMENT_TAG_USER_LIST = "user_list";
	
	public static final String FRAGMENT_TAG_STORE = "store";

	public static final String FRAGMENT_TAG_RANK = "rank";
	public static final String FRAGMENT_TAG_RANK_WEALTH = "rank_wealth";
	
	/**
	 * No bundle, so the arguments hold only the tag.
	 */
	public static Fragment getFragmentInstanceByTag(String tag) {
		return getFragmentInstanceByTag(tag, null);
	}
	
	public static Fragment getFragmentInstanceByTag(String tag, Bundle bundle) {
		Fragment fragment;
		if(FRAGMENT_TAG_CHAT_PUBLIC.equals(tag)) {
			fragment = new ChatPublicFragment();
		}else if (FRAGMENT_TAG_CHAT_PRIVATE.equals(tag)) {
			fragment = new ChatPrivateFragment();
		} else if (FRAGMENT_TAG_GIFT_BOX.equals(tag)) {
			fragment = new GiftBoxFragment();
		} else if(FRAGMENT_TAG_RANK.equals(tag)) {
			fragment = new RankFragment();
		} else if(FRAGMENT_TAG_RANK_WEALTH.equals(tag)) {
			fragment = new RankFragment();
		} else if(FRAGMENT_TAG_USER_LIST.equals(tag)) {
			fragment = new UserListFragment();
		} else if(FRAGMENT_TAG_OTHER_FUN.equals(tag)){
			fragment = new MoreFragment();
		} else if(FRAGMENT_TAG_STORE.equals(tag)){
			fragment = new StoreFragment();
		} else if(FRAGMENT_TAG_LIVE.equals(tag)) {
			fragment = new LivesFragment();
		} else if(FRAGMENT_TAG_CLIPS.equals(tag)) {
			fragment = new ClipsFragment();
		} else if(FRAGMENT_TAG_FOUND.equals(tag)) {
			fragment = new FoundFragment();
		} else if(FRAGMENT_TAG_PERSONAL.equals(tag)) {
			fragment = new PersonalFragment();
		} else if(FRAGMENT_TAG_RECOMMEND.equals(tag)) {
			fragment = new RecommendListFragment();
		} else if(FRAGMENT_TAG_UGC.equals(tag)) {
			fragment = new RecommendListFragment();
		} else if(FRAGMENT_TAG_CATEGORY.equals(tag)) {
			fragment = new RecommendListFragment();
		}
		else   {
			// An unknown or null tag falls back to LivesFragment, still storing the given tag
			// value.
			fragment = new LivesFragment();
		}
		
		if(bundle == null){
			bundle = new Bundle();
		}
		
		// A caller's bundle is changed in place, and any intent_data it already held is
		// overwritten.
		bundle.putString("intent_data", tag);
		
		fragment.setArguments(bundle);
		
		return fragment;
	}
	
	/**
	 * Defaults to recording the change on the back stack.
	 */
	public static Fragment switchPageFragment(FragmentActivity activity, int replaceId, String fragmentTag){
		return switchPageFragment(activity, replaceId, fragmentTag, true);
	}
	
	public static Fragment switchPageFragment(FragmentActivity activity, int replaceId, String fragmentTag, Bundle bundle, boolean addToBackStack) {
		FragmentManager manager = activity.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = manager.beginTransaction();
		// A fragment already registered under the tag is reused, and then the bundle is not
		// applied; only a newly built fragment gets it.
		Fragment searchedFragment = manager.findFragmentByTag(fragmentTag);
		
		if(searchedFragment == null){
			searchedFragment = getFragmentInstanceByTag(fragmentTag, bundle);
		} 
		
		// replace removes the fragments currently in the container and adds this one under the
		// tag, which lets later calls find it.
		fragmentTransaction.replace(replaceId, searchedFragment, fragmentTag);
	
		if (addToBackStack) {
			// The back-stack entry is named by the tag, so popping it restores the container's
			// previous fragments.
			fragmentTransaction.addToBackStack(fragmentTag);
		}
		// Commits even after the activity has saved its state, in which case this change may not
		// survive a restore.
		fragmentTransaction.commitAllowingStateLoss();
		
		return searchedFragment;
	}
	
	/**
	 * Passes a null bundle, so a newly built fragment gets only the tag in its arguments.
	 */
	public static Fragment switchPageFragment(FragmentActivity activity, int replaceId, String fragmentTag, boolean addToBackStack) {
		return switchPageFragment(activity, replaceId, fragmentTag, null, addToBackStack);
	}

}
