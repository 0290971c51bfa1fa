/*
 * Binds the fragment_settings layout, a LinearLayout root, to ten typed view fields, among them a
 * MaterialButton, a SwitchCompat, an androidx Toolbar and seven TextViews. inflate builds the tree
 * from the resource and delegates to bind, which checks each id in the order written. A missing id
 * stops binding with a NullPointerException that carries its resource name. Otherwise the private
 * constructor copies the found views into public final fields, and getRoot returns the root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import org.torrolia.certification.R;

/**
 * Reachable only through inflate or bind, so all fields refer to views that were found.
 */
public final class FragmentSettingsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonLogOut;

  /**
   * The field name differs from its resource id, delete_account. bind maps the one to the other,
   * so renaming the id in the layout also requires changing that lookup.
   */
  @NonNull
  public final TextView deleteAccount;

  /**
   * Must be a SwitchCompat, or a subclass of it, in the layout. A plain platform Switch would fail
   * the cast in bind.
   */
  @NonNull
  public final SwitchCompat switchSaveUsernamePassword;

  @NonNull
  public final TextView textContactUs;

  @NonNull
  public final TextView textFaqs;

  @NonNull
  public final TextView textGreeting;

  @NonNull
  public final TextView textPrivacyPolicy;

  @NonNull
  public final TextView textTermsOfUse;

  @NonNull
  public final TextView textVersion;

  /**
   * This is the androidx.appcompat Toolbar, not android.widget.Toolbar, and the view under this id
   * must match that class.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Seven parameters are TextViews, so the argument order in bind must follow this list exactly: a
   * swap would compile and silently mislabel views.
   */
  private FragmentSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonLogOut, @NonNull TextView deleteAccount,
      @NonNull SwitchCompat switchSaveUsernamePassword, @NonNull TextView textContactUs,
      @NonNull TextView textFaqs, @NonNull TextView textGreeting,
      @NonNull TextView textPrivacyPolicy, @NonNull TextView textTermsOfUse,
      @NonNull TextView textVersion, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.buttonLogOut = buttonLogOut;
    this.deleteAccount = deleteAccount;
    this.switchSaveUsernamePassword = switchSaveUsernamePassword;
    this.textContactUs = textContactUs;
    this.textFaqs = textFaqs;
    this.textGreeting = textGreeting;
    this.textPrivacyPolicy = textPrivacyPolicy;
    this.textTermsOfUse = textTermsOfUse;
    this.textVersion = textVersion;
    this.toolbar = toolbar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root, which bind then casts to LinearLayout.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      // Reached only when the caller asked to attach, and parent must not be null then.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Each failed check breaks out with id still set to the view being sought.
    missingId: {
      id = R.id.buttonLogOut;
      MaterialButton buttonLogOut = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogOut == null) {
        break missingId;
      }

      // The lookup uses the snake_case id but assigns to the camelCase field deleteAccount.
      id = R.id.delete_account;
      TextView deleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccount == null) {
        break missingId;
      }

      id = R.id.switchSaveUsernamePassword;
      SwitchCompat switchSaveUsernamePassword = ViewBindings.findChildViewById(rootView, id);
      if (switchSaveUsernamePassword == null) {
        break missingId;
      }

      id = R.id.textContactUs;
      TextView textContactUs = ViewBindings.findChildViewById(rootView, id);
      if (textContactUs == null) {
        break missingId;
      }

      id = R.id.textFaqs;
      TextView textFaqs = ViewBindings.findChildViewById(rootView, id);
      if (textFaqs == null) {
        break missingId;
      }

      id = R.id.textGreeting;
      TextView textGreeting = ViewBindings.findChildViewById(rootView, id);
      if (textGreeting == null) {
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

      id = R.id.textVersion;
      TextView textVersion = ViewBindings.findChildViewById(rootView, id);
      if (textVersion == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, and the arguments must follow the
      // constructor's parameter order.
      return new FragmentSettingsBinding((LinearLayout) rootView, buttonLogOut, deleteAccount,
          switchSaveUsernamePassword, textContactUs, textFaqs, textGreeting, textPrivacyPolicy,
          textTermsOfUse, textVersion, toolbar);
    }
    // Converts the failing id into its package:type/entry name, so the exception points to the
    // exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
