// Stands in for androidx.databinding.DataBinderMapperImpl, the root mapper the data-binding
// compiler generates for an app: DataBindingUtil creates it and asks it for every bound layout.
// It hands the app's mapper on, which brings the IM kit's and the base adapters' mappers.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.preference.driver.ui.DataBinderMapperImpl());
    }
}
