/*
 * Requests the map without any call from the host. If the host activity implements
 * OnMapReadyCallback, it is kept at attach time and passed to getMapAsync once the view exists.
 */
package jp.co.solnevan.android.rikunabi.fragment.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

/**
 * OnMapReadyCallbackが親のActivityに実装されていれば、自動的にgetMapAsyncを呼び出すMapFragment
 */
public class RnMapFragment extends SupportMapFragment {

  private OnMapReadyCallback mapReadyCallback;

  @Override
  public void onAttach(final Activity activity) {
    super.onAttach(activity);
    if (activity instanceof OnMapReadyCallback) {
      mapReadyCallback = (OnMapReadyCallback) activity;
    }
  }

  @Override
  public void onViewCreated(final View view, final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // A host without the callback gets no automatic request and must call getMapAsync itself; a
    // recreated view requests the map again.
    if (mapReadyCallback != null) {
      getMapAsync(mapReadyCallback);
    }
  }
}
