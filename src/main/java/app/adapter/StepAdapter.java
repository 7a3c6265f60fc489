/*
 * Shows MyApp.Step entries as rows with a plain-text title and content rendered from HTML. The
 * adapter reads the steps list on every count and bind, and it offers no listener for callers to
 * handle row clicks.
 */
package app.adapter;

import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.obtetro.setupbixby.R;
import net.obtetro.setupbixby.global.MyApp;

public class StepAdapter extends RecyclerView.Adapter {
    public ArrayList<MyApp.Step> steps;

    public StepAdapter(ArrayList<MyApp.Step> steps) {
        this.steps = steps;
    }

    @Override
    public int getItemCount() {
        return steps.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StepViewHolder stepHolder = (StepViewHolder) holder;
        MyApp.Step step = steps.get(position);
        stepHolder.title.setText(step.title);
        // The overload that takes flags exists from Android N on, and older versions fall back to
        // the one-argument form. FROM_HTML_MODE_LEGACY separates block elements with blank lines,
        // as the one-argument form does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stepHolder.content.setText(Html.fromHtml(step.text, Html.FROM_HTML_MODE_LEGACY));
        } else {
            stepHolder.content.setText(Html.fromHtml(step.text));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_step, null);
        return new StepViewHolder(v);
    }

    public static class StepViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;
        public TextView content;

        public StepViewHolder(ViewGroup itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.TvTitle);
            content = itemView.findViewById(R.id.TvContent);

            itemView.setOnClickListener(this);
        }

        public void onClick(View v) {
        }
    }
}
