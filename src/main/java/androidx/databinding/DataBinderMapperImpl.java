package androidx.databinding;

/**
 * What the data-binding compiler would generate: DataBindingUtil loads this class and asks it
 * for the binding of each inflated layout. It hands on to the app's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.zalsafen.filebin.DataBinderMapperImpl());
    }
}
