/*
 * Shows the host LaunchEventActivity's ancestors as a multi-select list whose ticks come from, and
 * are written back to, the map returned by getAncestor(). The adapter is built on that same map
 * object, and the delete action copies the adapter's selection into it by index, so the activity
 * reads the result straight from its own map. Home and an accepted delete both return through
 * changeContent(PAGE_LAUNCH_EVENT).
 */
package com.pelmevio.iveneration.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.adapter.MultiSelectAdapter;
import com.pelmevio.iveneration.views.activities.LaunchEventActivity;

import java.util.HashMap;

public class EventAncestorFragment extends Fragment {

  // Widgt
  private MultiSelectAdapter mAdapter;

  // Param
  private HashMap<Integer, Boolean> mSelectMap;

  /**
   * At most 6 ticked ancestors are accepted; 7 or more shows the limit toast and keeps this screen
   * open.
   */
  private final static int MAX_ANCESTOR = 6;

  @Override
  public View onCreateView(final LayoutInflater inflater,
                           ViewGroup container, Bundle savedInstanceState) {

    View columnView = inflater.inflate(R.layout.fragment_list, container, false);
    setHasOptionsMenu(true);

    final ListView listView = (ListView) columnView
        .findViewById(R.id.fragment_list_listview);
    mSelectMap = ((LaunchEventActivity) getActivity())
        .getAncestor();
    mAdapter = new MultiSelectAdapter(getActivity(),
        ((LaunchEventActivity) getActivity()).getAncestorList(), mSelectMap);


    listView.setAdapter(mAdapter);
    return columnView;
  }


  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // app icon in action bar clicked; go home
        ((LaunchEventActivity) getActivity()).changeContent(LaunchEventActivity.PAGE_LAUNCH_EVENT);
        break;
      case R.id.action_delete: {

        // Counts ticks by reading getItemSelection() at indexes 0 up to its size minus one.
        int selectCount = 0;
        for (int i = 0; i < mAdapter.getItemSelection().size(); i++) {
          if (mAdapter.getItemSelection().get(i)) {
            selectCount++;
          }
        }
        if (selectCount > MAX_ANCESTOR) {
          Toast toast = Toast.makeText(getActivity(),
              getString(R.string.worship_activity_max_ancestor_limit),
              Toast.LENGTH_LONG
          );
          toast.show();
        } else {
          // Only keys 0 to mSelectMap.size() minus 1 are overwritten, so a map of 4 entries takes
          // the adapter's first 4 selections and getItemSelection() must hold at least that many.
          for (int i = 0; i < mSelectMap.size(); i++) {
            mSelectMap.put(i, mAdapter.getItemSelection().get(i));
          }
          ((LaunchEventActivity) getActivity()).changeContent(LaunchEventActivity.PAGE_LAUNCH_EVENT);
        }

        break;
      }
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    // Makes action_delete visible on this screen; findItem returns null when the menu lacks that
    // id, so the item must already be in the menu.
    if (menu != null) {
      menu.findItem(R.id.action_delete).setVisible(true);
    }

  }
}
