/*
 * Binds activity_contact_us and exposes four TextViews, the toolbar and the root. Both inflate
 * overloads go through bind, which looks up appbar, the four text views and the toolbar in turn.
 * It returns an instance only when all of them are found, and otherwise throws
 * NullPointerException with the resource name of the first ID not found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import org.torrolia.certification.R;

public final class ContactUsBinding {
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final TextView textAddress;

  @NonNull
  public final TextView textEmail;

  @NonNull
  public final TextView textInternationalNumber;

  @NonNull
  public final TextView textUsNumber;

  @NonNull
  public final Toolbar toolbar;

  /**
   * bind checks that appbar is present, but no field stores it.
   */
  private ContactUsBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull CoordinatorLayout root, @NonNull TextView textAddress,
      @NonNull TextView textEmail, @NonNull TextView textInternationalNumber,
      @NonNull TextView textUsNumber, @NonNull Toolbar toolbar) {
    this.root = root;
    this.textAddress = textAddress;
    this.textEmail = textEmail;
    this.textInternationalNumber = textInternationalNumber;
    this.textUsNumber = textUsNumber;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ContactUsBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no layout params come from a parent, and the
    // root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater never attaches, which means bind receives the layout's own
    // root rather than the parent. The explicit addView does the attaching.
    View root = inflater.inflate(R.layout.activity_contact_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactUsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order, so when several views are missing only the first one here is
      // reported.
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      CoordinatorLayout root = (CoordinatorLayout) rootView;

      id = R.id.textAddress;
      TextView textAddress = ViewBindings.findChildViewById(rootView, id);
      if (textAddress == null) {
        break missingId;
      }

      id = R.id.textEmail;
      TextView textEmail = ViewBindings.findChildViewById(rootView, id);
      if (textEmail == null) {
        break missingId;
      }

      id = R.id.textInternationalNumber;
      TextView textInternationalNumber = ViewBindings.findChildViewById(rootView, id);
      if (textInternationalNumber == null) {
        break missingId;
      }

      id = R.id.textUsNumber;
      TextView textUsNumber = ViewBindings.findChildViewById(rootView, id);
      if (textUsNumber == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ContactUsBinding((CoordinatorLayout) rootView, appbar, root, textAddress,
          textEmail, textInternationalNumber, textUsNumber, toolbar);
    }
    // getResourceName turns the int ID into its full package:type/entry name for the message, such
    // as org.torrolia.certification:id/textEmail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
