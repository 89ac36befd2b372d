package com.rendavio.evsadex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.album.Folder;
import app.album.Track;
import app.search.adapter.AllMusicSearchAdapter;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.rendavio.evsadex.EvsaDexEditActivity;
import com.rendavio.evsadex.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Objects;

public class AllMusicSearch extends AppCompatActivity {

    private static final String TAG = AllMusicSearch.class.getSimpleName();                       //TAG "AllMusicSearch"
    private Context context;                                                                    //액티비티(컨텍스트) 객체 변수
    private Activity activity;                                                                  //액티비티 객체 변수
    private ArrayList<Folder> albums;                                                           //음악들 정보(데이터) 배열
    private ArrayList<Folder> allAlbums;                                                        //앨범별로 묶은 기기 노래의 리스트 배열
    private ArrayList<Integer> albumSizes;                                                      //각 앨범별 노래의 갯수를 저장하는 배열
    private AllMusicSearchAdapter adapter;                                                      //리사이클러의 아답터 변수
    private EditText searchEdit;                                                                //서치뷰창
    private ArrayList<Integer> matchedIndices = new ArrayList<>();                              //쿼리에 맞추어서 검색된 데이터들을 저장하는 배열
    private int evsaDexIndex = -1;                                                              //마이코드 정보가 담겨진 곳을 저장하는 변수. 없을 경우는 마이코드 파일이 없는 경우를 의미.
    private long loadingTime = 0;                                                               //음악 로딩하는 시간
    private boolean sizesPending = true;                                                        //앨범별 곡 개수를 한 번만 계산하기 위한 체크 변수.
    private RecyclerView recyclerView;                                                          //리사이클러 뷰의 변수
    private ImageButton backButton;                                                             //백 버튼을 위한 변수
    private TextView titleText;                                                                 //제목 텍스트뷰에 대한 변수
    private SharedPreferences prefs;                                                            //프리퍼런스 변수 정보
    private boolean shouldHideKeyboard = true;                                                  //곡 클릭 시 키보드를 감추기 위한 변수
    private boolean itemClicked = false;                                                        //한 번만 클릭에 반응하는 변수
    private long startTime = 0;                                                                 //음악을 읽어들이는 시작 시간 저장 변수.
    private View rootView;                                                                      //상태바 글자색 설정을 위한 루트 뷰 변수
    private boolean showProgress = true;                                                        //프로그레스 다이얼로그를 보여주었는지 기억하기 위한 변수

    /**
     * onCreate 콜백함수
     * Android 11(API 수준 30) 이상에서는 setDecorFitsSystemWindows() 메서드를 사용하여 컨텐츠가 네비게이션 바 뒤에 그려져야 하는지 여부를 제어할 수 있습니다.
     * @param savedInstanceState Bundle 데이터
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_music_search);

        // 1. 초기화
        bindViews();                // 1.1. 변수와 리소스 초기화
        initViews();                // 1.2. 화면 요소 및 데이터 초기화
        applyTypeface();            // 1.3. 서체 변경

        // 2. 동작부
        setupBackButton();          // 2.1. 백 버튼 리스너
        startLoading();             // 2.2. 데이터 로딩
        setupSearchWatcher();       // 2.3. 음악 데이터 검색
        setupStatusBar();           // 2.4. 상태바 컷스터마이즈
        hideSystemBars();           // 2.5. 네비게이션바 감추기

    }

    /**
     * onResume() 콜백함수
     * itemClicked의 값을 다시 false로 바꾸기 위해
     * 이 곳에서 한 번 더 설정해주어야 합니다.
     */
    @Override
    protected void onResume() {
        // Reset here so a song can be opened again after coming back from the editor.
        itemClicked = false;
        super.onResume();
    }


