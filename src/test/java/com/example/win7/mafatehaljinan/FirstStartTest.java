/*
 * Exercises the launcher activity's first and later starts. A first start imports the book data
 * into three tables, then shows a location dialog that rejects an incomplete manual entry with a
 * toast and a fresh dialog, and stores a complete one under the manual_* and coord_source settings
 * before opening MainPage. A later start must show no new dialog, open MainPage after the splash
 * and leave the row counts unchanged.
 */
package com.example.win7.mafatehaljinan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

    @Test
    public void firstStartImportsTheBookRefusesAnIncompletePlaceAndStoresTheManualOne() throws Exception {
        MainActivity activity = TestSupport.startUntilLocationDialog().get();
        // Row counts after the import: 8 in each main table and 52 in the variables table.
        assertEquals(8, new MjinanMainWithTableAdapter(activity).getAllRows().getCount());
        assertEquals(8, new MjinanMainWithoutTableAdapter(activity).getAllRows().getCount());
        assertEquals(52, new MjinanVariablesTableAdapter(activity).getAllRows().getCount());

        Dialog first = ShadowDialog.getLatestDialog();
        // The empty third field makes the entry incomplete, so coord_source keeps its placeholder
        // " " and a new dialog replaces the first.
        TestSupport.answerManually("21.4225", "39.8262", "", "Saudi Arabia", "3");
        assertEquals("ادخل كل المعلومات المطلوبة", ShadowToast.getTextOfLatestToast());
        assertEquals(" ", TestSupport.value("coord_source"));
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        TestSupport.answerManually("21.4225", "39.8262", "Mecca", "Saudi Arabia", "3");
        assertEquals("manual", TestSupport.value("coord_source"));
        assertEquals("21.4225", TestSupport.value("manual_lat"));
        assertEquals("Mecca", TestSupport.value("manual_city"));
        assertEquals("3", TestSupport.value("manual_gmtoffset"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainPage.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aLaterStartSkipsTheImportAndOpensTheMainPageAfterTheSplash() throws Exception {
        MainActivity first = TestSupport.firstStartInMecca();
        assertEquals(MainPage.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        Dialog locationDialog = ShadowDialog.getLatestDialog();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Three seconds on the main looper's clock lets the splash's delayed start of MainPage
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The same dialog as after the first start means no location dialog was shown again.
        assertSame(locationDialog, ShadowDialog.getLatestDialog());
        assertEquals(MainPage.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // Still 8 rows, so the second start did not import the book a second time.
        assertEquals(8, new MjinanMainWithTableAdapter(again).getAllRows().getCount());
    }
}
