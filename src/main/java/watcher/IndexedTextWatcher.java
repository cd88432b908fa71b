package watcher;

import android.text.Editable;
import android.text.TextWatcher;

import app.prayer.ui.SettingsFragment;

/** kind 2: the vibration minutes; each edit that holds an int is stored at once. */
public final class IndexedTextWatcher implements TextWatcher {
    public final SettingsFragment fragment;
    public final int kind;

    public IndexedTextWatcher(SettingsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            try {
                SettingsFragment.prefs.setVibrationDuration(Integer.parseInt(s.toString()));
            } catch (NumberFormatException e) {
                // a number past an int is not stored
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
