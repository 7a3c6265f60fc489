/*
 * Shows a list of Category records in a RecyclerView, one row per entry with an icon and a name.
 * The adapter reads the public categories list on every count and bind, so code that replaces or
 * changes the list must notify the adapter. Each holder gets the adapter's click listener once,
 * when it is created. Each bind gives the holder the Category it now shows, so a click reports a
 * holder from which the listener can read the current category.
 */
package app.adapter;

import shared.app.core.base.AppResources;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.model.Category;

import java.util.ArrayList;

import net.obtetro.setupbixby.R;

public class CategoryAdapter extends RecyclerView.Adapter {
    public ArrayList<Category> categories;
    public CategoryHolder.CategoryClickListener clickListener;

    public CategoryAdapter(ArrayList<Category> categories) {
        this.categories = categories;
    }

    @Override
    public long getItemId(int position) {
        // Uses the category's own id as the row id rather than its position.
        return categories.get(position).categoryId;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryHolder categoryHolder = (CategoryHolder) holder;
        Category category = categories.get(position);
        categoryHolder.icon.setImageDrawable(AppResources.instance.getDrawable(category.imageName));
        categoryHolder.label.setText(category.categoryName);
        // Stored so a click handler can tell which category a recycled row currently shows.
        categoryHolder.category = category;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, null);
        CategoryHolder holder = new CategoryHolder(v);
        // Copied only at creation time, so assigning clickListener after rows exist leaves those
        // rows with the value they were given.
        holder.clickListener = clickListener;
        return holder;
    }

    public static class CategoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView icon;
        public TextView label;
        public CategoryClickListener clickListener;
        public Category category;

        public CategoryHolder(ViewGroup itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.IvImage);
            label = itemView.findViewById(R.id.TvName);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps made before a listener is set are ignored.
            if (clickListener != null) {
                clickListener.onCategoryClick(this);
            }
        }

        public interface CategoryClickListener {
            void onCategoryClick(CategoryHolder holder);
        }
    }
}
