/*
 * Shows a dialog for three chord display choices: a triad symbol among M, Maj and Triangle, then
 * M7Flat5 or Empty, then Dim or Circle. Each choice is a boolean key in one of the private
 * SharedPreferences files rgM, rgM7b5 and rgDim. onViewCreated reads the stored flags, highlights
 * one option per group and stores a default for any group with no flag set. Clicks only change
 * in-memory flags and the selected_* strings. OK writes back just the groups that were clicked,
 * then dismisses, while the host SettingActivity shows its progress indicator from onViewCreated
 * until onDestroy.
 */
package chord.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendavio.evsadex.R;
import com.rendavio.evsadex.activity.settingmenu.setting.SettingActivity;

import java.util.Objects;

/**
 * The hosting activity must be a SettingActivity, since onViewCreated casts requireActivity() to
 * it.
 */
public class ChordNameSettingDialog extends AppCompatDialogFragment {

    /**
     * Set from requireContext() in onViewCreated and used there to reach the font assets.
     */
    private Context context;
    /**
     * Assigned in onViewCreated and read again in onDestroy to hide the progress indicator shown
     * there.
     */
    SettingActivity activity;
    /**
     * Option labels; each sits in a matching container below, and the select* helpers colour the
     * label while the container gets the background.
     */
    private TextView m_btn, maj_btn, triangle_btn;
    private TextView m7flat5_btn, empty_btn;
    private TextView logo_dim_btn, logo_default_btn;
    private TextView okBtn, cancelBtn;
    /**
     * Tappable containers, one per option, grouped as M/Maj/Triangle, M7Flat5/Empty and
     * Dim/Circle, each group handled by its own select* helper.
     */
    private ConstraintLayout cons_m, cons_maj, cons_triangle;
    private ConstraintLayout cons_m7flat5, cons_empty, cons_dim, cons_circle;

    /**
     * In-memory copies of the stored flags; after any click the handlers leave exactly one flag
     * true in that group, while the values read at start may have none or several true.
     */
    private boolean isTriad_M_selected = false, isTriad_Triangle_selected = false, isTriad_Maj_selected = false;
    private boolean isM7flat5_selected = false, isEmpty_selected = false;
    private boolean isDim_selected = false, isCircle_selected = false;

    /**
     * Stay empty until an option in the group is tapped; OK writes a group only when its string
     * equals one of that group's keys, so untouched groups keep their stored values.
     */
    private String selected_triad = "", selected_m7flat5 = "", selected_dim_logo = "";

