/*
 * Builds the main screen (toolbar, a tab strip tied to a pager of three fragments, a search box
 * and a menu) and publishes these views through MyGlobalVariables for other classes. Selecting a
 * tab stores it in CurrentTab and broadcasts "refresh.aamal.fragment" with the position. A
 * "change.mainpage.tabs" broadcast rebuilds the tabs from the settings in the variables table. A
 * submitted query fills query, counter1 and book_contents_arraylist2 before SearchResultList
 * starts, so that screen reads results that are already computed.
 */
package com.example.win7.mafatehaljinan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.android.material.tabs.TabLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.Normalizer;

/**
 * The main page: the favourites, index and deeds tabs, the whole-book search and the entries to
 * the full index and the about screen.
 */
public class MainPage extends AppCompatActivity {

    /**
     * The order fixes the pager positions: 0 is the favourites fragment, 1 the index and 2 the
     * deeds, matching the switch in getItem.
     */
    private static final String[] TAB_TITLES = {"المفضلة", "الفهرس", "الأعمال"};

    Context context;
    MjinanVariablesTableAdapter MVTA;
    MjinanMainWithoutTableAdapter MMWOTA;
    BroadcastReceiver tabsBroadcastReceiver;
    View mainPageLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_page);
        context = this;
        MVTA = new MjinanVariablesTableAdapter(context);
        MMWOTA = new MjinanMainWithoutTableAdapter(context);
        // The reading screens opened from here fill the web view page from this template.
        if (MyGlobalVariables.SB1.length() == 0) readTemplate();

        mainPageLayout = findViewById(R.id.main_page_layout);
        MyGlobalVariables.toolbar = findViewById(R.id.main_toolbar);
        MyGlobalVariables.toolbar.setTitle(R.string.app_name);
        setSupportActionBar(MyGlobalVariables.toolbar);
        MyGlobalVariables.tabLayout = findViewById(R.id.main_tabs);
        MyGlobalVariables.viewPager = findViewById(R.id.main_viewpager);
        MyGlobalVariables.viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        MyGlobalVariables.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // setupTabs restores this value after it rebuilds the adapter, so it must always
                // hold the latest selection.
                MyGlobalVariables.CurrentTab = tab.getPosition();
                // The broadcast goes out for every tab, not only the deeds tab; receivers find the
                // position under "tab_position".
                Intent intent = new Intent("refresh.aamal.fragment");
                intent.putExtra("tab_position", tab.getPosition());
                context.sendBroadcast(intent);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        setupTabs();

        tabsBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                setupTabs();
            }
        };
        // The receiver is registered here and unregistered in onDestroy, so it keeps listening
        // while the activity is in the background.
        registerReceiver(tabsBroadcastReceiver, new IntentFilter("change.mainpage.tabs"));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(tabsBroadcastReceiver);
        super.onDestroy();
    }

    /** Builds the three tabs anew, so that they show the stored settings, and keeps the current tab. */
    void setupTabs() {
        // The saved tab is taken first so that the pager can be returned to it once the adapter
        // and the tabs are rebuilt.
        int currentTab = MyGlobalVariables.CurrentTab;
        String wallpaper = getVarValue("islamic_bkg");
        // Any day_night value other than "d" gives black. Otherwise islamic_bkg names a drawable
        // unless it is "n", and then bkg_color holds a colour as a decimal int string, such as
        // "-1" for opaque white.
        if (!getVarValue("day_night").equals("d")) {
            mainPageLayout.setBackgroundColor(Color.BLACK);
        } else if (!wallpaper.equals("n")) {
            // getIdentifier returns 0 for an unknown name, and setBackgroundResource(0) removes
            // the background.
            mainPageLayout.setBackgroundResource(getResources().getIdentifier(wallpaper, "drawable", getPackageName()));
        } else {
            mainPageLayout.setBackgroundColor(Integer.parseInt(getVarValue("bkg_color")));
        }
        // A new adapter is set on each call so that all three pages are built again.
        MyGlobalVariables.viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new MufadhalahFragment();
                    case 1:
                        return new FahrasItemsFragment();
                    default:
                        return new AamalFragment();
                }
            }

            @Override
            public int getCount() {
                return TAB_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TAB_TITLES[position];
            }
        });
        MyGlobalVariables.tabLayout.setupWithViewPager(MyGlobalVariables.viewPager);
        // false jumps straight to the page without the scroll animation.
        MyGlobalVariables.viewPager.setCurrentItem(currentTab, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_page, menu);
        MyGlobalVariables.searchView1 = (SearchView) menu.findItem(R.id.main_search).getActionView();
        MyGlobalVariables.searchView1.setQueryHint("ابحث في الكتاب");
        MyGlobalVariables.searchView1.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // searchBook runs to the end on the main thread before the results screen starts,
                // so SearchResultList finds the list filled.
                searchBook(query);
                startActivity(new Intent(context, SearchResultList.class));
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning true on every change means typing does nothing until the query is
                // submitted.
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.main_fahras) {
            startActivity(new Intent(context, FahrasItemsTitle1Title2.class));
            return true;
        } else if (item.getItemId() == R.id.main_about) {
            startActivity(new Intent(context, AboutMjinanApp.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Searches every item's mark-free text the way SearchResultsReadingPage does (NFKC, marks
     * removed, matches not overlapping). counter1 gets the number of matches, and each matching
     * item adds an entry that starts with its 1-based position and a space.
     */
    void searchBook(String query) {
        MyGlobalVariables.query = query;
        MyGlobalVariables.counter1 = 0;
        MyGlobalVariables.book_contents_arraylist2.clear();
        Cursor cursor = MMWOTA.getAllRows();
        while (cursor.moveToNext()) {
            // After NFKC, removing every \p{M} character strips the vowel marks from the stored
            // text. The query is used exactly as typed.
            String content = Normalizer.normalize(cursor.getString(cursor.getColumnIndex("dua")), Normalizer.Form.NFKC)
                    .replaceAll("\\p{M}", "");
            int matches = 0;
            // Each search resumes after the end of the previous match, so matches do not overlap:
            // "aa" in "aaa" counts once.
            for (int index = content.indexOf(query); index != -1; index = content.indexOf(query, index + query.length())) {
                matches++;
            }
            if (matches > 0) {
                MyGlobalVariables.counter1 += matches;
                // The cursor position is 0-based, hence the +1. For example, the third row, titled
                // X, with two matches gives "3 X (2)".
                MyGlobalVariables.book_contents_arraylist2.add(new SpannableString((cursor.getPosition() + 1) + " "
                        + cursor.getString(cursor.getColumnIndex("title2")) + " (" + matches + ")"));
            }
        }
        cursor.close();
    }

    private void readTemplate() {
        try {
            // readLine drops line terminators, so "\n" is put back after each line. An IOException
            // leaves SB1 with whatever was read before it.
            BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open("reading_page.html"), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                MyGlobalVariables.SB1.append(line).append("\n");
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private String getVarValue(String var) {
        Cursor cursor = MVTA.getRow(var);
        // If the variable has no row, moveToFirst returns false and getString throws.
        cursor.moveToFirst();
        String value = cursor.getString(cursor.getColumnIndex("value"));
        cursor.close();
        return value;
    }
}
