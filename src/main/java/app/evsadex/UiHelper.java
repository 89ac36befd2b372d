/*
 * Helpers for the edit screen: time text for waveform positions and durations, alert dialogs that
 * finish the activity, clamping, a millisecond clock and chord-name lookup. None of them keep
 * state between calls.
 */
package app.evsadex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.rendavio.evsadex.R;
import com.rendavio.evsadex.WaveformView;

import app.util.ChordNotationConverter;

public class UiHelper {
	/**
	 * Returns an empty string until the waveform has loaded.
	 */
	public String formatValueAt(int value, WaveformView waveform) {
		String formattedValue = "";
		if (waveform.isLoaded()) formattedValue = formatDecimal(waveform.pixelsToSeconds(value));
		return formattedValue;
	}

	/**
	 * Rounds to two decimals: 3.456 gives fraction 46 and "3.46", 2.04 gives "2.04", and 2.996
	 * rounds to 100, carries into the whole part and gives "3.00".
	 */
	private String formatDecimal(double x) {
		int xWhole = (int) x;
		int xFrac = (int) (100 * (x - xWhole) + 0.5);
		if (xFrac >= 100) {
			xWhole++;
			xFrac -= 100;
			if (xFrac < 10) {
				xFrac *= 10;
			}
		}
		if (xFrac < 10) return xWhole + ".0" + xFrac;
		else return xWhole + "." + xFrac;
	}

	/**
	 * 125 gives "2:05", 45 gives "0:45", and minutes are not capped, so 3700 gives "61:40".
	 */
	public String formatDuration(int totalSeconds) {
		int minutes = totalSeconds / 60;
		String secondsStr = "" + minutes;
		int seconds = totalSeconds % 60;
		String lengthText = "" + seconds;
		if (seconds < 10) lengthText = "0" + lengthText;
		if (minutes >= 1) {
			secondsStr = secondsStr + ":" + lengthText;
		} else {
			secondsStr = "0:" + lengthText;
		}
		return secondsStr;
	}

	/**
	 * A non-null error picks the failure title and sets RESULT_CANCELED. The dialog cannot be
	 * cancelled, so pressing OK, which finishes the activity, is the way out.
	 */
	public void showMemoryErrorDialog(Context context, final Activity activity, OutOfMemoryError e, CharSequence title) {
		CharSequence dialogTitle;
		if (e != null) {
			dialogTitle = context.getResources().getText(R.string.alert_title_failure);
			activity.setResult(Activity.RESULT_CANCELED, new Intent());
		} else {
			dialogTitle = context.getResources().getText(R.string.alert_title_success);
		}

		new AlertDialog.Builder(context)
				.setTitle(dialogTitle)
				.setMessage(title)
				.setPositiveButton(R.string.alert_ok_button, (dialog, whichButton) -> closeOnOk(activity, dialog, whichButton)
				)
				.setCancelable(false)
				.show();
	}

	private static void closeOnOk(Activity activity, DialogInterface dialog, int whichButton) {
		activity.finish();
	}

	private static void closeOnFail(Activity activity, DialogInterface dialog, int whichButton) {
		activity.finish();
	}

	/**
	 * Same flow as the memory dialog, for exceptions: a non-null e marks failure and cancels the
	 * result.
	 */
	public void showExceptionDialog(Context context, final Activity activity, Exception e, CharSequence title) {
		CharSequence dialogTitle;
		if (e != null) {
			dialogTitle = context.getResources().getText(R.string.alert_title_failure);
			activity.setResult(Activity.RESULT_CANCELED, new Intent());
		} else {
			dialogTitle = context.getResources().getText(R.string.alert_title_success);
		}

		new AlertDialog.Builder(context)
				.setTitle(dialogTitle)
				.setMessage(title)
				.setPositiveButton(R.string.alert_ok_button, (dialog, whichButton) -> closeOnFail(activity, dialog, whichButton)
				)
				.setCancelable(false)
				.show();
	}

	public void showExceptionResource(Context context, Activity activity, Exception e, int resourceId) {
		CharSequence title = context.getResources().getText(resourceId);
		showExceptionDialog(context, activity, e, title);
	}

	/**
	 * Example: clamp(-5, 10) is 0 and clamp(15, 10) is 10.
	 */
	public int clamp(int value, int limit) {
		if (value < 0) {
			value = 0;
		} else if (value > limit) {
			value = limit;
		}
		return value;
	}

	/**
	 * Based on nanoTime, so it measures intervals and is not a wall-clock time.
	 */
	public long elapsedMillis() {
		return System.nanoTime() / 1000000;
	}

	/**
	 * Returns the second column of the first matching chordEquivalents row, or chord itself when
	 * none match.
	 */
	public String resolveChordName(ChordNotationConverter dictionary, String chord) {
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
}
