/*
 * Hands the pager the very instances in the given list, by position, and reports the list size as
 * the count. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the shown page reaches RESUMED, and
 * the others stop at STARTED.
 */
package com.telrovik.overtime.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telrovik.overtime.base.BaseFragment;

import java.util.List;

/**
 * Pager adapter over a fixed list of pages, page i at position i.
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    private final List<BaseFragment> pages;

    public FragmentAdapter(FragmentManager fm, List<BaseFragment> pages) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.pages = pages;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }
}
