/*
 * Shows a Wi-Fi scan as a RecyclerView list. setResult copies the networks into the adapter's own
 * list and redraws every row. onBindViewHolder fills each row from that list with the network name
 * and an icon alpha taken from the signal level. A tap on a row passes that row's ScanResult to
 * whichever listener is set at the moment of the tap, so a listener set after binding still takes
 * effect.
 */
package com.obvetor.hiobot.activities;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvetor.hioscreen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List of the Wi-Fi networks found by a scan (layout_wifi_item): the network name, and its icon
 * fainter the weaker the signal. A tap hands the network to the OnItemClickListener.
 */
public class WifiItemAdapter extends RecyclerView.Adapter<WifiItemAdapter.ViewHolder> {
    /**
     * The adapter owns this list: setResult copies the elements, so later changes to the caller's
     * list reach the rows only through another setResult.
     */
    private final List<ScanResult> results = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(ScanResult scanResult);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Null empties the list.
     */
    public void setResult(List<ScanResult> scanResults) {
        results.clear();
        if (scanResults != null) {
            results.addAll(scanResults);
        }
        // The whole list is redrawn, because the old and new scans are not compared row by row.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_wifi_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ScanResult scanResult = results.get(position);
        holder.tvWifiSsid.setText(scanResult.SSID);
        // Four levels, from 0.4 (weakest) to 1.0 (strongest).
        int level = WifiManager.calculateSignalLevel(scanResult.level, 4);
        // For example, level 2 gives 0.4 + 0.2 * 2 = 0.8, and level 3 gives full opacity.
        holder.ivWifiStrength.setAlpha(0.4f + 0.2f * level);
        // The click handler is set again on every bind because holders are reused for other
        // positions; the lambda captures this position's ScanResult.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(scanResult);
            }
        });
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivWifiStrength;
        final TextView tvWifiSsid;

        ViewHolder(View itemView) {
            super(itemView);
            ivWifiStrength = itemView.findViewById(R.id.iv_wifi_strength);
            tvWifiSsid = itemView.findViewById(R.id.tv_wifi_ssid);
        }
    }
}
