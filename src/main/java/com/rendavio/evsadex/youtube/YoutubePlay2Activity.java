/*
 * Plays a YouTube video and keeps a chord grid, a tablature pager and a seek bar in step with the
 * playback time. onCreate reads the video id, title and c_id from the intent, opens the local
 * database, builds the views and the player in initializeView2, then asks the server for chord
 * timings in loadBeats. When the response arrives, chordTimes and tabEntries are filled. A 100 ms
 * Timer started by the playback listener then calls updateDisplay, which estimates the current
 * time and moves the grid highlight, the pager page and the seek bar. Seeking from the seek bar,
 * the previous button or seekToRatio resets the time-tracking fields and calls updateDisplay(1).
 */
package com.rendavio.evsadex.youtube;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.rendavio.evsadex.DatabaseHelper;
import com.rendavio.evsadex.R;
import com.rendavio.evsadex.tablature.BanjoTabTable;
import com.rendavio.evsadex.tablature.BasicTabTable;
import com.rendavio.evsadex.tablature.ExtendedTabTable;
import com.rendavio.evsadex.tablature.MandolinTabTable;
import com.rendavio.evsadex.util.KeyEncoder;
import com.rendavio.evsadex.util.Logger;
import com.rendavio.evsadex.youtube.data.BeatHave;
import com.rendavio.evsadex.youtube.data.BeatHaveResponse;
import com.rendavio.evsadex.youtube.data.ChordAndTimeForBeat;
import com.rendavio.evsadex.youtube.network.BeatHaveService;
import com.rendavio.evsadex.youtube.network.RetrofitClient;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Passes itself to ChordAdapter as its listener, so the adapter can call back into seekToRatio.
 */
public class YoutubePlay2Activity extends YouTubeBaseActivity implements ChordAdapter.ChordAdapterListener {
    ViewPager2 viewPager;
    TabPagerAdapter pagerAdapter;
    TabPageTransformer pageTransformer;
    ArrayList<TabEntry> tabEntries;
    /**
     * Set in onCreate from openDatabase and handed straight to DatabaseHelper.onCreate. It can be
     * null if the open failed.
     */
    private SQLiteDatabase database;

    ConstraintLayout playerLayout;

    /**
     * Null until player initialization succeeds. Every method that uses it checks for null first,
     * because buttons and the seek bar can be touched before that.
     */
    YouTubePlayer youTubePlayer;
    /**
     * lastPlayerTime is the last raw time read from the player, and baseTime is the current
     * estimate in ms. startNanos is the elapsedRealtimeNanos reading taken when baseTime was last
     * set, with 0 meaning "not yet set". elapsedOffset is the ms measured since then. All four go
     * back to 0 together whenever playback restarts or a seek happens.
     */
    private int lastPlayerTime = 0;
    private int elapsedOffset = 0;
    private int baseTime = 0;
    private long startNanos = 0;

    /**
     * A fresh Timer is made on each real play start, because a cancelled Timer cannot schedule
     * again. It is cancelled on pause, on stop and on errors in updateDisplay.
     */
    Timer timer;
    TimerTask timerTask;
    /**
     * The indices last applied to the grid and the pager. updateDisplay posts UI work only when a
     * newly found index differs from these.
     */
    int lastChordIndex;
    int lastTabIndex;

    /**
     * Both handlers are created in onCreate on the main thread, so their posted runnables run
     * there. handler clears userScrolling after a delay, and uiHandler refreshes the pager.
     */
    Handler handler;
    Handler uiHandler;

    Context context;
    Activity activity;

    String videoId, title;
    SeekBar seekBar;
    ImageButton playButton;
    ImageButton guitarButton, ukuleleButton, banjoButton, mandolinButton;
    TextView guitarLabel, ukuleleLabel, banjoLabel, mandolinLabel;
    FloatingActionButton tabToggleButton;

    RecyclerView chordRecycler;
    ChordAdapter chordAdapter;

    /**
     * Stays null until the server response arrives. Until then, updateDisplay skips the chord
     * scan.
     */
    ArrayList<ChordAndTimeForBeat> chordTimes;

    /**
     * Mirrors the pager's visibility. The FAB toggles it, and choosing an instrument forces it
     * back to true.
     */
    boolean tabVisible = true;
    /**
     * Set when the state listener's a() runs. While it is true, the playback listener's c() does
     * not start the timer.
     */
    private boolean adPlaying = false;
    /**
     * Where the next scan starts in chordTimes and in tabEntries. Each scan only moves forward, so
     * these must be reset to 0 whenever time can jump backward.
     */
    private int chordScanIndex = 0;
    private int tabScanIndex = 0;
    /**
     * True while the user drags the grid and for 3 seconds after it settles. While it is true,
     * automatic scrolling is suppressed.
     */
    boolean userScrolling = false;
    /**
     * True while the seek bar thumb is held, so timer ticks do not move the thumb under the
     * finger.
     */
    boolean seeking = false;

    /**
     * Set on any downward grid scroll. The next timer-driven chord change then scrolls back to the
     * highlighted cell instead of looking ahead.
     */
    boolean manualScroll = false;

