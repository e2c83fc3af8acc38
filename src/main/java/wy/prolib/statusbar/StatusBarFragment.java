package wy.prolib.statusbar;

import android.app.Fragment;

/**
 * The fragment a StatusBarConfig may be bound to.
 */
public class StatusBarFragment extends Fragment {
}
