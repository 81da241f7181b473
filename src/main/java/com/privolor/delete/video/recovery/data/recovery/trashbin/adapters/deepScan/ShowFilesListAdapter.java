/*
 * Shows a list of files as RecyclerView rows, each with a name, a size in MB from Utils, the
 * absolute path and an icon. onCreateViewHolder inflates a row and onBindViewHolder fills it from
 * the list given to the constructor. isDeletedList decides whether the name is passed through
 * Utils.replaceWithOriginalExtensions first, and fileType decides between a fixed icon and a Glide
 * thumbnail. A click stores the row's file in the static fileClicked and then calls
 * openBottomSheet on the companion of ShowFilesListActivity. Two static helpers send a media-scan
 * broadcast for a file and format a file's date.
 */
package com.privolor.delete.video.recovery.data.recovery.trashbin.adapters.deepScan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.privolor.delete.video.recovery.data.recovery.trashbin.R;
import com.privolor.delete.video.recovery.data.recovery.trashbin.utils.Utils;
import com.garbenia.datarecovery.deepScan.activities.ShowFilesListActivity;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ShowFilesListAdapter extends RecyclerView.Adapter<ShowFilesListAdapter.ViewHolder> {


    private boolean isDeletedList;
    private static final String TAG = "DeletedFilesStartScanAc";
    /**
     * Static, so it is shared by every adapter instance and holds whichever file was tapped last
     * in any list; it stays null until the first click.
     */
    public static File fileClicked;
    /**
     * Raw pixels, not dp, applied to all four sides of document and audio icons only.
     */
    private static final int PADDING_PIXELS = 60;

    /**
     * Shown while Glide loads a file thumbnail; the constructor assigns it.
     */
    private int placeHolderDrawable;
    /**
     * The constructor replaces this empty list with the caller's list itself, so getItemCount and
     * binding read whatever that list holds at the time.
     */
    private ArrayList<File> files = new ArrayList<>();
    private Activity context;
    /**
     * Only "document" and "audio" are checked; any other value, including null, gets a thumbnail
     * of the file.
     */
    private String fileType;


    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView fileIcon;
        TextView fileSize;
        TextView fileName;
        TextView pathTextview;
        public ViewHolder(View view)
        {
            super(view);
            fileIcon = view.findViewById(R.id.fileIcon);
            pathTextview = view.findViewById(R.id.pathTextview);
            fileSize = view.findViewById(R.id.sizeTextview);
            fileName = view.findViewById(R.id.fileNameTv);
        }
    }

    public ShowFilesListAdapter(Activity context, ArrayList<File> files,String fileType,boolean isDeletedList){
        this.context = context;
        this.files = files;
        this.fileType = fileType;
        this.isDeletedList=isDeletedList;
        placeHolderDrawable = R.drawable.ic_launcher_background;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.custom_deleted_files_list_row1, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String name;
        try {
            if (isDeletedList) {

                // The extension substitution runs on the bare file name before the text after the
                // last "/" is taken.
                String showingPath = Utils.replaceWithOriginalExtensions(files.get(position).getName());
                Log.e("showingPath" + position, showingPath);
                // The shown name is what follows the last "/"; a name with no "/" is shown whole.
                name = showingPath.substring(showingPath.lastIndexOf("/") + 1);
                holder.fileName.setText(name);
                // Size and path come from the same file in both branches; only the way the name is
                // built differs.
                holder.fileSize.setText(new Utils().getFileSizeinMB(files.get(position)));
                holder.pathTextview.setText(String.format("Path:%s", files.get(position).getAbsolutePath()));

            } else {
                name = files.get(position).getName();

                holder.fileName.setText(name);
                holder.fileSize.setText(new Utils().getFileSizeinMB(files.get(position)));
                holder.pathTextview.setText(String.format("Path:%s", files.get(position).getAbsolutePath()));


            }
            // Document and audio rows get a fixed padded icon; any other type, or none, as on the
            // deleted files list, loads the file itself as a thumbnail.
            if ("document".equals(fileType)) {

                holder.fileIcon.setPadding(PADDING_PIXELS, PADDING_PIXELS, PADDING_PIXELS, PADDING_PIXELS);
                setGlideStaticImage(holder, R.drawable.ic_green_folder);

            } else if("audio".equals(fileType)) {
                holder.fileIcon.setPadding(PADDING_PIXELS, PADDING_PIXELS, PADDING_PIXELS, PADDING_PIXELS);
                setGlideStaticImage(holder, R.drawable.ic_music_green);

            } else{
                try {
                    // The load is skipped while the activity is finishing, and any exception from
                    // Glide is printed rather than thrown, so the row keeps its previous image.
                    if (!context.isFinishing()) {

                        Glide.with(context)
                                .load(files.get(position))
                                .apply(new RequestOptions()
                                        .placeholder(placeHolderDrawable)
                                        .fitCenter()).into(holder.fileIcon);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {

                // The listener is set only when the position is inside the list and the activity
                // is not finishing.
                if (position < files.size() && !context.isFinishing()) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // position is the value captured at bind time, so if the list has
                                // shrunk since then the lookup throws and is caught, and the
                                // bottom sheet is not opened.
                                fileClicked = files.get(position);
                                ShowFilesListActivity.Companion.openBottomSheet();
                            } catch (IndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
    /**
     * Loads a drawable resource through Glide, with the same finishing check and exception
     * handling as the thumbnail load.
     */
    private void setGlideStaticImage(final ViewHolder holder, int image) {
        try {
            if (!context.isFinishing()) {
                Glide.with(context).load(image).into(holder.fileIcon);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * Sends the media-scanner intent with the file's file URI so the system can index that file.
     */
    public static void sendBroadcastForFile(Activity context, File file) {
        context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
    }
    /**
     * Formats lastModified as day, short month name and year in the default locale and time zone;
     * lastModified gives 0 when the file does not exist, which formats as the epoch date, and an
     * empty string is returned if formatting throws.
     */
    public static String getDateFromFile(File f) {
        String text = "";
        try {
            @SuppressLint("SimpleDateFormat") DateFormat df = new SimpleDateFormat("dd MMM yyyy");
            Date date = new Date(f.lastModified());
            text = df.format(date);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return text;
    }

}
