package bradevik;

import es.zenvivex.laligatv.mobile.features.bradevik.MbBradeVikFragment;

/**
 * injectOnce casts r() to this type to inject the legal conditions fragment.
 */
public interface BradeVikInjector {
  void injectFragment(MbBradeVikFragment obj);
}
