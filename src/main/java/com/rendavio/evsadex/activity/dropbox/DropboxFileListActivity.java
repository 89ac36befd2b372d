/*
 * Shows the audio files of a linked Dropbox account and downloads a tapped one to shared storage.
 * onCreate reads the stored token, builds the client and starts a recursive listing. The listing
 * and every download run one after another on a single background thread, and each hands its
 * result back to the UI thread. There the file list and the adapter rows are kept in the same
 * order, so a tapped row finds its file by position.
 */
package com.rendavio.evsadex.activity.dropbox;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;
import com.rendavio.evsadex.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Lists the audio files of the Dropbox account linked in ExternalStorageActivity (its token is kept
 * in the "DropBox" preferences under "DropBoxAccessToken"); a tapped file is downloaded into the
 * app's music folder and handed to the media scanner, so the song lists find it.
 */
public class DropboxFileListActivity extends AppCompatActivity {

    /**
     * Matched against the end of the lowercased name, so "Song.MP3" counts and "song.mp3.txt"
     * doesn't.
     */
    private static final String[] AUDIO_EXTENSIONS = {".mp3", ".wav", ".m4a", ".aac", ".ogg", ".flac", ".3gp", ".amr"};

    /**
     * A single thread, so a download tapped while the listing runs waits for it to finish, and
     * network calls stay off the main thread.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Read and written only on the UI thread; index i matches row i of the adapter.
     */
    private final List<FileMetadata> audioFiles = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private DbxClientV2 client;
    private ProgressBar progressBar;
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dropbox_file_list);
        progressBar = findViewById(R.id.pb_dropbox);
        emptyText = findViewById(R.id.tv_dropbox_empty);
        ListView listView = findViewById(R.id.lv_dropbox_files);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> download(audioFiles.get(position)));

        String token = getSharedPreferences("DropBox", Context.MODE_PRIVATE).getString("DropBoxAccessToken", null);
        if (token == null) {
            // Not linked: ExternalStorageActivity starts the sign-in instead of this screen.
            finish();
            // Returning keeps onCreate from starting a listing with no client.
            return;
        }
        client = new DbxClientV2(new DbxRequestConfig("evsadex"), token);
        listAudioFiles();
    }

    /** Lists every file of the account (all folders, page by page) and keeps the audio ones. */
    private void listAudioFiles() {
        executor.execute(() -> {
            List<FileMetadata> found = new ArrayList<>();
            try {
                // An empty path means the account's root; the recursive listing also returns
                // folders and entries of every subfolder, which the loop filters out.
                ListFolderResult result = client.files().listFolderBuilder("").withRecursive(true).start();
                while (true) {
                    for (Metadata entry : result.getEntries()) {
                        if (entry instanceof FileMetadata && isAudio(entry.getName())) {
                            found.add((FileMetadata) entry);
                        }
                    }
                    if (!result.getHasMore()) {
                        break;
                    }
                    // Each further page is fetched with the previous page's cursor until
                    // getHasMore is false.
                    result = client.files().listFolderContinue(result.getCursor());
                }
                runOnUiThread(() -> showFiles(found));
            } catch (Exception e) {
                // A failure on any page drops the files found so far and shows only the message.
                runOnUiThread(() -> showMessage(getString(R.string.dropbox_list_failed)));
            }
        });
    }

    static boolean isAudio(String name) {
        // Locale.ROOT makes lowercasing give the same result under every device locale.
        String lower = name.toLowerCase(Locale.ROOT);
        for (String extension : AUDIO_EXTENSIONS) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    private void showFiles(List<FileMetadata> found) {
        progressBar.setVisibility(View.GONE);
        audioFiles.clear();
        audioFiles.addAll(found);
        adapter.clear();
        for (FileMetadata file : found) {
            adapter.add(file.getPathDisplay());
        }
        // Cleared when files were found, so an earlier message doesn't stay under the list.
        emptyText.setText(found.isEmpty() ? getString(R.string.dropbox_no_audio) : "");
    }

    private void showMessage(String message) {
        progressBar.setVisibility(View.GONE);
        emptyText.setText(message);
    }

    /** Downloads the file into the music folder under its own name, then has it scanned. */
    private void download(FileMetadata file) {
        progressBar.setVisibility(View.VISIBLE);
        // Runs only after any listing or download already queued.
        executor.execute(() -> {
            // The app's folder in the shared Music directory, the one RecordingTransfer exports to.
            File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "Evsadex");
            // Only the file name is kept, so a file of the same name from another folder goes to
            // this same target, and FileOutputStream overwrites an existing file.
            File target = new File(folder, file.getName());
            try {
                if (!folder.isDirectory() && !folder.mkdirs()) {
                    // Thrown so that a missing folder takes the same failure path as a failed
                    // download.
                    throw new IOException("no music folder");
                }
                // The stream is closed before scanning, so the media scanner sees the whole file.
                try (OutputStream out = new FileOutputStream(target)) {
                    client.files().download(file.getPathLower()).download(out);
                }
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{target.getPath()}, null, null);
                runOnUiThread(() -> {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(this, getString(R.string.dropbox_downloaded, target.getName()), Toast.LENGTH_SHORT).show();
                });
            } catch (Exception e) {
                // Removes a partly written file so it isn't picked up as a song.
                target.delete();
                runOnUiThread(() -> {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(this, R.string.dropbox_download_failed, Toast.LENGTH_SHORT).show();
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupts a running listing or download and drops any queued ones.
        executor.shutdownNow();
    }
}
