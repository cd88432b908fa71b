/*
 * Builds spinner rows for a list of language names, adding a flag image when icons has been set.
 * The same row view serves both the closed spinner and its drop-down list.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordatro.prayTime.R;

/** Language rows: a flag from icons (when set) and the name. */
public class LanguageSpinnerAdapter extends ArrayAdapter<String> {
    /**
     * Optional and set after construction; when non-null it needs an entry for every position in
     * languages.
     */
    public int[] icons;
    public Activity activity;
    public String[] languages;
    private final int resource;

    public LanguageSpinnerAdapter(Context context, int resource, String[] languages) {
        super(context, resource, languages);
        this.resource = resource;
        this.languages = languages;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when given; the inflated layout must contain both the
        // description and image views.
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        ((TextView) row.findViewById(R.id.description)).setText(languages[position]);
        if (icons != null) {
            ((ImageView) row.findViewById(R.id.image)).setImageResource(icons[position]);
        }
        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }
}
