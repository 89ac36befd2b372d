/*
 * Draws a scrolling time strip for a loaded sound: timecode labels, a playback pointer, a
 * highlighted marker line, and chord symbols with tablature text placed at positions taken from
 * chord maps keyed by hundredths of a second. setSoundFile first turns the file's per-frame gains
 * into five smoothed, normalised zoom levels, each with its own pixels-per-frame scale. Every
 * time/pixel conversion and the drawing loop depend on that scale. onDraw walks one pixel column
 * at a time from the scroll offset, turns each column into a time, and looks that time up in the
 * chord maps. Touch input is converted into drag, fling and zoom callbacks for a registered
 * listener.
 */
package com.rendavio.evsadex;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.rendavio.evsadex.activity.youtube.YoutubePlayActivity;
import com.rendavio.evsadex.soundfile.SoundFile;

import java.util.HashMap;
import java.util.List;

public class WaveformView extends View {

    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    /**
     * Horizontal pinch span at the last zoom step; each step compares the current span with this
     * value, not with the gesture's start.
     */
    private float lastSpan;
    private SoundFile soundFile;
    /**
     * Per zoom level: the number of values, the values normalised to 0..1, and the pixels drawn
     * per sound frame.
     */
    private int[] levelLengths;
    private double[][] levelValues;
    private double[] zoomScales;
    /**
     * Derived from the current level and the view height; set to null wherever level, text scale
     * or sound changes so onDraw rebuilds it.
     */
    private int[] levelHeights;  // pixel heights of the current zoom level
    /**
     * Index into levelLengths, zoomScales, the activities' zoomSteps and each tablature string
     * array; a higher index has a smaller scale.
     */
    private int zoomLevel;
    private int zoomLevelCount;
    private int sampleRate;
    private int samplesPerFrame;
    /**
     * Zoomed pixel of the whole waveform that appears at the view's left edge; onDraw subtracts it
     * from marker and playback positions.
     */
    private int offset;
    /**
     * Zoomed pixel of the playback position, compared both against offset plus column and against
     * half the view width.
     */
    private int playbackPos;
    /**
     * Selection bounds in zoomed pixels; zoomIn and zoomOut halve or double them along with the
     * scale.
     */
    private int start;
    private int end;
    int ticket = 0;
    private boolean loaded;
    /**
     * Set once a first-ticket "N" chord has been drawn; this class never clears it, and it moves
     * the chords of tickets 1 and 2 up.
     */
    Boolean nChordShown = Boolean.FALSE;
    /**
     * Marker start and end in zoomed pixels, drawn as a thick line at y = 60.
     */
    private int markerX = 0;
    private int markerEndX = 0;
    private boolean markerVisible = false;
    private boolean markerSpanning = false;


    private Paint gridPaint;
    private Paint selectedPaint;
    private Paint unselectedPaint;
    private Paint unselectedBkgndPaint;
    private Paint borderPaint;
    private Paint playbackPaint;
    private Paint markerPaint;
    private Paint timecodePaint;
    public Paint symbolPaint;
    public Paint chordPaint;
    public Paint fourStringPaint;
    /**
     * Left unassigned by the constructor; only setmTablatureOption sets it, to chordPaint or
     * fourStringPaint.
     */
    public Paint tablaturePaint;

    private WaveformListener listener;
    private float textScale;
    private List<String> chordList = null;
    private List<String> chordListLong = null;
    /**
     * Centisecond of the song mapped to the chord symbol text drawn there.
     */
    HashMap<Integer, String> yallaChordMap = null;

    /**
     * Centisecond mapped to the chord's ticket number, which indexes the zoomSteps tables and is
     * checked against 0 and size()-1 for "N" chords.
     */
    HashMap<Integer, Integer> ticketMap = null;

    int lastIndex = 0;
    float lastFraction = 0;
    /**
     * Last centisecond onDraw examined for chords; it detects centiseconds jumped over between
     * neighbouring pixels.
     */
    int lastCentisecond = -1;
    /**
     * Sum of minutes, seconds and milliseconds at the playback column, set during onDraw.
     */
    private int i_playback_ticket=0;

    /**
     * Chord text at the most recent exact centisecond hit.
     */
    String currentChord;
    int lastCount=0;
    /**
     * 0 puts YouTube chords at half height; other values move them to a third of the height, and
     * setmTablatureOption also maps it to a font.
     */
    private int i_tablatureOption = 0;

    /**
     * Decides which layout rule applies: EvsaDexEditActivity or YoutubePlayActivity; any other
     * context draws no chords.
     */
    Context context;

    /**
     * Centisecond mapped to one tablature string per zoom level, so each array needs an entry for
     * every reachable zoomLevel.
     */
    HashMap<Integer, String[]> yallaChordMap_guitarTab_fontValue = null;

