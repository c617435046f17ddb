/*
 * Shows a map centered on one news item with its related news listed below, sorted by distance in
 * compact mode. onCreate only binds views and queues an idle handler; loadIntentData then reads
 * the intent extras, creates the map view and calls setUp. setUp centers the map, which also sets
 * mapHelper, and then loads the related news; the response adds markers and fills the adapter. The
 * lifecycle methods forward create, resume, pause, low-memory, save and destroy to the map view,
 * and onResume waits for mapCreated.
 */
package com.calvotro.idaily.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.calvotro.idaily.RelatedShareClickListener;
import com.calvotro.idaily.AppLaunchState;
import com.calvotro.idaily.AppUtils;
import com.calvotro.idaily.BaseActionBarActivity;
import com.calvotro.idaily.NavigationClickListener;
import com.calvotro.idaily.R;
import com.calvotro.idaily.RelatedListAdapter;
import com.calvotro.idaily.models.NewsModel;
import com.calvotro.idaily.models.OnNewsResponseListener;
import com.calvotro.idaily.ui.views.DefaultImageView;
import com.calvotro.idaily.ui.views.LocalMapView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.DraweeView;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RelatedListActivity extends BaseActionBarActivity {

    @BindView(R.id.mapView)
    public LocalMapView mMapView;
    @BindView(R.id.related_list_recycler)
    public RecyclerView mRecyclerView;
    @BindView(R.id.related_list_wrapper)
    public LinearLayout mWrapper;
    @BindView(R.id.news_list_bg)
    public FrameLayout mContainer;


    public List<NewsModel> newsList;
    public int newsGuid;
    public NewsModel model;
    /**
     * Coordinates from the model, replaced by the saved launch location when both are 0.
     */
    public double latitude;
    public double longitude;
    public String title;
    public String bigImageUrl;
    public String smallImageUrl;
    /**
     * Read from the intent but not used in this class.
     */
    public int selectedImageIndex;

    /**
     * True when the model's ui_sets flags compact mode; it enables distance sorting and a closer
     * zoom.
     */
    public boolean compact;
    /**
     * Set once loadIntentData has created the map view; onResume checks it because the first
     * resume comes before the idle handler runs.
     */
    public boolean mapCreated = false;

    public RelatedListAdapter adapter;

    /**
     * Stays null unless centerMap ran with nonzero coordinates; the news response adds markers
     * only when it is set.
     */
    public LocalMapView.MapMarkerHelper mapHelper = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_related_list);
        ButterKnife.bind(this);

        // Alpha 0 makes the container's foreground drawable fully transparent.
        mContainer.getForeground().setAlpha( 0);

        initToolbar();

        // Defer loading until the main thread is idle
        Looper.myQueue().addIdleHandler(() -> loadIntentData(savedInstanceState));

        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                this, GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE) == 0) {
        }
    }

    /**
     * Puts no PARAM_DATA_LIST, so screens started here have a null newsList and setUp fetches
     * related news by guid.
     */
    public static void start(Context context, NewsModel newsModel, String title,
            String smallImageUrl, String bigImageUrl,
            int selectedImageIndex) {
        Intent intent = new Intent(context, RelatedListActivity.class);
        intent.putExtra("PARAM_DATA_MODEL", newsModel);
        intent.putExtra("PARAM_TITLE", title);
        intent.putExtra("PARAM_IMAGE_BIG", bigImageUrl);
        intent.putExtra("PARAM_TITLE_IMAGE_SMALL", smallImageUrl);
        intent.putExtra("PARAM_SELECTED_IMAGE_INDEX", selectedImageIndex);
        context.startActivity(intent);
    }

    /**
     * centerMap must run before the load so mapHelper is set when the response adds markers.
     */
    public final void setUp() {
        adapter = new RelatedListAdapter(this);

        AMap amap = mMapView.getMap();
        amap.setMapType(AMap.MAP_TYPE_NORMAL);
        LocalMapView.MapMarkerHelper markerHelper = new LocalMapView.MapMarkerHelper(amap);
        centerMap(markerHelper);

        // A null or empty list triggers a fetch by the model's guid; a list from the intent is
        // used as given.
        if (newsList == null || newsList.size() == 0) {
            AppUtils.loadRelatedNews(this, String.valueOf(newsGuid),
                    new OnNewsResponseListener() {

                        @Override
                        public void onResponse(List<NewsModel> newsList) {
                            // The distance is calculateLineDistance divided by 1000, e.g. 2500 becomes
                            // 2.5. Items are sorted nearest first.
                            if (compact && newsList != null) {
                                LatLng from = new LatLng(latitude, longitude);
                                for (NewsModel item : newsList) {
                                    LatLng to = new LatLng(item
                                            .getLatitude(), item.getLongitude());
                                    float distance = AMapUtils
                                            .calculateLineDistance(from, to) / 1000;
                                    item.setDistance(distance);
                                    if (mapHelper !=  null) {
                                        mapHelper.addMarker(to.latitude, to.longitude);
                                    }
                                }
                                Collections.sort(newsList, new Comparator<NewsModel>() {

                                    @Override
                                    public int compare(NewsModel one, NewsModel another) {
                                        return Float.compare(one.getDistance(),
                                                another.getDistance());
                                    }
                                });
                            }
                            // Stores the response list in both the activity and the adapter before
                            // the redraw, even when it is null.
                            RelatedListActivity.this.newsList = newsList;
                            adapter.newsList = newsList;
                            adapter.notifyDataSetChanged();
                        }
                    }
            );
        } else {
            adapter.newsList = newsList;
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(adapter);
        ImageView leftButton = (ImageView) rootView.findViewById(R.id.news_title_bar_ordering_img);
        View shareLL = rootView.findViewById(R.id.related_list_share_container);
        DraweeView smallCircle = (DefaultImageView) rootView.findViewById(R.id.news_title_bar_logo);
        TextView titleTextView = (TextView) rootView.findViewById(R.id.news_title_bar_ordering_text);

        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(smallImageUrl)
                .setOldController(smallCircle.getController()).build();
        // Sets a width-to-height ratio of 1.5 on the small title image.
        smallCircle.setAspectRatio(1.5f);
        smallCircle.setController(controller);

        titleTextView.setText(title);

        shareLL.setOnClickListener(new RelatedShareClickListener(this));
        leftButton.setOnClickListener(new NavigationClickListener(this));
    }

    /**
     * Needs PARAM_DATA_MODEL in the intent, because model is used without a null check. It creates
     * and resumes the map view with any state saved under "MapViewBundleKey", sets mapCreated, and
     * then calls setUp.
     */
    public boolean loadIntentData(Bundle bundle) {

        newsList = (List<NewsModel>) getIntent().getSerializableExtra(
                "PARAM_DATA_LIST");
        model = (NewsModel) getIntent().getSerializableExtra("PARAM_DATA_MODEL");
        latitude = model.getLatitude();
        longitude = model.getLongitude();
        title = getIntent().getStringExtra("PARAM_TITLE");
        bigImageUrl = getIntent().getStringExtra("PARAM_IMAGE_BIG");
        smallImageUrl = getIntent().getStringExtra("PARAM_TITLE_IMAGE_SMALL");
        selectedImageIndex = getIntent().getIntExtra("PARAM_SELECTED_IMAGE_INDEX", 0);

        newsGuid = model.getGuid();
        compact = model.getUi_sets() != null && model.getUi_sets().getIs_store_compact() == 1;

        mMapView.onCreate(bundle != null ? bundle.getBundle("MapViewBundleKey") : null);
        mMapView.onResume();

        mapCreated = true;

        // Only when both coordinates are 0 and a saved latitude exists; the saved latitude and
        // longitude strings are parsed with Double.valueOf.
        if (latitude == 0 && longitude == 0 && AppLaunchState.getSavedLatitude(this) != null) {
            latitude = Double.valueOf(AppLaunchState.getSavedLatitude(this));
            longitude = Double.valueOf(AppLaunchState.getSavedLongitude(this));
        }
        setUp();
        // Returning false tells the message queue to drop this idle handler.
        return false;
    }

    /**
     * Does nothing, and leaves mapHelper null, when either coordinate is 0; otherwise it marks the
     * point and moves the camera to zoom 8, or zoom 12 in compact mode.
     */
    public void centerMap(LocalMapView.MapMarkerHelper markerHelper) {
        if (latitude == 0 || longitude == 0) {
            return;
        }
        if (markerHelper != null ) {
            mapHelper = markerHelper;
            markerHelper.addMarker(latitude, longitude);
            int zoom = 8;
            if (compact) {
                zoom = 12;
            }
            // Center the map.
            if (markerHelper.map != null) {
                CameraPosition position = CameraPosition.fromLatLngZoom(
                        new LatLng(latitude, longitude), zoom);
                markerHelper.map.moveCamera(CameraUpdateFactory.newCameraPosition(position));
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The map view needs its own destroy call; clearing mapHelper keeps a late news response
        // from adding markers.
        mMapView.onDestroy();
        mapHelper = null;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapCreated) {
            mMapView.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Reuses or creates the nested bundle under the same key that loadIntentData reads when
        // the screen is recreated.
        Bundle mapViewBundle = outState.getBundle("MapViewBundleKey");
        if (mapViewBundle == null) {
            mapViewBundle = new Bundle();
            outState.putBundle("MapViewBundleKey", mapViewBundle);
        }
        mMapView.onSaveInstanceState(mapViewBundle);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The map is paused in onStop, and onResume resumes it.
        mMapView.onPause();
    }
}
