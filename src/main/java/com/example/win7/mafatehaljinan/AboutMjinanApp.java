/*
 * Shows an about screen inside a ViewAnimator: two share buttons each open a chooser with a
 * prepared plain-text message, and tapping the title loads appinfo.txt from the assets into the
 * second page and flips to it. Read_AppInfo fills the AppInfo field, which the title's click
 * handler then copies into the text view, so the read must happen before setText. Back on a later
 * page advances the animator instead of closing the activity.
 */
package com.example.win7.mafatehaljinan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AboutMjinanApp extends Activity {
    ViewAnimator va;
    String AppInfo;
    Context context;

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.about_mjinan_app);
    context=this;
    va=findViewById(R.id.ViewAnimator);
    TextView about_app_page_title_1=findViewById(R.id.about_app_page_title_1);
    ImageView share_button_1=findViewById(R.id.share_button_1);
    ImageView share_button_2=findViewById(R.id.share_button_2);
    TextView appinfo_page_2=findViewById(R.id.appinfo_page_2);

    share_button_1.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any exception while building or starting the chooser is caught and ignored, so the
            // tap then has no visible effect.
            try {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, "My application name");
                String sAux = "\nالسلام عليكم اخي العزيز، اقترح تركيب و تجربة هذا التطبيق الجديد لمفاتيح الجنان و ارسال اي ملاحظات للمطور\n\n";
                sAux = sAux + "https://play.google.com/store/apps/details?id=my.firstapplication.mafatehaljinan \n\n";
                i.putExtra(Intent.EXTRA_TEXT, sAux);
                startActivity(Intent.createChooser(i, "choose one"));
            } catch(Exception e) {
            }
        }
    });
    // Same flow as the first button; only the message body differs.
    share_button_2.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, "My application name");
                String sAux = "\nالسلام عليكم اخي العزيز، اقترح تركيب و تجربة هذا التطبيق الجديد للقرآن الحكيم و ارسال اي ملاحظات للمطور\n\n";
                sAux = sAux + "https://play.google.com/store/apps/details?id=com.quran.quransami \n\n";
                i.putExtra(Intent.EXTRA_TEXT, sAux);
                startActivity(Intent.createChooser(i, "choose one"));
            } catch(Exception e) {
            }
        }
    });

    about_app_page_title_1.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The asset is re-read on every tap, and AppInfo must be filled before setText uses it
            // on the next line.
            Read_AppInfo();
            appinfo_page_2.setText(AppInfo);
            va.showNext();
        }
    });

}

public void Read_AppInfo() {
    String str = "";
    StringBuilder buf=new StringBuilder();
    try {
        InputStream json = getApplication().getAssets().open("appinfo.txt");
        BufferedReader in = new BufferedReader(new InputStreamReader(json, "UTF-8"));

        // Each line is followed by two newlines, so lines show with a blank line between them: a
        // file of "a" and "b" gives "a\n\nb\n\n".
        while ((str = in.readLine()) != null) {
            buf.append(str);
            buf.append("\n");
            buf.append("\n");
        }
        in .close();
    } catch (IOException e) {
        // On a read error, whatever was read so far, possibly nothing, still becomes AppInfo.
        e.printStackTrace();
    }

    AppInfo=String.valueOf(buf);
}

public void onBackPressed() {
    // On the first child, back leaves the activity; elsewhere showNext moves on, and ViewAnimator
    // wraps from its last child to the first.
    if (va.getDisplayedChild() == 0) {
        super.onBackPressed();
    } else {
        va.showNext();
    }
}
}
