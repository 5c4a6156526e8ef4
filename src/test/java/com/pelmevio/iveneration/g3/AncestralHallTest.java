package com.pelmevio.iveneration.g3;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.models.ancestorsouls.SoulsOblation;

import org.junit.Test;

import java.util.List;

public class AncestralHallTest extends G3TestBase {

    /** J1: the hall shows the ancestor and the offerings on the altar. */
    @Test
    public void hallShowsAncestorAndAltar() throws Exception {
        signIn(100);
        offer("ancestor", "1", "201");
        Activity hall = start(intent("AncestorSoulsActivity").putExtra("ancestorId", 1).putExtra("EXTRA_PLAN_NAME", "basic"));
        TextView name = hall.findViewById(R.id.activity_ancestor_souls_head_name);
        waitFor(() -> "Chan Tai Man".equals(name.getText().toString()));
        assertEquals("1920 - 1990", ((TextView) hall.findViewById(R.id.activity_ancestor_souls_head_time)).getText().toString());
        List<SoulsOblation> altar = staticOf("AncestorSoulsActivity", "getAltarOfferings");
        assertEquals(1, altar.size());
        assertEquals("Apples", altar.get(0).getNameEn());
    }
}
