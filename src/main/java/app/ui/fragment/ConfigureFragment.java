/*
 * Shows MyApp's pages list in a RecyclerView and opens ConfigureActivity for a tapped row, with a
 * banner ad unless ads have been removed. onCreateView binds the views first, builds the adapter
 * and its click listener, and only then calls setupBanner, which needs adView and adContainer
 * already bound.
 */
package app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import net.obtetro.setupbixby.R;
import net.obtetro.setupbixby.activity.ConfigureActivity;
import net.obtetro.setupbixby.global.MyApp;

import app.adapter.ConfigureAdapter;
import app.adapter.ConfigureAdapter.ConfigureHolder;
import base.common.ui.fragment.BaseFragment;

/**
 * Lists the configure items from MyApp in a single column. Tapping one opens ConfigureActivity
 * with the item's index as an extra.
 */
public class ConfigureFragment extends BaseFragment {


    public RecyclerView recyclerView;
    public ConfigureAdapter configureAdapter;

    public AdView adView;
    public RelativeLayout adContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstance) {
        View view = inflater.inflate(R.layout.fragment_list_configure, viewGroup, false);
        recyclerView = view.findViewById(R.id.RvMain);
        adView = view.findViewById(R.id.AdViewMain);
        adContainer = view.findViewById(R.id.RlAd);

        // Rows come from MyApp's pages list; a tapped row's adapter position, for example 0 for
        // the first row, is the index ConfigureActivity receives.
        configureAdapter = new ConfigureAdapter(MyApp.getInstance().pages);
        configureAdapter.clickListener = new ConfigureHolder.ConfigureListener() {
            @Override
            public void onItemClick(ConfigureHolder holder) {
                MyApp.getInstance().playClickSound();
                // The click sound plays before a possible interstitial, and the activity starts
                // after both calls.
                MyApp.getInstance().maybeShowInterstitial();
                Intent intent = new Intent(getActivity(), ConfigureActivity.class);
                // The receiving activity finds the item's index under the key extra_configure.
                intent.putExtra("extra_configure", holder.getAdapterPosition());
                startActivity(intent);
            }
        };


        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        recyclerView.setAdapter(configureAdapter);

        setupBanner();
        return view;
    }


    @Override
    public void setupBanner() {
        // The banner is shown and loaded only while adsRemoved is false; a failure to size the ad
        // is ignored and the request is still sent.
        if (!MyApp.getInstance().adsRemoved) {
            adContainer.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            try {
                adView.setAdSize(MyApp.getInstance().getAdSize(getActivity()));
            } catch (Exception ignored) {
            }
            adView.loadAd(adRequest);
        } else adContainer.setVisibility(View.GONE);
    }
}