    /**
     * Reads key M from rgM, false when absent; the other getters follow the same pattern with
     * their own file and key.
     */
    private boolean getTriad_M_Flags() {
        SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("rgM", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("M", false);
    }

    /**
     * The key argument, not the method name, picks the flag written; all three triad savers write
     * to rgM, and apply() updates the in-memory preferences at once and writes to disk
     * asynchronously.
     */
    private void saveTriad_M_Flags(String key, boolean flag) {
        SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("rgM", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, flag);
        editor.apply();
    }

    private boolean getTriad_Triangle_Flags() {
        SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("rgM", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("Triangle", false);
    }

    private boolean getTriad_Maj_Flags() {
        SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("rgM", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("Maj", false);
    }

    private void saveTriad_Maj_Flags(String key, boolean flag) {
        SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("rgM", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, flag);
        editor.apply();
    }

    private void saveTriad_Triangle_Flags(String key, boolean flag) {
        SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("rgM", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, flag);
        editor.apply();
    }

	/**
	 * Reads key M7Flat5 from rgM7b5, which holds the M7Flat5/Empty group the way rgM holds the
	 * triad group.
	 */
	private boolean getM7flat5_M_Flags() {
        SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("rgM7b5", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("M7Flat5", false);
    }

    private boolean getM7flat5_Empty_Flags() {
        SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("rgM7b5", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("Empty", false);
    }

    /**
     * Same as the triad savers but against rgM7b5; saveEmpty_Flags is identical, and again the key
     * argument decides which flag is written.
     */
    private void saveM7Flat5_Flags(String key, boolean flag) {
        SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("rgM7b5", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, flag);
        editor.apply();
    }

    private void saveEmpty_Flags(String key, boolean flag) {
        SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("rgM7b5", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, flag);
        editor.apply();
    }
	
	/**
	 * Dim and Circle flags live in rgDim and are read and written like the other two groups.
	 */
	private boolean getLogo_Dim_Flags() {
        SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("rgDim", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("Dim", false);
    }

    private void saveLogo_Dim_Flags(String key, boolean flag) {
        SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("rgDim", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, flag);
        editor.apply();
    }

    private boolean getLogo_Default_Flags() {
        SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("rgDim", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("Circle", false);
    }

    private void saveLogo_Default_Flags(String key, boolean flag) {
        SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("rgDim", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, flag);
        editor.apply();
    }


	@Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment attaches the returned view itself.
        View view = inflater.inflate(R.layout.custom_dialog_chord_name_setting_new, container, false);
        return view;
    }

	/**
	 * Pairs with showProgress() in onViewCreated, so the indicator stays up until the fragment is
	 * destroyed.
	 */
	@Override
    public void onDestroy() {
        super.onDestroy();
        activity.hideProgress();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Back presses and outside taps won't close the dialog, so it ends only through OK or
        // Cancel.
        setCancelable(false);
        // getDialog() is null when the fragment isn't shown as a dialog, and requireNonNull then
        // throws instead of continuing.
        Dialog dialog = getDialog();

        if (Objects.requireNonNull(dialog).getWindow() != null) { // transparent background, no dimming behind the dialog
            Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawableResource(R.color.transparent);
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

		cons_m = view.findViewById(R.id.cons_M);
        cons_maj = view.findViewById(R.id.cons_maj);
        cons_triangle = view.findViewById(R.id.cons_triangle);
        cons_m7flat5 = view.findViewById(R.id.cons_m7flat5);
        cons_empty = view.findViewById(R.id.cons_empty);
        cons_dim = view.findViewById(R.id.cons_dim);
        cons_circle = view.findViewById(R.id.cons_circle);
		
		m_btn = view.findViewById(R.id.tv_M);
        maj_btn = view.findViewById(R.id.tv_maj);
        triangle_btn = view.findViewById(R.id.tv_triangle);
        m7flat5_btn = view.findViewById(R.id.tv_m7flat5);
        empty_btn = view.findViewById(R.id.tv_empty);
        logo_dim_btn = view.findViewById(R.id.tv_dim);
        logo_default_btn = view.findViewById(R.id.tv_circle);
		
		okBtn = view.findViewById(R.id.tv_ok);
        cancelBtn = view.findViewById(R.id.tv_cancel);
		
		context = requireContext();
        // The cast throws ClassCastException if another activity hosts the dialog.
        activity = (SettingActivity) requireActivity();
        activity.showProgress();
		
		// Option labels use the chord-symbol font and OK/Cancel use Roboto; both are loaded from
		// assets each time the view is created, and a missing asset makes createFromAsset throw.
		Typeface musicSymbolFont = Typeface.createFromAsset(context.getAssets(), "Chord Symbols.ttf");
        Typeface roboto = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
		
		m_btn.setTypeface(musicSymbolFont);
        maj_btn.setTypeface(musicSymbolFont);
        triangle_btn.setTypeface(musicSymbolFont);
        m7flat5_btn.setTypeface(musicSymbolFont);
        logo_default_btn.setTypeface(musicSymbolFont);
        logo_dim_btn.setTypeface(musicSymbolFont);
        empty_btn.setTypeface(musicSymbolFont);

        okBtn.setTypeface(roboto);
        cancelBtn.setTypeface(roboto);
		
		// Loaded before any highlighting so the if-chains below reflect what was last saved.
		isTriad_M_selected = getTriad_M_Flags();
        isTriad_Triangle_selected = getTriad_Triangle_Flags();
        isTriad_Maj_selected = getTriad_Maj_Flags();
        isM7flat5_selected = getM7flat5_M_Flags();
        isEmpty_selected = getM7flat5_Empty_Flags();
        isDim_selected = getLogo_Dim_Flags();
        isCircle_selected = getLogo_Default_Flags();
		
		// Chooses one highlight even if the flags disagree: M beats Triangle, and Maj is the
		// fallback. With M=false, Triangle=true, Maj=true stored, Triangle is highlighted; with
		// all three false, Maj is.
		if (isTriad_M_selected) {
            selectButton(cons_m, m_btn);
        } else if (isTriad_Triangle_selected) {
            selectButton(cons_triangle, triangle_btn);
        } else {
            selectButton(cons_maj, maj_btn);
        }
		
		// Empty is highlighted whenever M7Flat5 is false, whatever the Empty flag holds; the
		// Dim/Circle chain below works the same way with Circle as fallback.
		if (isM7flat5_selected) {
            selectM7flat5Button(cons_m7flat5, m7flat5_btn);
        } else {
            selectM7flat5Button(cons_empty, empty_btn);
        }
		
		if (isDim_selected) {
            selectLogoButton(cons_dim, logo_dim_btn);
        } else {
            selectLogoButton(cons_circle, logo_default_btn);
        }
		
		if (!isTriad_M_selected && !isTriad_Triangle_selected && !isTriad_Maj_selected) {
            //If none of them is true then set Maj as selected.
            selectButton(cons_maj, maj_btn);
            // Stored now rather than on OK, so the default persists even if the user cancels;
            // isTriad_Maj_selected stays false, which OK never writes back unless a triad click
            // first resets all three flags.
            saveTriad_Maj_Flags("Maj", true);
        }

        if (!isM7flat5_selected && !isEmpty_selected) {
            //If none of them is true then set Empty as selected.
            selectM7flat5Button(cons_empty, empty_btn);
            // Same early write as above; together with the Circle default below, a finished
            // onViewCreated leaves at least one flag true in each of the three files.
            saveEmpty_Flags("Empty", true);
        }

        if (!isDim_selected && !isCircle_selected) {
            //If none of them is true then set Circle as selected.
            selectLogoButton(cons_circle, logo_default_btn);
            saveLogo_Default_Flags("Circle", true);
        }
		
		// Each option's listener highlights it, sets its group's flags so only it is true, and
		// records its key; nothing is saved until OK.
		cons_m.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectButton(cons_m, m_btn);
                isTriad_M_selected = true;
                isTriad_Triangle_selected = false;
                isTriad_Maj_selected = false;
                selected_triad = "M";
            }
        });

        cons_maj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectButton(cons_maj, maj_btn);
                isTriad_M_selected = false;
                isTriad_Triangle_selected = false;
                isTriad_Maj_selected = true;
                selected_triad = "Maj";
            }
        });

        cons_triangle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectButton(cons_triangle, triangle_btn);
                isTriad_M_selected = false;
                isTriad_Triangle_selected = true;
                isTriad_Maj_selected = false;
                selected_triad = "Triangle";
            }
        });
		
		// Same pattern for the M7Flat5/Empty group, tracked in selected_m7flat5.
		cons_m7flat5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectM7flat5Button(cons_m7flat5, m7flat5_btn);
                isM7flat5_selected = true;
                isEmpty_selected = false;
                selected_m7flat5 = "M7Flat5";
            }
        });

        cons_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectM7flat5Button(cons_empty, empty_btn);
                isM7flat5_selected = false;
                isEmpty_selected = true;
                selected_m7flat5 = "Empty";
            }
        });
		
		// Same pattern for Dim/Circle, tracked in selected_dim_logo.
		cons_dim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectLogoButton(cons_dim, logo_dim_btn);
                isDim_selected = true;
                isCircle_selected = false;
                selected_dim_logo = "Dim";
            }
        });

        cons_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectLogoButton(cons_circle, logo_default_btn);
                isDim_selected = false;
                isCircle_selected = true;
                selected_dim_logo = "Circle";
            }
        });
		
		// Closes without saving any clicks; defaults stored during onViewCreated remain.
		cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each branch writes all three triad keys; the clicked key comes from
                // selected_triad and the rest are literals, so every branch writes the same three
                // keys. Example: after tapping Triangle, rgM gets M=false, Triangle=true,
                // Maj=false. If no triad option was tapped, selected_triad is empty, no branch
                // runs and rgM is left as stored.
                if (selected_triad.equals("M")) {
                    saveTriad_M_Flags(selected_triad, isTriad_M_selected);
                    saveTriad_Triangle_Flags("Triangle", isTriad_Triangle_selected);
                    saveTriad_Maj_Flags("Maj", isTriad_Maj_selected);
                } else if (selected_triad.equals("Triangle")) {
                    saveTriad_M_Flags("M", isTriad_M_selected);
                    saveTriad_Triangle_Flags(selected_triad, isTriad_Triangle_selected);
                    saveTriad_Maj_Flags("Maj", isTriad_Maj_selected);
                } else if (selected_triad.equals("Maj")) {
                    saveTriad_M_Flags("M", isTriad_M_selected);
                    saveTriad_Triangle_Flags("Triangle", isTriad_Triangle_selected);
                    saveTriad_Maj_Flags(selected_triad, isTriad_Maj_selected);
                }

                // Writes both rgM7b5 keys only after a tap in this group; for example, tapping
                // Empty stores M7Flat5=false and Empty=true.
                if (selected_m7flat5.equals("M7Flat5")) {
                    saveM7Flat5_Flags(selected_m7flat5, isM7flat5_selected);
                    saveEmpty_Flags("Empty", isEmpty_selected);
                } else if (selected_m7flat5.equals("Empty")) {
                    saveM7Flat5_Flags("M7Flat5", isM7flat5_selected);
                    saveEmpty_Flags(selected_m7flat5, isEmpty_selected);
                }

                // Same for rgDim: tapping Dim stores Dim=true and Circle=false; with no tap
                // selected_dim_logo is empty and nothing is written.
                if (selected_dim_logo.equals("Dim")) {
                    saveLogo_Dim_Flags(selected_dim_logo, isDim_selected);
                    saveLogo_Default_Flags("Circle", isCircle_selected);
                } else if (selected_dim_logo.equals("Circle")) {
                    saveLogo_Dim_Flags("Dim", isDim_selected);
                    saveLogo_Default_Flags(selected_dim_logo, isCircle_selected);
                }
                // Dismisses right after the apply() calls, whose disk writes finish in the
                // background.
                dismiss();
            }
        });
		
		super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Resets both Dim/Circle options to the border background and grey text, then marks the given
     * pair selected; the reset must come first or it would undo the highlight. The arguments
     * should be one container and label from this group.
     */
    private void selectLogoButton(ConstraintLayout layout, TextView textView) {
        cons_dim.setBackgroundResource(R.drawable.chord_button_border);
        cons_circle.setBackgroundResource(R.drawable.chord_button_border);
        logo_dim_btn.setTextColor(Color.parseColor("#999999"));
        logo_default_btn.setTextColor(Color.parseColor("#999999"));
        layout.setBackgroundResource(R.drawable.chord_button_select);
        textView.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * Same reset-then-highlight for the M7Flat5/Empty pair.
     */
    private void selectM7flat5Button(ConstraintLayout layout, TextView textView) {
        cons_m7flat5.setBackgroundResource(R.drawable.chord_button_border);
        cons_empty.setBackgroundResource(R.drawable.chord_button_border);
        m7flat5_btn.setTextColor(Color.parseColor("#999999"));
        empty_btn.setTextColor(Color.parseColor("#999999"));
        layout.setBackgroundResource(R.drawable.chord_button_select);
        textView.setTextColor(Color.parseColor("#ffffff"));
    }
	
	/**
	 * Same reset-then-highlight across all three triad options, so only the given one shows as
	 * selected.
	 */
	private void selectButton(ConstraintLayout layout, TextView textView) {
        cons_m.setBackgroundResource(R.drawable.chord_button_border);
        cons_maj.setBackgroundResource(R.drawable.chord_button_border);
        cons_triangle.setBackgroundResource(R.drawable.chord_button_border);
        m_btn.setTextColor(Color.parseColor("#999999"));
        maj_btn.setTextColor(Color.parseColor("#999999"));
        triangle_btn.setTextColor(Color.parseColor("#999999"));
        layout.setBackgroundResource(R.drawable.chord_button_select);
        textView.setTextColor(Color.parseColor("#ffffff"));
    }
}
