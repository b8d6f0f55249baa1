/*
 * injectOnce casts the generated component to this type to inject MbWellaRaFragment.
 */
package wellara;

import es.zenvivex.laligatv.mobile.features.profile.wellaRa.MbWellaRaFragment;

public interface WellaRaInjector {
  void injectFragment(MbWellaRaFragment fragment);
}
