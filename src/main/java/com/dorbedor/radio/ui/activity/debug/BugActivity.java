/*
 * Debug screen that shows the text of the "stackTrace" intent extra in bugTextView. The trace is
 * read line by line, and each line is logged at verbose level and appended to a
 * SpannableStringBuilder. Lines are coloured by what they contain: exception lines red,
 * app-package frames blue, "Caused by:" lines yellow, with the newline added after each span.
 */
package com.dorbedor.radio.ui.activity.debug;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.TextView;

import com.dorbedor.radio.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

public class BugActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bug);
        TextView stackTraceTextView = (TextView) findViewById(R.id.bugTextView);
        assert stackTraceTextView != null;
        String stackTrace = getIntent().getStringExtra("stackTrace");
        // A null or empty extra returns here and leaves the layout's own text unchanged.
        if (TextUtils.isEmpty(stackTrace)) return;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        BufferedReader bufferedReader = new BufferedReader(new StringReader(stackTrace));
        try {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                Log.v("AAA", line);
                spannableStringBuilder.append(line);
                // The checks run in order and the first match wins. "Caused by:
                // java.io.IOException" contains "Exception", so it turns red, not yellow; a line
                // reaches the yellow branch only when it has neither "Exception" nor "at
                // com.dorbedor.radio".
                if (line.contains("Exception")) {
                    // The span covers just the line appended above. For a 40-character line with
                    // the builder now 100 long, it runs from 60 to 100.
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), spannableStringBuilder.length() - line.length(), spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if (line.contains("at com.dorbedor.radio")) {
                    // Frames from the app's own package turn blue.
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.BLUE), spannableStringBuilder.length() - line.length(), spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if (line.contains("Caused by:")) {
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.YELLOW), spannableStringBuilder.length() - line.length(), spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                // The newline is added after the span, so it stays uncoloured, and the text ends
                // with a trailing newline.
                spannableStringBuilder.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
            try {
                // The reader is closed only on this error path.
                bufferedReader.close();
            } catch (IOException closeException) {
                closeException.printStackTrace();
            }
        }
        stackTraceTextView.setText(spannableStringBuilder);
    }
}
