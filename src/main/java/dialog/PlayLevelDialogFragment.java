/*
 * Shows an alert dialog of five play-level check boxes and reports the chosen levels to the host
 * activity as comma-separated text. It follows the same sequence as the instrument dialog:
 * onAttach casts the host to PlayLevelListener, and onCreateDialog inflates the layout and binds
 * handlers. Each click sends its box, the mask, a limit of 1 and a slot index from 0 to 4 to one
 * shared ChordSelectionCounter. OK then joins every slot that does not hold the text "null".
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

public class PlayLevelDialogFragment extends AppCompatDialogFragment {

    private CheckBox newbieBox,beginnerBox, intermediateBox, expertBox, proBox;
    /**
     * Passed as the limit on every updateSelection call, here one box.
     */
    private int selectionLimit = 1;
    /**
     * Overwritten with whatever updateSelection returns after each click.
     */
    private int selectionMask = 0;
    private PlayLevelListener listener;
    /**
     * Five slots matching indices 0 (newbie) to 4 (pro). The placeholder is the string "null", and
     * only updateSelection can change the list.
     */
    private final ArrayList selectedNames = new ArrayList(Arrays.asList("null", "null", "null", "null", "null"));

    private void onNewbieClick(ChordSelectionCounter vuCounter , View view){
        selectionMask = vuCounter.updateSelection(newbieBox,selectionMask,selectionLimit,0, selectedNames);
    }

    private void onBeginnerClick(ChordSelectionCounter vuCounter , View view){
        selectionMask = vuCounter.updateSelection(beginnerBox,selectionMask,selectionLimit,1, selectedNames);
    }

    private void onIntermediateClick(ChordSelectionCounter vuCounter , View view){
        selectionMask = vuCounter.updateSelection(intermediateBox,selectionMask,selectionLimit,2, selectedNames);
    }

    private void onExpertClick(ChordSelectionCounter vuCounter , View view){
        selectionMask = vuCounter.updateSelection(expertBox,selectionMask,selectionLimit,3, selectedNames);
    }

    private void onProClick(ChordSelectionCounter vuCounter , View view){
        selectionMask = vuCounter.updateSelection(proBox,selectionMask,selectionLimit,4, selectedNames);
    }

    /**
     * Has no body; the button dismisses the dialog and the listener hears nothing.
     */
    private static void onCancelClick(DialogInterface dialogInterface, int btnId ){

    }

    /**
     * For example, if only slot 3 holds X, the result is "X"; with no selection the listener
     * receives an empty string.
     */
    private void onOkClick(DialogInterface dialog, int which){
        StringBuilder sb = new StringBuilder("");

        for(int i=0;i<selectedNames.size();i++){
            if(!selectedNames.get(i).equals("null")){
                sb.append(selectedNames.get(i)).append(",");
            }
        }
        // Strips the trailing comma, and only when something was appended, so substring never gets
        // an end index of -1.
        if(sb.length() > 0){
            sb = new StringBuilder(sb.substring(0, sb.length() - 1));
        }
        listener.onPlayLevelSelected(sb.toString());
    }

    public interface PlayLevelListener {
        void onPlayLevelSelected(String levels);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        @SuppressLint("InflateParams") final View layout= inflater.inflate(R.layout.custom_dialog_play_level, null);
        builder.setView(layout)
                .setTitle("Play Level")
                .setNegativeButton("Cancel", PlayLevelDialogFragment::onCancelClick)
                .setPositiveButton("OK",(DialogInterface dialog, int which) -> onOkClick(dialog,which));

        // Binding needs the inflated layout and has to happen before create returns the dialog.
        bindViews(layout);

        return builder.create();
    }

    public void bindViews(View view){
        newbieBox = view.findViewById(R.id.ck_newbie);
        beginnerBox = view.findViewById(R.id.ck_beginner);
        intermediateBox = view.findViewById(R.id.ck_intermediate);
        expertBox = view.findViewById(R.id.ck_expert);
        proBox = view.findViewById(R.id.ck_pro);

        // A single counter is shared by all five listeners.
        ChordSelectionCounter  playLevelCounter = new ChordSelectionCounter();


        newbieBox.setOnClickListener((View v) -> onNewbieClick(playLevelCounter,v));
        beginnerBox.setOnClickListener((View v) -> onBeginnerClick(playLevelCounter, v));
        intermediateBox.setOnClickListener((View v) -> onIntermediateClick(playLevelCounter,v));
        expertBox.setOnClickListener((View v) -> onExpertClick(playLevelCounter,v));
        proBox.setOnClickListener((View v) -> onProClick(playLevelCounter,v));
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        try{
            // Throws a ClassCastException naming the context when the host lacks
            // PlayLevelListener.
            listener = (PlayLevelListener)context;
        }catch(ClassCastException e){
            throw new ClassCastException(context.toString()+"must implement PlayLevelDialog");
        }
    }

}
