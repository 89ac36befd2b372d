/*
 * Shows one album's tracks under a header of art, title and artist. A tapped track opens the
 * editor, focus on the search box opens the search screen, and the delete gesture asks before
 * removing the track's file. Setup runs once in onViewCreated: arguments supply the Folder and a
 * position, the views are bound, the adapter and the "recording" and "isMove" preference files are
 * opened, and then listeners and system bar handling are installed. Coordination with other
 * screens goes through string flags in the "recording" preferences. This fragment writes them on
 * delete and back, and reads and resets them when it is shown or hidden; closing always goes
 * through the host's closeAlbumChild.
 */
package album;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.rendavio.evsadex.EvsaDexEditActivity;
import com.rendavio.evsadex.R;
import com.rendavio.evsadex.activity.MenuFragmentActivity;
import com.rendavio.evsadex.activity.MusicSearch;

import java.io.File;
import java.util.Objects;

import ui.adapter.SongDetailAdapter;

import app.album.Folder;

import app.util.TextStyleUtils;
import app.util.AnalyticsLogger;

/**
 * Must be hosted by a MenuFragmentActivity, because initData casts the activity to it. Its
 * arguments need a Serializable Folder under "albumIdList".
 */
public class AlbumDetailFragment extends Fragment {
    // 헤더 뷰들
    private View detailFrame;
    private ImageButton backButton;
    private ImageView albumArt;
    private TextView titleView, artistView;

    // 리스트
    private Folder trackList;
    private RecyclerView trackRecycler;
    private SongDetailAdapter trackAdapter;
    private MenuFragmentActivity hostActivity;

    // 검색
    private EditText searchField;

    /**
     * Row position read from the arguments and handed unchanged to the adapter.
     */
    private int trackPosition;

    /**
     * Elapsed-realtime timestamp compared by guardDoubleClick; it starts at 0.
     */
    private long lastTapTime;

    // 앨범 정보
    private long albumId;
    /**
     * Set from the first track in initData, then replaced by each tapped track's artist in the
     * click listener.
     */
    private String artistName;
    private String albumTitle;

    /**
     * Captured in initData and used for loading asset fonts and for Glide.
     */
    private Context appContext;

    public AlbumDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Keys for two optional string arguments, read in onCreate into paramOne and paramTwo.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String paramOne;
    private String paramTwo;
    /**
     * Reused for both the title check and the artist check in applyFonts, so after that method
     * runs it holds the artist's result.
     */
    boolean isKorean = false;
    /**
     * The "recording" preferences, opened in initData; every string flag this fragment reads or
     * writes lives here.
     */
    private SharedPreferences recordPrefs;

    /**
     * The "isMove" preferences, holding one boolean under the same key that marks a launched
     * editor or search screen.
     */
    private SharedPreferences movePrefs;

    /**
     * While true, the listeners use the in-memory isMove instead of the stored one; it becomes
     * false after the first launch.
     */
    private boolean first_focus = true;

    /**
     * Local copy of the stored flag; when true, taps and search focus start nothing.
     */
    private boolean isMove = false;

