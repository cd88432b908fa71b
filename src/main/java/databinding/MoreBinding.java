/*
 * Keeps the already-found views of the More tab's layout in final fields for callers to wire up.
 * The constructor takes them in declaration order; since six of the parameters are
 * AppCompatButton, a swapped pair still compiles and binds the wrong button.
 */
package databinding;

import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;

/** The views of frag_tab_more, in layout order: root, about, Facebook, more, pro, rate, scroll, share. */
public final class MoreBinding {
    public final LinearLayout rootView;
    public final AppCompatButton about, fbPage, more, proVersion, rate;
    public final ScrollView scrollView1;
    public final AppCompatButton share;

    public MoreBinding(LinearLayout rootView, AppCompatButton about, AppCompatButton fbPage, AppCompatButton more,
            AppCompatButton proVersion, AppCompatButton rate, ScrollView scrollView1, AppCompatButton share) {
        this.rootView = rootView;
        this.about = about;
        this.fbPage = fbPage;
        this.more = more;
        this.proVersion = proVersion;
        this.rate = rate;
        this.scrollView1 = scrollView1;
        this.share = share;
    }
}
