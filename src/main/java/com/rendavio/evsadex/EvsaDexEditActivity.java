/*
 * Loads one audio file, draws its waveform with chord labels, plays it, and lets the user scroll,
 * fling, zoom, tap to seek, set an A-B loop, transpose chords and switch between
 * string-instrument, keyboard and staff displays. onCreate inflates the binding, initState reads
 * the intent and builds helpers, and loadSong decodes the file on a background thread into
 * soundFile and player. saveProject then feeds measured text widths and the song to the
 * ChordAnalyzer, and the public setChordTables and onChordMapsReady install the chord data that
 * drives the display. From then on updateWaveform keeps the player position, the pixel offsets
 * shared with WaveformView, the seek bar and the chord diagram in step. Keyboard, staff and loop
 * features depend on the subscribed flag, and billing results arrive through the listener
 * callbacks.
 */
package com.rendavio.evsadex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.shawnlin.numberpicker.NumberPicker;
import com.rendavio.evsadex.activity.settingmenu.inapp.data.SubscribeServerResponse;
import com.rendavio.evsadex.activity.settingmenu.inapp.data.SubscribeUserUpdate;
import com.rendavio.evsadex.activity.settingmenu.inapp.subscribe.SubscribeBillingManager;
import com.rendavio.evsadex.soundfile.SoundFile;

import api.ApiManager;
import api.SubscribeApi;

import chords.ChordChart;
import chords.ChordShapes;

import databinding.MyChordEditBinding;

import app.evsadex.ChordAnalyzer;
import app.evsadex.InterstitialAdLoader;
import app.evsadex.SongSaver;
import app.evsadex.UiHelper;

import app.model.ChordEntry;

