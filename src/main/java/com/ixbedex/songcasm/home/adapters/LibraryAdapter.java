/*
 * Binds stored Music entries to cards showing the title, the first artist and the image. Each card
 * has three click targets: the card itself, play and more. Each one forwards the bound music and
 * its current adapter position to the one LibraryActionsListener. Listeners are set again on every
 * bind because holders are reused for other songs.
 */
package com.ixbedex.songcasm.home.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixbedex.songcasm.R;
import com.ixbedex.songcasm.database.Music;

import java.util.List;

/**
 * A card for each saved song. It keeps the list it is given, so the owner refills that list in
 * place.
 */
public class LibraryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * All three callbacks receive the Music object and the position it has at click time.
     */
    public interface LibraryActionsListener {
        void onSelected(Music music, int position);

        void onMoreClicked(Music music, int position);

        void onPlayMusic(Music music, int position);
    }

    private final List<Music> musics;
    private LibraryActionsListener libraryActionsListener;

    public LibraryAdapter(List<Music> musics) {
        this.musics = musics;
    }

    public void setLibraryActionsListener(LibraryActionsListener libraryActionsListener) {
        this.libraryActionsListener = libraryActionsListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An empty anonymous holder, since RecyclerView.ViewHolder is abstract and the card needs
        // no cached views.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_library, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Music music = musics.get(position);
        // Only the first artist is shown. A null or empty artist list gives blank text.
        View card = holder.itemView;
        ((TextView) card.findViewById(R.id.library_item_title)).setText(music.getTitle());
        ((TextView) card.findViewById(R.id.library_item_artist)).setText(
                music.getArtists() == null || music.getArtists().isEmpty() ? "" : music.getArtists().get(0).getName());
        ImageView image = card.findViewById(R.id.library_item_image);
        Glide.with(image).load(music.getArtistImageUrl()).placeholder(R.drawable.placeholder_art).into(image);
        // holder.getAdapterPosition() is read at click time, so it still points at the right row
        // after the list has shifted since this bind.
        card.setOnClickListener(view -> libraryActionsListener.onSelected(music, holder.getAdapterPosition()));
        card.findViewById(R.id.library_item_play).setOnClickListener(view -> libraryActionsListener.onPlayMusic(music, holder.getAdapterPosition()));
        card.findViewById(R.id.library_item_more).setOnClickListener(view -> libraryActionsListener.onMoreClicked(music, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // Reads the size of the shared list live, so a refill in place changes the count the next
        // time the recycler asks for it.
        return musics.size();
    }
}