    /**
     * Only the optional "param1" and "param2" strings are read here; the Folder is read later, in
     * loadArguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            paramOne = getArguments().getString(ARG_PARAM1);
            paramTwo = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_album_detail, container, false);
    }

    /**
     * Every branch dereferences artistName, albumTitle and recordPrefs, so this relies on
     * onViewCreated having run already.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (hidden) {
            // The "recordFile" flag is set to "delete" by deleteTrack. When the EvsaDex album is
            // hidden, it asks the home screens to reload and resets the flag to "has", so the next
            // hide does not trigger the reload again.
            if (artistName.equals("EvsaDex") && albumTitle.equals("EvsaDex") && Objects.equals(recordPrefs.getString("recordFile", "has"), "delete")) {
                SharedPreferences.Editor editor = recordPrefs.edit();

                editor.putString("HomeReload", "OK");
                editor.putString("HomeDetailReload", "OK");
                editor.putString("recordFile", "has");
                editor.apply();
            }
        } else {
            SharedPreferences.Editor editor = recordPrefs.edit();
            // Logs whether "AlbumDetailRecord" currently equals "OK" before the checks below read
            // it.
            AnalyticsLogger.logEvent("아니 이거 왜 값이 안바뀌냐고?????" + Objects.equals(recordPrefs.getString("AlbumDetailRecord", "NO"), "OK"));

            // Each flag below is consumed: it is written back to its resting value before the
            // screen closes, so showing the fragment again does not close it a second time. They
            // only apply to the album whose artist and title are both "EvsaDex".
            if (artistName.equals("EvsaDex") && albumTitle.equals("EvsaDex") && Objects.equals(recordPrefs.getString("AlbumDetailRecord", "NO"), "OK")) {
                AnalyticsLogger.logEvent("이거 안타겠지...");
                editor.putString("AlbumDetailRecord", "NO");
                editor.putString("hasAlbumChild", "NO");
                editor.putString("state", "OK");
                editor.apply();
                hostActivity.closeAlbumChild();

            }



            // The three checks run in order with no else, so more than one may apply its edits and
            // call closeAlbumChild in the same pass.
            if (artistName.equals("EvsaDex") && albumTitle.equals("EvsaDex") && Objects.equals(recordPrefs.getString("AlbumDetailReload", "NO"), "OK")) {
                editor.putString("AlbumDetailReload", "NO");
                editor.putString("FromAlbumDetail", "OK");
                editor.apply();

                hostActivity.closeAlbumChild();
            }

            // Here the resting value is "has": an "empty" album-detail marker is moved to
            // "AlbumRecordFile" before closing.
            if (artistName.equals("EvsaDex") && albumTitle.equals("EvsaDex") && Objects.equals(recordPrefs.getString("AlbumDetailRecordFile", "has"), "empty") ) {
                editor.putString("AlbumDetailRecordFile", "has");
                editor.putString("AlbumRecordFile", "empty");
                editor.apply();

                hostActivity.closeAlbumChild();
            }



        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 1) 인자 읽기
        loadArguments();

        // 2) 뷰 바인딩
        bindViews(view);

        // 3) 데이터/어댑터 초기화
        initData();
        // The fonts follow the header text, so it is set first.
        showAlbumHeader();
        applyFonts();

        // 4) 리스트 클릭 리스너 세팅
        bindTrackClick();

        // 5) 리스트 삭제 리스너
        bindTrackLongClick();

        // 6) 검색창 포커스 리스너
        bindFocusListener();

        // 7) 뒤로가기 리스너
        bindBackListener();

        // 8) 상태바/내비바 처리
        setupStatusBar();
        // Runs after setupStatusBar. On R and later it hides the navigation bar at once; before R
        // it only installs a listener that hides it on later visibility changes.
        setupImmersiveMode();
    }

    private void loadArguments() {
        if (getArguments() != null) {
            // The cast relies on the caller storing a Folder; with no arguments trackList stays
            // null and initData fails on it.
            trackList = (Folder) getArguments().getSerializable("albumIdList");
            // Defaults to 0 when the key is absent.
            trackPosition = getArguments().getInt("albumPosition");
        }
    }

    private void bindViews(View v) {
        detailFrame = v.findViewById(R.id.album_detail_fragment_frame);
        backButton = v.findViewById(R.id.img_btn_back);
        albumArt = v.findViewById(R.id.img_album);
        titleView = v.findViewById(R.id.tv_album);
        artistView = v.findViewById(R.id.tv_artist);
        trackRecycler = v.findViewById(R.id.album_detail_recyclerview);
        searchField = v.findViewById(R.id.edt_search);
    }

    private void initData() {
        // requireActivity throws if the fragment is not attached, and the cast fails if the host
        // is another activity type.
        hostActivity = (MenuFragmentActivity) requireActivity();
        appContext = requireContext();

        // The header and the EvsaDex checks in onHiddenChanged and onBackClicked take artist and
        // title from the first track, so the folder must hold at least one track when the view is
        // created.
        albumId = trackList.getId();
        artistName = trackList.getTracks().get(0).getArtist();
        albumTitle = trackList.getTracks().get(0).getTitle();

        // The adapter is given the same Folder reference that deleteTrack later edits before
        // notifying it.
        trackAdapter = new SongDetailAdapter(requireContext(), trackList, trackPosition);
        trackRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));

        // Both preference files are private to the app and shared with the other screens that read
        // the same names.
        recordPrefs = requireActivity().getSharedPreferences("recording", Context.MODE_PRIVATE);

        movePrefs = requireActivity().getSharedPreferences("isMove", Context.MODE_PRIVATE);

        // The layout manager is set before the adapter is attached, and both happen before any
        // listener is installed on the adapter.
        trackRecycler.setAdapter(trackAdapter);

    }

    /**
     * Both font files are loaded by these names from the app's assets folder.
     */
    private static final String FONT_REGULAR = "Roboto-Regular.ttf";      // 영문용
    private static final String FONT_KOREAN = "NotoSansKR-Regular.ttf"; // 한글용

