/*
 * Holds typed references to the views of the fragment_new_activity layout, so callers reach them
 * as fields instead of doing repeated id lookups. inflate builds the layout from its resource and
 * hands the resulting root to bind, and bind may also be called directly on a tree inflated
 * elsewhere. bind looks up each required id beneath the root in a fixed order, and the first
 * absent one aborts with a NullPointerException naming that id's resource name. When all are
 * found, bind calls the private constructor, which fills the public final fields from them, and
 * getRoot hands back the root as a NestedScrollView.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.torrolia.certification.R;
import org.torrolia.certification.ui.FakeSpinnerView;

/**
 * Cannot be constructed from outside, so any instance comes from inflate or bind, and its fields
 * are set only from lookups that passed the null check.
 */
public final class FragmentNewActivityBinding {
  /**
   * Kept private and read through getRoot. It is typed as NestedScrollView because bind casts the
   * layout root to that class.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button buttonAddActivity;

  @NonNull
  public final Button buttonAddActivityManual;

  @NonNull
  public final Button buttonClear;

  @NonNull
  public final Button buttonLookup;

  @NonNull
  public final CardView cardLookup;

  @NonNull
  public final CardView cardManual;

  @NonNull
  public final ImageView iconLookup;

  @NonNull
  public final ImageView iconManual;

  @NonNull
  public final MaterialProgressBar progress;

  /**
   * The field type is the app's own FakeSpinnerView. The lookup result is cast to it on assignment
   * in bind, so the layout must put a view of that class, or a subclass, under this id.
   */
  @NonNull
  public final FakeSpinnerView rootEndDate;

  @NonNull
  public final LinearLayout rootLookup;

  @NonNull
  public final FakeSpinnerView rootLookupEndDate;

  @NonNull
  public final LinearLayout rootLookupResults;

  @NonNull
  public final FakeSpinnerView rootLookupStartDate;

  @NonNull
  public final FakeSpinnerView rootManualProgramType;

  @NonNull
  public final FakeSpinnerView rootManualProvider;

  @NonNull
  public final FakeSpinnerView rootStartDate;

  @NonNull
  public final TextView textActivityName;

  @NonNull
  public final TextInputLayout textId;

  @NonNull
  public final TextInputLayout textManualActivityName;

  @NonNull
  public final TextInputLayout textManualPdcsCount;

  @NonNull
  public final TextInputLayout textManualProviderOther;

  @NonNull
  public final TextInputLayout textManualSpeaker;

  @NonNull
  public final TextView textPdcCount;

  @NonNull
  public final TextView textProgramType;

  @NonNull
  public final TextView textProvider;

  /**
   * Declared as AppCompatTextView rather than plain TextView, so the view at this id must be that
   * class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatTextView textSpeaker;

  /**
   * Called only from bind, with arguments in this exact order. Many parameters share a type (four
   * Buttons, six FakeSpinnerViews, five TextInputLayouts), so swapping two would still compile but
   * would attach views to the wrong fields.
   */
  private FragmentNewActivityBinding(@NonNull NestedScrollView rootView,
      @NonNull Button buttonAddActivity, @NonNull Button buttonAddActivityManual,
      @NonNull Button buttonClear, @NonNull Button buttonLookup, @NonNull CardView cardLookup,
      @NonNull CardView cardManual, @NonNull ImageView iconLookup, @NonNull ImageView iconManual,
      @NonNull MaterialProgressBar progress, @NonNull FakeSpinnerView rootEndDate,
      @NonNull LinearLayout rootLookup, @NonNull FakeSpinnerView rootLookupEndDate,
      @NonNull LinearLayout rootLookupResults, @NonNull FakeSpinnerView rootLookupStartDate,
      @NonNull LinearLayout rootManual,
      @NonNull FakeSpinnerView rootManualProgramType, @NonNull FakeSpinnerView rootManualProvider,
      @NonNull FakeSpinnerView rootStartDate, @NonNull TextView textActivityName,
      @NonNull TextInputLayout textId, @NonNull TextInputLayout textManualActivityName,
      @NonNull TextInputLayout textManualPdcsCount, @NonNull TextInputLayout textManualProviderOther,
      @NonNull TextInputLayout textManualSpeaker, @NonNull TextView textPdcCount,
      @NonNull TextView textProgramType, @NonNull TextView textProvider,
      @NonNull AppCompatTextView textSpeaker) {
    this.rootView = rootView;
    this.buttonAddActivity = buttonAddActivity;
    this.buttonAddActivityManual = buttonAddActivityManual;
    this.buttonClear = buttonClear;
    this.buttonLookup = buttonLookup;
    this.cardLookup = cardLookup;
    this.cardManual = cardManual;
    this.iconLookup = iconLookup;
    this.iconManual = iconManual;
    this.progress = progress;
    this.rootEndDate = rootEndDate;
    this.rootLookup = rootLookup;
    this.rootLookupEndDate = rootLookupEndDate;
    this.rootLookupResults = rootLookupResults;
    this.rootLookupStartDate = rootLookupStartDate;
    this.rootManualProgramType = rootManualProgramType;
    this.rootManualProvider = rootManualProvider;
    this.rootStartDate = rootStartDate;
    this.textActivityName = textActivityName;
    this.textId = textId;
    this.textManualActivityName = textManualActivityName;
    this.textManualPdcsCount = textManualPdcsCount;
    this.textManualProviderOther = textManualProviderOther;
    this.textManualSpeaker = textManualSpeaker;
    this.textPdcCount = textPdcCount;
    this.textProgramType = textProgramType;
    this.textProvider = textProvider;
    this.textSpeaker = textSpeaker;
  }

