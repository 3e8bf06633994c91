/*
 * Fills a grid or list with fixed-size FileCell views from a list of files. It pads with blank
 * cells so at least rowNum cells always show. Each cell reports taps through onFileClick, which
 * records the position, passes that File to the OnFileAdapterListener and rebinds the cells so
 * only that position is marked selected. getItem and onFileClick read files directly, so setFiles
 * has to run before cells are bound or tapped.
 */
package com.obvetor.hiobot.fileNavigation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.hiobot.listeners.OnFileAdapterListener;
import com.obvetor.hiobot.listeners.OnFileClickListener;

import java.io.File;
import java.util.List;

public class FileAdapter extends BaseAdapter implements OnFileClickListener {

    private Context context;
    private List<File> files;
    private int cellHeight;
    private int cellWidth;
    private OnFileAdapterListener listener;
    private int rowNum;
    private int lastSelectedFile;

    /**
     * largest and highest are the unscaled cell width and height. They are scaled once here
     * through ScreenHelper and reused for every cell.
     */
    public FileAdapter(Context context, int largest, int highest, int rowNum){
        this.context = context;
        this.cellWidth = ScreenHelper.getScaled(largest);
        this.cellHeight = ScreenHelper.getScaled(highest);
        this.rowNum = rowNum;
    }

    public void setFiles(List<File> files){
        // Resetting the selection keeps an old index from marking a cell in the new list.
        this.lastSelectedFile = -1;
        this.files = files;
        notifyDataSetInvalidated();
    }

    public void setOnFileAdapterListener(OnFileAdapterListener listener){
        this.listener = listener;
    }

    public int getCount(){
        // For example, rowNum 6 with 2 files gives 6 cells, the last 4 blank, while 9 files give 9
        // cells.
        return this.files == null || this.files.size() < this.rowNum ? this.rowNum : this.files.size();
    }

    public Object getItem(int position){
        if(position >= 0 && position < this.files.size()){
            return this.files.get(position);
        }else{
            return null;
        }
    }

    public long getItemId(int item){
        return item > 0 && item < files.size() ? 1 : 0;
    }

    public View getView(int position, View paramView, ViewGroup paramViewGroup){
        View result;

        // Recycled views are rebound as they are, and a new FileCell is built only when none is
        // offered.
        if(paramView == null){
            result = initializeCell();
        }else{
            result = paramView;
        }
        // Positions past the end of the list are cleared, so a recycled cell drops its old name
        // and position.
        if(getItem(position) != null){
            this.updateCellView((FileCell) result, position);
        }else{
            this.clearCell((FileCell) result, position);
        }
        return result;
    }

    public void onFileClick(int position){

        // Blank cells report -1 through clearCell, so taps on padding are ignored.
        if((position != -1) && (position < files.size())){
            lastSelectedFile = position;

            if(listener != null)
                listener.onFileClicked((File) getItem(lastSelectedFile));

            notifyDataSetChanged();
        }
    }

    private View initializeCell(){
        FileCell cell = new FileCell(this.context);
        cell.setLayoutParams(new AbsListView.LayoutParams(this.cellWidth, this.cellHeight));
        cell.setSizes(this.cellWidth, this.cellHeight);
        cell.setOnFileClickListener(this);
        return cell;
    }

    private void updateCellView(FileCell cell, int position){
        cell.setActivated(false);
        cell.setText(files.get(position).getName());
        cell.updatePosition(position);
        // Selection is set again on every bind, so after notifyDataSetChanged only the last
        // clicked position stays marked.
        cell.setSelected(position == lastSelectedFile);

    }

    private void clearCell(FileCell cell, int position){
        cell.setActivated(false);
        cell.setText("");
        // A position of -1 makes onFileClick ignore taps on this blank cell.
        cell.updatePosition(-1);
        cell.setSelected(false);
    }

}