    private void applyFonts() {
        // 폰트 준비
        Typeface latinFont = Typeface.createFromAsset(appContext.getAssets(), FONT_REGULAR);
        Typeface koreanFont = Typeface.createFromAsset(appContext.getAssets(), FONT_KOREAN);

        /* ─── 타이틀 ─── */
        isKorean = TextStyleUtils.containsHangul(titleView.getText().toString());
        // Example: the title "EvsaDex" has no Hangul, so it gets the Latin font at 20sp; a Hangul
        // title gets the Korean font at 18sp.
        if (isKorean) {                         // 한글이면 한글 폰트
            titleView.setTypeface(koreanFont);
            titleView.setTextSize(18f);
            titleView.setIncludeFontPadding(false);   // 위·아래 여백 축소
        } else {                                // 아니면 영문 폰트
            titleView.setTypeface(latinFont);
            titleView.setTextSize(20f);
            titleView.setIncludeFontPadding(false);
        }

        /* ─── 아티스트 ─── */
        isKorean = TextStyleUtils.containsHangul(artistView.getText().toString());
        // Same rule for the artist, with each size 2sp smaller than the title's: 16 for Hangul, 18
        // otherwise.
        if (isKorean) {
            artistView.setTypeface(koreanFont);
            artistView.setTextSize(16f);
            artistView.setIncludeFontPadding(false);
        } else {
            artistView.setTypeface(latinFont);
            artistView.setTextSize(18f);
            artistView.setIncludeFontPadding(false);
        }
    }

    /**
     * The text is set before the null check. A null title therefore shows as empty text, while the
     * art choice below still gets a title from the first track.
     */
    private void showAlbumHeader() {
        titleView.setText(albumTitle);
        artistView.setText(artistName);

        if (albumTitle == null)
            albumTitle = trackList.getTracks().get(0).getTitle();

        // Two special albums use bundled art: id 0 titled "Demo_Song" and id -1 titled "EvsaDex".
        // Other titles with those ids fall through to the media-store lookup.
        if (albumTitle.equals("Demo_Song") && albumId == 0) {
            albumArt.setImageResource(R.drawable.evsadex_albumart);
        } else if (albumTitle.equals("EvsaDex") && albumId == -1) {
            albumArt.setImageResource(R.drawable.ic_album_art_mic);
        } else {
            Uri artUri = ContentUris.withAppendedId(
                    Uri.parse("content://media/external/audio/albumart"), albumId);
            Glide.with(appContext)
                    .load(artUri)
                    .placeholder(R.drawable.ic_album_art_default)
                    .into(albumArt);
        }
    }

    private void bindTrackClick() {
        trackAdapter.setItemClickListener((v, position) -> {
            // On the first tap isMove is still false from construction, so the stored flag is not
            // read.
            if (!first_focus) {
                isMove = movePrefs.getBoolean("isMove", false);
            }

            // Once a launch has stored isMove as true, later taps open nothing until that stored
            // value is false again.
            if (!isMove) {

                String audioPath = trackList.getTracks().get(position).getPath();
                String audioName = trackList.getTracks().get(position).getName();
                // The track's album field is parsed as the content Uri passed to the editor.
                Uri contentUri = Uri.parse(trackList.getTracks().get(position).getAlbum());
                // This overwrites the album-level artist with the tapped track's artist. Later
                // EvsaDex checks then use that value.
                artistName = trackList.getTracks().get(position).getArtist();

                Intent intent = new Intent(requireActivity(), EvsaDexEditActivity.class);
                intent.putExtra("albumId", albumId);
                intent.putExtra("artist", artistName);
                intent.putExtra("title", audioName);
                intent.putExtra("album", albumTitle);
                intent.putExtra("contentUri", contentUri);
                intent.putExtra("datapath", audioPath);
                startActivity(intent);

                // Written after startActivity, so the next tap or search focus sees a launch in
                // progress.
                SharedPreferences.Editor editor = movePrefs.edit();

                editor.putBoolean("isMove", true);
                editor.apply();

                first_focus = false;
            }

        });

    }

