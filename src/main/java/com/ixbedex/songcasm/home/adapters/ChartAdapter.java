/*
 * Binds a mixed list of Deezer Track, Album and Artist objects to one shared row layout.
 * onBindViewHolder chooses fields and a click callback by the runtime type of each item. The three
 * visibility flags are fixed at construction and apply to every row. Clicks go to the single
 * ChartActionListeners set through the setter.
 */
package com.ixbedex.songcasm.home.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.deezer.sdk.model.Album;
import com.deezer.sdk.model.Artist;
import com.deezer.sdk.model.Track;
import com.ixbedex.songcasm.R;

import java.util.List;

/**
 * One row layout for Deezer tracks, artists and albums: rank, image, title and subtitle (the
 * artist of a track or album). Each flag shows or hides its view.
 */
public class ChartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ChartActionListeners {
        void onAlbumSelected(Album album, int position);

        void onTrackSelected(Track track, int position);

        void onArtistSelected(Artist artist, int position);
    }

    /**
     * Held by reference and not copied. The order of the list is the rank that is shown.
     */
    private final List<Object> items;
    private final boolean showRank, showImage, showSubtitle;
    private ChartActionListeners chartActionListeners;

    public ChartAdapter(List<Object> items, boolean showRank, boolean showImage, boolean showSubtitle) {
        this.items = items;
        this.showRank = showRank;
        this.showImage = showImage;
        this.showSubtitle = showSubtitle;
    }

    public void setChartActionListeners(ChartActionListeners chartActionListeners) {
        this.chartActionListeners = chartActionListeners;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract. There is only
        // one view type, so no type check is needed.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chart, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        // subtitle starts empty so an Artist row, which has no subtitle, shows blank text rather
        // than the text of the previous row that used this recycled holder.
        String title, subtitle = "", image;
        if (item instanceof Track) {
            Track track = (Track) item;
            title = track.getTitle();
            subtitle = track.getArtist().getName();
            image = track.getAlbum().getCoverUrl();
            // getAdapterPosition is read when the click happens, not when the row is bound, so the
            // position reported follows later inserts or moves.
            holder.itemView.setOnClickListener(view -> chartActionListeners.onTrackSelected(track, holder.getAdapterPosition()));
        } else if (item instanceof Album) {
            Album album = (Album) item;
            title = album.getTitle();
            subtitle = album.getArtist().getName();
            image = album.getCoverUrl();
            holder.itemView.setOnClickListener(view -> chartActionListeners.onAlbumSelected(album, holder.getAdapterPosition()));
        } else {
            Artist artist = (Artist) item;
            title = artist.getName();
            image = artist.getPictureUrl();
            holder.itemView.setOnClickListener(view -> chartActionListeners.onArtistSelected(artist, holder.getAdapterPosition()));
        }
        View row = holder.itemView;
        TextView rank = row.findViewById(R.id.chart_item_rank);
        // The rank is one-based: position 0 shows "1", position 9 shows "10".
        rank.setText(String.valueOf(position + 1));
        rank.setVisibility(showRank ? View.VISIBLE : View.GONE);
        ImageView imageView = row.findViewById(R.id.chart_item_image);
        imageView.setVisibility(showImage ? View.VISIBLE : View.GONE);
        // The image is loaded even when its view is hidden. The placeholder shows until the
        // picture arrives.
        Glide.with(imageView).load(image).placeholder(R.drawable.placeholder_art).into(imageView);
        ((TextView) row.findViewById(R.id.chart_item_title)).setText(title);
        TextView subtitleView = row.findViewById(R.id.chart_item_subtitle);
        subtitleView.setText(subtitle);
        subtitleView.setVisibility(showSubtitle ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
