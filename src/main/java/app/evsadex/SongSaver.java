/*
 * Records a played song in the history table. saveSong picks an album-art string, fills one
 * HistoryEntry with the song's details and a timestamp, and inserts it on the io scheduler.
 */
package app.evsadex;

import android.content.ContentUris;
import android.net.Uri;

import app.chord.HistoryEntry;

import com.rendavio.evsadex.EvsaDexEditActivity;
import com.rendavio.evsadex.R;
import com.rendavio.evsadex.room.EvsadexDB;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SongSaver {
	private EvsadexDB db;
	private HistoryEntry item;

	public SongSaver(EvsaDexEditActivity activity) {
		db = EvsadexDB.getInstance(activity.context);
		// One entry object is reused; each save overwrites its fields before the insert.
		item = new HistoryEntry();
	}

	private String resolveAlbumArt(long albumId, String album) {
		String image;
		try {
			image = albumId != -1 ? String.valueOf(ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId)) : "drawable://" + R.drawable.ic_album_art_mic;
		} catch (UnsupportedOperationException | IllegalStateException e) {
			e.printStackTrace();
			if (album != null && album.equals("EvsaDex")) {
				image = "drawable://" + R.drawable.ic_album_art_mic;
			} else if (album != null && album.equals("Demo_Song")) {
				image = "drawable://" + R.drawable.evsadex_albumart;
			} else {
				image = "drawable://" + R.drawable.ic_album_art_default;
			}
		}
		return image;
	}

	public void saveSong(String songId, String title, String artist, String path, Uri contentUri, long albumId, String album) {
		String image = resolveAlbumArt(albumId, album);
		Date receivedate = new Date();
		// Produces a 14-digit local time stamp from year down to seconds.
		DateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		// A null songId skips the save entirely.
		if (image != null && songId != null) {
			try {
				item.setId(songId);
				item.setImage(image);
				item.setTitle(title);
				item.setArtist(artist);
				item.setMusicPath(path);
				item.setContentUri(String.valueOf(contentUri));
				item.setAlbumId(albumId);
				item.setAlbum(album);
				item.setProvider("Local");
				item.setLastDate(formatter.format(receivedate));
				// The insert runs asynchronously and fire-and-forget; a failure is only
				// recorded.
				db.historyDao().insert(item)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(() -> { }, throwable -> com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(throwable));
			} catch (NullPointerException e) {
				com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
			}
		}
	}
}
