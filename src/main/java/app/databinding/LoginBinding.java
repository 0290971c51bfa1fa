/*
 * Binds activity_login, holding the login button, two TextInputLayout fields, four TextViews, the
 * toolbar and the root. No appbar is among the required views. bind checks buttonLogin first,
 * casts the root, then checks the remaining seven IDs in order. It throws NullPointerException
 * naming the first one not found.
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

import com.google.android.material.textfield.TextInputLayout;

import org.torrolia.certification.R;

public final class LoginBinding {
  @NonNull
  public final Button buttonLogin;

  @NonNull
  public final CoordinatorLayout root;

  /**
   * This is a TextInputLayout wrapper, not the editable field itself. Its text is read through
   * getEditText, which returns null when no EditText is attached.
   */
  @NonNull
  public final TextInputLayout textEmail;

  @NonNull
  public final TextView textForgotPassword;

  @NonNull
  public final TextView textLearnMore;

  @NonNull
  public final TextInputLayout textPassword;

  @NonNull
  public final TextView textPrivacyPolicy;

  @NonNull
  public final TextView textTermsOfUse;

  @NonNull
  public final Toolbar toolbar;

  /**
   * rootView and root are the same object, and only root is stored.
   */
  private LoginBinding(@NonNull CoordinatorLayout rootView, @NonNull Button buttonLogin,
      @NonNull CoordinatorLayout root, @NonNull TextInputLayout textEmail,
      @NonNull TextView textForgotPassword, @NonNull TextView textLearnMore,
      @NonNull TextInputLayout textPassword, @NonNull TextView textPrivacyPolicy,
      @NonNull TextView textTermsOfUse, @NonNull Toolbar toolbar) {
    this.buttonLogin = buttonLogin;
    this.root = root;
    this.textEmail = textEmail;
    this.textForgotPassword = textForgotPassword;
    this.textLearnMore = textLearnMore;
    this.textPassword = textPassword;
    this.textPrivacyPolicy = textPrivacyPolicy;
    this.textTermsOfUse = textTermsOfUse;
    this.toolbar = toolbar;
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is always given false, so inflate returns the layout root. The view joins
    // parent through addView only when attachToParent is true, and that call throws
    // NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.buttonLogin;
      Button buttonLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogin == null) {
        break missingId;
      }

      // The cast runs after buttonLogin is found, so a root that is not a CoordinatorLayout
      // surfaces as ClassCastException only when the button exists.
      CoordinatorLayout root = (CoordinatorLayout) rootView;

      id = R.id.textEmail;
      TextInputLayout textEmail = ViewBindings.findChildViewById(rootView, id);
      if (textEmail == null) {
        break missingId;
      }

      id = R.id.textForgotPassword;
      TextView textForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (textForgotPassword == null) {
        break missingId;
      }

      id = R.id.textLearnMore;
      TextView textLearnMore = ViewBindings.findChildViewById(rootView, id);
      if (textLearnMore == null) {
        break missingId;
      }

      id = R.id.textPassword;
      TextInputLayout textPassword = ViewBindings.findChildViewById(rootView, id);
      if (textPassword == null) {
        break missingId;
      }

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

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new LoginBinding((CoordinatorLayout) rootView, buttonLogin, root, textEmail,
          textForgotPassword, textLearnMore, textPassword, textPrivacyPolicy, textTermsOfUse,
          toolbar);
    }
    // Reached only by a break. getResourceName converts the saved id into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
