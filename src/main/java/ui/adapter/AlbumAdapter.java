/*
 * Shows one list row per Folder, with a cover image and the title and artist of the folder's first
 * track, and reports row clicks to ItemClickListener with the adapter position. A folder whose id
 * is not -1 loads its art from the media store's album-art URI for that id. A folder with id -1
 * loads its image from the first track's file path, using a different placeholder. setAlbums swaps
 * in a new list and redraws every row.
 */
package ui.adapter;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.album.Folder;

import com.bumptech.glide.Glide;
import com.rendavio.evsadex.R;

import java.io.File;
import java.util.ArrayList;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied, so getItemCount and binding read the caller's own list.
     */
    private ArrayList<Folder> albums;
    private boolean loading = false;
    private ItemClickListener listener = null;

    public AlbumAdapter(Context context, ArrayList<Folder> albums) {
        this.context = context;
        this.albums = albums;
    }

    //앨범카버이미지 로드
    private void loadArt(Uri uri, AlbumViewHolder holder, int i){
        // A null uri leaves the view untouched; exceptions from Glide or the list lookups are
        // caught and printed, so one bad row does not stop binding.
        if(uri != null) {
            try {
                Glide.with(context)
                        .load(uri)
                        .placeholder(R.drawable.ic_album_art_default)
                        .into(AlbumViewHolder.getCoverView(holder));
                // When the first track is titled Demo_Song, a second load into the same view
                // replaces the first request, so the row shows the evsadex_albumart placeholder
                // instead of the default one.
                if(albums.get(i).getTracks().get(0).getTitle() != null && albums.get(i).getTracks().get(0).getTitle().equals("Demo_Song")) {
                    Glide.with(context)
                            .load(uri)
                            .placeholder(R.drawable.evsadex_albumart)
                            .into(AlbumViewHolder.getCoverView(holder));
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    private void loadArtAsync(Handler handler, Uri uri, AlbumViewHolder holder, int i) {
        // The load runs on the handler's thread, not the caller's; the handler made in
        // onBindViewHolder belongs to the thread doing the binding.
        handler.post(() -> loadArt(uri, holder, i));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull AlbumViewHolder holder, int i) {
        if(albums.get(i).getId() != -1) {
            Uri uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albums.get(i).getId());
            //쓰레드로 로드처리
            Handler handler = new Handler();
            // The new thread only posts the load back through the handler, so Glide itself is
            // called on the binding thread.
            new Thread(() -> loadArtAsync(handler, uri, holder, i ) ).start();

            AlbumViewHolder.getTitleView(holder).setText(albums.get(i).tracks.get(0).getTitle());
            AlbumViewHolder.getArtistView(holder).setText(albums.get(i).tracks.get(0).getArtist());
        }else{
            // Both branches read tracks.get(0), so every folder handed to the adapter must hold at
            // least one track.
            Uri uri = Uri.fromFile(new File(albums.get(i).getTracks().get(0).getPath()));
            Glide.with(context)
                    .load(uri)
                    .placeholder(R.drawable.ic_album_art_mic)
                    .into(AlbumViewHolder.getCoverView(holder));
            AlbumViewHolder.getTitleView(holder).setText(albums.get(i).tracks.get(0).getTitle());
            AlbumViewHolder.getArtistView(holder).setText(albums.get(i).tracks.get(0).getArtist());
        }
    }

    @NonNull
    @Override
    public AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.listview_myalbum_row, viewGroup, false);
        return new AlbumAdapter.AlbumViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return albums.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setAlbums(ArrayList<Folder> albums) {
        this.albums = albums;
        // Every row is rebound because the adapter cannot tell which items changed in the new
        // list.
        notifyDataSetChanged();
    }

    /**
     * Not static, so that clicks can read the adapter's current listener.
     */
    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverView;
        private TextView titleView;
        private TextView artistView;

        public AlbumViewHolder(@NonNull View itemView) {
            super(itemView);

            coverView = itemView.findViewById(R.id.img_album);
            titleView = itemView.findViewById(R.id.tv_title);
            artistView = itemView.findViewById(R.id.tv_artist);

            itemView.setOnClickListener(this::onClick);
        }

        private void onClick(View v) {
            // getAdapterPosition() supplies the adapter position; NO_POSITION means the row is being
            // removed, so the click is dropped.
            int position = getAdapterPosition();
            if(position != RecyclerView.NO_POSITION && listener != null)
                listener.onItemClick(v, position);
        }

        public static ImageView getCoverView(AlbumViewHolder albumViewHolder){
            return albumViewHolder.coverView;
        }

        public static TextView getTitleView(AlbumViewHolder albumViewHolder){
            return albumViewHolder.titleView;
        }

        public static TextView getArtistView(AlbumViewHolder albumViewHolder){
            return albumViewHolder.artistView;
        }
    }

    public void setListener(ItemClickListener itemClickListener){
        this.listener = itemClickListener;
    }

    public interface ItemClickListener {
        @SuppressLint("NotifyDataSetChanged")
        void onItemClick(View v, int position);
    }
}
