package base.common.ui.fragment;

import androidx.fragment.app.Fragment;

/**
 * Base of the tab fragments, each of which shows a banner unless the ads are removed.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Shows and loads the banner, or hides it once the ads are removed.
     */
    public abstract void setupBanner();

    /**
     * Applies the current purchase state to the banner; does nothing before the view exists.
     */
    public void refresh() {
        if (getView() != null) {
            setupBanner();
        }
    }
}
