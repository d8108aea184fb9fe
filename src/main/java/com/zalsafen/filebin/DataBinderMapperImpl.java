package com.zalsafen.filebin;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.Collections;
import java.util.List;

/**
 * The app's data-binding mapper, written by hand in place of the generated one: the layout
 * foo_bar is bound by the class FooBarBindingImpl(DataBindingComponent, View) of the
 * databinding package of the app or of the news list, and its root carries the tag
 * "layout/foo_bar_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final String[] PACKAGES = {
        "com.zalsafen.filebin.databinding.", "com.talvalia.newslist.databinding."
    };

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        String name = view.getResources().getResourceEntryName(layoutId);
        Object tag = view.getTag();
        if (!("layout/" + name + "_0").equals(tag)) {
            return null;
        }
        StringBuilder cls = new StringBuilder();
        for (String part : name.split("_")) {
            if (!part.isEmpty()) cls.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        cls.append("BindingImpl");
        for (String pkg : PACKAGES) {
            try {
                return (ViewDataBinding) Class.forName(pkg + cls)
                    .getConstructor(DataBindingComponent.class, View.class)
                    .newInstance(component, view);
            } catch (ClassNotFoundException e) {
                // not in this package
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("cannot bind layout " + name, e);
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
            return 0;
        }
        try {
            return R.layout.class.getField(tag.substring(7, tag.length() - 2)).getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        return Collections.singletonList(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    }
}
