package app.scheduled.hilt;

import es.zenvivex.laligatv.mobile.features.scheduled.MbScheduledVideoFragment;

/**
 * HiltScheduledFragment.injectFragment casts generatedComponent() to this type and calls it once.
 */
public interface ScheduledFragmentInjector {

    void injectScheduledVideo(MbScheduledVideoFragment fragment);
}
