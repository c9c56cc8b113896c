// Stand-in for the data binding runtime's base-adapters mapper (androidx.databinding), which binds
// nothing of the app's.
package androidx.databinding.library.baseAdapters;

import androidx.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
}
