/*
 * Turns a song's stored chords, each a "seconds.part" timestamp paired with a chord name, into
 * per-timestamp maps and zoom-stop rows for the edit activity, or starts chord extraction from the
 * sound file when nothing is stored. setSong queries the stored chords, then loadDbKeys looks for
 * a saved song; onKeysChecked analyzes at once or saves the song first, and after the insert
 * analyzeIfNeeded picks analysis or extraction. Each analysis walks the chords in time order,
 * resolving each name, matching it against the fingering table chosen by mode and recording gaps
 * between chords. lastPosition, prevKey and lastChords carry state from one chord to the next, and
 * analysis reads the values given to setMode, setThresholds, setWeights and setSoundFile, so those
 * setters must run first.
 */
package app.evsadex;

import android.annotation.SuppressLint;
import android.content.Context;

import com.rendavio.evsadex.EvsaDexEditActivity;
import com.rendavio.evsadex.room.EvsadexDB;
import com.rendavio.evsadex.soundfile.SoundFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.chord.ChordSong;
import app.chord.SongInfo;

import app.model.ChordEntry;

import app.util.AnalyticsLogger;
import app.util.ChordNotationConverter;
import app.util.ChordTransposer;

import chords.ChordFingeringsAlternate;
import chords.ChordFingeringsGuitar;
import chords.ChordTable2;
import chords.ChordTable;

public class ChordAnalyzer {
	private final Context context;
	private String title;
	private String artist;
	private String category;
	private String fileKey;
	private String[] chordNames;
	private int[] keyIds;
	private String[] chordLabels;
	private String filePath;
	private SoundFile soundFile;
	private int transpose;
	/**
	 * lastPosition is the time of the last chord found in the fingering table; prevKey is the time
	 * of the last chord processed, whether it matched or not.
	 */
	private int lastPosition, tolerance, mode, prevKey;
	/**
	 * Stays "N" until a query returns stored chords, then becomes "Y"; saveChords stores it as the
	 * song's chord flag.
	 */
	private String status = "N";
	/**
	 * analyze sizes its arrays from count, while setTranspose and analyzeAll use size; both
	 * callbacks that load chords set them to the same value.
	 */
	private int count = 0;
	private int size = 0;
	/**
	 * Five per-row gap limits: when a chord follows the previous one by no more than
	 * thresholds[i], row i of the previous chord's entry is blanked.
	 */
	private int[] thresholds;
	private int[] weights;
	/**
	 * These maps are keyed by the chord's time in the form built from its timestamp (seconds * 100
	 * + part).
	 */
	private final HashMap<Integer, String> chordByKey = new HashMap<>();
	private final HashMap<Integer, Integer> indexByKey = new HashMap<>();
	private final HashMap<Integer, String[]> chordPositions = new HashMap<>();
	private final ArrayList<String> keyList = new ArrayList<>();
	private final ArrayList<String> chordList = new ArrayList<>();
	private int secondKey = 0;
	/**
	 * Fingering strings of the last matched chord, one per row; they are copied into the previous
	 * chord's entry when its rows are blanked.
	 */
	private String[] lastChords = {
			"", "", "", "", ""
	};
	private List<ChordEntry> entries;
	private final ChordSong recorder;
	private final EvsaDexEditActivity activity;
	private Thread worker;
	private final EvsadexDB db;

	public ChordAnalyzer(EvsaDexEditActivity activity) {
		db = EvsadexDB.getInstance(activity.context);
		recorder = new ChordSong();
		this.activity = activity;
		context = activity.context;
	}

	/**
	 * Modes 1 to 4 each select a table; any other mode yields null, so no chord can match.
	 */
	private String[][] getChordTable() {
		if (mode == 1) return ChordFingeringsGuitar.fingerings;
		else if (mode == 2) return ChordTable2.chordFingerings;
		else if (mode == 4) return ChordTable.CHORDS;
		else if (mode == 3) return ChordFingeringsAlternate.fingerings;
		else return null;
	}

