package bradevik;

import es.zenvivex.laligatv.mobile.features.bradevik.MbBradeVikFragment;

/**
 * injectOnce casts generatedComponent() to this type to inject the legal conditions fragment.
 */
public interface BradeVikInjector {
  void injectFragment(MbBradeVikFragment fragment);
}
