/*
 * Shows an alert dialog of eleven instrument check boxes and hands the host activity a
 * comma-separated list of the chosen names. onAttach must run first, because it casts the host to
 * InstrumentListener. onCreateDialog then inflates the layout and binds click handlers to it. Each
 * click passes its box, the current mask, the limit and a fixed slot index to one shared
 * ChordSelectionCounter, and it stores the mask that comes back. On OK, every slot of
 * selectedNames that does not hold the text "null" is joined with commas and reported.
 */
package dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.rendavio.evsadex.R;

import java.util.ArrayList;
import java.util.Arrays;

import app.util.ChordSelectionCounter;

public class InstrumentDialogFragment extends AppCompatDialogFragment {

    private CheckBox acousticGuitarBox, electricGuitarBox, pianoBox
            , bassGuitarBox, drumsBox, ukuleleBox, banjoBox, mandolinBox
            ,sazBox,vocalBox, instrumentEtcBox;

    /**
     * Starts at 0 and is replaced by the value updateSelection returns on each click; this class
     * never reads it otherwise.
     */
    private int selectionMask = 0;
    /**
     * Passed as the limit on every updateSelection call.
     */
    private int selectionLimit = 3;
    /**
     * Eleven slots, one per box, indexed 0 to 10 in the order the click handlers pass them. The
     * placeholder is the string "null", not a null reference. Nothing in this class writes the
     * list, so chosen names can only enter through updateSelection.
     */
    private final ArrayList selectedNames = new ArrayList(Arrays.asList("null", "null", "null", "null", "null", "null", "null", "null", "null", "null", "null"));

    /**
     * Set in onAttach and used only by onOkClick.
     */
    private InstrumentListener listener;


    /**
     * Saz, vocal and the catch-all box use slots 8, 9 and 10, after mandolin's 7.
     */
    private void onSazClick(ChordSelectionCounter chordSelectionCounter ,View view){
        selectionMask = chordSelectionCounter.updateSelection(sazBox,selectionMask,selectionLimit, 8, selectedNames);
    }

    private void onVocalClick(ChordSelectionCounter chordSelectionCounter ,View view){
        selectionMask = chordSelectionCounter.updateSelection(vocalBox,selectionMask,selectionLimit, 9, selectedNames);
    }

    private void onInstrumentEtcClick(ChordSelectionCounter chordSelectionCounter ,View view){
        selectionMask = chordSelectionCounter.updateSelection(instrumentEtcBox,selectionMask,selectionLimit, 10, selectedNames);
    }

    private void onAcousticGuitarClick(ChordSelectionCounter vuCounter , View view){
        selectionMask = vuCounter.updateSelection(acousticGuitarBox,selectionMask,selectionLimit,0, selectedNames);
    }

    private void onElectricGuitarClick(ChordSelectionCounter vuCounter , View view){
        selectionMask = vuCounter.updateSelection(electricGuitarBox,selectionMask,selectionLimit, 1, selectedNames);
    }

    private void onPianoClick(ChordSelectionCounter vuCounter , View view){
        selectionMask = vuCounter.updateSelection(pianoBox,selectionMask,selectionLimit, 2, selectedNames);
    }

    private void onBassGuitarClick(ChordSelectionCounter vuCounter , View view){
        selectionMask = vuCounter.updateSelection(bassGuitarBox,selectionMask,selectionLimit, 3, selectedNames);
    }

    private void onDrumsClick(ChordSelectionCounter vuCounter , View view){
        selectionMask = vuCounter.updateSelection(drumsBox,selectionMask,selectionLimit, 4, selectedNames);
    }

    private void onUkuleleClick(ChordSelectionCounter vuCounter , View view){
        selectionMask = vuCounter.updateSelection(ukuleleBox,selectionMask,selectionLimit, 5, selectedNames);
    }

    private void onBanjoClick(ChordSelectionCounter vuCounter , View view) {
        selectionMask = vuCounter.updateSelection(banjoBox,selectionMask,selectionLimit, 6, selectedNames);

    }

    private void onMandolinClick(ChordSelectionCounter vuCounter , View view){
        selectionMask = vuCounter.updateSelection(mandolinBox,selectionMask,selectionLimit, 7, selectedNames);
    }