	/**
	 * Scans the table for a row whose first column equals chordName. On a match it stores the gap
	 * since lastPosition in dChordTimes[i2] (0 for the first chord), fills all five tempRootNotes
	 * with the row's second column, and rewrites the previous chord's entry with each row blanked
	 * whose gap is at most its threshold. Example: a gap of 40 with thresholds[2] = 50 blanks row
	 * 2. It then moves lastPosition to fullTime and returns true.
	 */
	private boolean matchChord(String chordName, int i2, int[] dChordTimes, int fullTime, String[] tempRootNotes) {
		String[][] fingerings = getChordTable();
		boolean foundChord = false;
		if (fingerings != null) {
			for (String[] fingering : fingerings) {
				if (chordName.equals(fingering[0])) {
					if (i2 == 0) {
						dChordTimes[0] = 0;
					} else {
						dChordTimes[i2] = fullTime - lastPosition;
					}

					boolean blank = false;
					String[] miniRootNotes = new String[5];
					for (int i = 0; i < 5; i++) {
						tempRootNotes[i] = fingering[1];
						if (i2 != 0 && dChordTimes[i2] - thresholds[i] <= 0) {
							miniRootNotes[i] = "";
							blank = true;
						} else {
							miniRootNotes[i] = lastChords[i];
						}
					}
					if (blank) {
						chordPositions.put(lastPosition, miniRootNotes);
					}
					lastPosition = fullTime;
					foundChord = true;
					// A copy keeps lastChords apart from tempRootNotes, which updateChordAt stores
					// in chordPositions.
					lastChords = tempRootNotes.clone();
					break;
				}
				// Because this test is inside the loop, an "N" chord is accepted during the scan
				// with five empty rows, and lastPosition and lastChords stay as they were.
				if (chordName.equals("N")) {
					for (int i = 0; i < 5; i++) {
						tempRootNotes[i] = "";
					}
					foundChord = true;
					break;
				}
			}
		}
		return foundChord;
	}

	/**
	 * Reloads the song in the activity, then runs extraction on a separate worker thread.
	 */
	private void startAnalysis() {
		activity.reloadSong();

		// Chord extraction runs off the UI thread; release() interrupts this thread, which ends
		// extraction, and joins it.
		worker = new Thread() {
			public void run() {
				StringBuilder musicKey = new StringBuilder();
				StringBuilder comment = new StringBuilder();
				StringBuilder musicVolume = new StringBuilder();
				soundFile.setDuration(fileKey);
				soundFile.extractChords(musicKey, comment, musicVolume, "offLine", context, activity);
			}
		};
		worker.start();
	}

	/**
	 * Returns the second column of the first chordEquivalents row whose first column equals chord,
	 * or chord itself when no row matches.
	 */
	private String resolveChord(ChordNotationConverter dictionary, String chord) {
		int i;
		for (i = 0; i < dictionary.chordEquivalents.length; i++) {
			if (chord.equals(dictionary.chordEquivalents[i][0])) {
				chord = dictionary.chordEquivalents[i][1];
				break;
			}
		}
		// Unmapped half-diminished slash chords lose their bass note
		if (i == dictionary.chordEquivalents.length && chord.contains("m7b5/")) chord = chord.substring(0, chord.indexOf("/"));
		return chord;
	}

	/**
	 * An interrupt while waiting is swallowed, so the caller can return while t is still running.
	 */
	private void joinThread(Thread t) {
		if (t != null && t.isAlive()) {
			try {
				t.join();
			} catch (InterruptedException ignored) {
			}
		}
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setThresholds(int[] thresholds) {
		this.thresholds = thresholds;
	}

	public void setWeights(int[] weights) {
		this.weights = weights;
	}

	public void setSoundFile(SoundFile soundFile, String filePath) {
		this.soundFile = soundFile;
		this.filePath = filePath;
	}

	/**
	 * In mode 0 no fingering is looked up and chordPositions stays empty. When nothing matches,
	 * the entry stored at fullTime holds five empty strings.
	 */
	private void updateChordAt(String chord, int i2, int[] dChordTimes, int fullTime) {
		if (mode != 0) {
			String[] tempRootNotes = new String[5];
			for (int i = 0; i < 5; i++) {
				tempRootNotes[i] = "";
			}
			boolean foundChord = matchChord(chord, i2, dChordTimes, fullTime, tempRootNotes);
			applyChordMatch(foundChord, chord, i2, dChordTimes, fullTime, tempRootNotes);
			chordPositions.put(fullTime, tempRootNotes);
		}
	}

	// Matches the part of a slash chord before the "/" against the fingering table
	private void applyChordMatch(boolean foundChord, String chord, int i2, int[] dChordTimes, int fullTime, String[] tempRootNotes) {
		// Runs only when the exact match failed; it moves lastPosition but leaves lastChords
		// unchanged.
		if (!foundChord) {
			String[][] fingerings = getChordTable();
			if (fingerings != null) {
				for (String[] fingering : fingerings) {
					if (chord.contains("/") && chord.substring(0, chord.indexOf("/")).equals(fingering[0])) {
						if (i2 == 0) {
							dChordTimes[0] = 0;
						} else {
							dChordTimes[i2] = fullTime - lastPosition;
						}
						boolean blank = false;
						String[] miniRootNotes = new String[5];
						for (int i = 0; i < 5; i++) {
							tempRootNotes[i] = fingering[1];
							if (i2 != 0 && dChordTimes[i2] - thresholds[i] <= 0) {
								miniRootNotes[i] = "";
								blank = true;
							} else {
								miniRootNotes[i] = lastChords[i];
							}
						}
						if (blank) {
							chordPositions.put(lastPosition, miniRootNotes);
						}
						lastPosition = fullTime;
						break;
					}
				}
			}
		}
	}

	@SuppressLint("CheckResult")
	public void saveChords() {
		// Single and double quotes are removed from the title before it is stored; title must be
		// set by setSong first.
		String modifyTitle = title.replace("'", "");
		modifyTitle = modifyTitle.replace("\"", "");
		recorder.setTitle(modifyTitle);
		recorder.setArtist(artist);
		recorder.setId(category);
		recorder.setDuration(fileKey);
		recorder.setChordTransFlag(status);
		// Once the insert completes, analyzeIfNeeded runs on the main thread.
		db.songDao()
				.insert(recorder)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::analyzeIfNeeded);
	}

