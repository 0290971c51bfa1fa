/*
 * Inflates the activity_activity_detail layout and holds typed references to its views. Both
 * inflate overloads end in bind. bind walks a fixed list of child IDs and either builds an
 * instance from the views it found or throws. The root CoordinatorLayout is itself the public root
 * field. The appbar view must exist, although no field keeps it, and the fields cannot be
 * reassigned once an instance is built.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import org.torrolia.certification.R;

public final class ActivityDetailBinding {
  @NonNull
  public final Button buttonRegistrationInfo;

  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final TextView textAddress;

  @NonNull
  public final TextView textDateRange;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final TextView textPdcCount;

  @NonNull
  public final TextView textProvider;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final Toolbar toolbar;

  private ActivityDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull Button buttonRegistrationInfo,
      @NonNull CoordinatorLayout root, @NonNull TextView textAddress,
      @NonNull TextView textDateRange, @NonNull TextView textDescription,
      @NonNull TextView textPdcCount, @NonNull TextView textProvider, @NonNull TextView textTitle,
      @NonNull Toolbar toolbar) {
    this.buttonRegistrationInfo = buttonRegistrationInfo;
    // root is the same object as the view passed to bind, cast to CoordinatorLayout, and not a
    // child found by ID.
    this.root = root;
    this.textAddress = textAddress;
    this.textDateRange = textDateRange;
    this.textDescription = textDescription;
    this.textPdcCount = textPdcCount;
    this.textProvider = textProvider;
    this.textTitle = textTitle;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the returned root has no parent until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from parent without adding
    // the view, and attaching is done just below. If attachToParent is true and parent is null,
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_activity_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDetailBinding bind(@NonNull View rootView) {
    // id holds the ID currently being looked up, so after a break it names the first view found
    // missing, in the order listed below.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.buttonRegistrationInfo;
      Button buttonRegistrationInfo = ViewBindings.findChildViewById(rootView, id);
      if (buttonRegistrationInfo == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a CoordinatorLayout, and it
      // only runs once appbar and buttonRegistrationInfo are found.
      CoordinatorLayout root = (CoordinatorLayout) rootView;

      id = R.id.textAddress;
      TextView textAddress = ViewBindings.findChildViewById(rootView, id);
      if (textAddress == null) {
        break missingId;
      }

      id = R.id.textDateRange;
      TextView textDateRange = ViewBindings.findChildViewById(rootView, id);
      if (textDateRange == null) {
        break missingId;
      }

      id = R.id.textDescription;
      TextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      id = R.id.textPdcCount;
      TextView textPdcCount = ViewBindings.findChildViewById(rootView, id);
      if (textPdcCount == null) {
        break missingId;
      }

      id = R.id.textProvider;
      TextView textProvider = ViewBindings.findChildViewById(rootView, id);
      if (textProvider == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityDetailBinding((CoordinatorLayout) rootView, appbar,
          buttonRegistrationInfo, root, textAddress, textDateRange, textDescription, textPdcCount,
          textProvider, textTitle, toolbar);
    }
    // Reached only through a break. For example, if textProvider is absent but every earlier view
    // exists, the message names textProvider's resource name and no later lookup runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