    /**
     * Sets the pause image when the player's c() returns true and the play image otherwise. It
     * does nothing while the player is null. The playback listener calls it after each pause, stop
     * and real start.
     */
    private void updatePlayButtonImage() {
        if(youTubePlayer != null) {
            if(youTubePlayer.c()) {
                Logger.log("YoutubePlay2Activity", "ChangeImageOfPlayButton - 유튜브 플레이어 - 플레이상태 => 중지이미지로");
                playButton.setImageResource(R.drawable.ic_pause_button);
            } else {
                Logger.log("YoutubePlay2Activity", "ChangeImageOfPlayButton - 유튜브 플레이어 - 중지상태 => 플레이이미지로");
                playButton.setImageResource(R.drawable.ic_play_button2);
            }
        } else {
            Logger.log("YoutubePlay2Activity", "ChangeImageOfPlayButton - 유튜브 플레이어 - 초기화 안된듯.");
        }
    }

    /**
     * Uses the same c() check as updatePlayButtonImage: it calls x() when c() is true and t0()
     * otherwise. It sets the image at once instead of waiting for the listener callback.
     */
    private void togglePlayback() {
        if (youTubePlayer != null) {
            if (youTubePlayer.c()) {
                Logger.log("YoutubePlay2Activity", "ChangePlayButton - 유튜브 플레이어 - 플레이상태 => 중지");
                youTubePlayer.x();
                playButton.setImageResource(R.drawable.ic_play_button2);
            } else {
                Logger.log("YoutubePlay2Activity", "ChangePlayButton - 유튜브 플레이어 - 중지상태 => 플레이");
                youTubePlayer.t0();
                playButton.setImageResource(R.drawable.ic_pause_button);
            }
        } else {
            Logger.log("YoutubePlay2Activity", "ChangePlayButton - 유튜브 플레이어 - 초기화 안된듯.");
        }
    }

    /**
     * Opens Yalla.db in the app's internal files directory, creating it if absent. If
     * SQLiteException is thrown, it prints the trace and returns null.
     */
    private SQLiteDatabase openDatabase() {
        //데이터베이스 열기
        File dbFile = new File(getFilesDir(), "Yalla.db");
        SQLiteDatabase db = null;

        try {
            db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
        } catch(SQLiteException e) {
            e.printStackTrace();
        }

        return db;
    }

