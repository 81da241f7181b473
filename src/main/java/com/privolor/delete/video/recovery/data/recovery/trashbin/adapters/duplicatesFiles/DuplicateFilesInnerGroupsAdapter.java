/*
 * Shows a list of duplicate-file groups, each row holding a label numbered from one and a nested
 * vertical list of that group's files. Each bind builds a new DuplicateFilesMainAdapter from the
 * group at that position, passing its files, the context, the position and the group's type.
 */
package com.privolor.delete.video.recovery.data.recovery.trashbin.adapters.duplicatesFiles;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privolor.delete.video.recovery.data.recovery.trashbin.R;
import com.privolor.delete.video.recovery.data.recovery.trashbin.models.duplicatesFiles.AllMatchedGroup;

import java.util.List;

public class DuplicateFilesInnerGroupsAdapter extends RecyclerView.Adapter<DuplicateFilesInnerGroupsAdapter.ViewHolder> {
    /**
     * Static, so every instance shares this list; the constructor replaces it, so the most
     * recently created adapter decides what all instances count and bind.
     */
    public static List<AllMatchedGroup> groups;
    Context context;
    /**
     * Overwritten on every bind, so it only holds the inner adapter of the row bound last.
     */
    DuplicateFilesMainAdapter adapter;

    public DuplicateFilesInnerGroupsAdapter(List<AllMatchedGroup> group, Context c) {
        this.groups = group;
        this.context = c;
    }

    @NonNull
    @Override
    public DuplicateFilesInnerGroupsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_duplicate_file_group, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DuplicateFilesInnerGroupsAdapter.ViewHolder holder, int position) {
        // Positions start at zero, so position 0 shows "Group 1" and position 2 shows "Group 3".
        holder.groupName.setText("Group " + (position + 1));
        // A fresh layout manager and inner adapter are set on every bind because recycled holders
        // still carry the previous row's adapter, which would otherwise show another group's
        // files.
        holder.filesRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        adapter = new DuplicateFilesMainAdapter(groups.get(position).getFiles(), context, position, groups.get(position).getType());
        holder.filesRecyclerView.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView groupName;
        RecyclerView filesRecyclerView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            groupName = itemView.findViewById(R.id.group_name);
            filesRecyclerView = itemView.findViewById(R.id.group_duplicate_items);
        }
    }
}
