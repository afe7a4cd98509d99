/*
 * Checks that the main screen shows one fragment per tab as each tab is clicked, starting on the
 * Begin tab. It also checks that only the first MainActivity of a run starts FirstOpenActivity,
 * while a second one starts nothing.
 */
package com.telvefen.quicklawyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.telvefen.quicklawyer.activity.FirstOpenActivity;
import com.telvefen.quicklawyer.fragment.Fragment_Begin;
import com.telvefen.quicklawyer.fragment.Fragment_Lawyer;
import com.telvefen.quicklawyer.fragment.Fragment_Mine;
import com.telvefen.quicklawyer.fragment.OneConsult_Fragment;

import android.support.v4.app.Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start shows four tabs and switches between them; the first launch opens FirstOpenActivity once. */
public class StartTest extends AppTest {

    /**
     * Gives the first visible fragment in the manager's list, or null when none is visible. The
     * tab checks expect exactly one to be visible.
     */
    private Fragment shown() {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void switchesTabsAndOpensFirstOpenOnce() {
        // The launch of main has already queued FirstOpenActivity as its next started activity.
        assertEquals(FirstOpenActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shown() instanceof Fragment_Begin);
        click(main, R.id.main_tab_lawyer);
        assertTrue(shown() instanceof Fragment_Lawyer);
        click(main, R.id.main_tab_consult);
        assertTrue(shown() instanceof OneConsult_Fragment);
        click(main, R.id.main_tab_mine);
        assertTrue(shown() instanceof Fragment_Mine);
        click(main, R.id.main_tab_begin);
        assertTrue(shown() instanceof Fragment_Begin);

        // A second MainActivity is taken through its full setup. It must start no activity, so the
        // first-launch state outlasts the first instance.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
