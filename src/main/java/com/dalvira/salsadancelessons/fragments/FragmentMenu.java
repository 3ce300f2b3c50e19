/*
 * Shows the playlist menu and opens a playlist's video list when a row is tapped. Each view
 * creation reads the menu items from the database again and resets the activity's toolbar title to
 * the app name, so returning from a video list restores the title. Rows show each item's title and
 * an icon fetched through ImageLoader. A tap passes the item's title to FragmentVideoList and
 * pushes the replacement on the back stack, so Back returns to this menu.
 */
package com.dalvira.salsadancelessons.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvira.salsadancelessons.R;
import com.dalvira.salsadancelessons.database.DatabaseAdapter;
import com.dalvira.salsadancelessons.utils.ImageLoader;
import com.dalvira.salsadancelessons.utils.MenuItem;

import java.util.ArrayList;

public class FragmentMenu extends Fragment implements AdapterView.OnItemClickListener {

    ListView listView;
    /**
     * Filled in onCreateView. The adapter and onItemClick both index it by list position, so both
     * must see the same list.
     */
    ArrayList<MenuItem> menuItems;
    ImageLoader imageLoader;
    Toolbar toolbar;

    public FragmentMenu() {
        // required empty constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DatabaseAdapter databaseAdapter = new DatabaseAdapter(getActivity()).open();
        menuItems = databaseAdapter.getMenuItems();
        databaseAdapter.close();
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        // The toolbar belongs to the activity layout, not this fragment's view, so it is looked up
        // through the window's decor view.
        toolbar = (Toolbar)getActivity().getWindow().getDecorView().findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        imageLoader = new ImageLoader(getActivity());
        listView = (ListView)view.findViewById(R.id.listViewMenu);
        listView.setAdapter(new ArrayAdapter<MenuItem>(getActivity(), R.layout.item_menu, R.id.textViewMenuTitle, menuItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView inflates item_menu or reuses convertView and fills the text view
                // from the item's toString. The next line overwrites that text with the title.
                View row = super.getView(position, convertView, parent);
                ((TextView)row.findViewById(R.id.textViewMenuTitle)).setText(getItem(position).getTitle());
                // A reused row gets the new URL registered for its ImageView, so a slower load
                // started for its previous item is not shown on it.
                imageLoader.DisplayImage(getItem(position).getIconPath(), (ImageView)row.findViewById(R.id.imageMenuIcon));
                return row;
            }
        });
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle arguments = new Bundle();
        // The title is the only key handed on, so the video list must match courses by this
        // playlist name. For example, menu item 1 "Turns" lists the Turns videos in
        // playlistShowsItsVideosAndBackReturnsToMenu.
        arguments.putString("Playlist", menuItems.get(position).getTitle());
        FragmentVideoList fragmentVideoList = new FragmentVideoList();
        fragmentVideoList.setArguments(arguments);
        getFragmentManager().beginTransaction()
                .replace(R.id.group_fragment, fragmentVideoList)
                .addToBackStack("Replace with video list fragment")
                .commit();
    }
}
