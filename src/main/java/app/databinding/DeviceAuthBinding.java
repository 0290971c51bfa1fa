/*
 * Binds activity_device_auth, whose required views include no appbar or toolbar. bind requires
 * buttonSavedCredentials, buttonUsePassword, textPrivacyPolicy and textTermsOfUse under a
 * CoordinatorLayout root. The root is exposed through getRoot, and if any required child is not
 * found bind throws a NullPointerException naming it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import org.torrolia.certification.R;

public final class DeviceAuthBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button buttonSavedCredentials;

  /**
   * Declared as TextView, so bind accepts any TextView here and does not require a Button. A view
   * of another type under this ID causes a ClassCastException at the assignment in bind.
   */
  @NonNull
  public final TextView buttonUsePassword;

  @NonNull
  public final TextView textPrivacyPolicy;

  @NonNull
  public final TextView textTermsOfUse;

  private DeviceAuthBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button buttonSavedCredentials, @NonNull TextView buttonUsePassword,
      @NonNull CoordinatorLayout root, @NonNull TextView textPrivacyPolicy,
      @NonNull TextView textTermsOfUse) {
    // Only rootView is stored; the root argument is the same object and is not kept separately.
    this.rootView = rootView;
    this.buttonSavedCredentials = buttonSavedCredentials;
    this.buttonUsePassword = buttonUsePassword;
    this.textPrivacyPolicy = textPrivacyPolicy;
    this.textTermsOfUse = textTermsOfUse;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If parent is given, it only supplies layout params here; the view is added to it below when
    // requested.
    View root = inflater.inflate(R.layout.activity_device_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceAuthBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.buttonSavedCredentials;
      Button buttonSavedCredentials = ViewBindings.findChildViewById(rootView, id);
      if (buttonSavedCredentials == null) {
        break missingId;
      }

      id = R.id.buttonUsePassword;
      TextView buttonUsePassword = ViewBindings.findChildViewById(rootView, id);
      if (buttonUsePassword == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is some other ViewGroup.
      CoordinatorLayout root = (CoordinatorLayout) rootView;

      id = R.id.textPrivacyPolicy;
      TextView textPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (textPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.textTermsOfUse;
      TextView textTermsOfUse = ViewBindings.findChildViewById(rootView, id);
      if (textTermsOfUse == null) {
        break missingId;
      }

      // Reached only after all four children are non-null.
      return new DeviceAuthBinding((CoordinatorLayout) rootView, buttonSavedCredentials,
          buttonUsePassword, root, textPrivacyPolicy, textTermsOfUse);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