    private int i_wavePositionControl=0;


    /**
     * Callbacks from onTouchEvent and onDraw; x values are raw view coordinates, not adjusted by
     * offset.
     */
    public interface WaveformListener {
        public void onDown(float x);
        public void onUp();
        public void onDrag(float x);
        public void onDrawn();
        public void onZoomIn();
        public void onZoomOut();
        public void onFling(float velocityX);
    }


    /**
     * Builds the paints and gesture detectors only; nothing is drawn and touch is ignored until
     * setSoundFile runs computeLevels.
     */
    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The three typefaces come from app assets, so a missing file fails during construction.
        Typeface songFont = Typeface.createFromAsset(context.getAssets(), "EvsaDex.ttf");
        Typeface fourStringFont = Typeface.createFromAsset(context.getAssets(), "EvsaDex_4str.ttf");
        Typeface symbolFont = Typeface.createFromAsset(context.getAssets(), "Chord Symbols.ttf");

        setFocusable(false);

        Resources res = getResources();
        gridPaint = new Paint();
        gridPaint.setAntiAlias(false);
        gridPaint.setColor(res.getColor(R.color.grid_line));
        selectedPaint = new Paint();
        selectedPaint.setAntiAlias(false);
        selectedPaint.setColor(res.getColor(R.color.waveform_selected_transparency));
        unselectedPaint = new Paint();
        unselectedPaint.setAntiAlias(false);
        unselectedPaint.setColor(res.getColor(R.color.waveform_unselected));
        unselectedBkgndPaint = new Paint();
        unselectedBkgndPaint.setAntiAlias(true);
        unselectedBkgndPaint.setColor(res.getColor(R.color.waveform_unselected_bkgnd_overlay));
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(1.5f);
        // Dashes of 3 px on and 2 px off for the selection border.
        borderPaint.setPathEffect(new DashPathEffect(new float[] { 3.0f, 2.0f }, 0.0f));
        borderPaint.setColor(res.getColor(R.color.selection_border));
        playbackPaint = new Paint();
        playbackPaint.setAntiAlias(true);
        playbackPaint.setStrokeWidth(4.0f);
        playbackPaint.setColor(res.getColor(R.color.playback_indicator));
        markerPaint = new Paint();
        markerPaint.setAntiAlias(true);
        markerPaint.setStrokeWidth(15.0f);
        markerPaint.setColor(Color.parseColor("#99cccc"));

        timecodePaint = new Paint();
        timecodePaint.setTextSize(12);
        timecodePaint.setAntiAlias(true);
        timecodePaint.setColor(res.getColor(R.color.chord_color));
        timecodePaint.setShadowLayer(2, 1, 1, res.getColor(R.color.timecode_shadow));

        //set something for chord rendering
        symbolPaint = new Paint();
        symbolPaint.setTextSize(20);
        symbolPaint.setAntiAlias(true);
        symbolPaint.setTypeface(symbolFont);
        symbolPaint.setColor(res.getColor(R.color.chord_color2));
        symbolPaint.setShadowLayer(2, 1, 1, res.getColor(R.color.timecode_shadow));

        //set something for tablature rendering
        chordPaint = new Paint();
        chordPaint.setTextSize(20);
        chordPaint.setAntiAlias(true);
        chordPaint.setColor(res.getColor(R.color.chord_color2));
        chordPaint.setShadowLayer(2, 1, 1, res.getColor(R.color.timecode_shadow));
        chordPaint.setTypeface(songFont);
        fourStringPaint = new Paint();
        fourStringPaint.setTextSize(20);
        fourStringPaint.setAntiAlias(true);
        fourStringPaint.setColor(res.getColor(R.color.chord_color2));
        fourStringPaint.setShadowLayer(2, 1, 1, res.getColor(R.color.timecode_shadow));
        fourStringPaint.setTypeface(fourStringFont);

