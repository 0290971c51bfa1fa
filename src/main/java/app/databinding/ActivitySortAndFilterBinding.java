/*
 * Typed access to activity_sort_and_filter: an apply button, eight FakeSpinnerView rows, the
 * textProvider field and the toolbar. inflate always builds the tree unattached, optionally adds
 * it to a parent afterwards, and then hands the layout root to bind. bind walks twelve ids in a
 * fixed order and creates the binding only when every one resolves. The first miss throws
 * NullPointerException carrying that view's resource name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import org.torrolia.certification.R;
import org.torrolia.certification.ui.FakeSpinnerView;

/**
 * Typed view references for activity_sort_and_filter; textProvider is the keyword field.
 */
public final class ActivitySortAndFilterBinding {
  /**
   * Private; callers reach it through getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Like every public field here, set once in the constructor and non-null whenever a binding
   * exists.
   */
  @NonNull
  public final Button buttonApply;

  /**
   * findChildViewById is generic, so if a view of another class sits under one of these ids, the
   * assignment in bind throws ClassCastException before the null check runs.
   */
  @NonNull
  public final FakeSpinnerView rootCompetency;

  @NonNull
  public final FakeSpinnerView rootCountry;

  @NonNull
  public final FakeSpinnerView rootEndDate;

  @NonNull
  public final FakeSpinnerView rootFormat;

  @NonNull
  public final FakeSpinnerView rootFunctionalArea;

  @NonNull
  public final FakeSpinnerView rootSortBy;

  @NonNull
  public final FakeSpinnerView rootStartDate;

  @NonNull
  public final FakeSpinnerView rootState;

  @NonNull
  public final EditText textProvider;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private; bind calls it only once all twelve lookups have returned views.
   */
  private ActivitySortAndFilterBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull Button buttonApply,
      @NonNull FakeSpinnerView rootCompetency, @NonNull FakeSpinnerView rootCountry,
      @NonNull FakeSpinnerView rootEndDate, @NonNull FakeSpinnerView rootFormat,
      @NonNull FakeSpinnerView rootFunctionalArea, @NonNull FakeSpinnerView rootSortBy,
      @NonNull FakeSpinnerView rootStartDate, @NonNull FakeSpinnerView rootState,
      @NonNull EditText textProvider, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.buttonApply = buttonApply;
    this.rootCompetency = rootCompetency;
    this.rootCountry = rootCountry;
    this.rootEndDate = rootEndDate;
    this.rootFormat = rootFormat;
    this.rootFunctionalArea = rootFunctionalArea;
    this.rootSortBy = rootSortBy;
    this.rootStartDate = rootStartDate;
    this.rootState = rootState;
    this.textProvider = textProvider;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySortAndFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent, nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySortAndFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout root; attaching would hand it the parent.
    View root = inflater.inflate(R.layout.activity_sort_and_filter, parent, false);
    // With true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySortAndFilterBinding bind(@NonNull View rootView) {
    int id;
    // id holds the lookup in progress, so a break leaves it naming the first missing view.
    missingId: {
      // Twelve lookups follow in this order. If rootCountry and rootState were both missing, the
      // message names rootCountry because it is searched first.
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.buttonApply;
      Button buttonApply = ViewBindings.findChildViewById(rootView, id);
      if (buttonApply == null) {
        break missingId;
      }

      id = R.id.rootCompetency;
      // Not searched at all if appbar or buttonApply was already missing.
      FakeSpinnerView rootCompetency = ViewBindings.findChildViewById(rootView, id);
      if (rootCompetency == null) {
        break missingId;
      }

      id = R.id.rootCountry;
      FakeSpinnerView rootCountry = ViewBindings.findChildViewById(rootView, id);
      if (rootCountry == null) {
        break missingId;
      }

      id = R.id.rootEndDate;
      FakeSpinnerView rootEndDate = ViewBindings.findChildViewById(rootView, id);
      if (rootEndDate == null) {
        break missingId;
      }

      id = R.id.rootFormat;
      FakeSpinnerView rootFormat = ViewBindings.findChildViewById(rootView, id);
      if (rootFormat == null) {
        break missingId;
      }

      id = R.id.rootFunctionalArea;
      FakeSpinnerView rootFunctionalArea = ViewBindings.findChildViewById(rootView, id);
      if (rootFunctionalArea == null) {
        break missingId;
      }

      id = R.id.rootSortBy;
      FakeSpinnerView rootSortBy = ViewBindings.findChildViewById(rootView, id);
      if (rootSortBy == null) {
        break missingId;
      }

      id = R.id.rootStartDate;
      FakeSpinnerView rootStartDate = ViewBindings.findChildViewById(rootView, id);
      if (rootStartDate == null) {
        break missingId;
      }

      id = R.id.rootState;
      FakeSpinnerView rootState = ViewBindings.findChildViewById(rootView, id);
      if (rootState == null) {
        break missingId;
      }

      id = R.id.textProvider;
      EditText textProvider = ViewBindings.findChildViewById(rootView, id);
      if (textProvider == null) {
        break missingId;
      }

      // Last lookup; getting past it means all twelve views exist.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // A root of any other type throws ClassCastException here.
      return new ActivitySortAndFilterBinding((CoordinatorLayout) rootView, appbar, buttonApply,
          rootCompetency, rootCountry, rootEndDate, rootFormat, rootFunctionalArea, rootSortBy,
          rootStartDate, rootState, textProvider, toolbar);
    }
    // getResourceName renders the id as package:id/name for the message; an id unknown to the
    // resources would throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
