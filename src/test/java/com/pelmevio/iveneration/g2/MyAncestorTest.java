package com.pelmevio.iveneration.g2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.views.activities.MyAncestorActivity;
import com.pelmevio.iveneration.views.activities.NewMemoryActivity;

import org.junit.Test;

public class MyAncestorTest extends G2TestBase {

    /** J1: the menu opens My ancestors; each plan lists its ancestors, and a row opens the memorial page. */
    @Test
    public void listsAncestorsByPlanAndOpensMemorialPage() {
        MyAncestorActivity activity = start(MyAncestorActivity.class, intent(MyAncestorActivity.class));
        RecyclerView list = activity.findViewById(R.id.rv_ancestor);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        waitFor(() -> findText(list, "Chan family (2/6)") != null);
        click(findText(list, "Chan Tai Man"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewMemoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("ancestorId", -1));
        assertEquals("Chan family", next.getStringExtra("EXTRA_PLAN_NAME"));
    }
}
