/*
 * Shows a list of LargeFiles as RecyclerView rows, each with an icon, name, path, size and a
 * checkbox. onCreateViewHolder inflates the row layout, and ViewHolder looks up its child views
 * once. onBindViewHolder then fills those views from filesList and attaches a checkbox listener.
 * Each toggle writes to the item's isChecked flag and also adds or removes the file in the shared
 * LargeFilesResultActivity.selectedFilesList, so this listener is what keeps the flag and that
 * list in step.
 */
package com.privolor.delete.video.recovery.data.recovery.trashbin.adapters.largeFiles

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.privolor.delete.video.recovery.data.recovery.trashbin.R
import com.privolor.delete.video.recovery.data.recovery.trashbin.activities.largeFiles.LargeFilesResultActivity
import com.privolor.delete.video.recovery.data.recovery.trashbin.models.largeFiles.LargeFiles
import com.privolor.delete.video.recovery.data.recovery.trashbin.utils.duplicatesFiles.DuplicatesUtilsClass

class LargeFilesResultAdapter(
    internal var filesList: ArrayList<LargeFiles>,
    internal var context: Context,
) : RecyclerView.Adapter<LargeFilesResultAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view =
            LayoutInflater.from(parent.context).inflate(
                R.layout.custom_large_files_item,
                parent,
                false
            )

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when {
            // Known document and audio extensions get a fixed icon, checked in order with a
            // case-sensitive endsWith on the full path, so "a.PDF" does not match ".pdf" and falls
            // through to the else branch.
            filesList[position].file.absolutePath.endsWith(".ppt") -> {
                Glide.with(context).load(R.drawable.ic_powerpoint).into(holder.image)
            }
            filesList[position].file.absolutePath.endsWith(".pptx") -> {
                Glide.with(context).load(R.drawable.ic_powerpoint).into(holder.image)
            }
            filesList[position].file.absolutePath.endsWith(".doc") -> {
                Glide.with(context).load(R.drawable.ic_word).into(holder.image)
            }
            filesList[position].file.absolutePath.endsWith(".docx") -> {
                Glide.with(context).load(R.drawable.ic_word).into(holder.image)
            }
            filesList[position].file.absolutePath.endsWith(".pdf") -> {
                Glide.with(context).load(R.drawable.ic_pdf).into(holder.image)
            }
            filesList[position].file.absolutePath.endsWith(".txt") -> {
                Glide.with(context).load(R.drawable.ic_text).into(holder.image)
            }
            filesList[position].file.absolutePath.endsWith(".xlsm") -> {
                Glide.with(context).load(R.drawable.ic_excel).into(holder.image)
            }
            filesList[position].file.absolutePath.endsWith(".xlsx") -> {
                Glide.with(context).load(R.drawable.ic_excel).into(holder.image)
            }
            filesList[position].file.absolutePath.endsWith(".mp3") -> {
                Glide
                    .with(context)
                    .load(R.drawable.ic_music_and_multimedia)
                    .into(holder.image)
            }
            else -> {
            // Any other file is handed to Glide as the File itself, so formats Glide can decode
            // get a real preview, with ic_file_1 shown while it loads.
            Glide.with(context)
                    .load(filesList[position].file)
                    .placeholder(context.resources.getDrawable(R.drawable.ic_file_1))
                    .into(holder.image)
            }
        }

        // The checkbox is restored from the item's saved flag before the new listener is attached,
        // so a rebound row shows its earlier selection.
        holder.checkBox.isChecked = filesList[position].isChecked

        holder.textViewFileName.text = String.format("Name: %s", filesList[position].file.name)
        holder.textViewFilePath.text = String.format("Path: %s", filesList[position].file.absolutePath)
        holder.textViewFileSize.text = String.format("Size: %s", DuplicatesUtilsClass.getFileSizeinMB(filesList[position].file))

        holder
            .checkBox
            .setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            // The listener keeps the position from this bind, which only stays correct while
            // filesList is not reordered or shrunk without a rebind.
            override fun onCheckedChanged(buttonView: CompoundButton?, checked: Boolean) {
                if (checked) {
                    filesList[position].isChecked = true
                    // Checking both marks the item and records its File in the activity's shared
                    // selection, which is kept outside this adapter.
                    LargeFilesResultActivity.selectedFilesList.add(filesList[position].file)

                } else {
                    // A failed removal is only logged, so the item's flag below is still cleared.
                    try {
                        LargeFilesResultActivity.selectedFilesList.remove(filesList[position].file)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    filesList[position].isChecked = false
                }
            }

        })
    }

    override fun getItemCount() = filesList.size

    /**
     * The id is the position itself, so an item's id changes whenever the items before it are
     * added or removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    // Every position is its own view type, so a holder is only reused for the same item
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * An inner class, so it belongs to this adapter instance; it caches the row's child views so
     * binding does not look them up again.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal var textViewFileName: TextView = itemView.findViewById(R.id.file_name)
        internal var textViewFileSize: TextView = itemView.findViewById(R.id.file_size)
        internal var textViewFilePath: TextView = itemView.findViewById(R.id.file_path)
        internal var image: ImageView = itemView.findViewById(R.id.image)
        internal var checkBox: CheckBox = itemView.findViewById(R.id.checkbox)

    }
}