    /**
     * The adapter reports a row index; the delete itself waits for the dialog's positive button.
     */
    private void bindTrackLongClick() {
        trackAdapter.setDeleteListener((view, index) -> {
            confirmDelete(index);
        });
    }


    /**
     * “삭제할래 말래” 확인 대화상자
     */
    private void confirmDelete(int index) {
        guardDoubleClick();
        // The message is the localized prompt followed by the track name and a question mark.
        String message = getResources().getText(R.string.dialog_record_delete_message) + trackList.getTracks().get(index).getName() + "?";

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(getResources().getText(R.string.dialog_record_delete_title));
        builder.setMessage(message);
        // Not cancelable, so only the two buttons close it.
        builder.setCancelable(false);
        builder.setNegativeButton(
                getResources().getText(R.string.progress_dialog_cancel),
                (dialog, which) -> {
                    onDialogCancel(dialog, which);


                }
        );
        builder.setPositiveButton(
                getResources().getText(R.string.dialog_record_delete_positive),
                (dialog, which) -> {
                    onDeleteConfirmed(index, dialog, which);


                }
        );
        builder.show();
    }

    private void bindFocusListener() {
        searchField.setOnFocusChangeListener((v, hasFocus) -> {

            // Uses the same first_focus and isMove gate as the track click, so a launch from
            // either one blocks the other.
            if (!first_focus) {
                isMove = movePrefs.getBoolean("isMove", false);
            }

            if (hasFocus && !isMove) {

                Intent intent = new Intent(requireActivity(), MusicSearch.class);
                // The whole Folder is passed as a Serializable extra.
                intent.putExtra("musicList", trackList);


                startActivity(intent);


                // Clearing focus lets the next focus gain fire this listener again.
                searchField.clearFocus();

                SharedPreferences.Editor editor = movePrefs.edit();

                editor.putBoolean("isMove", true);
                editor.apply();

                first_focus = false;
            }
        });
    }

    private static void onDialogCancel(DialogInterface dialog, int which) {
        // 아무 것도 하지 않음 (버튼을 누르면 대화상자는 자동으로 닫힘)
    }

    private void onDeleteConfirmed(int index, DialogInterface dialog, int which) {
        // Positive 눌렀을 때
        deleteTrack(index);
    }

    /**
     * Each of three outcomes ends in a toast: the file is deleted and the row removed, the delete
     * is refused, or there is no file at the track's path.
     */
    private void deleteTrack(int index) {
        File file = new File(trackList.getTracks().get(index).getPath());
        if (file.exists()) {
            boolean deleted = file.delete();
            if (deleted) {
                // Folder에서 삭제
                trackList.getTracks().remove(index);
                // The row is removed only after the file delete succeeds, so the list matches the
                // disk. The index must still be in range when the dialog's button is pressed.
                trackAdapter.notifyDataSetChanged();

                SharedPreferences.Editor editor = recordPrefs.edit();

                // Marks a deletion for onHiddenChanged, which turns it into home reload requests
                // when this EvsaDex album is hidden.
                editor.putString("recordFile", "delete");
                editor.apply();

                // 더 이상 없으면 상세 화면 닫기
                if (trackList.getTracks().size() == 0) {
                    // When the last track goes, "recordFile" is overwritten with "empty" below, so
                    // the "delete" check in onHiddenChanged no longer matches. Example: deleting
                    // the only track leaves size 0, the screen closes and four flags become
                    // "empty".
                    hostActivity.closeAlbumChild();

                    // homeRecordFile 플래그도 초기화
                    // 무조건 녹음 관련된 값들 초기화
                    SharedPreferences.Editor editor2 = recordPrefs.edit();
                    editor2.putString("recordFile", "empty");
                    editor2.putString("HomeRecordFile", "empty");
                    editor2.putString("HomeDetailRecordFile", "empty");
                    editor2.putString("AlbumRecordFile", "empty");

                    editor2.apply();
                }

                // The success toast is shown even after closeAlbumChild has run for an emptied
                // list.
                Toast.makeText(
                        requireContext(), getResources().getText(R.string.dialog_record_Successful_delete),
                        Toast.LENGTH_SHORT
                ).show();
            } else {
                // 삭제 실패
                Toast.makeText(
                        requireContext(), getResources().getText(R.string.dialog_record_deletion_failed),
                        Toast.LENGTH_SHORT
                ).show();
            }
        } else {
            // 파일 자체가 없음
            Toast.makeText(
                    requireContext(), getResources().getText(R.string.dialog_record_file_not_exist),
                    Toast.LENGTH_SHORT
            ).show();
        }
    }

