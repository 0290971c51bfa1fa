/*
 * Typed access to fragment_dashboard: three buttons, two lists, a progress bar, four text views,
 * the content and rootEmpty layouts, the swipe refresh container and the toolbar. Only the
 * three-argument inflate exists, so callers choose the parent and whether to attach. It inflates
 * unattached, optionally adds the result to the parent, and passes it to bind. bind checks
 * fourteen ids in a fixed order, with no appbar among them, and builds the binding only if all are
 * found. Otherwise it throws NullPointerException naming the first missing view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;

import org.torrolia.certification.R;

/**
 * Typed handles to the views of R.layout.fragment_dashboard. The root is a CoordinatorLayout so
 * snackbars made on it sit above the content.
 */
public final class FragmentDashboardBinding {
  /**
   * Private; getRoot hands it out.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * All fourteen public fields are set once by the constructor and are non-null in any binding
   * that exists.
   */
  @NonNull
  public final Button buttonAddEducationPdcs;

  @NonNull
  public final Button buttonRecertify;

  @NonNull
  public final Button buttonViewPdcHistory;

  /**
   * content and rootEmpty are both LinearLayouts found by id; nothing here decides which one is
   * visible.
   */
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final RecyclerView listCredentials;

  @NonNull
  public final RoundCornerProgressBar progress;

  @NonNull
  public final LinearLayout rootEmpty;

  /**
   * The swipe container is a child found by id, not the root, which stays the CoordinatorLayout.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView textDateRange;

  @NonNull
  public final TextView textLabelSpecialtyCredentials;

  @NonNull
  public final TextView textProgress;

  @NonNull
  public final TextView textType;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private; bind calls it only after the fourteenth lookup succeeds.
   */
  private FragmentDashboardBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button buttonAddEducationPdcs, @NonNull Button buttonRecertify,
      @NonNull Button buttonViewPdcHistory, @NonNull LinearLayout content,
      @NonNull RecyclerView list, @NonNull RecyclerView listCredentials,
      @NonNull RoundCornerProgressBar progress, @NonNull LinearLayout rootEmpty,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView textDateRange,
      @NonNull TextView textLabelSpecialtyCredentials, @NonNull TextView textProgress,
      @NonNull TextView textType, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.buttonAddEducationPdcs = buttonAddEducationPdcs;
    this.buttonRecertify = buttonRecertify;
    this.buttonViewPdcHistory = buttonViewPdcHistory;
    this.content = content;
    this.list = list;
    this.listCredentials = listCredentials;
    this.progress = progress;
    this.rootEmpty = rootEmpty;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.textDateRange = textDateRange;
    this.textLabelSpecialtyCredentials = textLabelSpecialtyCredentials;
    this.textProgress = textProgress;
    this.textType = textType;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout root; attaching would hand it the parent.
    View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
    // True with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the inflated layout root in both cases, since attaching happens after
    // inflation.
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardBinding bind(@NonNull View rootView) {
    int id;
    // id holds the lookup in progress, so a break leaves it naming the first missing view.
    missingId: {
      // This layout has no appbar lookup, so the first required view is buttonAddEducationPdcs.
      id = R.id.buttonAddEducationPdcs;
      Button buttonAddEducationPdcs = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddEducationPdcs == null) {
        break missingId;
      }

      id = R.id.buttonRecertify;
      Button buttonRecertify = ViewBindings.findChildViewById(rootView, id);
      if (buttonRecertify == null) {
        break missingId;
      }

      id = R.id.buttonViewPdcHistory;
      Button buttonViewPdcHistory = ViewBindings.findChildViewById(rootView, id);
      if (buttonViewPdcHistory == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.listCredentials;
      RecyclerView listCredentials = ViewBindings.findChildViewById(rootView, id);
      if (listCredentials == null) {
        break missingId;
      }

      id = R.id.progress;
      // The lookup is generic, so a view of another class under R.id.progress throws
      // ClassCastException at this assignment instead of reaching the null check.
      RoundCornerProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rootEmpty;
      LinearLayout rootEmpty = ViewBindings.findChildViewById(rootView, id);
      if (rootEmpty == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      // Ninth of fourteen lookups: if this view is missing, the eight checks before it have passed
      // and the error names swipeRefreshLayout.
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.textDateRange;
      TextView textDateRange = ViewBindings.findChildViewById(rootView, id);
      if (textDateRange == null) {
        break missingId;
      }

      id = R.id.textLabelSpecialtyCredentials;
      TextView textLabelSpecialtyCredentials = ViewBindings.findChildViewById(rootView, id);
      if (textLabelSpecialtyCredentials == null) {
        break missingId;
      }

      id = R.id.textProgress;
      TextView textProgress = ViewBindings.findChildViewById(rootView, id);
      if (textProgress == null) {
        break missingId;
      }

      id = R.id.textType;
      TextView textType = ViewBindings.findChildViewById(rootView, id);
      if (textType == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Last lookup; getting past it means all fourteen views exist.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // A root of any other type throws ClassCastException here.
      return new FragmentDashboardBinding((CoordinatorLayout) rootView, buttonAddEducationPdcs,
          buttonRecertify, buttonViewPdcHistory, content, list, listCredentials, progress,
          rootEmpty, swipeRefreshLayout, textDateRange, textLabelSpecialtyCredentials, textProgress,
          textType, toolbar);
    }
    // getResourceName gives the id as package:id/name, so the message names the view rather than a
    // raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
