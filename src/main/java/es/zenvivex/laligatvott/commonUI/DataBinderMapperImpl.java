/*
 * Answers every data-binding lookup with no result: both getDataBinder overloads return null,
 * getLayoutId returns 0 for any tag, and convertBrIdToString returns null, so a caller gets no
 * binding and no name for any layout or id.
 */
package es.zenvivex.laligatvott.commonUI;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The mapper of the commonUI module, which holds no data-binding layouts: it maps none.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    return null;
  }
}
