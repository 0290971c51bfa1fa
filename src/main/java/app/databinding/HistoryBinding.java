/*
 * Binds activity_history, a layout with a list, a swipe-refresh container, a sort-and-filter row,
 * count and empty texts, and an add button. bind looks up nine views by ID in a fixed order and
 * casts the root itself. It returns an instance only if all nine are found, and the first missing
 * one is named in the thrown NullPointerException. The appbar and the material_cab ViewStub must
 * be present, but no field keeps them.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import org.torrolia.certification.R;

public final class HistoryBinding {
  @NonNull
  public final Button buttonAddEducationPdcs;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final LinearLayout rootSortAndFilter;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView textActivityCount;

  @NonNull
  public final TextView textEmpty;

  @NonNull
  public final Toolbar toolbar;

  /**
   * materialCab arrives as a ViewStub and is not stored; only the views assigned below can be
   * reached from the binding.
   */
  private HistoryBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull Button buttonAddEducationPdcs, @NonNull RecyclerView list,
      @NonNull ViewStub materialCab, @NonNull CoordinatorLayout root,
      @NonNull LinearLayout rootSortAndFilter, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView textActivityCount, @NonNull TextView textEmpty, @NonNull Toolbar toolbar) {
    this.buttonAddEducationPdcs = buttonAddEducationPdcs;
    this.list = list;
    // root is the view bind received, the layout's top-level CoordinatorLayout itself.
    this.root = root;
    this.rootSortAndFilter = rootSortAndFilter;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.textActivityCount = textActivityCount;
    this.textEmpty = textEmpty;
    this.toolbar = toolbar;
  }

  @NonNull
  public static HistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root carries no parent-derived layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attach set to false here, inflate returns the layout's root instead of parent, which is
    // the view bind needs. Attaching happens afterwards through addView.
    View root = inflater.inflate(R.layout.activity_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.buttonAddEducationPdcs;
      Button buttonAddEducationPdcs = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddEducationPdcs == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // A ViewStub removes itself from its parent when inflated. So if bind is called on a tree
      // whose stub was already inflated, no ViewStub is found here.
      id = R.id.material_cab;
      ViewStub materialCab = ViewBindings.findChildViewById(rootView, id);
      if (materialCab == null) {
        break missingId;
      }

      CoordinatorLayout root = (CoordinatorLayout) rootView;

      id = R.id.rootSortAndFilter;
      LinearLayout rootSortAndFilter = ViewBindings.findChildViewById(rootView, id);
      if (rootSortAndFilter == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.textActivityCount;
      TextView textActivityCount = ViewBindings.findChildViewById(rootView, id);
      if (textActivityCount == null) {
        break missingId;
      }

      id = R.id.textEmpty;
      TextView textEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textEmpty == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new HistoryBinding((CoordinatorLayout) rootView, appbar, buttonAddEducationPdcs, list,
          materialCab, root, rootSortAndFilter, swipeRefreshLayout, textActivityCount, textEmpty,
          toolbar);
    }
    // For example, if list exists but material_cab does not, id was last set to R.id.material_cab
    // and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
