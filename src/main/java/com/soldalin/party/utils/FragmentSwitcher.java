/*
 * Keeps a fixed set of fragments in one container and shows one at a time by hiding the rest. init
 * either creates all fragments and adds them hidden, tagged "TAG:" plus their index, or after
 * recreation finds them again by those tags. switchTo then swaps visibility in one transaction.
 * The listener must be set before init to hear which tab is selected, and release clears all
 * state, so no call may follow it.
 */
package com.soldalin.party.utils;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.soldalin.party.ui.module.base.BaseFragment;

import java.util.List;

/**
 * 用于动态 Fragment 切换
 */
public class FragmentSwitcher {

    private FragmentManager fragmentManager;
    /**
     * The fragment last shown by switchTo; it is null until the first switch.
     */
    private Fragment currentFragment;
    private BaseFragment[] fragments;

    private OnTabSelectedListener listener;

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

    public interface FragmentFactory {
        BaseFragment createFragment(int position);
    }

    public FragmentSwitcher(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Linear scan of every fragment the manager holds; the unchecked cast assumes the tagged
     * fragments are BaseFragment.
     */
    private <T extends BaseFragment> T findFragmentByTag(String tag) {
        List<Fragment> lf = fragmentManager.getFragments();
        if (lf == null) return null;
        for (Fragment f : lf) {
            if (f != null && tag.equals(f.getTag())) return (T) f;
        }
        return null;
    }

    /**
     * 获取指定的 Fragment
     * @param index 索引
     * @return 返回 Fragment 对象
     */
    public BaseFragment getFragment(int index) {
        // Valid only after init, and only for indexes 0 to count minus 1.
        return fragments[index];
    }

    /**
     * 初始化 Fragment
     * @param layoutId 容器的 ID
     * @param savedInstanceState 如果不配重建，那么为 null
     * @param count Fragment 的数量
     * @param factory Fragment 工厂
     */
    public void init(@IdRes int layoutId, Bundle savedInstanceState, int count, FragmentFactory factory) {
        fragments = new BaseFragment[count];

        if (savedInstanceState == null) {
            try {
                FragmentTransaction transaction = fragmentManager.beginTransaction();

                for (int i = 0; i < count; i++) {
                    fragments[i] = factory.createFragment(i);
                    // All fragments are added hidden in one transaction, so none is visible until
                    // switchTo shows one.
                    transaction.add(layoutId, fragments[i], "TAG:" + i).hide(fragments[i]);
                }
                transaction.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A fresh start reports tab 0 even though nothing is shown yet.
            if (listener != null) listener.onTabSelected(0);
        } else {
            for (int i = 0; i < count; i++) {
                fragments[i] = findFragmentByTag("TAG:" + i);

                // After recreation, the visible restored fragment is reported; this relies on the
                // manager having restored every "TAG:" fragment.
                if (fragments[i].isHidden() == false && listener != null) {
                    listener.onTabSelected(i);
                }
            }
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        fragmentManager = null;
        currentFragment = null;
        fragments = null;
        listener = null;
    }

    /**
     * Fragment 切换方法
     * @param index 索引
     */
    public void switchTo(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // The first switch hides nothing, and a later switch to the current index commits an empty
        // transaction.
        if (currentFragment == null) {
            currentFragment = fragments[index];
            transaction.show(fragments[index]);
        } else {
            if (fragments[index] != currentFragment) {
                transaction.hide(currentFragment).show(fragments[index]);
            }
        }

        currentFragment = fragments[index];

        transaction.commit();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

}
