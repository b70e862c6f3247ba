/*
 * Launcher screen that lists the album titles. A tap looks up the class name at the same position
 * and starts that screen through ActivityLauncher.
 */
package com.zalvolix.vientres.pintados.pintura.arte.embarazada.bebe.painted.pregnant.bellies;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Launcher screen: lists the albums by title and opens the tapped one.
 */
public class MainActivity extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.activity_000_titles)));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        // The titles and classes arrays must stay index-aligned and of equal length, or a tap
        // opens the wrong screen or throws ArrayIndexOutOfBoundsException.
        String className = getResources().getStringArray(R.array.activity_000_classes)[position];
        // Class names are relative to the package: "Gallery139173" becomes the package name plus
        // ".Gallery139173".
        ActivityLauncher.start(this, new Intent().setClassName(this, getPackageName() + "." + className));
    }
}
