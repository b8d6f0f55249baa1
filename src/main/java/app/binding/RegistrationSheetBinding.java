/*
 * Gives typed access to the views of the layout inflated from mb_sheet_registration: a card, two
 * ImageViews, two TextViews and two SafeButtons, plus the root. inflate inflates the layout,
 * optionally attaches it, and passes the root to bind. bind resolves each child by id in a fixed
 * order and builds the binding only when all of them are found; otherwise it throws with the name
 * of the first missing id. The root LinearLayout is exposed twice, as rootView and as root, and
 * both fields refer to the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.zenvivex.laligatv.R;
import es.zenvivex.laligatv.mobile.features.views.components.SafeButton;

public final class RegistrationSheetBinding implements ViewBinding {
    /**
     * Same object as root; getRoot returns this field.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final CardView bottomsheetSubscriptionsCardView;

    @NonNull
    public final TextView btnRegisterText;

    @NonNull
    public final ImageView ivBottomsheetSubscriptionsImage;

    /**
     * Typed as ImageView; bind assigns the ll_cancel lookup to that type, so a view of another
     * class under this id throws ClassCastException there.
     */
    @NonNull
    public final ImageView llCancel;

    @NonNull
    public final TextView mbSheetTitle;

    /**
     * Second reference to the root LinearLayout, filled in bind from its own cast of the same view
     * as rootView.
     */
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final SafeButton sheetCreateAccount;

    @NonNull
    public final SafeButton sheetHaveAnAccount;

    /**
     * Public, so it can be called without bind; nothing here checks that root and rootView are the
     * same view.
     */
    public RegistrationSheetBinding(@NonNull LinearLayout rootView,
            @NonNull CardView bottomsheetSubscriptionsCardView, @NonNull TextView btnRegisterText,
            @NonNull ImageView ivBottomsheetSubscriptionsImage, @NonNull ImageView llCancel,
            @NonNull TextView mbSheetTitle, @NonNull LinearLayout root,
            @NonNull SafeButton sheetCreateAccount, @NonNull SafeButton sheetHaveAnAccount) {
        this.rootView = rootView;
        this.bottomsheetSubscriptionsCardView = bottomsheetSubscriptionsCardView;
        this.btnRegisterText = btnRegisterText;
        this.ivBottomsheetSubscriptionsImage = ivBottomsheetSubscriptionsImage;
        this.llCancel = llCancel;
        this.mbSheetTitle = mbSheetTitle;
        this.root = root;
        this.sheetCreateAccount = sheetCreateAccount;
        this.sheetHaveAnAccount = sheetHaveAnAccount;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RegistrationSheetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false so the returned view is the layout root; attaching happens below only on
        // request, and then parent must be non-null.
        View root = inflater.inflate(R.layout.mb_sheet_registration, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RegistrationSheetBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view and reports its resource name.
        int id;
        // Each break leaves id set to the lookup that failed, and the code after the block turns
        // that id into the error message.
        missingId: {
            id = R.id.bottomsheet_subscriptions_cardView;
            CardView bottomsheetSubscriptionsCardView = ViewBindings.findChildViewById(rootView, id);
            if (bottomsheetSubscriptionsCardView == null) {
                break missingId;
            }

            id = R.id.btn_register_text;
            TextView btnRegisterText = ViewBindings.findChildViewById(rootView, id);
            if (btnRegisterText == null) {
                break missingId;
            }

            id = R.id.iv_bottomsheet_subscriptions_image;
            ImageView ivBottomsheetSubscriptionsImage = ViewBindings.findChildViewById(rootView, id);
            if (ivBottomsheetSubscriptionsImage == null) {
                break missingId;
            }

            id = R.id.ll_cancel;
            ImageView llCancel = ViewBindings.findChildViewById(rootView, id);
            if (llCancel == null) {
                break missingId;
            }

            id = R.id.mb_sheet_title;
            TextView mbSheetTitle = ViewBindings.findChildViewById(rootView, id);
            if (mbSheetTitle == null) {
                break missingId;
            }

            // This cast runs before the last two lookups, so a root that is not a LinearLayout
            // throws ClassCastException even if sheet_create_account or sheet_have_an_account is
            // also missing.
            LinearLayout root = (LinearLayout) rootView;

            id = R.id.sheet_create_account;
            SafeButton sheetCreateAccount = ViewBindings.findChildViewById(rootView, id);
            if (sheetCreateAccount == null) {
                break missingId;
            }

            id = R.id.sheet_have_an_account;
            SafeButton sheetHaveAnAccount = ViewBindings.findChildViewById(rootView, id);
            if (sheetHaveAnAccount == null) {
                break missingId;
            }

            // Casts rootView again for the rootView field, so it and root end up as the same
            // instance.
            return new RegistrationSheetBinding((LinearLayout) rootView,
                    bottomsheetSubscriptionsCardView, btnRegisterText, ivBottomsheetSubscriptionsImage,
                    llCancel, mbSheetTitle, root, sheetCreateAccount, sheetHaveAnAccount);
        }
        // Example: if every view except sheet_have_an_account is present, id holds
        // R.id.sheet_have_an_account and the message ends with that id's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
