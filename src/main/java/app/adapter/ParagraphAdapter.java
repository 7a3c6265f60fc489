/*
 * Shows Paragraph rows, each with its text, a save star, a go button, a delete button and a
 * tappable container. Binding sets the text and the star from the paragraph and attaches the
 * paragraph to the holder. The holder sends each of its four click targets to the matching
 * ParagraphListener method and passes itself, so the listener can reach the paragraph and the
 * buttons. showDeleteButton and the listener are read only in onCreateViewHolder, so both must be
 * set before the first rows are created if those rows are to use them.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.model.Paragraph;

import java.util.ArrayList;

import net.obtetro.setupbixby.R;

public class ParagraphAdapter extends RecyclerView.Adapter {
    public ArrayList<Paragraph> paragraphs;
    public ParagraphHolder.ParagraphListener clickListener;
    /**
     * When true, onCreateViewHolder makes the delete button visible. When false, the button keeps
     * the visibility the layout gives it.
     */
    public boolean showDeleteButton = false;

    public ParagraphAdapter(ArrayList<Paragraph> paragraphs) {
        this.paragraphs = paragraphs;
    }

    @Override
    public int getItemCount() {
        return paragraphs.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ParagraphHolder paragraphHolder = (ParagraphHolder) holder;
        Paragraph paragraph = paragraphs.get(position);
        paragraphHolder.text.setText(paragraph.text);
        // favorite is an int flag. setSavedState shows the filled star only for the value 1.
        paragraphHolder.setSavedState(paragraph.favorite);
        // Kept so the click callbacks know which paragraph a recycled row shows now.
        paragraphHolder.paragraph = paragraph;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_paragraph, null);
        ParagraphHolder holder = new ParagraphHolder(v);
        if (showDeleteButton) {
            holder.deleteButton.setVisibility(View.VISIBLE);
        }
        holder.clickListener = clickListener;
        return holder;
    }

    public void setClickListener(ParagraphHolder.ParagraphListener clickListener) {
        this.clickListener = clickListener;
    }

    public static class ParagraphHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView text;
        public ImageButton saveButton;
        public ImageButton goButton;
        public ImageButton deleteButton;
        public ParagraphListener clickListener;
        public RelativeLayout container;
        public Paragraph paragraph;

        public ParagraphHolder(ViewGroup itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.RlItem);
            text = itemView.findViewById(R.id.TvText);
            saveButton = itemView.findViewById(R.id.IbSaved);
            goButton = itemView.findViewById(R.id.IbGo);
            deleteButton = itemView.findViewById(R.id.IbDel);

            saveButton.setOnClickListener(this);
            goButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
            container.setOnClickListener(this);
        }

        /**
         * Any value other than 1, such as 0, shows the empty star.
         */
        public void setSavedState(int saved) {
            int resource;
            if (saved == 1) {
                resource = R.drawable.star_selected;
            } else {
                resource = R.drawable.star;
            }

            saveButton.setImageResource(resource);
        }

        @Override
        public void onClick(View v) {
            // The clicked view is compared with equals against the four views wired in the
            // constructor. A click that matches none of them does nothing, and every branch does
            // nothing when no listener is set.
            if (v.equals(saveButton)) {
                if (clickListener != null) {
                    clickListener.onSaveClick(this);
                }
            } else if (v.equals(goButton)) {
                if (clickListener != null) {
                    clickListener.onGoClick(this);
                }
            } else if (v.equals(container)) {
                if (clickListener != null) {
                    clickListener.onRowClick(this);
                }
            } else if (v.equals(deleteButton)) {
                if (clickListener != null) {
                    clickListener.onDeleteClick(this);
                }
            }
        }

        /**
         * One callback per click target. Each gets the holder, so the handler can read
         * holder.paragraph and update the holder's views.
         */
        public interface ParagraphListener {
            void onSaveClick(ParagraphHolder holder);

            void onGoClick(ParagraphHolder holder);

            void onDeleteClick(ParagraphHolder holder);

            void onRowClick(ParagraphHolder holder);
        }
    }
}
