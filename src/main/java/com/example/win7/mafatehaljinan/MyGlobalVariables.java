/*
 * Holds app-wide state as public static fields that other classes read and write directly, with no
 * instance needed. These include text lists, string flags that use "n" and "y", counters,
 * positions, timestamps and references to shared views. SearchResultList, for example, reads the
 * search query, the match count and the formatted result list from here. It also writes the chosen
 * position and the search flag back here. Because every field is static and mutable, any screen or
 * service that changes one changes it for all the others.
 */
package com.example.win7.mafatehaljinan;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * Extends Activity but defines no lifecycle methods, so its fields are only used through the class
 * name.
 */
public class MyGlobalVariables extends Activity {
    /**
     * The purpose of this class is to keep all global variable declarations in one file.
     */

    public static Integer day_correction = 0;
    public static int AthanCount=0;
    public static String AthanName;

    public static Context context1;
    public static Toolbar toolbar,toolbar2;
    public static SpannableString WordtoSpan;
    public static int FI_first_press = 0;
    /**
     * String flags in this class hold "n" for off; code that enables them stores "y", as
     * SearchResultList does with search_flag.
     */
    public static String month_changed_flag = "n";
    public static String current_month = " ";
    public static ArrayList<String> praytime = new ArrayList<>();
    public static ArrayList<String> search_result = new ArrayList<>();
    public static ArrayList<String> Aamal = new ArrayList<>();
    public static ArrayList<String> AamalShahr = new ArrayList<>();
    public static ArrayList<String> mufadhalah_arraylist = new ArrayList<>();
    public static ArrayList<String> fahras_arraylist = new ArrayList<>();
    public static ArrayList<String> fahras_arraylist2 = new ArrayList<>();
    public static ArrayList<String> fahras_arraylist22 = new ArrayList<>();
    public static ArrayList<String> Complete_fahras_arraylist = new ArrayList<>();
    public static ArrayList<SpannableString> book_contents_arraylist = new ArrayList<>();
    /**
     * SearchResultList shows this list. It expects each entry to begin with a 1-based number
     * followed by a space.
     */
    public static ArrayList<SpannableString> book_contents_arraylist2 = new ArrayList<>();
    public static ArrayList<String> Complete_Mjinan_arraylist = new ArrayList<>();
    public static ArrayList<String> Complete_Mjinan_arraylist_without = new ArrayList<>();
    public static ArrayList<String> Complete_Mjinan_arraylist2 = new ArrayList<>();

    /**
     * Shown in the search result header and passed on to the reading page when a result is opened.
     */
    public static String query="";
    public static String scroll_flag = "n";
    public static int mjinanSV_scrollY = 0;
    /**
     * Set to "y" when a search result is opened and back to "n" when the result list is left with
     * Back.
     */
    public static String search_flag = "n";
    public static String search_flag2 = "n";
    public static String mufadhalah_flag="";
    public static String FahrasItem="";
    public static String FahrasItem2 = "";
    public static String original_text = "";
    public static int counter=0;
    /**
     * Displayed as the match count in the search result header.
     */
    public static int counter1=0;
    public static int index=0;
    /**
     * Zero-based index taken from the leading number of a chosen search result, so entry "12 ..."
     * stores 11.
     */
    public static int position=0;
    public static int position2 = 0;
    public static long startTime=0;
    public static long startTime1=0;
    public static ScrollView sv;
    public static  View itemView ;
    public static SearchView searchView1;
    public static String HDate="";
    /**
     * Starts on tab index 2 until code elsewhere changes it.
     */
    public static int CurrentTab = 2;
    public static String today_date_moon;
    public static String today_date_miladi;
    public static ViewPager viewPager;
    public static TextView tv;
    public static TabLayout tabLayout;
    public static StringBuilder SB1 = new StringBuilder();
    public static CheckBox enableAtahn;
    public static boolean IsFavorite = false;
    public static boolean AthanCheckBox = false;

}
