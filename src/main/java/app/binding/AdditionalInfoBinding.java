/*
 * Inflates the additional-information layout and looks up its back button, two lists and next
 * button once, so the screen reaches them as fields instead of repeated lookups. inflate always
 * ends in bind, which either returns a complete binding or throws, naming the first missing view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rendavio.evsadex.R;

import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of the additional-information layout (play level and instruments), each checked as present by bind.
 */
public final class AdditionalInfoBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final RecyclerView levelRecycler;

  @NonNull
  public final RecyclerView instrumentRecycler;

  @NonNull
  public final Button nextButton;

  private AdditionalInfoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton backButton, @NonNull RecyclerView levelRecycler, @NonNull RecyclerView instrumentRecycler, @NonNull Button nextButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.levelRecycler = levelRecycler;
    this.instrumentRecycler = instrumentRecycler;
    this.nextButton = nextButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdditionalInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the XML are not applied, since
    // LayoutInflater needs a parent to build layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdditionalInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for its layout params; attaching is done by hand below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_additional_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdditionalInfoBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so the exception below can name the missing view.
    int id;
    // A labeled block: any missing view breaks out to the throw, and a full set returns from
    // inside it.
    missingId: {
      id = R.id.back_button;
      ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.level_recycler;
      RecyclerView levelRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (levelRecycler == null) {
        break missingId;
      }

      id = R.id.instrument_recycler;
      RecyclerView instrumentRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (instrumentRecycler == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      // Casting the root fails with a ClassCastException if the layout's root is not a
      // ConstraintLayout.
      return new AdditionalInfoBinding((ConstraintLayout) rootView, backButton, levelRecycler, instrumentRecycler, nextButton);
    }
    // Lookups run in field order, so with level_recycler and next_button both absent the message
    // names level_recycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
