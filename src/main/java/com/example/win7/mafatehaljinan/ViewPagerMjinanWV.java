/*
 * Shows the rows of the main table as swipeable pages in a ViewPager2, each page rendering a row's
 * "dua" text as HTML in a WebView inside a ScrollView. onCreate opens the cursor that backs the
 * adapter and jumps to the position passed in the launching Intent. onBindViewHolder builds each
 * page through LoadWebView, restores the saved scroll, sets the title bar and colours from
 * settings read by getVarValue, and attaches page-change, scroll and touch listeners. A double tap
 * opens a dialog that picks a speed and starts an animation scrolling the page down. The callbacks
 * share activity fields such as varValue, mCursor, currentPos, toast and objectAnimator, while
 * MyGlobalVariables keeps tap timing and the auto-scroll flag between touch events.
 */
package com.example.win7.mafatehaljinan;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public class ViewPagerMjinanWV extends AppCompatActivity
{
    /**
     * MVTA looks up settings rows by name for getVarValue and getVarId; MMWTA returns all main
     * rows. LoadWebView replaces both with new instances on every bind.
     */
    MjinanVariablesTableAdapter MVTA;
    MjinanMainWithTableAdapter MMWTA;

    Context context;
    ViewPager2 mjinan_viewpagerWV;
    WebView mjinanpageWV;
    ObjectAnimator objectAnimator;
    AnimatorSet animators;

    /**
     * varValue is one scratch slot reused by every settings lookup, so each value must be used
     * before the next getVarValue call overwrites it. txtColor and orgtxtColor hold "#RRGGBB"
     * strings built in LoadWebView.
     */
    String varValue,varId,txtColor,orgtxtColor;
    int scrollX,scrollY,currentPos;
    /**
     * mCursor is reassigned and closed by getVarValue, getVarId, LoadWebView and the title code;
     * xCursor backs the adapter for the activity's whole life and is closed in onDestroy; cursor
     * is opened only when the Intent carries extras.
     */
    Cursor mCursor,xCursor,cursor;

    MjinanPagerAdapterWV pagerAdapterWV;
    TextView mjinanTitleTV,mjinantitleTV;

    /**
     * toast counts consecutive scroll events at the page bottom so the end-of-page message shows
     * once per arrival. PageScrollSpeed runs from 1 to 5, the chosen dialog index plus one.
     */
    int toast = 0,PageScrollSpeed = 1;

    /**
     * Five speed labels, fastest first; the dialog's checked index is PageScrollSpeed - 1.
     */
    CharSequence values[] = new CharSequence[]{"سريع جدا","سريع","وسط","بطيء","بطيء جدا"};

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mjinan_pager_wv);

        context = this;

        MVTA = new MjinanVariablesTableAdapter(context);
        MMWTA = new MjinanMainWithTableAdapter(context);
        // xCursor must be open before the adapter is created, because getItemCount reads its
        // count.
        xCursor = MMWTA.getAllRows();

        mjinanTitleTV = (TextView) findViewById(R.id.mjinan_title_TV_wv);
        mjinan_viewpagerWV = (ViewPager2) findViewById(R.id.mjinan_viewpager_wv);
        pagerAdapterWV = new MjinanPagerAdapterWV(context,xCursor);
        mjinan_viewpagerWV.setAdapter(pagerAdapterWV);


        // Gives objectAnimator a non-null value, so the cancel calls in the touch listener and
        // onBackPressed work before any double tap has created a real animation.
        objectAnimator = new ObjectAnimator();


        // get the Intent that started this Activity
        Intent myIntent = getIntent();

        // get the Bundle that stores the data of this Activity
        Bundle extras = myIntent.getExtras();

        // Without extras, currentPos, scrollX and scrollY keep their int default of 0, so the
        // first page opens at its top.
        if (extras != null)
        {

            currentPos = extras.getInt("position");
            scrollY = extras.getInt("scrollY");
            scrollX = extras.getInt("scrollX");
            cursor = MMWTA.getAllRows();
        }


            // Smooth-scrolls the pager to currentPos, which also fires onPageSelected in the
            // registered page callbacks.
            mjinan_viewpagerWV.setCurrentItem(currentPos,true);

    }


    /**
     * Returns the distance between the first two pointers, truncated to int; the event must carry
     * at least two pointers. Example: pointers 30 px apart horizontally and 40 px apart vertically
     * give sqrt(900 + 1600) = 50.
     */
    int getDistance(MotionEvent event) {
        int dx = (int) (event.getX(0) - event.getX(1));
        int dy = (int) (event.getY(0) - event.getY(1));
        return (int) (Math.sqrt(dx * dx + dy * dy));
    }

    static final float STEP = 200;

    /**
     * Pages to the left of centre slide normally, while a page entering from the right stays in
     * place behind it, fading and shrinking. Example: position 0.5 gives alpha 0.5, translationX
     * of minus half the width, and scale 0.75 + 0.25 × 0.5 = 0.875.
     */
    public static class DepthPageTransformer implements ViewPager2.PageTransformer
    {
        private static final float MIN_SCALE = 0.75f;

        @Override
        public void transformPage(@NonNull View view, float position)
        {
            int pageWidth = view.getWidth();

            if (position < -1)
            { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0f);

            }
            else if (position <= 0)
            { // [-1,0]
                // Use the default slide transition when moving to the left page
                view.setAlpha(1f);
                // Resetting translation, depth and scale is needed because page views are reused
                // and may still carry the transforms set for a right-hand position.
                view.setTranslationX(0f);
                view.setTranslationZ(0f);
                view.setScaleX(1f);
                view.setScaleY(1f);

            }
            else if (position <= 1)
            { // (0,1]
                // Fade the page out.
                view.setAlpha(1 - position);

                // Counteract the default slide transition
                view.setTranslationX(pageWidth * -position);
                // Move it behind the left page
                view.setTranslationZ(-1f);

                // Scale the page down (between MIN_SCALE and 1)
                float scaleFactor = MIN_SCALE
                        + (1 - MIN_SCALE) * (1 - Math.abs(position));
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

            }
            else
            { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0f);
            }
        }
    }


    /**
     * Shrinks and fades pages as they leave the centre, never below scale 0.85 and alpha 0.5.
     * Example: position 0.1 gives scale 0.9 and alpha 0.5 + (0.05 / 0.15) × 0.5 ≈ 0.667; at 0.5
     * the scale is clamped to 0.85 and alpha to 0.5.
     */
    public static class ZoomOutPageTransformer implements ViewPager2.PageTransformer
    {
        private static final float MIN_SCALE = 0.85f;
        private static final float MIN_ALPHA = 0.5f;

        public void transformPage(View view, float position)
        {
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();

            if (position < -1)
            { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);

            }
            else if (position <= 1)
            { // [-1,1]
                // Modify the default slide transition to shrink the page as well
                float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                // Shifts the shrunken page toward the centre by its horizontal margin less half
                // its vertical margin, in the direction opposite to the side it lies on.
                if (position < 0)
                {
                    view.setTranslationX(horzMargin - vertMargin / 2);
                } else {
                    view.setTranslationX(-horzMargin + vertMargin / 2);
                }

                // Scale the page down (between MIN_SCALE and 1)
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

                // Fade the page relative to its size.
                view.setAlpha(MIN_ALPHA +
                        (scaleFactor - MIN_SCALE) /
                                (1 - MIN_SCALE) * (1 - MIN_ALPHA));

            } else
            { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }



    /**
     * One page per row of the cursor passed in. It is an inner class, so binding reads and writes
     * the activity's fields directly.
     */
    public class MjinanPagerAdapterWV extends RecyclerView.Adapter<MjinanPagerAdapterWV.MyViewHolder>
    {



        private Cursor xcursor;
        private Context context;



        MjinanPagerAdapterWV(Context context, Cursor cursor)
        {

            this.context = context;
            this.xcursor = cursor;

        }


        @NonNull
        @Override
        public  MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.mjinan_view_wv, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public int getItemCount()
        {
            // The page count is the row count of xCursor, which stays open until onDestroy.
            return xcursor.getCount();
        }


        public void onBindViewHolder(final MjinanPagerAdapterWV.MyViewHolder holder, final int position)
        {
            // Takes the pager's current item, not the bound position, because neighbouring pages
            // can be bound ahead of time and the title must follow the page on screen.
            currentPos = mjinan_viewpagerWV.getCurrentItem();
            xcursor.moveToPosition(position);
            // mjinanpageWV ends up pointing at the most recently bound WebView, which may be a
            // neighbour of the visible page.
            mjinanpageWV = holder.jinanpageWV;

            LoadWebView(holder.jinanpageWV,position);


            final Handler handler = new Handler();
            // The ScrollView clamps scrollTo to its child's height. The 600 ms delay lets the
            // loaded page gain height before the saved position, minus 400 px, is restored; only
            // on the page on screen then, so that neighbouring pages stay at their top.
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                        if (position == mjinan_viewpagerWV.getCurrentItem()) holder.jinanpageSV.scrollTo(scrollX,scrollY - 400);
                }
            }, 600);




            // Opens a fresh cursor to build the title as "seq - title2" for the current page, then
            // closes it.
            mCursor = MMWTA.getAllRows();
            mCursor.moveToPosition(currentPos);
            String str_title = mCursor.getString(mCursor.getColumnIndex("title2"));
            String str_tit = mCursor.getString(mCursor.getColumnIndex("seq")) + " - " + str_title;
            mjinanTitleTV .setText(convert_to_arabic(str_tit));
            mCursor.close();

                    //      Day-Night Settings

                    varValue = getVarValue("day_night");

                    // Settings colours are stored as decimal int strings and parsed with
                    // Integer.parseInt. In night mode the pager gets a black background and the
                    // title takes the night text colour.
                    if (varValue.equals("n"))
                    {
                        mjinan_viewpagerWV.setBackgroundResource(R.color.colorBlack);
                        varValue = getVarValue("night_txt_color");
                        mjinanTitleTV.setTextColor(Integer.parseInt(varValue));
                        mjinanTitleTV.setBackgroundColor(Color.BLACK);
                    }
                    else
                        {

                        varValue = getVarValue("day_txt_color");
                        mjinanTitleTV.setTextColor(Integer.parseInt(varValue));
                        mjinanTitleTV.setBackgroundColor(Color.WHITE);

                    // Changing the background image or background color


                            varValue = getVarValue("islamic_bkg");
                            // An islamic_bkg value of "n" selects a plain colour from bkg_color;
                            // any other value is used as a drawable name.
                            if (varValue.equals("n"))
                            {                                                                                   // Changing background color
                                varValue = getVarValue("bkg_color");

                                    mjinan_viewpagerWV.setBackgroundColor(Integer.parseInt(varValue));
                            }

                            else                                                                             // Changing islamic background
                                {

                                // getIdentifier returns 0 when no drawable of that name exists in
                                // the package.
                                int imageResource = context.getResources().getIdentifier(varValue, "drawable", context.getPackageName());
                                mjinan_viewpagerWV.setBackgroundResource(imageResource);
                                // Alpha 0xCC, about 80 percent opaque, puts a light grey layer
                                // behind the text over the background image.
                                holder.jinanpageSV.setBackgroundColor(Color.parseColor("#CCD3D3D3"));
                            }

                        }


                    // Removing this holder's earlier callback before registering a new one keeps a
                    // reused holder from stacking callbacks; each bound holder still keeps one of
                    // its own.
                    if (holder.pageCallback != null) mjinan_viewpagerWV.unregisterOnPageChangeCallback(holder.pageCallback);
                    mjinan_viewpagerWV.registerOnPageChangeCallback(holder.pageCallback = new ViewPager2.OnPageChangeCallback()
                    {
                        @Override public void onPageScrollStateChanged(int state) {}

                        @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

                        // Every registered holder's callback runs on selection, so each bound page
                        // scrolls back to its top and the title is rebuilt for the newly selected
                        // item.
                        @Override
                        public void onPageSelected(int position)
                        {

                            holder.jinanpageSV.scrollTo(0,0);
                            currentPos = mjinan_viewpagerWV.getCurrentItem();
                            mCursor = MMWTA.getAllRows();
                            mCursor.moveToPosition(currentPos);
                            String str_title = mCursor.getString(mCursor.getColumnIndex("title2"));
                            String str_tit = mCursor.getString(mCursor.getColumnIndex("seq")) + " - " + str_title;
                            mjinanTitleTV .setText(convert_to_arabic(str_tit));

                            mCursor.close();
                        }

                    });

                    // View.setOnScrollChangeListener exists only from API 23 (M), so on older
                    // devices there is no end-of-page message.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    {
                        holder.jinanpageSV.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                            @Override
                            public void onScrollChange(View v, int x, int y, int XX, int YY)
                            {
                            // The bottom is reached when the WebView's bottom edge is no lower
                            // than the visible window's bottom. Example: bottom 3000, ScrollView
                            // height 1000, scrollY 2000 gives 0, so the message is triggered.
                            if ((holder.jinanpageWV.getBottom() - (holder.jinanpageSV.getHeight() + holder.jinanpageSV.getScrollY())) <= 0)
                                {
                                    // Only the first event at the bottom shows the message;
                                    // scrolling back up sets toast to 0 so the next arrival shows
                                    // it again.
                                    toast++;
                                 if (toast == 1)
                                    {
                                        Toast.makeText(getApplication(), "نهاية الصفحة ", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            else
                                {
                                    int dari = holder.jinanpageSV.getScrollY();
                                    int bari = holder.jinanpageWV.getHeight();
                                    int rari = holder.jinanpageSV.getHeight();

                                 toast = 0;
                             }
                        }});

                    }



                    // Tap timing lives in MyGlobalVariables, so it carries across events and
                    // across pages.
                    holder.jinanpageWV.setOnTouchListener(new View.OnTouchListener()
                    {

                        public boolean onTouch(View v, MotionEvent event)
                        {

                            // Any touch while auto-scroll is flagged stops the running animation
                            // and clears the flag.
                            if (MyGlobalVariables.scroll_flag.equals("y"))
                            {
                                objectAnimator.cancel();
                                MyGlobalVariables.scroll_flag = "n";

                            }

                            // Each down raises the counter and stamps startTime; if 300 ms or more
                            // have passed since the recorded first tap, this down starts a new
                            // sequence with counter 1.
                            if (event.getAction() == MotionEvent.ACTION_DOWN)
                            {
                                v.performClick();
                                MyGlobalVariables.counter++;
                                MyGlobalVariables.startTime = System.currentTimeMillis();
                                if (MyGlobalVariables.startTime - MyGlobalVariables.startTime1 >= 300)
                                {
                                    MyGlobalVariables.counter = 1;
                                }


                            }else
                            if (event.getAction() == MotionEvent.ACTION_UP)
                            {

                                // After a first tap its down time becomes startTime1. Example: a
                                // down at 1000 ms and then at 1200 ms keeps counter at 2, and that
                                // up is a double tap; a second down at 1400 ms resets the counter
                                // to 1 and becomes a new first tap.
                                if (MyGlobalVariables.counter == 1)
                                {
                                    MyGlobalVariables.startTime1 = MyGlobalVariables.startTime;
                                }
                                else
                                {
                                    MyGlobalVariables.counter = 0;
                                    if (MyGlobalVariables.startTime - MyGlobalVariables.startTime1 <= 300)
                                    //Double Click
                                    {

                                        objectAnimator.cancel();


                                        // getContentHeight is in CSS pixels, so it is multiplied
                                        // by the screen density to get physical pixels: 2000 at
                                        // density 3.0 gives 6000. The animation runs from the
                                        // current scrollY to scrollY plus that amount.
                                        int yOffset = (int) Math.floor(holder.jinanpageWV.getContentHeight() * holder.jinanpageWV.getResources().getDisplayMetrics().density);
                                        objectAnimator = ObjectAnimator.ofInt(holder.jinanpageSV, "scrollY", holder.jinanpageSV.getScrollY(), holder.jinanpageSV.getScrollY() + yOffset);
                                        objectAnimator.setInterpolator(new LinearInterpolator());

                                        // Nothing scrolls until the positive button is pressed;
                                        // the built dialog is kept in Constants.alertDialog1.
                                        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
                                        builder.setIcon(R.mipmap.ic_launcher);
                                        builder.setTitle("تحديد سرعة طي الصفحة التلقائي");


                                        // The AnimatorSet's duration applies to the animator it
                                        // plays, so the animation's speed comes from
                                        // PageScrollSpeed and the page height.
                                        builder.setPositiveButton("موافق", new DialogInterface.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id)
                                            {

                                                animators = new AnimatorSet();
                                                // Duration is yOffset * 8 * PageScrollSpeed
                                                // milliseconds: 8 ms per pixel at the fastest
                                                // choice, 40 at the slowest. For example, 6000 px at
                                                // speed 3 gives 144000 ms. PageScrollSpeed is 1, the
                                                // choice preselected, until another is made.
                                                animators.setDuration(yOffset * 8 * PageScrollSpeed);
                                                animators.play(objectAnimator);
                                                animators.start();


                                            }
                                        });
                                        // Cancels the prepared animator, which has not been
                                        // started.
                                        builder.setNegativeButton("إلغاء", new DialogInterface.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id)
                                            {
                                                objectAnimator.cancel();
                                            }
                                        });

                                        // The last chosen speed is preselected, and a choice takes
                                        // effect at once, before either button is pressed.
                                        builder.setSingleChoiceItems(values, PageScrollSpeed - 1, new DialogInterface.OnClickListener()
                                        {
                                            public void onClick(DialogInterface dialog, int item)
                                            {
                                                // Index 0 to 4 maps to speed 1 to 5, which
                                                // multiplies the duration, so a higher index scrolls
                                                // more slowly.
                                                switch (item)
                                                {

                                                    case 0:
                                                        PageScrollSpeed = 1;
                                                        break;
                                                    case 1:
                                                        PageScrollSpeed = 2;
                                                        break;
                                                    case 2:
                                                        PageScrollSpeed = 3;
                                                        break;
                                                    case 3:
                                                        PageScrollSpeed = 4;
                                                        break;
                                                    case 4:
                                                        PageScrollSpeed = 5;
                                                        break;

                                                }
                                            }
                                        });

                                        Constants.alertDialog1 = builder.create();
                                        Constants.alertDialog1.show();
                                        // Setting the flag makes the next touch on a page cancel
                                        // the auto-scroll.
                                        if (MyGlobalVariables.scroll_flag.equals("n"))
                                        {
                                            MyGlobalVariables.scroll_flag = "y";
                                        }
                                    }

                                }

                            }else if(event.getAction() == MotionEvent.ACTION_MOVE)
                            {
                                // Move events are reported as consumed so the WebView's own touch
                                // handling does not get them; other actions return false and reach
                                // it.
                                return true;
                            }
                            return false;
                        }
                    });


                }


        /**
         * Holds one page's WebView and the ScrollView that wraps it, which does the scrolling.
         */
        class MyViewHolder extends RecyclerView.ViewHolder
        {

            WebView jinanpageWV;
            ScrollView jinanpageSV;
            /** The page callback of this holder's current binding, replaced at each bind. */
            ViewPager2.OnPageChangeCallback pageCallback;

            MyViewHolder(View view)
            {
                super(view);


            jinanpageWV = (WebView) view.findViewById(R.id.mjinan_page_wv);
            jinanpageSV = (ScrollView) view.findViewById(R.id.mjinan_page_sv);
            }

        }

    }




    /**
     * Builds the HTML for the row at position: reads font size and colours from settings, fills
     * the MyGlobalVariables.SB1 template, colours each divine name red, colours bracketed text
     * with orgtxtColor, and loads the result into the WebView.
     */
    public void LoadWebView(WebView webView, int position)
    {
        MVTA = new MjinanVariablesTableAdapter(context);
        MMWTA = new MjinanMainWithTableAdapter(context);

        Constants.settings = webView.getSettings();

        varValue = getVarValue("font_size");
        // The font size is stored as a decimal string and rounded, so "17.6" becomes 18.
        Constants.settings.setDefaultFontSize(Math.round(Float.parseFloat(varValue)));

        varValue = getVarValue("day_night");
        if (varValue.equals("d"))
        {
            varValue = getVarValue("day_txt_color");
            // Masking with 0xFFFFFF drops the alpha byte to give six hex digits: -16777216
            // (0xFF000000, opaque black) becomes "#000000".
            txtColor = String.format("#%06X", 0xFFFFFF & Integer.parseInt(varValue));
            varValue = getVarValue("day_orgtext_color");
            orgtxtColor = String.format("#%06X", 0xFFFFFF & Integer.parseInt(varValue));
        }
        else
            {
            varValue = getVarValue("night_txt_color");
            txtColor = String.format("#%06X", 0xFFFFFF & Integer.parseInt(varValue));
            varValue = getVarValue("night_orgtext_color");
            orgtxtColor = String.format("#%06X", 0xFFFFFF & Integer.parseInt(varValue));
            }

        varValue = getVarValue("bkg_color");
        String.format("#%06X", 0xFFFFFF & Integer.parseInt(varValue));

        // Reads the row through a fresh cursor, not the adapter's xcursor.
        mCursor = MMWTA.getAllRows();
        mCursor.moveToPosition(position);



        String content = mCursor.getString(mCursor.getColumnIndex("dua"));
        String FahrasItem = mCursor.getString(mCursor.getColumnIndex("title2"));
        mCursor.close();

        // Turns both LF and CRLF line breaks into HTML line breaks.
        String text = content.replaceAll("\r?\n", "<br/>");



        // Stores the page title in MyGlobalVariables for use elsewhere.
        MyGlobalVariables.FahrasItem = FahrasItem;
        MyGlobalVariables.FahrasItem2 = MyGlobalVariables.FahrasItem;
        


        varValue = getVarValue("font_path");
        // The template's placeholders are filled in this order: font path, text colour, then the
        // page text.
        String s = String.valueOf(MyGlobalVariables.SB1).replaceAll("%font_path%",varValue);

        s = String.valueOf(s).replaceAll("%txt_color%",txtColor);
        s = String.valueOf(s).replaceAll("%your_text%",text);



        // Highlight every occurrence of the divine name
        StringBuilder stringBuilder = new StringBuilder();

        // beginIdx2 marks the start of text not yet copied. Each match copies the text before it,
        // then wraps the four-character word in a red span, and the search resumes after it.
        int beginIdx2 = 0;
        int lastIdx2 = 0;

        for (;;)
        {
            int beginIdx = s.indexOf("الله", lastIdx2 );

            if (beginIdx == -1)
            {
                break;
            }

            stringBuilder.append(s.substring(beginIdx2, beginIdx));
            stringBuilder.append("<span style=color:#a93226;>");
            stringBuilder.append(s.substring(beginIdx, beginIdx + 4));
            stringBuilder.append("</span>");

            lastIdx2 = beginIdx + 4;
            beginIdx2 = lastIdx2;

        }
        // Copies the rest after the last match up to s.length() - 1, so the final character of s
        // is not carried over.
        stringBuilder.append(s.substring(beginIdx2, s.length() - 1));


        // Colour the text between square brackets
        String s3 ="<span style=color:" + orgtxtColor + ";>";
        // A second pass over the result wraps bracketed text in a span coloured with orgtxtColor.
        String s4 = String.valueOf(stringBuilder);

        StringBuilder stringBuilder2 = new StringBuilder();

        int beginIdx3 = 0;
        int lastIdx3 = 0;

        for (;;)
        {
            int beginIdx = s4.indexOf("[",  lastIdx3 );

            if (beginIdx == -1)
            {
                break;
            }
            // The "]" is searched from the same start as the "[", so each "[" pairs with the first
            // "]" after the previous pair.
            int lastIdx = s4.indexOf("]",  lastIdx3 );

            // Text up to two characters past "[" stays outside the span. Example: in "x[ ab]y",
            // "x[ " is copied, "ab" is coloured, then "]" and "y" follow.
            stringBuilder2.append(s4.substring(beginIdx3, beginIdx + 2));
            stringBuilder2.append(s3);
            stringBuilder2.append(s4.substring(beginIdx + 2, lastIdx));
            stringBuilder2.append("</span>");
            stringBuilder2.append(s4.substring(lastIdx, lastIdx + 1));


            lastIdx3 = lastIdx + 1;
            beginIdx3 = lastIdx + 1;
        }
        stringBuilder2.append(s4.substring(beginIdx3));

        String s5 = String.valueOf(stringBuilder2);

        varValue = getVarValue("font_path");


        // The asset base URL lets a relative font path resolve to a file in the app's assets; the
        // body is right-to-left and justified.
        webView.loadDataWithBaseURL("file:///android_asset/", "<!DOCTYPE html><html><head><style>html {scroll-behavior: smooth;}@font-face {font-family: myFirstFont;src: url("+varValue +");}div {font-family: myFirstFont;}</style></head><body dir=RTL style=text-align:justify;><div>" + s5 + "</div></body></html>", "text/html", "UTF-8", null);
        webView.clearMatches();
        // A transparent WebView lets the pager and ScrollView backgrounds set in binding show
        // through.
        webView.setBackgroundColor(Color.TRANSPARENT);
    }



    /**
     * Replaces Western digits with Arabic-Indic digits and "am"/"pm" with Arabic letters. Example:
     * "12 - x" becomes "١٢ - x".
     */
    public String convert_to_arabic(String string)
    {
        string = string.replaceAll("1", "١");
        string = string.replaceAll("2", "٢");
        string = string.replaceAll("3", "٣");
        string = string.replaceAll("4", "٤");
        string = string.replaceAll("5", "٥");
        string = string.replaceAll("6", "٦");
        string = string.replaceAll("7", "٧");
        string = string.replaceAll("8", "٨");
        string = string.replaceAll("9", "٩");
        string = string.replaceAll("0", "٠");
        string = string.replaceAll("am", "ص");
        string = string.replaceAll("pm", "م");
        return string;
    }



    /**
     * Reads the "value" column of the settings row for varName; move(1) steps from before the
     * first row onto the first row. The shared mCursor is closed before returning.
     */
    public String getVarValue(String varName)
    {
        mCursor = MVTA.getRow(varName);
        mCursor.move(1);
        String value = mCursor.getString(mCursor.getColumnIndex("value"));
        mCursor.close();
        return  value;
    }



    /**
     * Same lookup as getVarValue, but returns the row's "_id" column.
     */
    public String getVarId(String varName)
    {
        mCursor = MVTA.getRow(varName);
        mCursor.move(1);
        String ID = mCursor.getString(mCursor.getColumnIndex("_id"));
        mCursor.close();
        return  ID;
    }


    /**
     * Forces every scroll to take 500 ms whatever duration is requested, so a 1000 px scroll and a
     * 50 px scroll both last half a second.
     */
    public static class FixedSpeedScroller extends Scroller
    {

        private int mDuration = 500;

        public FixedSpeedScroller(Context context) {
            super(context);
        }

        FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator, boolean flywheel) {
            super(context, interpolator, flywheel);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

    }

    /**
     * Resets position2, stops any auto-scroll and clears the flag before the activity closes,
     * since these values are kept in shared globals and fields.
     */
    @Override
    public void onBackPressed()
    {
        MyGlobalVariables.position2 = 0;
        objectAnimator.cancel();
        MyGlobalVariables.scroll_flag = "n";
        super.onBackPressed();
    }

    /**
     * Closes the adapter's cursor, and the extra cursor opened when extras were present.
     */
    @Override
    protected void onDestroy()
    {
        xCursor.close();
        if (cursor != null) cursor.close();
        super.onDestroy();
    }
}
