/*
 * Downloads horoscope JSON on a background thread and applies it on the UI thread. onPreExecute
 * shows the optional progress bar, and doInBackground fetches the first URL with OkHttp.
 * onPostExecute then hides the bar, stores the raw text in AppPrefs, parses it and writes the
 * fields through HoroscopeRepository. A null result shows a toast instead. In either case, a
 * MainActivity context is asked to refresh its text.
 */
package app.horoscope3;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.torvoza.horoscope.activity.MainActivity;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class HoroscopeDownloadTask extends AsyncTask<String, Void, String> {
   public final String tag = "MyTaskDownloader";
   public Context context;
   public ProgressBar progressBar;

   public HoroscopeDownloadTask(Context context, ProgressBar progressBar) {
      this.context = context;
      this.progressBar = progressBar;
   }

   /**
    * Only urls[0] is fetched and any further arguments are ignored. It returns null on an
    * IOException or on a status outside 200-299.
    */
   public String download(String... urls) {
      try {
         Request request = new Request.Builder().url(urls[0]).build();
         Response response = new OkHttpClient().newCall(request).execute();
         String body = response.body().string();
         if (response.isSuccessful()) {
            return body;
         }
      } catch (IOException e) {
      }
      return null;
   }

   public final JSONObject parseJson(String json) {
      if (json == null) return null;
      try {
         return new JSONObject(json);
      } catch (JSONException e) {
         return null;
      }
   }

   /**
    * The raw text is saved even when it fails to parse, but the database is updated only for valid
    * JSON. saveHoroscopes writes nothing when any expected key is missing.
    */
   public void handleResult(String result) {
      if (this.progressBar != null) {
         this.progressBar.setVisibility(View.GONE);
      }
      if (result != null) {
         AppPrefs.setDataJson(result);
         JSONObject json = parseJson(result);
         if (json != null) {
            HoroscopeRepository repo = new HoroscopeRepository(this.context);
            repo.saveHoroscopes(json);
         }
      } else {
         Toast.makeText(this.context, "Check your internet connection!", Toast.LENGTH_LONG).show();
      }
      // The context is cast to Activity without a check, so the task needs an Activity context.
      Activity activity = (Activity)this.context;
      if (activity instanceof MainActivity) {
         ((MainActivity)activity).refreshAllText();
      }
   }

   @Override
   public String doInBackground(String[] urls) {
      return download(urls);
   }

   @Override
   public void onPostExecute(String result) {
      handleResult(result);
   }

   @Override
   public void onPreExecute() {
      if (this.progressBar != null) {
         this.progressBar.setVisibility(View.VISIBLE);
      }
   }
}
