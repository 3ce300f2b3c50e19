/*
 * On each creation, rebuilds the local database from the JSON catalogue in the raw resource and
 * then shows the playlist menu. The adapter is opened and closed inside onCreate: deleteTables
 * runs first, then the catalogue's menu and course records are inserted, and videos are unlocked
 * only if the saved "FullVersion" preference is true. The menu fragment is added only on first
 * creation, because on recreation the fragment manager restores the fragment it already holds.
 */
package com.dalvira.salsadancelessons.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.dalvira.salsadancelessons.R;
import com.dalvira.salsadancelessons.database.DatabaseAdapter;
import com.dalvira.salsadancelessons.fragments.FragmentMenu;
import com.dalvira.salsadancelessons.utils.CourseItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Scanner;

public class ActivityMain extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        DatabaseAdapter databaseAdapter = new DatabaseAdapter(this).open();
        databaseAdapter.deleteTables();
        try {
            loadCatalogue(databaseAdapter);
        } catch (JSONException e) {
            Log.e("ActivityMain", "Course catalogue not loaded", e);
        }
        if (getSharedPreferences("USER_PREFERENCES", MODE_PRIVATE).getBoolean("FullVersion", false))
            databaseAdapter.unlockVideos();
        databaseAdapter.close();
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(R.id.group_fragment, new FragmentMenu()).commit();
    }

    //FILL THE DATABASE FROM THE CATALOGUE SHIPPED WITH THE APP
    private void loadCatalogue(DatabaseAdapter databaseAdapter) throws JSONException {
        // The "\\A" delimiter makes the whole stream a single token, so next() returns the full
        // file. An empty resource throws NoSuchElementException, which the catch in onCreate does
        // not handle.
        JSONObject catalogue = new JSONObject(new Scanner(getResources().openRawResource(R.raw.courses), "UTF-8").useDelimiter("\\A").next());
        JSONArray menu = catalogue.getJSONArray("menu");
        for (int i = 0; i < menu.length(); i++)
            databaseAdapter.createMenuRecord(menu.getJSONObject(i).getString("title"), menu.getJSONObject(i).getString("icon"));
        JSONArray courses = catalogue.getJSONArray("courses");
        for (int i = 0; i < courses.length(); i++) {
            JSONObject video = courses.getJSONObject(i);
            // Every listed key is required, since getString and getInt throw JSONException when a
            // key is absent. "lock" must parse as an int.
            CourseItem item = new CourseItem(video.getString("playlist"), video.getString("duration"), video.getInt("lock"),
                    video.getString("thumbImg"), video.getString("videoID"), video.getString("videoName"));
            databaseAdapter.createCourcesRecord(item.getPlaylist(), item.getDuration(), item.getLock(),
                    item.getThumbImg(), item.getVideoID(), item.getVideoName());
        }
    }
}
