/*
 * Lets the user enter a code, normalizes it, and accepts it only after a feed request built from
 * it returns success. The editor action listener validates the code locally, stores the candidate
 * in appcode and starts CheckCodeTask. onPostExecute then either saves appcode to the "oblivious"
 * preferences and closes the screen, or shows an error and refocuses the field. appcode is the
 * state shared between the listener and the task, so it is set before execute is called.
 */
package com.melvemex;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class SettingsActivity extends Activity {

    protected SharedPreferences prefs;
    protected EditText codeView;
    protected TextView errView;
    protected String appcode;

    // Keeps only letters and digits, upper-cased; valid codes have exactly 8 of them
    protected String validateTvCode(CharSequence tvcode) {
        StringBuilder cooked = new StringBuilder();

        for (int i=0; i<tvcode.length(); i++) {
            if (Character.isLetterOrDigit(tvcode.charAt(i))) {
                cooked.append(Character.toUpperCase(tvcode.charAt(i)));
            }
        }

        if (cooked.length() != 8) { return null; }

        return cooked.toString();
    }

    @Override
    public void onCreate (Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.settings);

        this.prefs = this.getApplicationContext().getSharedPreferences("oblivious", Context.MODE_PRIVATE);
        this.codeView = this.findViewById(R.id.appcode);
        this.errView = this.findViewById(R.id.appcodeerror);
        // The reason extra defaults to 1, which clears the message, and 2 shows the expiry
        // message. Any other value leaves the error text as it was laid out.
        int reason = this.getIntent().getIntExtra("com.melvemex.SETTINGS_REASON", 1);

        switch (reason) {
        case 1: this.errView.setText(""); break;
        case 2: this.errView.setText(this.getString(R.string.settings_error_expired)); break;
        }

        this.codeView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String code = validateTvCode(v.getText());

                if (code == null) {
                    SettingsActivity.this.errView.setText(SettingsActivity.this.getString(R.string.settings_error_invalid));
                    SettingsActivity.this.codeView.requestFocus();
                }
                else {
                    SettingsActivity.this.appcode = code;
                    new CheckCodeTask().execute(code);
                    return true;
                }
                // Returning false on invalid input leaves the action unconsumed. A valid code
                // returns true above.
                return false;
            }
        });
    }

    class CheckCodeTask extends AsyncTask<String, Void, Integer> {

        @Override
        protected Integer doInBackground(String... params) {
            // The feed request runs here, off the UI thread, and only the feed's errcode is passed
            // on to onPostExecute.
            String location = Activation.rssLocation(params[0]);

            RssFeed feed = RssFeed.doRequest(location);

            return feed.errcode;
        }

        protected void onPostExecute(Integer result) {
            // Code 0 accepts and saves the code, and 4 marks it invalid. Any other code also shows
            // a feed-failure toast before marking it invalid.
            switch (result) {
            case 0:
                // apply() writes to disk asynchronously, so finish() does not wait for the write.
                SettingsActivity.this.prefs.edit().putString("appcode", SettingsActivity.this.appcode).apply();
                SettingsActivity.this.finish();
                break;
            case 4:
                SettingsActivity.this.errView.setText(SettingsActivity.this.getString(R.string.settings_error_invalid));
                SettingsActivity.this.codeView.requestFocus();
                break;
            default:
                Toast.makeText(SettingsActivity.this.getApplicationContext(), SettingsActivity.this.getString(R.string.settings_toast_feedfailed), Toast.LENGTH_SHORT).show();
                SettingsActivity.this.errView.setText(SettingsActivity.this.getString(R.string.settings_error_invalid));
                SettingsActivity.this.codeView.requestFocus();
                break;
            }
        }

    }
}
