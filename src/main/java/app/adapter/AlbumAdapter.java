/*
 * Shows a list of Folder albums in a RecyclerView, one row per folder, with album art and the
 * title and artist of the folder's first track. onCreateViewHolder inflates the row layout, and
 * AlbumViewHolder looks up its three views. onBindViewHolder then fills them and starts art
 * loading, which reaches Glide on the main thread through a Handler. Typefaces are loaded once in
 * the constructor and shared by every bind. Row taps go through the holder to the
 * AlbumClickListener last passed to setClickListener.
 */
package app.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.rendavio.evsadex.R;

import java.util.ArrayList;

import app.album.Folder;
import app.util.TextStyleUtils;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {

    private Context context;
    private AlbumClickListener clickListener = null;
    private ArrayList<Folder> albums;

    private Typeface defaultTypeface;
    Typeface koreanTypeface;

    public AlbumAdapter(Context context, ArrayList<Folder> albums) {
        this.context = context;
        this.albums = albums;

        // Resources.getFont needs API 26, so below that, or with a null context, both typefaces
        // stay null; the apply methods check the same API level and skip styling below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context != null) {
            defaultTypeface = context.getResources().getFont(R.font.default_album_font);
            koreanTypeface = context.getResources().getFont(R.font.kr_album_font);
        }
    }

    private void applyDefaultFont(TextView textView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Both font helpers pass the same two typefaces and differ only in the two sizes, 18
            // and 16 here against 16 and 14 below; what the sizes mean is decided by
            // TextStyleUtils.
            TextStyleUtils.applyTextStyle(textView, defaultTypeface, koreanTypeface, 18, 16);
            textView.setIncludeFontPadding(false);
        }
    }

    private void applyKoreanFont(TextView textView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            TextStyleUtils.applyTextStyle(textView, defaultTypeface, koreanTypeface, 16, 14);
            textView.setIncludeFontPadding(false);
        }
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        // An id of -1 skips the album-art query and shows the fixed mic drawable. Both branches
        // read tracks.get(0), so every folder must hold at least one track.
        if (albums.get(position).getId() != -1) {
            Uri uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albums.get(position).getId());
            // Handler() binds to the current thread's Looper, and onBindViewHolder runs on the
            // main thread, so later posts land back on the main thread.
            Handler handler = new Handler();
            // The album art itself is loaded back on the handler's thread
            new Thread(() -> loadAlbumArtAsync(handler, uri, holder, position)).start();

            holder.titleView.setText(albums.get(position).tracks.get(0).getTitle());
            holder.artistView.setText(albums.get(position).tracks.get(0).getArtist());

            applyDefaultFont(holder.artistView);
            applyKoreanFont(holder.artistView);
        } else {
            Glide.with(context).load(R.drawable.ic_album_art_mic).into(holder.imageView);

            holder.titleView.setText(albums.get(position).tracks.get(0).getTitle());
            holder.artistView.setText(albums.get(position).tracks.get(0).getArtist());

            applyDefaultFont(holder.artistView);
            applyKoreanFont(holder.artistView);
        }
    }


    private void loadAlbumArtAsync(Handler handler, Uri uri, AlbumViewHolder holder, int position) {
        // Glide's into() must be called on the main thread, so the worker thread only posts the
        // load to the Handler.
        handler.post(() -> loadAlbumArt(uri, holder, position));
    }

    private void loadAlbumArt(Uri uri, AlbumViewHolder holder, int position) {
        if (uri != null) {
            try {
                Glide.with(context).load(uri).placeholder(R.drawable.ic_album_art_default).into(holder.imageView);

                // For a first track titled "Demo_Song", a second request with a different
                // placeholder is started on the same ImageView, and Glide replaces the earlier
                // request on that view.
                if (albums.get(position).getTracks().get(0).getTitle() != null && albums.get(position).getTracks().get(0).getTitle().equals("Demo_Song")) {
                    Glide.with(context).load(uri).placeholder(R.drawable.evsadex_albumart).into(holder.imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recyclerview_home_album, parent, false);
        return new AlbumViewHolder(view);
    }

    public void setClickListener(AlbumClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView titleView;
        private TextView artistView;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_album);
            titleView = itemView.findViewById(R.id.tv_album);
            artistView = itemView.findViewById(R.id.tv_artist);
            itemView.setOnClickListener(view -> onItemClick(view));
        }

        private void onItemClick(View view) {
            // NO_POSITION means the row is no longer in the adapter's data, for example after a
            // removal, so the tap is dropped; a tap made before setClickListener is called is also
            // ignored.
            int pos = getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            if (clickListener != null) {
                clickListener.onItemClick(view, pos);
            }
        }
    }

    public interface AlbumClickListener {
        void onItemClick(View v, int position);
    }
}
