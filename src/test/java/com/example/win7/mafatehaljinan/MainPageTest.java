/*
 * Tests the main page built from the intent a first start in Mecca produces. The pager and tab
 * layout are read through static fields of MyGlobalVariables, and its fragments through the
 * support fragment manager. The tests check the opening deeds tab, the rebuild of the tabs after a
 * favourite change, the search flow into SearchResultList and the reading page, the index tab's
 * two levels, the Hijri day correction dialog and the about page. Most steps idle the main looper
 * afterwards so that posted fragment and broadcast work has run before assertions.
 */
package com.example.win7.mafatehaljinan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainPageTest {

    private MainPage mainPage;

    @Before
    public void firstStart() throws Exception {
        MainActivity start = TestSupport.firstStartInMecca();
        Intent next = shadowOf(start).getNextStartedActivity();
        // The intent MainActivity started is replayed so MainPage receives the same extras as in
        // the app.
        mainPage = Robolectric.buildActivity(MainPage.class, next).setup().get();
        // Idling runs work posted during setup, such as the pager attaching its fragments.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ListView list(int id) {
        // Lists inside fragments are found from the activity because fragment views are part of
        // its view tree.
        return mainPage.findViewById(id);
    }

    private Fragment favourites() {
        for (Fragment fragment : mainPage.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MufadhalahFragment) return fragment;
        }
        throw new AssertionError("no favourites tab");
    }

    @Test
    public void opensOnTheDeedsTabWithTheDeedsOfTodayAndOfTheMonth() {
        // The pager opens on item 2, the last of the three tabs.
        assertEquals(2, MyGlobalVariables.viewPager.getCurrentItem());
        assertEquals(3, MyGlobalVariables.tabLayout.getTabCount());
        assertTrue(((TextView) mainPage.findViewById(R.id.aamal_date_umq)).getText().toString().startsWith("حسب ام القرى"));
        assertEquals(1, list(R.id.list1).getAdapter().getCount());
        assertEquals(1, list(R.id.list2).getAdapter().getCount());
    }

    @Test
    public void aFavouriteChangeRebuildsTheTabsOnTheSameTab() {
        // Jumping without animation and idling lets the favourites fragment create its view before
        // it is looked up.
        MyGlobalVariables.viewPager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment before = favourites();
        ListView favourites = before.getView().findViewById(android.R.id.list);
        assertEquals(1, favourites.getAdapter().getCount());

        // Marking row "1" as a favourite is expected to grow the favourites list from 1 row to 2
        // once the tabs are rebuilt.
        new MjinanMainWithTableAdapter(mainPage).updateFav("1", "1");
        mainPage.sendBroadcast(new Intent("change.mainpage.tabs"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, MyGlobalVariables.viewPager.getCurrentItem());
        Fragment after = favourites();
        assertNotSame(before, after);
        assertEquals(2, ((ListView) after.getView().findViewById(android.R.id.list)).getAdapter().getCount());
        // The deeds tab that was replaced no longer listens for refreshes.
        MyGlobalVariables.viewPager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Receivers are counted on the application, where the fragments register them, by the
        // refresh action they filter for.
        int deedsReceivers = 0;
        for (org.robolectric.shadows.ShadowApplication.Wrapper receiver : shadowOf(mainPage.getApplication()).getRegisteredReceivers()) {
            if (receiver.getIntentFilter().hasAction("refresh.aamal.fragment")) deedsReceivers++;
        }
        assertEquals(1, deedsReceivers);
    }

    @Test
    public void searchListsEachItemWithItsPositionAndCountsTheMatches() {
        // Submitting the query runs the search and starts SearchResultList; counter1 holds the
        // number of matching items.
        MyGlobalVariables.searchView1.setQuery("الخير", true);
        Intent results = shadowOf(mainPage).getNextStartedActivity();
        assertEquals(SearchResultList.class.getName(), results.getComponent().getClassName());
        assertEquals(2, MyGlobalVariables.counter1);
        assertEquals(2, MyGlobalVariables.book_contents_arraylist2.size());
        assertTrue(MyGlobalVariables.book_contents_arraylist2.get(0).toString().startsWith("1 دعاء يوم السبت"));
        // Each entry starts with its item number, here 1 and 4.
        assertTrue(MyGlobalVariables.book_contents_arraylist2.get(1).toString().startsWith("4 "));
        SearchResultList list = Robolectric.buildActivity(SearchResultList.class, results).setup().get();
        // Clicking the second entry, numbered 4, must pass position 3, so the shown numbers are
        // one-based and the extra is zero-based.
        shadowOf((ListView) list.findViewById(android.R.id.list)).performItemClick(1);
        Intent reading = shadowOf(list).getNextStartedActivity();
        assertEquals(3, reading.getIntExtra("position", -1));
        assertEquals("الخير", reading.getStringExtra("query"));

        // The search reads the mark-free copy, so a word written with marks in the book is found.
        mainPage.searchBook("العافية");
        assertEquals(1, MyGlobalVariables.counter1);

        mainPage.searchBook("كلمة غير موجودة");
        assertEquals(0, MyGlobalVariables.counter1);
        // Built without an intent, the result page takes the query and the count of 0 from the
        // state searchBook left behind.
        SearchResultList none = Robolectric.buildActivity(SearchResultList.class).setup().get();
        assertEquals("نتيجة البحث عن كلمة (كلمة غير موجودة) = 0", ((TextView) none.findViewById(R.id.search_result)).getText().toString());
    }

    @Test
    public void theIndexTabOpensAHeadingWithItsItems() {
        MyGlobalVariables.viewPager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        ListView headings = null;
        for (Fragment fragment : mainPage.getSupportFragmentManager().getFragments()) {
            // If the index fragment is absent, headings stays null and the next line fails.
            if (fragment instanceof FahrasItemsFragment) headings = fragment.getView().findViewById(android.R.id.list);
        }
        assertEquals(4, headings.getAdapter().getCount());
        shadowOf(headings).performItemClick(0);
        Intent heading = shadowOf(mainPage).getNextStartedActivity();
        assertEquals("أدعية الأيام", heading.getStringExtra("title1"));

        FahrasItemsTitle2 items = Robolectric.buildActivity(FahrasItemsTitle2.class, heading).setup().get();
        ListView list = items.findViewById(android.R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        // populateItems lays out the rows so getChildAt can return the third row's view.
        shadowOf(list).populateItems();
        assertEquals("٣", ((TextView) list.getChildAt(2).findViewById(R.id.fahras_seq_bullet)).getText().toString());
        // Clicking the third item must open the reader with seqno 3.
        shadowOf(list).performItemClick(2);
        Intent reading = shadowOf(items).getNextStartedActivity();
        assertEquals(ViewPagerMjinan.class.getName(), reading.getComponent().getClassName());
        assertEquals(3, reading.getIntExtra("seqno", 0));
    }

    @Test
    public void theDayCorrectionAcceptsMinusTwoToTwoOnly() {
        TextView moonDate = mainPage.findViewById(R.id.aamal_date_moon);
        moonDate.performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.hijri_day_correction_number)).setText("5");
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("الرقم المدخل خارج النطاق", ShadowToast.getTextOfLatestToast());
        assertEquals("0", TestSupport.value("correctHdate"));

        moonDate.performClick();
        dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.hijri_day_correction_number)).setText("1");
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", TestSupport.value("correctHdate"));
    }

    @Test
    public void theAboutTitleShowsTheAppInfo() {
        AboutMjinanApp about = Robolectric.buildActivity(AboutMjinanApp.class).setup().get();
        // The page's info text is checked after its first title is clicked.
        about.findViewById(R.id.about_app_page_title_1).performClick();
        assertTrue(((TextView) about.findViewById(R.id.appinfo_page_2)).getText().toString().startsWith("مفاتيح الجنان"));
    }
}