    /**
     * Empty because AlertDialog buttons dismiss the dialog themselves; cancelling reports nothing
     * to the listener.
     */
    private static void onCancelClick(DialogInterface dialogInterface, int btnId ){

    }

    /**
     * Joins the chosen slots in index order. For example, if slots 2 and 4 hold A and B, the loop
     * builds "A,B," and the trim leaves "A,B". With no selection it reports an empty string.
     */
    private void onOkClick(DialogInterface dialog, int which){
        StringBuilder sb = new StringBuilder("");

        for(int i=0;i<selectedNames.size();i++){
            // Compares contents with the placeholder text, so each element must be a non-null
            // string.
            if(!selectedNames.get(i).equals("null")){
                sb.append(selectedNames.get(i)).append(",");
            }
        }
        // The guard keeps substring from getting an end index of -1 when nothing was appended.
        if(sb.length() > 0){
            sb = new StringBuilder(sb.substring(0, sb.length() - 1));
        }

        listener.onInstrumentsSelected(sb.toString());
    }

    public interface InstrumentListener {
        void onInstrumentsSelected(String instruments);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The layout is inflated without a parent because the AlertDialog, not a view group, hosts
        // it.
        @SuppressLint("InflateParams")
        View layout = inflater.inflate(R.layout.custom_dialog_favorite_instrument_play, null);

        builder.setView(layout)
                .setTitle("Favorite Musical Instrument to play")
                .setNegativeButton("Cancel", InstrumentDialogFragment::onCancelClick)
                .setPositiveButton("OK",(DialogInterface dialog, int which) -> onOkClick(dialog,which));

        // Must run on the inflated layout before create so that every box has its click listener.
        bindViews(layout);

        return builder.create();
    }

    /**
     * Looks up all eleven boxes by id and wires each one to its handler. If any id is absent from
     * the layout, the matching setOnClickListener call fails on null.
     */
    public void bindViews(View view){
        acousticGuitarBox = view.findViewById(R.id.ck_acoustic_guitar);
        electricGuitarBox = view.findViewById(R.id.ck_electric_guitar);
        pianoBox = view.findViewById(R.id.ck_piano);
        bassGuitarBox = view.findViewById(R.id.ck_bass_guitar);
        drumsBox = view.findViewById(R.id.ck_drums);
        ukuleleBox = view.findViewById(R.id.ck_ulkulele);
        banjoBox = view.findViewById(R.id.ck_benjo);
        mandolinBox = view.findViewById(R.id.ck_mandolin);
        sazBox = view.findViewById(R.id.ck_saz);
        vocalBox = view.findViewById(R.id.ck_vocal);
        instrumentEtcBox = view.findViewById(R.id.ck_instrument_etc);

        // One counter instance is shared by all eleven listeners.
        ChordSelectionCounter clickers = new ChordSelectionCounter();



        acousticGuitarBox.setOnClickListener(v -> onAcousticGuitarClick(clickers, v));
        electricGuitarBox.setOnClickListener(v -> onElectricGuitarClick(clickers, v));
        pianoBox.setOnClickListener(v -> onPianoClick(clickers, v));
        bassGuitarBox.setOnClickListener(v -> onBassGuitarClick(clickers, v));
        drumsBox.setOnClickListener(v -> onDrumsClick(clickers, v));
        ukuleleBox.setOnClickListener(v -> onUkuleleClick(clickers, v));
        banjoBox.setOnClickListener(v -> onBanjoClick(clickers, v));
        mandolinBox.setOnClickListener(v -> onMandolinClick(clickers, v));
        sazBox.setOnClickListener(v -> onSazClick(clickers, v));
        vocalBox.setOnClickListener(v -> onVocalClick(clickers, v));
        instrumentEtcBox.setOnClickListener(v -> onInstrumentEtcClick(clickers, v));

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        try{
            // A host that does not implement InstrumentListener makes attaching fail with a
            // ClassCastException that names the context.
            listener = (InstrumentListener)context;
        }catch(ClassCastException e){
            throw new ClassCastException(context.toString()+"must implement InstrumentDialog");
        }
    }
}
