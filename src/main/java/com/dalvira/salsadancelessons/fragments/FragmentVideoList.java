/*
 * Lists the videos of one playlist, named by the Playlist argument, from a Cursor that stays open
 * while the view exists. The same cursor backs the list adapter and is read again on each tap. A
 * tap on an unlocked row opens ActivityVideo with its video id, and a tap on a locked row swaps in
 * FragmentUnlock. onDestroyView closes the cursor and then the database connection opened in
 * onCreateView.
 */
package com.dalvira.salsadancelessons.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalvira.salsadancelessons.R;
import com.dalvira.salsadancelessons.activities.ActivityVideo;
import com.dalvira.salsadancelessons.database.AppDatabase;
import com.dalvira.salsadancelessons.database.DatabaseAdapter;
import com.dalvira.salsadancelessons.utils.VideoListAdapter;

public class FragmentVideoList extends Fragment implements AdapterView.OnItemClickListener {

    ListView listView;
    VideoListAdapter videoListAdapter;
    Toolbar toolbar;
    Cursor cursor;
    FragmentManager manager;
    String playlist;
    DatabaseAdapter databaseAdapter;

    public FragmentVideoList() {
        // required empty constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment must be created with an arguments Bundle. Without a Playlist entry the
        // query looks for a playlist literally named N/A.
        playlist = getArguments().getString("Playlist", "N/A");
        databaseAdapter = new DatabaseAdapter(getActivity());
        databaseAdapter.open();
        cursor = databaseAdapter.getPlaylistVideo(playlist);
        cursor.moveToFirst();
        View view = inflater.inflate(R.layout.fragment_videolist, container, false);
        initToolbar(playlist);
        listView = (ListView)view.findViewById(R.id.listViewVideo);
        videoListAdapter = new VideoListAdapter(getActivity(), R.layout.item_video_list, cursor, 0);
        listView.setAdapter(videoListAdapter);
        listView.setOnItemClickListener(this);
        // Kept for onItemClick, which starts its transactions from this manager.
        manager = getFragmentManager();
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FragmentTransaction transaction = manager.beginTransaction();
        // Moves the shared cursor to the tapped row, so the lock and the video id below are read
        // from that row.
        cursor.moveToPosition(position);
        int itemLock = cursor.getInt(cursor.getColumnIndex(AppDatabase.KEY_LOCK));
        // Only 0 plays; any other lock value, such as 1, opens the unlock screen.
        if (itemLock == 0) {
            Intent intent = new Intent(getActivity(), ActivityVideo.class);
            intent.putExtra("VideoID", cursor.getString(cursor.getColumnIndex(AppDatabase.KEY_VIDEO_ID)));
            startActivity(intent);
            Log.d("VimeoTest", "VideoID - " + cursor.getString(cursor.getColumnIndex(AppDatabase.KEY_VIDEO_ID)));
        } else {
            FragmentUnlock fragmentUnlock = new FragmentUnlock();
            transaction.replace(R.id.group_fragment, fragmentUnlock);
            // Adding the transaction to the back stack lets Back return from the unlock screen to
            // this list.
            transaction.addToBackStack("Replace with unlock fragment");
            transaction.commit();
            Log.d("VimeoTest", "LOCK");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cursor is closed before the connection it reads from.
        cursor.close();
        databaseAdapter.close();
    }

    private void initToolbar(String title){
        toolbar = (Toolbar)getActivity().getWindow().getDecorView().findViewById(R.id.toolbar);
        toolbar.setTitle(title);
    }

    public String getPlaylist(){
        // Gives an empty string if called before onCreateView has set playlist.
        return this.playlist != null ? playlist : "";
    }

}
