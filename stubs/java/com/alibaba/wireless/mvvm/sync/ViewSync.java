// Stand-in for the host MVVM framework's attribute table for a kind of view: which bound attributes
// it knows and how each is put on the view. A view of class X uses the ViewSync subclass named
// XSync (e.g. RedDotNew -> RedDotNewSync) when there is one, else this one.
package com.alibaba.wireless.mvvm.sync;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.dynamic.event.OpenURLActionEvent;
import com.alibaba.wireless.mvvm.view.MvvmLinearLayoutManager;
import com.alibaba.wireless.mvvm.view.OBListAdapter;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

public class ViewSync {

    private static final Map<Class<?>, ViewSync> BY_VIEW_CLASS = new HashMap<Class<?>, ViewSync>();

    private final Map<String, ISyncToView> syncs = new HashMap<String, ISyncToView>();

    public static synchronized ViewSync forView(View view) {
        ViewSync sync = BY_VIEW_CLASS.get(view.getClass());
        if (sync == null) {
            sync = create(view.getClass());
            sync.buildSyncs();
            BY_VIEW_CLASS.put(view.getClass(), sync);
        }
        return sync;
    }

    private static ViewSync create(Class<?> viewClass) {
        for (Class<?> c = viewClass; c != null && c != View.class; c = c.getSuperclass()) {
            try {
                Class<?> found = Class.forName(c.getName() + "Sync", true, c.getClassLoader());
                if (ViewSync.class.isAssignableFrom(found)) {
                    return (ViewSync) found.newInstance();
                }
            } catch (ClassNotFoundException e) {
                // no sync of its own: try the superclass
            } catch (Exception e) {
                throw new IllegalStateException("cannot create " + c.getName() + "Sync", e);
            }
        }
        return new ViewSync();
    }

    protected void bind(String attribute, ISyncToView sync) {
        syncs.put(attribute, sync);
    }

    /** Puts attribute = expression, read from viewModel, on view. */
    public void sync(View view, String attribute, String expression, IViewModel viewModel) {
        ISyncToView sync = syncs.get(attribute);
        if (sync == null) {
            Log.w("ViewSync", "no attribute " + attribute + " on " + view.getClass().getName());
            return;
        }
        sync.syncToView(view, expression, viewModel, AttributeUtil.getAttrValue(expression, viewModel));
    }

    public void buildSyncs() {
        bind("text", new ISyncToView() {
            @Override
            public void syncToView(View view, String expression, IViewModel viewModel, Object value) {
                ((TextView) view).setText(value == null || value instanceof CharSequence
                        ? (CharSequence) value : String.valueOf(value));
            }
        });
        bind("visibility", new ISyncToView() {
            @Override
            public void syncToView(View view, String expression, IViewModel viewModel, Object value) {
                view.setVisibility(Integer.parseInt(String.valueOf(value)));
            }
        });
        bind("src", new ISyncToView() {
            @Override
            public void syncToView(View view, String expression, IViewModel viewModel, Object value) {
                ImageView image = (ImageView) view;
                if (value instanceof Number) {
                    image.setImageResource(((Number) value).intValue());
                } else if (value == null || value.toString().length() == 0) {
                    image.setImageDrawable(null);
                } else {
                    ServiceManager.get(ImageService.class).bindImage(image, value.toString());
                }
            }
        });
        bind("onclick", new ISyncToView() {
            @Override
            public void syncToView(View view, final String expression, final IViewModel viewModel, Object value) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new OpenURLActionEvent(expression, viewModel));
                    }
                });
            }
        });
        bind("list", new ISyncToView() {
            @Override
            public void syncToView(View view, String expression, IViewModel viewModel, Object value) {
                RecyclerView list = (RecyclerView) view;
                if (list.getLayoutManager() == null) {
                    list.setLayoutManager(new MvvmLinearLayoutManager(list.getContext()));
                }
                // the adapter follows the field itself, not the list it holds now
                list.setAdapter(new OBListAdapter((OBListField) viewModel.getValue(expression)));
            }
        });
    }
}
