package hilt.fragment;

import es.zenvivex.laligatv.mobile.features.main.tabs.schedules.MbSchedulesFragment;

/**
 * Component entry point that inject() casts generatedComponent() to.
 */
public interface SchedulesFragmentInjector {
  void inject(MbSchedulesFragment mbSchedulesFragment);
}
