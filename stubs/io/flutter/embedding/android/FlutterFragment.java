// Stand-in for the Flutter embedding's FlutterFragment (io.flutter.embedding.android), the host of
// a Flutter engine view. The engine isn't built here: this is a plain androidx Fragment, so a page
// based on it keeps its arguments (such as "initial_route") and its lifecycle, and shows nothing.
package io.flutter.embedding.android;

import androidx.fragment.app.Fragment;

public class FlutterFragment extends Fragment {
}
