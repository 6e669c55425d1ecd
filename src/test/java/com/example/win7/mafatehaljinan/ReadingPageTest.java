/*
 * Drives the reading screens: the paged reader ViewPagerMjinan, the search result reader and the
 * web view reader, checking page numbers, stored settings and favourites. Each test starts from a
 * first run, with MainActivity as the intent context and a MainPage built behind the reader; the
 * night-style check reads that page back. After each action the main looper is idled so posted
 * work runs before the asserts. Stored values are read through TestSupport.value, and favourites
 * are counted through MjinanMainWithTableAdapter.getFavRows("1").
 */
package com.example.win7.mafatehaljinan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReadingPageTest {

    private MainActivity start;
    private MainPage mainPage;

    @Before
    public void firstStart() throws Exception {
        start = TestSupport.firstStartInMecca();
        // Built so that a MainPage exists while a reader changes the style.
        mainPage = Robolectric.buildActivity(MainPage.class).setup().get();
    }

    private ViewPagerMjinan open(int seqno) {
        // seqno selects the item the reader opens at.
        Intent intent = new Intent(start, ViewPagerMjinan.class).putExtra("seqno", seqno);
        ViewPagerMjinan page = Robolectric.buildActivity(ViewPagerMjinan.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private void goTo(ViewPagerMjinan page, String number) {
        page.findViewById(R.id.goto_title).performClick();
        // The go-to dialog is the latest dialog shown after the click.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.mjinan_page_number)).setText(number);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensAtItsItemAndTheGoToDialogRefusesNumbersOutOfRange() {
        ViewPagerMjinan page = open(3);
        ViewPager2 pager = page.findViewById(R.id.mjinan_viewpager);
        // seqno 3 opens page index 2, one less, and the title shows item 3 of 8 in Arabic-Indic
        // digits.
        assertEquals(2, pager.getCurrentItem());
        assertEquals("عنوان  ٣ من ٨", ((TextView) page.findViewById(R.id.title_no)).getText().toString());

        goTo(page, "0");
        // Both 0 and 9 fall outside 1 to 8, so each gives a toast and the current page stays at
        // index 2.
        assertEquals("خارج نطاق الصفحات", ShadowToast.getTextOfLatestToast());
        goTo(page, "9");
        assertEquals("خارج نطاق الصفحات", ShadowToast.getTextOfLatestToast());
        assertEquals(2, pager.getCurrentItem());
        goTo(page, "2");
        // Typing 2 moves to index 1.
        assertEquals(1, pager.getCurrentItem());

        // Turning the pages leaves no more page callbacks than there are pages on hand, and a page
        // bound again for another item shows that item.
        for (int item = 0; item < 8; item++) {
            pager.setCurrentItem(item, false);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After all eight pages have been visited there are at most four page-change callbacks, so
        // turning pages does not add one each time.
        assertTrue(pageCallbacks(pager) <= 4);
        androidx.recyclerview.widget.RecyclerView pages = (androidx.recyclerview.widget.RecyclerView) pager.getChildAt(0);
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = pages.findViewHolderForAdapterPosition(7);
        // Binding the holder of item 7 to position 0 must replace its text with that of item 0.
        pages.getAdapter().bindViewHolder(holder, 0);
        assertTrue(((TextView) holder.itemView.findViewById(R.id.mjinan_page)).getText().toString().contains("اجعل يومنا هذا يوم عمل نافع"));
    }

    private static int pageCallbacks(ViewPager2 pager) {
        // Reads ViewPager2's private list of registered page callbacks through reflection.
        Object callbacks = org.robolectric.util.ReflectionHelpers.getField(pager, "mExternalPageChangeCallbacks");
        return ((java.util.List<?>) org.robolectric.util.ReflectionHelpers.getField(callbacks, "mCallbacks")).size();
    }

    @Test
    public void favouriteNightAndTextColourAreStored() {
        ViewPagerMjinan page = open(2);
        shadowOf(page).clickMenuItem(R.id.add_to_favorite);
        // Adding the open item gives two favourite rows, so one row was already there.
        assertEquals(2, new MjinanMainWithTableAdapter(page).getFavRows("1").getCount());
        shadowOf(page).clickMenuItem(R.id.remove_from_favorite);
        assertEquals(1, new MjinanMainWithTableAdapter(page).getFavRows("1").getCount());

        shadowOf(page).clickMenuItem(R.id.day_text_color);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((SeekBar) picker.findViewById(R.id.redSeekBar)).setProgress(200);
        ((SeekBar) picker.findViewById(R.id.greenSeekBar)).setProgress(0);
        ((SeekBar) picker.findViewById(R.id.blueSeekBar)).setProgress(10);
        picker.findViewById(R.id.okColorButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The colour is stored as the decimal string of the int that Color.rgb builds from the
        // three seek bars.
        assertEquals(String.valueOf(Color.rgb(200, 0, 10)), TestSupport.value("day_txt_color"));

        shadowOf(page).clickMenuItem(R.id.night_reading);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("n", TestSupport.value("day_night"));
        // Night reading stores "n", turns the text white and makes the main page background black.
        assertEquals(Color.WHITE, ((TextView) page.findViewById(R.id.mjinan_page)).getCurrentTextColor());
        // The main page behind it takes the night style too.
        assertEquals(Color.BLACK, ((ColorDrawable) mainPage.findViewById(R.id.main_page_layout).getBackground()).getColor());

        shadowOf(page).clickMenuItem(R.id.islamic_bkg3);
        shadowOf(page).clickMenuItem(R.id.Hacen_Tehran_font);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("wallpaper3", TestSupport.value("islamic_bkg"));
        assertEquals("fonts/Hacen_Tehran.ttf", TestSupport.value("font_path"));
        // The pager background is built from the chosen wallpaper3 drawable.
        assertEquals(R.drawable.wallpaper3, shadowOf(page.findViewById(R.id.mjinan_viewpager).getBackground()).getCreatedFromResId());

        shadowOf(page).clickMenuItem(R.id.action_default_settings);
        // The default text colour -16776216 is 0xFF0003E8, the colour the web view writes as
        // #0003E8.
        assertEquals("-16776216", TestSupport.value("day_txt_color"));
        // Restoring the defaults also stores "n" for the background.
        assertEquals("n", TestSupport.value("islamic_bkg"));
    }

    @Test
    public void searchResultPageWalksTheMatchesAndWrapsRound() {
        Intent intent = new Intent(start, SearchResultsReadingPage.class)
                .putExtra("position", 3).putExtra("query", "الله").putExtra("activity", "mainPage");
        SearchResultsReadingPage page = Robolectric.buildActivity(SearchResultsReadingPage.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The first toast reports two matches for the query in that item.
        assertEquals("نتيجة البحث = 2", ShadowToast.getTextOfLatestToast());
        Menu menu = ((Toolbar) page.findViewById(R.id.SRRP_toolbar)).getMenu();
        int items = menu.size();

        String[] expected = {"1 of 2", "2 of 2", "1 of 2"};
        for (String toast : expected) {
            // next steps to 1 of 2, then 2 of 2, then wraps to 1 of 2; previous from the first
            // match wraps back to 2 of 2.
            page.onOptionsItemSelected(menu.findItem(R.id.srrp_next));
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
        }
        page.onOptionsItemSelected(menu.findItem(R.id.srrp_previous));
        assertEquals("2 of 2", ShadowToast.getTextOfLatestToast());

        page.onOptionsItemSelected(menu.findItem(R.id.remove_from_favorite));
        // Removing the item from favourites leaves no favourite rows.
        assertEquals(0, new MjinanMainWithTableAdapter(page).getFavRows("1").getCount());
        ((Toolbar) page.findViewById(R.id.SRRP_toolbar)).showOverflowMenu();
        shadowOf(Looper.getMainLooper()).idle();
        // Showing the overflow menu again must not add items, and add_to_favorite is offered once
        // the item is no longer a favourite.
        assertEquals(items, menu.size());
        assertTrue(menu.findItem(R.id.add_to_favorite).isVisible());
    }

    @Test
    public void webViewShowsTheItemInTheStoredColour() {
        Intent intent = new Intent(start, ViewPagerMjinanWV.class).putExtra("position", 0);
        ViewPagerMjinanWV page = Robolectric.buildActivity(ViewPagerMjinanWV.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = page.findViewById(R.id.mjinan_page_wv);
        String html = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        // The stored default colour appears as a CSS colour in the generated page.
        assertTrue(html, html.contains("color:#0003E8"));
        assertTrue(html, html.contains("اجعل يومنا هذا يوم عمل نافع"));
        // Matches of the word are wrapped in a coloured span.
        assertTrue(html, html.contains("<span style=color:#a93226;>الله</span>"));
        // The page must be fully closed, ending with the two div closings.
        assertTrue(html, html.endsWith("</div></div></body></html>"));

        ViewPager2 pager = page.findViewById(R.id.mjinan_viewpager_wv);
        for (int item = 0; item < 8; item++) {
            pager.setCurrentItem(item, false);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The same callback bound as for the paged reader.
        assertTrue(pageCallbacks(pager) <= 4);
    }
}
