/*
 * Shows the tracks of one Folder passed in the arguments as a list under a header with album art,
 * title and artist. It opens the music search screen or the edit screen for a track, and deletes a
 * track's file after the user confirms. The "isMove" preference is set to true after each
 * navigation, and once read back it stops further navigation while it stays true. The "recording"
 * preference carries "delete", "empty" and reload markers that onHiddenChanged and the deletion
 * path use to refresh or close screens. Every close goes through the host MenuFragmentActivity's
 * closeDetail.
 */
package app.history;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.rendavio.evsadex.EvsaDexEditActivity;
import com.rendavio.evsadex.R;
import com.rendavio.evsadex.activity.MenuFragmentActivity;
import com.rendavio.evsadex.activity.MusicSearch;

import java.io.File;
import java.util.Objects;

import app.binding.FragmentHomeDetailBinding;

import app.album.Folder;

import app.adapter.DetailAdapter;

import app.util.TextStyleUtils;
import app.util.AnalyticsLogger;
import app.util.SystemBarUtils;

public class RecordingListFragment extends Fragment {

    /**
     * Keys for the two optional string arguments that onCreate copies into paramOne and paramTwo.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String paramOne;
    private String paramTwo;

    private FragmentHomeDetailBinding binding;

    private Folder recordList; // 폴더(id, EvsaDex, recordingList)를 객체직렬화함
    private DetailAdapter adapter; //폴더 위치 전달을 위하여 어댑터 이용
    private long albumId;
    private String artist, album;
    private int albumPosition;

    private Context context;
    private Activity activity;
    private SharedPreferences recordingShared;  // 프래그먼트 닫고 난 후 새로고침 처리를 위한 쉐어드 프리퍼런스
    private MenuFragmentActivity msHomeMainActivity;

    private SharedPreferences isMoveShared; // 음악제목검색에서 녹음편집으로 넘어갔을 때 중복클릭 방지를 위한 쉐어드 프리퍼

    //리사이클러뷰 더블클릭 방지 관련
    private boolean isMove = false;
    /**
     * While true, the stored "isMove" flag is not read, so the first focus or click uses the
     * in-memory value false and always navigates.
     */
    private boolean first = true;

    //더블클릭 방지 시간 설정
    private long mLastClickTime = 0;

    public RecordingListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(@NonNull Context context) {
        this.context = context;

        if (context instanceof Activity) {
            activity = (Activity) context;
        }

        super.onAttach(context);
    }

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
        binding = FragmentHomeDetailBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must be a MenuFragmentActivity, or this cast throws ClassCastException.
        msHomeMainActivity = (MenuFragmentActivity) requireActivity();  //엑티비티 전환을 위하여

        if (getArguments() != null) {
            // The arguments must hold a non-null Folder under "albumIdList" with at least one
            // track, because the lines below call getId and get(0) on it without checks.
            recordList = (Folder) getArguments().getSerializable("albumIdList");
            albumPosition = getArguments().getInt("albumPosition");
        }
        albumId = recordList.getId(); //TODO::albumId -1 mic, 0: MyChrod_long
        artist = recordList.getTracks().get(0).getArtist();
        album = recordList.getTracks().get(0).getTitle();

        // The adapter gets this same Folder, so tracks removed in deleteRecord disappear from the
        // list after notifyDataSetChanged.
        adapter = new DetailAdapter(context, recordList, albumPosition);
        binding.homeDetailRecyclerview.setLayoutManager(new LinearLayoutManager(context));
        recordingShared = requireActivity().getSharedPreferences("recording", Context.MODE_PRIVATE);
        isMoveShared = requireActivity().getSharedPreferences("isMove", Context.MODE_PRIVATE);
        binding.homeDetailRecyclerview.setAdapter(adapter);
        SystemBarUtils.configureStatusBarWithFrame(activity, binding.frameRoot);
        SystemBarUtils.hideNavigationBars(activity.getWindow(), activity);

        // 폰트 업데이트
        try {
            // An OutOfMemoryError while loading either font is swallowed, and both text views keep
            // their default typeface.
            Typeface latinTypeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
            Typeface koreanTypeface = Typeface.createFromAsset(context.getAssets(), "NotoSansKR-Regular.ttf");

            TextStyleUtils.applyTextStyle(binding.tvAlbum, latinTypeface, koreanTypeface, 20, 18);
            TextStyleUtils.applyTextStyle(binding.tvArtist, latinTypeface, koreanTypeface, 18, 16);
        } catch (OutOfMemoryError ignored) {
        }

