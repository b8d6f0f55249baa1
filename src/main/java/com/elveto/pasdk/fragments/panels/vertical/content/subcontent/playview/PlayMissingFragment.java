/*
 * Shows a placeholder panel for plays in one of three modes, read back from the fragment arguments
 * when the view is created. The mode chooses between a label layout with a background image and a
 * default layout with an icon. It also decides whether play data is fetched and whether the panel
 * closes itself. While the fragment is resumed, two delayed tasks run on a main-looper handler: a
 * one-time fetch through PlayStore after 750 ms and, in EventAndNoPlay mode only, a panel close.
 * onPause cancels both tasks and onResume posts them again, so each resume restarts their delays.
 */
package com.elveto.pasdk.fragments.panels.vertical.content.subcontent.playview;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elveto.pasdk.BackgroundDrawables;
import com.elveto.pasdk.LayoutIds;
import com.elveto.pasdk.ViewIds;
import com.elveto.pasdk.fragments.base.BaseFragment;
import com.elveto.pasdk.stores.ConstantsStore;
import com.elveto.pasdk.stores.PlayStore;
import com.elveto.pasdk.util.Logger;
import com.elveto.pasdk.views.MessageDisplay;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class PlayMissingFragment extends BaseFragment {

    public SimpleDraweeView imageView = null;

    /**
     * Stays Default until onCreateView reads the argument; a missing or unknown name keeps
     * Default.
     */
    public FragmentMode mode = FragmentMode.Default;

    /**
     * Set after the first fetch and never cleared, so one fragment instance fetches at most once
     * even across several resumes.
     */
    public boolean fetchDataCalled = false;

    /**
     * Only the enum name goes into the arguments, so the mode survives fragment re-creation and is
     * matched back by name in onCreateView.
     */
    public static PlayMissingFragment newInstance(FragmentMode state) {
        PlayMissingFragment playMissingFragment = new PlayMissingFragment();
        Bundle args = new Bundle();
        args.putString("pasdkBundlePlayMissingFragmentMode", state.name());
        playMissingFragment.setArguments(args);
        return playMissingFragment;
    }

    @Override
    @NonNull
    public String getLogTag() {
        return "PlayMiss_Fr";
    }

    @Override
    public SimpleDraweeView getIconView() {
        return imageView;
    }

    @Override
    public ConstantsStore.AdZoneType getAdZoneType(@NonNull Context context) {
        return ConstantsStore.AdZoneType.bottom_general;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.pasdk_fragment_play_missing, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String modeString = bundle.getString("pasdkBundlePlayMissingFragmentMode");
            if (!TextUtils.isEmpty(modeString)) {
                // Matches the exact name; when nothing matches, the current mode is kept.
                for (FragmentMode fragmentMode : FragmentMode.values()) {
                    if (fragmentMode.name().equals(modeString)) {
                        this.mode = fragmentMode;
                        break;
                    }
                }
            }
        }
        Logger.log("PlayMiss_Fr",
                "fragmentMode = " + this.mode + "; shouldFetchData = " + shouldFetchData());

        ViewGroup layoutDefault = (ViewGroup) rootView.findViewById(ViewIds.layout_default);
        ViewGroup layoutLabel = (ViewGroup) rootView.findViewById(ViewIds.layout_label);
        // EventAndNoPlay is the only mode that takes the default branch; Default and PanelIsClosed
        // show the label layout. For example, PanelIsClosed shows the label, but shouldFetchData
        // is false, so nothing is fetched.
        if (isPlayAvailable()) {
            layoutDefault.setVisibility(View.GONE);
            layoutLabel.setVisibility(View.VISIBLE);
            // This local variable is separate from the imageView field, so the field and
            // getIconView are not set in this branch.
            SimpleDraweeView imageView = (SimpleDraweeView) rootView.findViewById(ViewIds.play_background);
            ImageRequest request = ImageRequestBuilder.u(BackgroundDrawables.pasdk_play_background).a();
            imageView.setController(com.facebook.drawee.backends.pipeline.c.g().a(request.u()).y(true).build());
        } else {
            layoutLabel.setVisibility(View.GONE);
            layoutDefault.setVisibility(View.VISIBLE);
            // Only this branch sets the field that getIconView returns.
            imageView = (SimpleDraweeView) rootView.findViewById(ViewIds.bottom_default_icon);
        }

        // The handler is created here, and the lifecycle runs onCreateView before onResume, so it
        // exists before any task is posted.
        handler = new Handler(getContext().getMainLooper());

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling here keeps either task from firing while the fragment is paused.
        handler.removeCallbacks(runnableFetchData);
        handler.removeCallbacks(runnableAutoClosePanel);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing the fetch before posting it keeps at most one fetch pending per fragment.
        handler.removeCallbacks(runnableFetchData);
        handler.postDelayed(runnableFetchData, 750L);
        if (isEventAndNoPlay()) {
            handler.removeCallbacks(runnableAutoClosePanel);
            // Close the panel automatically after 15 seconds
            handler.postDelayed(runnableAutoClosePanel, 15000L);
        }
    }

    private void autoClosePanel() {
        // Skips closing when the fragment is no longer attached to an activity.
        if (isAdded()) {
            Logger.log("PlayMiss_Fr", "runnableAutoClosePanel");
            MessageDisplay.closePanel(getContext());
        }
    }

    private void fetchData() {
        // Skips fetching when the fragment is no longer attached, because getContext is needed for
        // the store call.
        if (isAdded()) {
            Logger.log("PlayMiss_Fr",
                    "runnableFetchData fetchDataCalled=" + fetchDataCalled + "; shouldFetchData=" + shouldFetchData());
            // Fetch only once per fragment instance
            if (!fetchDataCalled && shouldFetchData()) {
                PlayStore.getInstance().initAndFetch(getContext(), PlayStore.PlayStoreFetchMode.Default);
                fetchDataCalled = true;
            }
        }
    }

    public final boolean isEventAndNoPlay() {
        return this.mode == FragmentMode.EventAndNoPlay;
    }

    /**
     * True only in Default mode.
     */
    public final boolean shouldFetchData() {
        return this.mode != FragmentMode.PanelIsClosed &&
                this.mode != FragmentMode.EventAndNoPlay;
    }

    public final boolean isPlayAvailable() {
        return this.mode != FragmentMode.EventAndNoPlay;
    }

    /**
     * Both runnables are kept as fields so the same instances can be passed to removeCallbacks.
     */
    public final Runnable runnableAutoClosePanel = new Runnable() {
        @Override
        public void run() {
            autoClosePanel();
        }
    };

    public final Runnable runnableFetchData = new Runnable() {
        @Override
        public void run() {
            fetchData();
        }
    };

    public enum FragmentMode {
        Default,
        PanelIsClosed,
        EventAndNoPlay
    }
}
