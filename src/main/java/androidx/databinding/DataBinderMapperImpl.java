package androidx.databinding;

/**
 * The app's mapper that DataBindingUtil reads: this module's mapper, and through it the mappers of
 * the modules it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new es.zenvivex.laligatvott.DataBinderMapperImpl());
  }
}
