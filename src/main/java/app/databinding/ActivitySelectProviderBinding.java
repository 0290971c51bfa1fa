/*
 * Gives typed access to the list, empty text, search field and toolbar of
 * activity_select_provider. bind checks five ids in a fixed order (appbar, list, textEmpty,
 * textSearch, toolbar) and stops at the first one not found, throwing NullPointerException with
 * that id's resource name. Both inflate overloads end in bind, so every path to a binding goes
 * through the same checks.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import org.torrolia.certification.R;

/**
 * Typed view references for activity_select_provider; textSearch sits inside the toolbar.
 */
public final class ActivitySelectProviderBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Assigned once in the constructor and non-null by the time bind returns.
   */
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView textEmpty;

  @NonNull
  public final EditText textSearch;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this, after all five lookups have returned views.
   */
  private ActivitySelectProviderBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull RecyclerView list, @NonNull TextView textEmpty,
      @NonNull EditText textSearch, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.list = list;
    this.textEmpty = textEmpty;
    this.textSearch = textSearch;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectProviderBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectProviderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout root; attaching would hand it the parent.
    View root = inflater.inflate(R.layout.activity_select_provider, parent, false);
    // Requires a non-null parent when true; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectProviderBinding bind(@NonNull View rootView) {
    int id;
    // id holds the lookup in progress, so a break leaves it naming the first missing view.
    missingId: {
      // The first failed lookup ends the block: with appbar absent, the later ids are never
      // searched.
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.textEmpty;
      TextView textEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textEmpty == null) {
        break missingId;
      }

      id = R.id.textSearch;
      EditText textSearch = ViewBindings.findChildViewById(rootView, id);
      if (textSearch == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // A root of any other type throws ClassCastException here.
      return new ActivitySelectProviderBinding((CoordinatorLayout) rootView, appbar, list,
          textEmpty, textSearch, toolbar);
    }
    // getResourceName gives the id in package:id/name form, so the message names the missing view
    // rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
