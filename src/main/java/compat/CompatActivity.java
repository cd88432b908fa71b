package compat;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import utils.AppUtils;

/** The program's base activity: the saved language is applied before the content is made. */
public class CompatActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppUtils.checkLanguagePrefs(this);
        super.onCreate(savedInstanceState);
    }
}