import app.util.AnalyticsLogger;
import app.util.AppUtils;
import app.util.Base64Encoder;
import app.util.ChordNotationConverter;
import app.util.ChordTransposer;
import app.util.PlayStoreDialogHelper;
import app.util.PreferenceUtils;
import app.util.SystemBarUtils;
import app.util.TabletChecker;
import app.util.TextStyleUtils;
import util.ViewReleaser;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EvsaDexEditActivity extends AppCompatActivity implements WaveformView.WaveformListener, View.OnTouchListener, SubscribeBillingManager.BillingListener, SoundFile.AnalysisListener {
    public static int[][] zoomSteps = new int[5][];
    private static final String TAG = EvsaDexEditActivity.class.getSimpleName();
    static {
        // Loading the native library happens once, when the class is initialised; a failure is
        // only printed, so the activity still runs and any later call to a native method would
        // throw UnsatisfiedLinkError.
        try {
            System.loadLibrary("native-lib");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }
    /**
     * Chord data keyed by integer, replaced wholesale in onChordMapsReady; setupViews and
     * onChordMapsReady hand it to the waveform only when chordMap is non-empty, otherwise they
     * fall back to the sound file's own chord list.
     */
    HashMap<Integer, String> chordMap = new HashMap<Integer, String>();
    HashMap<Integer, Integer> ticketNumberMap = new HashMap<Integer, Integer>();
    HashMap<Integer,String[]> guitarFontMap = new HashMap<Integer,String[]>();
    /**
     * Last tab mode pushed to the waveform and analyzer by applyTabMode or saveProject; setupViews
     * reads it to pick the landscape wave position.
     */
    int savedTabMode = 0;

    /**
     * Native entry points backed by the library loaded in the static block.
     */
    public static native String extractorInit(float sampleRate, int minBufferSize);

    public static native String extractorProcess(int ptr, byte[] data, int size);

    public static native String extractorFinish();

    /**
     * Time of the previous transpose-picker click, used by onPickerClicked to detect a second
     * click within 350 ms.
     */
    private long lastPickerClickTime = 0;
    /**
     * Scratch flag reused for each label in loadTypefaces; it holds only the result of the last
     * check.
     */
    boolean hasKorean = false;
    private boolean optionsVisible = false;

    /**
     * Every bind method must run again after inflateLayout, because a fresh binding has new views
     * with no listeners attached.
     */
    private void bindBackButton() {
        binding.btnBack.setOnClickListener(this::onBackClicked);
    }

    /**
     * Millisecond position where playback should end, set by playAt and playFrom; updateWaveform
     * ends playback when the position comes within 10 ms of it, and the play button restarts from
     * selectionStart when within 20 ms.
     */
    private int playEnd;
    private ProgressDialog progressDialog;
    private SoundFilePlayer player;
    private SoundFile soundFile;
    private File songFile;
    private String dataPath;
    private boolean loadCancelled;
    private Thread loadThread;
    private boolean loading;
    private Handler handler;
    String title, artist, album;
    private UiHelper timeHelper;

    /**
     * Builds a new billing manager on every call; its connection result comes back in
     * onConnectionStatus, where PAY_isTry decides between prompting the user and quietly restoring
     * purchases.
     */
    private void initBilling() {
        billingHelper = new SubscribeBillingManager(this, activityRef, this);
    }

    /**
     * Wires the transport controls and fills a waveform view that has not been loaded yet;
     * onCreate calls it before decoding, and onConfigurationChanged calls it after reinflation,
     * when soundFile already exists and the new view must be repopulated.
     */
    private void setupViews() {
        binding.tvCurrentTime.setText("");
        binding.tvTotalTime.setText("");
        binding.btnPlay.setOnClickListener(playClickListener);
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The seek bar is stretched vertically while the user drags it and restored in
                // onStopTrackingTouch.
                if (fromUser) {
                    binding.seekBar.setScaleY(3F);
                }
                // Progress is kept in hundredths of a second, so dividing by 100 gives whole
                // seconds: progress 12345 shows as 123 seconds.
                int seconds = binding.seekBar.getProgress() / 100;
                String timeText = timeHelper.formatDuration(seconds);
                binding.tvCurrentTime.setText(timeText);
                if (fromUser) {
                    // Multiplying hundredths by 10 gives milliseconds for the player: progress
                    // 12345 seeks to 123450 ms.
                    player.seekTo(binding.seekBar.getProgress() * 10);
                    updateWaveform();
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                binding.seekBar.setScaleY(1F);
            }
        });
        // Screen density is cached so the waveform can scale its chord text with setTextScale.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        density = metrics.density;
        updatePlayIcon();

        binding.waveformView.setListener(this);
        binding.waveformView.setContext(this);
        // Wave position control becomes 1 only when the screen is rotated 90 or 270 degrees and a
        // non-zero tab mode was saved; otherwise it stays 0.
        WindowManager windowManager = (WindowManager) context.getSystemService(WINDOW_SERVICE);
        int windowRotation = windowManager.getDefaultDisplay().getRotation();
        int wavePositionControl = 0;
        if (windowRotation == Surface.ROTATION_90 || windowRotation == Surface.ROTATION_270) {
            if (savedTabMode != 0) {
                wavePositionControl = 1;
            }
        }
        binding.waveformView.setI_wavePositionControl(wavePositionControl);
        // maxPos holds the full waveform width in zoomed pixels; it stays 0 until a sound file is
        // attached, and at first launch soundFile is still null here so saveProject sets it later.
        maxPos = 0;
        if (soundFile != null && !binding.waveformView.isLoaded()) {
            binding.waveformView.setSoundFile(soundFile);
            binding.waveformView.setTextScale(density);
            binding.waveformView.setmTablatureOption(savedTabMode);
            maxPos = binding.waveformView.getLevelLength();
            selectionEnd = maxPos;
            String durationStr = timeHelper.formatDuration((int) Math.round(binding.waveformView.pixelsToSeconds(maxPos)));
            binding.tvTotalTime.setText(durationStr);

            // The seek bar maximum is the duration in hundredths of a second, matching
            // onProgressChanged: a 200.4 s track gives a maximum of 20040.
            binding.seekBar.setMax((int) Math.round(binding.waveformView.pixelsToSeconds(maxPos) * 100));
            // Chord maps from the analyzer take precedence; the sound file's chord list is used
            // only when no map has arrived.
            if (chordMap.size() != 0) {
                binding.waveformView.setMap_yallChord(chordMap);
                binding.waveformView.setMap_yallaChord_ticketNumbering(ticketNumberMap);
                binding.waveformView.setMap_yallaChord_guitarTab_fontValue(guitarFontMap);
            } else {
                if (soundFile.getChordList().size() != 0) {
                    binding.waveformView.setChordListRef(soundFile.getChordList());
                }
            }
            updateWaveform();
        }

        // Album art comes from the media store's album-art URI for albumId; -1 selects the
        // microphone image directly, and a lookup failure falls back to an image chosen by album
        // name.
        ParcelFileDescriptor pfd = null;
        try {
            if (albumId == -1) {
                // (2) album art에 이미지가 없는경우, 기본이미지등록
                binding.ivAlbumArt.setImageResource(R.drawable.ic_album_art_mic);
            } else {
                // (1) 기기 설정 album art 이미지
                Uri albumArtUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
                pfd = this.getApplicationContext().getContentResolver().openFileDescriptor(albumArtUri, "r");
                FileDescriptor fd = pfd.getFileDescriptor();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inSampleSize 2 decodes at half width and half height, so the bitmap uses about a
                // quarter of the memory.
                options.inSampleSize = 2;
                Bitmap bm = BitmapFactory.decodeFileDescriptor(fd, null, options);
                binding.ivAlbumArt.setImageBitmap(bm);

            }
        } catch (FileNotFoundException | UnsupportedOperationException | IllegalStateException e) {
            e.printStackTrace();
            // The fallback image depends on the album value: recordings and demo songs get their
            // own images, anything else the default cover.
            if (album != null && album.equals("EvsaDex")) {
                binding.ivAlbumArt.setImageResource(R.drawable.ic_album_art_mic);

            } else if (album != null && album.equals("Demo_Song")) {
                binding.ivAlbumArt.setImageResource(R.drawable.evsadex_albumart);

            } else {
                // (2-3) 기본이미지
                binding.ivAlbumArt.setImageResource(R.drawable.ic_album_art_default);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The descriptor is closed in finally so it is released whether decoding succeeded or
            // threw.
            if (pfd != null) {
                try {
                    pfd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    private Typeface diagramTypeface;
    private Typeface staffTypeface;

    private void bindOptionsButton() {
        binding.btnOptions.setOnClickListener(this::toggleOptions);
    }

    /**
     * Moves the play head to the start without changing whether the player is playing.
     */
    private void onResetClicked(View v) {
        if (player != null) {
            player.seekTo(0);
            updateWaveform();
        }
    }

    private void bindResetButton() {
        binding.btnRewind.setOnClickListener(this::onResetClicked);
    }

    private void bindLoopButton() {
        binding.btnLoop.setOnClickListener(this::onLoopClicked);
    }

    private void onLoopClicked(View v) {
        toggleLoopPoint();
        updateWaveform();
    }

    /**
     * Portrait and tablet-landscape layouts expose a single piano tab, while phone landscape
     * exposes the keyboard and staff tabs directly, so the set of views given the listener depends
     * on orientation and device size.
     */
    private void bindTabClicks() {
        View.OnClickListener clickListener = this::onTabClicked;
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            binding.layoutTabGuitar.setOnClickListener(clickListener);
            binding.layoutTabUkulele.setOnClickListener(clickListener);
            binding.layoutTabMandolin.setOnClickListener(clickListener);
            binding.layoutTabBanjo.setOnClickListener(clickListener);
            binding.layoutTabPiano.setOnClickListener(clickListener);
        } else {
            if (isTablet) {
                binding.layoutTabGuitar.setOnClickListener(clickListener);
                binding.layoutTabUkulele.setOnClickListener(clickListener);
                binding.layoutTabMandolin.setOnClickListener(clickListener);
                binding.layoutTabBanjo.setOnClickListener(clickListener);
                binding.layoutTabPiano.setOnClickListener(clickListener);
            } else {
                binding.layoutTabGuitar.setOnClickListener(clickListener);
                binding.layoutTabUkulele.setOnClickListener(clickListener);
                binding.layoutTabMandolin.setOnClickListener(clickListener);
                binding.layoutTabBanjo.setOnClickListener(clickListener);
                binding.keyboardTabLayout.setOnClickListener(clickListener);
                binding.staffNotationTabLayout.setOnClickListener(clickListener);
            }
        }
    }

    /**
     * String-instrument tabs close the piano menu, highlight the chosen tab and set tabMode 1 to
     * 4; keyboard and staff modes are 5 and 6 and require a subscription. In portrait both are
     * reached through the piano sub-menu, whose listeners are attached each time it opens.
     */
    private void onTabClicked(View v) {
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {//PORTRAIT
            if (v.getId() == R.id.layout_tab_guitar) {
                closeKeyboardPanel();
                highlightTab("#0A9696", "#191919", binding.btnGuitarTab, binding.tvGuitarTab);
                tabMode = 1;
                applyTabMode();
            } else if (v.getId() == R.id.layout_tab_ukulele) {
                closeKeyboardPanel();
                highlightTab("#0A9696", "#191919", binding.btnUkuleleTab, binding.tvUkuleleTab);
                tabMode = 2;
                applyTabMode();
            } else if (v.getId() == R.id.layout_tab_mandolin) {
                closeKeyboardPanel();
                highlightTab("#0A9696", "#191919", binding.btnMandolinTab, binding.tvMandolinTab);
                tabMode = 3;
                applyTabMode();
            } else if (v.getId() == R.id.layout_tab_banjo) {
                closeKeyboardPanel();
                highlightTab("#0A9696", "#191919", binding.btnBanjoTab, binding.tvBanjoTab);
                tabMode = 4;
                applyTabMode();
            } else if (v.getId() == R.id.layout_tab_piano) {
                // Without a subscription the tab does nothing except start billing with PAY_isTry
                // set, so onConnectionStatus shows the subscribe prompt.
                if (subscribed) {
                    if (!keyboardOpen) {
                        hideOptionsPanel();
                        keyboardOpen = true;
                        binding.layoutPianoMenu.setVisibility(View.VISIBLE);

                        // Sub-menu listeners are reattached every time the menu opens, so they
                        // also exist after the layout has been reinflated.
                        binding.keyboardTabLayout.setOnClickListener(view -> onKeyboardTabClick("#0A9696", "#191919", view));
                        binding.staffNotationTabLayout.setOnClickListener(view -> onStaffTabClick("#0A9696", "#191919", view));

                        binding.btnPianoMenuClose.setOnClickListener(this::onKeyboardCloseClick);
                        binding.pianoMenuBackground.setOnClickListener(this::onStaffCloseClick);
                    } else {
                        keyboardOpen = false;
                        binding.layoutPianoMenu.setVisibility(View.GONE);
                        // Transpose controls are re-enabled only in string-instrument modes;
                        // keyboard and staff modes keep them greyed out.
                        if (tabMode < 5) enableControls();
                    }
                } else {
                    PAY_isTry = true;
                    initBilling();
                }

            }
        } else {//LANDSCAPE


            if (v.getId() == R.id.layout_tab_guitar) {
                closeKeyboardPanel();
                highlightTab("#0A9696", "#191919", binding.btnGuitarTab, binding.tvGuitarTab);
                tabMode = 1;
                applyTabMode();
            } else if (v.getId() == R.id.layout_tab_ukulele) {
                closeKeyboardPanel();
                highlightTab("#0A9696", "#191919", binding.btnUkuleleTab, binding.tvUkuleleTab);
                tabMode = 2;
                applyTabMode();
            } else if (v.getId() == R.id.layout_tab_mandolin) {
                closeKeyboardPanel();
                highlightTab("#0A9696", "#191919", binding.btnMandolinTab, binding.tvMandolinTab);
                tabMode = 3;
                applyTabMode();
            } else if (v.getId() == R.id.layout_tab_banjo) {
                closeKeyboardPanel();
                highlightTab("#0A9696", "#191919", binding.btnBanjoTab, binding.tvBanjoTab);
                tabMode = 4;
                applyTabMode();
            } else if (v.getId() == R.id.keyboard_tab_layout) {
                // In phone landscape the keyboard tab selects mode 5 at once instead of opening a
                // sub-menu.
                if (subscribed) {
                    hideOptionsPanel();
                    disableControls();
                    String activeColor = "#0A9696";
                    String inactiveColor = "#191919";
                    selectKeyboardTab(activeColor, inactiveColor);
                } else {
                    PAY_isTry = true;
                    initBilling();
                }
            } else if (v.getId() == R.id.staff_notation_tab_layout) {
                if (subscribed) {
                    hideOptionsPanel();
                    disableControls();
                    String activeColor = "#0A9696";
                    String inactiveColor = "#191919";
                    selectStaffTab(activeColor, inactiveColor);

                } else {
                    PAY_isTry = true;
                    initBilling();
                }
            } else if (v.getId() == R.id.layout_tab_piano) {
                if (subscribed) {
                    if (!keyboardOpen) {
                        hideOptionsPanel();
                        disableControls();
                        keyboardOpen = true;
                        binding.layoutPianoMenu.setVisibility(View.VISIBLE);


                        binding.keyboardTabLayout.setOnClickListener(view -> onKeyboardSubTab("#0A9696", "#191919", view));
                        binding.staffNotationTabLayout.setOnClickListener(view -> onStaffSubTab("#0A9696", "#191919", view));

                        binding.btnPianoMenuClose.setOnClickListener(this::onKeyboardDoneClick);
                        binding.pianoMenuBackground.setOnClickListener(this::onStaffDoneClick);


                    } else {
                        keyboardOpen = false;
                        binding.layoutPianoMenu.setVisibility(View.GONE);
                        if (tabMode < 5) enableControls();
                    }
                } else {
                    PAY_isTry = true;
                    initBilling();
                }

            }
        }

    }


    /**
     * Called at start-up and after each reinflation, since new views carry no typefaces; labels
     * containing Hangul use the Korean font with font padding turned off, other labels use Roboto.
     * The diagram and staff typefaces are kept in fields for later mode switches.
     */
    private void loadTypefaces() {
        Typeface regular = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        Typeface regularKr = Typeface.createFromAsset(context.getAssets(), "NotoSansKR-Regular.ttf");
        Typeface medium = Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf");
        Typeface mediumKr = Typeface.createFromAsset(context.getAssets(), "NotoSansKR-Medium.ttf");
        Typeface chordFont = Typeface.createFromAsset(context.getAssets(), "Chord Symbols.ttf");
        diagramTypeface = Typeface.createFromAsset(context.getAssets(), "KeyboardChordDiagramRegular-dPLx.ttf");
        staffTypeface = Typeface.createFromAsset(context.getAssets(), "LASSUS.TTF");


        binding.tvTitle.setText(title);
        binding.tvArtist.setText(artist);
        // Only the portrait layout shows the album label, so it is filled and styled only in that
        // orientation.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            binding.tvAlbum.setText(album);
            hasKorean = TextStyleUtils.containsHangul(binding.tvAlbum.getText().toString());
            if (hasKorean) {
                binding.tvAlbum.setTypeface(mediumKr);
                binding.tvAlbum.setIncludeFontPadding(false);
            } else {
                binding.tvAlbum.setTypeface(medium);
            }
        }
        hasKorean = TextStyleUtils.containsHangul(binding.tvTitle.getText().toString());
        if (hasKorean) {
            binding.tvTitle.setTypeface(regularKr);
            binding.tvTitle.setIncludeFontPadding(false);
        } else {
            binding.tvTitle.setTypeface(regular);
        }
        hasKorean = TextStyleUtils.containsHangul(binding.tvArtist.getText().toString());
        if (hasKorean) {
            binding.tvArtist.setTypeface(regularKr);
            binding.tvArtist.setIncludeFontPadding(false);
        } else {
            binding.tvArtist.setTypeface(regular);
        }
        binding.tvInfo.setTypeface(regular);
        binding.tvGuitarTab.setTypeface(medium);
        binding.tvUkuleleTab.setTypeface(medium);
        binding.tvBanjoTab.setTypeface(medium);
        binding.tvMandolinTab.setTypeface(medium);
        binding.tvPianoTab.setTypeface(medium);
        binding.tvChordName.setTypeface(chordFont);
        binding.tvChordName.setTextColor(Color.parseColor("#ff3120"));
        binding.tvChordDiagram.setTextColor(Color.parseColor("#191919"));
        binding.tvKeyboardTab.setTypeface(medium);
        binding.tvStaffTab.setTypeface(medium);
    }

    /**
     * highlightTab must run first because it hides the chord display and re-enables transpose; the
     * later steps then show the display and disable controls again. The transpose is reset to 0
     * before the second applyTabMode call, so the analyzer ends up with mode 5 and no transpose.
     */
    @SuppressLint("SetTextI18n")
    private void selectKeyboardTab(String activeColor, String inactiveColor) {
        binding.btnPianoTab.setImageResource(R.drawable.ic_keyboard);
        binding.tvPianoTab.setText("Keyboard");
        binding.tvPianoTab.setTextSize(14f);

        highlightTab(activeColor,
                inactiveColor,
                binding.btnKeyboardTab,
                binding.tvKeyboardTab);

        binding.btnPianoTab.setColorFilter(Color.parseColor(activeColor));
        binding.tvPianoTab.setTextColor(Color.parseColor(activeColor));

        // The first applyTabMode call stores mode 5 together with whatever transpose was active
        // before the reset below.
        tabMode = 5;
        applyTabMode();

        binding.layoutChordDisplay.setVisibility(View.VISIBLE);

        binding.tvChordDiagram.setTypeface(diagramTypeface);
        binding.tvChordDiagram.setTextColor(Color.parseColor("#191919"));
        updateTextSizes();
        showCurrentChord();

        updateTabVisibility();

        //트랜스포즈
        binding.tvTranspose.setText("0");
        // Keyboard and staff modes always start untransposed, and the picker view is set to match.
        pickerValue = 0;
        binding.transposePicker.setValue(pickerValue);

        applyTabMode();

        disableControls();
        keyboardOpen = false;
        binding.layoutPianoMenu.setVisibility(View.GONE);
    }

    /**
     * Works like selectKeyboardTab but sets mode 6, the staff typeface and a smaller two-line
     * label so the longer name fits the tab.
     */
    @SuppressLint("SetTextI18n")
    private void selectStaffTab(String activeColor, String inactiveColor) {
        binding.btnPianoTab.setImageResource(R.drawable.ic_staff_notation);
        binding.tvPianoTab.setText("Staff\nNotation");
        binding.tvPianoTab.setTextSize(10f);

        highlightTab(activeColor,
                inactiveColor,
                binding.btnStaffTab,
                binding.tvStaffTab);

        binding.btnPianoTab.setColorFilter(Color.parseColor(activeColor));
        binding.tvPianoTab.setTextColor(Color.parseColor(activeColor));

        tabMode = 6;
        applyTabMode();

        binding.layoutChordDisplay.setVisibility(View.VISIBLE);
        binding.tvChordDiagram.setTypeface(staffTypeface);
        updateTextSizes();
        binding.tvChordDiagram.setTextColor(Color.parseColor("#191919"));

        showCurrentChord();
        updateTabVisibility();

        binding.tvTranspose.setText("0");
        pickerValue = 0;
        binding.transposePicker.setValue(pickerValue);
        applyTabMode();

        disableControls();
        keyboardOpen = false;
        binding.layoutPianoMenu.setVisibility(View.GONE);
    }

    /**
     * Lambda target for the portrait sub-menu; the view argument is not used.
     */
    private void onKeyboardTabClick(String activeColor, String inactiveColor, View v) {
        selectKeyboardTab(activeColor, inactiveColor);
    }

    private void onStaffTabClick(String activeColor, String inactiveColor, View v) {
        selectStaffTab(activeColor, inactiveColor);
    }

    /**
     * Closes the piano sub-menu; controls come back only when a string-instrument mode is active.
     * The other three close handlers below do the same.
     */
    private void onKeyboardCloseClick(View v) {
        keyboardOpen = false;
        binding.layoutPianoMenu.setVisibility(View.GONE);
        if (tabMode < 5) enableControls();
    }

    private void onStaffCloseClick(View v) {
        keyboardOpen = false;
        binding.layoutPianoMenu.setVisibility(View.GONE);
        if (tabMode < 5) enableControls();
    }

    private void onKeyboardSubTab(String activeColor, String inactiveColor, View v) {
        selectKeyboardTab(activeColor, inactiveColor);
    }

    private void onStaffSubTab(String activeColor, String inactiveColor, View v) {
        selectStaffTab(activeColor, inactiveColor);
    }

    private void onKeyboardDoneClick(View v) {
        keyboardOpen = false;
        binding.layoutPianoMenu.setVisibility(View.GONE);
        if (tabMode < 5) enableControls();
    }

    private void onStaffDoneClick(View v) {
        keyboardOpen = false;
        binding.layoutPianoMenu.setVisibility(View.GONE);
        if (tabMode < 5) enableControls();
    }

    /**
     * Blocks the calling thread until t finishes; an interrupt ends the wait early and is
     * swallowed without restoring the thread's interrupt flag.
     */
    private void waitForThread(Thread t) {
        if (t == null) return;
        if (t.isAlive()) {
            try {
                t.join();
            } catch (InterruptedException ignored) {
            }
        }
    }

    /**
     * Pauses rather than stops, so the player keeps its position for the next playFrom; the player
     * also calls this as its listener.
     */
    private void stopPlayback() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        playing = false;
        updatePlayIcon();
    }

    /**
     * Visible width of the waveform, refreshed in onDrawn and used to keep the play head centred.
     */
    private int viewWidth;       // View 가로(px)
    /**
     * Committed horizontal offset in zoomed pixels; drags start from it and scrollOffset is copied
     * back into it when the touch or fling ends.
     */
    private int viewOffset;      // 가로 내 시작 위치
    /**
     * Full waveform width in zoomed pixels, reread after every zoom because all pixel coordinates
     * change scale.
     */
    private int maxPos;          // 파일 총 너비(px)
    /**
     * Selection bounds in zoomed pixels; resetPlayback makes them cover the whole file.
     */
    private int selectionStart;
    private int selectionEnd;
    /**
     * True while a finger is down; it keeps clampScroll and fling stepping from moving the view
     * under the user.
     */
    private boolean scrollLocked;
    private boolean keyDown;
    private float touchStartX; // 터치 시작 X
    /**
     * Remaining fling velocity, consumed in steps by the update methods until it reaches zero.
     */
    private int flingDelta;
    /**
     * Offset actually passed to the waveform; during a drag it moves ahead of viewOffset.
     */
    private int scrollOffset;
    private int playPosition;
    private boolean playing = false;

    // ***********************************************
    //  3) WaveformView.WaveformListener 구현
    // ***********************************************
    @Override
    public void onDown(float x) {
        // Records where and when the touch started and cancels any running fling, so onUp can tell
        // a tap from a drag.
        scrollLocked = true;
        touchStartX = x;
        flingDelta = 0;
        touchDownTime = timeHelper.elapsedMillis();
    }

    /**
     * Dragging left moves forward in the file: viewOffset 500, touch start 300 and current x 250
     * give 550, then timeHelper.clamp bounds it against maxPos. Playing and idle states use
     * different update methods.
     */
    @Override
    public void onDrag(float x) {
        scrollOffset = timeHelper.clamp(
                (int) (viewOffset + (touchStartX - x)), maxPos);
        if (playing) {
            updateWaveform();
        } else {
            updateWaveformIdle();
        }
    }

    private long touchDownTime;

    /**
     * A touch shorter than 300 ms counts as a tap at touchStartX; while playing it seeks there if
     * the spot lies before playEnd and otherwise pauses, and while idle it hands the pixel to
     * playAt.
     */
    @Override
    public void onUp() {
        scrollLocked = false;
        viewOffset = scrollOffset;

        // Tap detection
        long deltaMs = timeHelper.elapsedMillis() - touchDownTime;
        if (deltaMs < 300) {
            if (playing) {
                // Screen x plus scroll offset gives the content pixel: x 120 at offset 2000 is
                // pixel 2120, which is then converted to milliseconds.
                int seekPos = binding.waveformView.zoomedPixelsToMillis((int) (touchStartX + scrollOffset));
                if (seekPos >= 0 && seekPos < playEnd) {
                    player.seekTo(seekPos);
                    updateWaveform();
                } else {
                    stopPlayback();
                }
            } else {
                playAt((int) (touchStartX + scrollOffset));
            }
        }
    }

    /**
     * Velocity is negated so that a leftward fling scrolls forward; the update methods spend
     * flingDelta over several redraws.
     */
    @Override
    public void onFling(float vx) {
        scrollLocked = false;
        viewOffset = scrollOffset;
        flingDelta = (int) -vx;
        if (playing) {
            updateWaveform();
        } else {
            updateWaveformIdle();
        }
    }


    /**
     * updateWaveform ends by invalidating the view, so this callback requests another update while
     * a drag offset is uncommitted with no key held, while playing, or while fling velocity
     * remains.
     */
    @Override
    public void onDrawn() {
        viewWidth = binding.waveformView.getMeasuredWidth();
        if (viewOffset != scrollOffset && !keyDown) {
            updateWaveform();
        } else if (playing) {
            updateWaveform();
        } else if (flingDelta != 0) {
            updateWaveform();
        }
    }

    /**
     * Zooming changes the scale of every pixel coordinate, so the selection, total width and
     * offset are reread from the view, and scrollOffset is reset to the same offset to drop any
     * half-finished drag. onZoomOut below does the same.
     */
    @Override
    public void onZoomIn() {
        binding.waveformView.zoomIn();
        selectionStart = binding.waveformView.getStart();
        selectionEnd = binding.waveformView.getEnd();
        maxPos = binding.waveformView.getLevelLength();
        viewOffset = binding.waveformView.getOffset();
        scrollOffset = viewOffset;
        updateWaveform();
    }

    @Override
    public void onZoomOut() {
        binding.waveformView.zoomOut();
        selectionStart = binding.waveformView.getStart();
        selectionEnd = binding.waveformView.getEnd();
        maxPos = binding.waveformView.getLevelLength();
        viewOffset = binding.waveformView.getOffset();
        scrollOffset = viewOffset;
        updateWaveform();
    }

    // ***********************************************
    //  4) 화면 갱신 로직
    // ***********************************************
    private void updateWaveform() {
        // Syncs everything to the player position: seek bar, play head, loop markers, centring,
        // end-of-play, chord display and loop jump; then applies fling or drag movement and pushes
        // the final region to the view.
        try {// 플레이어 위치(px) 구하기
            if (player != null) {
                int pos = player.getPositionMs();
                int frame = binding.waveformView.millisToZoomedPixels(pos);

                // 상단 프로그레스바
                int absPos = (int) (Double.parseDouble(timeHelper.formatValueAt(frame, binding.waveformView)) * 100);
                // The text from formatValueAt is parsed as a number and scaled by 100 into the
                // seek bar's hundredths: a value of 12.34 gives progress 1234.
                binding.seekBar.setProgress(absPos);

                // WaveformView 에 재생 위치(프레임) 갱신
                binding.waveformView.setPlayback(frame);

                // loopState 0 draws no markers, 1 draws only the start marker, and 2 draws both
                // start and end.
                if (loopState < 1) {
                    binding.waveformView.setMarker(0, 0, false, false);
                } else if (loopState < 2) {
                    binding.waveformView.setMarker(binding.waveformView.millisToZoomedPixels(loopStart), 0, true, false);
                } else {
                    binding.waveformView.setMarker(binding.waveformView.millisToZoomedPixels(loopStart), binding.waveformView.millisToZoomedPixels(loopEnd), true, true);
                }

                // Aims to put the play head mid-view: frame 3000 in a 1080 px view gives an offset
                // goal of 2460, which clampScroll bounds and ignores during a drag.
                int offsetGoal = frame - viewWidth / 2;
                clampScroll(offsetGoal);

                // Reaching within 10 ms of playEnd ends playback and leaves playing false, so the
                // play button's 20 ms check restarts from the selection start.
                if (pos >= playEnd - 10) {
                    playFrom(selectionStart);
                    stopPlayback();
                }

                updateChordDisplay(pos);

                // With both loop points set, any position after loopEnd or before loopStart jumps
                // back to loopStart, which keeps playback inside the A-B range.
                if (loopState == 2 && pos > loopEnd) {
                    player.seekTo(loopStart);
                } else if (loopState == 2 && pos < loopStart) {
                    player.seekTo(loopStart);
                }
            }
        } catch (NullPointerException e) {
            // 화면 요소가 아직 준비되지 않은 경우 무시
        }
        // When no finger is down, a pending fling moves the view by flingDelta/30 per update and
        // shrinks flingDelta by 80 until it is within 80 of zero: 1000 gives a step of 33, then
        // 920 gives 30, and so on.
        if (!scrollLocked) {
            // flingDelta 처리
            if (flingDelta != 0) {
                int step = flingDelta / 30;
                if (flingDelta > 80) {
                    flingDelta -= 80;
                } else if (flingDelta < -80) {
                    flingDelta += 80;
                } else {
                    flingDelta = 0;
                }
                scrollOffset += step;
                // The fling stops at either end: the view centre may not pass maxPos and the
                // offset may not go below 0.
                if ((scrollOffset + viewWidth / 2) > maxPos) {
                    scrollOffset = maxPos - viewWidth / 2;
                    flingDelta = 0;
                }
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                    flingDelta = 0;
                }
                viewOffset = scrollOffset;
                // After a fling step the player is moved to the time under the view centre, so
                // flinging also scrubs the audio.
                int pos = binding.waveformView.zoomedPixelsToMillis(viewOffset + viewWidth / 2);
                player.seekTo(pos);
            } else {
                scrollOffset = viewOffset;
            }
        } else {

            // During a drag the time under the view centre drives the player: while idle it goes
            // through playAt, and while playing it seeks there, or pauses if the spot is outside 0
            // to playEnd.
            int pos = binding.waveformView.zoomedPixelsToMillis(scrollOffset + viewWidth / 2);
            if (!playing) {
                playAt(scrollOffset + viewWidth / 2);
            } else {

                if (pos >= 0 && pos < playEnd) {
                    player.seekTo(pos);
                } else {
                    stopPlayback();
                }

            }
        }

        // Pushes the selection and final offset to the view and requests a redraw, which leads
        // back to onDrawn.
        binding.waveformView.setRegion(selectionStart, selectionEnd, scrollOffset);
        binding.waveformView.invalidate();
    }

    /**
     * Toggle: if playing, it only pauses. Otherwise it positions the player at the pixel without
     * starting it and sets playEnd, which is the selection start for a pixel before the selection
     * and the end of the file otherwise. Errors show the play-error dialog.
     */
    private synchronized void playAt(int pixel) {
        if (playing) {
            stopPlayback();
            return;
        }

        if (player == null) {
            return;
        }

        try {
            playPosition = binding.waveformView.zoomedPixelsToMillis(pixel);
            if (pixel < selectionStart) {
                playEnd = binding.waveformView.zoomedPixelsToMillis(selectionStart);
            } else if (pixel > selectionEnd) {
                playEnd = binding.waveformView.zoomedPixelsToMillis(maxPos);
            } else {
                playEnd = binding.waveformView.zoomedPixelsToMillis(maxPos);
            }
            player.setListener(this::stopPlayback);
            player.seekTo(playPosition);
            updateWaveformIdle();
        } catch (final Exception e) {
            timeHelper.showExceptionResource(context, activityRef, e, R.string.play_error);
        }
    }

    /**
     * Same end-point rules as playAt, but it starts the player; playing is set before seekTo and
     * play so that the updateWaveform call below takes the playing path.
     */
    private void playFrom(int pixel) {
        if (playing) {
            stopPlayback();
            return;
        }

        if (player == null) {
            return;
        }

        try {
            playPosition = binding.waveformView.zoomedPixelsToMillis(pixel);
            if (pixel < selectionStart) {
                playEnd = binding.waveformView.zoomedPixelsToMillis(selectionStart);
            } else if (pixel > selectionEnd) {
                playEnd = binding.waveformView.zoomedPixelsToMillis(maxPos);
            } else {
                playEnd = binding.waveformView.zoomedPixelsToMillis(maxPos);
            }
            player.setListener(this::stopPlayback);
            // Setting playing first also makes a second press pause instead of restarting.
            playing = true;
            player.seekTo(playPosition);
            player.play();
            updateWaveform();
            updatePlayIcon();
        } catch (final Exception e) {
            timeHelper.showExceptionResource(context, activityRef,  e, R.string.play_error);
        }
    }

    /**
     * Album id from the intent; a missing extra gives 0, and -1 selects the default image in
     * setupViews.
     */
    long albumId;
    /**
     * Idle counterpart of updateWaveform: it refreshes the head, chord and seek bar and applies
     * fling steps, but draws no loop markers, makes no loop jump and does not seek the player
     * while flinging.
     */
    private void updateWaveformIdle() {
        if (player != null) {
            int pos = player.getPositionMs();
            int frame = binding.waveformView.millisToZoomedPixels(pos);
            binding.waveformView.setPlayback(frame);
            updateChordDisplay(pos);
            binding.seekBar.setProgress((int) (Double.parseDouble(timeHelper.formatValueAt(frame, binding.waveformView)) * 100));
            clampScroll(frame - viewWidth / 2);
            // Reaching playEnd pauses even on the idle path, so a tap past the end stops any
            // playback.
            if (pos >= playEnd) {
                stopPlayback();
            }
            if (!scrollLocked) {
                if (flingDelta != 0) {
                    int step = flingDelta / 30;
                    if (flingDelta > 80) {
                        flingDelta -= 80;
                    } else if (flingDelta < -80) {
                        flingDelta += 80;
                    } else {
                        flingDelta = 0;
                    }
                    scrollOffset += step;
                    if ((scrollOffset + viewWidth / 2) > maxPos) {
                        scrollOffset = maxPos - viewWidth / 2;
                        flingDelta = 0;
                    }
                    if (scrollOffset < 0) {
                        scrollOffset = 0;
                        flingDelta = 0;
                    }
                    viewOffset = scrollOffset;
                } else {
                    scrollOffset = viewOffset;
                }
            }

            binding.waveformView.setRegion(selectionStart, selectionEnd, scrollOffset);
            binding.waveformView.invalidate();
        }
    }

    private void updatePlayIcon() {
        if (playing) {
            binding.btnPlay.setImageResource(R.drawable.ic_pause_border_black);
        } else {
            binding.btnPlay.setImageResource(R.drawable.ic_play_border_black);
        }
    }

    /**
     * Puts the head at pixel 0 and widens the selection to the whole file;
     * secondsToZoomedPixels(0.0) supplies the start pixel for the current zoom.
     */
    private void resetPlayback() {
        binding.waveformView.setPlayback(0);
        selectionStart = binding.waveformView.secondsToZoomedPixels(0.0);
        selectionEnd = maxPos;
    }

    private SongSaver historyManager;

    /**
     * Adds the song to the history store; songFile is assigned only in loadSong, so when nothing
     * was loaded the call throws and the failure is only logged to Crashlytics.
     */
    @SuppressLint("CheckResult")
    private void saveHistory() {
        try {
            historyManager.saveSong(
                    songFile.getAbsolutePath(),
                    title,
                    artist,
                    dataPath,
                    contentUri,
                    albumId,
                    album
            );
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log("오류 발생 히스토리 저장 안함" + e);
        }
    }

    /**
     * 키보드라인 그리기
     **/
    private String[][] chordTable = null;
    /**
     * Each row pairs a chord name at index 0 with the text drawn in the diagram view at index 1;
     * initState fills both tables from fixed chord sources.
     */
    private String[][] staffChordTable = null;
    /**
     * Chord names parallel to stopPositions: noteNames[i] applies from stopPositions[i] until the
     * next stop.
     */
    private String[] noteNames;
    /**
     * Chord start times in hundredths of a second (milliseconds / 10), in ascending order; the
     * lookups scan them in order.
     */
    private int[] stopPositions;

    /**
     * Time in hundredths at which the chord now shown began, compared against the current time to
     * detect backward seeks.
     */
    private int displayPosition = 0;

    /**
     * Text shown in the diagram view in keyboard mode when no chord applies.
     */
    private final String blackKeyPattern = "|wbwbwbw|wbwbw|wbwbwbw|wbwbw|";

    /**
     * Milliseconds are turned into hundredths and compared with nextBoundary and displayPosition:
     * past the next boundary advances to a new chord, behind the shown chord re-resolves after a
     * backward seek, and otherwise the current chord stays. Anything before stopPositions[1], or
     * at 10 ms or less, shows the empty display.
     */
    private void updateChordDisplay(int pos) {
        ChordNotationConverter resolver = new ChordNotationConverter();
        if (pos > 10) {
            // Example: 12340 ms becomes 1234; with nextBoundary 1200 the first branch runs and a
            // new chord is shown.
            int currentPos = (pos / 10);
            if (currentPos > nextBoundary) {
                if (stopPositions != null) {
                    showChordForPosition(pos, resolver);
                }
            } else if (currentPos < displayPosition) {
                if (currentPos < stopPositions[1]) {
                    if (tabMode == 5) {
                        binding.tvChordDiagram.setText(blackKeyPattern);
                    } else {
                        binding.tvChordDiagram.setText("`\u2208");
                    }
                    binding.tvChordName.setText("");
                } else {
                    showChordAtPosition(pos, resolver);
                }
            } else {
                if (currentPos < stopPositions[1]) {
                    if (tabMode == 5) {
                        binding.tvChordDiagram.setText(blackKeyPattern);
                    } else {
                        binding.tvChordDiagram.setText("`\u2208");
                    }
                } else {
                    showChordForPosition(pos, resolver);
                }
            }
        } else {
            // At the very start the diagram shows the empty pattern for the current mode and the
            // chord name is cleared.
            if (tabMode == 5) {
                binding.tvChordDiagram.setText(blackKeyPattern);
            } else {
                binding.tvChordDiagram.setText("`\u2208");
            }
            binding.tvChordName.setText("");
        }
    }

    /**
     * Finds the last stop at or before the current time, shows its chord, then moves nextBoundary
     * to the following stop so later calls only react once that boundary is crossed.
     */
    private void showChordForPosition(int pos, ChordNotationConverter resolver) {
        displayPosition = (pos / 10);
        int positionIndex = 0;
        // The scan stops at the first stop greater than the time and steps back one: stops
        // {0,150,400,900} at time 500 give index 2 and displayPosition 400.
        for (int i = 0; i < stopPositions.length; i++) {
            if (stopPositions[i] > displayPosition) {
                positionIndex = i - 1;
                displayPosition = stopPositions[positionIndex];
                break;
            }
        }
        /* if current position exceeds the last stop position, then update the current chord position index */
        positionIndex = stopPositions[stopPositions.length - 1] < displayPosition ? stopPositions.length - 1 : positionIndex;
        // If the time is beyond the last stop the scan never breaks, and the line above selects
        // the last index instead.
        currentChordIndex = positionIndex;
        String[][] tempTable;
        if (tabMode == 5) {
            tempTable = chordTable;
        } else if (tabMode == 6) {
            tempTable = staffChordTable;
        } else {
            tempTable = chordTable;
        }
        // Keyboard mode and string modes use the keyboard table; only staff mode uses the staff
        // table.
        showChordsForNote(tempTable, resolver);
        String note = noteNames[currentChordIndex];
        for (String[] tempRow : tempTable) {
            if (note.equals(tempRow[0])) {
                String display = tempRow[1];
                String printNote = tempRow[0];
                // Each name is resolved, shifted by the picker's transpose amount, converted to
                // internal notation and finally adapted to the user's notation preferences, in
                // that order.
                printNote = timeHelper.resolveChordName(resolver, printNote);
                printNote = ChordTransposer.transpose(printNote, pickerValue);
                printNote = resolver.toInternalNotation(printNote);
                printNote = resolver.applyPreferencesToDisplay(printNote,context);
                String disp = printNote;
                String finalDisplay = display;
                runOnUiThread(() -> showChordName(finalDisplay, disp));
            }
        }
        // Advancing the index moves nextBoundary forward: index 2 with stops {0,150,400,900} makes
        // the next boundary 900.
        displayPosition = nextBoundary;
        if (currentChordIndex < stopPositions.length - 1) {
            currentChordIndex++;
            nextBoundary = stopPositions[currentChordIndex];
        }
    }

    /**
     * Runs on the UI thread through runOnUiThread and sets the diagram and name together.
     */
    private void showChordName(String diagram, String chordName) {
        binding.tvChordDiagram.setText(diagram);
        binding.tvChordName.setText(chordName);
    }

    /**
     * Index of the next chord stop after a lookup; showCurrentChord reads the entry before it as
     * the chord now playing.
     */
    private int currentChordIndex = 0;
    private int nextBoundary = 0;

    /**
     * Used after a backward seek: same lookup as showChordForPosition, but without the
     * past-the-last-stop adjustment and without moving displayPosition to nextBoundary.
     */
    private void showChordAtPosition(int pos, ChordNotationConverter resolver) {
        displayPosition = (pos / 10);
        int positionIndex = 0;
        for (int i = 0; i < stopPositions.length; i++) {
            if (stopPositions[i] > displayPosition) {
                positionIndex = i - 1;
                displayPosition = stopPositions[positionIndex];
                break;
            }
        }
        currentChordIndex = positionIndex;
        String[][] tempTable;
        if (tabMode == 5) {
            tempTable = chordTable;
        } else if (tabMode == 6) {
            tempTable = staffChordTable;
        } else {
            tempTable = chordTable;
        }
        String note = noteNames[positionIndex];
        for (String[] tempRow : tempTable) {
            if (note.equals(tempRow[0])) {
                String display = tempRow[1];
                String printNote = tempRow[0];
                printNote = timeHelper.resolveChordName(resolver, printNote);
                printNote = ChordTransposer.transpose(printNote, pickerValue);
                printNote = resolver.toInternalNotation(printNote);
                printNote = resolver.applyPreferencesToDisplay(printNote,context);
                String disp = printNote;
                String finalDisplay = display;
                runOnUiThread(() -> showChordText(finalDisplay, disp));
            }
        }
        if (currentChordIndex < stopPositions.length - 1) {
            currentChordIndex++;
            nextBoundary = stopPositions[currentChordIndex];
        }
    }

    private void showChordText(String diagram, String chordName) {
        binding.tvChordDiagram.setText(diagram);
        binding.tvChordName.setText(chordName);
    }

    /**
     * Shows the chord at currentChordIndex from the given table, through the same name pipeline as
     * the other display methods.
     */
    private void showChordsForNote(String[][] tempTable, ChordNotationConverter resolver) {
        String note = noteNames[currentChordIndex];
        for (int i = 0; i < tempTable.length; i++) {
            if (note.equals(tempTable[i][0])) {
                String display = tempTable[i][1];
                String printNote = tempTable[i][0];
                printNote = timeHelper.resolveChordName(resolver, printNote);
                printNote = ChordTransposer.transpose(printNote, pickerValue);
                printNote = resolver.toInternalNotation(printNote);
                printNote = resolver.applyPreferencesToDisplay(printNote,context);
                String disp = printNote;
                String finalDisplay = display;
                runOnUiThread(() -> showChordLabel(finalDisplay, disp));
            }
        }
    }

    private void showChordLabel(String diagram, String chordName) {
        binding.tvChordDiagram.setText(diagram);
        binding.tvChordName.setText(chordName);
    }

    private SharedPreferences prefs;
    private float density;

    /**
     * The width argument receives the tab mode: a fixed sample string is measured with the paint
     * that mode draws with, converted from pixels to milliseconds and then to hundredths, and
     * scaled for the zoom level. Mode 0 and the keyboard and staff modes leave the width at 0.
     */
    private void fillStopsForText(int[] zoomStops, int zoom, int width) {
        float measure = 0;
        if (width == 0) {
            measure = 0;
        } else if (width == 1) {
            measure = binding.waveformView.chordPaint.measureText("#c330033");

        } else if (width == 2) {
            measure = binding.waveformView.fourStringPaint.measureText("$3333");

        } else if (width == 4) {
            measure = binding.waveformView.fourStringPaint.measureText("$2012");
        } else if (width == 3) {
            measure = binding.waveformView.fourStringPaint.measureText("$1344");
        }
        // Example: if 60 px corresponds to 1500 ms the base width is 150, and at zoom 2 fillStops
        // produces {37, 75, 150, 300, 600}.
        int normalWidth = binding.waveformView.zoomedPixelsToMillis((int) measure) / 10;

        fillStops(zoomStops, normalWidth, zoom);
    }

    /**
     * Fills one column of a five-row table using the same doubling rule as fillStops, with the
     * chord text measured in the symbol paint.
     */
    public void fillStopsForChord(int[][] stops, String chord, int factor, int column) {
        float measure;
        measure = binding.waveformView.symbolPaint.measureText(chord);
        int tempNormalWidth = binding.waveformView.zoomedPixelsToMillis((int) measure) / 10;

        if (factor == 0) {
            stops[0][column] = tempNormalWidth;
            stops[1][column] = tempNormalWidth * 2;
            stops[2][column] = tempNormalWidth * 4;
            stops[3][column] = tempNormalWidth * 8;
            stops[4][column] = tempNormalWidth * 16;
        } else if (factor == 1) {
            stops[0][column] = tempNormalWidth / 2;
            stops[1][column] = tempNormalWidth;
            stops[2][column] = tempNormalWidth * 2;
            stops[3][column] = tempNormalWidth * 4;
            stops[4][column] = tempNormalWidth * 8;
        } else if (factor == 2) {
            stops[0][column] = tempNormalWidth / 4;
            stops[1][column] = tempNormalWidth / 2;
            stops[2][column] = tempNormalWidth;
            stops[3][column] = tempNormalWidth * 2;
            stops[4][column] = tempNormalWidth * 4;
        } else if (factor == 4) {
            stops[0][column] = tempNormalWidth / 16;
            stops[1][column] = tempNormalWidth / 8;
            stops[2][column] = tempNormalWidth / 4;
            stops[3][column] = tempNormalWidth / 2;
            stops[4][column] = tempNormalWidth;
        } else {
            stops[0][column] = tempNormalWidth / 8;
            stops[1][column] = tempNormalWidth / 4;
            stops[2][column] = tempNormalWidth / 2;
            stops[3][column] = tempNormalWidth;
            stops[4][column] = tempNormalWidth * 2;
        }
    }

    /**
     * Row r receives width times 2 to the power (r minus zoom), with integer division truncating;
     * zoom 3 and any unlisted value fall to the last branch. Example: width 100 at zoom 1 gives
     * {50, 100, 200, 400, 800}.
     */
    private void fillStops(int[] stops, int tempNormalWidth, int zoom) {

        if (zoom == 0) {
            stops[0] = tempNormalWidth;
            stops[1] = tempNormalWidth * 2;
            stops[2] = tempNormalWidth * 4;
            stops[3] = tempNormalWidth * 8;
            stops[4] = tempNormalWidth * 16;
        } else if (zoom == 1) {
            stops[0] = tempNormalWidth / 2;
            stops[1] = tempNormalWidth;
            stops[2] = tempNormalWidth * 2;
            stops[3] = tempNormalWidth * 4;
            stops[4] = tempNormalWidth * 8;
        } else if (zoom == 2) {
            stops[0] = tempNormalWidth / 4;
            stops[1] = tempNormalWidth / 2;
            stops[2] = tempNormalWidth;
            stops[3] = tempNormalWidth * 2;
            stops[4] = tempNormalWidth * 4;
        } else if (zoom == 4) {
            stops[0] = tempNormalWidth / 16;
            stops[1] = tempNormalWidth / 8;
            stops[2] = tempNormalWidth / 4;
            stops[3] = tempNormalWidth / 2;
            stops[4] = tempNormalWidth;
        } else {
            stops[0] = tempNormalWidth / 8;
            stops[1] = tempNormalWidth / 4;
            stops[2] = tempNormalWidth / 2;
            stops[3] = tempNormalWidth;
            stops[4] = tempNormalWidth * 2;
        }
    }

    /**
     * After reinflation the new views show layout defaults, so only the active tab needs
     * colouring; keyboard and staff modes also restore the piano tab's icon, size and label.
     */
    @SuppressLint("SetTextI18n")
    private void updateTabColors() {
        switch (tabMode) {
            case 1:
                binding.btnGuitarTab.setColorFilter(Color.parseColor("#0A9696"));
                binding.tvGuitarTab.setTextColor(Color.parseColor("#0A9696"));
                break;
            case 2:
                binding.btnUkuleleTab.setColorFilter(Color.parseColor("#0A9696"));
                binding.tvUkuleleTab.setTextColor(Color.parseColor("#0A9696"));
                break;
            case 3:
                binding.btnMandolinTab.setColorFilter(Color.parseColor("#0A9696"));
                binding.tvMandolinTab.setTextColor(Color.parseColor("#0A9696"));
                break;
            case 4:
                binding.btnBanjoTab.setColorFilter(Color.parseColor("#0A9696"));
                binding.tvBanjoTab.setTextColor(Color.parseColor("#0A9696"));
                break;
            case 5:
                binding.btnPianoTab.setImageResource(R.drawable.ic_keyboard);
                binding.tvPianoTab.setTextSize(14f);
                binding.tvPianoTab.setText("Keyboard");
                binding.btnPianoTab.setColorFilter(Color.parseColor("#0A9696"));
                binding.tvPianoTab.setTextColor(Color.parseColor("#0A9696"));

                binding.btnKeyboardTab.setColorFilter(Color.parseColor("#0A9696"));
                binding.tvKeyboardTab.setTextColor(Color.parseColor("#0A9696"));
                break;
            case 6:
                binding.btnPianoTab.setImageResource(R.drawable.ic_staff_notation);
                binding.tvPianoTab.setTextSize(10f);
                binding.tvPianoTab.setText("Staff\nNotation");
                binding.btnPianoTab.setColorFilter(Color.parseColor("#0A9696"));
                binding.tvPianoTab.setTextColor(Color.parseColor("#0A9696"));

                binding.btnStaffTab.setColorFilter(Color.parseColor("#0A9696"));
                binding.tvStaffTab.setTextColor(Color.parseColor("#0A9696"));
                break;
            default:
                break;
        }
    }

    /**
     * Resets all seven tab buttons and labels to hex2, colours the chosen one hex1, hides the
     * chord display and re-enables transpose; keyboard and staff selection undo the last two steps
     * afterwards.
     */
    private void highlightTab(String hex1, String hex2, ImageButton tabButton, TextView tabText) {
        binding.btnGuitarTab.setColorFilter(Color.parseColor(hex2));
        binding.tvGuitarTab.setTextColor(Color.parseColor(hex2));

        binding.btnUkuleleTab.setColorFilter(Color.parseColor(hex2));
        binding.tvUkuleleTab.setTextColor(Color.parseColor(hex2));

        binding.btnBanjoTab.setColorFilter(Color.parseColor(hex2));
        binding.tvBanjoTab.setTextColor(Color.parseColor(hex2));

        binding.btnMandolinTab.setColorFilter(Color.parseColor(hex2));
        binding.tvMandolinTab.setTextColor(Color.parseColor(hex2));

        binding.btnPianoTab.setColorFilter(Color.parseColor(hex2));
        binding.tvPianoTab.setTextColor(Color.parseColor(hex2));

        binding.btnKeyboardTab.setColorFilter(Color.parseColor(hex2));
        binding.tvKeyboardTab.setTextColor(Color.parseColor(hex2));

        binding.btnStaffTab.setColorFilter(Color.parseColor(hex2));
        binding.tvStaffTab.setTextColor(Color.parseColor(hex2));

        tabButton.setColorFilter(Color.parseColor(hex1));
        tabText.setTextColor(Color.parseColor(hex1));
        binding.layoutChordDisplay.setVisibility(View.GONE);
        enableControls();
    }

    /**
     * Re-establishes the display after reinflation: keyboard and staff modes get the chord panel,
     * their typeface and a refreshed chord, while other modes hide the panel.
     */
    private void updateTabPanel() {
        if (tabMode == 5 || tabMode == 6) {
            binding.layoutChordDisplay.setVisibility(View.VISIBLE);
            disableControls();
            if (tabMode == 5) {
                binding.tvChordDiagram.setTypeface(diagramTypeface);
                showCurrentChord();
            } else {
                binding.tvChordDiagram.setTypeface(staffTypeface);
                showCurrentChord();
            }
        } else {
            binding.layoutChordDisplay.setVisibility(View.GONE);
            enableControls();
        }
    }

    /**
     * Whether the piano sub-menu is open; reset to false after reinflation since the new layout
     * starts closed.
     */
    private boolean keyboardOpen = false;

    /**
     * Set in onCreate from the large-screen check; it chooses between the larger diagram sizes
     * with the chord-name bar and the compact sizes without it.
     */
    private boolean autoTextSize = true;

    /**
     * Sizes are in scaled pixels and depend on orientation, tablet status and mode;
     * string-instrument modes leave the diagram size unchanged.
     */
    private void updateTextSizes() {
        if (autoTextSize) {
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (tabMode == 5) {
                    if (isTablet) {
                        binding.tvChordDiagram.setTextSize(100f);
                    } else {
                        binding.tvChordDiagram.setTextSize(60f);
                    }
                } else if (tabMode == 6) {
                    if (isTablet) {
                        binding.tvChordDiagram.setTextSize(120f);
                    } else {
                        binding.tvChordDiagram.setTextSize(70f);
                    }
                }
            } else {
                if (tabMode == 5) {
                    if (isTablet) {
                        binding.tvChordDiagram.setTextSize(120f);
                    } else {
                        binding.tvChordDiagram.setTextSize(70f);
                    }
                } else if (tabMode == 6) {
                    if (isTablet) {
                        binding.tvChordDiagram.setTextSize(150f);
                    } else {
                        binding.tvChordDiagram.setTextSize(100f);
                    }
                }
            }
            // With automatic sizes the separate chord-name bar is shown; the compact branch hides
            // it.
            binding.chordNameBar.setVisibility(View.VISIBLE);
        } else {
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (tabMode == 5) {
                    binding.tvChordName.setTextSize(20f);
                    binding.tvChordDiagram.setTextSize(50f);
                } else if (tabMode == 6) {
                    binding.tvChordName.setTextSize(20f);
                    binding.tvChordDiagram.setTextSize(60f);
                }
            } else {
                if (tabMode == 5) {
                    binding.tvChordDiagram.setTextSize(50f);
                } else if (tabMode == 6) {
                    binding.tvChordDiagram.setTextSize(70f);
                }
            }
            binding.chordNameBar.setVisibility(View.GONE);
        }

    }

    private void updateTabVisibility() {
        // 1) 건반(Keyboard) 모드일 때
        if (tabMode == 5) {
            binding.layoutStaffGuide.setVisibility(View.GONE);
            binding.layoutKeyboardGuide.setVisibility(View.VISIBLE);

            // 2) 악보(Staff Notation) 모드일 때
        } else if (tabMode == 6) {
            binding.layoutStaffGuide.setVisibility(View.VISIBLE);
            binding.layoutKeyboardGuide.setVisibility(View.GONE);

            // 3) 기타·우쿨렐레·만돌린·밴조 같은 다른 모드일 때 => 둘 다 안 보이게
        } else {
            binding.layoutStaffGuide.setVisibility(View.GONE);
            binding.layoutKeyboardGuide.setVisibility(View.GONE);
        }
    }

    /**
     * XOR flips the open flag back to false; transpose controls are re-enabled whether or not the
     * menu was open.
     */
    private void closeKeyboardPanel() {
        if (keyboardOpen) {
            binding.layoutPianoMenu.setVisibility(View.GONE);
            keyboardOpen ^= true;
        }
        enableControls();
    }

    /**
     * Returning false leaves every touch to the other handlers.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Requires the player, stopPositions and noteNames to be set. It shows the chord only while
     * the time is past 10 ms and before stopPositions[1]; at any other time it shows the empty
     * display.
     */
    private void showCurrentChord() {
        int pos = player.getPositionMs();
        ChordNotationConverter resolver = new ChordNotationConverter();
        String[][] tempTable;
        if (tabMode == 5) {
            tempTable = chordTable;
        } else if (tabMode == 6) {
            tempTable = staffChordTable;
        } else {
            tempTable = chordTable;
        }
        // After a lookup the index already points at the next stop, so the entry before it is the
        // chord in effect; index 0 uses the first entry.
        String note = currentChordIndex > 0 ? noteNames[currentChordIndex - 1] : noteNames[currentChordIndex];

        if (pos > 10 && (pos / 10) < stopPositions[1]) {
            for (String[] tempRow : tempTable) {
                if (note.equals(tempRow[0])) {
                    String display = tempRow[1];
                    String printNote = tempRow[0];
                    printNote = timeHelper.resolveChordName(resolver, printNote);
                    printNote = ChordTransposer.transpose(printNote, pickerValue);
                    printNote = resolver.toInternalNotation(printNote);
                    printNote = resolver.applyPreferencesToDisplay(printNote,context);
                    String disp = printNote;
                    String finalDisplay = display;
                    runOnUiThread(() -> showChordDetail(finalDisplay, disp));
                }
            }
        } else {
            if (tabMode == 5) {
                binding.tvChordDiagram.setText(blackKeyPattern);
            } else {
                binding.tvChordDiagram.setText("`\u2208");
            }
            binding.tvChordName.setText("");
        }
    }

    private void showChordDetail(String diagram, String chordName) {
        binding.tvChordDiagram.setText(diagram);
        binding.tvChordName.setText(chordName);
    }

    /**
     * Public hook so other code can request a full waveform refresh.
     */
    public void redrawWaveform() {
        updateWaveform();
    }

    /**
     * False in keyboard and staff modes, where toggleOptions ignores clicks on the options button.
     */
    private boolean controlsEnabled = true;

    /**
     * Greys out the transpose icon and value; enableControls restores the dark colour.
     */
    private void disableControls() {
        controlsEnabled = false;
        binding.ivTranspose.setColorFilter(Color.parseColor("#cccaca"));
        binding.tvTranspose.setTextColor(Color.parseColor("#cccaca"));
    }

    private void enableControls() {
        controlsEnabled = true;
        binding.ivTranspose.setColorFilter(Color.parseColor("#191919"));
        binding.tvTranspose.setTextColor(Color.parseColor("#191919"));
    }

    /**
     * Writes the retained transpose value into freshly inflated views.
     */
    @SuppressLint("SetTextI18n")
    private void updatePickerText() {
        binding.tvTranspose.setText(pickerValue + "");
        binding.transposePicker.setValue(pickerValue);
    }

    private MyChordEditBinding binding;
    public Context context;
    private Activity activityRef;

    /**
     * Must run after inflateLayout because readIntent writes to the binding. checkSubscription
     * runs before mAuth, mUser and subscribeEmail are assigned, so only the demo-track branches
     * can grant access here; onResume repeats the check once they exist.
     */
    private void initState() {

        context = EvsaDexEditActivity.this;
        activityRef = EvsaDexEditActivity.this;
        // Read through a date preference helper and passed on to the ad loader and the subscribe
        // dialog.
        loginState = PreferenceUtils.getDatePref(this, "loginState");

        readIntent();
        soundFile = null;
        keyDown = false;
        // Created on the main thread, so the loading thread can post result handling and dialogs
        // back to the UI through it.
        handler = new Handler();
        tabMode = 1;
        binding.btnGuitarTab.setColorFilter(Color.parseColor("#0A9696"));
        binding.tvGuitarTab.setTextColor(Color.parseColor("#0A9696"));
        // mutate gives this seek bar its own thumb drawable, so hiding it with alpha 0 does not
        // affect other views sharing the drawable.
        binding.seekBar.getThumb().mutate().setAlpha(0);
        // Private preferences file whose isMove flag onDestroy clears.
        prefs = activityRef.getSharedPreferences("isMove", Context.MODE_PRIVATE);
        chordTable = ChordShapes.chordShapes;
        staffChordTable = ChordChart.chordTable;

        // Must come before isTablet is set, but it reads only the intent fields and the user
        // fields assigned below.
        checkSubscription();

        isTablet = TabletChecker.isTablet(getWindowManager());
        SystemBarUtils.hideNavigationBars(getWindow(), this);
        SystemBarUtils.configureStatusBarWithLayout(getWindow(), this, binding.layoutHeader);

        historyManager = new SongSaver(this);
        projectStore = new ChordAnalyzer(this);
        subscriptionService = ApiManager.getInstance().create(SubscribeApi.class);
        subscribeEmail = PreferenceUtils.getStringPref(context, "SubscribeEmail");
        mAuth = FirebaseAuth.getInstance();
        mUser = mAuth.getCurrentUser();
        // timeHelper is created last, so nothing above it may format times or show its dialogs.
        timeHelper = new UiHelper();
        syncManager = new InterstitialAdLoader(context, activityRef, loginState, subscribeEmail, mUser, supportEmail);
    }

    /**
     * A missing albumId extra yields 0, not -1, so setupViews tries the media store lookup and
     * relies on its fallback when nothing is found.
     */
    private void readIntent() {
        Intent intent = getIntent();
        dataPath = intent.getStringExtra("datapath");
        albumId = intent.getLongExtra("albumId", 0);
        artist = intent.getStringExtra("artist");
        title = intent.getStringExtra("title");
        album = intent.getStringExtra("album");
        contentUri = intent.getParcelableExtra("contentUri");

        binding.tvTitle.setText(title);
        binding.tvArtist.setText(artist);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            binding.tvAlbum.setText(album);
        }
    }

    /**
     * Value changes are debounced through onPickerChanged; clicks go to onPickerClicked for the
     * double-click reset.
     */
    @SuppressLint("SetTextI18n")
    private void bindPicker() {
        binding.transposePicker.setOnValueChangedListener(this::onPickerChanged);
        binding.transposePicker.setOnClickListener(this::onPickerClicked);
    }

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * Restores the loop icon colours for the current loopState after reinflation: none, start
     * only, or both lit.
     */
    private void updateLoopColors() {
        if (loopState == 0) {
            binding.ivLoopStart.setColorFilter(Color.parseColor("#191919"));
            binding.ivLoopEnd.setColorFilter(Color.parseColor("#191919"));
        } else if (loopState == 1) {
            binding.ivLoopStart.setColorFilter(Color.parseColor("#3ac4c4"));
            binding.ivLoopEnd.setColorFilter(Color.parseColor("#191919"));
        } else {
            binding.ivLoopStart.setColorFilter(Color.parseColor("#3ac4c4"));
            binding.ivLoopEnd.setColorFilter(Color.parseColor("#3ac4c4"));
        }
    }

    /**
     * Account that checkSubscription treats as subscribed; it is also handed to the ad loader.
     */
    private final String supportEmail = "admin@app.example";

    /**
     * XOR flips the visible flag back to false only when the panel was open, keeping flag and view
     * in step.
     */
    private void hideOptionsPanel() {
        if (optionsVisible) {
            binding.layoutOptions.setVisibility(View.GONE);
            optionsVisible ^= true;
        }
    }

    /**
     * Gate for loop points and the keyboard and staff modes; checkSubscription can set it but
     * never clears it.
     */
    private boolean subscribed = false;
    private boolean isTablet = false;

    private FirebaseAuth mAuth;
    private FirebaseUser mUser;

    /**
     * Three demo tracks, matched by exact album, artist and title, are always unlocked. Otherwise
     * a signed-in user with the support address is unlocked, and if the stored subscribe email
     * matches the account email the stored permission flags decide both values, overriding the
     * earlier result.
     */
    private void checkSubscription() {
        if (TextUtils.equals(album,"Demo_Song") && TextUtils.equals(artist,"Demo Artist") && TextUtils.equals(title,"Starting")) {
            subscribed = true;
        } else if (TextUtils.equals(album,"Demo_Song") && TextUtils.equals(artist,"Demo Artist") && TextUtils.equals(title,"Thinking about")) {
            subscribed = true;
        } else if (TextUtils.equals(album,"Demo_Song") && TextUtils.equals(artist,"Sample Pianist") && TextUtils.equals(title,"Chopsticks")) {
            subscribed = true;
        } else {
            if (mUser != null) {
                String authEmail = mUser.getEmail();
                if (authEmail != null) {
                    if (authEmail.equals(supportEmail)) {
                        subscribed = true;
                    }
                }
                // TextUtils.equals treats two nulls as equal and a null against a value as
                // unequal, so missing emails do not throw.
                if (TextUtils.equals(subscribeEmail, authEmail)) {
                    subscribed = PreferenceUtils.getBooleanPref(context, "SubscribePermission");
                    itemSubscribed = PreferenceUtils.getBooleanPref(context, "itemSubscribe");
                }
            }
        }
    }

    /**
     * Stored item-subscription flag; removeSubscriptionOnServer acts only when it is set while
     * subscribed is not.
     */
    private boolean itemSubscribed = false;

    private void showSubscribePrompt() {
        AppUtils.showSubscribeDialog(context,loginState);
    }

    /**
     * Loop state cycles 0, 1, 2: none, start set, both set. loopStart and loopEnd hold player
     * milliseconds.
     */
    private int loopState = 0;
    private int loopStart = 0;
    private int loopEnd = 0;
    private String durationText;
    private final String accentColor = "#3ac4c4";
    private final String darkColor = "#191919";

    /**
     * First press records the loop start, second press records the end and jumps to the start,
     * third press clears both. The second press does nothing if the head has not moved, and a
     * reversed pair is swapped: start 5000 and a press at 3000 give a loop from 3000 to 5000.
     */
    private void toggleLoopPoint() {
        if (subscribed) {
            int state = loopState;
            if (state < 1) {
                binding.ivLoopStart.setColorFilter(Color.parseColor("#3ac4c4"));
                loopStart = player.getPositionMs();
                loopState++;
            } else if (state == 1) {
                int pos = player.getPositionMs();
                loopEnd = pos;
                int start = loopStart;
                if (start != pos) {
                    if (start > pos) {
                        loopStart = pos;
                        loopEnd = start;
                    }
                    binding.ivLoopEnd.setColorFilter(Color.parseColor("#3ac4c4"));
                    player.seekTo(loopStart);
                    loopState++;
                }
            } else {
                loopState = 0;
                binding.ivLoopStart.setColorFilter(Color.parseColor("#191919"));
                binding.ivLoopEnd.setColorFilter(Color.parseColor("#191919"));
            }
        } else {
            PAY_isTry = true;
            initBilling();
        }
    }

    /**
     * Pushes the current mode and transpose to the waveform and the analyzer and remembers the
     * mode in savedTabMode.
     */
    private void applyTabMode() {
        try {
            savedTabMode = tabMode;
            binding.waveformView.setmTablatureOption(savedTabMode);
            projectStore.setMode(savedTabMode);
            projectStore.setTranspose(pickerValue);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            timeHelper.showExceptionDialog(context, activityRef, e, "File open error!, Please try again");
        }
    }

    private long lastProgressTime;

    /**
     * The message dialog appears only while the progress dialog is showing, so a second error
     * report produces no extra dialog.
     */
    public void onAnalysisError() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
            AppUtils.showMessageDialog(context, getResources().getString(R.string.error_analyze_title),
                    getResources().getString(R.string.error_analyze_msg));
        }
    }

    /**
     * On Android 11 and later the dialog window is allowed to draw behind the system bars; older
     * versions reapply the decor view's existing UI flags.
     */
    private void setDialogFullscreen() {
        if (progressDialog != null && progressDialog.getWindow() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                progressDialog.getWindow().setDecorFitsSystemWindows(false);
            } else if (activityRef != null) {
                progressDialog.getWindow().getDecorView().setSystemUiVisibility(progressDialog.getWindow().getDecorView().getSystemUiVisibility());
            }
        }
    }

    /**
     * Shows a non-cancellable progress dialog, then decodes the file on a new thread. The progress
     * listener updates the dialog, errors are posted back to the main thread, and success posts
     * saveProject through the handler.
     */
    private void loadSong() {
        songFile = new File(dataPath);
        lastProgressTime = timeHelper.elapsedMillis();
        loading = true;
        loadCancelled = false;
        progressDialog = new ProgressDialog(EvsaDexEditActivity.this, R.style.file_load_progress_dialog);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(R.string.progress_dialog_loading);
        progressDialog.setMessage(getString(R.string.progress_dialog_message));
        progressDialog.setCanceledOnTouchOutside(false);
        // With cancelling disabled, the back key and outside touches cannot dismiss the dialog
        // during decoding.
        progressDialog.setCancelable(false);
        progressDialog.setOnCancelListener(this::onLoadCancelled);
        progressDialog.show();
        setDialogFullscreen();

        final SoundFile.ProgressListener progressListener = new SoundFile.ProgressListener() {
            @Override
            public boolean onProgress(double frac) {
                try {
                    long now = timeHelper.elapsedMillis();
                    // Dialog progress is updated at most once every 100 ms: a fraction of 0.25 on
                    // a maximum of 100 sets 25.
                    if (now - lastProgressTime > 100) {
                        progressDialog.setProgress((int) (progressDialog.getMax() * frac));
                        lastProgressTime = now;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returns the loading flag, so after onDestroy clears it the decoder is told false
                // on its next progress report.
                return loading;
            }
        };

        loadThread = new Thread() {
            private void showErrorMessage(final String message) {
                timeHelper.showExceptionDialog(context, activityRef,
                        new Exception(), message);
            }

            private void showLoadingError(final SoundFile.SongLoadingException exception) {
                timeHelper.showExceptionDialog(context, activityRef,
                        exception, exception.getMessage());
            }

            private void showReadError(final Exception e) {
                timeHelper.showExceptionDialog(context, activityRef, e,
                        getResources().getText(R.string.read_error));
            }

            private void showErrorDialog() {
                new AlertDialog.Builder(context)
                        .setTitle(R.string.error_120_title)
                        .setMessage(R.string.error_120_msg)
                        .setPositiveButton("OK", (d, w) -> finish()).setCancelable(false).create().show();
            }

            private void saveProjectTask() {
                saveProject();
            }

            // Runs off the main thread; dialog dismissals happen here, and messages are posted
            // through the handler or runOnUiThread.
            public void run() {
                try {
                    soundFile = SoundFile.create(songFile.getAbsolutePath(), progressListener, context, contentUri,album, artist);
                    // A null result means the format was not recognised: "song.mp3x" splits into
                    // two parts and reports the bad-extension text with "mp3x", while "song" has
                    // no dot and reports the missing-extension text.
                    if (soundFile == null) {
                        progressDialog.dismiss();
                        String[] components = songFile.getName().toLowerCase().split("\\.");
                        String err = (components.length < 2) ?
                                getResources().getString(R.string.no_extension_error) :
                                getResources().getString(R.string.bad_extension_error) + " " + components[components.length - 1];
                        handler.post(() -> showErrorMessage(err));
                        return;
                    }

                    player = new SoundFilePlayer(soundFile);
                } catch (final SoundFile.SongLoadingException e) {
                    // Each failure dismisses the dialog and returns, so no player is created and
                    // saveProject is never posted.
                    progressDialog.dismiss();
                    e.printStackTrace();
                    handler.post(() -> showLoadingError(e));
                    return;
                } catch (final Exception e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                    handler.post(() -> showReadError(e));
                    return;
                } catch (final OutOfMemoryError e) {
                    // Out of memory shows a dialog whose OK button finishes the activity.
                    e.printStackTrace();
                    runOnUiThread(this::showErrorDialog);
                }

                progressDialog.dismiss();
                // If loading was cleared during decoding, setup is skipped, and the activity
                // finishes only when the cancel listener also ran.
                if (loading) {
                    handler.post(this::saveProjectTask);
                } else {
                    if (loadCancelled) {
                        finish();
                    }
                }
            }
        };
        loadThread.start();
    }

    /**
     * The new value is stored after 200 ms and applied after 500 ms; refreshPicker applies only if
     * the picker still shows the stored value, so fast scrolling usually sends just the value it
     * settles on.
     */
    private void onPickerChanged(NumberPicker picker, int oldVal, int newVal) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> setPickerValue(newVal), 200);
        handler.postDelayed(this::refreshPicker, 500);
    }

    /**
     * Clearing loading makes the progress listener return false and tells the load thread not to
     * continue setup.
     */
    private void onLoadCancelled(DialogInterface dialog) {
        loading = false;
        loadCancelled = true;
    }

    /**
     * Posted from onChordMapsReady for orientation id 2: it closes the progress dialog, hides the
     * navigation bars again, redraws and starts billing.
     */
    private void onSetupFinished() {
        try {
            progressDialog.dismiss();
            SystemBarUtils.hideNavigationBars(getWindow(), activityRef);
            updateWaveform();
            initBilling();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private SubscribeApi subscriptionService;
    private String subscribeEmail;
    /**
     * Runs only when the user is not subscribed but the item flag is set and the stored email
     * matches the signed-in one. It sends a delete request whose header map carries the
     * Base64Encoder output under EvsaDexKey, and on any response the stored email is set to None;
     * failures are ignored.
     */
    private void removeSubscriptionOnServer() {
        if (!subscribed) {
            if (itemSubscribed) {
                subscribeEmail = PreferenceUtils.getNullableStringPref(context, "SubscribeEmail");
                String email = mUser.getEmail();
                String redeemer = mUser.getUid();
                AnalyticsLogger.logEvent("삭제메서드 탐");
                if (subscribeEmail.equals(email)) {
                    AnalyticsLogger.logEvent("삭제 준비");
                    String hashedProjectKey = null;
                    try {
                        hashedProjectKey = Base64Encoder.encode("YOUR_API_KEY");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    HashMap<String, String> hashmap = new HashMap<>();
                    hashmap.put("EvsaDexKey", hashedProjectKey);
                    subscriptionService.deleteSubscribeUser(hashmap, new SubscribeUserUpdate(redeemer, email)).enqueue(new Callback<SubscribeServerResponse>() {
                        @Override
                        public void onFailure(Call<SubscribeServerResponse> call, Throwable exception) {

                        }

                        @Override
                        public void onResponse(Call<SubscribeServerResponse> call, Response<SubscribeServerResponse> response) {
                            SubscribeServerResponse body = response.body();
                            AnalyticsLogger.logEvent("서버 통신 완료 TODO 로컬 데이터 삭제");
                            PreferenceUtils.putStringPref(context, "SubscribeEmail", "None");
                        }
                    });
                }
            }
        }
    }

    /**
     * Starts both marquees 1.5 s after the call; a null handler after onDestroy throws
     * NullPointerException, which is only logged.
     */
    public void scheduleTitleFlow() {
        try {
            handler.postDelayed(this::setupMarquee, 1500);
        } catch (NullPointerException exception) {
            FirebaseCrashlytics.getInstance().log(TAG + " : binding Null 시점 호출");
        }
        try {
            handler.postDelayed(this::setupTitleMarquee, 1500);
        } catch (NullPointerException exception) {
            FirebaseCrashlytics.getInstance().log(TAG + " : titleFlow 애니메이션 앨범 명 NPE");
        }
    }

    private void marqueeTitle() {
        binding.tvTitle.setSelected(true);
    }

    private void marqueeArtist() {
        binding.tvAlbum.setSelected(true);
    }

    /**
     * A TextView marquee needs single-line text, MARQUEE ellipsizing and the selected state;
     * selection is posted so it is applied after the view's next layout pass.
     */
    private void setupMarquee() {
        try {
            binding.tvTitle.setSingleLine(true);
            binding.tvTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            binding.tvTitle.post(this::marqueeTitle);
        } catch (NullPointerException exception) {
            AnalyticsLogger.logEvent("1111111");
            FirebaseCrashlytics.getInstance().log(TAG + " : binding Null 시점 호출");
        }
    }

    private void setupTitleMarquee() {
        try {
            binding.tvAlbum.setSingleLine(true);
            binding.tvAlbum.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            binding.tvAlbum.post(this::marqueeArtist);
        } catch (NullPointerException exception) {
            AnalyticsLogger.logEvent("222222222");
            FirebaseCrashlytics.getInstance().log(TAG + " : titleFlow 애니메이션 앨범 명 NPE");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //WaveformView에서 가져오는법
        int curZoomLevel = binding.waveformView.getZoomLevel();
        // The zoom level is read above, before reinflation replaces the waveform view that holds
        // it.
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The layout is rebuilt in place instead of recreating the activity, so every binding,
            // colour, typeface, size and listener is reapplied below to the new views.
            inflateLayout();
            binding.seekBar.getThumb().mutate().setAlpha(0);
            keyboardOpen = false;
            bindTabClicks();
            updateTextSizes();
            updateTabVisibility();
            loadTypefaces();
            updateTabColors();
            hideOptionsPanel();
            updateLoopColors();
            updateTabPanel();
            bindBackButton();
            bindResetButton();
            SystemBarUtils.hideNavigationBars(getWindow(), this);
            SystemBarUtils.configureStatusBarWithLayout(getWindow(), this, binding.layoutHeader);
            bindLoopButton();
            updatePickerText();
            bindOptionsButton();
            bindPicker();
            setupViews();
            // The saved zoom level goes back into the new view; the zoom-in and zoom-out pair that
            // follows rereads selection, width and offset at that scale, and at level 0 one more
            // onZoomIn follows.
            binding.waveformView.setZoomLevel(curZoomLevel);
            if (soundFile != null && binding.waveformView.isLoaded()) {
                onZoomIn();
                onZoomOut();
                if (curZoomLevel == 0) {
                    onZoomIn();
                }
            }
            updateWaveform();
        }

    }

    /**
     * Runs on the main thread after decoding: it attaches the sound file to the waveform, sets
     * total time and seek bar range, then gives the analyzer the mode, a text-width threshold
     * table, a letter-width weight table and the song details with the zoom level.
     */
    private void saveProject() {
        try {
            savedTabMode = tabMode;
            chordList = new ArrayList<ChordEntry>();
            binding.waveformView.setmTablatureOption(savedTabMode);
            binding.waveformView.setSoundFile(soundFile);
            binding.waveformView.setTextScale(density);
            maxPos = binding.waveformView.getLevelLength();

            int zoomLevel = binding.waveformView.getZoomLevel();

            String durationStr = timeHelper.formatDuration((int) Math.round(binding.waveformView.pixelsToSeconds(maxPos)));
            binding.tvTotalTime.setText(durationStr);
            binding.seekBar.setMax((int) Math.round(binding.waveformView.pixelsToSeconds(maxPos) * 100));

            // The width of one letter in the symbol paint, converted to hundredths of a second,
            // becomes the base for the five zoom weights.
            float tmpWidth = binding.waveformView.symbolPaint.measureText("M");
            int tmpNormalWidth = binding.waveformView.zoomedPixelsToMillis((int) tmpWidth) / 10;
            int[] zoomStops = new int[5];
            fillStops(zoomStops, tmpNormalWidth, zoomLevel);

            int[] zoomTextStops = new int[5];
            // The tab mode is passed as the width selector, so the thresholds follow the
            // instrument being displayed.
            fillStopsForText(zoomTextStops, zoomLevel, savedTabMode);

            String songName = dataPath;
            projectStore.setMode(savedTabMode);

            projectStore.setThresholds(zoomTextStops);

            projectStore.setWeights(zoomStops);
            // Duration is sent as whole seconds in text: 200.4 s becomes "200".
            durationText = "" + (int) Math.round(binding.waveformView.pixelsToSeconds(maxPos));
            AnalyticsLogger.logEvent("여기서 보내겠지?" + durationText);
            projectStore.setSong(title, artist, songName, durationText, zoomLevel);
            if (!setupDone) initBilling();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (final Exception e) {
            e.printStackTrace();
            timeHelper.showExceptionDialog(context, activityRef, e, "File open error!, Please try again");
        } catch (final OutOfMemoryError e) {
            timeHelper.showMemoryErrorDialog(context, activityRef, e, getString(R.string.oom_error));
        }
    }

    private void onErrorOkClicked(DialogInterface d, int w) {
        finish();
    }

    /**
     * Inflation must precede initState, and initState must precede loadTypefaces and setupViews,
     * which use the title fields and timeHelper. A dataPath of "record" skips decoding, and a
     * missing path shows an error whose OK button closes the activity.
     */
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        inflateLayout();
        initState();
        loadTypefaces();
        setupViews();
        syncManager.loadAd();
        if (dataPath == null || !dataPath.equals("record")) {
            if (dataPath != null) {
                loadSong();
            } else {
                new AlertDialog.Builder(context)
                        .setMessage(R.string.error_play)
                        .setPositiveButton("OK", this::onErrorOkClicked)
                        .setCancelable(false).show();
            }
        }

        bindPicker();
        // Called after loadSong has set songFile, so history is written for decoded files.
        saveHistory();
        // Text sizes are decided after the large-screen check so the first layout already uses the
        // right mode.
        autoTextSize = TabletChecker.isLargeScreen(activityRef);
        updateTextSizes();
        bindOptionsButton();
        bindBackButton();
        bindResetButton();
        bindLoopButton();
        bindTabClicks();
    }

    private int tabMode;
    Uri contentUri;

    /**
     * Teardown order matters: loading is cleared first so the decoder sees it, then the main
     * thread waits for the load thread, releases the player, drops pending handler work so no
     * saveProject or marquee runs later, and releases the analyzer before the binding is dropped.
     */
    @Override
    protected void onDestroy() {
        AnalyticsLogger.logEvent("onDestory");
        loading = false;
        waitForThread(loadThread);
        if (loadThread != null) {
            loadThread.interrupt(); // 인터럽트 시그널 전송
        }
        loadThread = null;
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (player != null) {
            if (player.isPlaying() || player.isPaused()) {
                player.stop();
            }
            player.release();
            player = null;
        }
        soundFile = null;
        // Removing all callbacks and messages also cancels the delayed marquee and picker posts
        // that use this handler.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        projectStore.release();
        binding = null;
        ViewReleaser.release(getWindow().getDecorView());
        System.gc();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isMove", false);
        editor.apply();
        super.onDestroy();
    }

    /**
     * Leaving the screen pauses playback but keeps the position for returning.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopPlayback();
    }

    /**
     * Re-reading the stored email and repeating the subscription check lets a purchase made
     * elsewhere take effect on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateTextSizes();
        SystemBarUtils.hideNavigationBars(getWindow(), this);
        SystemBarUtils.configureStatusBar(getWindow(), this);
        subscribeEmail = PreferenceUtils.getStringPref(context, "SubscribeEmail");
        checkSubscription();
    }

    /**
     * Within 20 ms of playEnd the play button restarts from the selection start; otherwise it
     * continues from the head. Because playFrom toggles, pressing during playback pauses.
     */
    private final View.OnClickListener playClickListener = new View.OnClickListener() {@Override public void onClick(View v) {
        if (player != null) {
            if (binding.waveformView.zoomedPixelsToMillis(binding.waveformView.getPlaybackPos()) >= playEnd - 20) {
                playFrom(selectionStart);
            } else {
                playFrom(binding.waveformView.getPlaybackPos());
            }
        }
    }};
    List<ChordEntry> chordList;
    private ChordAnalyzer projectStore;
    private InterstitialAdLoader syncManager;

    /**
     * Recordings use the chord list produced while decoding, and other files ask the analyzer to
     * load their chords.
     */
    public void loadChordList() {
        if (dataPath!=null && dataPath.equals("record")) {
            if (soundFile.getChordList().size() != 0) {
                binding.waveformView.setChordListRef(soundFile.getChordList());
            }
        } else {
            AnalyticsLogger.logEvent("이거 몇개타냐..?");
            projectStore.loadKeys();
        }
    }

    /**
     * When false, saveProject and onChordMapsReady start billing.
     */
    boolean setupDone = false;
    private SubscribeBillingManager billingHelper;

    /**
     * True only while a billing connection was started by a locked feature; onConnectionStatus
     * clears it after prompting.
     */
    boolean PAY_isTry = false;
    private String loginState = "";


    @Override
    public void onSkuLoaded(String skuData, Boolean available) {
    }

    @Override
    public void setSubscribed(boolean result) {
    }

    @Override
    public void onRestoreSuccess() {
    }

    /**
     * Code 0 with a ready client either prompts the user, when started by a locked feature, or
     * records the store check and restores purchases in the background. Code 3 shows an error to a
     * user who asked and a store check otherwise. Other codes show an error only for a user
     * request with subResponse above 1.
     */
    @Override
    public void onConnectionStatus(int code, int subResponse) {
        if (code == 0 && SubscribeBillingManager.billingClient.isReady()) {
            if (PAY_isTry) {
                AnalyticsLogger.logEvent("onCompletedBillingSetupFinished() - Goole Play와 연결 되어있습니다.");

                if (subscribed == false) {
                    runOnUiThread(this::showSubscribePrompt);
                }
                PAY_isTry = false;

            } else {
                PlayStoreDialogHelper.savePlayStoreDate(EvsaDexEditActivity.this);
                billingHelper.restorePurchases();
                // After restoring, an expired item subscription is removed on the server when the
                // local flags call for it.
                removeSubscriptionOnServer();
            }
        }
        else if (code == 3) {
            if (PAY_isTry) {
                AnalyticsLogger.logEvent("onCompletedBillingSetupFinished() - 인터넷 연결 후, Goole Play App을 실행해주세요.");
                AppUtils.showPlayStoreErrorDialog(context);
                PAY_isTry = false;
            } else {
                AnalyticsLogger.logEvent("연결된 상황" + subscribeEmail);
                PlayStoreDialogHelper.showPlayStoreCheck(EvsaDexEditActivity.this);
            }
        }
        else {
            if (PAY_isTry) {
                AnalyticsLogger.logEvent("onCompletedBillingSetupFinished() - Goole Play와 연결에 문제가 있습니다, 인터넷 확인 후, 다시 이용해주세요.");
                if (subResponse > 1) {
                    AppUtils.showPlayStoreErrorDialog(context);
                }
            }
        }
    }

    @Override
    public void onPermissionRevoked() {
    }

    @Override
    public void onBillingDisconnected(int resultCode) {
    }

    /**
     * Installs the analyzer's chord maps and resets scrolling, fling and selection to the start.
     * Orientation id 1 pushes the maps or the fallback list, rewinds the player and redraws; id 2
     * pushes the maps and posts onSetupFinished; other ids only reset state.
     */
    public void onChordMapsReady(HashMap<Integer, String> chordMapValue, HashMap<Integer, Integer> ticketNumbers, HashMap<Integer,String[]> fontValues, int orientationID){
        chordMap = chordMapValue;
        ticketNumberMap = ticketNumbers;
        guitarFontMap = fontValues;

        scrollLocked = false;
        scrollOffset = 0;
        viewOffset = 0;
        flingDelta = 0;
        // The selection is widened to the whole file and then clamped, so it never exceeds the
        // current maxPos.
        resetPlayback();
        if (selectionEnd > maxPos) {
            selectionEnd = maxPos;
        }

        durationText = String.valueOf(soundFile.getDuration());

        if (orientationID == 1) {
            if (chordMap.size() != 0) {
                binding.waveformView.setMap_yallChord(chordMap);
                binding.waveformView.setMap_yallaChord_ticketNumbering(ticketNumberMap);

                binding.waveformView.setMap_yallaChord_guitarTab_fontValue(guitarFontMap);
            } else {
                if (soundFile.getChordList().size() != 0) {
                    binding.waveformView.setChordListRef(soundFile.getChordList());
                }
            }
            player.seekTo(0);
            updateWaveform();
            if (!setupDone) {
                initBilling();
            }
        } else if (orientationID == 2) {
            if (chordMap.size() != 0) {
                binding.waveformView.setMap_yallChord(chordMap);
                binding.waveformView.setMap_yallaChord_ticketNumbering(ticketNumberMap);

                binding.waveformView.setMap_yallaChord_guitarTab_fontValue(guitarFontMap);
            }
            handler.post(this::onSetupFinished);
        }

    }

    /**
     * Keeps the view centre within the waveform and the offset non-negative: maxPos 5000, width
     * 1080 and a goal of 4800 give 4460. Skipped during a drag so automatic following does not
     * pull the view from under the finger.
     */
    private void clampScroll(int offsetGoal) {
        if(scrollLocked)return;
        viewOffset = offsetGoal;
        if (viewOffset + viewWidth / 2 > maxPos) {
            viewOffset = maxPos - viewWidth / 2;
        }
        if (viewOffset < 0) {
            viewOffset = 0;
        }
    }

    /**
     * Both arrays are indexed together, so they must be the same length and the stops must be
     * ascending.
     */
    public void setChordTables(String[] chordName, int[] stopPositions){
        noteNames = chordName;
        this.stopPositions = stopPositions;
    }

    /**
     * Re-runs chord analysis on the already decoded file; it does nothing before a file is loaded,
     * and the dialog it opens is closed by onSetupFinished or onAnalysisError.
     */
    public void reloadSong(){
        if (soundFile == null) {
            return;
        }
        lastProgressTime = timeHelper.elapsedMillis();

        loading = true;
        progressDialog = new ProgressDialog(EvsaDexEditActivity.this,R.style.file_load_progress_dialog);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(R.string.progress_dialog_title);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getString(R.string.progress_dialog_message));
        progressDialog.setCancelable(false);
        progressDialog.show();

        setDialogFullscreen();

        // The analyzer receives the existing sound file and path.
        projectStore.setSoundFile(soundFile,dataPath);
    }

    /**
     * Replaces binding and the content view; listeners and styles on the old views are lost, so
     * callers must rebind and restyle.
     */
    private void inflateLayout() {
        setContentView((binding = MyChordEditBinding.inflate(getLayoutInflater())).getRoot());
    }

    /**
     * Two clicks within 350 ms reset the transpose to 0: a click at 1000 ms records the time and a
     * click at 1200 ms resets. A reset does not update the stored time, so a third quick click
     * within 350 ms of the first also resets.
     */
    @SuppressLint("SetTextI18n")
    private void onPickerClicked(View v) {
        if (System.currentTimeMillis() > lastPickerClickTime + 350) {
            lastPickerClickTime = System.currentTimeMillis();
        } else if (System.currentTimeMillis() <= lastPickerClickTime + 350) {
            binding.transposePicker.setValue(0);
            pickerValue = 0;
            applyTabMode();
            binding.tvTranspose.setText(pickerValue + "");
        }
    }


    /**
     * Transpose amount shared by the picker, the chord name pipeline and applyTabMode.
     */
    private int pickerValue;

    private void setPickerValue(int newVal) {
        pickerValue = newVal;
    }

    /**
     * Applies the value only if the picker still shows what setPickerValue stored, which discards
     * stale delayed calls from earlier scroll steps.
     */
    @SuppressLint("SetTextI18n")
    private void refreshPicker() {
        if (pickerValue == binding.transposePicker.getValue()) {

            applyTabMode();
            binding.tvTranspose.setText(pickerValue + "");
        }
    }

    /**
     * Ignored while controls are disabled; opening the options panel colours the transpose icon
     * and value with the accent colour and closing it restores the dark colour.
     */
    private void toggleOptions(View v) {
        if (controlsEnabled) {
            optionsVisible ^= true;
            if (optionsVisible) {
                binding.layoutOptions.setVisibility(View.VISIBLE);
                binding.ivTranspose.setColorFilter(Color.parseColor("#3ac4c4"));
                binding.tvTranspose.setTextColor(Color.parseColor("#3ac4c4"));
            } else {
                binding.layoutOptions.setVisibility(View.GONE);
                binding.ivTranspose.setColorFilter(Color.parseColor("#191919"));
                binding.tvTranspose.setTextColor(Color.parseColor("#191919"));
            }
        }
    }

}
