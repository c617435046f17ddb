package com.calvotro.idaily;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Base fragment that inflates its layout once and keeps the root view for the life of the
 * instance. Subclasses set layoutId before onCreateView runs and fill the views in the
 * three-argument onCreateView.
 */
public abstract class BaseFragment extends Fragment {
    public int layoutId;
    ViewGroup rootView;
    boolean lazyLoaded = false;
    boolean firstVisibleHandled = false;
    boolean pendingLazyLoad = false;

    public abstract void onCreateView(LayoutInflater inflater, ViewGroup viewGroup, ViewGroup rootView);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated and bound only the first time; later calls return the same view.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(layoutId, container, false);
            ButterKnife.bind(this, rootView);
            onCreateView(inflater, container, rootView);
        } else {
            // A reused root view may still be attached to its old container, and Android refuses
            // to add a view that already has a parent.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Runs a lazy load that setUserVisibleHint asked for before the fragment was added, on the
        // first view and on a reused one.
        if (pendingLazyLoad && !lazyLoaded) {
            onLazyLoad(inflater, rootView);
            pendingLazyLoad = false;
            lazyLoaded = true;
        }

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !lazyLoaded) {
            if (isAdded()) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                onLazyLoad(inflater, rootView);
                lazyLoaded = true;
            } else {
                pendingLazyLoad = true;
                lazyLoaded = false;
            }
        }

        // onFirstVisible runs at most once per instance, whereas onLazyLoad can run again after
        // the view is destroyed.
        if (!firstVisibleHandled && isVisibleToUser) {
            firstVisibleHandled = true;
            onFirstVisible();
        }
    }

    protected void setLayoutId(int id) {
        layoutId = id;
    }

    protected void onLazyLoad(LayoutInflater inflater, ViewGroup rootView) {
    }

    protected void onFirstVisible() {

    }

    public void onRefresh() {
    }

    @Override
    public void onDestroyView() {
        // Marks lazy loading as needed again, so it can run once more after this view is
        // destroyed.
        super.onDestroyView();
        lazyLoaded = false;
        pendingLazyLoad = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
