/*
 * Sets a ListView's layout height so that all its rows and the dividers between them fit. The row
 * height comes either from the tallest measured row or from a value the caller passes.
 */
package com.pelmevio.iveneration.utilis;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListTune {

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		int maxHeight = 0;
		// Without an adapter the layout params are left unchanged.
		if (listAdapter == null) {
			return;
		}

		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			// Specs of 0 are UNSPECIFIED, so each row reports the size it wants with no width or
			// height limit.
			listItem.measure(0, 0);
			// Keep the tallest row's height so no row is cut off.
			if (listItem.getMeasuredHeight() > maxHeight) {
				maxHeight = listItem.getMeasuredHeight();
			}
		}

		// every row is assumed to be as tall as the tallest one
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Example: 3 rows with the tallest at 100 px and 2 px dividers give 3*100 + 2*2 = 304.
		params.height = maxHeight * listAdapter.getCount()
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	/**
	 * Uses the given maxHeight as every row's height instead of a measured one, with the same
	 * formula; 4 rows at 80 px and 1 px dividers give 4*80 + 3*1 = 323.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView,
			int maxHeight) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);

		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = maxHeight * listAdapter.getCount()
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}
}
