/*
 * Shows each matched duplicate as a row with name, path, size and either a file thumbnail or a
 * type icon, and keeps each row's checkbox in step with the static selection state on
 * DuplicateFoundListActivity. Ticking a box sets the item's isChecked flag and adds its file to
 * selectedFiles; unticking clears the flag and removes the file. After either change the
 * activity's updateView runs, then makeDeleteView or makeSelectView depending on whether any file
 * is still selected. The isChecked flag lets a rebound row show its earlier state.
 */
package com.privolor.delete.video.recovery.data.recovery.trashbin.adapters.duplicatesFiles

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.privolor.delete.video.recovery.data.recovery.trashbin.R
import com.privolor.delete.video.recovery.data.recovery.trashbin.activities.duplicateFiles.DuplicateFoundListActivity
import com.privolor.delete.video.recovery.data.recovery.trashbin.models.duplicatesFiles.AllMatchedGroupsFiles
import com.privolor.delete.video.recovery.data.recovery.trashbin.utils.duplicatesFiles.DuplicatesUtilsClass

class DuplicateFilesMainAdapter(
    internal var files: ArrayList<AllMatchedGroupsFiles>,
    internal var context: Context,
    internal var groupIndex: Int,
    internal var type: String
) : RecyclerView.Adapter<DuplicateFilesMainAdapter.ViewHolder>() {
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var fileName: TextView
        internal var fileSize: TextView
        internal var filePath: TextView
        internal var image: ImageView
        internal var checkBox: CheckBox

        init {
            fileName = itemView.findViewById(R.id.file_name)
            fileSize = itemView.findViewById(R.id.file_size)
            filePath = itemView.findViewById(R.id.file_path)
            image = itemView.findViewById(R.id.image)
            checkBox = itemView.findViewById(R.id.checkbox)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.custom_large_files_item, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Together with getItemViewType returning the position, this keeps a holder, and the
        // position its listener captured, from being reused for another row.
        holder.setIsRecyclable(false)
        // The category is matched against localized string resources, so type must carry the same
        // text those resources give.
        if (type == context.resources.getString(R.string.document)) {
            // Extension checks are case-sensitive and only cover the listed suffixes. For example,
            // "report.PDF" or "notes.rtf" match no branch, so no Glide load is made for that row.
            if (files[position].file.absolutePath.endsWith(".ppt") || files[position].file.absolutePath.endsWith(
                    ".pptx"
                )
            ) {
                Glide.with(context).load(R.drawable.ic_powerpoint).into(holder.image)
            } else if (files[position].file.absolutePath.endsWith(".doc") || files[position].file.absolutePath.endsWith(
                    ".docx"
                )
            ) {
                Glide.with(context).load(R.drawable.ic_word).into(holder.image)
            } else if (files[position].file.absolutePath.endsWith(".pdf")) {
                Glide.with(context).load(R.drawable.ic_pdf).into(holder.image)
            } else if (files[position].file.absolutePath.endsWith(".txt")) {
                Glide.with(context).load(R.drawable.ic_text).into(holder.image)
            } else if (files[position].file.absolutePath.endsWith(".xlsm") || files[position].file.absolutePath.endsWith(
                    ".xlsx"
                )
            ) {
                Glide.with(context).load(R.drawable.ic_excel).into(holder.image)
            }
        } else if (type == context.resources.getString(R.string.audios)) {
            Glide.with(context).load(R.drawable.ic_music_and_multimedia).into(holder.image)
        } else {
            // Any category other than documents or audio loads the file itself through Glide,
            // which draws a preview for images and videos.
            Glide.with(context).load(files[position].file).into(holder.image)
        }

        // This is set before the listener below is attached, so it does not trigger that listener
        // in this call.
        holder.checkBox.isChecked = files[position].isChecked
        holder.image.setOnClickListener { }
        holder.fileName.text = String.format("Name: %s", files[position].file.name)
        holder.filePath.text = String.format("Path: %s", files[position].file.absolutePath)
        holder.fileSize.text =
            String.format("Size: %s", DuplicatesUtilsClass.getFileSizeinMB(files[position].file))

        // The lambda captures the position from bind time, and every later access to files uses
        // that index.
        holder.checkBox.setOnCheckedChangeListener { compoundButton, checked ->
            if (checked) {
                files[position].isChecked = true
                DuplicateFoundListActivity.selectedFiles.add(files[position].file)
                DuplicateFoundListActivity.selectAllDuplicateButton.setVisibility(View.INVISIBLE)
                DuplicateFoundListActivity.deleteSelectedFilesButton.setVisibility(View.VISIBLE)

            } else {
                // If removal throws, the stack trace is printed and the item flag is still cleared
                // below.
                try {
                    DuplicateFoundListActivity.selectedFiles.remove(files[position].file)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                files[position].isChecked = false
                // The buttons only swap back once nothing is selected. For example, with two files
                // ticked, unticking one leaves the delete button visible.
                if (DuplicateFoundListActivity.selectedFiles.size == 0) {
                    DuplicateFoundListActivity.selectAllDuplicateButton.setVisibility(View.VISIBLE)
                    DuplicateFoundListActivity.deleteSelectedFilesButton.setVisibility(View.INVISIBLE)
                }
            }
            DuplicateFoundListActivity.updateView(context)
            // This runs after updateView on every toggle, so the activity's mode always follows
            // the current count: 0 gives the select view and 1 or more gives the delete view.
            if (DuplicateFoundListActivity.selectedFiles.size > 0) {
                DuplicateFoundListActivity.makeDeleteView()
            } else {
                DuplicateFoundListActivity.makeSelectView()
            }
        }
    }

    override fun getItemCount(): Int {
        return files.size
    }

    /**
     * IDs follow the position rather than the file, so the same file gets a new ID if the list
     * shifts.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Each position gets its own view type, so RecyclerView never hands a row's holder to a
     * different position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