        // the gesture detector dels with left or right swipe motion
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if(listener != null){
                    listener.onFling(velocityX);
                }
                return true;
            }
        });

        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener(){
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float span = Math.abs(detector.getCurrentSpanX());

                // Each 40-pixel change in horizontal span is one zoom step, and resetting lastSpan
                // lets one pinch trigger several: starting at 200, a span of 241 zooms in and
                // becomes the new reference, so 282 zooms in again.
                if(span - lastSpan > 40){
                    if(listener != null){
                        listener.onZoomIn();
                    }
                    lastSpan = span;
                }
                if(span - lastSpan < -40){
                    if(listener != null){
                        listener.onZoomOut();
                    }
                    lastSpan = span;
                }
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Sets the reference so the first step measures from where the pinch started.
                lastSpan = Math.abs(detector.getCurrentSpanX());
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }
        });

        // Clears any sound state; loaded stays false until computeLevels finishes, which keeps
        // onTouchEvent inert.
        soundFile = null;
        levelLengths = null;
        levelValues = null;
        levelHeights = null;
        offset = 0;
        playbackPos = 0;
        start = 0;
        end = 0;
        textScale = 1;
        loaded = false;
    }


    /**
     * Builds the zoom levels from the sound file's frame gains: smooth, scale to 0..255, clip the
     * quietest 5% and loudest 1% through a histogram, normalise to 0..1, square, then derive one
     * doubled and three halved levels. It also picks a starting zoom level and sets loaded.
     */
    private void computeLevels() {
        int numFrames = soundFile.getNumFrames();
        int[] frameGains = soundFile.getFrameGains();
        double[] g = new double[numFrames];

        // One or two frames have no full neighbourhood, so they are copied unsmoothed; zero frames
        // leave every array empty.
        if (numFrames == 1) {
            g[0] = frameGains[0];
        } else if (numFrames == 2) {
            g[0] = frameGains[0];
            g[1] = frameGains[1];
        } else if (numFrames > 2) {
            g[0] = (frameGains[0] / 2.0) + (frameGains[1] / 2.0);  // smoothing : average with the neighbours
            for (int i = 1; i < numFrames - 1; i++) {
                g[i] = (frameGains[i - 1] / 3.0) + (frameGains[i] / 3.0) + (frameGains[i + 1] / 3.0);
            }
            g[numFrames - 1] = (frameGains[numFrames - 2] / 2.0) + (frameGains[numFrames - 1] / 2.0);
        }

        // Starting at 1.0 means scaleFactor only ever shrinks gains, never enlarges quiet files.
        double maxGain = 1.0;
        for (int i = 0; i < numFrames; i++) {
            if (g[i] > maxGain) {
                maxGain = g[i];
            }
        }
        double scaleFactor = 1.0;
        // For example, a peak smoothed gain of 510 gives scaleFactor 0.5, so every gain fits the
        // 256-bin histogram.
        if (maxGain > 255.0) {
            scaleFactor = 255 / maxGain;
        }

        int[] gainHistogram = new int[256];    // histogram of the scaled gains
        int smoothGain;
        int sum = 0;
        double minGain = 0;
        double maxGain2 = 0;
        for (int i = 0; i < numFrames; i++) {
            // Clamping protects the histogram index from negative gains and rounding above 255.
            smoothGain = (int)(g[i] * scaleFactor);
            if (smoothGain < 0) {
                smoothGain = 0;
            }
            if (smoothGain > 255) {
                smoothGain = 255;
            }

            if (smoothGain > maxGain2) {
                maxGain2 = smoothGain;
            }
            gainHistogram[smoothGain]++;
        }

        // Re-calibrate the min to be higher than the lowest 5% of frames
        //
        while (minGain < 255 && sum < numFrames / 20) {
            // With 1000 frames the loop adds bins from 0 upward until at least 50 frames
            // (numFrames/20) are counted; minGain ends one past the last bin added.
            sum += gainHistogram[(int) minGain];
            minGain++;
        }

        // Re-calibrate the max to be lower than the highest 1% of frames
        //
        sum = 0;
        // With 1000 frames this walks down from the top bin until 10 frames (numFrames/100) are
        // counted; the lower limit of 2 stops it for tiny or silent inputs.
        while (maxGain2 > 2 && sum < numFrames / 100) {
            sum += gainHistogram[(int) maxGain2];
            maxGain2--;
        }

        // computed gain to scaled and re-calibrated for rendering
        //
        double[] smoothed = new double[numFrames];
        // Scaled gains at minGain map to 0 and those at maxGain2 to 1, and values outside that
        // range are clamped.
        double range = maxGain2 - minGain;
        for (int i = 0; i < numFrames; i++) {
            smoothed[i] = (g[i] * scaleFactor - minGain) / range;
            if (smoothed[i] < 0) {
                smoothed[i] = 0;
            }
            if (smoothed[i] > 1) {
                smoothed[i] = 1;
            }
            // Squaring keeps 0 and 1 but pushes middle values down, e.g. 0.5 becomes 0.25, which
            // widens the contrast between quiet and loud frames.
            smoothed[i] = smoothed[i] * smoothed[i];
        }

        // need zoom level for 5 steps
        //
        zoomLevelCount = 5;

        // Level lengths for 1000 frames: 2000, 1000, 500, 250, 125, with scales 2, 1, 0.5, 0.25,
        // 0.125 pixels per frame.
        levelLengths = new int[5];
        zoomScales = new double[5];
        levelValues = new double[5][];
        //
        // level 0 holds two values for every smoothed frame:
        //                   the midpoint to the previous frame
        //                   and the frame itself.
        levelLengths[0] = 2 * numFrames;
        zoomScales[0] = 2.0;
        levelValues[0] = new double[levelLengths[0]];
        if (numFrames > 0) {
            // The first frame has no predecessor, so its midpoint is taken against zero.
            levelValues[0][0] = 0.5 * smoothed[0];
            levelValues[0][1] = smoothed[0];
        }
        for (int i = 1; i < numFrames; i++) {
            levelValues[0][2 * i] = 0.5 * (smoothed[i - 1] + smoothed[i]);
            levelValues[0][2 * i + 1] = smoothed[i];
        }

        // level 1
        //
        levelLengths[1] = numFrames;
        levelValues[1] = new double[levelLengths[1]];
        zoomScales[1] = 1.0;
        for (int i = 0; i < levelLengths[1]; i++) {
            levelValues[1][i] = smoothed[i];
        }
        // each further level halves the previous one
        //
        for (int i = 2; i < 5; i++) {
            // Integer halving drops the last value of an odd-length level, since pairs 2j and 2j+1
            // are averaged.
            levelLengths[i] = levelLengths[i - 1] / 2;
            levelValues[i] = new double[levelLengths[i]];
            zoomScales[i] = zoomScales[i - 1] / 2;
            for (int j = 0; j < levelLengths[i]; j++) {
                levelValues[i][j] = 0.5 * (levelValues[i - 1][2 * j] + levelValues[i - 1][2 * j + 1]);
            }
        }

        // Longer sounds start on a coarser level: 1000 frames is not above 1000, so it starts at
        // level 1; 1001 frames starts at level 2.
        if (numFrames > 5000) {
            zoomLevel = 3;
        } else if (numFrames > 1000) {
            zoomLevel = 2;
        } else if (numFrames > 300) {
            zoomLevel = 1;
        } else {
            zoomLevel = 0;
        }

        loaded = true;
    }


    /**
     * Scales each value of the current level to at most a quarter of the view height minus one
     * pixel; it must run after measurement, because a zero height gives a quarter of -1, which
     * truncates to 0 for every entry.
     */
    private void computeHeights() {
        int height = (getMeasuredHeight()/4) - 1;

        levelHeights = new int[levelLengths[zoomLevel]];
        for(int i=0; i<levelLengths[zoomLevel]; i++){
            levelHeights[i] = (int)(levelValues[zoomLevel][i] * height);
        }
    }


    /**
     * Zooming out lowers zoomLevel toward level 0, which has the largest scale.
     */
    public boolean canZoomOut(){
        return zoomLevel > 0;
    }

    public boolean canZoomIn(){
        return zoomLevel < (zoomLevelCount-1);
    }

    public int getEnd() {
        return end;
    }

    public int getOffset(){
        return offset;
    }

    public int getPlaybackPos() {
        return playbackPos;
    }

    public int getStart() {
        return start;
    }

    public int getTicket() {
        return ticket;
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    public boolean hasSoundFile(){
        return soundFile != null;
    }

    public boolean isLoaded(){
        return loaded;
    }

    /**
     * Number of columns available at the current level, which is the scroll range in zoomed
     * pixels.
     */
    public int getLevelLength() {
        return levelLengths[zoomLevel];
    }

    /**
     * Returns the width of the waveform, given the supplied ms.
     */
    public int millisToZoomedPixels(int ms) {
        double scale = zoomScales[zoomLevel];
        // Example with 44100 Hz, 1024 samples per frame and scale 1: 1000 ms gives 44100/1024 ≈
        // 43.07, which rounds to 43 pixels.
        return (int)(0.5 + 1.0 * ms * sampleRate * scale / (1000.0 * samplesPerFrame));
    }

    public int zoomedPixelsToMillis(int outPixels) {
        double scale = zoomScales[zoomLevel];
        // Inverse of millisToZoomedPixels with rounding, so the same example maps 43 pixels back
        // to about 998 ms.
        return (int)((1000.0 * outPixels * samplesPerFrame / (sampleRate * scale)) + 0.5 );
    }

    public double pixelsToSeconds(int outPixels){
        double scale = zoomScales[zoomLevel];
        // Unrounded, so onDraw can accumulate this per-pixel step as a fractional time.
        return (outPixels * (double) samplesPerFrame / (sampleRate * scale));
    }

    /**
     * Timecode, chord symbol and tablature fonts scale together; level heights are dropped so the
     * next onDraw rebuilds them.
     */
    public void setTextScale(float textScale) {

        levelHeights = null;
        this.textScale = textScale;

        timecodePaint.setTextSize((int)(10 * textScale));
        symbolPaint.setTextSize((int)(20 * textScale));
        chordPaint.setTextSize((int)(60 * textScale));

        fourStringPaint.setTextSize((int)(60 * textScale));

        invalidate();

    }

    public int secondsToPixels(double seconds) {
        // Ignores the zoom scale: the result is frames, i.e. pixels at scale 1.
        return (int)(0.5 + 1.0 * seconds * sampleRate / samplesPerFrame);
    }

    /**
     * Draws the marker line, then walks each visible column, turning it into a time, drawing a
     * timecode label where the label interval changes, the playback pointer, and any chord whose
     * centisecond matches or was jumped over since the previous column. It calls onDrawn last.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without a sound there are no levels, so nothing is drawn and onDrawn is not called.
        if( soundFile == null) return;
        if( levelHeights == null) computeHeights();

        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();

        int startIndex = offset;
        // Columns left after the offset, capped at the view width; if offset passes the level
        // length this goes negative and the loop draws nothing.
        int endIndex = levelHeights.length - startIndex;
        int wavePositionControl = i_wavePositionControl;

        int offsetIndex = startIndex;
        if (endIndex > measuredWidth) endIndex = measuredWidth;

        // Seconds covered by one column at the current zoom, e.g. 1024/(44100 × 1) ≈ 0.0232 s.
        double secondsPerPixel = pixelsToSeconds(1);
        int offsetDelta = offsetIndex;

        // When the marker doesn't span, it runs from its start to the playback column; once
        // playback passes the middle of the view it ends at the centre instead, matching where the
        // pointer is drawn.
        if( playbackPos < measuredWidth /2){
            if( markerVisible && !markerSpanning){
                canvas.drawLine(markerX - offsetDelta +0.5f, 60, playbackPos, 60, markerPaint);
            }
        }else if( playbackPos >= measuredWidth /2){
            if( markerVisible && !markerSpanning){
                canvas.drawLine(markerX - offsetDelta +0.5f, 60, measuredWidth/2, 60, markerPaint);
            }
        }
        // A spanning marker uses both stored ends, each shifted by the scroll offset.
        if( markerVisible && markerSpanning){
            canvas.drawLine(markerX - offsetDelta + 0.5f, 60, markerEndX - offsetDelta, 60, markerPaint);
        }

        double time=0;
        double minuteSeconds = 1;
        // Labels need at least 50 px between them: at 0.0232 s per pixel, one second is about 43
        // px, so labels go every 5 s (about 215 px); if 5 s is still under 50 px, they go every 15
        // s.
        if( 1 / secondsPerPixel < 50 ){
            minuteSeconds = 5;
        }
        if( minuteSeconds / secondsPerPixel < 50 ){
            minuteSeconds = 15;
        }
        // Time at the left edge; it is advanced before use, so column i shows the time of pixel
        // offset + i + 1.
        time = offset * secondsPerPixel;

        int chordFrame;
        int timeInWhole = (int)time;
        int lastWholeSecond = (int)(time / minuteSeconds);  // counting second : started as 0

        // kept across pixels: a chord without a known activity reuses them
        int zoomStep = 0;
        int yPos = 0;
        lastCentisecond = -1;   // each frame draws its chords afresh, from its first pixel

        for(int i=0; i<endIndex; i++){

            // Adding the step per column lets rounding error build up across a wide view.
            time += secondsPerPixel;

            // Truncated to whole centiseconds, the key unit of all chord maps; at about 0.0232 s
            // per pixel, neighbouring columns differ by 2 or 3 centiseconds.
            chordFrame = (int)(time * 100);   // hundredths of a second
            timeInWhole = (int)time;

            int wholeSecond = (int) (time / minuteSeconds);  // counting second : started as 0
            int x = i;

            // A label is drawn only at the column where the interval count changes, so the first
            // column never gets one.
            if( wholeSecond != lastWholeSecond ) {
                int minutes = timeInWhole / 60;
                String minString = "" + minutes;        // get minute
                int seconds = (timeInWhole % 60);       // get second
                String timeString = "" + seconds;
                if( seconds < 10 ) timeString = "0" + timeString;
                // Example: 75 s becomes "1:15", and 7 s becomes "07" with no minutes part.
                if(minutes >= 1) timeString = minString + ":" + timeString;

                canvas.drawText(timeString, (float)x -(float)(timecodePaint.measureText(timeString) * 0.5), (int)(12*textScale), timecodePaint);
            }
            lastWholeSecond = wholeSecond;

            // playback pointer
            if( i + offsetDelta == playbackPos){
                // Before the playback position reaches mid-view, the pointer is drawn at its own
                // column.
                if( playbackPos < measuredWidth /2){
                    canvas.drawLine(x, 0, x, measuredHeight, playbackPaint);
                }

                { int centisecond = chordFrame;
                    // Example: chordFrame 6543 gives 65430 ms, 65 s, 1 min, and 430 ms after the
                    // modulo.
                    int ms = centisecond*10;  // counted in milliseconds
                    int ss = ms/1000;  // displayed in seconds
                    int mm = (ms/60000) % 60;
                    ms %= 1000;

                    String mscString = "" + ss + "." + ms;
                    timecodePaint.measureText(mscString);

                    // With the example above this is 1 + 65 + 430 = 496.
                    i_playback_ticket = mm + ss + ms ;

                }
            }else if( playbackPos >= measuredWidth /2){
                // From the middle of the view onward, the pointer stays at the horizontal centre.
                canvas.drawLine(measuredWidth/2, 0, measuredWidth/2, measuredHeight, playbackPaint);
            }

            // chord rendering, keyed by chordFrame in hundredths of a second
            //
            if( lastCentisecond != chordFrame ){
                // True when at least one centisecond lay between this column and the last; on the
                // first column lastCentisecond is -1, so any chordFrame above 0 counts.
                boolean triggerRendering = chordFrame > lastCentisecond + 1;
                // Searches down to lastCentisecond + 1: from 100 to 104 the candidates are 103,
                // 102 and 101. On the first column the search reaches 0, so the last chord before
                // the left edge is drawn at x = 0.
                int skipped = chordFrame - 1;   // the last skipped frame that holds a chord
                while (skipped > lastCentisecond + 1 && yallaChordMap != null && !yallaChordMap.containsKey(skipped)) skipped--;
                // Stored before the lookups so the next column measures its gap from this
                // centisecond.
                lastCentisecond = chordFrame;

                // Chords are drawn only when both the chord map and the ticket map are set; the
                // tablature map is read without a null check.
                if( yallaChordMap != null && ticketMap != null) {
                    // An exact hit needs the centisecond in both maps; otherwise a skipped chord
                    // may be drawn at this column instead.
                    if( yallaChordMap.containsKey(chordFrame) && ticketMap.containsKey(chordFrame) ) {
                        Integer ticketValue = ticketMap.get(chordFrame);
                        if( ticketValue != null ) {
                            currentChord = yallaChordMap.get(chordFrame);
                            String[] displayChords = yallaChordMap_guitarTab_fontValue.get(chordFrame);
                            Context c = this.context;

                            if( c instanceof EvsaDexEditActivity ) {
                                // zoomStep picks one of three rows, so chords close together at
                                // this zoom level are staggered vertically; these base heights are
                                // multiplied by textScale when drawn.
                                zoomStep = EvsaDexEditActivity.zoomSteps[zoomLevel][ticketValue];
                                if( zoomStep==1) yPos = 70;
                                else if( zoomStep==2) yPos = 90;
                                else yPos = 50;
                            } else if( c instanceof YoutubePlayActivity ) {
                                zoomStep = YoutubePlayActivity.zoomSteps[zoomLevel][ticketValue];

                                // Rows are pixel offsets from half or a third of the view height,
                                // scaled by textScale; other zoomStep values use the base row.
                                if( i_tablatureOption == 0 ) {
                                    yPos = measuredHeight / 2;
                                    if (zoomStep == 1) yPos += (int) (20 * textScale);
                                    else if (zoomStep == 2) yPos += (int) (40 * textScale);

                                } else {    // we now depict tablature in second line
                                    yPos = measuredHeight / 3;
                                    if (zoomStep == 1) yPos += (int) (20 * textScale);
                                    else if (zoomStep == 2) yPos += (int) (40 * textScale);
                                }
                            }

                            // An "N" on the first or last ticket is drawn as empty text; only the
                            // first-ticket case sets nChordShown.
                            if( currentChord!=null && currentChord.equals("N") && ticketValue == 0 ){
                                currentChord = "";
                                nChordShown = Boolean.TRUE;
                            } else if( currentChord!=null && currentChord.equals("N") && ticketValue == ticketMap.size()-1 ){
                                currentChord = "";
                            }

                            // After a leading "N", tickets 1 and 2 move up a row when their
                            // zoomStep is 1 or 2.
                            if( ticketValue == 1 && nChordShown && zoomStep==1 ){
                                if( !( c instanceof EvsaDexEditActivity ) ) {
                                    if( c instanceof YoutubePlayActivity ) {
                                        yPos = measuredHeight / 3;
                                    }
                                } else {
                                    yPos = 50;
                                }
                            }
                            if( ticketValue == 2 && nChordShown && zoomStep==2 ){
                                if( c instanceof EvsaDexEditActivity ) {
                                    yPos = 70;
                                } else if( c instanceof YoutubePlayActivity ) {
                                    yPos = measuredHeight / 3;
                                    yPos += (int) (20 * textScale);
                                }
                            }


                            // In the edit screen both baselines scale with textScale, and
                            // tablature sits on a fixed 140-unit line.
                            if (c instanceof EvsaDexEditActivity) {

                                if (currentChord != null) {
                                    canvas.drawText(currentChord, x, (int) (yPos * textScale), symbolPaint);
                                }
                                // Empty strings are skipped, and zoomLevel indexes the array, so
                                // each array must be longer than the highest level used.
                                if (displayChords != null && !displayChords[zoomLevel].isEmpty()) {
                                    canvas.drawText(displayChords[zoomLevel], x, (int) (140 * textScale), tablaturePaint);
                                }
                            }

                            else if (c instanceof YoutubePlayActivity) {
                                // In the YouTube screen the chord baseline is already in pixels;
                                // tablature goes 90 scaled pixels below a third of the height.
                                if (currentChord != null) {
                                    canvas.drawText(currentChord, x, yPos, symbolPaint);
                                }
                                if (displayChords != null && !displayChords[zoomLevel].isEmpty()) {
                                    int tablatureY;
                                    tablatureY = measuredHeight / 3;
                                    tablatureY += (int) (90 * textScale);
                                    canvas.drawText(displayChords[zoomLevel], x, tablatureY, tablaturePaint);
                                }

                            }
                        }
                    }

                    else if (triggerRendering) {
                        // a frame was skipped: draw the chord of the previous frame
                        if( yallaChordMap.containsKey(skipped) && ticketMap.containsKey(skipped) ) {
                            // Applies the exact-hit layout to the skipped centisecond, but uses a
                            // local text and does not update currentChord or nChordShown.
                            Integer ticketValue = ticketMap.get(skipped);
                            if( ticketValue != null ) {
                                Context c = this.context;
                                if( c instanceof EvsaDexEditActivity ) {
                                    zoomStep = EvsaDexEditActivity.zoomSteps[zoomLevel][ticketValue];
                                    if( zoomStep==1) yPos = 70;
                                    else if( zoomStep==2) yPos = 90;
                                    else yPos = 50;
                                } else if( c instanceof YoutubePlayActivity ) {
                                    zoomStep = YoutubePlayActivity.zoomSteps[zoomLevel][ticketValue];

                                    if( i_tablatureOption == 0 ) {
                                        yPos = measuredHeight / 2;
                                        if (zoomStep == 1) yPos += (int) (20 * textScale);
                                        else if (zoomStep == 2) yPos += (int) (40 * textScale);

                                    } else {    // we now depict tablature in second line
                                        yPos = measuredHeight / 3;
                                        if (zoomStep == 1) yPos += (int) (20 * textScale);
                                        else if (zoomStep == 2) yPos += (int) (40 * textScale);
                                    }
                                }

                                // Looked up by the skipped key, so the tablature matches the chord
                                // being drawn.
                                String[] displayChords = yallaChordMap_guitarTab_fontValue.get(skipped);

                                String text = yallaChordMap.get(skipped);

                                // Same "N" rule as an exact hit, but the raised rows for tickets 1
                                // and 2 are not applied here.
                                if ((text != null && text.equals("N") && ticketValue == 0)
                                        || (text != null && text.equals("N") && ticketValue == ticketMap.size() - 1)){
                                    text = "";
                                }

                                if (c instanceof EvsaDexEditActivity) {

                                    if (text != null) {
                                        canvas.drawText(text, x, (int) (yPos * textScale), symbolPaint);
                                    }
                                    if (displayChords != null && !displayChords[zoomLevel].isEmpty()) {
                                        canvas.drawText(displayChords[zoomLevel], x, (int) (140 * textScale), tablaturePaint);
                                    }
                                } else if (c instanceof YoutubePlayActivity) {
                                    if (text != null) {
                                        canvas.drawText(text, x, yPos, symbolPaint);
                                    }
                                    if (displayChords != null && !displayChords[zoomLevel].isEmpty()) {
                                        canvas.drawText(displayChords[zoomLevel], x, measuredHeight / 3 + (int) (90 * textScale), tablaturePaint);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Called after every drawn frame that had a sound file.
        if(listener != null){
            listener.onDrawn();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events are ignored, and false is returned, until levels exist.
        if(loaded){
            scaleDetector.onTouchEvent(event);  // for ZOOM in and out
            // The scale detector sees every event, but a recognised fling stops the down/move/up
            // dispatch for that event.
            if(gestureDetector.onTouchEvent(event)){
                return true;
            }

            // getAction is not masked, so multi-touch pointer actions match none of these cases
            // yet are still consumed.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if(listener != null){
                        listener.onDown(event.getX());
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if(listener != null){
                        listener.onDrag(event.getX());
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if(listener != null){
                        listener.onUp();
                    }
                    break;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the width of the waveform, given the supplied seconds, scaled to the current zoom level.
     */
    public int secondsToZoomedPixels(double seconds) {
        // Same scale as millisToZoomedPixels but in seconds: 1 s at 44100 Hz, 1024 samples per
        // frame and scale 2 is about 86 pixels.
        double scale = zoomScales[zoomLevel];
        return (int)(0.5 + 1.0 * seconds * sampleRate * scale / samplesPerFrame);
    }

    /**
     * All three values are zoomed pixels at the current level and are not checked against the
     * level length.
     */
    public void setRegion(int start, int end, int offset) {
        this.start = start;
        this.end = end;
        this.offset = offset;
    }

    /**
     * Stores zoomed-pixel ends; onDraw shifts them by offset and draws them only when visible is
     * true.
     */
    public void setMarker(int startX, int endX, boolean visible, boolean spanning) {
        this.markerX = startX;
        this.markerEndX = endX;
        this.markerVisible = visible;
        this.markerSpanning = spanning;
    }

    /**
     * Moves to the level with twice the scale and doubles positions to match; the offset is
     * recomputed so the column in the middle of the view stays in the middle.
     */
    public void zoomOut() {
        if(canZoomOut()){
            zoomLevel--;
            start = 2*start;
            end = 2*end;
            levelHeights = null;
            int measuredWidth = getMeasuredWidth();
            // Example with an 800 px view and offset 100: centre 500 becomes 1000, so the offset
            // becomes 600.
            offset = 2*(offset + measuredWidth/2) - measuredWidth/2;
            if(offset < 0) offset = 0;
            invalidate();
        }
    }

    public void setChordListRef( List<String> chordList ){
        this.chordList = chordList ;
    }
    public void setChordListRef_long( List<String> chordList_long ){
        this.chordListLong = chordList_long ;
    }

    /**
     * This context, not the view's own, decides which activity's layout and zoomSteps table onDraw
     * uses.
     */
    public void setContext( Context context ){
        this.context = context;
    }

    public void setI_wavePositionControl( int i ){
        this.i_wavePositionControl = i;
    }

    public void setListener(WaveformListener listener){
        this.listener = listener;
    }

    /**
     * The map is kept by reference, so later changes by the caller show up in the next draw.
     */
    public void setMap_yallChord(HashMap<Integer, String> chordMap) {
        yallaChordMap = chordMap;
    }

    public void setMap_yallaChord_guitarTab_fontValue(HashMap<Integer, String[]> chordMap) {
        yallaChordMap_guitarTab_fontValue = chordMap;
    }

    /**
     * Ticket numbers must be valid second indices into the activities' zoomSteps tables.
     */
    public void setMap_yallaChord_ticketNumbering(HashMap<Integer, Integer> ticketingMap) { ticketMap = ticketingMap; }


    /**
     * Expects a zoomed-pixel position; redrawing is left to the caller.
     */
    public void setPlayback(int pos) {
        playbackPos = pos;
    }

    /**
     * The sound file must be non-null; rate and frame size are read before computeLevels because
     * the conversions depend on them.
     */
    public void setSoundFile(SoundFile soundFile)
    {
        this.soundFile = soundFile;
        sampleRate = this.soundFile.getSampleRate();
        samplesPerFrame = this.soundFile.getSamplesPerFrame();
        computeLevels();
        levelHeights = null;
    }

    /**
     * Callers must keep the level within 0..zoomLevelCount-1, since it indexes several arrays.
     */
    public void setZoomLevel(int level) {
        zoomLevel = level;
    }

    /**
     * Option 1 draws tablature with the song font, options 2 to 4 with the four-string font; any
     * other value keeps the previous paint.
     */
    public void setmTablatureOption(int which) {
        this.i_tablatureOption = which;
        if( i_tablatureOption == 1 ) this.tablaturePaint = chordPaint;
        else if( i_tablatureOption == 2 || i_tablatureOption == 4 ||
                i_tablatureOption == 3 ) this.tablaturePaint = fourStringPaint;
    }

    /**
     * Moves to the level with half the scale and halves positions, keeping the middle column
     * centred.
     */
    public void zoomIn() {
        if(canZoomIn()){
            zoomLevel++;
            start /= 2;
            end /= 2;
            levelHeights = null;
            int measuredWidth = getMeasuredWidth();
            // Example with an 800 px view and offset 100: (100 + 400)/2 - 400 = -150, which is
            // clamped to 0.
            offset = (offset + measuredWidth/2)/2 - measuredWidth/2;
            if(offset < 0) offset = 0;
            invalidate();
        }
    }

}
