/*
 * Wraps a content view in a SwipeRefreshLayout inflated from view_refreshlayout and returns that
 * layout as the view to show. A pull gesture calls updateInfo(false). That method is an empty hook
 * here, which subclasses can override to reload data. setRefreshing stops or starts the spinner,
 * and onResume always stops it. If a ScrollView is passed in, its scroll events turn the pull
 * gesture on and off. Each call to onCreateView also loads mExpireMessage from a string resource.
 */
package com.pelmevio.iveneration.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelmevio.iveneration.R;

public class BaseFragment extends Fragment {
    private SwipeRefreshLayout mSwipeRefreshLayout;

    public String mExpireMessage = "";

    /**
     * This does not override Fragment.onCreateView, because it takes two extra parameters. It must
     * be called explicitly with the content view already inflated.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, View view, final ScrollView scrollView) {
        mExpireMessage = getString(R.string.general_member_plan_expire);

        mSwipeRefreshLayout = (SwipeRefreshLayout) inflater.inflate(R.layout.view_refreshlayout, null);
        mSwipeRefreshLayout.addView(view);

        // Set the color scheme of the SwipeRefreshLayout
        mSwipeRefreshLayout.setColorSchemeResources(R.color.bbDefaultForegroundColor);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateInfo(false);
            }
        });

        if (scrollView != null) {
            // only allow pull-to-refresh while the scroll view is at the top
            scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setEnabled(scrollView.getScrollY() == 0);
                    }
                }
            });
        }

        return mSwipeRefreshLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any spinner still showing when the fragment comes back.
        setRefreshing(false);
    }

    public void updateInfo(boolean showProgressDialog) {
    }

    public void setRefreshing(boolean refreshing) {
        // The null check covers calls made before onCreateView has built the layout.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(refreshing);
        }
    }
}
