package com.dordatro.prayTime.ui;

import android.content.Intent;
import android.os.Bundle;

import com.dordatro.prayTime.ActivitySetup;
import com.dordatro.prayTime.MyPagerAdapter;
import com.dordatro.prayTime.R;

import androidx.viewpager.widget.ViewPager;

import compat.CompatActivity;

/** The launcher: the setup wizard on a first run, else the four tabs. */
public class MainActivity extends CompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ActivitySetup3 writes SETUP=1 when the wizard ends
        if (getSharedPreferences("setupPrefs", MODE_PRIVATE).getInt("SETUP", 0) != 1) {
            startActivity(new Intent(this, ActivitySetup.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), this));
    }
}
