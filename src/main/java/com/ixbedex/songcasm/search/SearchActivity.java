/*
 * Runs a Deezer search for tracks, artists and albums at the same time and shows each kind in its
 * own list. Submitting a query, or pulling to refresh, calls loadAll, which fetches the first five
 * results of each kind; a kind's "view more" button then pages onward from that list's current
 * size in steps of ten. Each async callback appends to its list, marks whether all results have
 * arrived, and calls evaluateMoreButton to decide which buttons to show. Picking any result opens
 * SongDetailsActivity, and an adaptive banner ad is loaded when the app config enables it.
 */
package com.ixbedex.songcasm.search;

import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.deezer.sdk.model.Album;
import com.deezer.sdk.model.Artist;
import com.deezer.sdk.model.PaginatedList;
import com.deezer.sdk.model.Track;
import com.deezer.sdk.network.request.DeezerRequest;
import com.deezer.sdk.network.request.DeezerRequestFactory;
import com.deezer.sdk.network.request.SearchResultOrder;
import com.deezer.sdk.network.request.event.JsonRequestListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ixbedex.songcasm.R;
import com.ixbedex.songcasm.home.adapters.ChartAdapter;
import com.ixbedex.songcasm.song.SongDetailsActivity;
import com.ixbedex.songcasm.utils.AppConfig;
import com.ixbedex.songcasm.utils.DeezerUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AppCompatActivity {
    Toolbar toolbar;
    SearchView searchView;
    SwipeRefreshLayout swipeRefreshLayout;
    AppCompatButton songViewMore, artistViewMore, albumViewMore;
    ProgressBar songProgress, artistProgress, albumProgress;
    FrameLayout adContainerView;
    RecyclerView songRecycler, artistRecycler, albumRecycler;

    /**
     * Result lists backing the three adapters; callbacks clear them for a first page and append
     * for later pages, always mutating the same list objects.
     */
    List<Object> topTracks = new ArrayList<>(), topAlbums = new ArrayList<>(), topArtist = new ArrayList<>();
    ChartAdapter tracksAdapter, artistAdapter, albumsAdapter;
    String lastQuery = null;
    /**
     * Page size for "view more" requests; the first page requested by loadAll uses 5 instead.
     */
    int limit = 10;
    /**
     * Set to true once a list holds at least as many items as Deezer reports in total for the
     * query, which hides that kind's "view more" button.
     */
    boolean isLoadedAllSongs = false, isLoadedAllArtists = false, isLoadedAllAlbums = false;

    AdView adView;


    /**
     * Routes a tap on any result to the same details launcher, passing only the fields that apply:
     * the track and its album, the album alone, or the artist alone.
     */
    ChartAdapter.ChartActionListeners chartActionListeners = new ChartAdapter.ChartActionListeners() {
        @Override
        public void onAlbumSelected(Album album, int position) {
            SongDetailsActivity.startSongActivityForTrack(null, album, null, SearchActivity.this);
        }

        @Override
        public void onTrackSelected(Track track, int position) {
            SongDetailsActivity.startSongActivityForTrack(track, track.getAlbum(), null, SearchActivity.this);
        }

        @Override
        public void onArtistSelected(Artist artist, int position) {
            SongDetailsActivity.startSongActivityForTrack(null, null, artist, SearchActivity.this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Light status-bar icons and white bar colors are only applied on API 23 and newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(getResources().getColor(android.R.color.white));
            getWindow().setNavigationBarColor(getResources().getColor(android.R.color.white));
        }

        toolbar = findViewById(R.id.search_activity_toolbar);
        searchView = findViewById(R.id.search_activity_search_view);
        songRecycler = findViewById(R.id.search_activity_song_recycler);
        artistRecycler = findViewById(R.id.search_activity_artist_recycler);
        albumRecycler = findViewById(R.id.search_activity_album_recycler);
        songViewMore = findViewById(R.id.search_activity_track_more);
        artistViewMore = findViewById(R.id.search_activity_artist_more);
        albumViewMore = findViewById(R.id.search_activity_album_more);
        songProgress = findViewById(R.id.search_activity_song_progress);
        artistProgress = findViewById(R.id.search_activity_artist_progress);
        albumProgress = findViewById(R.id.search_activity_album_progress);
        swipeRefreshLayout = findViewById(R.id.search_activity_swipe_refresh);
        adContainerView = findViewById(R.id.ad_view_container);

        toolbar.setNavigationOnClickListener(view -> {
            finish();
        });

        // All three lists use the same adapter type with the same flags and differ only in the
        // list they show.
        tracksAdapter = new ChartAdapter(topTracks, false, true, true);
        tracksAdapter.setChartActionListeners(chartActionListeners);
        songRecycler.setItemAnimator(new DefaultItemAnimator());
        songRecycler.setLayoutManager(new LinearLayoutManager(this));
        songRecycler.setAdapter(tracksAdapter);
        tracksAdapter.notifyDataSetChanged();

        artistAdapter = new ChartAdapter(topArtist, false, true, true);
        artistAdapter.setChartActionListeners(chartActionListeners);
        artistRecycler.setItemAnimator(new DefaultItemAnimator());
        artistRecycler.setLayoutManager(new LinearLayoutManager(this));
        artistRecycler.setAdapter(artistAdapter);
        artistAdapter.notifyDataSetChanged();

        albumsAdapter = new ChartAdapter(topAlbums, false, true, true);
        albumsAdapter.setChartActionListeners(chartActionListeners);
        albumRecycler.setItemAnimator(new DefaultItemAnimator());
        albumRecycler.setLayoutManager(new LinearLayoutManager(this));
        albumRecycler.setAdapter(albumsAdapter);
        albumsAdapter.notifyDataSetChanged();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Blank or whitespace-only queries are ignored, so lastQuery only ever holds a
                // non-blank query.
                if (!s.trim().isEmpty()) {
                    lastQuery = s;
                    loadAll(s);
                }
                // Returning false leaves the SearchView free to run its default submit behavior.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });

        // Pulling to refresh before any query does nothing.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (lastQuery != null) {
                loadAll(lastQuery);
            }
        });

        //set view mores
        songViewMore.setOnClickListener(view -> {
            // The button is hidden and its spinner shown until that kind's callback runs; the next
            // page starts at the current list size, e.g. 5 items loaded requests index 5, limit
            // 10.
            view.setVisibility(View.GONE);
            songProgress.setVisibility(View.VISIBLE);
            performSongSearch(lastQuery, topTracks.size(), limit);
        });
        artistViewMore.setOnClickListener(view -> {
            view.setVisibility(View.GONE);
            artistProgress.setVisibility(View.VISIBLE);
            performArtistSearch(lastQuery, topArtist.size(), limit);
        });
        albumViewMore.setOnClickListener(view -> {
            view.setVisibility(View.GONE);
            albumProgress.setVisibility(View.VISIBLE);
            performAlbumSearch(lastQuery, topAlbums.size(), limit);
        });

        // With all lists still empty at this point, every "view more" button starts hidden.
        evaluateMoreButton();
        if (AppConfig.SHOW_SEARCH_AD) {
            loadBanner();
        }
    }

    private void loadBanner() {
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_ad_id));

        adContainerView.removeAllViews();
        adContainerView.addView(adView);
        // The banner is sized for the current screen width after the view has been added to its
        // container.
        AdSize adSize = getTheAdSize();
        adView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private AdSize getTheAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the screen width from pixels to dp, e.g. 1080 px at density 2.625 gives an ad
        // width of 411 dp.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Index 0 makes each callback replace its list instead of appending, so a new query or refresh
     * discards earlier pages.
     */
    private void loadAll(String s) {
        swipeRefreshLayout.setRefreshing(true);
        performSongSearch(s, 0, 5);
        performArtistSearch(s, 0, 5);
        performAlbumSearch(s, 0, 5);
    }

    /**
     * A button is shown only when its list has items and not all results have arrived; the rule is
     * re-applied after every result or error.
     */
    private void evaluateMoreButton() {
        //tracks
        if (isLoadedAllSongs) {
            this.songViewMore.setVisibility(View.GONE);
        } else {
            this.songViewMore.setVisibility(this.topTracks.isEmpty() ? View.GONE : View.VISIBLE);
        }
        //artist
        if (isLoadedAllArtists) {
            this.artistViewMore.setVisibility(View.GONE);

        } else {
            this.artistViewMore.setVisibility(this.topArtist.isEmpty() ? View.GONE : View.VISIBLE);
        }
        //albums
        if (isLoadedAllAlbums) {
            this.albumViewMore.setVisibility(View.GONE);
        } else {
            this.albumViewMore.setVisibility(this.topAlbums.isEmpty() ? View.GONE : View.VISIBLE);
        }

    }

    private void performSongSearch(String s, int index, int limit) {
        DeezerRequest request = DeezerRequestFactory.requestSearchTracks(s, SearchResultOrder.Ranking);
        request.setId("search_track");
        // Deezer's paging parameters: index is the zero-based offset of the first result and limit
        // is the most results to return.
        request.addParam("index", index + "");
        request.addParam("limit", limit + "");
        JsonRequestListener listener = new JsonRequestListener() {
            @Override
            public void onResult(Object result, Object requestId) {
                PaginatedList<Track> response = (PaginatedList<Track>) result;
                // A first-page response replaces the list; any later page is appended after the
                // current items.
                if (index == 0) {
                    topTracks.clear();
                }
                topTracks.addAll(response);
                tracksAdapter.notifyDataSetChanged();
                // Example: with a total of 23 tracks, loads of 5, then 10, then the last 8 give
                // sizes 5, 15 and 23, and only at 23 does the flag become true.
                isLoadedAllSongs = topTracks.size() >= response.getTotalSize();

                songProgress.setVisibility(View.GONE);
                evaluateMoreButton();
            }

            @Override
            public void onUnparsedResult(String requestResponse, Object requestId) {

            }

            @Override
            public void onException(Exception exception, Object requestId) {
                // On failure the list is left unchanged and the spinner is hidden, so the "view
                // more" button can reappear for a retry.
                exception.printStackTrace();
                songProgress.setVisibility(View.GONE);
                evaluateMoreButton();
            }
        };
        DeezerUtil.getDeezerConnect(this).requestAsync(
                request,
                listener);
    }

    private void performAlbumSearch(String s, int index, int limit) {
        DeezerRequest request = DeezerRequestFactory.requestSearchAlbums(s, SearchResultOrder.Ranking);
        request.setId("search_album");
        request.addParam("index", index + "");
        request.addParam("limit", limit + "");
        JsonRequestListener listener = new JsonRequestListener() {
            @Override
            public void onResult(Object result, Object requestId) {
                PaginatedList<Album> response = (PaginatedList<Album>) result;
                if (index == 0) {
                    topAlbums.clear();
                }
                topAlbums.addAll(response);
                albumsAdapter.notifyDataSetChanged();
                // Uses the same completeness rule as tracks, applied to albums.
                isLoadedAllAlbums = topAlbums.size() >= response.getTotalSize();
                albumProgress.setVisibility(View.GONE);
                evaluateMoreButton();
            }

            @Override
            public void onUnparsedResult(String requestResponse, Object requestId) {

            }

            @Override
            public void onException(Exception exception, Object requestId) {
                exception.printStackTrace();
                albumProgress.setVisibility(View.GONE);
                evaluateMoreButton();
            }
        };
        DeezerUtil.getDeezerConnect(this).requestAsync(
                request,
                listener);
    }

    private void performArtistSearch(String s, int index, int limit) {
        DeezerRequest request = DeezerRequestFactory.requestSearchArtists(s, SearchResultOrder.Ranking);
        request.setId("search_artist");
        request.addParam("index", index + "");
        request.addParam("limit", limit + "");
        JsonRequestListener listener = new JsonRequestListener() {
            @Override
            public void onResult(Object result, Object requestId) {
                PaginatedList<Artist> response = (PaginatedList<Artist>) result;
                if (index == 0) {
                    topArtist.clear();
                }
                topArtist.addAll(response);
                artistAdapter.notifyDataSetChanged();
                // Only the artist search stops the pull-to-refresh indicator, on success here or
                // on failure below, whatever the state of the track and album searches.
                swipeRefreshLayout.setRefreshing(false);
                isLoadedAllArtists = topArtist.size() >= response.getTotalSize();
                artistProgress.setVisibility(View.GONE);
                evaluateMoreButton();
            }

            @Override
            public void onUnparsedResult(String requestResponse, Object requestId) {

            }

            @Override
            public void onException(Exception exception, Object requestId) {
                exception.printStackTrace();
                // The refresh indicator is also stopped on error, so a failed artist search does
                // not leave the spinner running.
                swipeRefreshLayout.setRefreshing(false);
                artistProgress.setVisibility(View.GONE);
                evaluateMoreButton();
            }
        };
        DeezerUtil.getDeezerConnect(this).requestAsync(
                request,
                listener);
    }
}
