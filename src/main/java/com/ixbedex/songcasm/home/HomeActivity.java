/*
 * Inflates the home layout and hooks the toolbar so that a click on any of its menu items starts
 * SearchActivity. The listener does not check which item was clicked, and it returns true to mark
 * the click as handled.
 */
package com.ixbedex.songcasm.home;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixbedex.songcasm.R;
import com.ixbedex.songcasm.search.SearchActivity;

/**
 * The launcher: the library below a toolbar whose search action opens the search screen.
 */
public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = findViewById(R.id.home_toolbar);
        toolbar.setOnMenuItemClickListener(item -> {
            startActivity(new Intent(this, SearchActivity.class));
            return true;
        });
    }
}
