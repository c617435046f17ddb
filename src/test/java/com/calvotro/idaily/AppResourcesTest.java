/*
 * Checks that a layout id written as a number literal still equals R.layout.view_drawer_tab, and
 * that inflating by that number yields a view with a TextView tab_text.
 */
package com.calvotro.idaily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppResourcesTest {

    /** MainActivity inflates its drawer tab by number; the number must still name that layout. */
    @Test
    public void numericLayoutIdInflatesWithItsViews() {
        Context context = RuntimeEnvironment.getApplication();
        // If resource ids shift, this assertion fails first and points at the literal, rather than
        // at a later failure to find the view.
        assertEquals(2131558503, R.layout.view_drawer_tab);
        View tab = LayoutInflater.from(context).inflate(2131558503, null);
        assertTrue(tab.findViewById(R.id.tab_text) instanceof TextView);
    }
}