        binding.tvAlbum.setText(album);
        binding.tvArtist.setText(artist);
        if (album == null) {
            album = recordList.getTracks().get(0).getTitle();
        }

        if (albumId == 0) {
            binding.imgAlbum.setImageResource(R.drawable.evsadex_albumart);
        } else if (albumId == -1) {
            binding.imgAlbum.setImageResource(R.drawable.ic_album_art_mic);
        } else {
            Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
            Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri, albumId);
            Glide.with(context).load(albumArtUri).placeholder(R.drawable.ic_album_art_default).into(binding.imgAlbum);
        }

        binding.imgBtnBack.setOnClickListener(v -> msHomeMainActivity.closeDetail());

        adapter.setDeleteListener((v, position) -> {
            deleteRecordPopUp(position);
        });

        //음악검색할 수 있는 창 연결되도록 설정
        binding.edtSearch.setOnFocusChangeListener((v, b) -> {
            // After the first navigation, the persisted flag decides whether another navigation
            // may start.
            if (!first) { //음악검색창 두번째 들어왔을 때
                isMove = isMoveShared.getBoolean("isMove", false); // shared 평소는 false, 이벤트 후 true
            }

            // b is true when the search field gains focus; focus is cleared right after launching,
            // so a later tap can fire this listener again.
            if (b && !isMove) {
                Intent intent = new Intent(requireActivity(), MusicSearch.class);
                intent.putExtra("musicList", recordList); //음악제목 검색할 녹음리스트 전달
                startActivity(intent);
                binding.edtSearch.clearFocus();

                SharedPreferences.Editor editor = isMoveShared.edit();
                editor.putBoolean("isMove", true);
                editor.apply();
                first = false; //한 번 들어갔으니까 그 후에 isMove true 판단
            }
        });


        //리스트 아이템 하나를 클릭하면 녹음편집 화면으로 넘어감
        adapter.setClickListener((v, position) -> {

            if (!first) { //음악검색창 두번째 들어왔을 때
                isMove = isMoveShared.getBoolean("isMove", false); // shared 평소는 false, 이벤트 후 true
            }

            if (!isMove) {
                // Track data is read by adapter position, so the position must still index
                // recordList's tracks.
                String datapath = recordList.getTracks().get(position).getPath();
                String title = recordList.getTracks().get(position).getName();
                // A null album string is not parsed; contentUri stays null and the check below logs it.
                Uri contentUri = recordList.getTracks().get(position).getAlbum() == null ? null : Uri.parse(recordList.getTracks().get(position).getAlbum());
                artist = recordList.getTracks().get(position).getArtist();

                if (recordList.getTracks().get(position).getAlbum() == null)
                    AnalyticsLogger.logEvent("널이다.");
                AnalyticsLogger.logEvent("contentUri11111 = " + contentUri);

                Intent intent = new Intent(requireActivity(), EvsaDexEditActivity.class);
                // Album id, album title and the clicked track's artist, name, path and content Uri
                // go to the edit screen.
                intent.putExtra("albumId", albumId);
                intent.putExtra("artist", artist);
                intent.putExtra("title", title);
                intent.putExtra("album", album);
                intent.putExtra("contentUri", contentUri);
                intent.putExtra("datapath", datapath);

                startActivity(intent);
                // Persisting true here blocks both this listener and the search field for as long
                // as the stored value stays true.
                SharedPreferences.Editor editor = isMoveShared.edit();
                editor.putBoolean("isMove", true);
                editor.apply();
                first = false; //한 번 들어갔으니까 그 후에 isMove true 판단
            }

        });
    }

    //녹음파일 삭제 안내 팝업창
    private void deleteRecordPopUp(final int position) {
        // Example: if the last accepted request was at 10,000 ms and this one is at 10,300 ms, the
        // gap of 300 is below 500 and nothing happens.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) return;
        guardDoubleClick();

        // The message is the resource text followed by the track name and a question mark.
        String Msg = getResources().getText(R.string.dialog_record_delete_message) + recordList.getTracks().get(position).getName() + "?";
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(getResources().getText(R.string.dialog_record_delete_title));
        alert.setMessage(Msg);
        alert.setCancelable(false);  //외부 터치시..

        alert.setNegativeButton(getResources().getText(R.string.progress_dialog_cancel), (dialog, which) -> {
            //cancel 메시지
        });
        // Only the positive button deletes; the dialog cannot be dismissed by touching outside it.
        alert.setPositiveButton(getResources().getText(R.string.dialog_record_delete_positive),
                (dialog, which) -> deleteRecord(position));

        alert.show();

    }

    //녹음파일을 선택 위치에서 삭제
    @SuppressLint("NotifyDataSetChanged")
    private void deleteRecord(int position) {
        // The file is deleted first, and the list entry is removed only if delete returns true, so
        // a failed or missing file leaves the list unchanged.
        String filepath = recordList.getTracks().get(position).getPath();
        File removeFile = new File(filepath);

        if (removeFile.exists()) {
            if (removeFile.delete()) {  // 1. 실제 파일 삭제
                recordList.getTracks().remove(position); // 2. 어댑터 리스트 삭제
                adapter.notifyDataSetChanged();
                // Marks "recordFile" as "delete" so onHiddenChanged turns it into reload requests
                // when this fragment is hidden.
                markRecordDeleted();

                // After the last track is removed, the detail closes and every list key is marked
                // "empty".
                if (recordList.getTracks().size() == 0) {
                    msHomeMainActivity.closeDetail();
                    markRecordsEmpty();
                }
                Toast.makeText(context, getResources().getText(R.string.dialog_record_Successful_delete), Toast.LENGTH_SHORT).show();
            } else Toast.makeText(context, getResources().getText(R.string.dialog_record_deletion_failed), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, getResources().getText(R.string.dialog_record_file_not_exist), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * TODO::두번 클릭해서 메뉴 들어가는 현상, 텍스트 안 쳤는데 바로 녹음편집 창으로 넘어가는 현상 막기 위해-2
     */
    private void guardDoubleClick() {
        //저장화면 더블클릭 방지 - 사용자 2번 클릭하는 지 검사함
        mLastClickTime = SystemClock.elapsedRealtime();

    }

    /**
     * Writes "empty" to the four record-file keys in one apply.
     */
    private void markRecordsEmpty() {
        SharedPreferences.Editor editor = recordingShared.edit();
        editor.putString("recordFile", "empty");
        editor.putString("HomeRecordFile", "empty");
        editor.putString("AlbumRecordFile", "empty");
        editor.putString("AlbumDetailRecordFile", "empty");
        editor.apply();
    }

    private void markRecordDeleted() {
        SharedPreferences.Editor editor = recordingShared.edit();
        editor.putString("recordFile", "delete");
        editor.apply();
    }

    @Override
    public void onDetach() {
        // Both fields become null after detach, so code that runs later and uses context or
        // activity gets null.
        context = null;
        activity = null;
        super.onDetach();
    }

    //숨김 상태가 바뀔 때 쉐어드 값으로 새로고침 처리
    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);
        if (hidden) {
            // On hiding, a pending "delete" marker becomes reload requests for the two album
            // screens, and "recordFile" goes back to "has" so it triggers only once.
            if (Objects.equals(recordingShared.getString("recordFile", "has"), "delete")) {
                SharedPreferences.Editor editor = recordingShared.edit();
                editor.putString("AlbumReload", "OK");
                editor.putString("AlbumDetailReload", "OK");
                editor.putString("recordFile", "has");
                editor.apply();
            }

        } else {
            // One editor serves both checks below; each check calls apply on its own.
            SharedPreferences.Editor editor = recordingShared.edit();

            // A "HomeDetailReload" request is reset to "NO" and "FromHomeDetail" is set before the
            // detail closes.
            if (Objects.equals(recordingShared.getString("HomeDetailReload", "NO"), "OK")) {
                editor.putString("HomeDetailReload", "NO");
                editor.putString("FromHomeDetail", "OK");
                editor.apply();
                msHomeMainActivity.closeDetail();
            }
            // An "empty" marker for this detail is reset to "has" and passed on as
            // "HomeRecordFile" "empty" before closing; both checks can close in one call.
            if (Objects.equals(recordingShared.getString("HomeDetailRecordFile", "has"), "empty")) {
                editor.putString("HomeDetailRecordFile", "has");
                editor.putString("HomeRecordFile", "empty");
                editor.apply();
                msHomeMainActivity.closeDetail();
            }
        }
    }
}
