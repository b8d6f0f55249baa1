/*
 * Declares the single injection entry point the fragment's component must implement.
 */
package ui.injection;

import es.zenvivex.laligatv.mobile.features.main.mychannel.MbMyChannelFragment;

public interface MyChannelFragmentInjector {
    void inject(MbMyChannelFragment fragment);
}
