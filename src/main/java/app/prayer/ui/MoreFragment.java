/*
 * Builds the More tab. onCreateView inflates it, looks up each button and the scroll view, wraps
 * them in a MoreBinding and wires each button to a MoreButtonListener whose action number picks
 * what it does. A missing view stops creation with a NullPointerException that names it. The
 * binding exists only between onCreateView and onDestroyView.
 */
package app.prayer.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dordatro.prayTime.R;

import databinding.MoreBinding;
import support.SupportUtils;
import utils.AppUtils;

public class MoreFragment extends Fragment {
    /**
     * Set in onCreateView and read by the listeners when a button is clicked.
     */
    public FragmentActivity activity = null;
    public MoreBinding binding;
    public static final int defaultIndex = 0;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = super.getActivity();
        View root = inflater.inflate(R.layout.frag_tab_more, container, false);
        // i is updated before each lookup, so when a null result breaks the chain, i still holds
        // the id that was missing.
        int i = R.id.about;
        AppCompatButton about = (AppCompatButton) SupportUtils.findChildView(root, i);
        if (about != null) {
            i = R.id.fbPage;
            AppCompatButton fbPage = (AppCompatButton) SupportUtils.findChildView(root, i);
            if (fbPage != null) {
                i = R.id.more;
                AppCompatButton more = (AppCompatButton) SupportUtils.findChildView(root, i);
                if (more != null) {
                    i = R.id.proVersion;
                    AppCompatButton prayTimeProVersion = (AppCompatButton) SupportUtils.findChildView(root, i);
                    if (prayTimeProVersion != null) {
                        i = R.id.rate;
                        AppCompatButton rate = (AppCompatButton) SupportUtils.findChildView(root, i);
                        if (rate != null) {
                            i = R.id.scrollView1;
                            ScrollView scrollView = (ScrollView) SupportUtils.findChildView(root, i);
                            if (scrollView != null) {
                                i = R.id.share;
                                AppCompatButton share = (AppCompatButton) SupportUtils.findChildView(root, i);
                                if (share != null) {
                                    LinearLayout layout = (LinearLayout) root;
                                    // The binding keeps the found views for the listener wiring
                                    // below.
                                    binding = new MoreBinding(layout, about, fbPage, more, prayTimeProVersion, rate, scrollView, share);
                                    // One padding value is used for all four sides.
                                    int padding = AppUtils.getPadding(activity);
                                    layout.setPadding(padding, padding, padding, padding);
                                    binding.rate.setOnClickListener(rateListener);
                                    binding.about.setOnClickListener(aboutListener);
                                    binding.share.setOnClickListener(shareListener);
                                    binding.more.setOnClickListener(moreAppsListener);
                                    binding.fbPage.setOnClickListener(facebookListener);
                                    binding.proVersion.setOnClickListener(proVersionListener);
                                    return layout;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null.
        String resourceName = root.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Field initializers run when the fragment is constructed, so these exist before onCreateView
     * wires them. The numbers 0 to 5 match the cases in MoreButtonListener.onClick, where 5 falls
     * to the default pro-version case.
     */
    public final MoreButtonListener rateListener = new MoreButtonListener(this, 0);
    public final MoreButtonListener aboutListener = new MoreButtonListener(this, 1);
    public final MoreButtonListener shareListener = new MoreButtonListener(this, 2);
    public final MoreButtonListener moreAppsListener = new MoreButtonListener(this, 3);
    public final MoreButtonListener facebookListener = new MoreButtonListener(this, 4);
    public final MoreButtonListener proVersionListener = new MoreButtonListener(this, 5);

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding drops its view references once the view is destroyed; the next
        // onCreateView rebuilds it.
        binding = null;
    }
}