  /**
   * Returns the same root object on every call: the one inflate created, or the view passed to
   * bind.
   */
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * The inflater is told not to attach, so it returns the layout's own root instead of parent, and
   * that root is what bind needs. If attachToParent is true, parent must be non-null.
   */
  @NonNull
  public static FragmentNewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false still lets the root's layout parameters be generated
    // for that parent, while the returned view stays the layout root.
    View root = inflater.inflate(R.layout.fragment_new_activity, parent, false);
    if (attachToParent) {
      // Attaching by hand after inflation keeps root pointing at the layout's view. A null parent
      // here throws NullPointerException.
      parent.addView(root);
    }
    // A layout missing any required id fails here with an exception, instead of yielding a binding
    // with an absent view.
    return bind(root);
  }

  /**
   * Accepts any tree whose root is a NestedScrollView and that contains all required ids beneath
   * it. Lookups run in the order written and stop at the first one that returns null.
   */
  @NonNull
  public static FragmentNewActivityBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that, after a break, it still holds the id that failed for
    // the error path below the block.
    int id;
    // Labeled block: each break skips the return and lands on the error path. Control never falls
    // off the end, because the block's last statement returns.
    missingId: {
      id = R.id.buttonAddActivity;
      // findChildViewById is generic, so its result is cast to the declared type on assignment. A
      // view of another class under this id throws ClassCastException here instead of producing
      // null.
      Button buttonAddActivity = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddActivity == null) {
        break missingId;
      }

      id = R.id.buttonAddActivityManual;
      Button buttonAddActivityManual = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddActivityManual == null) {
        break missingId;
      }

      id = R.id.buttonClear;
      Button buttonClear = ViewBindings.findChildViewById(rootView, id);
      if (buttonClear == null) {
        break missingId;
      }

      id = R.id.buttonLookup;
      Button buttonLookup = ViewBindings.findChildViewById(rootView, id);
      if (buttonLookup == null) {
        break missingId;
      }

      id = R.id.cardLookup;
      CardView cardLookup = ViewBindings.findChildViewById(rootView, id);
      if (cardLookup == null) {
        break missingId;
      }

      id = R.id.cardManual;
      CardView cardManual = ViewBindings.findChildViewById(rootView, id);
      if (cardManual == null) {
        break missingId;
      }

      id = R.id.iconLookup;
      ImageView iconLookup = ViewBindings.findChildViewById(rootView, id);
      if (iconLookup == null) {
        break missingId;
      }

      id = R.id.iconManual;
      ImageView iconManual = ViewBindings.findChildViewById(rootView, id);
      if (iconManual == null) {
        break missingId;
      }

      id = R.id.progress;
      MaterialProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rootEndDate;
      FakeSpinnerView rootEndDate = ViewBindings.findChildViewById(rootView, id);
      if (rootEndDate == null) {
        break missingId;
      }

      id = R.id.rootLookup;
      LinearLayout rootLookup = ViewBindings.findChildViewById(rootView, id);
      if (rootLookup == null) {
        break missingId;
      }

      id = R.id.rootLookupEndDate;
      FakeSpinnerView rootLookupEndDate = ViewBindings.findChildViewById(rootView, id);
      if (rootLookupEndDate == null) {
        break missingId;
      }

      id = R.id.rootLookupResults;
      LinearLayout rootLookupResults = ViewBindings.findChildViewById(rootView, id);
      if (rootLookupResults == null) {
        break missingId;
      }

      id = R.id.rootLookupStartDate;
      FakeSpinnerView rootLookupStartDate = ViewBindings.findChildViewById(rootView, id);
      if (rootLookupStartDate == null) {
        break missingId;
      }

      // Looked up and required like the others, so its absence also aborts binding.
      id = R.id.rootManual;
      LinearLayout rootManual = ViewBindings.findChildViewById(rootView, id);
      if (rootManual == null) {
        break missingId;
      }

      id = R.id.rootManualProgramType;
      FakeSpinnerView rootManualProgramType = ViewBindings.findChildViewById(rootView, id);
      if (rootManualProgramType == null) {
        break missingId;
      }

      id = R.id.rootManualProvider;
      FakeSpinnerView rootManualProvider = ViewBindings.findChildViewById(rootView, id);
      if (rootManualProvider == null) {
        break missingId;
      }

      id = R.id.rootStartDate;
      FakeSpinnerView rootStartDate = ViewBindings.findChildViewById(rootView, id);
      if (rootStartDate == null) {
        break missingId;
      }

      id = R.id.textActivityName;
      TextView textActivityName = ViewBindings.findChildViewById(rootView, id);
      if (textActivityName == null) {
        break missingId;
      }

      id = R.id.textId;
      TextInputLayout textId = ViewBindings.findChildViewById(rootView, id);
      if (textId == null) {
        break missingId;
      }

      id = R.id.textManualActivityName;
      TextInputLayout textManualActivityName = ViewBindings.findChildViewById(rootView, id);
      if (textManualActivityName == null) {
        break missingId;
      }

      id = R.id.textManualPdcsCount;
      TextInputLayout textManualPdcsCount = ViewBindings.findChildViewById(rootView, id);
      if (textManualPdcsCount == null) {
        break missingId;
      }

      id = R.id.textManualProviderOther;
      TextInputLayout textManualProviderOther = ViewBindings.findChildViewById(rootView, id);
      if (textManualProviderOther == null) {
        break missingId;
      }

      id = R.id.textManualSpeaker;
      TextInputLayout textManualSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (textManualSpeaker == null) {
        break missingId;
      }

      id = R.id.textPdcCount;
      TextView textPdcCount = ViewBindings.findChildViewById(rootView, id);
      if (textPdcCount == null) {
        break missingId;
      }

      id = R.id.textProgramType;
      TextView textProgramType = ViewBindings.findChildViewById(rootView, id);
      if (textProgramType == null) {
        break missingId;
      }

      id = R.id.textProvider;
      TextView textProvider = ViewBindings.findChildViewById(rootView, id);
      if (textProvider == null) {
        break missingId;
      }

      id = R.id.textSpeaker;
      AppCompatTextView textSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (textSpeaker == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a NestedScrollView. Arguments
      // follow the constructor's parameter order.
      return new FragmentNewActivityBinding((NestedScrollView) rootView, buttonAddActivity,
          buttonAddActivityManual, buttonClear, buttonLookup, cardLookup, cardManual, iconLookup,
          iconManual, progress, rootEndDate, rootLookup, rootLookupEndDate, rootLookupResults,
          rootLookupStartDate, rootManual, rootManualProgramType, rootManualProvider, rootStartDate,
          textActivityName, textId, textManualActivityName, textManualPdcsCount,
          textManualProviderOther, textManualSpeaker, textPdcCount, textProgramType, textProvider,
          textSpeaker);
    }
    // getResourceName turns the numeric id into its full package:type/entry name. For example, if
    // buttonClear was the first lookup to fail, the message names the buttonClear entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is an exception, not a null return, so no caller ever holds a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
