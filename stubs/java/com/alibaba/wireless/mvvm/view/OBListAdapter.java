// Part of the MVVM framework stand-in: shows an OBListField's row view models in a RecyclerView.
// Each row uses the layout its view model names under "itemLayout" and is bound like a screen;
// a tap posts ListItemClickEvent on the default EventBus.
package com.alibaba.wireless.mvvm.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.binding.ViewBinding;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;

import de.greenrobot.event.EventBus;

public class OBListAdapter extends RecyclerView.Adapter<OBListAdapter.ItemAdapter>
        implements OBListField.Observer {

    private final OBListField list;

    public OBListAdapter(OBListField list) {
        this.list = list;
        list.addObserver(this);
    }

    @Override
    public void onChanged(OBListField field) {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.get().size();
    }

    @Override
    public int getItemViewType(int position) {
        Object layout = AttributeUtil.getAttrValue("$itemLayout", (IViewModel) list.get().get(position));
        return ((Number) layout).intValue();
    }

    @Override
    public ItemAdapter onCreateViewHolder(ViewGroup parent, int layout) {
        return new ItemAdapter(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemAdapter holder, int position) {
        holder.bind(list.get().get(position));
    }

    /** One row: its view, its bindings and the view model it shows. */
    public static class ItemAdapter extends RecyclerView.ViewHolder {

        private final ViewBinding binding;

        private Object itemData;

        ItemAdapter(View itemView) {
            super(itemView);
            binding = new ViewBinding(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new ListItemClickEvent(ItemAdapter.this));
                }
            });
        }

        void bind(Object itemData) {
            this.itemData = itemData;
            binding.apply((IViewModel) itemData);
        }

        public Object getItemData() {
            return itemData;
        }
    }
}