    private void bindBackListener() {
        backButton.setOnClickListener(this::onBackClicked);
    }

    /**
     * closeAlbumChild runs on every back press; only the flag rewrite depends on the condition.
     */
    private void onBackClicked(View v) {
        // This is only for albums whose artist and title both differ from "EvsaDex". The pending
        // "AlbumDetailRecord" flag is turned into "NormalBack" so the host can tell a plain back
        // press from a recording return.
        if (!artistName.equals("EvsaDex") && !albumTitle.equals("EvsaDex") && Objects.equals(recordPrefs.getString("AlbumDetailRecord", "NO"), "OK")) {
            SharedPreferences.Editor editor = recordPrefs.edit();
            editor.putString("NormalBack", "OK");
            editor.putString("AlbumDetailRecord", "NO");
            editor.putString("state", "OK");
            editor.apply();
        }

        hostActivity.closeAlbumChild();
    }

    // 500ms 이내에 다시 호출된 경우에만 탭 시각 갱신
    private void guardDoubleClick() {
        // Returns early when more than 500 ms have passed since lastTapTime. The dialog in
        // confirmDelete opens either way.
        long now = SystemClock.elapsedRealtime();
        if (now - lastTapTime > 500) {
            return;
        }
        lastTapTime = SystemClock.elapsedRealtime();
    }


    /**
     * The visibility argument is not read. Each change reapplies immersive-sticky with a hidden
     * navigation bar, and this replaces the decor view's other system UI flags.
     */
    private static void hideNavigationBar(View decorView, int visibility) {
        // 네비바 숨기는 로직
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION          // 네비바 숨김
        );
    }

    private void setupStatusBar() {
        // On M and later the layout extends under the status bar and asks for dark status icons
        // through the frame view; a null frame skips both steps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // M 이상 → Dark Icon
            if (detailFrame != null) {
                requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                detailFrame.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } else {
            // M 미만 → 상태바 색 지정
            Window window = requireActivity().getWindow();
            // Below M the light status bar flag does not exist, so the status bar is made opaque
            // and painted with chord_color2.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(requireActivity(), R.color.chord_color2));
        }
    }

    private void setupImmersiveMode() {
        // setDecorFitsSystemWindows and WindowInsetsController exist only from API 30, hence the
        // version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // 1) 앱이 윈도우 전체를 그릴 수 있도록
            requireActivity().getWindow().setDecorFitsSystemWindows(false);

            // 2) Insets 컨트롤러
            WindowInsetsController controller = requireActivity().getWindow().getInsetsController();
            if (controller != null) {
                // 3) 내비바 숨기기
                controller.hide(android.view.WindowInsets.Type.navigationBars());
                // 4) 제스처(스와이프)로 잠깐 나온 뒤 자동 복귀
                controller.setSystemBarsBehavior(
                        WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                );
            }
        } else {
            // 5) R 미만에서는 이전 코드(setSystemUiVisibility) 사용
            final View decorView = requireActivity().getWindow().getDecorView();
            // Before R nothing is hidden at once: the listener hides the navigation bar only when
            // the system reports a visibility change.
            decorView.setOnSystemUiVisibilityChangeListener(visibility -> hideNavigationBar(decorView, visibility));
        }
    }
}
