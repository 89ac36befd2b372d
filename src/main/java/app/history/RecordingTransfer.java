package app.history;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.rendavio.evsadex.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import app.dialog.LoadingDialog;

import app.util.AnalyticsLogger;

public class RecordingTransfer {

    /**
     * 녹음 상태 쉐어드 값 저장
     */
    static void saveStateFor(RecordingTransfer recordingTransfer, Activity activity) {
        recordingTransfer.saveRecordingPrefs(activity);
    }

    //저장된 녹음파일이 있는 지 검사하는 함수
    private boolean hasRecordingFolder() {
        File sdCard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        File evsadex = new File(sdCard, "Evsadex");
        File recordingFile = new File(evsadex, "Recording");

        return recordingFile.exists();
    }

    /**
     * 마지막 파일까지 처리되면 1초 후 진행바를 없애고 녹음 상태 값을 저장하는 함수
     */
    private void dismissAfterDelay(int index, int endPoint, LoadingDialog loadingDialog, Activity activity) {
        if (index == endPoint) {
            Thread td = new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        Thread.sleep(1000);
                        loadingDialog.dismiss();
                        AnalyticsLogger.logEvent("나 탔다");
                        saveStateFor(RecordingTransfer.this, activity); //쉐어드 값 저장
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            };
            td.start();
        }
    }

    /**
     * 앱 폴더에 넣기 전에 MyChord폴더에 혹시 파일이 남아있는 지 확인하는 함수
     */
    private boolean hasCachedFiles(Activity activity) {
        File filePath = new File(getCacheDirPath(activity));
        if (filePath.isDirectory()) {
            File[] files = filePath.listFiles();
            if (files != null && files.length > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 파일 복사 하는 함수
     */
    private void copyFile(File fin, File fout) throws IOException {
        FileInputStream fis = new FileInputStream(fin);
        try {
            FileOutputStream fos = new FileOutputStream(fout);
            try {
                byte[] buf = new byte[1024];
                int bytesRead = 0;
                // read returns -1 at end of stream; a zero-length read would also stop the loop.
                while ((bytesRead = fis.read(buf)) > 0) {
                    fos.write(buf, 0, bytesRead);
                }
            } finally {
                fos.close();
            }
        } finally {
            fis.close();
        }
    }

    /**
     * 녹음 파일들 캐시폴더로 백업해주는 함수
     */
    private void copyRecordingsToCache(Activity activity, LoadingDialog loadingDialog) throws IOException {
        File sdCard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        File evsadex = new File(sdCard, "Evsadex");

        File recordingFile = new File(evsadex, "Recording");
        File cacheFile = new File(getCacheDirPath(activity));

        // mkdir creates only the last folder, so this relies on the files directory already
        // existing.
        if (!cacheFile.exists()) {
            cacheFile.mkdir();
        }

        if (recordingFile.isDirectory()) {
            //녹음 파일 서브폴더 목록
            File[] childFileList = recordingFile.listFiles();
            if (childFileList != null && childFileList.length > 0) {

                for (int i = 0; i < childFileList.length; i++) {
                    AnalyticsLogger.logEvent("전체 경로?" + childFileList[i].toString());

                    // The offset 24 is the length of "Music/Evsadex/Recording" (23) plus the
                    // following slash, so pathSplit is the entry's name relative to the Recording
                    // folder; if the marker is absent, indexOf gives -1 and the substring starts
                    // at index 23 of the full path instead.
                    int idxReturn = childFileList[i].toString().indexOf("Music/Evsadex/Recording");
                    String pathSplit = childFileList[i].toString().substring(idxReturn + 24);

                    // Only entries whose relative name contains "EvsaDex" are copied into the
                    // cache folder; everything else is skipped, but each index is still passed on
                    // so the dialog closes after the last entry.
                    if (pathSplit.contains("EvsaDex")) {
                        AnalyticsLogger.logEvent("경로?" + cacheFile);
                        AnalyticsLogger.logEvent("파일뭔데?" + pathSplit);

                        File copyFile = new File(cacheFile, pathSplit);
                        copyFile(childFileList[i], copyFile);
                    }

                    // The dismiss check runs for every entry, so the dialog closes and the state
                    // is saved once the last index is reached, even if that entry was skipped or
                    // earlier ones were not copied.
                    dismissAfterDelay(i, childFileList.length - 1, loadingDialog, activity);

                }
            }

        }

    }

    //확인 버튼만 있는 경고창
    private void showAlert(Context context, String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.alert_ok_button, (dialog, which) -> {
                }).setCancelable(false).create().show();
    }

    //외장 Music/Evsadex/Recording 폴더가 없으면 만들어서 돌려주는 함수
    private File createRecordingDir() {
        File sdCard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        File evsadex = new File(sdCard, "Evsadex");
        File recordingFile = new File(evsadex, "Recording");

        // The parent must be created before the child because mkdir makes a single level; a failed
        // mkdir is not reported here.
        if (!evsadex.exists()) {
            evsadex.mkdir();
        }
        if (!recordingFile.exists()) {
            recordingFile.mkdir();
        }
        return recordingFile;
    }

    //앱 내부 EvsaDex 폴더 경로
    private String getCacheDirPath(Activity activity) {
        String path = activity.getFilesDir().getPath();
        // The result always ends with a slash, e.g. "/data/files" becomes "/data/files/EvsaDex/".
        return (!path.endsWith("/") ? path + "/" : path) + "EvsaDex/";
    }

    private void saveRecordingPrefs(Activity activity) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("recording", Context.MODE_PRIVATE).edit();
        editor.putString("state", "OK");
        editor.putString("recordFile", "has");
        editor.putString("HomeRecord", "OK");
        editor.putString("AlbumDetailRecord", "OK");
        editor.apply();
        AnalyticsLogger.logEvent("왜 한발 느리지?");
    }

    /**
     * 캐시폴더 파일들을 지우고 진행바를 없애주는 함수
     */
    public void clearCacheFiles(Activity activity, LoadingDialog loadingDialog) {
        File filePath = new File(getCacheDirPath(activity));
        if (filePath.isDirectory()) {
            File[] files = filePath.listFiles();
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    files[i].delete();
                    // Only the last index triggers the delayed dismiss; a failed delete is ignored
                    // and does not stop the loop.
                    if (i == files.length - 1) {
                        dismissAfterDelay(i, files.length - 1, loadingDialog, activity);
                    }
                }
            } else {
                Thread td = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            Thread.sleep(1000);
                            loadingDialog.dismiss();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                };
                td.start();
            }
        } else {
            loadingDialog.dismiss();
        }
    }

    /**
     * 캐시폴더의 녹음 파일들을 외장 Recording 폴더로 복사해주는 함수
     */
    public void exportRecordings(Context context, LoadingDialog loadingDialog) throws IOException {
        try {
            File recordingFile = createRecordingDir();
            File cacheFile = new File(getCacheDirPath((Activity) context));

            if (cacheFile.isDirectory()) {
                File[] files = cacheFile.listFiles();
                if (files != null && files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        // The offset 8 is the length of "EvsaDex/", so fileName is the part after
                        // the cache folder name; colons become dots in the copied file name.
                        int idxReturn = files[i].toString().indexOf("EvsaDex/");
                        String fileName = files[i].toString().substring(idxReturn + 8).replace(":", ".");

                        File copyFile = new File(recordingFile, fileName);
                        copyFile(files[i], copyFile);

                        // A FileNotFoundException thrown by copyFile ends the loop early, so the
                        // last index is never reached and the delayed dismiss never runs; the
                        // catch below closes the dialog instead.
                        dismissAfterDelay(i, files.length - 1, loadingDialog, (Activity) context);
                    }
                } else {
                    showAlert(context, "경고", "녹음파일이 존재하지 않습니다.");
                    loadingDialog.dismiss();
                }
            } else {
                showAlert(context, "경고", "녹음파일이 존재하지 않습니다.");
                loadingDialog.dismiss();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            showAlert(context, "경고", "파일 충돌남 해당 폴더를 비운상태에서 다시 진행해 주세요.");
            loadingDialog.dismiss();
        }
    }

    /**
     * 외장 Recording 폴더의 녹음 파일들을 캐시폴더로 가져오는 함수
     */
    public boolean importRecordings(Context context, LoadingDialog loadingDialog) {
        // Import runs only when the external Recording folder exists and the cache folder is
        // empty; this prevents copies from overwriting or mixing with cached files.
        if (hasRecordingFolder()) {
            if (!hasCachedFiles((Activity) context)) {
                try {
                    copyRecordingsToCache((Activity) context, loadingDialog);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Returns true even when copying failed with an IOException, because the exception
                // is only printed.
                return true;
            }
            showAlert(context, "경고", "임포트할 폴더에 파일이 있으면 안됩니다.");
            return false;
        }
        showAlert(context, "경고", "임포트할 폴더 없음");
        return false;
    }

}
