// Stand-in for BaseRecyclerViewAdapterHelper's data binding mapper (see adapter/base): the app
// binds none of its layouts.
package com.chad.library;

import androidx.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
}
