/*
 * Supplies one ImageView per album to a ViewPager and shows that album's artwork from the media
 * store's album-art content URI. An album id of -1 shows a fixed microphone image. When no artwork
 * file exists, the first song's title chooses between two built-in images and a default. Each
 * page's view doubles as its page key, and every page is rebuilt when the data set changes.
 */
package app.album;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.rendavio.evsadex.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import app.util.AnalyticsLogger;

public class AlbumArtPagerAdapter extends PagerAdapter {
    ArrayList<Album> albums = new ArrayList<>();
    Context context;

    /**
     * Keeps a reference to the caller's list, not a copy, so later changes to that list appear
     * after notifyDataSetChanged.
     */
    public AlbumArtPagerAdapter(Context context, ArrayList<Album> albums) {
        this.context = context;
        this.albums = albums;
    }

    @Override
    public int getCount() {
        return this.albums.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager destroy and recreate every page on
        // notifyDataSetChanged, so edits to the album list always show.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        ParcelFileDescriptor parcelFileDescriptor = null;

        try {
            if(albums.get(position).getAlbumId() != -1) {
                // The album id is appended to the album-art URI; for example, id 42 gives
                // .../albumart/42.
                Uri uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albums.get(position).getAlbumId());
                BitmapFactory.Options options = new BitmapFactory.Options();
                parcelFileDescriptor = context.getApplicationContext().getContentResolver().openFileDescriptor(uri, "r");
                // A null descriptor throws here and falls to the generic catch, which leaves the
                // page blank.
                Objects.requireNonNull(parcelFileDescriptor);

                Bitmap bitmap = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor(), null, options);
                imageView.setImageBitmap(bitmap);
                AnalyticsLogger.logEvent("이거탔다" + parcelFileDescriptor);
            } else imageView.setImageResource(R.drawable.album_art_mic);



        } catch (FileNotFoundException e) {
            // No album art stored for this album: pick a fallback image from the first song's title
            e.printStackTrace();
            // This line requires a non-null, non-empty song list; otherwise it throws out of
            // instantiateItem.
            if(albums.get(position).getSongs().get(0).getTitle() != null && albums.get(position).getSongs().get(0).getTitle().equals("EvsaDex"))
                imageView.setImageResource(R.drawable.album_art_mic);

            else if(albums.get(position).getSongs().get(0).getTitle() != null && albums.get(position).getSongs().get(0).getTitle().equals("Demo_Song"))
                imageView.setImageResource(R.drawable.evsadex_albumart);

            else {
                imageView.setImageResource(R.drawable.album_art_default);
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Runs in finally, so the descriptor is released on every path, after the bitmap has
            // already been decoded.
            if (parcelFileDescriptor != null) {
                try {
                    parcelFileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }



        container.addView(imageView);
        return imageView;
    }

}
