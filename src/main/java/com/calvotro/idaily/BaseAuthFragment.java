/*
 * Adapts BaseFragment's view-creation hook for the account screens: each call is forwarded
 * unchanged to the abstract initViews, which each subclass implements to build its views.
 */
package com.calvotro.idaily;

import android.view.LayoutInflater;
import android.view.ViewGroup;

/** The account screens' fragment: BaseFragment's layout handling, with the hook named initViews. */
public abstract class BaseAuthFragment extends BaseFragment {

    public abstract void initViews(LayoutInflater inflater, ViewGroup container, ViewGroup view);

    @Override
    public void onCreateView(LayoutInflater inflater, ViewGroup viewGroup, ViewGroup rootView) {
        initViews(inflater, viewGroup, rootView);
    }
}