    /**
     * systembar 들 감추기
     *  Android 11 버전 이상
     *  setDecorFitsSystemWindows() 메서드를 사용하여 컨텐츠가 네비게이션 바 뒤에 그려져야 하는지 여부를 제어
     */
    private void hideSystemBars() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().setDecorFitsSystemWindows(false);               // 기본값은 true
            final WindowInsetsController controller = getWindow().getInsetsController();
            if (controller != null) {
                controller.hide(WindowInsets.Type.navigationBars());    // 네비게이션바 감추기
                // BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE: 가장자리에서 스와이프하면 네비게이션바가 잠시 나타난다.
                controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        } else {
            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(visibility ->
                    hideNavigationUi(decorView, visibility)
            );
        }
    }

    /**
     * hideSystemBars() 도우미 메소드
     * 시스템 UI 가시성이 바뀔 때마다 네비게이션바를 다시 감춘다.
     * @param decorView 뷰
     * @param visibility 플래그
     */
    private static void hideNavigationUi(View decorView, int visibility) {
        final int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(flags);     // 몰입 모드로 네비게이션바 감추기
    }

    /**
     * onCreate()에서 한 번만 bind! 리소스 초기화
     */
    private void bindViews() {
        backButton = findViewById(R.id.img_btn_back);
        titleText = findViewById(R.id.tv_music);
        searchEdit = findViewById(R.id.edt_search);
        recyclerView = findViewById(R.id.music_recycler_view);
        rootView = findViewById(R.id.all_music_search_view);
    }

    /**
     * 화면 요소 및 데이터 초기화
     */
    private void initViews() {
        // 화면 구성을 쉽게 하기 위해 생성
        context = this;
        activity = this;
        albums = new ArrayList<>();                                                                     // 뮤직 파일 배열
        allAlbums = new ArrayList<>();                                                                  // 뮤직 리스트 배열
        albumSizes = new ArrayList<>();                                                                 // 앨범별 곡들 개수 저장 배열
        // RecyclerView 기본 초기화
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        prefs = activity.getSharedPreferences("loadingTime", Context.MODE_PRIVATE);                     // 뮤직 로딩속도 저장 변수 정보
        loadingTime = prefs.getLong("loadingTime", 0);                                                  // loading 시간을 저장하는 변수
        searchEdit.requestFocus();                                                                      // 검색창에 포커싱
    }

    /**
     * 서체 변경을 위한 메소드 입니다.
     */
    private void applyTypeface() {
        Typeface robotoMedium = Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf");
        titleText.setTypeface(robotoMedium);                                                        // 텍스트뷰 글꼴 프로펄티 적용
        titleText.setIncludeFontPadding(false);                                                     // 텍스트뷰의 패딩을 잠시 삭제. fontPadding 조절
    }

    /**
     * 백버튼 이미지 클릭시 처리
     */
    private void setupBackButton() {
        backButton.setOnClickListener(this::onBackClicked);                                             // 백 버튼은 그대로 종료.
    }

    /**
     * 로딩 스캔 시작
     * 별도 스레드에서 음악 데이터를 읽어들인다.
     */
    private void startLoading() {
        startTime = System.currentTimeMillis();
        new ScanTask(context).execute((Void) null);                                          // 음악 프로세스 스레드 가동
    }

    /**
     * 서치 뷰에 TextWatcher 설정 및 이벤트 처리
     */
    private void setupSearchWatcher() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // 문자 입력 전에 호출
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // 텍스트가 변경 된 후에 호출
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // 문자가 입력 될 때마다 호출
                filterSongs();
            }
        });
    }

    /**
     * 아이템 클릭 이벤트 설정
     */
    private void setupItemClick() {
        adapter.setItemClickListener((v, position) -> openSongFromFilter(v, position));                 // 아이템 클릭 리스너 설정(입력된 쿼리에 따른 아이템 데이터 클릭시)
    }

    /**
     * TextWatcher 구현 부분을 별도 메소드로 분리
     */
    private void filterSongs() {
        shouldHideKeyboard = true;                                                                      // 곡 클릭 시 키보드를 감추도록 설정
        matchedIndices.clear();                                                                         // 쿼리입력 시 필터링이 많이되므로 리스트 비우기

        // An empty query shows every track of albums[0], which holds demo, EvsaDex and device
        // songs together.
        if (searchEdit.getText().toString().equals("")) {                                               // 입력된 쿼리가 없을 경우 - 전체 뮤직을 의미
            if (albums.size() > 0) {                                                                    // 검색 쿼리가 없는 경우, 모두 출력
                adapter = new AllMusicSearchAdapter(context, albums, "", albums.get(0).getTracks().size());
                recyclerView.setAdapter(adapter);
                setItemClickListenerSafe();                                                             // 아이템 클릭 리스너 설정
            }
        } else {                                                                                        // 입력된 쿼리가 있을 경우 - 자동 완성 기능을 포함 한 부분 찾아서 출력
            int count = 0;
            if (albums.size() > 0) {                                                                    // 앨범이 1개 이상인 경우!
                // Only albums[0] is searched; matchedIndices keeps indices into it so a click can
                // map a filtered position back.
                for (int i = 0; i < albums.get(0).getTracks().size(); i++) {                            // 전체 곡을 읽는다.(자동완성기능을 포함하도록 부분이 일치하면 모두 보여준다.)
                    // 곡 이름 또는 아티스트 이름에 쿼리가 포함되는지 확인한다.
                    if (albums.get(0).getTracks().get(i).getName() != null && albums.get(0).getTracks().get(i).getName().toLowerCase().contains(searchEdit.getText().toString().toLowerCase()) ||
                            albums.get(0).getTracks().get(i).getArtist() != null && albums.get(0).getTracks().get(i).getArtist().toLowerCase().contains(searchEdit.getText().toString().toLowerCase())) {
                        matchedIndices.add(i);
                        count++;
                    }
                }
                // This adapter gets the filter click handler, which reads through matchedIndices;
                // the empty-query branch uses the unfiltered handler instead.
                adapter = new AllMusicSearchAdapter(context, albums, searchEdit.getText().toString().toLowerCase(), count, matchedIndices);
                recyclerView.setAdapter(adapter);
                setupItemClick();                                                        // 아이템 클릭 리스너 설정
            }
        }
    }

    /**
     * [서브 핵심 루틴 메소드]-데모 노래
     * addDemoSongs - 데모 노래 추가 메소드
     * @param albums 데이터 구조체
     * @param allAlbums 리스트
     */
    private void addDemoSongs(ArrayList<Folder> albums, ArrayList<Folder> allAlbums) {
        File files[];
        String rootPathManual = context.getFilesDir().toString() + File.separator + "EvsaDexDemoSong";
        // [핵심포인트] 내부저장소에서 데모노래들을 찾는다.
        files = new File(rootPathManual).listFiles();
        // 앨범수에 대해 새롭게 지정한다.
        Folder al = new Folder();
        al.setId((long) 0);
        ArrayList<Track> tracksManual = new ArrayList<>();
        String fileName;
        String extantionCut;
        // 폴더에서 파일이름을 읽어서 데이터베이스에 정보를 저장한다.
        for (int j = 0; j < Objects.requireNonNull(files).length; j++) {
            fileName = files[j].getName();
            // Assumes every file name has a dot; a name without one throws here.
            extantionCut = fileName.substring(0, fileName.lastIndexOf("."));
            Track track = new Track();
            track.setDateAdded((long) 0);
            track.setName(extantionCut);
            if (extantionCut.contains("Chopsticks")) {
                track.setArtist("Sample Pianist");
            } else {
                track.setArtist("Demo Artist");
            }
            track.setTitle("Demo_Song");
            track.setPath(files[j].getPath());
            track.setSize((long) 0);
            track.setAlbum("");
            // The genre field carries a 1-based track number, not a genre.
            track.setGenre(String.valueOf(j + 1));
            tracksManual.add(track);
        }
        al.setTracks(tracksManual);
        albums.add(al);                                                                   // 맨처음 데모 노래 파일 추가 부분이다.
    }

    /**
     * [서브 핵심 루틴 메소드]-마이코드
     * addEvsaDexSongs - 마이코드 노래 추가 메소드
     * @param albums 데이터 구조체
     * @param allAlbums 리스트
     * @param cumulative_sizes 앨범의 노래 갯수 저장 변수
     */
    private void addEvsaDexSongs(ArrayList<Folder> albums, ArrayList<Folder> allAlbums, ArrayList<Long> cumulative_sizes) {
        File files[];                                                                       // 노래 파일 찾는 용도
        String rootPath = context.getFilesDir().toString() + File.separator + "EvsaDex";
        // [핵심포인트] 내부저장소에서 EvsaDex 앨범의 노래들을 찾아낸다.
        files = new File(rootPath).listFiles();
        if (!(files == null) && files.length != 0) {                                        // 앨범이 존재하는 경우에만 실행된다.
            // Reverse name order, and the genre number counts down so the first listed file gets
            // the highest number.
            Arrays.sort(files,Collections.reverseOrder());                                  // 내림차순 정렬
            // 앨범수에 대해 새롭게 지정한다.
            Folder al = new Folder();
            al.setId((long) 0);
            ArrayList<Track> tracks = new ArrayList<>();
            String fileName;
            String extantionCut;
            // 폴더에서 파일이름을 읽어서 데이터베이스에 정보를 저장한다.
            for (int j = 0; j < files.length; j++) {
                fileName = files[j].getName();
                extantionCut = fileName.substring(0, fileName.lastIndexOf("."));
                Track track = new Track();
                track.setDateAdded((long) -1);
                track.setName(extantionCut);
                track.setTitle("EvsaDex");
                track.setArtist("EvsaDex");
                track.setPath(files[j].getPath());
                track.setSize((long) -1);
                track.setAlbum("");
                track.setGenre(String.valueOf(files.length - j));
                tracks.add(track);
                // albums[0] is the demo folder, so EvsaDex tracks are added after the demo songs
                // in the full list.
                albums.get(0).getTracks().add(track);                                       // 첫 번째 앨범(전체 곡 목록)에도 추가
            }
            evsaDexIndex = 0;
            al.setTracks(tracks);
            albums.add(al);
        } else {
            evsaDexIndex = -1;
        }
    }

    /**
     * 메소드 내용 :
     * 1. 앨범들의 노래들 곡수를 세는 메소드
     */
    private void computeAlbumSizes() {
        // Runs only once per activity; a second onPostExecute would not append duplicate counts.
        if (sizesPending) {
            int count;
            //앨범별 곡 개수를 배열에 저장한다
            for (int i = 0; i < albums.size(); i++) {
                count = 0;
                // 각 앨범의 곡수를 센다
                for (int j = 0; j < albums.get(i).getTracks().size(); j++) {
                    count++;
                }
                albumSizes.add(count);
            }
            sizesPending = false;
        }
    }

    /**
     * 곡들을 앨범 ID별로 묶어서 추가한다.
     * @param cursorGroupBy 곡 컬럼들
     * @param allAlbums 배열 리스트
     * @param cumulative_sizes 이미 추가된 앨범 ID 목록
     */
    private void addAudioRowsGrouped(Cursor cursorGroupBy, ArrayList<Folder> allAlbums, ArrayList<Long> cumulative_sizes) {
        while (cursorGroupBy.moveToNext()) {
            String artist = cursorGroupBy.getString(cursorGroupBy.getColumnIndexOrThrow("artist"));
            String album = cursorGroupBy.getString(cursorGroupBy.getColumnIndexOrThrow("album"));
            String title = cursorGroupBy.getString(cursorGroupBy.getColumnIndexOrThrow("title"));
            String path = cursorGroupBy.getString(cursorGroupBy.getColumnIndexOrThrow("_data"));
            Long album_id = cursorGroupBy.getLong(cursorGroupBy.getColumnIndexOrThrow("album_id"));
            int duration = cursorGroupBy.getInt(cursorGroupBy.getColumnIndexOrThrow("duration"));
            long _id = cursorGroupBy.getLong(cursorGroupBy.getColumnIndex(MediaStore.Audio.Media._ID));
            Uri contentUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, _id);
            // 카테고리 구조를 짠다
            Track track = new Track();
            track.setDateAdded(album_id);
            track.setName(title);               // 제목(곡 이름)
            track.setTitle(album);            // 앨범(곡 제목)
            track.setArtist(artist);            // 아티스트(작곡가 이름)
            track.setPath(path);                // MP3 파일의 경로
            track.setSize(_id);                 // ID 숫자.
            track.setAlbum("" + contentUri);
            // cumulative_sizes holds album IDs in the same order as allAlbums, so indexOf gives
            // the matching folder index.
            if (!cumulative_sizes.contains(album_id)) {
                cumulative_sizes.add(album_id);
                Folder al = new Folder();
                al.setId(album_id);
                ArrayList<Track> tracks = new ArrayList<>();
                track.setGenre(String.valueOf(1));  // 트랙넘버를 추가한다.
                tracks.add(track);
                al.setTracks(tracks);
                allAlbums.add(al);
            } else {
                // 증분법 처리
                int albumIndex = cumulative_sizes.indexOf(album_id);
                track.setGenre(String.valueOf(allAlbums.get(albumIndex).getTracks().size() + 1));  // 트랙넘버를 추가한다.
                allAlbums.get(albumIndex).getTracks().add(track);
            }
        }
    }

    /**
     * [서브 핵심 루틴 메소드]
     * addMediaRows - 행으로 음악 정보를 추가한다.
     * @param cursorBase 미디어 커서
     * @param albums 데이터 구조체
     */
    private void addMediaRows(Cursor cursorBase, ArrayList<Folder> albums) {
        // do-while: the caller must have moved to the first row, or the first read fails.
        do {
            String artist = cursorBase.getString(cursorBase.getColumnIndexOrThrow("artist"));
            String album = cursorBase.getString(cursorBase.getColumnIndexOrThrow("album"));
            String title = cursorBase.getString(cursorBase.getColumnIndexOrThrow("title"));
            String path = cursorBase.getString(cursorBase.getColumnIndexOrThrow("_data"));
            Long album_id = cursorBase.getLong(cursorBase.getColumnIndexOrThrow("album_id"));
            int duration = cursorBase.getInt(cursorBase.getColumnIndexOrThrow("duration"));
            long _id = cursorBase.getLong(cursorBase.getColumnIndex(MediaStore.Audio.Media._ID));
            Uri contentUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, _id);
            // 카테고리 구조를 짠다
            Track track = new Track();
            track.setDateAdded(album_id);
            track.setName(title);               // 제목(곡 이름)
            track.setTitle(album);             // 앨범(곡 제목)
            track.setArtist(artist);            // 아티스트(작곡가 이름)
            track.setPath(path);                // MP3 파일의 경로
            track.setSize(_id);                 // ID 숫자
            track.setAlbum("" + contentUri);
            // Continues numbering after the demo and EvsaDex tracks already in albums[0].
            track.setGenre(String.valueOf(albums.get(0).getTracks().size() + 1));
            albums.get(0).getTracks().add(track); // 첫 번째 앨범(전체 곡 목록)에 추가
        } while (cursorBase.moveToNext());
    }

    /**
     * 핵심 루틴 1.
     * loadMediaCursors - 작업 된 데이터를 추가합니다.
     * @param albums 데이터 구조체
     * @param allAlbums 배열
     * @param cursorBase 미디어 커서
     * @param cumulative_sizes 앨범 ID 배열
     * @param cursorGroupBy - 앨범별로 묶을 정보를 가진 데이터
     */
    private void loadMediaCursors(ArrayList<Folder> albums, ArrayList<Folder> allAlbums, Cursor cursorBase, ArrayList<Long> cumulative_sizes, Cursor cursorGroupBy) {
        // 내부의 모든 음악 족보를 추가한다.
        if (cursorBase != null) {
            if (cursorBase.getCount() > 0) {
                cursorBase.moveToFirst();       // 쿼리 데이터의 처음 부분
                addMediaRows(cursorBase, albums);
            }
        }

        if (cursorGroupBy != null) {
            if (cursorGroupBy.getCount() > 0) {
                addAudioRowsGrouped(cursorGroupBy, allAlbums, cumulative_sizes);
            }
        }
    }

    /**
     * ScanTask class
     * 음원을 읽기 위해 별도의 스레드로 처리한다.
     */
    @SuppressLint("StaticFieldLeak")
    public class ScanTask extends AsyncTask<Void, Void, Boolean> {
        private Context context;
        private ProgressDialog progressDialog;

        /**
         * ScanTask() 생성자메소드
         * @param context 컨택스트
         */
        public ScanTask(Context context) {
            this.context = context;
        }

        /**
         * 핵심 루틴 1.
         * doInBackground 데이터를 스캔한다.
         * @param params arg
         * @return true or false
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                albums = queryMediaSongs();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * 핵심 루틴 2.
         * onPostExecute
         * @param success boolean
         */
        @Override
        protected void onPostExecute(Boolean success) {
            if (progressDialog != null && progressDialog.isShowing()) {                         // progressDialog가 존재하고, 그 창이 보여지고 있다면,
                progressDialog.dismiss();                                                       // 프로그레스 창을 없앤다.
            }
            computeAlbumSizes();
            // 리사이클뷰 준비
            try {
                // albums is empty if the scan threw, so get(0) fails and the dialog closes the
                // activity.
                adapter = new AllMusicSearchAdapter(context, albums, "", albums.get(0).getTracks().size());
            } catch (IndexOutOfBoundsException e) {
                new AlertDialog.Builder(context)
                        .setMessage(R.string.error_music_search)
                        .setPositiveButton("OK", (dialog, id) -> finishActivity(dialog, id))
                        .setCancelable(false).show();
            }
            recyclerView.setAdapter(adapter);
            // itemChildClick - list view item 클릭
            setItemClickListenerSafe();                                                         // 실제로 음악 리스트의 한 개의 곡을 클릭했을 때, 처리 방법이다.
            super.onPostExecute(success);
        }

        /**
         * 핵심 루틴 3.
         * onPreExecute
         */
        @Override
        protected void onPreExecute() {
            // showProgress keeps the dialog to the first scan only.
            if (showProgress) {
                progressDialog = new ProgressDialog(context, R.style.file_load_progress_dialog);
                progressDialog.setTitle("Progressing.");
                progressDialog.setMessage("Scanning...");
                progressDialog.show();
                showProgress = false;
            }
            super.onPreExecute();
        }

        /**
         * finishActivity! 액티비티를 끝내는 메소드
         * @param dialog 다이얼로그
         * @param id 아이디
         */
        private void finishActivity(DialogInterface dialog, int id) {
            finish();
        }

    }

    /**
     * 파일 경로 설정 이벤트 처리!
     * 전체 음악 리스트 중 한 개를 클릭하면 실행된다.
     * @param v view 객체
     * @param position 인덱스
     */
    private void openSongFromAlbum(View v, int position) {
        // Ignores repeated taps until onResume clears itemClicked after returning.
        if (!itemClicked) {
            boolean isFind = false;
            // 파일 이름
            String textFilePath = albums.get(0).getTracks().get(position).getPath();                // 해당 앨범 파일의 절대 경로를 가져온다.
            String musicName = albums.get(0).getTracks().get(position).getName();                   // 곡 이름
            Uri musicUri = Uri.parse(albums.get(0).getTracks().get(position).getAlbum());           // 음악 uri
            String artist = albums.get(0).getTracks().get(position).getArtist();                     // 아티스트(작곡가) 이름을 검색!
            String albumName = albums.get(0).getTracks().get(position).getTitle();                   // 앨범(곡 제목)을 검색
            // 같은 이름의 곡이 속한 앨범 ID를 찾는다.
            Long albumId = null;
            // Matches by name only, so the first album holding a song with the same name wins;
            // albumId stays null if none match.
            for (int i = 0; i < allAlbums.size(); i++) {
                if (isFind) {
                    break;
                }
                for (int j = 0; j < allAlbums.get(i).getTracks().size(); j++) {
                    if (albums.get(0).getTracks().get(position).getName().equals(allAlbums.get(i).getTracks().get(j).getName())) {
                        albumId = allAlbums.get(i).getId();
                        isFind = true;
                    }
                }
            }
            //인텐트 생성 부분
            Intent intent = new Intent(activity, EvsaDexEditActivity.class);
            intent.putExtra("albumId", albumId);                                                // 설정
            intent.putExtra("artist", artist);                                                  // 설정
            intent.putExtra("title", musicName);                                                // 설정
            intent.putExtra("album", albumName);                                                // 설정
            intent.putExtra("contentUri", musicUri);                                            // 설정
            intent.putExtra("datapath", textFilePath);                                          // 설정
            startActivity(intent);
            if (shouldHideKeyboard || searchEdit.hasFocus()) {                                  // 포커스가 있다면
                InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Throws if nothing has focus when hiding the keyboard.
                in.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            shouldHideKeyboard = false;                                                         // 키보드 감추기 요청 해제
            searchEdit.clearFocus();
            itemClicked = true;
        }
    }


    /**
     * openSongFromFilter - 입력된 쿼리 데이터에 따라 한 개의 음원을 클릭했을 때 어떻게 처리할 것인가
     * @param v - view 객체
     * @param position - 아이템 인덱스
     */
    private void openSongFromFilter(View v, int position) {
        if (!itemClicked) {
            // 파일 이름
            String textFilePath = albums.get(0).getTracks().get(matchedIndices.get(position)).getPath();                // 해당 앨범 파일의 절대 경로를 가져온다.
            String musicName = albums.get(0).getTracks().get(matchedIndices.get(position)).getName();                   // 곡 이름
            Uri musicUri = Uri.parse(albums.get(0).getTracks().get(matchedIndices.get(position)).getAlbum());           // 음악 uri
            String artist = albums.get(0).getTracks().get(matchedIndices.get(position)).getArtist();                     // 아티스트(작곡가) 이름을 검색!
            String albumName = albums.get(0).getTracks().get(matchedIndices.get(position)).getTitle();                   // 앨범(곡 제목)을 검색

            // 같은 이름의 곡이 속한 앨범 ID를 찾는다.
            Long albumId = null;
            // Unlike the unfiltered path, this loop does not stop early, so the last matching
            // album wins.
            for (int i = 0; i < allAlbums.size(); i++) {
                for (int j = 0; j < allAlbums.get(i).getTracks().size(); j++) {
                    if (albums.get(0).getTracks().get(matchedIndices.get(position)).getName().equals(allAlbums.get(i).getTracks().get(j).getName())) {
                        albumId = allAlbums.get(i).getId();
                    }
                }
            }

            // 인텐트 생성 부분
            Intent intent = new Intent(activity, EvsaDexEditActivity.class);

            /** 설정 */
            intent.putExtra("albumId", albumId);                                                // 설정
            intent.putExtra("artist", artist);                                                  // 설정
            intent.putExtra("title", musicName);                                                // 설정
            intent.putExtra("album", albumName);                                                // 설정
            intent.putExtra("contentUri", musicUri);                                            // 설정
            intent.putExtra("datapath", textFilePath);                                          // 설정
            startActivity(intent);

            if (shouldHideKeyboard || searchEdit.hasFocus()) {                                  // 포커스가 있다면
                InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            shouldHideKeyboard = false;                                                         // 키보드 감추기 요청 해제
            searchEdit.clearFocus();
            itemClicked = true;
        }
    }

    /**
     * onBackClicked - 백버튼 클릭시 이벤트 처리! 액티비티를 종료한다.
     * @param view 버튼 뷰
     */
    private void onBackClicked(View view) {
        finish();
    }

    /**
     * onErrorDismissed - 오류 발생 시 종료
     */
    private void onErrorDismissed(DialogInterface di, int i) {
        finish();
    }

    /**
     * setItemClickListenerSafe - 아이템 클릭 리스너 설정(if activity finish 시 null point 오류(오버라이드 오류) 발생 시)
     */
    private void setItemClickListenerSafe() {
        try {
            adapter.setItemClickListener(this::openSongFromAlbum);
        } catch (NullPointerException e) {
            FirebaseCrashlytics.getInstance().log(TAG + " : 음악클릭하는 부분에서 NullPointerException 발생.");
            new AlertDialog.Builder(context)
                    .setMessage(R.string.error_all_music_search)
                    .setPositiveButton("OK", this::onErrorDismissed)
                    .setCancelable(false).show();
        }
    }

    /**
     * 기기와 내부 저장소의 음악 데이터를 읽어 앨범 목록으로 반환한다.
     * @return albums 앨범들 데이터 저장 공간
     */
    public ArrayList<Folder> queryMediaSongs() {
        // 주로 데이터 리스트를 추가한다.
        // 작업을 진행할 albums, allAlbums, cumulative_sizes
        ArrayList<Folder> albums = new ArrayList<>();
        ArrayList<Folder> allAlbums = new ArrayList<>();
        ArrayList<Long> cumulative_sizes = new ArrayList<>();
        // 디바이스 안에 있는 데이터를 추출하는 분기문
        // 기본 작업 변수 : cursorGroupBy, cursorBase, uri
        Cursor cursorGroupBy = null, cursorBase = null;                                     // 커서는 내부 기기 영역에 쿼리를 합니다.
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;                              // 외부 EXTENAL 디바이스 대한 정보를 반환 EXTERNAL_CONTENT_URI
        ContentResolver cr = activity.getContentResolver();                                 // contentResolver 데이터 가져오는 클래스.
        try {
        cursorBase = cr.query(uri, null, "is_music!=0", null, null);               // 내부 디바이스에 접근하여, 음악 데이터들을 읽어들인다.
        // Two cursors over the same query: one fills the flat list, the other groups by album ID.
        cursorGroupBy = cr.query(uri, null, "is_music!=0", null, null);  // 앨범별로 묶기 위해 같은 쿼리를 한 번 더 읽는다.

        /* 처리 부분 */
        // 데모 노래 파일들을 추가한다.
        addDemoSongs(albums, allAlbums);

        // 마이 코드 파일들을 추가한다.
        addEvsaDexSongs(albums, allAlbums, cumulative_sizes);

        // 두 개의 커서를 이용하여 정보를 추가한다.
        // 1. cursorBase : 전체 곡 목록
        // 2. cursorGroupBy : 앨범별로 묶은 곡 목록
        loadMediaCursors(albums, allAlbums, cursorBase, cumulative_sizes, cursorGroupBy);
        } finally {
            if (cursorBase != null) {
                cursorBase.close();
            }
            if (cursorGroupBy != null) {
                cursorGroupBy.close();
            }
        }

        // Set from the worker thread; the click handlers read it only after the adapter is
        // installed in onPostExecute.
        this.allAlbums = allAlbums;                                                         // AllMusicSearch 변수 공간에 저장
        return albums;
    }

    /**
     * StatusBar 설정 부분
     */
    private void setupStatusBar() {
        //해당 액티비티 상태 바의 색상을 변경
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (rootView != null) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); //SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : status bar text dark
            }
        } else {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.chord_color2)); //status bar 색상
        }
    }

}
