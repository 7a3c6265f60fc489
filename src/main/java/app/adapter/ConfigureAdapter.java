/*
 * Lists MyApp.Page entries as rows with an icon and a title. Counts and binds read the public
 * items list each time. setClickListener stores the listener that onCreateViewHolder copies into
 * each new holder, so it should be set before rows are created. A holder keeps no reference to its
 * page, so the listener gets the holder and must find the page in items by the holder's adapter
 * position.
 */
package app.adapter;

import shared.app.core.base.AppResources;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.obtetro.setupbixby.R;
import net.obtetro.setupbixby.global.MyApp;

public class ConfigureAdapter extends RecyclerView.Adapter {
    public ArrayList<MyApp.Page> items;
    public ConfigureHolder.ConfigureListener clickListener;

    public ConfigureAdapter(ArrayList<MyApp.Page> items) {
        this.items = items;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so a row's id changes whenever the list is reordered.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ConfigureHolder configureHolder = (ConfigureHolder) holder;
        MyApp.Page tutorial = items.get(position);
        // AppResources resolves the page's icon to a drawable, the same way the category rows get
        // theirs.
        configureHolder.icon.setImageDrawable(AppResources.instance.getDrawable(tutorial.icon));
        configureHolder.label.setText(tutorial.title);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_configure, null);
        ConfigureHolder holder = new ConfigureHolder(v);
        // Holders created before setClickListener is called keep whatever listener was current at
        // their creation.
        holder.clickListener = this.clickListener;
        return holder;
    }

    public void setClickListener(ConfigureHolder.ConfigureListener clickListener) {
        this.clickListener = clickListener;
    }

    public static class ConfigureHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView icon;
        public TextView label;
        public ConfigureHolder.ConfigureListener clickListener;

        public ConfigureHolder(ViewGroup itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.IvImage);
            label = itemView.findViewById(R.id.TvName);

            itemView.setOnClickListener(this);
        }

        public void onClick(View v) {
            // Taps made with no listener are ignored.
            if (this.clickListener != null) {
                this.clickListener.onItemClick(this);
            }
        }

        public interface ConfigureListener {
            void onItemClick(ConfigureHolder holder);
        }
    }
}
