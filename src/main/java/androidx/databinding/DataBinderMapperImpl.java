/*
 * Registers only the app module's mapper; the merged mapper reaches every other module's mapper
 * through it.
 */
package androidx.databinding;

/**
 * The mapper DataBindingUtil loads for the app. It starts from the app module's mapper, which lists
 * the mappers of the other modules as its dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.zenlano.android.pc.ui.DataBinderMapperImpl());
  }
}
