package jp.co.solnevan.android.rikunabi.activity.common;

import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.okhttp.Request;

import java.io.IOException;

import app.network.request.ApiRequest;
import app.network.request.ApiRequestFactory;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.dto.condition.MapInfoCondition;
import jp.co.solnevan.android.rikunabi.dto.response.map.MapInfoResponseBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.map.MapInfoResponseDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;

/**
 * 会場の地図。地図コードと顧客コードで地図情報を取得し、目的地に印を付けて表示する。
 */
public class AppMapActivity extends RnActivity implements OnMapReadyCallback, ApiRequest.ApiCallback<MapInfoResponseDto> {

    /**
     * map and mapInfo arrive in either order, from onMapReady and from the API response.
     * showMapInfo runs after each and draws only once both are set.
     */
    private GoogleMap map;
    private MapInfoResponseBodyDto mapInfo;

    @Override
    public AnalyticsTracker.ScreenType getScreenType() {
        return null;
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.app_map);
        init();
        MapInfoCondition condition = new MapInfoCondition(this);
        condition.mapCd = getIntent().getStringExtra("map_cd");
        condition.kokyakuCd = getIntent().getStringExtra("kokyaku_cd");
        ApiRequest.ofActivity(this, this, MapInfoResponseDto.class).execute(ApiRequestFactory.createMapInfoRequest(this, condition));
    }

    @Override
    protected void setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        showMapInfo();
    }

    @Override
    public void onSuccess2(MapInfoResponseDto result) {
        // A response with no body leaves the title and the map unchanged.
        if (result.body != null) {
            mapInfo = result.body;
            setToolbarTitle(mapInfo.mapName);
            showMapInfo();
        }
    }

    @Override
    public void onFailure(Request request, IOException e) {
    }

    /** 地図と地図情報の両方がそろった時に目的地を表示する。緯度経度は世界測地系の値を使う。 */
    private void showMapInfo() {
        // Whichever of the map and the data arrives first returns here. The second one draws the
        // marker.
        if (map == null || mapInfo == null) {
            return;
        }
        // Coordinates and zoom come as strings and are parsed here. The marker goes at the
        // destination, but the camera is centred on a separate centre point, so the marker need
        // not be in the middle.
        LatLng destination = new LatLng(Double.parseDouble(mapInfo.destinationLatitudeW), Double.parseDouble(mapInfo.destinationLongitudeW));
        LatLng center = new LatLng(Double.parseDouble(mapInfo.centerLatitudeW), Double.parseDouble(mapInfo.centerLongitudeW));
        map.addMarker(new MarkerOptions().position(destination).title(mapInfo.companyName));
        // Zoom is the server's value and is not clamped here.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(center, Float.parseFloat(mapInfo.zoom)));
    }
}