    /**
     * Builds every view and listener. It reads title, videoId, context and the handlers, so
     * onCreate sets those before calling it.
     */
    private void initializeView2() {
        Logger.log("YoutubePlay2Activity", "initializeView() 들어옴");

        // 1. 상단 뒤로가기 버튼 동작
        ImageButton backButton = findViewById(R.id.ib_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 2. 상단 타이틀
        TextView titleTextView = findViewById(R.id.tv_title_new);
        titleTextView.setText(title);

        // 플레이어 레이아웃
        playerLayout = findViewById(R.id.playerLayout);
        YouTubePlayerView youTubePlayerView = findViewById(R.id.playscreen_contents);

        // 3. 유튜브 플레이어 초기화 콜백
        youTubePlayerView.initialize("develop", new YouTubePlayer.OnInitializedListener() {
            // 3-1. 유튜브 플레이어 초기화 성공시 ? -- onSuccess
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                Logger.log("YoutubePlay2Activity", "유튜브초기화 - 성공");

                // 복원된게 아니면 영상을 지정한다.
                if (!wasRestored) {
                    // On a restored player, videoId is not passed again, so the restored player
                    // keeps its previous state.
                    player.a(videoId);
                }

                player.a(false);

                // 유튜브 플레이어 변수입력
                youTubePlayer = player;

                // 스크린(플레이어) 모드를 Minimal로 한다.
                player.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);

                // 리스너 (상태 리스너)
                player.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {

                    @Override
                    public void onLoaded(String s) {
                        Logger.log("YoutubePlay2Activity", "유튜브 플레이어 상태 리스너 - onLoaded");

                        // 4-1. 유튜브 동영상 전체 시간
                        Logger.log("YoutubePlay2Activity", "플레이어에서 가져온 노래의 시간은? : " + youTubePlayer.d());
                        // nowTime is captured by the seek bar listener below, so the label follows
                        // every progress change.
                        TextView nowTime = (TextView) findViewById(R.id.tv_nowtime);
                        TextView fullTime = (TextView) findViewById(R.id.tv_fulltime);
                        // 초 단위로 변경
                        int finalSeconds = youTubePlayer.d() / 1000;
                        Logger.log("YoutubePlay2Activity", "새로구한 전체시간은 ? : " + finalSeconds);
                        fullTime.setText(formatTime(finalSeconds));

                        // 4-2. Seekbar 세팅
                        seekBar = (SeekBar) findViewById(R.id.skb_playtime);
                        // The maximum is in whole seconds, so progress units are seconds. This
                        // matches updateDisplay, which sets progress to time / 1000.
                        seekBar.setMax(finalSeconds);
                        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // 동영상 진행시간 변경
                                String onProgressTime = formatTime(progress);
                                nowTime.setText(onProgressTime);
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                                Logger.log("YoutubePlay2Activity", "setOnSeekBarChangeListener - onStartTrackingTouch() - 드래그를 시작할때");
                                seeking = true;
                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                                Logger.log("YoutubePlay2Activity", "setOnSeekBarChangeListener - onStopTrackingTouch() - 드래그를 멈출때");

                                seeking = false;
                                // Progress is in seconds, so it is multiplied by 1000: progress 75
                                // seeks to 75000. The tracking fields and scan indices are then
                                // zeroed, because the new position may be earlier than the old
                                // one. updateDisplay(1) then refreshes the seek bar even though
                                // seeking was just cleared, and it scrolls with the non-timer
                                // rule.
                                if (youTubePlayer != null) {
                                    // 시크바 | 동영상 진행시간 변경되게
                                    youTubePlayer.a(seekBar.getProgress() * 1000);

                                    // 재생시간 추적 상태 초기화
                                    lastPlayerTime = 0;
                                    elapsedOffset = 0;
                                    baseTime = 0;
                                    startNanos = 0;
                                    chordScanIndex = 0 ;
                                    tabScanIndex = 0 ;
                                    updateDisplay(1);
                                }
                            }
                        });

                    }

                    @Override
                    public void b() {
                        Logger.log("YoutubePlay2Activity", "유튜브 플레이어 상태 리스너 - onVideoStarted()");
                        // Clears adPlaying, shows the seek bar and switches the chord adapter to
                        // active playback. seekBar is assigned in onLoaded, so this relies on
                        // onLoaded having run first.
                        adPlaying = false;
                        seekBar.setVisibility(View.VISIBLE);
                        chordAdapter.setPlaybackActive(true);
                    }

                    @Override
                    public void c() {
                        Logger.log("YoutubePlay2Activity", "유튜브 플레이어 상태 리스너 - onVideoEnded()");

                    }

                    @Override
                    public void d() {
                        Logger.log("YoutubePlay2Activity", "유튜브 플레이어 상태 리스너 - onLoading()");
                    }

                    @Override
                    public void a() {
                        Logger.log("YoutubePlay2Activity", "유튜브 플레이어 상태 리스너 - onAdStarted()");
                        // Marks an ad as running, so that the next c() call on the playback
                        // listener skips starting the timer.
                        adPlaying = true;
                    }

                    @Override
                    public void onError(YouTubePlayer.ErrorReason errorReason) {
                        Logger.log("YoutubePlay2Activity", "유튜브 플레이어 상태 리스너 - onError()");
                    }
                });

                // 3-1-1. 재생이벤트 리스너
                player.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {
                    @Override
                    public void a() {
                        Logger.log("YoutubePlay2Activity", "유튜브 플레이어 재생 이벤트 리스너 - onPaused()");
                        // Stops the ticks, so the display freezes at the last estimate. purge
                        // drops cancelled tasks before cancel ends the timer thread.
                        if (timer != null) {
                            Logger.log("YoutubePlay2Activity", "유튜브 플레이어 재생 이벤트 리스너 - onPaused() - timerTask가 취소되었다.");
                            timer.purge(); // 타이머에서 취소된 작업을 제거한다.
                            timer.cancel();
                        }
                        updatePlayButtonImage();
                    }

                    @Override
                    public void b() {
                        Logger.log("YoutubePlay2Activity", "유튜브 플레이어 재생 이벤트 리스너 - onStopped()");
                        // Same cancellation as a(). It also calls x() on the player after
                        // refreshing the button.
                        if (timer != null) {
                            Logger.log("YoutubePlay2Activity", "유튜브 플레이어 재생 이벤트 리스너 - onStopped() - timerTask가 취소되었다.");
                            timer.purge(); // 타이머에서 취소된 작업을 제거한다.
                            timer.cancel();
                        }
                        updatePlayButtonImage();// 재생 버튼 이미지 갱신.

                        if (youTubePlayer != null) {
                            youTubePlayer.x();
                        }
                    }

                    @Override
                    public void c() {
                        Logger.log("YoutubePlay2Activity", "유튜브 플레이어 재생 이벤트 리스너 - onPlaying()");
                        // Starts ticking only when no ad is playing. Any old timer is cancelled
                        // first, so only one timer runs. The tracking state is zeroed so the first
                        // tick takes the player's reported time as the new base.
                        if (!adPlaying) {
                            Logger.log("YoutubePlay2Activity", "유튜브 플레이어 재생 이벤트 리스너 - onPlaying() - 실제 영상이 재생 될 때");
                            if (timer != null) {
                                Logger.log("YoutubePlay2Activity", "유튜브 플레이어 재생 이벤트 리스너 - onPlaying() - timerTask가 취소되었다.");
                                timer.purge(); // 타이머에서 취소된 작업을 제거한다.
                                timer.cancel();
                            }
                            Logger.log("YoutubePlay2Activity", "유튜브 플레이어 재생 이벤트 리스너 - onPlaying() - timerTask가 시작되었다.");
                            timer = new Timer();
                            lastPlayerTime = 0;
                            elapsedOffset = 0;
                            baseTime = 0;
                            startNanos = 0;
                            chordScanIndex = 0;
                            tabScanIndex = 0;
                            timerTask = new TimerTask() {
                                @Override
                                public void run() {
                                    updateDisplay(0);
                                }
                            };
                            // Runs updateDisplay(0) at once and then every 100 ms on the Timer's
                            // own thread. The 0 marks these calls as timer ticks.
                            timer.schedule(timerTask,0,100);
                            updatePlayButtonImage(); // 재생 버튼 이미지 갱신.
                        } else {
                            Logger.log("YoutubePlay2Activity", "유튜브 플레이어 재생 이벤트 리스너 - onPlaying() - 광고가 나올때,");
                        }
                        // Cleared on both branches, so the c() call that follows an ad starts the
                        // timer.
                        adPlaying = false;
                    }

                    @Override
                    public void onBuffering(boolean b) {
                        Logger.log("YoutubePlay2Activity", "유튜브 플레이어 재생 이벤트 리스너 - onBuffering()");
                    }

                    @Override
                    public void onSeekTo(int timeMillis) {
                        Logger.log("YoutubePlay2Activity", "유튜브 플레이어 재생 이벤트 리스너 - onSeekTo()");
                    }

                });
            }

            // 3-2. 유튜브 플레이어 초기화 실패시 ? -- onFailure
            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
                // Duration -2 is Snackbar.LENGTH_INDEFINITE, so the message stays until it is
                // dismissed. When result.a() returns true, the library's error dialog is also
                // shown over the activity.
                Logger.log("YoutubePlay2Activity", "유튜브 초기화실패, 사유 : " + result);
                String messageText = getString(R.string.youtube_player_initial_error) + result.toString();
                showSnackbar(messageText, -2, false);

                if (result.a()) {
                    Logger.log("YoutubePlay2Activity", "유튜브 초기화실패 - 유저 컨트롤 가능");
                    result.getErrorDialog(activity, 0).show();
                } else {
                    Logger.log("YoutubePlay2Activity", "유튜브 초기화실패 - 유저 컨트롤 불가");
                }
            }
        });

        // 4. 이전으로 가기 버튼 (< 이런모양)
        ImageButton previousButton = (ImageButton) findViewById(R.id.ib_previous);
        // Seeks to 0 ms, then resets tracking and calls updateDisplay(1), in the same way as the
        // seek bar release.
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (youTubePlayer != null) {
                    Logger.log("YoutubePlay2Activity", "유튜브 플레이어 - 재생시간 처음으로 버튼누름.");
                    youTubePlayer.a(0);
                    lastPlayerTime = 0;
                    elapsedOffset = 0;
                    baseTime = 0;
                    startNanos = 0;
                    chordScanIndex = 0;
                    tabScanIndex = 0;
                    updateDisplay(1);
                }
            }
        });

        // 5. 재생 버튼 (일시정지등)
        playButton = (ImageButton) findViewById(R.id.ib_play);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePlayback();
            }
        });

        // 6. 탭화면

        ConstraintLayout tabLayout1 = findViewById(R.id.layout_tab_guitar);
        ConstraintLayout tabLayout2 = findViewById(R.id.layout_tab_ukulele);
        ConstraintLayout tabLayout3 = findViewById(R.id.layout_tab_banjo);
        ConstraintLayout tabLayout4 = findViewById(R.id.layout_tab_mandolin);

        guitarButton = (ImageButton) findViewById(R.id.ib_tab_guitar);
        guitarLabel = (TextView) findViewById(R.id.tv_tab_guitar);
        ukuleleButton = (ImageButton) findViewById(R.id.ib_tab_ukulele);
        ukuleleLabel = (TextView) findViewById(R.id.tv_tab_ukulele);
        banjoButton = (ImageButton) findViewById(R.id.ib_tab_banjo);
        banjoLabel = (TextView) findViewById(R.id.tv_tab_banjo);
        mandolinButton = (ImageButton) findViewById(R.id.ib_tab_mandolin);
        mandolinLabel = (TextView) findViewById(R.id.tv_tab_mandolin);

        // One listener serves all four instrument layouts. onTabClicked tells them apart by view
        // id.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTabClicked(view);
            }
        };

        tabLayout1.setOnClickListener(onClickListener);
        tabLayout2.setOnClickListener(onClickListener);
        tabLayout3.setOnClickListener(onClickListener);
        tabLayout4.setOnClickListener(onClickListener);

        // 7. 코드그리드
        // 7-1. 코드 데이터 초기 세팅
        ArrayList<ChordAndTimeForBeat> chordArrayList = new ArrayList<>();

        // 7-1-1. 빈 값으로 120개 만들어 놓음
        for(int i = 0; i < 120; i++) {
            chordArrayList.add(new ChordAndTimeForBeat(0, "")); // 초기값 빈칸.
        }

        // 7-2. 코드 그리드 - 리사이클러 뷰
        chordRecycler = findViewById(R.id.recycler_grid_chord);
        // Eight columns per row, so the offset of 16 used in updateDisplay is exactly two rows
        // ahead.
        GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 8);
        chordRecycler.setLayoutManager(manager);

        Logger.log("YoutubePlay2Activity", "grid 리사이클러뷰 : " + chordRecycler.toString());

        // 7-2-1. 스크롤 이벤트 리스너 - 유저 스크롤 여부 확인
        chordRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (chordRecycler == recyclerView) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // 스크롤 종료
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                userScrolling = false;
                            }
                        }, 3000); // 기다리는 시간 조체 가능
                    } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        // 유저개입 스크롤
                        userScrolling = true;
                    }
                }
            }
        });

        // dy > 0 means the content moved downward. Upward and horizontal scrolls leave
        // manualScroll unchanged.
        chordRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                //down
                if (dy > 0) {
                    manualScroll = true;
                }
            }
        });

        // 7-2-2. 코드 그리드 어댑터 (그리드 내부 설정)
        chordAdapter = new ChordAdapter(getApplicationContext(), chordArrayList, this);
        chordRecycler.setAdapter(chordAdapter);

        chordRecycler.addItemDecoration(new ChordSpacingDecoration(this));

        // 8. 코드그리드 하단 탭화면
        // 8-1. 데이터 초기 세팅
        tabEntries = new ArrayList<>();
        // A single placeholder page at time 0 is shown until loadBeats supplies real entries.
        tabEntries.add(new TabEntry(0,"Loading..", "$x32010",  "$0003", "$2012",  "$0230"));

        // 8-2. tab 레이아웃 설정
        viewPager = findViewById(R.id.viewpager_tab);
        // The stored choice uses 1 for guitar, 2 for ukulele, 3 for banjo and 4 for mandolin, with
        // a default of 1. A stored 0 is also treated as guitar. Any other value outside 1 to 4
        // highlights no button but is still passed to the adapter.
        SharedPreferences sharedPreferences = getSharedPreferences("couFile", MODE_PRIVATE);
        int selectedTabIndex = sharedPreferences.getInt("tablatureOption", 1);
        if (selectedTabIndex == 0) {
            selectedTabIndex = 1;
        }

        if(selectedTabIndex == 1){
            guitarButton.setColorFilter(Color.parseColor("#0A9696"));
            guitarLabel.setTextColor(Color.parseColor("#0A9696"));
        }else if(selectedTabIndex == 2){
            ukuleleButton.setColorFilter(Color.parseColor("#0A9696"));
            ukuleleLabel.setTextColor(Color.parseColor("#0A9696"));
        }else if(selectedTabIndex == 3){
            banjoButton.setColorFilter(Color.parseColor("#0A9696"));
            banjoLabel.setTextColor(Color.parseColor("#0A9696"));
        }else if(selectedTabIndex == 4){
            mandolinButton.setColorFilter(Color.parseColor("#0A9696"));
            mandolinLabel.setTextColor(Color.parseColor("#0A9696"));
        }
        pagerAdapter = new TabPagerAdapter(context, tabEntries, viewPager, selectedTabIndex); // 1: guitar, 2: ukulele, 3: banjo, 4: mandolin
        viewPager.setAdapter(pagerAdapter);
        pageTransformer = new TabPageTransformer(context);
        viewPager.setPageTransformer(pageTransformer);
        // Keeps up to five pages on each side built ahead of time, so page jumps during playback
        // do not wait for layout.
        viewPager.setOffscreenPageLimit(5); // 페이저뷰를 선로딩 시켜놓으오

        // 8-3. 탭 토글버튼
        tabToggleButton = (FloatingActionButton) findViewById(R.id.fab);
        // Hides or shows only the pager. Tab indices keep advancing while it is hidden, so it
        // shows the current page when shown again.
        tabToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(tabVisible) {
                    tabVisible = false;
                    viewPager.setVisibility(View.GONE);
                    tabToggleButton.setImageResource(R.drawable.ic_tab_action_show);
                } else {
                    tabVisible = true;
                    viewPager.setVisibility(View.VISIBLE);
                    tabToggleButton.setImageResource(R.drawable.ic_tab_action_hide);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_play2);

        context = this;
        activity = this;

        /* id, title intent로 받아오기 */
        videoId = getIntent().getStringExtra("id");
        String youtubeURL = "https://www.youtube.com/watch?v=" + this.videoId;

        title = getIntent().getStringExtra("title");
        // If the intent has no c_id, it defaults to 0.
        long cId = getIntent().getLongExtra("c_id", 0);

        Logger.log("YoutubePlay2Activity", "받아온 c_id값 : " + cId);

        long newCId = 0;
        // While YoutubeSearchActivity.useNewPlayer is true, the c_id from the intent is ignored
        // and the fixed id is sent to the server instead.
        if (YoutubeSearchActivity.useNewPlayer) {
            newCId = 213167l;
        } else {
            newCId = cId;
        }

        uiHandler = new Handler();

        // DB 생성기
        DatabaseHelper helper = new DatabaseHelper(context, null, 1);
        this.database = openDatabase();
        helper.onCreate(database);

        handler = new Handler();

        // 뷰 초기화
        initializeView2();

        // beatHave 함수 호출
        loadBeats(newCId);
    }

    /**
     * 재생시간에 맞춰 코드 그리드, 탭화면, 시크바를 갱신한다.
     * 타이머 쓰레드에서도 호출되므로 화면 처리는 runOnUiThread로 한다.
     */
    private synchronized void updateDisplay(int src) {
        // synchronized because the Timer thread and the main thread (seek bar release, previous
        // button, seekToRatio) both call this and share the tracking fields and scan indices.
        try {
            if (youTubePlayer != null) {
                // 재생시간 설정
                int time = youTubePlayer.b();

                // The time is estimated between player updates. A raw time that has changed and is
                // not behind baseTime becomes the new base. Otherwise the ms since startNanos are
                // added. For example, a read of 5000 gives base 5000. 100 ms later, another read
                // of 5000 gives 5100. A later read of 5050 is ignored because it is behind 5100,
                // so the estimate grows to 5200.
                if (lastPlayerTime != time && baseTime <= time) {
                    baseTime = time;
                    startNanos = SystemClock.elapsedRealtimeNanos();
                    lastPlayerTime = time;
                } else {
                    // 경과시간 업데이트
                    if (startNanos != 0) {
                        long l = SystemClock.elapsedRealtimeNanos() - startNanos;
                        // Only measured once startNanos is set. Right after a reset, elapsedOffset
                        // is still 0, so the estimate starts from baseTime.
                        elapsedOffset = (int) (l/1000000);
                    }

                    time = baseTime + elapsedOffset;
                    baseTime = time;
                    startNanos = SystemClock.elapsedRealtimeNanos();
                }

                // Chord and tab times are compared in seconds, which is why the millisecond
                // estimate is divided by 1000.0.
                double timeDouble = time / 1000.0;

                // 1. 메인 코드 변경되게 하기
                int foundChord = -1;
                if (chordTimes != null) {
                    // Stops at the first chord starting more than 0.2 s ahead, so chordTimes must
                    // be in ascending time order. With times 0.0, 0.5 and 1.0 at 0.85 s, 1.0 ≤
                    // 1.05 holds, so index 2 lights up slightly early. If no chord is due yet,
                    // foundChord stays -1 and nothing changes.
                    for (int i = chordScanIndex; i < chordTimes.size() && chordTimes.get(i).getCv_time() <= timeDouble+0.2; i++) { //코드시간이 지금 시간(+0.2초)보다 작거나 같은 동안 돈다.
                        foundChord = Math.max(foundChord, i);
                        chordScanIndex = foundChord;
                    }
                }
                if (foundChord != -1 && lastChordIndex != foundChord) {
                    final int chIdx = foundChord;
                    // Adapter and RecyclerView calls must run on the main thread. runOnUiThread
                    // runs the action at once when already on the main thread, as the seek
                    // listeners are, so lastChordIndex still holds the old index when it is
                    // compared below.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 스크롤 이동
                            chordAdapter.setHighlightIndex(chIdx);
                            chordAdapter.e(); //화면갱신

                            // On timer ticks, the view scrolls two rows past the highlight so
                            // upcoming chords stay visible. Near the end it scrolls to the
                            // highlight itself: with 100 chords and index 90, 106 > 99, so it
                            // scrolls to 90. After a downward manual scroll, it returns to the
                            // highlight once and clears the flag.
                            if (!userScrolling) {
                                // src == 0 -> timer update
                                if (src == 0) {
                                    if(!manualScroll) {
                                        // 하이라이트할 코드 뒤로 16칸이 리스트 끝을 넘는가?
                                        if (chIdx + 16 > chordTimes.size() - 1) {
                                            chordRecycler.scrollToPosition(chIdx);
                                        } else {
                                            chordRecycler.scrollToPosition(chIdx+16);
                                        }
                                    } else { // 사용자가 스크롤을 직접 내린 경우
                                        chordRecycler.scrollToPosition(chIdx);
                                        manualScroll = false;
                                    }
                                } else { // timer update 가 아닌 경우 / 예를들어 시간바를 이동시켰을때
                                    // After a seek, a backward jump scrolls straight to the new
                                    // cell, while a forward jump uses the same two-row look-ahead
                                    // as the timer.
                                    if (lastChordIndex > chIdx) {
                                        chordRecycler.scrollToPosition(chIdx);
                                    } else {
                                        if ((chIdx +16) > chordTimes.size() - 1) {
                                            chordRecycler.scrollToPosition(chIdx);
                                        } else {
                                            chordRecycler.scrollToPosition(chIdx + 16);                                    }
                                    }
                                }

                            }

                        }
                    });
                    lastChordIndex = foundChord;
                }

                // 2. 하단 탭화면 변경되게 하기
                if (tabEntries != null) {
                    int foundTab = -1;
                    for (int i = tabScanIndex; i < tabEntries.size() && tabEntries.get(i).getTime() <= timeDouble+0.2; i++) {
                        foundTab = Math.max(foundTab, i);
                        tabScanIndex = foundTab;
                    }
                    // When no tab is due yet, foundTab is -1, and that value is still compared and
                    // posted like any other.
                    if (lastTabIndex != foundTab) {
                        final int tIdx = foundTab;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                viewPager.setCurrentItem(tIdx);
                            }
                        });
                        lastTabIndex = foundTab;
                    }
                }

                // 3. 시크바 진행시간 갱신
                if(seekBar != null) {
                    // Timer ticks update the thumb only when it is not held. Seek-driven calls
                    // (src 1) update it regardless.
                    if (src != 0 || !seeking) {
                        seekBar.setProgress(time / 1000);
                    }
                }
            }
        } catch(IllegalStateException e) {
            e.printStackTrace();
            Logger.log("YoutubePlay2Activity", "updateDisplay - youtubeplayer 에러 생기면 여기로 빠질것임");
            Logger.log("YoutubePlay2Activity", "updateDisplay - 액티비티 종료되고 mYouTubePlayer release되었는데, youtube 계속 스레딩 되서 ..");
            if (timer != null) {
                Logger.log("YoutubePlay2Activity", "updateDisplay - timerTask가 취소되었다...1");
                timer.purge(); // 타이머에서 취소된 작업을 제거한다.
                timer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (timer != null) {
                Logger.log("YoutubePlay2Activity", "updateDisplay - timerTask가 취소되었다...2");
                timer.purge(); // 타이머에서 취소된 작업을 제거한다.
                timer.cancel();
            }
        }
    }

    private void loadBeats(long cId) {

        // If encoding throws UnsupportedEncodingException, encodedKey stays null and is still put
        // under the EvsaDexKey header.
        String encodedKey = null;
        try {
            encodedKey = KeyEncoder.encode("YOUR_SERVER_KEY");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HashMap<String, String> headers = new HashMap<>();
        headers.put("EvsaDexKey", encodedKey);
        // 5. 서버에서 코드 데이터를 받아와서 세팅
        RetrofitClient.getClient().create(BeatHaveService.class)
                .beatHave(headers, new BeatHave(cId)).enqueue(new Callback<BeatHaveResponse>() {
                    @Override
                    public void onResponse(Call<BeatHaveResponse> call,
                                      Response<BeatHaveResponse> response) {
                        Logger.log("YoutubePlay2Activity", "beatHave - onResponse()들어옴.");
                        // A null response.a() leads to the beat_have_fail1 dialog, and a null
                        // getResults() leads to beat_have_fail2. Both dialogs end the activity
                        // when dismissed.
                        if (response.a() != null) {
                            if (response.a().getResults() != null) {
                                Logger.log("YoutubePlay2Activity", "beatHave - 받아온 값이 있다.");

                                // 여기서 코드 데이터 받기
                                chordTimes = response.a().getResults();

                                // null과 N값은 빈 값으로 바꾼다.
                                for(int idx = 0; idx < chordTimes.size(); idx++) {
                                    if (chordTimes.get(idx).getChord() == null) {
                                        chordTimes.get(idx).setChord("");
                                    }
                                    if (chordTimes.get(idx).getChord().equals("N")) {
                                        ChordAndTimeForBeat target = chordTimes.get(idx);
                                        chordTimes.get(idx).setChord("");
                                        Logger.log("YoutubePlay2Activity", "N값 삭제한 아이템 출력 - 시간값: " + target.getCv_time() + ", 코드값 : " + target.getChord());
                                    }
                                }

                                Logger.log("YoutubePlay2Activity", "스크롤 - chordArrayList.size() 인덱스 끝번은 : " + (chordTimes.size() - 1));

                                // 코드데이터 어댑터에 연결하고 화면에 최신화
                                chordAdapter.setChords(chordTimes);
                                chordAdapter.e();

                                // 탭데이터 갱신
                                tabEntries = new ArrayList<TabEntry>();

                                for (ChordAndTimeForBeat chord : chordTimes) {
                                    Logger.log("YoutubePlay2Activity", "beatHave - time : " + chord.getCv_time() + ", chord : " + chord.getChord());

                                    String chordText = chord.getChord();
                                    if (!chord.getChord().equals("N") && !chord.getChord().isEmpty()) {
                                        // Kinds 1 to 4 follow the same numbering as the stored
                                        // option and pagerAdapter.selectTab.
                                        String guitarTab = findTablature2(1, chordText);

                                        String ukuleleTab = findTablature2(2, chordText);

                                        String banjoTab = findTablature2(3, chordText);

                                        String mandolinTab = findTablature2(4, chordText);

                                        TabEntry tabEntry = new TabEntry((chord.getCv_time()), (chord.getChord()), guitarTab, ukuleleTab, banjoTab, mandolinTab);
                                        tabEntries.add(tabEntry);
                                    }
                                }

                                pagerAdapter.setTabEntries(tabEntries);
                                pagerAdapter.e();

                                // The 100 ms delay lets the adapter change settle before the pager
                                // is touched again. The same pattern is used in onTabClicked.
                                uiHandler.postDelayed(new Runnable() {
                                    public void run() {
                                        viewPager.d();
                                    }
                                }, 100);
                            } else {
                                Logger.log("YoutubePlay2Activity", "beatHave - 받아온 results값(코드값)이 없다.");
                                showErrorDialog(getResources().getString(R.string.beat_have_fail2));
                            }
                        } else {
                            Logger.log("YoutubePlay2Activity", "beatHave - 받아온 body값이 없다.");
                            showErrorDialog(getResources().getString(R.string.beat_have_fail1));
                        }

                    }

                    @Override
                    public void onFailure(Call<BeatHaveResponse> call,
                                  Throwable t) {
                        // The null check only guards the log line. The failure dialog is shown
                        // either way.
                        if(t != null) {
                            Logger.log("YoutubePlay2Activity", "beatHave - onFailure()들어옴. 사유 : " + t.getMessage());
                        }
                        showErrorDialog(getResources().getString(R.string.beat_have_fail3));
                    }
                });
    }
    /**
     * Column 0 of each table row is compared with the chord name, and column 1 is returned. The
     * first matching row wins. Kind 1 reads BasicTabTable, 2 ExtendedTabTable, 3 BanjoTabTable,
     * and any other value falls through to MandolinTabTable.
     */
    private String findTablature2(int kindOfTablature, String chord) {
        String[][] targetTablature = null;
        String firstChord = chord;
        String secondChord = "";

        if (kindOfTablature == 1) {
            targetTablature = BasicTabTable.tabs;
        } else if (kindOfTablature == 2) {
            targetTablature = ExtendedTabTable.tabs;
        } else if (kindOfTablature == 3) {
            targetTablature = BanjoTabTable.tabs;
        } else {
            targetTablature = MandolinTabTable.tabs;
        }

        for (int i = 0; i < targetTablature.length; i++) {
            if (firstChord.equals(targetTablature[i][0])) {
                // targetTablature[i][0]에는 코드명, targetTablature[i][1]에는 탭 값이 들어있음.
                Logger.log("YoutubePlay2Activity", "findTablature() - 1차로 찾아서 return했다.");
                return targetTablature[i][1];
            }
        }

        // 6. 만약 1차 검색결과가 없으면 2차로 검색 !!!
        if (firstChord.contains("/")) {
            secondChord = firstChord.substring(0,(firstChord.indexOf("/")));
            Logger.log("YoutubePlay2Activity", "findTablature() - 2차로 검색할 값 secondChord : " + secondChord);
            for (int i = 0; i < targetTablature.length; i++) {
                if (secondChord.equals(targetTablature[i][0])) {
                    Logger.log("YoutubePlay2Activity", "findTablature() - 2차로 찾아서 return했다.");
                    return targetTablature[i][1];
                }
            }
        }
        Logger.log("YoutubePlay2Activity", "findTablature() - 찾은 값이 없어서 empty로 리턴했다.");
        return  "";
    }

    /**
     * Anchored on playerLayout, so it can only be used after initializeView2 has set that field.
     * duration takes Snackbar duration values such as -2.
     */
    public void showSnackbar(String text, int duration, boolean showAction) {
        final Snackbar snackbar;
        if (showAction) {
            snackbar = Snackbar.make(playerLayout, text, duration);
            // The click handler is empty, because tapping a Snackbar action already dismisses the
            // Snackbar.
            snackbar.setAction("OK", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        } else {
            snackbar = Snackbar.make(playerLayout, text, duration);
        }

        // Multi-line 출력 지원
        View snackbarView = snackbar.f();
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        // Allows multi-line text, so long messages such as the initialization error with its
        // result text wrap instead of being cut.
        textView.setSingleLine(false);
        snackbar.k();

    }

    /** 탭 클릭 이벤트 **/
    private void onTabClicked(View view) {
        // The chosen instrument gets #0A9696 and the other three get #191919, the same colors used
        // for the initial highlight. Only the colors and the adapter change; tablatureOption in
        // preferences is left as it was.
        if(view.getId() == R.id.layout_tab_guitar){
            guitarButton.setColorFilter(Color.parseColor("#0A9696"));
            guitarLabel.setTextColor(Color.parseColor("#0A9696"));
            ukuleleButton.setColorFilter(Color.parseColor("#191919"));
            ukuleleLabel.setTextColor(Color.parseColor("#191919"));
            banjoButton.setColorFilter(Color.parseColor("#191919"));
            banjoLabel.setTextColor(Color.parseColor("#191919"));
            mandolinButton.setColorFilter(Color.parseColor("#191919"));
            mandolinLabel.setTextColor(Color.parseColor("#191919"));
            pagerAdapter.selectTab(1);
            pagerAdapter.e();
        }else if(view.getId() == R.id.layout_tab_ukulele){
            guitarButton.setColorFilter(Color.parseColor("#191919"));
            guitarLabel.setTextColor(Color.parseColor("#191919"));
            ukuleleButton.setColorFilter(Color.parseColor("#0A9696"));
            ukuleleLabel.setTextColor(Color.parseColor("#0A9696"));
            banjoButton.setColorFilter(Color.parseColor("#191919"));
            banjoLabel.setTextColor(Color.parseColor("#191919"));
            mandolinButton.setColorFilter(Color.parseColor("#191919"));
            mandolinLabel.setTextColor(Color.parseColor("#191919"));
            pagerAdapter.selectTab(2);
            pagerAdapter.e();
        }else if(view.getId() == R.id.layout_tab_banjo){
            guitarButton.setColorFilter(Color.parseColor("#191919"));
            guitarLabel.setTextColor(Color.parseColor("#191919"));
            ukuleleButton.setColorFilter(Color.parseColor("#191919"));
            ukuleleLabel.setTextColor(Color.parseColor("#191919"));
            banjoButton.setColorFilter(Color.parseColor("#0A9696"));
            banjoLabel.setTextColor(Color.parseColor("#0A9696"));
            mandolinButton.setColorFilter(Color.parseColor("#191919"));
            mandolinLabel.setTextColor(Color.parseColor("#191919"));
            pagerAdapter.selectTab(3);
            pagerAdapter.e();
        }else if(view.getId() == R.id.layout_tab_mandolin){
            guitarButton.setColorFilter(Color.parseColor("#191919"));
            guitarLabel.setTextColor(Color.parseColor("#191919"));
            ukuleleButton.setColorFilter(Color.parseColor("#191919"));
            ukuleleLabel.setTextColor(Color.parseColor("#191919"));
            banjoButton.setColorFilter(Color.parseColor("#191919"));
            banjoLabel.setTextColor(Color.parseColor("#191919"));
            mandolinButton.setColorFilter(Color.parseColor("#0A9696"));
            mandolinLabel.setTextColor(Color.parseColor("#0A9696"));
            pagerAdapter.selectTab(4);
            pagerAdapter.e();
        }
        // 7. 하단 탭 데이터 뿌려주는 부분
        uiHandler.postDelayed(new Runnable() {
            public void run() {
                viewPager.d();
            }
        }, 100);

        // 탭이 숨겨져 있으면 다시 보이게
        if(!tabVisible) {
            tabVisible = true;
            viewPager.setVisibility(View.VISIBLE);
            tabToggleButton.setImageResource(R.drawable.ic_tab_action_hide);
        }
    }

    // 시간포맷을 위한 유틸 메소드
    private String formatTime(int time) {
        int minute = time / 60;
        String minuteText = minute + "";

        int seconds = time % 60;
        String secondText = seconds + "";

        // Pads the seconds to two digits so that 1:05 does not show as 1:5.
        if(seconds < 10) {
            secondText = "0" + secondText;
        }

        // 만약 재생시간이 1분이 안된다면?
        if(minute >= 1) {
            return minuteText + ":" + secondText;
        } else {
            String returnValue = "0:" + secondText;
            return returnValue;
        }
    }

    @Override
    public void seekToRatio(double ratio) {
        try {
            if (youTubePlayer != null) {
                youTubePlayer.a((int) (ratio * 1000));

                // 재생시간 추적 상태 초기화
                lastPlayerTime = 0;
                elapsedOffset = 0;
                baseTime = 0;
                startNanos = 0;
                chordScanIndex = 0;
                tabScanIndex = 0;
                updateDisplay(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 에러 AlertDialog 보여주기. 확인버튼을 누르면 액티비티 종료.
     */
    private void showErrorDialog(CharSequence message) {
        final CharSequence msgTitle = getResources().getText(R.string.alert_title_failure);
        final CharSequence msgText = message;

        // Skipped while the activity is finishing, since a dialog cannot be shown on a closing
        // window. Because it cannot be cancelled, the only way out is OK, which finishes the
        // activity.
        if(!isFinishing()) {
            new AlertDialog.Builder(this)
                    .setTitle(msgTitle)
                    .setMessage(msgText)
                    .setPositiveButton(R.string.alert_ok_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).setCancelable(false).show();
        }
    }
}
