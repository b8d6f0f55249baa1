/*
 * Stand-in for androidx.media3.exoplayer.ima.ImaAdsLoader (media3-exoplayer-ima, not served by the registry).
 * Only the members the app calls. It requests the ad tag through the IMA SDK, hands IMA's ad media to the
 * Media3 AdsMediaSource as ad groups, and reports the player's ad playback back to IMA.
 */
package androidx.media3.exoplayer.ima;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import androidx.media3.common.AdPlaybackState;
import androidx.media3.common.AdViewProvider;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.datasource.DataSpec;
import androidx.media3.exoplayer.source.ads.AdsLoader;
import androidx.media3.exoplayer.source.ads.AdsMediaSource;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ImaAdsLoader implements AdsLoader, Player.Listener, VideoAdPlayer {

    public static final class Builder {
        private final Context context;
        private AdEvent.AdEventListener adEventListener;
        private boolean focusSkipButtonWhenAvailable = true;

        public Builder(Context context) { this.context = context.getApplicationContext(); }

        public Builder setAdEventListener(AdEvent.AdEventListener adEventListener) {
            this.adEventListener = adEventListener;
            return this;
        }

        public Builder setFocusSkipButtonWhenAvailable(boolean focusSkipButtonWhenAvailable) {
            this.focusSkipButtonWhenAvailable = focusSkipButtonWhenAvailable;
            return this;
        }

        public ImaAdsLoader build() { return new ImaAdsLoader(this); }
    }

    /** Without an answer from the ad server within this time, the content plays without ads. */
    private static final long AD_LOAD_TIMEOUT_MS = 10_000;

    private final Context context;
    private final AdEvent.AdEventListener adEventListener;
    private final boolean focusSkipButtonWhenAvailable;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<VideoAdPlayerCallback> callbacks = new ArrayList<>();
    private final Map<AdMediaInfo, int[]> adPositions = new HashMap<>();
    private Player player;
    private EventListener eventListener;
    private AdPlaybackState adPlaybackState;
    private Object adsId;
    private com.google.ads.interactivemedia.v3.api.AdsLoader imaAdsLoader;
    private AdsManager adsManager;
    private AdMediaInfo playingAd;
    private boolean playingAdStarted;

    private ImaAdsLoader(Builder builder) {
        context = builder.context;
        adEventListener = builder.adEventListener;
        focusSkipButtonWhenAvailable = builder.focusSkipButtonWhenAvailable;
    }

    /**
     * The player is set at once, with no check of the calling thread's looper or the player's
     * application looper, unlike Media3's ImaAdsLoader, which requires both to be the main looper.
     */
    @Override
    public void setPlayer(Player player) {
        if (this.player != null) this.player.removeListener(this);
        this.player = player;
        if (player != null) player.addListener(this);
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        if (adsManager != null) adsManager.destroy();
        if (imaAdsLoader != null) imaAdsLoader.release();
        adsManager = null;
        imaAdsLoader = null;
        setPlayer(null);
    }

    /**
     * The body is empty, so the given content types are ignored, unlike Media3's ImaAdsLoader,
     * which keeps them to tell IMA which ad media types the player can play.
     */
    @Override
    public void setSupportedContentTypes(int... contentTypes) { }

    /**
     * Nothing checks that setPlayer ran before start, unlike Media3's ImaAdsLoader, which throws
     * when the player is prepared before setPlayer has been called.
     */
    @Override
    public void start(AdsMediaSource adsMediaSource, DataSpec adTagDataSpec, Object adsId,
                      AdViewProvider adViewProvider, EventListener eventListener) {
        this.eventListener = eventListener;
        this.adsId = adsId;
        if (adPlaybackState != null) { // started again after stop: the ads already known stay
            eventListener.onAdPlaybackState(adPlaybackState);
            return;
        }
        ImaSdkFactory factory = ImaSdkFactory.getInstance();
        AdDisplayContainer container = ImaSdkFactory.createAdDisplayContainer(adViewProvider.getAdViewGroup(), this);
        imaAdsLoader = factory.createAdsLoader(context, factory.createImaSdkSettings(), container);
        imaAdsLoader.addAdErrorListener(this::onAdError);
        imaAdsLoader.addAdsLoadedListener(event -> {
            adsManager = event.getAdsManager();
            adsManager.addAdErrorListener(this::onAdError);
            adsManager.addAdEventListener(this::onAdEvent);
            if (adEventListener != null) adsManager.addAdEventListener(adEventListener);
            AdsRenderingSettings settings = factory.createAdsRenderingSettings();
            settings.setFocusSkipButtonWhenAvailable(focusSkipButtonWhenAvailable);
            publish(new AdPlaybackState(adsId, groupTimesUs(adsManager.getAdCuePoints())));
            adsManager.init(settings);
        });
        AdsRequest request = factory.createAdsRequest();
        request.setAdTagUrl(adTagDataSpec.uri.toString());
        request.setContentProgressProvider(() -> {
            if (player == null || player.isPlayingAd() || player.getDuration() == C.TIME_UNSET) {
                return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
            }
            return new VideoProgressUpdate(player.getCurrentPosition(), player.getDuration());
        });
        imaAdsLoader.requestAds(request);
        handler.postDelayed(() -> { if (adPlaybackState == null) publish(new AdPlaybackState(adsId)); }, AD_LOAD_TIMEOUT_MS);
    }

    @Override
    public void stop(AdsMediaSource adsMediaSource, EventListener eventListener) {
        this.eventListener = null;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void handlePrepareComplete(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup) {
        AdMediaInfo info = adAt(adGroupIndex, adIndexInAdGroup);
        if (info != null) for (VideoAdPlayerCallback c : new ArrayList<>(callbacks)) c.onLoaded(info);
    }

    @Override
    public void handlePrepareError(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup, IOException exception) {
        if (adPlaybackState == null) return;
        publish(adPlaybackState.withAdLoadError(adGroupIndex, adIndexInAdGroup));
        AdMediaInfo info = adAt(adGroupIndex, adIndexInAdGroup);
        if (info != null) for (VideoAdPlayerCallback c : new ArrayList<>(callbacks)) c.onError(info);
    }

    // IMA's video player: the ads play in the Media3 player as the ad groups of the content.

    @Override
    public void loadAd(AdMediaInfo adMediaInfo, AdPodInfo adPodInfo) {
        if (adPlaybackState == null) return;
        int group = groupIndexOf(adPodInfo);
        if (group == C.INDEX_UNSET) return;
        int index = adPodInfo.getAdPosition() - 1;
        adPositions.put(adMediaInfo, new int[] {group, index});
        AdPlaybackState state = adPlaybackState.withAdCount(group, Math.max(adPodInfo.getTotalAds(), index + 1));
        publish(state.withAvailableAdMediaItem(group, index, MediaItem.fromUri(adMediaInfo.getUrl())));
    }

    @Override
    public void playAd(AdMediaInfo adMediaInfo) {
        boolean resumed = adMediaInfo.equals(playingAd) && playingAdStarted;
        playingAd = adMediaInfo;
        playingAdStarted = true;
        for (VideoAdPlayerCallback c : new ArrayList<>(callbacks)) {
            if (resumed) c.onResume(adMediaInfo); else c.onPlay(adMediaInfo);
        }
    }

    @Override
    public void pauseAd(AdMediaInfo adMediaInfo) {
        for (VideoAdPlayerCallback c : new ArrayList<>(callbacks)) c.onPause(adMediaInfo);
    }

    @Override
    public void stopAd(AdMediaInfo adMediaInfo) {
        int[] at = adPositions.get(adMediaInfo);
        if (at != null && adPlaybackState != null) publish(adPlaybackState.withSkippedAd(at[0], at[1]));
        if (adMediaInfo.equals(playingAd)) playingAd = null;
    }

    @Override
    public void addCallback(VideoAdPlayerCallback callback) { callbacks.add(callback); }

    @Override
    public void removeCallback(VideoAdPlayerCallback callback) { callbacks.remove(callback); }

    @Override
    public VideoProgressUpdate getAdProgress() {
        if (player == null || !player.isPlayingAd() || player.getDuration() == C.TIME_UNSET) {
            return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        }
        return new VideoProgressUpdate(player.getCurrentPosition(), player.getDuration());
    }

    @Override
    public int getVolume() {
        return player == null ? 0 : Math.round(player.getVolume() * 100);
    }

    // The player tells when an ad ends: it leaves the ad for the next ad or for the content.

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        if (reason != Player.DISCONTINUITY_REASON_AUTO_TRANSITION || oldPosition.adGroupIndex == C.INDEX_UNSET) return;
        AdMediaInfo ended = adAt(oldPosition.adGroupIndex, oldPosition.adIndexInAdGroup);
        if (adPlaybackState != null) publish(adPlaybackState.withPlayedAd(oldPosition.adGroupIndex, oldPosition.adIndexInAdGroup));
        if (ended != null) {
            playingAdStarted = false;
            for (VideoAdPlayerCallback c : new ArrayList<>(callbacks)) c.onEnded(ended);
        }
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        if (playbackState == Player.STATE_ENDED && player != null && !player.isPlayingAd() && imaAdsLoader != null) {
            imaAdsLoader.contentComplete();
            for (VideoAdPlayerCallback c : new ArrayList<>(callbacks)) c.onContentComplete();
        }
    }

    private void onAdEvent(AdEvent event) {
        if (adPlaybackState == null) return;
        switch (event.getType()) {
            case CLICKED: if (eventListener != null) eventListener.onAdClicked(); break;
            case TAPPED: if (eventListener != null) eventListener.onAdTapped(); break;
            case CONTENT_RESUME_REQUESTED: // the break is over: what it left unplayed is skipped
                if (player != null && player.isPlayingAd()) publish(adPlaybackState.withSkippedAdGroup(player.getCurrentAdGroupIndex()));
                break;
            default: break;
        }
    }

    private void onAdError(AdErrorEvent event) {
        if (adPlaybackState == null) {
            publish(new AdPlaybackState(adsId));
        } else if (playingAd != null) {
            int[] at = adPositions.get(playingAd);
            if (at != null) publish(adPlaybackState.withSkippedAdGroup(at[0]));
        }
    }

    private void publish(AdPlaybackState state) {
        adPlaybackState = state;
        if (eventListener != null) eventListener.onAdPlaybackState(state);
    }

    private AdMediaInfo adAt(int group, int index) {
        for (Map.Entry<AdMediaInfo, int[]> e : adPositions.entrySet()) {
            if (e.getValue()[0] == group && e.getValue()[1] == index) return e.getKey();
        }
        return null;
    }

    private int groupIndexOf(AdPodInfo podInfo) {
        if (podInfo.getPodIndex() == -1) return adPlaybackState.adGroupCount - 1;
        long timeUs = Math.round(podInfo.getTimeOffset() * C.MICROS_PER_SECOND);
        for (int i = 0; i < adPlaybackState.adGroupCount; i++) {
            if (adPlaybackState.getAdGroup(i).timeUs == timeUs) return i;
        }
        return C.INDEX_UNSET;
    }

    /** IMA gives cue points in seconds, -1 for a post-roll; no cue points means one pre-roll. */
    private static long[] groupTimesUs(List<Float> cuePoints) {
        if (cuePoints == null || cuePoints.isEmpty()) return new long[] {0};
        boolean postRoll = cuePoints.contains(-1f);
        long[] times = new long[cuePoints.size()];
        int n = 0;
        for (float seconds : cuePoints) if (seconds != -1f) times[n++] = Math.round(seconds * C.MICROS_PER_SECOND);
        java.util.Arrays.sort(times, 0, n);
        if (postRoll) times[n] = C.TIME_END_OF_SOURCE; // the post-roll group comes last
        return times;
    }
}
