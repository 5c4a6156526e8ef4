/*
 * Shows the host LaunchEventActivity's friends as a multi-select list, starting from and writing
 * back to the map returned by getInviteFriends(). The adapter is built on that same map object;
 * the delete action copies the current selection into it by index, with no cap on how many are
 * ticked, and then it and home both return through changeContent(PAGE_LAUNCH_EVENT).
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

import androidx.fragment.app.Fragment;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.adapter.MultiSelectAdapter;
import com.pelmevio.iveneration.views.activities.LaunchEventActivity;

import java.util.HashMap;

public class EventInviteListFragment extends Fragment {

  // Widgt
  private MultiSelectAdapter mAdapter;

  // Param
  private HashMap<Integer, Boolean> mSelectMap;


  @Override
  public View onCreateView(final LayoutInflater inflater,
                           ViewGroup container, Bundle savedInstanceState) {



    View columnView = inflater.inflate(R.layout.fragment_list, container, false);
    setHasOptionsMenu(true);

    final ListView listView = (ListView) columnView.findViewById(R.id.fragment_list_listview);
    mSelectMap = ((LaunchEventActivity) getActivity()).getInviteFriends();
    mAdapter = new MultiSelectAdapter(getActivity(), ((LaunchEventActivity) getActivity()).getFriendList(), mSelectMap);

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
        // Keys 0 to mSelectMap.size() minus 1 are overwritten from getItemSelection(), which must
        // hold at least that many positions.
        for (int i = 0; i < mSelectMap.size(); i++) {
          mSelectMap.put(i, mAdapter.getItemSelection().get(i));
        }
        ((LaunchEventActivity) getActivity()).changeContent(LaunchEventActivity.PAGE_LAUNCH_EVENT);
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
