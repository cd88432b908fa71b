package support;

import android.view.View;

import navigation.FragmentNavigator;

public final class SupportUtils {
    private SupportUtils() {
    }

    public static View findChildView(View root, int id) {
        return FragmentNavigator.findChildView(root, id);
    }
}
