package watcher;

import android.text.Editable;
import android.text.TextWatcher;

import app.prayer.ui.SettingsFragment;

/** kind 2: the vibration minutes; each non-empty edit is stored at once. */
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
            SettingsFragment.prefs.setVibrationDuration(Integer.parseInt(s.toString()));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