	/**
	 * Interrupting before joining lets extraction end, so the join does not wait for a full run.
	 */
	public void release() {
		if (worker != null) worker.interrupt();
		joinThread(worker);
		worker = null;
		soundFile = null;
	}

	@SuppressLint("CheckResult")
	public void loadKeys() {
		db.chordDao()
				.getChords(category)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::onExistingKeysLoaded);
	}

	@SuppressLint("CheckResult")
	public void setSong(String title, String artist, String category, String fileKey, int tolerance) {
		this.title = title;
		this.artist = artist;
		this.category = category;
		this.fileKey = fileKey;
		this.tolerance = tolerance;
		AnalyticsLogger.logEvent("길이?" + fileKey);
		db.chordDao()
				.getChords(category)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::onNewKeysLoaded);
	}

	@SuppressLint("CheckResult")
	public void loadDbKeys() {
		db.songDao()
				.findSongs(category, fileKey)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::onKeysChecked);
	}

	/**
	 * Re-runs analysis with a new transpose value on chordNames and chordLabels, which must
	 * already be filled by an earlier analyze.
	 */
	public void setTranspose(int transpose) {
		this.transpose = transpose;
		int[] dChordTimes = new int[size];
		int[] chordTimes = new int[size];
		int[][] anchor = new int[5][size];
		analyzeAll(dChordTimes, chordTimes, anchor);
	}

	private void onExistingKeysLoaded(List<SongInfo> keysList) throws Exception {
		if (!keysList.isEmpty()) {
			status = "Y";
			keyList.clear();
			chordList.clear();
			for (int i = 0; i < keysList.size(); i++) {
				// The lists are cleared before appending; count and size are both set to the
				// size of this result.
				keyList.add(keysList.get(i).getContentUri());
				chordList.add(keysList.get(i).getFolder());
			}
			count = keysList.size();
			size = keysList.size();
		}
		analyze(2);
	}

	/**
	 * Unlike onExistingKeysLoaded, this appends to keyList and chordList without clearing them.
	 */
	private void onNewKeysLoaded(List<SongInfo> keysList) throws Exception {
		if (!keysList.isEmpty()) {
			status = "Y";
			for (int i = 0; i < keysList.size(); i++) {
				keyList.add(keysList.get(i).getContentUri());
				chordList.add(keysList.get(i).getFolder());
			}
			count = keysList.size();
			size = keysList.size();
		}
		loadDbKeys();
	}

	/**
	 * With no saved song the song is saved first, and analysis or extraction follows the insert.
	 */
	private void onKeysChecked(List<ChordSong> keysList) throws Exception {
		if (keysList.isEmpty()) {
			saveChords();
		} else {
			analyze(1);
		}
	}

	private void analyzeIfNeeded() throws Exception {
		if (count != 0) {
			analyze(1);
		} else {
			startAnalysis();
		}
	}

	// Counts consecutive chords that come no later than the weighted anchor, wrapping back to 0 at 3
	private void computeDistances(int chordCount, int[][] anchor, int[] weights, int[] dChordTimes) {
		int[][] weightedAnchor = new int[5][chordCount];
		for (int row = 0; row < 5; row++) {
			for (int col = 0; col < chordCount; col++) {
				weightedAnchor[row][col] = anchor[row][col] + weights[row];
			}
		}
		for (int idx = 0; idx < 5; idx++) {
			EvsaDexEditActivity.zoomSteps[idx] = new int[chordCount];
			EvsaDexEditActivity.zoomSteps[idx][0] = 0;
			for (int slot = 1; slot < chordCount; slot++) {
				EvsaDexEditActivity.zoomSteps[idx][slot] = 0;
				if (dChordTimes[slot] > weightedAnchor[idx][slot - 1]) {
					EvsaDexEditActivity.zoomSteps[idx][slot] = 0;
				} else {
					EvsaDexEditActivity.zoomSteps[idx][slot] = EvsaDexEditActivity.zoomSteps[idx][slot - 1] + 1;
					if (EvsaDexEditActivity.zoomSteps[idx][slot] >= 3) {
						EvsaDexEditActivity.zoomSteps[idx][slot] = 0;
					}
				}
			}
		}
	}

	// Fills the chord's zoom stops and its gap from the previous key, which is separate from
	// lastPosition used by chord matching.
	private void fillStopsAndGap(int[][] anchor, int[] dChordTimes, String displayChord, int idx, int fullTime) {
		activity.fillStopsForChord(anchor, displayChord, tolerance, idx);
		if (idx == 0) {
			dChordTimes[0] = 0;
		} else {
			dChordTimes[idx] = fullTime - prevKey;
		}
		// Updating prevKey after the gap is taken makes the next chord measure from this one.
		prevKey = fullTime;
	}

	private void analyzeAll(int[] dChordTimes, int[] chordTimes, int[][] anchor) {
		ChordNotationConverter dictionary = new ChordNotationConverter();
		for (int idx = 0; idx < size; idx++) {
			String[] parts = chordNames[idx].split("\\.");
			// "12.34" gives 12 * 100 + 34 = 1234; "12.5" gives 1205, because the part after the
			// dot is read as a whole number.
			int fullTime = Integer.parseInt(parts[0]) * 100 + Integer.parseInt(parts[1]);
			String rawChord = resolveChord(dictionary, chordLabels[idx]);
			AnalyticsLogger.logEvent("카포 동작전:" + rawChord);
			// Transposes the resolved name, which is logged before and after.
			String chord = ChordTransposer.transpose(rawChord, transpose);
			AnalyticsLogger.logEvent("카포 동작후:" + chord);
			updateChordAt(chord, idx, chordTimes, fullTime);
			String displayChord = dictionary.applyPreferencesToDisplay(dictionary.toInternalNotation(chord), context);
			chordByKey.put(fullTime, displayChord);
			indexByKey.put(fullTime, idx);
			fillStopsAndGap(anchor, dChordTimes, displayChord, idx, fullTime);
		}
		// Unlike the loop above, this uses count.
		computeDistances(count, anchor, weights, dChordTimes);
		activity.redrawWaveform();
	}

	/**
	 * type is passed on to onChordMapsReady: saved-song paths use 1 and loadKeys uses 2. An
	 * ArrayIndexOutOfBoundsException or NullPointerException during analysis is swallowed, and the
	 * activity callbacks after the failing step do not run.
	 */
	public void analyze(int type) {
		chordByKey.clear();
		indexByKey.clear();
		chordPositions.clear();
		int[] dChordTimes = new int[count];
		int[][] anchor = new int[5][count];
		chordNames = new String[count];
		chordLabels = new String[count];
		keyIds = new int[count];
		entries = new ArrayList<>();
		try {
			analyzeStored(dChordTimes, anchor, type);
		} catch (ArrayIndexOutOfBoundsException | NullPointerException ignored) {
		}
	}

	/**
	 * Fills chordNames, keyIds, chordLabels and entries for each chord, which setTranspose and the
	 * activity read later.
	 */
	private void analyzeStored(int[] dChordTimes, int[][] anchor, int type) {
		ChordNotationConverter dictionary = new ChordNotationConverter();
		AnalyticsLogger.logEvent("에러전:" + count);
		AnalyticsLogger.logEvent("뭐냐:" + keyList);
		for (int idx = 0; idx < count; idx++) {
			String rawKey = keyList.get(idx);
			chordNames[idx] = rawKey;
			String[] parts = rawKey.split("\\.");
			int fullTime = Integer.parseInt(parts[0]) * 100 + Integer.parseInt(parts[1]);
			keyIds[idx] = fullTime;
			String chord = resolveChord(dictionary, chordList.get(idx));
			chordLabels[idx] = chord;
			updateChordAt(chord, idx, dChordTimes, fullTime);
			String displayChord = dictionary.applyPreferencesToDisplay(dictionary.toInternalNotation(chord), context);
			chordByKey.put(fullTime, displayChord);
			indexByKey.put(fullTime, idx);
			ChordEntry entry = new ChordEntry("" + fullTime, "" + displayChord);
			entries.add(entry);
			fillStopsAndGap(anchor, dChordTimes, displayChord, idx, fullTime);
		}
		// secondKey holds the second chord's time and is set only when there are at least two
		// chords.
		if (count > 1) secondKey = keyIds[1];
		computeDistances(count, anchor, weights, dChordTimes);
		// The activity receives the maps first, then the label and time arrays, then starts its
		// title flow.
		activity.onChordMapsReady(chordByKey, indexByKey, chordPositions, type);
		activity.setChordTables(chordLabels, keyIds);
		activity.scheduleTitleFlow();
	}

}
